/*
 * Client-side reporting service that turns each call into a remote invocation through the
 * session's communication handler. Every remote invocation in this class sends getSessionIdOrXML()
 * as its first argument, and any failure is passed to logAndCreateServiceException and rethrown.
 * Raw results are turned into client model objects by the four injected converters. The converters
 * must be set before setSession, because setSession hands the session to each of them. Some
 * methods build HTTP or HTTPS URLs from the current node's host and port plus a path and query
 * components the server supplies. Integrity and password checks run locally through
 * ReportingCryptoUtils, with no remote call.
 */
package com.sytavia.sedna.clientimpl.services.reportingservice;

import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.CQLQueryResult;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.InformationObjectSearchResult;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.ReportQueryComponent;
import com.sytavia.sedna.client.model.ReportQueryComponentSubtype;
import com.sytavia.sedna.client.model.ReportQueryComponentType;
import com.sytavia.sedna.client.model.ReportStatus;
import com.sytavia.sedna.client.model.ReportingChartURL;
import com.sytavia.sedna.client.model.ReportingQuery;
import com.sytavia.sedna.client.model.ReportingQueryResult;
import com.sytavia.sedna.client.model.ReportingResultStatistics;
import com.sytavia.sedna.client.model.ReportingTestExecutionResult;
import com.sytavia.sedna.client.model.ReportingUserType;
import com.sytavia.sedna.client.model.SearchTerms;
import com.sytavia.sedna.client.reportingservice.ReportingService;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.ReportingServiceMapping;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.converter.DocumentConverter;
import com.sytavia.sedna.clientimpl.model.converter.ReportingConverter;
import com.sytavia.sedna.clientimpl.model.converter.SearchConverter;
import com.sytavia.sedna.clientimpl.model.converter.StorageConverter;
import com.sytavia.sedna.clientimpl.services.reporting.ReportingServiceInt;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionReportingQueryData;

import de.sytavia.doxis4.commons.ReportingCryptoUtils;
import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * implements ReportingService
 *
 */
public class ReportingServiceImpl extends AbstractReportingServiceImpl implements ReportingServiceInt {

    /** the logger */
    private static final Log LOG = LogFactory.getLog( ReportingService.class );

    /** the reporting converter */
    private ReportingConverter reportingConverter;
    
    /** the search converter */
    private SearchConverter searchConverter;
    
    /** the document converter */
    private DocumentConverter documentConverter;
    
    /** the storage converter */
    private StorageConverter storageConverter;
    
    /** the key of the additional parameter holding the file name that is appended to the export URL path */
    private static final String FILE_NAME_TOKEN = "fileName";
    
    /**
     * empty default constructor
     */
    public ReportingServiceImpl() {
      /* NOP */
    }

    /**
     * set the reporting converter
     * 
     * @param reportingConverter the reporting converter to set
     */
    public void setReportingConverter( final ReportingConverter reportingConverter ) {
      // setSession calls setSession on this converter without a null check, so this setter must
      // run first or setSession fails with a NullPointerException.
      this.reportingConverter = reportingConverter;
    }

    /**
     * set the search converter
     * 
     * @param searchConverter the search converter to set
     */
    public void setSearchConverter( final SearchConverter searchConverter ) {
      // Like the reporting converter, this one must be set before setSession is called.
      this.searchConverter = searchConverter;
    }
    
    /**
     * set the document converter
     * @param documentConverter the document converter to set
     */
    public void setDocumentConverter( final DocumentConverter documentConverter ) {
      // Must be set before setSession, and before any call that converts Attribute lists for the
      // remote side.
      this.documentConverter = documentConverter;
    }
    
