/*
 * Implements the client side of the audit trail service by sending each request to a remote server
 * through the session's communication handler and turning the raw replies into client model
 * objects with an AuditTrailConverter. Every remote call passes getSessionIdOrXML() as its first
 * argument. Each method that calls the handler directly catches ServerException and rethrows
 * whatever logAndCreateServiceException builds. The converter must be injected before setSession
 * is called, because setSession passes the session on to it. The server version decides which
 * search call and query class are used, and whether custom XML attributes may be logged.
 */
package com.sytavia.sedna.clientimpl.services.audittrailservice;

import com.sytavia.sedna.client.audittrailservice.AuditTrailService;
import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.AuditCategory;
import com.sytavia.sedna.client.model.AuditLifetimeConfiguration;
import com.sytavia.sedna.client.model.AuditLifetimeStatus;
import com.sytavia.sedna.client.model.AuditQuery;
import com.sytavia.sedna.client.model.AuditRecord;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.OperationType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAll;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllIds;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllOperationTypes;
import com.sytavia.sedna.clientimpl.comm.CommunicationHandler;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.AuditTrailServiceMapping;
import com.sytavia.sedna.clientimpl.model.AuditQueryImpl;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.OldAuditQueryImpl;
import com.sytavia.sedna.clientimpl.model.converter.AuditTrailConverter;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAuditCategoryData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionOperationTypeData;

