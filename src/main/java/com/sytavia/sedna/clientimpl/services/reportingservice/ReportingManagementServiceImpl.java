/*
 * Client side of reporting-query management. Each operation sends one remote call through the
 * session's communication handler, with the session id or XML as the first argument, then turns
 * the raw result into client model objects with one of three converters. The converters are
 * injected by setters and must all be set before setSession, which hands the session on to each of
 * them. Most lookups return null when the server returns null. Any exception inside a method's try
 * block is passed to logAndCreateServiceException and the result is thrown. Two attribute lookups
 * also filter the server's list against two fixed attribute ids before returning it.
 */
package com.sytavia.sedna.clientimpl.services.reportingservice;

import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.ReportChart;
import com.sytavia.sedna.client.model.ReportChartDimension;
import com.sytavia.sedna.client.model.ReportIntervalMode;
import com.sytavia.sedna.client.model.ReportQueryComponentSubtype;
import com.sytavia.sedna.client.model.ReportQueryComponentType;
import com.sytavia.sedna.client.model.ReportingQuery;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.reportingservice.ReportingManagementService;
import com.sytavia.sedna.client.reportingservice.ReportingManagementServiceInternal;
import com.sytavia.sedna.client.reportingservice.ReportingServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.mapping.ReportingManagementServiceMapping;
import com.sytavia.sedna.clientimpl.model.ReportingQueryImpl;
import com.sytavia.sedna.clientimpl.model.converter.ReportingConverter;
import com.sytavia.sedna.clientimpl.model.converter.SchemaConverter;
import com.sytavia.sedna.clientimpl.model.converter.StorageConverter;
import com.sytavia.sedna.services.transfer.xf.types.ReportChartData;
import com.sytavia.sedna.services.transfer.xf.types.ReportChartDimensionData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportingManagementServiceImpl extends AbstractReportingServiceImpl implements ReportingManagementServiceInternal 
{
	/**
	 * The logger is named after the ReportingManagementService interface rather than this class;
	 * getLogger hands it to the base class.
	 */
	private static final Log LOG = LogFactory.getLog(ReportingManagementService.class);

	/**
	 * Converts reporting queries in both directions, from model object to transfer form before a
	 * call and from raw result back to a model object after it.
	 */
	private ReportingConverter reportingConverter;
	/**
	 * Used for information object types, application metadata and attribute definitions returned
	 * by the lookups below.
	 */
	private SchemaConverter schemaConverter;
	/**
	 * Used only to turn raw results into ContentRepository objects.
	 */
	private StorageConverter storageConverter;
	
	/**
	 * Leaves all three converters null; the setters and setSession must run before any operation,
	 * or the first converter access throws NullPointerException.
	 */
	public ReportingManagementServiceImpl()
	{
	}

	public void setReportingConverter(ReportingConverter reportingConverter) 
	{
	   this.reportingConverter = reportingConverter;
	}
	
	public void setStorageConverter(StorageConverter storageConverter)
	{
	    this.storageConverter = storageConverter;
	}
	
	public void setSchemaConverter(SchemaConverter schemaConverter)
    {
       this.schemaConverter = schemaConverter;
    }
	
	/* (non-Javadoc)
	 * @see com.sytavia.sedna.clientimpl.services.SEDNAService#setSession(com.sytavia.sedna.clientimpl.beans.SEDNASessionBean)
	 */
	@Override
	public void setSession(SEDNASessionBean session) 
	{
		// The base class receives the session first, then each converter gets the same one. A
		// converter not yet set throws NullPointerException here, so the three setters must be
		// called before this method.
		super.setSession(session);
		this.reportingConverter.setSession(session);
	    this.schemaConverter.setSession(session);
	    this.storageConverter.setSession(session);
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.sedna.clientimpl.services.SEDNAService#getLogger()
	 */
	@Override
	protected Log getLogger() 
	{
	   return LOG;
	}
	
	@Override
	public ReportingQuery createReportingQuery(ReportingQuery reportingQuery) throws ReportingServiceException 
	{
       try
       {
          // prepareSave runs before conversion so that the transfer object sent to the server
          // carries the prepared state of the query.
          reportingQuery.prepareSave();
          
          // The arguments are the session id or XML, the converted query and the security object
          // type id. That id is read through a cast to ReportingQueryImpl, so a query of any other
          // implementation fails the cast and leaves through the catch below as a
          // ReportingServiceException.
          Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.CREATE_REPORTING_QUERY, new Object[]{getSessionIdOrXML(), this.reportingConverter.convertReportingQuery(reportingQuery), ((ReportingQueryImpl)reportingQuery).getSecurityObjectTypeId()});
          
          if (returnValue != null)
          {
             // The server's copy, converted back, is returned in place of the argument.
             return this.reportingConverter.convertReportingQuery(returnValue);
          }
          else
          {
             return null;
          }
       }
       catch(Exception exception)
       {
          throw this.logAndCreateServiceException(exception);
       }                   
	}

    @Override
    public @Nonnull ReportingQuery cloneReportingQuery(@Nonnull String reportingQueryId) throws ReportingServiceException
    {
       try
       {
          // Only the session id or XML and the query id are sent; nothing local is converted.
          Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.CLONE_REPORTING_QUERY, new Object[]{getSessionIdOrXML(), reportingQueryId});

          // The result is converted without a null check, so the @Nonnull return depends on the
          // server and converter yielding a value.
          return this.reportingConverter.convertReportingQuery(returnValue);
       }
       catch(Exception exception)
       {
          throw this.logAndCreateServiceException(exception);
       }                   
    }

    @Override
	public ReportingQuery updateReportingQuery(ReportingQuery reportingQuery) throws ReportingServiceException 
	{
		try
		{
			// As in createReportingQuery, prepareSave runs before the state pass and the
			// conversion.
			reportingQuery.prepareSave();

			/*
			 * Making sure that in all element hierarchy is no element with state UPDATE 
			 * and then parent element has state UNDEFINED. Otherwise it is impossible 
			 * to tell that this parent element needs to be updated as well. In that 
			 * case only siblings of the parent element with defined states will be saved.
			 */
			if (reportingQuery.getReportCharts() != null)
			{
			   // Example: a chart whose DTO state is null, holding one dimension in state UPDATE
			   // and one with a null state, leaves this loop in state UPDATE. A chart that already
			   // has any non-null state keeps it.
			   for (ReportChart reportChart : reportingQuery.getReportCharts())
			   {
			      // The state is read once per chart into a local, so later UPDATE dimensions of
			      // the same chart only set UPDATE again, which changes nothing.
			      TOState reportChartToState = ((ReportChartData)reportChart.getDTO()).getState();
	           
               // A chart with a null dimension list is skipped and its state is left as it was.
               if (reportChart.getReportChartDimensions() != null)
               {
                  for (ReportChartDimension reportChartDimension : reportChart.getReportChartDimensions())
                  {
                     TOState reportChartDimensionToState = ((ReportChartDimensionData)reportChartDimension.getDTO()).getState();
                     
                     if(reportChartDimensionToState == TOState.UPDATE)
                     {
                        if(reportChartToState == null)
                           ((ReportChartData)reportChart.getDTO()).setState(TOState.UPDATE);
                     }
                  }
               }
			   }
			}
			
			// Conversion happens after the state pass so that the UPDATE marks set on the chart
			// DTOs are part of what is sent.
			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.UPDATE_REPORTING_QUERY, new Object[]{getSessionIdOrXML(), this.reportingConverter.convertReportingQuery(reportingQuery)});

			if(returnValue != null)
			{
				return this.reportingConverter.convertReportingQuery(returnValue);
			}
			else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}
	}

	@Override
	public void deleteReportingQuery(String reportingQueryId) throws ReportingServiceException 
	{
	    // Delegates with force set to false.
	    this.deleteReportingQuery(reportingQueryId, false);
	}
	
	@Override
	public void deleteReportingQuery(String reportingQueryId, boolean force) throws ReportingServiceException 
	{
		try
		{
			// force travels as a boxed Boolean in the argument array; any value the remote call
			// returns is ignored.
			this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.DELETE_REPORTING_QUERY, new Object[]{getSessionIdOrXML(), reportingQueryId, force});
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}		
	}
	
	@Override
	public ReportingQuery changeOwnerOfReportingQuery(String reportingQueryId, Date reportingQueryModificationDate, String newOwnerId) throws ReportingServiceException
	{
		try
		{
			// The query's modification date is sent with its id and the new owner's id; a non-null
			// result is converted back to a query.
			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.CHANGE_OWNER_OF_REPORTING_QUERY, new Object[]{getSessionIdOrXML(), reportingQueryId, reportingQueryModificationDate, newOwnerId});
			
			if(returnValue != null)
			{
				return this.reportingConverter.convertReportingQuery(returnValue);
			}
			else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}	
	}
	
	@Override
	public ReportingQuery changeOwnerOfReportingQuery(ReportingQuery reportingQuery, User newOwner) throws ReportingServiceException
	{
		// Null-tolerant overload: a null query sends a null id and date, and a null user sends a
		// null owner id. For example, a query with no user sends the query's id and modification
		// date with a null owner id.
		return this.changeOwnerOfReportingQuery((reportingQuery == null) ? null : reportingQuery.getSednaId(), (reportingQuery == null) ? null : reportingQuery.getModificationDate(), (newOwner == null) ? null : newOwner.getSednaId());
	}
	
	@Override
	public InformationObjectType findReportingRootResultType() throws ReportingServiceException 
	{
		try
		{
			// Only the session id or XML is sent, and the result is converted by the schema
			// converter, not the reporting one.
			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.FIND_REPORTING_ROOT_RESULT_TYPE, new Object[]{getSessionIdOrXML()});			
			
			if(returnValue != null)
			{
				return this.schemaConverter.convertInformationObjectType(returnValue);
			}
			else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}	
	}

	@Override
	public ContentRepository findReportingQueryResultsRepository() throws ReportingServiceException 
	{
		try
		{
			// The storage converter turns the result into a ContentRepository.
			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.FIND_REPORTING_QUERY_RESULTS_REPOSITORY, new Object[]{getSessionIdOrXML()});			
			
			if(returnValue != null)
			{
				return this.storageConverter.convertContentRepository(returnValue);
			}
			else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}	
	}

	@Override
	public ContentRepository addResultTypeToReportingQueryResultsRepository(String documentTypeId) throws ReportingServiceException 
	{
		try
		{
			// The document type id is the only argument besides the session; the repository
			// returned by the server is converted and returned.
			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.ADD_RESULT_TYPE_TO_REPORTING_QUERY_RESULTS_REPOSITORY, new Object[]{getSessionIdOrXML(), documentTypeId});			
			
			if(returnValue != null)
			{
				return this.storageConverter.convertContentRepository(returnValue);
			}
			else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}					
	}

	@Override
	public void resetLastDate(String reportingQueryId) throws ReportingServiceException 
	{
		try
		{
			// Any value the remote call returns is ignored; failures still come back as
			// ReportingServiceException.
			this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.RESET_LAST_DATE, new Object[]{getSessionIdOrXML(), reportingQueryId});
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}		
	}

	@Override
	public void removeAttributeDefinitionsFromCR(String id) throws ReportingServiceException 
	{
		try
		{
			// The remote mapping used is DELETE_ATTRIBUTE_DEFINITIONS; the id is the only argument
			// besides the session, and the result is ignored.
			this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.DELETE_ATTRIBUTE_DEFINITIONS, new Object[]{getSessionIdOrXML(), id});
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}					
	}

	@Override
	public List<ApplicationMetaData> findAllResultListDefinitions() throws ReportingServiceException 
	{
		try
		{
			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.FIND_ALL_RESULT_LIST_DEFINITIONS, new Object[]{getSessionIdOrXML()});

			if(returnValue != null)
			{
				// The raw result is cast to Object[]; a non-array result throws
				// ClassCastException, which the catch turns into a ReportingServiceException.
				return this.schemaConverter.convertApplicationMetaData((Object[])returnValue);
			}
			else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}		
	}
	
	@Override
	public List<InformationObjectType> findAllResultInformationObjectTypes(boolean includeRootType) throws ReportingServiceException 
	{
		try
		{
			// includeRootType is sent as a boxed Boolean; the server's array is converted as a
			// whole.
			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.FIND_ALL_RESULT_INFORMATION_OBJECT_TYPES, new Object[]{getSessionIdOrXML(), includeRootType});

			if(returnValue != null)
			{
				return this.schemaConverter.convertInformationObjectTypes((Object[])returnValue);
			}
			else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}				
	}
	
	@Override
	public List<AttributeDefinition> findAllAttributeDefinitionsForReportingQueryResults() throws ReportingServiceException 
	{
		try
		{
			// Only the session id or XML is sent; the array result goes through the schema
			// converter.
			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.FIND_ALL_ATTRIBUTE_DEFINITIONS_FOR_REPORTING_QUERY_RESULTS, new Object[]{getSessionIdOrXML()});

			if(returnValue != null)
			{
				return this.schemaConverter.convertAttributeDefinitions((Object[])returnValue);
			}
			else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}					
	}

	@Override
	public List<AttributeDefinition> findAllAttributeDefinitionsForCharts(String resultInformationObjectTypeId, ReportIntervalMode intervalMode) throws ReportingServiceException 
	{
		try
		{
			// intervalMode is not part of the remote call; it is used only by the filtering below.
			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.FIND_ALL_ATTRIBUTE_DEFINITIONS_FOR_CHARTS, new Object[]{getSessionIdOrXML(), resultInformationObjectTypeId});

			// A null result gives a null list, which skips the filter and is returned as null.
			List<AttributeDefinition> attributeDefinitions = (returnValue != null) ? this.schemaConverter.convertAttributeDefinitions((Object[])returnValue) : 
                                                                                                                                                    null;
			if(attributeDefinitions != null)
			{
			   // only the first matching definition is removed
			   for(Iterator<AttributeDefinition> it = attributeDefinitions.iterator(); it.hasNext(); )
			   {
			      AttributeDefinition attributeDefinition = it.next();
			      
   			      // With intervalMode INTERVAL the entry with the second fixed id is dropped; with
   			      // any other mode, null included, the entry with the first fixed id is dropped.
   			      // Example: a list of A, first id, second id with mode null becomes A, second id.
   			      if((Objects.equals(attributeDefinition.getSednaId(), "00000002-0002-9000-0000-000000000031") && !(intervalMode == ReportIntervalMode.INTERVAL)) ||
   			          Objects.equals(attributeDefinition.getSednaId(), "00000030-0002-9000-0000-000000000005") && intervalMode == ReportIntervalMode.INTERVAL)
   			      {
   			         // Iterator.remove allows the list to change during the walk; the break then
   			         // ends it, so a later entry with the same id stays.
   			         it.remove();
   			         break;
   			      }
			   }
			}
			
			return attributeDefinitions;
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}					
	}

	@Override
	public List<AttributeDefinition> findAllAttributeDefinitionsForKPIAggregations(String resultInformationObjectTypeId) throws ReportingServiceException 
	{
		try
		{
			// This uses the same remote mapping as the chart lookup,
			// FIND_ALL_ATTRIBUTE_DEFINITIONS_FOR_CHARTS; the two methods differ only in their
			// filtering.
			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.FIND_ALL_ATTRIBUTE_DEFINITIONS_FOR_CHARTS, new Object[]{getSessionIdOrXML(), resultInformationObjectTypeId});

			List<AttributeDefinition> attributeDefinitions = (returnValue != null) ? this.schemaConverter.convertAttributeDefinitions((Object[])returnValue) : 
                                                                                                                                                    null;
			
			if(attributeDefinitions != null)
			{
			   for(Iterator<AttributeDefinition> it = attributeDefinitions.iterator(); it.hasNext(); )
               {
			      AttributeDefinition attributeDefinition = it.next();
			       
			      // Both fixed ids are removed here, each occurrence, with no break. For example,
			      // A, first id, B, second id becomes A, B.
			      if(Objects.equals(attributeDefinition.getSednaId(), "00000002-0002-9000-0000-000000000031") || Objects.equals(attributeDefinition.getSednaId(), "00000030-0002-9000-0000-000000000005"))
			         it.remove();
               }
			}
			
			return attributeDefinitions;
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}					
	}

	@Override
	public List<AttributeDefinition> findStringAttributeDefinitionsForKPIAggregations(String resultInformationObjectTypeId) throws ReportingServiceException 
	{
		try
		{
			// The string and numeric KPI lookups send the same arguments and differ only in the
			// remote mapping used.
			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.FIND_STRING_ATTRIBUTE_DEFINITIONS_FOR_KPI_AGGREGATIONS, new Object[]{getSessionIdOrXML(), resultInformationObjectTypeId});

			if(returnValue != null)
			{
				return this.schemaConverter.convertAttributeDefinitions((Object[])returnValue);
			}
			else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}							
	}

	@Override
	public List<AttributeDefinition> findNumericAttributeDefinitionsForKPIAggregations(String resultInformationObjectTypeId) throws ReportingServiceException 
	{
		try
		{
			// A null result is returned as null; otherwise the array is converted as a whole
			// without filtering.
			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.FIND_NUMERIC_ATTRIBUTE_DEFINITIONS_FOR_KPI_AGGREGATIONS, new Object[]{getSessionIdOrXML(), resultInformationObjectTypeId});

			if(returnValue != null)
			{
				return this.schemaConverter.convertAttributeDefinitions((Object[])returnValue);
			}
			else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}							
	}

	@Override
	public List<AttributeDefinition> findAllAttributeDefinitionsForSqlVariables() throws ReportingServiceException 
	{
		try
		{
			// Only the session id or XML is sent.
			Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.FIND_ALL_ATTRIBUTE_DEFINITIONS_FOR_SQL_VARIABLES, new Object[]{getSessionIdOrXML()});
			
			if(returnValue != null)
			{
				return this.schemaConverter.convertAttributeDefinitions((Object[])returnValue);
			}
			else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			throw this.logAndCreateServiceException(exception);
		}					
	}

    @Override
    public String createHashForSQLQuery(ReportQueryComponentType type, ReportQueryComponentSubtype subtype, String sqlQuery, String email, String password) throws ReportingServiceException
    {
       try
       {
          // Type and subtype are passed through CommonUtils.safeValueOf with the
          // com.sytavia.sedna.base.reporting enum classes, not sent as the client enums. The query
          // text, email and password go unchanged.
          Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(ReportingManagementServiceMapping.CREATE_HASH_FOR_SQL_QUERY,
                                                                                              new Object[]{getSessionIdOrXML(), 
                                                                                                           CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportQueryComponentType.class, type), 
                                                                                                           CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportQueryComponentSubtype.class, subtype), 
                                                                                                           sqlQuery,
                                                                                                           email,
                                                                                                           password});
    
          // The result is cast to String. Null passes through as null, and a non-String result
          // ends in the catch as a ReportingServiceException.
          return (String)returnValue;
       }
       catch (Exception exception)
       {
          throw this.logAndCreateServiceException(exception);
       }                      
    }
}