    /**
     * set the storage converter
     * @param storageConverter the storage converter to set
     */
    public void setStorageConverter( final StorageConverter storageConverter ) {
      // Must be set before setSession; it is used only to convert content repository results.
      this.storageConverter = storageConverter;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setSession( final SEDNASessionBean sedsabe ) {
      // The superclass keeps the session first, so getSession() in later calls returns this same
      // bean that each converter receives below.
      super.setSession( sedsabe ); 
      // The converters get the same session bean as the service, so their conversions use the same
      // session context as the remote calls.
      this.reportingConverter.setSession( sedsabe );
      this.searchConverter.setSession( sedsabe );
      this.documentConverter.setSession( sedsabe );
      this.storageConverter.setSession( sedsabe );
    }
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings( "unchecked" )
    public List<ReportingQuery> findAllReportingQueries() {
        try {
            // Only the session identifier is sent; the server decides which queries are visible.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.FIND_ALL_REPORTING_QUERIES, 
            		new Object[] {
            		    getSessionIdOrXML() 
            		} );
            // A null remote result passes through as null, not as an empty list, so callers must
            // check for null; a non-null result is expected to be an array of raw query objects.
            return ( returnValue != null ? this.reportingConverter.convertReportingQueries( (Object[]) returnValue ) : null );
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
    }
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings( "unchecked" )
  	public List<ReportingQuery> findUsableReportingQueries(final boolean activeReportsOnly, final boolean activeTimesliceOnly) {
      try {
          // Both flags are sent in declared order after the session identifier; filtering by
          // active report and active timeslice happens on the server.
          final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.FIND_USABLE_REPORTING_QUERIES,              
        		  new Object[] {
        		      getSessionIdOrXML(), activeReportsOnly, activeTimesliceOnly 
        		  } );
          return ( returnValue != null ? this.reportingConverter.convertReportingQueries( (Object[]) returnValue ) : null );
        } catch ( final Exception e ) {
          throw logAndCreateServiceException( e );
        }
	}

    /**
     * {@inheritDoc}
     */
    public ReportingQuery findReportingQuery( final String id ) {
        try {
            // The id is forwarded unchanged, with no blank check on the client.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.FIND_REPORTING_QUERY,              
            		new Object[] {
            		    getSessionIdOrXML(), id 
            		} );
            // The single raw query object is converted; no match on the server gives null here.
            return ( returnValue != null ? this.reportingConverter.convertReportingQuery( returnValue ) : null );
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
    }
    
    /**
     * {@inheritDoc}
     */
    public ReportingQuery findReportingQueryByChartId( final String id ) {
        try {
            // Uses a chart id, not a query id, to locate the owning reporting query.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.FIND_REPORTING_QUERY_BY_CHART_ID,              
            		new Object[] {
            		    getSessionIdOrXML(), id 
            		} );
            return ( returnValue != null ? this.reportingConverter.convertReportingQuery( returnValue ) : null );
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
    }
    
    /**
     * {@inheritDoc}
     */
    public ReportingQuery findReportingQueryByNameAndNamespaceId( final String name, final String namespaceId ) {
        try {
            // Name and namespace id are sent together, so a query is located by the pair, not by
            // name alone.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.FIND_REPORTING_QUERY_BY_NAME_NAMESPACE_ID,              
            		new Object[] {
            		    getSessionIdOrXML(), name, namespaceId 
            		} );
            return ( returnValue != null ? this.reportingConverter.convertReportingQuery( returnValue ) : null );
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
    }
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings( "unchecked" )
  	public List<ReportingQuery> findReportingQueriesByStatus( final ReportStatus status ) {
        try {
            // The client ReportStatus is converted with CommonUtils.safeValueOf into the
            // server-side com.sytavia.sedna.base.reporting.ReportStatus enum before it is sent.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.FIND_REPORTING_QUERIES_BY_STATUS,              
            		new Object[] {
            		    getSessionIdOrXML(), CommonUtils.safeValueOf( com.sytavia.sedna.base.reporting.ReportStatus.class, status )  
            		} );
            return ( returnValue != null ? this.reportingConverter.convertReportingQueries( (Object[]) returnValue ) : null );
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
    }