import de.sytavia.sst.shared.lang.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuditTrailServiceImpl extends AbstractAuditTrailServiceImpl implements AuditTrailService {

	private static final Log LOG = LogFactory.getLog(AuditTrailServiceImpl.class);
	/**
	 * Null until setAuditTrailConverter runs; every conversion, and setSession, dereference it.
	 */
	private AuditTrailConverter auditTrailConverter;
	

	@Override
	public boolean log(AuditRecord auditRecord) {
		try {
			SEDNASessionBean session = getSession();
			// Custom attributes travel as the record's XML, and only servers at 3.1.1 or newer
			// accept them. Checking first means nothing is sent to an older server. A record whose
			// XML is null or empty passes on any version.
			if (StringUtils.isNotEmpty(auditRecord.getXml()) && !session.isServerVersionGreaterOrEqual_3_1_1()) {
				throw new NotAllowedException("Custom attributes may not be set when using a CSB server version < 3.01p1.");
			}
			// The record is converted to the transfer form before it is sent, so the server never
			// sees the client model object.
			Object returnValue = session.getCommunicationHandler().invokeRemoteMethod(AuditTrailServiceMapping.LOG, new Object[] { super.getSessionIdOrXML(), auditTrailConverter.convertAuditRecord(auditRecord) });
			// The server's reply is taken as a Boolean and unboxed into the result.
			return (Boolean) returnValue;
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}
	

	public List<AuditRecord> searchAuditRecords(AuditQuery auditQuery, Set<String> contentRepositoryIds, boolean searchInGlobalTable) {
	    try {
	        List<AuditRecord> records = null;
	        SEDNASessionBean session = getSession();
	        CommunicationHandler h = session.getCommunicationHandler();
	        // Servers at 3.3 or newer get SEARCH_AUDIT_RECORDS2 with an AuditQueryImpl DTO, and
	        // older ones get SEARCH_AUDIT_RECORDS with an OldAuditQueryImpl DTO. The caller must
	        // therefore supply the query class that matches the server, or the cast throws
	        // ClassCastException. The repository ids are passed on unchanged, including null.
	        Object returnValue = session.isServerVersionGreaterOrEqual_3_3() ?
	                h.invokeRemoteMethod(AuditTrailServiceMapping.SEARCH_AUDIT_RECORDS2, new Object[] { super.getSessionIdOrXML(), ((AuditQueryImpl)auditQuery).getDTO(), contentRepositoryIds, Boolean.valueOf(searchInGlobalTable) }) :
	                h.invokeRemoteMethod(AuditTrailServiceMapping.SEARCH_AUDIT_RECORDS, new Object[] { super.getSessionIdOrXML(), ((OldAuditQueryImpl)auditQuery).getDTO(), contentRepositoryIds, Boolean.valueOf(searchInGlobalTable) });
			// A null reply yields null, not an empty list.
			if (returnValue != null) {
				records = auditTrailConverter.convertAuditRecords((List) returnValue);
			}
			return records;
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}
	

	public List<AuditRecord> searchAuditRecordsInGlobalTable(AuditQuery auditQuery) {
		// No repository filter is given (null ids), and the global table flag is set.
		return searchAuditRecords(auditQuery, null, true);
	}

	
	/**
	 * Has to run before setSession, which forwards the session to this converter.
	 */
	public void setAuditTrailConverter(AuditTrailConverter auditTrailConverter) {
		this.auditTrailConverter = auditTrailConverter;
	}
	
	/**
	 * @return the auditTrailConverter
	 */
	public AuditTrailConverter getAuditTrailConverter() {
		return auditTrailConverter;
	}

	/**
	 * The Cache annotation names FindAll as the handler for this lookup.
	 */
	@Cache(handler=FindAll.class)
	@Override
	public Set<AuditCategory> findAllAuditCategories() {
		try {
			Set<AuditCategory> records = null;
			// Only the session id or XML is sent, so the server returns every category.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(AuditTrailServiceMapping.FIND_ALL_AUDIT_CATEGORIES, new Object[] { super.getSessionIdOrXML() });
			if (returnValue != null) {
				records = auditTrailConverter.convertAuditCategories((Set) returnValue);
			}
			return records;
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The Cache annotation names FindAllOperationTypes as the handler. The category id is part of
	 * the request, so results differ per category.
	 */
	@Cache(handler=FindAllOperationTypes.class)
	@Override
	public Set<OperationType> findAllOperationTypes(String categoryId) {
		try {
			Set<OperationType> operationTypes = null;
			// The category id is passed as given.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(AuditTrailServiceMapping.FIND_ALL_OPERATION_TYPES, new Object[] { super.getSessionIdOrXML(), categoryId });
			if (returnValue != null) {
				operationTypes = auditTrailConverter.convertOperationTypes((Set) returnValue);
			}
			return operationTypes;
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	public AuditCategory findAuditCategory(String categoryId) {
		try {
			AuditCategory category = null;
			// A null reply means no category was found and is returned as null.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(AuditTrailServiceMapping.FIND_AUDIT_CATEGORY, new Object[] { super.getSessionIdOrXML(), categoryId });
			if (returnValue != null) {
				category = auditTrailConverter.convertAuditCategory(returnValue);
			}
			return category;
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	public OperationType findOperationType(String operationTypeId) {
		try {
			OperationType operationType = null;
			// Looks up by string id. findOperationTypeByNr looks up by number instead, using a
			// different service method, but both share the same conversion.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(AuditTrailServiceMapping.FIND_OPERATION_TYPE, new Object[] { super.getSessionIdOrXML(), operationTypeId });
			if (returnValue != null) {
				operationType = auditTrailConverter.convertOperationType(returnValue);
			}
			return operationType;
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Finds the operation type by the given nr.
	 *  
	 * @param operationTypeNr The nr of the operation type
	 * @return The OperationType by the operation type nr. Null is returned when no OperationType is found.
	 */
	public OperationType findOperationTypeByNr(int operationTypeNr) {
		try {
			OperationType operationType = null;
			// The number is boxed because remote arguments travel in an Object array.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(AuditTrailServiceMapping.FIND_OPERATION_TYPE_BY_NR, new Object[] { super.getSessionIdOrXML(), Integer.valueOf(operationTypeNr) });
			if (returnValue != null) {
				operationType = auditTrailConverter.convertOperationType(returnValue);
			}
			return operationType;
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public void setSession(SEDNASessionBean session) {
		// The base class is updated first, then the converter receives the same session, so both
		// work against one session. A converter that was not injected causes a
		// NullPointerException here.
		super.setSession(session);
		auditTrailConverter.setSession(session);
	}
	
	@Override
	protected Log getLogger() {
		// Hands the base class this class's static logger.
		return LOG;
	}
	
	/**
	 * The Cache annotation names FindAllIds, with AuditCategory as the cached type.
	 */
	@Cache(handler=FindAllIds.class, type=AuditCategory.class)
	@Override
	public Set<String> findAllAuditCategoryIds() {
		// The base helper performs the remote call for the given id service method.
		return findAllIdsByServiceMethod(AuditTrailServiceMapping.FIND_ALL_AUDIT_CATEGORY_IDS);
	}

	/**
	 * Same pattern as findAllAuditCategoryIds, with OperationType as the cached type.
	 */
	@Cache(handler=FindAllIds.class, type=OperationType.class)
	@Override
	public Set<String> findAllOperationTypeIds() {
		return findAllIdsByServiceMethod(AuditTrailServiceMapping.FIND_ALL_OPERATION_TYPE_IDS);
	}
	
	@Override
	protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(ServiceMethod serviceMethod, Object retVal) {
		//Audit trail specific results are converted here, everything else is left to the super class.
		if (retVal == null) {
			return null;
		}
		// The service method tells which transfer type retVal holds. For
		// FIND_NEWER_AUDIT_CATEGORIES it is LastDeletionAuditCategoryData, whose data and last
		// deletion date are wrapped together. The unchecked cast to MI holds only when the
		// caller's type matches the method, as findNewerAuditCategories does with AuditCategory.
		// Objects.equals tolerates a null service method.
		if (Objects.equals(AuditTrailServiceMapping.FIND_NEWER_AUDIT_CATEGORIES, serviceMethod)) {
			LastDeletionAuditCategoryData data = (LastDeletionAuditCategoryData)retVal;
			return (LastDeletionDateContainer<MI>)new LastDeletionDateContainerImpl<AuditCategory>(auditTrailConverter.convertAuditCategories(data.getData()), data.getLastDeletionDate());
		}
		// Same handling for operation types, using LastDeletionOperationTypeData.
		if (Objects.equals(AuditTrailServiceMapping.FIND_NEWER_OPERATION_TYPES, serviceMethod)) {
			LastDeletionOperationTypeData data = (LastDeletionOperationTypeData)retVal;
			return (LastDeletionDateContainer<MI>)new LastDeletionDateContainerImpl<OperationType>(auditTrailConverter.convertOperationTypes(data.getData()), data.getLastDeletionDate());
		}
		// Any other service method falls through to the base class conversion.
		return super.createLastDeletionDateContainer(serviceMethod, retVal);
	}

	/**
	 * @param modificationDate The LastDeletionDate of the last LastDeletionDateContainer object.
	 * @return A LastDeletionDateContainer object with the last deletion date.
	 */
	@Override
	public LastDeletionDateContainer<AuditCategory> findNewerAuditCategories(Date modificationDate) {
		// The service method constant here is the one createLastDeletionDateContainer checks for,
		// so the two must stay in step.
		return findNewerByServiceMethod(AuditTrailServiceMapping.FIND_NEWER_AUDIT_CATEGORIES, modificationDate);
	}
	
	@Override
	public LastDeletionDateContainer<OperationType> findNewerOperationTypes(Date modificationDate) {
		// Pairs with the FIND_NEWER_OPERATION_TYPES branch of createLastDeletionDateContainer.
		return findNewerByServiceMethod(AuditTrailServiceMapping.FIND_NEWER_OPERATION_TYPES, modificationDate);
	}

	public AuditLifetimeConfiguration findAuditLifetimeConfiguration(String auditLifetimeConfigurationId) {
	    try {
	        Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(AuditTrailServiceMapping.FIND_AUDIT_LIFETIME_CONFIGURATION, new Object[] { super.getSessionIdOrXML(), auditLifetimeConfigurationId });
	        // A null reply is returned as null; anything else is converted.
	        return returnValue != null ? auditTrailConverter.convertAuditLifetimeConfiguration(returnValue) : null;
	    } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
	}
	
	public AuditLifetimeConfiguration findAuditLifetimeConfigurationForContentRepository(String auditLifetimeConfigurationId) {
	    try {
	        // Takes the same kind of id as findAuditLifetimeConfiguration but calls the content
	        // repository service method, and its reply is converted the same way.
	        Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(AuditTrailServiceMapping.FIND_AUDIT_LIFETIME_CONFIGURATION_FOR_CONTENT_REPOSITORY, new Object[] { super.getSessionIdOrXML(), auditLifetimeConfigurationId });
	        return returnValue != null ? auditTrailConverter.convertAuditLifetimeConfiguration(returnValue) : null;
        } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
	}
	
	public Set<AuditLifetimeConfiguration> findAllAuditLifetimeConfigurations() {
	    try {
	        Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(AuditTrailServiceMapping.FIND_ALL_AUDIT_LIFETIME_CONFIGURATIONS, new Object[] { super.getSessionIdOrXML() });
	        // The reply is treated as a raw Set and converted as a whole. A null reply stays null
	        // rather than becoming an empty set.
	        return returnValue != null ? auditTrailConverter.convertAuditLifetimeConfigurations((Set) returnValue) : null;
	    } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }

	}
	
	public AuditLifetimeStatus findAuditLifetimeStatus(String auditLifetimeConfigurationId) {
	    try {
	        Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(AuditTrailServiceMapping.FIND_AUDIT_LIFETIME_STATUS, new Object[] { super.getSessionIdOrXML(), auditLifetimeConfigurationId });
	        // The status is fetched by configuration id. A null reply means none was returned and
	        // is passed back as null.
	        return returnValue != null ? auditTrailConverter.convertAuditLifetimeStatus(returnValue) : null;
	    } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
	}
	
}
