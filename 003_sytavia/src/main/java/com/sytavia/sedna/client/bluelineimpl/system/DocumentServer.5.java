package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.QuerySelectMode;
import com.sytavia.blueline.openapi.IQueryActionListener;
import com.sytavia.blueline.openapi.IQueryListener;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.query.DocumentHitList;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABLSecurityException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.OpenApiInvoker;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.RelaJoinColumn;
import com.sytavia.sedna.client.model.RelaSearchColumn;
import com.sytavia.sedna.client.model.RelationshipType;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.SearchTerms;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DocumentServer implements IInternalDocumentServer {

	/**
	 * Log instance
	 */
	private static final Log log = LogFactory.getLog(DocumentServer.class);
	
	private String serverKey;
	
	/**
	 * Maps the requested information object types to search schemas, and several types may share
	 * one schema. Returns null, not an empty set, when no types are given. An unsupported type
	 * throws.
	 */
	private Set<SchemaType> getSchemaTypes(QueryParameter queryParameter) {
		
		final InformationObjectType informationObjectTypes[] = queryParameter.getInformationObjectTypes();
		
		if ( informationObjectTypes==null || informationObjectTypes.length==0) {
			return null;
		}
		
		final Set<SchemaType> schemaSet = new HashSet<SchemaType>();
		
		for ( final InformationObjectType objectType : informationObjectTypes) {
			
			switch (objectType) {
			
			case PROCESS_INSTANCE:
			case TASK:
				schemaSet.add ( SchemaType.PROCESS);
				break;
			
			case DIRECTORY:
			case FAVORITE:	
			case FOLDER:
				schemaSet.add ( SchemaType.COMPOUND_ENTITY);
				break;
			
			case DOCUMENT:
				schemaSet.add(SchemaType.DOCUMENT);
				break;
			
			case REPORTING_QUERY_RESULT:
				schemaSet.add (SchemaType.REPORT);
				break;
				
			default:
				throw new SEDNABlueLineException( "InformationObjectType " + objectType + " is not supported in a query");
			}
		}

		return schemaSet;
	}

	
	/**
	 * Builds a versioned reference from a document id. The repository id is null when no database
	 * with that name exists, and an empty version number is passed on as null.
	 */
	public static VersionedInformationObjectReference createVersionedInformationObjectReference ( final ISession session, final DocumentID docid) {
		
		IDatabase db = session.getDatabaseByName(docid.getDatabaseName());
		String crid = db != null?((Database)db).getInternalID():null;
		
		String uuid = docid.getDocumentId();
		String versionNr = docid.getVersionNumber();
		if("".equals(versionNr)) {
			versionNr = null;
		}

		Date instanceDate = docid.getDocumentDate();

		final VersionedInformationObjectReference compoundEntityReference = ((Session)session).getSednaSession().getRelationshipFactory()
				.createVersionedReference(
						crid,
						uuid,
						versionNr,
						instanceDate);
		
		return compoundEntityReference;
	}




	/**
	 * Same as above without a version. NoPermissionException is rethrown wrapped in a
	 * SEDNABlueLineException.
	 */
	public static InformationObjectReference createInformationObjectReference(final ISession session, final DocumentID docid) {
		
		IDatabase db = session.getDatabaseByName(docid.getDatabaseName());
		String crid = db != null?((Database)db).getInternalID():null;
		
		String uuid = docid.getDocumentId();
		Date instanceDate = docid.getDocumentDate();

		try {
			final InformationObjectReference reference = ((Session)session).getSednaSession().getRelationshipFactory()
					.createReference(
							crid,
							uuid,
							instanceDate);				

			return reference;
		} catch ( NoPermissionException e) {
			throw new SEDNABlueLineException(e);
		}
	}
	

	private Object query(final IQueryParameter queryParam, final ISession session, boolean queryForCount, String cqlForQueryCount) {

		// The pre-action listener may return another parameter object, and that one is used from
		// here on.
		IQueryParameter qParam = OpenApiInvoker.getQueryListener(serverKey).preAction(this, session, queryParam);
		final QueryParameter queryParameter = (QueryParameter)qParam;
		
		// A closed parameter cannot be run again.
		if (queryParameter.isClosed()) {
			throw new SEDNABlueLineException("Query can't be executed. IQueryParameter is already closed.");
		}
		
		// check query dialog rights
		checkQueryDlgRights(session, queryParameter);
		
		final boolean rootTaskOnly = qParam.isRootTaskOnly();
		
		final Session sessionImpl = (Session) session;
		
		DocumentHitList hitList = null;
		Integer resultCount = null;
	
		try {
			// check if any query listener is set
			IQueryActionListener queryActionListener = OpenApiInvoker.getQueryActionListener(serverKey);
		
			// The parameter is marked as rerouted before the listener gets it, so a query the
			// listener runs with the same parameter takes the direct search path and does not come
			// back to the listener.
			if (!queryParameter.isRerouted() && queryActionListener != null) {
				if (queryForCount) {
					throw new SEDNABlueLineException("queryCount is not possible if a query listener is used.");
				}
				queryParameter.setRerouted(true);
				// reroute query to query listener
				hitList = (DocumentHitList)queryActionListener.doQuery(this, session, qParam);
			} else {
	
		
				// get sedna session
				final SEDNASession sednaSession = sessionImpl.getSednaSession();
	
				String query = queryParameter.getSEDNAQuery();
				// An empty statement is accepted only for folder node and process instance
				// queries. A null statement is not caught here.
				if ( "".equals(query) && !queryParameter.isFolderNodeQuery() && !queryParameter.isProcessInstanceQuery()) {
					throw new SEDNABlueLineException( "There is no search statement specified.");
				}
				
				if ( (query != null) && queryForCount ) {
					if ( cqlForQueryCount == null ) {
						cqlForQueryCount = "*";
					} 
					// Only the first '*' in the statement is swapped, so "SELECT * FROM x" becomes
					// "SELECT COUNT(*) FROM x", or "SELECT COUNT(name) FROM x" when a column is
					// given.
					query = query.replaceFirst("\\*", "COUNT(" + cqlForQueryCount + ")");
				} 

				
				boolean queriedOnlySingleValueDescriptors = (queryParam.getSelectMode() == QuerySelectMode.SINGLE_VALUE_DESCRIPTORS_ONLY);
				Set<SchemaType> schemaSet = getSchemaTypes(queryParameter);
	
				// A query that was already executed is paged through its stored search id instead
				// of being searched again. Without a search id, an empty list with a total of 0 is
				// returned.
				if (queryParameter.isQueryExecuted() && !queryForCount) {
					if (queryParameter.getSearchId() == null) {
						hitList = new DocumentHitList(sessionImpl, 
								new IDocument[] {},
								queriedOnlySingleValueDescriptors);
						queryParameter.setTotalHitCount(0);
						hitList.setTotalHitCount((int)queryParameter.getTotalHitCount()); 
						hitList.setResultSetTruncated(queryParameter.isResultSetTruncated());
					} else {
						int limit = queryParameter.getMaxHits();
						// The page end is offset plus hit limit, capped at maxHits when maxHits is
						// positive. With offset 100, hit limit 50 and maxHits 120, max is 120.
						int max = (limit > 0 && ( queryParameter.getOffset() + queryParameter.getHitLimit()) > limit) ? limit
								: (queryParameter.getOffset() + queryParameter.getHitLimit());
						// The cap has been reached, so an empty hit list is returned without
						// asking the search service.
						if (queryParameter.getOffset() >= max) {
							hitList = new DocumentHitList(sessionImpl,
									null, query, 0, queriedOnlySingleValueDescriptors);
							hitList.setSearchID(queryParameter.getSearchId());
						} else {
							// Results are fetched from position offset + 1 up to max. With offset
							// 100 and max 120 that is 101 to 120.
							final SearchResult<InformationObjectBase> searchResult = sednaSession.getSearchService().getSearchResults(
								queryParameter.getSearchId(),
								queryParameter.getOffset() + 1,
								max);
	
							hitList = new DocumentHitList(
									sessionImpl,
									searchResult,
									query,
									0, 
									queriedOnlySingleValueDescriptors);
						}
						int hits = hitList.getInformationObjects().length;
						// The offset moves on by the hits actually received, so the next call
						// continues where this page ended.
						queryParameter.setOffset(queryParameter.getOffset() + hits);
						if ( hits == 0 ) {
							queryParameter.setTotalHitCount(0);
						}
						// The total hit count holds what is still left and drops by one hit limit
						// per page, never below zero. With 250 total and a hit limit of 100, 150
						// remain.
						if (queryParameter.getHitLimit() < queryParameter.getTotalHitCount()) {
							queryParameter.setTotalHitCount(queryParameter.getTotalHitCount() - queryParameter.getHitLimit());
						} else {
							queryParameter.setTotalHitCount(0);
						}
						hitList.setTotalHitCount((int)queryParameter.getTotalHitCount()); 
						hitList.setResultSetTruncated(queryParameter.isResultSetTruncated());
					}
				} else {
					Date startDate = queryParameter.getStartDate();
					
					Date endDate = queryParameter.getEndDate();
					if ( endDate != null ) {
						// In mode 1 an end date at exactly 00:00:00 local time becomes 23:59:59 of
						// the same day, so the whole day is searched. Any milliseconds are kept.
						if ( BLConfig.getArchiv(getServerKey()).getOverwriteQueryEnd() == 1 ) {
							SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
							String dateString = sdf.format(endDate);
							if ( "000000".equals(dateString)) {
								long time = endDate.getTime();
								time += 86399000; // one day in ms - 1000
								endDate = new Date(time);
							}
						} else 	if ( BLConfig.getArchiv(getServerKey()).getOverwriteQueryEnd() == 2 ) {
							SimpleDateFormat sdf = new SimpleDateFormat("HHmmssSSS");
							String dateString = sdf.format(endDate);
							if ( "000000000".equals(dateString)) {
								long time = endDate.getTime();
								time += 86399999; // one day in ms - 1
								endDate = new Date(time);
							}
						}
					}
					
					// A negative time limit is passed on as 0.
					int timeLimit = queryParameter.getTimeLimit();
					if(timeLimit < 0) {
						timeLimit = 0;
					}
					
					int limit = 0;
					int resultLimitation = 0;
					// A maxHits between 1 and the threshold only goes into the statement as a
					// limit clause, and resultLimitation stays 0. Otherwise resultLimitation takes
					// the hit limit (if not negative) and limit still takes a positive maxHits.
					// With maxHits 500 and threshold 1000, limit is 500 and resultLimitation is 0.
					if ((queryParameter.getMaxHits() > 0) && (queryParameter.getMaxHits() < queryParameter.getHitLimitThreshold())) {
						limit = queryParameter.getMaxHits();
					} else {
						if (queryParameter.getHitLimit() >= 0) {
							resultLimitation = queryParameter.getHitLimit();
						}
						if (queryParameter.getMaxHits() > 0) {
							limit = queryParameter.getMaxHits();
						}
					}
					
					query = appendLimitToQuery(query, queryForCount, limit);
			
					final SearchTerms searchTerms = createSearchTerms(
									sednaSession, 
									queryParameter.isCurrentVersionOnly(), 
									rootTaskOnly, 
									schemaSet, 
									startDate,
									endDate, 
									queryParameter.getQueryTrashBehavior(),
									queryParameter,
									queryParameter.getVersionIdentifier(),
									queryParameter.getSearchPeriodType(),
									session);
		
					final SearchResult<InformationObjectBase> searchResult;
					
					if(queryParameter.isFolderNodeQuery() || queryParameter.isProcessInstanceQuery()) {
						String sednaQuery = queryParameter.getSEDNAQuery();
						
						sednaQuery = appendLimitToQuery(sednaQuery, queryForCount, limit);
						
						// INSTANCE
						final List<String> nodeids;
						DocumentID did;
						if(queryParameter.isFolderNodeQuery()) {
							did = new DocumentID(queryParameter.getFolderID()); 
							nodeids = queryParameter.getNodeIDs();
						} else {
							did = new DocumentID(queryParameter.getProcessInstanceID()); 
							nodeids = null;
						}
						
						IDatabase db = session.getDatabaseByName(did.getDatabaseName());
						String crid = db != null?((Database)db).getInternalID():null;
						
						String uuid = did.getDocumentId();
						String versionNr = did.getVersionNumber();
						if("".equals(versionNr)) {
							versionNr = null;
						}

						Date instanceDate = did.getDocumentDate();
						
						final VersionedInformationObjectReference compoundEntityReference = sednaSession.getRelationshipFactory()
								.createVersionedReference(
										crid,
										uuid,
										versionNr,
										instanceDate);
						
						// && binds before ||, so this is a non-blank statement, or a node id list
						// that is not null.
						if (sednaQuery != null && sednaQuery.trim().length() > 0 || nodeids != null) {
		
							boolean useVersionNr = !queryParameter.isCurrentVersionOnly(); // not including all versions means, wo don't allow all version numbers to be taken into account
							
							boolean useTaskNr = !queryParameter.isRootTaskOnly(); 
							
							boolean notInSrcSubnodeIds = queryParameter.isNotInSourceSubNodeIDs();
							
							String[] srcSubnodeIds = null;
							if(nodeids != null && !nodeids.isEmpty()) {
								srcSubnodeIds = new String[nodeids.size()];
								nodeids.toArray(srcSubnodeIds);
							}
							if(queryParameter.isProcessInstanceQuery()) {
								// relasearch with dependent statement
								String relaStatement;
								log.debug("SearchRelaSearch1: " + sednaQuery);
								
								// Restricts relation sources to this process instance's unique key
								// and adds the process relationship definitions.
								relaStatement = "SELECT * FROM " + did.getDatabaseName() + " WHERE " +  RelaSearchColumn.SOURCE_ID.name() + " = '" + did.getUniqueKey() + "' AND "+ getProcessRelationshipDefinitions(sessionImpl);
								log.debug("SearchRelaSearch2: " + relaStatement);
								searchResult = sednaSession.getSearchService().searchRelaSearch(
										sednaQuery,
										relaStatement,
										searchTerms, 
										timeLimit, 
										resultLimitation,
										RelaJoinColumn.TARGET_ID,
										useVersionNr,
										useTaskNr);
								
							} else { // comp entity
								if (log.isDebugEnabled()) {
									log.debug("SearchInCompoundEntity " + compoundEntityReference.getInformationObjectId() + ": " + sednaQuery);
								}

								// With no statement, every item is selected from the requested
								// databases, for example "SELECT * FROM A, B". With no databases
								// given, v$TARGETCRs is used.
								if (sednaQuery == null || sednaQuery.trim().length() == 0) {
									StringBuilder sb = new StringBuilder("SELECT * FROM ");
									String[] dbNames = queryParameter.getDatabaseNames();
									if(dbNames != null && dbNames.length > 0) {
										
										for (int i = 0; i < dbNames.length; i++) {
											sb.append(dbNames[i]);
											if(i != dbNames.length- 1) {
												sb.append(", ");
											}
										}
									} else {
										sb.append(" v$TARGETCRs ");
									}
									
									sednaQuery = sb.toString();
								}
								searchResult = sednaSession.getSearchService().searchInCompoundEntity(
										sednaQuery, 
										compoundEntityReference,
										srcSubnodeIds, 
										notInSrcSubnodeIds,
										searchTerms, 
										timeLimit, 
										resultLimitation,
										queryParameter.getExtendedFrom(),
										queryParameter.getExtendedWhere());
							}
						// do relation search
						} else if(queryParameter.isProcessInstanceQuery()) {
							log.debug("SearchRelaSearch1: " + sednaQuery);
							
							String relaStatement = "SELECT * FROM " + did.getDatabaseName() + " WHERE " +  RelaSearchColumn.SOURCE_ID.name() + " = '" + did.getUniqueKey() + "';"; 
							log.debug("SearchRelaSearch2: " + relaStatement);
							searchResult = sednaSession.getSearchService().searchRelaSearch(
									sednaQuery,
									relaStatement,
									searchTerms,
									timeLimit,
									resultLimitation,
									RelaJoinColumn.TARGET_ID,
									!queryParameter.isCurrentVersionOnly(),
									!queryParameter.isRootTaskOnly());
						} else if (nodeids !=null && !nodeids.isEmpty()) {
							final InformationObjectReference sourceSubnodeReference = sednaSession.getRelationshipFactory()
							.createReference(
									queryParameter.getNodeContentRepositoryID(),
									queryParameter.getNodeID(), 
									queryParameter.getNodeInstanceDate());
							
							log.debug("searchByReference: " + compoundEntityReference.getInformationObjectId() + " / " + sourceSubnodeReference.getInformationObjectId());
							
							RelationshipType relationshipType = null; // searches through all relationship types
							searchResult = sednaSession.getSearchService().searchByReference(
								compoundEntityReference, 
								sourceSubnodeReference, 
								searchTerms, 
								relationshipType);
						} else {
							log.debug("searchBySourceReference: " + compoundEntityReference.getInformationObjectId());
							
							searchResult = sednaSession.getSearchService().searchBySourceReference(
									compoundEntityReference, 
									searchTerms);
						}
					} else {
						// real query
						
						log.debug("search: " + query);
						
						if(queryParameter.getExtendedFrom() != null || queryParameter.getExtendedWhere() != null) { 
							searchResult = sednaSession.getSearchService().search(
								query,
								searchTerms,
								timeLimit,
								resultLimitation,
								queryParameter.getExtendedFrom(),
								queryParameter.getExtendedWhere());
						} else {
							searchResult = sednaSession.getSearchService().search(
									query,
									searchTerms,
									timeLimit,
									resultLimitation,
									null,
									null);
						}
					}
					
					log.debug("Query returned with search id: " + searchResult.getSearchId());
	
					// For a count only the total is kept, and the search result is closed at once.
					// Otherwise the search id stays in the parameter for later paging.
					if (queryForCount) {
						resultCount = searchResult.getTotalHitCount();
						closeSearchResultQuietly((Session)session, searchResult);
					} else {
						queryParameter.setSearchId(searchResult.getSearchId(), session);
						hitList = new DocumentHitList(sessionImpl, searchResult, query, limit, queriedOnlySingleValueDescriptors);
						int hits = hitList.getInformationObjects().length;
						// The offset is set to the hits of this first page, so it is what paging
						// starts from.
						queryParameter.setOffset(hits);
						queryParameter.setTotalHitCount(hitList.getTotalHitCount());
						queryParameter.setResultSetTruncated(hitList.isResultSetTruncated());
					}
				}
			}
			// check for query listeners
			final IQueryListener queryListeners[] = BLConfig.getOpenApi(serverKey).getQueryListener();
			if (queryListeners != null && queryListeners.length > 0 && hitList != null) {
				final IDocument newDocuments[] = 
					OpenApiInvoker.getQueryListener(serverKey).postAction(this, session, qParam, hitList.getDocuments(), null);
				
				if ( newDocuments!=null && queryForCount) {
					throw new SEDNABlueLineException("queryCount is not possible if a query listener is used."); 
				}
				
				hitList.setDocuments(newDocuments);
			}
	
		} /* end try */ catch (RuntimeException e) {
			OpenApiInvoker.getQueryListener(serverKey).postAction(this, session, qParam, null, e);
			throw new SEDNABlueLineException(e);
		}
		
		// The result is an Integer for counts and a DocumentHitList otherwise.
		return queryForCount?(Object)resultCount:(Object)hitList;
	
	}

	
	/**
	 * The limit clause asks for limit + 1 rows. With limit 500 it adds " limit 501;". A trailing
	 * ';' is removed first so the clause goes in front of it. Nothing is added for counts, for a
	 * null or empty statement, or when the statement already contains a limit.
	 */
	private String appendLimitToQuery(String query, boolean queryForCount, int limit) {
		// if limit is set and query does not use limit
		if (limit > 0 && query!=null && !"".equals(query) && !queryForCount && !CsbBluelineUtils.isLimitIncludedInQueryString(query)) {
			if (query.endsWith(";")) {
				// append limit to query
				query = query.substring(0, query.length() - 1) + " limit " + (limit + 1) + ";";
			} else {
				query = query + " limit " + (limit + 1) + ";";
			}
		}
		return query;
	}


	/**
	 * Retention state bit 1 needs right 4L and bit 2 needs right 8L on the query dialog. When both
	 * bits are set, both rights are checked. Without a query dialog nothing is checked.
	 */
	private void checkQueryDlgRights(final ISession session, final QueryParameter queryParameter) {
		if (queryParameter.getQueryDlg() != null) {
			if ((queryParameter.getRetentionState() & 1) > 0) {
				if (!getSecurityManager().hasRight(session, queryParameter.getQueryDlg(), 4L)) {
					throw new SEDNABLSecurityException(session.getUser(), queryParameter.getQueryDlg(), 4L,
							"User hasn't rights to querydialog >" + queryParameter.getQueryDlg().getLabel() + "<");
				}
			}
			if ((queryParameter.getRetentionState() & 2) > 0) {
				if (!getSecurityManager().hasRight(session, queryParameter.getQueryDlg(), 8L)) {
					throw new SEDNABLSecurityException(session.getUser(), queryParameter.getQueryDlg(), 8L,
							"User hasn't rights to query retention dialog >" + queryParameter.getQueryDlg().getLabel() + "<");
				}
			}
		}
	}
	

	@Override
	public IDocumentHitList query(IQueryParameter qParam, ISession session) {
		return (IDocumentHitList)query(qParam, session, false, null);
	}
	
	
	/**
	 * Resolves a folder node or process instance into a hit list that takes account of the given
	 * added and removed objects. No date range is applied.
	 */
	public IDocumentHitList resolveInformationObjects(ISession session, IQueryParameter qParam,
			Set<IInformationObject> addedObjects, 
			Set<String> removedObjects) {
		
		final Session sessionImpl = (Session) session;
		
		final QueryParameter queryParameter = (QueryParameter)qParam;
		
		DocumentHitList hitList = null;
		
		// Virtual group and dynamic node queries go through the regular query and are then wrapped
		// again with the added and removed sets.
		if(queryParameter.isVirtualGroupNodeQuery() || queryParameter.isDynamicNodeQuery()) {
			
			DocumentHitList hitlistTemp = (DocumentHitList) session.getDocumentServer().query(queryParameter, session);
			hitList = new DocumentHitList(
					sessionImpl,
					hitlistTemp.getSednaObject(),
					queryParameter.getQueryToExecute(true),
					0, 
					addedObjects,
					removedObjects, 
					false);
			
		} else {
			
			final SEDNASession sednaSession = sessionImpl.getSednaSession();
			
			Set<SchemaType> schemaSet = getSchemaTypes(queryParameter);
			final SearchTerms searchTerms = createSearchTerms(
					sednaSession, 
					queryParameter.isCurrentVersionOnly(), 
					queryParameter.isRootTaskOnly(), 
					schemaSet, 
					null, // startDate,
					null, // endDate,
					queryParameter.getQueryTrashBehavior(),
					queryParameter,
					queryParameter.getVersionIdentifier(),
					queryParameter.getSearchPeriodType(),
					session);
			
			SearchResult<InformationObjectBase> searchResult = null;
					
			DocumentID did;
			if(queryParameter.isFolderNodeQuery()) {
				did = new DocumentID(queryParameter.getFolderID());
			} else {
				did = new DocumentID(queryParameter.getProcessInstanceID());
			}
			
			IDatabase db = session.getDatabaseByName(did.getDatabaseName());
			String crid = db != null?((Database)db).getInternalID():null;
			
			String uuid = did.getDocumentId();
			String versionNr = did.getVersionNumber();
			if("".equals(versionNr)) {
				versionNr = null;
			}

			Date instanceDate = did.getDocumentDate();
			
			final VersionedInformationObjectReference compoundEntityReference = sednaSession.getRelationshipFactory()
					.createVersionedReference(
							crid,
							uuid,
							versionNr,
							instanceDate);
			
			InformationObjectReference sourceSubnodeReference = null;
			
			try {
				
				// A process instance is searched with an empty secondary reference and only the
				// PROCESS relationship type.
				if(queryParameter.isProcessInstanceQuery()) {
					sourceSubnodeReference = sednaSession.getRelationshipFactory()
							.createReference(null, null, null);
					
					searchResult = sednaSession.getSearchService().searchByReference(
							compoundEntityReference, 
							sourceSubnodeReference, 
							searchTerms, 
							RelationshipType.PROCESS);
				} else if(queryParameter.isFolderNodeQuery()) {
					sourceSubnodeReference = sednaSession.getRelationshipFactory()
							.createReference(
									queryParameter.getNodeContentRepositoryID(),
									queryParameter.getNodeID(), 
									queryParameter.getNodeInstanceDate());
					
					// Source reference is the compound entity reference, secondary reference is the node's target reference
					searchResult = sednaSession.getSearchService().searchByReference(
							compoundEntityReference, 
							sourceSubnodeReference, 
							searchTerms, 
							(RelationshipType)null );
				} 
	
				// When the parameter is neither a folder node nor a process instance query, no
				// search runs and null is returned.
				if(searchResult != null) {
					log.debug("Query returned with search id: " + searchResult.getSearchId());
					queryParameter.setSearchId(searchResult.getSearchId(), session);
					hitList = new DocumentHitList(sessionImpl, searchResult, null, 0, addedObjects, removedObjects, false);
					int hits = hitList.getInformationObjects().length;
					queryParameter.setOffset(hits);
					queryParameter.setTotalHitCount(hitList.getTotalHitCount());
					queryParameter.setResultSetTruncated(hitList.isResultSetTruncated());
					// close the original search result, all created document instances will stay alive
					searchResult.close();
				}
			} catch ( BlueLineException e) {
				throw e;
			} catch(RuntimeException e) {
				throw new SEDNABlueLineException(e);
			}
		}
		
		return hitList;
	
	}
}