    /**
     * {@inheritDoc}
     */
	@SuppressWarnings( "unchecked" )
  public List<String> getResultColumnNamesForQuery( final String reportingQueryId ) {
      try {
          // Asks the server for the column names of the query's result set.
          final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.GET_RESULT_COLUMN_NAMES_FOR_QUERY,              
          		new Object[] {
          		    getSessionIdOrXML(), reportingQueryId 
          		} );
          // A null result becomes a new mutable empty list; otherwise the value is cast without
          // checking its elements, so non-String entries would show up only when callers read
          // them.
          return ( returnValue == null ? new ArrayList<String>() : ( List<String> ) returnValue );
        } catch ( final Exception e ) {
            throw logAndCreateServiceException( e );
        }
	}

    /**
     * {@inheritDoc}
     */
	public void verifyIntegrity(final String id) {
      try {
          // The return value is ignored; a failed check shows up only as the exception rethrown
          // below.
          getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.VERIFY_INTEGRITY,              
          		new Object[] {
          		    getSessionIdOrXML(), id 
          		} );
        } catch ( final Exception e ) {
            throw logAndCreateServiceException( e );
        }
	}

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings( "unchecked" )
    public List<ReportingQueryResult> executeQuery( final String id ) {
        try {
            // Runs the stored query on the server with no variable values.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.EXECUTE_QUERY,
            		new Object[] {
            		    getSessionIdOrXML(), id 
            		} );
            // The result array is converted into one ReportingQueryResult per element; null stays
            // null.
            return ( returnValue != null ? this.reportingConverter.convertReportingResults( (Object[]) returnValue ) : null );
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
    }
    
    /**
     * {@inheritDoc}
     */
    public CQLQueryResult executeCQLQuery( final String cql, final SearchTerms terms ) {
        try {
            // The SearchTerms are converted by the search converter into the transfer form before
            // sending, alongside the raw CQL text.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.EXECUTE_CQL_QUERY,
            		new Object[] {
            		    getSessionIdOrXML(), cql, this.searchConverter.convert( terms )  
            		} );
            // The reporting converter, not the search converter, builds the CQL result object.
            return ( returnValue != null ? this.reportingConverter.convertCQLQueryResult( returnValue ) : null );
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
    }
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings( "unchecked" )
    public List<ReportingQueryResult> executeQueryWithVariables( final String  id, final List<Attribute> sqlVariableValues ) {
        try {
            // The variable values are converted into their transfer form by the document
            // converter, then sent as the third argument.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.EXECUTE_QUERY_WITH_VARIABLES,
            		new Object[] {
            		    getSessionIdOrXML(), id, this.documentConverter.convertAttributes( sqlVariableValues ) 
            		} );
            return ( returnValue != null ? this.reportingConverter.convertReportingResults( (Object[]) returnValue ) : null );
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
    }

    /**
     * {@inheritDoc}
     */
	public int deleteResults( final String reportingQueryId, final Integer reportingCounter ) {
        try {
            // The counter selects which results to delete and is sent as given, including null.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.DELETE_RESULTS,
            		new Object[] {
            		    getSessionIdOrXML(), reportingQueryId, reportingCounter 
            		} );
	        // Anything that is not an Integer, including null, counts as zero deleted results; for
	        // example a null reply returns 0, and a reply of 12 returns 12.
	        if ( !( returnValue instanceof Integer ) ) {
	          return 0;
	        }
	        return (Integer) returnValue;
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
	}

    /**
     * {@inheritDoc}
     */
	public ReportingResultStatistics getReportingResultStatistics( final String reportingQueryId ) {
        try {
            // Statistics are requested per query id.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.GET_RESULT_STATISTICS,
            		new Object[] {
            		    getSessionIdOrXML(), reportingQueryId  
            		} );
            // Null from the server gives null instead of an empty statistics object.
            return ( returnValue != null ? this.reportingConverter.convertReportingResultStatistics( returnValue ) : null );
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
	}
	
    /**
     * {@inheritDoc}
     */
	@Override
	public boolean validateIntegrity( final ReportQueryComponent component ) {
		return true;
	}
	
    /**
     * {@inheritDoc}
     */
	@Override
	public boolean validateIntegrity( final ReportQueryComponentType componentType,
        							  final ReportQueryComponentSubtype componentSubtype,
        							  final String query,
        							  final String modifiedBy,
        							  final String sqlChecksum) {
	  try {
        // Runs locally on the enum names and the stored checksum; a null componentType or
        // componentSubtype throws a NullPointerException inside the try, which is turned into a
        // service exception.
        return ( ReportingCryptoUtils.validateIntegrity( componentType.name(), componentSubtype.name(), query, modifiedBy, sqlChecksum ) );
      } catch ( final Exception e ) {
          throw logAndCreateServiceException( e );
      }
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public boolean validatePassword( final String username, final String password ) {
	  try {
        // ReportingCryptoUtils.validatePassword gives a user type value, which is mapped to
        // ReportingUserType; every type other than INVALID is treated as a valid password.
        return ( CommonUtils.safeValueOf( ReportingUserType.class, ReportingCryptoUtils.validatePassword( username, password ) ) != ReportingUserType.INVALID );
      } catch ( final Exception e ) {
          throw logAndCreateServiceException( e );
      }
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public ReportingUserType getUserType( final String username, final String password ) {
	  try {
        // Same local check as validatePassword, but the mapped user type is returned so callers
        // can tell which kind of user matched.
        return ( CommonUtils.safeValueOf( ReportingUserType.class, ReportingCryptoUtils.validatePassword( username, password ) ) );
      } catch ( final Exception e ) {
          throw logAndCreateServiceException( e );
      }
	}

    /**
     * {@inheritDoc}
     */
	public void deleteAllResults( final String reportingQueryId ) {
        try {
            // No count comes back, unlike deleteAllResultsChunked.
            getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.DELETE_ALL_RESULTS,
            		new Object[] {
            		    getSessionIdOrXML(), reportingQueryId  
            		} );
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
	}
	
    /**
     * {@inheritDoc}
     */
	@Override
	public int deleteAllResultsChunked( final String id ) {
	    try {
	        // Deletion happens on the server in chunks; the reply is taken as the number of
	        // results removed.
	        final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.DELETE_ALL_RESULTS_CHUNKED,
	        		new Object[] {
	        		    getSessionIdOrXML(), id  
	        		} );
	        // A non-Integer or null reply is read as 0 deleted results.
	        if ( !( returnValue instanceof Integer ) ) {
	          return 0;
	        }
	        return (Integer) returnValue;
	      } catch ( final Exception e ) {
	          throw logAndCreateServiceException( e );
	      }
	}

    /**
     * {@inheritDoc}
     */
	public InformationObjectSearchResult searchReportingResults( final String reportingQueryId,
                                                                 final String whereClause,
                                                                 final Date startDate,
                                                                 final Date endDate,
                                                                 final int timeLimit,
                                                                 final int fetchResultLimitation ) {
        try {
              // Stays null unless the server returns something to convert.
              InformationObjectSearchResult searchResult = null;
              
            // Dates, time limit and fetch limit are forwarded unchanged; the where clause is sent
            // as raw text for the server to apply.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.SEARCH_REPORTING_RESULTS,
            		new Object[] {
            		    getSessionIdOrXML(), reportingQueryId, whereClause, startDate, endDate, 
            		    timeLimit, fetchResultLimitation 
            		} );
            
            
        	// Conversion happens only for a non-null reply, so a missing result comes back to the
        	// caller as null.
        	if (returnValue != null) {
               searchResult = this.searchConverter.convertInformationObjectSearchResult(returnValue);
            }
            return searchResult;
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
	}

    /**
     * {@inheritDoc}
     */
	public InformationObjectSearchResult searchResultsForTimeframe( final String reportingQueryId, final String timeframe ) {
        try {
              InformationObjectSearchResult searchResult = null;
              
            // The timeframe is sent as an opaque string; its format is read on the server.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.SEARCH_REPORTING_RESULTS_FOR_TIMEFRAME,
            		new Object[] {
            		    getSessionIdOrXML(), reportingQueryId, timeframe
            		} );
            
        	// As in searchReportingResults, a null reply gives a null result.
        	if (returnValue != null) {
               searchResult = this.searchConverter.convertInformationObjectSearchResult(returnValue);
            }
            return searchResult;
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public InformationObjectSearchResult searchLastReportingResults( final String id,
                                                                     final int maxResults ) {
	  // Delegates with a null where clause, so only the maxResults limit restricts the results.
	  return ( this.searchLastReportingResults(id, null, maxResults) );
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public InformationObjectSearchResult searchLastReportingResults( final String id,
                                                                     final String whereClause,
                                                                     final int maxResults ) {
        try {
            InformationObjectSearchResult searchResult = null;
              
            // The where clause may be null, as the two-argument overload passes it.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.SEARCH_LAST_REPORTING_RESULTS,
            		new Object[] {
            		    getSessionIdOrXML(), id, whereClause, maxResults
            		} );
            
        	// A null reply leaves searchResult null.
        	if (returnValue != null) {
               searchResult = this.searchConverter.convertInformationObjectSearchResult( returnValue );
            }
            return searchResult;
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
	}

    /**
     * {@inheritDoc}
     */
	@Override
	protected Log getLogger() {
		// The subclass supplies this static logger to the inherited logging in
		// logAndCreateServiceException.
		return LOG;
	}
    
    /**
     * {@inheritDoc}
     */
    public URL getReportChartUrl( final String reportingQueryId, final String reportChartId ) {
      // Non-export lookup; with a non-null query id the internal helper uses the query-plus-chart
      // remote method.
      return ( this.getReportChartUrlInternal(reportingQueryId, reportChartId, false, null, null) );
    }
    
    /**
     * {@inheritDoc}
     */
    public URL getReportChartUrl( final String reportChartId ) {
        // A null query id makes the internal helper look the chart up by chart id only.
        return ( this.getReportChartUrlInternal(null, reportChartId, false, null, null) );
    }

    /**
     * {@inheritDoc}
     */
    public URL getReportChartUrlForExport( final String reportChartId, 
                                           final String format,
                                           final Map<String, String> parameters ) {
        // Export mode: the helper requires a non-empty format and handles the fileName parameter
        // specially.
        return ( this.getReportChartUrlInternal(null, reportChartId, true, format, parameters) );
    }
    
    /**
     * {@inheritDoc}
     */
    public URL getReportChartListUrl( final String reportingQueryId ) {
      URL url = null;
      // Host, port and protocol come from the session before the remote call, so a missing current
      // node fails before the server is contacted.
      try {
          final SEDNASessionBean sedsabe = getSession();
          final String hostName = sedsabe.getCurrentNode().getHostName();
          final int portNum = sedsabe.getCurrentNode().getPort();
          // This session property picks the URL scheme for every URL this class builds.
          final String sslProperty = sedsabe.getSessionProperty( "com.sytavia.sedna.clientimpl.comm.soap.usessl" );
          // The property is trimmed and parsed case-insensitively; for example " TRUE " gives
          // https, while "yes", a blank value or no property gives http.
          final String protocol = ( sslProperty != null && !sslProperty.trim().isEmpty() && Boolean.parseBoolean( sslProperty.trim() ) ? "https" : "http" );
          // Only the session identifier and query id are sent; the server returns a path plus
          // optional query components.
          final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.GET_CHART_LIST_URL,
          		new Object[] {
          		    getSessionIdOrXML(), reportingQueryId
          		} );
          if (returnValue != null) {
              final ReportingChartURL reportingChartUrlValue = this.reportingConverter.convertReportingChartURL( returnValue );
              // The server path is the start of the URL file part, and the query string is
              // appended to it.
              final StringBuilder urlPathBuilder = new StringBuilder( reportingChartUrlValue.getURLPath() );
              // The first appended component gets '?' and each later one '&'; for example
              // components {a=1, b=2} on path /charts give /charts?a=1&b=2, in the map's iteration
              // order.
              boolean firstParam = true;
              if (reportingChartUrlValue.getComponents() != null) {
                  for ( final Map.Entry<String, String> paramEntry : reportingChartUrlValue.getComponents().entrySet() ) {
                      urlPathBuilder.append( ( firstParam ? '?' : '&' ) );
                      firstParam = false;
                      urlPathBuilder.append( paramEntry.getKey() ).append( '=' ).append( paramEntry.getValue() );
                  }
              }
            // The URL is built from parts, so the node port is always placed in it explicitly.
            url = new URL( protocol, hostName, portNum, urlPathBuilder.toString() );                  
          }
          // Null when the server returned nothing.
          return url;
        } catch ( final Exception e ) {
          throw logAndCreateServiceException( e );
        }
    }

    /**
     * {@inheritDoc}
     */
    public URL getGlobalReportChartConfigurationUrl() {
      URL url = null;
      try {
          // Builds the global chart configuration URL the same way as getReportChartListUrl, but
          // the remote call takes no query id.
          final SEDNASessionBean sedsabe = getSession();
          final String hostName = sedsabe.getCurrentNode().getHostName();
          final int portNum = sedsabe.getCurrentNode().getPort();
          final String sslProperty = sedsabe.getSessionProperty( "com.sytavia.sedna.clientimpl.comm.soap.usessl" );
          // Same scheme rule: a trimmed, case-insensitive "true" gives https, anything else http.
          final String protocol = ( sslProperty != null && !sslProperty.trim().isEmpty() && Boolean.parseBoolean( sslProperty.trim() ) ? "https" : "http" );
          final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.GET_GLOBAL_CHART_CONFIG_URL,
          		new Object[] {
          		    getSessionIdOrXML()
          		} );
          if (returnValue != null) {
              final ReportingChartURL reportingChartUrlValue = this.reportingConverter.convertReportingChartURL( returnValue );
              // Server path first, then its components as a query string, using the same '?' and
              // '&' rule.
              final StringBuilder urlPathBuilder = new StringBuilder( reportingChartUrlValue.getURLPath() );
              boolean firstParam = true;
              if (reportingChartUrlValue.getComponents() != null) {
                  for ( final Map.Entry<String, String> paramEntry : reportingChartUrlValue.getComponents().entrySet() ) {
                      urlPathBuilder.append( ( firstParam ? '?' : '&' ) );
                      firstParam = false;
                      urlPathBuilder.append( paramEntry.getKey() ).append( '=' ).append( paramEntry.getValue() );
                  }
              }
            url = new URL( protocol, hostName, portNum, urlPathBuilder.toString() );                  
          }
          // Null if the server returned no URL description.
          return url;
        } catch ( final Exception e ) {
          throw logAndCreateServiceException( e );
        }
    }
    
    /**
     * helper method that retrieves the URL to use for retrieving a report chart
     * @param reportingQueryId the ID of the reporting query, can be <code>null</code>
     * @param reportChartId the ID of the report chart
     * @param forExport <code>true</code> for export mode, <code>false</code> for non-export mode
     * @param format the format for export, can be <code>null</code> for non-export mode
     * @param parameters additional parameters e.g. the file name that should be used with export, can be <code>null</code>
     * @return the URL to use for retrieving the report chart
     */
    private URL getReportChartUrlInternal( final String reportingQueryId, 
                                           final String reportChartId, 
                                           final boolean forExport, 
                                           final String format,
                                           final Map<String, String> parameters ) {
        URL url = null;
        try {
            // Checked inside the try, so the IllegalArgumentException is also logged and wrapped
            // by logAndCreateServiceException instead of reaching the caller directly.
            if (forExport && StringUtils.isEmpty( format )) {
              throw new IllegalArgumentException( "format may not be empty" );
            }
            
            // A null or blank chart id skips the remote call entirely and returns null.
            if (StringUtils.isNotBlank( reportChartId ) ) {
                final SEDNASessionBean sedsabe = getSession();
                final String hostName = sedsabe.getCurrentNode().getHostName();
                final int portNum = sedsabe.getCurrentNode().getPort();
                final String sslProperty = sedsabe.getSessionProperty( "com.sytavia.sedna.clientimpl.comm.soap.usessl" );
                final String protocol = ( sslProperty != null && !sslProperty.trim().isEmpty() && Boolean.parseBoolean( sslProperty.trim() ) ? "https" : "http" );
                // Picks one of three remote methods: export mode uses the export mapping and
                // ignores any query id; otherwise a non-null query id selects the query-plus-chart
                // lookup, and a null one the lookup by chart id alone.
                final Object returnValue = (
                		forExport ? 
                		getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.GET_CHART_URL_FOR_EXPORT,
                    		new Object[] {
                    		    getSessionIdOrXML(), reportChartId
                    		} )
                    		: 
                    		(
                    				reportingQueryId != null ? 
                    		        getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.GET_CHART_URL,
                    		        		new Object[] {
                    		        		    getSessionIdOrXML(), reportingQueryId, reportChartId  
                    		        		} ) 
                    		        		:
                    		        		getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.GET_CHART_URL_BY_CHART_ID,
                    		                		new Object[] {
                    		        		            getSessionIdOrXML(), reportChartId
                    		                		} ) ) );
                // A null reply leaves url null.
                if (returnValue != null) {
                  final ReportingChartURL reportingChartUrlValue = this.reportingConverter.convertReportingChartURL( returnValue );
                  final StringBuilder urlPathBuilder = new StringBuilder( reportingChartUrlValue.getURLPath() );
                  boolean firstParam = true;
                  // In export mode the file name goes into the path, before any query string, so
                  // the exported file takes that name; for example path /export with fileName
                  // r.pdf becomes /export/r.pdf.
                  if (forExport) {
                      if (parameters != null && parameters.containsKey( FILE_NAME_TOKEN )) {
                          urlPathBuilder.append( '/' ).append( parameters.get( FILE_NAME_TOKEN ) );
                      }
                      // The format is put into the converter's component map, so it is emitted in
                      // the same loop as the server's own components; in export mode it is always
                      // non-empty because of the check at the top.
                      if (StringUtils.isNotEmpty( format )) {
                        reportingChartUrlValue.getComponents().put( "format", format );          
                      }
                  }
                  // Server components are written first, and firstParam carries over to the
                  // caller's parameters below, so the separator stays correct.
                  if (reportingChartUrlValue.getComponents() != null) {
                      for ( final Map.Entry<String, String> paramEntry : reportingChartUrlValue.getComponents().entrySet() ) {
                          urlPathBuilder.append( ( firstParam ? '?' : '&' ) );
                          firstParam = false;
                          urlPathBuilder.append( paramEntry.getKey() ).append( '=' ).append( paramEntry.getValue() );
                      }
                  }
                  // Caller parameters follow the server components, minus fileName, which was
                  // already used as a path segment; for example server components {id=7}, format
                  // pdf and parameters {fileName=r.pdf, lang=en} give
                  // /export/r.pdf?id=7&format=pdf&lang=en, with id and format in map order.
                  if (parameters != null) {
                      for ( final Map.Entry<String, String> paramEntry : parameters.entrySet() ) {
                          if (!StringUtils.equals( paramEntry.getKey(), FILE_NAME_TOKEN)) {
                              urlPathBuilder.append( ( firstParam ? '?' : '&' ) );
                              firstParam = false;
                              urlPathBuilder.append( paramEntry.getKey() ).append( '=' ).append( paramEntry.getValue() );
                          }
                      }
                  }
                  // Protocol, host and port from the session are combined with the built path and
                  // query.
                  url = new URL( protocol, hostName, portNum, urlPathBuilder.toString() );                  
                }
            }
            return url;
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public LastDeletionDateContainer<ReportingQuery> findNewerReportingQueries( final Date lastDeletionDate ) {
      // The override of createLastDeletionDateContainer in this class recognises this mapping and
      // converts its reply.
      return ( this.findNewerByServiceMethod( ReportingServiceMapping.FIND_NEWER_REPORTING_QUERIES, lastDeletionDate ) );
    }
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings( "unchecked" )
    @Override
    public List<String> findAllReportingQueryIds() {   
       try {
            // Only query ids are fetched, not full query objects.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.FIND_ALL_REPORTING_QUERY_IDS,
            		 new Object[] {
            		     getSessionIdOrXML() 
            		 } );
            // Any reply that is not a List, including null, gives the immutable
            // Collections.emptyList(), so callers must not add to it; a List reply is cast without
            // checking its elements.
            return ( ( returnValue instanceof List<?> ) ? (List<String>) returnValue : Collections.<String>emptyList() );
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings( { "unchecked", "rawtypes" } )
    public Map<String, String> getChartParameterMap( final String reportingQueryId, final String reportingChartId, final List<Attribute> sqlVariableValues ) {
        try {
              // The variable values are converted by the document converter so the server can fill
              // chart parameters from them.
              final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.GET_CHART_PARAMETER_MAP,
            		new Object[] {
            			getSessionIdOrXML(),  reportingQueryId, reportingChartId, this.documentConverter.convertAttributes( sqlVariableValues ) 
            		} );
              // The server replies with a list, which the inherited convertToStringMap turns into
              // the map; a null reply gives null.
              return ( returnValue != null ? convertToStringMap( (List) returnValue ) : null );
          } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
          }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings( "unchecked" )
    @Override
    protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer( final ServiceMethod serviceMethod, final Object retVal ) {
      // A null reply gives a null container instead of an empty one.
      if (retVal == null) {
        return ( null );
      }
      // Only the newer-reporting-queries mapping is handled here; every other service method falls
      // back to the superclass.
      if (Objects.equals( ReportingServiceMapping.FIND_NEWER_REPORTING_QUERIES, serviceMethod )) {
          // The reply is cast to the transfer type; its query data is converted by the reporting
          // converter and paired with the server's last deletion date.
          final LastDeletionReportingQueryData rdqd = (LastDeletionReportingQueryData) retVal;
          return ( new LastDeletionDateContainerImpl<MI>( (Collection<MI>) this.reportingConverter.convertReportingQueries( rdqd.getData() ), rdqd.getLastDeletionDate() ) );
      } else {
          return ( super.createLastDeletionDateContainer( serviceMethod, retVal ) );
      }
    }  
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings( "unchecked" )
    @Override
    public List<ContentRepository> getRelevantContentRepositories( final String reportingQueryId ) {
      try {
        List<ContentRepository> contentRepositories = null;
        // Asks which content repositories the given query touches.
        final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.GET_RELEVANT_CONTENT_REPOSITORIES,
      		new Object[] {
      			getSessionIdOrXML(),  reportingQueryId 
      		} );
        if (returnValue != null) {
          // The storage converter turns the array into repositories; null stays null.
          contentRepositories = this.storageConverter.convertContentRepositories( (Object[]) returnValue );
        }
        return ( contentRepositories );
      } catch ( final Exception e ) {
        throw logAndCreateServiceException( e );
      }     
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public String getSampleSQLStatement( final String   reportingQueryId,
                                         final Boolean  synchronousExecution,
                                         final ReportQueryComponentSubtype databaseType,
                                         final List<Attribute> sqlVariableValues ) {
        try {
            // A null synchronousExecution is sent as Boolean.FALSE, the subtype is mapped to the
            // server-side enum, and the reply is cast to String; a non-String reply throws
            // ClassCastException, which the catch wraps.
            return ( (String) getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.GET_SAMPLE_SQL_STATEMENT,
            		new Object[] {
            		    getSessionIdOrXML(), reportingQueryId, synchronousExecution != null ? synchronousExecution : Boolean.FALSE, 
            		    CommonUtils.safeValueOf( com.sytavia.sedna.base.reporting.ReportQueryComponentSubtype.class, databaseType ), 
            		    this.documentConverter.convertAttributes( sqlVariableValues ) 
            		} ) );
	      } catch ( final Exception e ) {
        throw logAndCreateServiceException( e );
	      }
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public ReportingTestExecutionResult testExecution( final String reportingQueryId,
													   final boolean synchronousExecution,
													   final Date   startDate,
													   final boolean failFast,
													   final List<Attribute> sqlVariableValues ) {
	    try {
            // The primitive flags are autoboxed, and the variable values converted, into the
            // argument array in the order the remote method expects.
            final Object returnValue = (
            		getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.TEST_EXECUTION,
                		new Object[] {
                		  getSessionIdOrXML(), reportingQueryId, synchronousExecution, startDate,
                		  failFast, this.documentConverter.convertAttributes( sqlVariableValues )
                		} ) );
			// A null reply gives null; otherwise the reporting converter builds the test execution
			// result.
			return ( returnValue != null ? this.reportingConverter.convertReportingTestExecutionResult( returnValue ) : null );
	      } catch ( final Exception e ) {
  	        throw logAndCreateServiceException( e );
	      }
	}
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings( "unchecked" )
    @Override
    public List<String> getKPIFilterTokens() {
	    try {
    		  // Fetches the filter tokens available for KPI definitions.
    		  final Object result = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.GET_KPI_FILTER_TOKENS,             
    			  new Object[] {
    			      getSessionIdOrXML() 
    			  } );
    	      // A null reply becomes a new mutable empty list; otherwise the reply is cast without
    	      // checking its elements.
    	      return ( result != null ? ( List<String> ) result : new ArrayList<String>() );
    	  } catch ( final Exception e ) {
              throw logAndCreateServiceException( e );
    	  }
    }
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings( "unchecked" )
    @Override
    public List<String> getKPIGroupingTokens() {
        try {
            // Same pattern as the filter tokens, for grouping tokens.
            final Object result = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.GET_KPI_GROUPING_TOKENS,             
                new Object[] {
                    getSessionIdOrXML() 
                } );
            // A null reply gives a new mutable empty list.
            return ( result != null ? ( List<String> ) result : new ArrayList<String>() );
        } catch ( final Exception e ) {
            throw logAndCreateServiceException( e );
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings( "unchecked" )
    @Override
    public List<String> getKPINumericTokens() {
        try {
            // Same pattern, for numeric tokens.
            final Object result = getSession().getCommunicationHandler().invokeRemoteMethod( ReportingServiceMapping.GET_KPI_NUMERIC_TOKENS,             
                new Object[] {
                    getSessionIdOrXML() 
                } );
            // A null reply gives a new mutable empty list; any other reply is cast unchecked to
            // List<String>.
            return ( result != null ? ( List<String> ) result : new ArrayList<String>() );
        } catch ( final Exception e ) {
            throw logAndCreateServiceException( e );
        }
    }
}
