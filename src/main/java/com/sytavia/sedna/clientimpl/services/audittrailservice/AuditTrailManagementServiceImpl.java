/*
 * Client-side audit trail administration that turns each public call into one remote invocation
 * through the session's communication handler. Every call sends an Object array whose first
 * element is the inherited session id or XML, followed by any arguments, either passed as they are
 * or converted to DTOs, and it names the operation with an AuditTrailManagementServiceMapping key.
 * Replies come back through one of three converters. All three must be injected through their
 * setters before setSession runs, because setSession hands the same session to each of them.
 * Failures are turned into service exceptions by the inherited logAndCreateServiceException, but
 * some methods catch only ServerException while others catch every Exception. A null reply also
 * means different things from method to method.
 */
package com.sytavia.sedna.clientimpl.services.audittrailservice;

import com.sytavia.sedna.client.audittrailservice.AuditTrailManagementService;
import com.sytavia.sedna.client.audittrailservice.AuditTrailServiceException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AuditBlackWhiteListConfig;
import com.sytavia.sedna.client.model.AuditCategory;
import com.sytavia.sedna.client.model.AuditDeletionStatus;
import com.sytavia.sedna.client.model.AuditLifetimeConfiguration;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.OperationType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.Create;
import com.sytavia.sedna.clientimpl.cache2.handlers.Update;
import com.sytavia.sedna.clientimpl.comm.mapping.AuditTrailManagementServiceMapping;
import com.sytavia.sedna.clientimpl.model.converter.AuditTrailConverter;
import com.sytavia.sedna.clientimpl.model.converter.SchemaConverter;
import com.sytavia.sedna.clientimpl.model.converter.StorageConverter;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Client-side audit trail management that forwards each call through the session's communication
 * handler. It converts model objects to DTOs on the way out and converts replies back.
 */
public class AuditTrailManagementServiceImpl extends AbstractAuditTrailServiceImpl implements AuditTrailManagementService {

    /**
     * Returned by the getLogger override, so logging done through that hook is attributed to this
     * class.
     */
    private static final Log LOG = LogFactory.getLog(AuditTrailManagementServiceImpl.class);

    /**
     * Converts audit model objects (operation types, categories, lifetime configurations,
     * black/white list config) to DTOs and back, in both directions.
     */
    private AuditTrailConverter auditTrailConverter;

    /**
     * Used only by the two lifetime lookups that return document types and attribute definitions.
     */
    private SchemaConverter schemaConverter;

    /**
     * Used only by the two lookups for eligible source and target content repositories.
     */
    private StorageConverter storageConverter;

    /**
     * Bulk create for operation types. Unlike the single-item createOperationType, it carries no
     * cache handler annotation.
     */
    public Set<OperationType> createOperationTypes(Set<OperationType> operationTypes)
            throws AuditTrailServiceException {
        try {
            // Every remote call sends the session id or XML first, followed by the payload
            // converted to DTOs.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.CREATE_OPERATION_TYPES,
                    new Object[] { super.getSessionIdOrXML(),
                            auditTrailConverter.convertOperationTypesToDTOs(operationTypes) });

            if (returnValue != null) {
                // The reply is cast to a raw Set. A reply of any other type raises
                // ClassCastException, which is not a ServerException, so it escapes unwrapped.
                return auditTrailConverter.convertOperationTypes((Set) returnValue);
            }

            // With no reply, the caller gets back the set it passed in, not a server-side copy.
            return operationTypes;

        } catch (ServerException e) {
            // The helper returns the exception rather than throwing it, and the explicit throw
            // ends the method on this path.
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Bulk update for categories. It converts the whole set to DTOs in one call and sends it under
     * a single mapping key.
     */
    public Set<AuditCategory> updateAuditCategories(Set<AuditCategory> auditCategories)
            throws AuditTrailServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.UPDATE_AUDIT_CATEGORIES,
                    new Object[] { super.getSessionIdOrXML(),
                            auditTrailConverter.convertAuditCategoriesToDTOs(auditCategories) });

            if (returnValue != null) {
                return auditTrailConverter.convertAuditCategories((Set) returnValue);
            }

            // A null reply yields null here, while the operation type variants return their
            // argument instead.
            return null;

        } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Same flow as createOperationTypes, differing only in the UPDATE_OPERATION_TYPES key, and it
     * also returns the argument on a null reply.
     */
    public Set<OperationType> updateOperationTypes(Set<OperationType> operationTypes) throws AuditTrailServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.UPDATE_OPERATION_TYPES,
                    new Object[] { super.getSessionIdOrXML(),
                            auditTrailConverter.convertOperationTypesToDTOs(operationTypes) });

            if (returnValue != null) {
                return auditTrailConverter.convertOperationTypes((Set) returnValue);
            }

            return operationTypes;

        } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Single-item create carrying the Create cache handler annotation. The value returned here is
     * the server's converted copy when a reply arrives, otherwise the same instance the caller
     * passed.
     */
    @Override
    @Cache(handler = Create.class)
    public OperationType createOperationType(OperationType operationType) throws AuditTrailServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.CREATE_OPERATION_TYPE,
                    new Object[] { super.getSessionIdOrXML(), auditTrailConverter.convertOperationType(operationType) });

            if (returnValue != null) {
                return auditTrailConverter.convertOperationType(returnValue);
            }

            return operationType;

        } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Single-item update with the Update cache handler. It has the same shape as
     * createOperationType apart from the mapping key.
     */
    @Override
    @Cache(handler = Update.class)
    public OperationType updateOperationType(OperationType operationType) throws AuditTrailServiceException {
        try {
            // If the server sends nothing back, the argument is returned as it was passed.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.UPDATE_OPERATION_TYPE,
                    new Object[] { super.getSessionIdOrXML(), auditTrailConverter.convertOperationType(operationType) });

            if (returnValue != null) {
                return auditTrailConverter.convertOperationType(returnValue);
            }

            return operationType;

        } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Single-item category update. On a null reply it returns its argument, whereas the bulk
     * updateAuditCategories returns null.
     */
    @Override
    @Cache(handler = Update.class)
    public AuditCategory updateAuditCategory(AuditCategory auditCategory) throws AuditTrailServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.UPDATE_AUDIT_CATEGORY,
                    new Object[] { super.getSessionIdOrXML(), auditTrailConverter.convertAuditCategory(auditCategory) });

            if (returnValue != null) {
                return auditTrailConverter.convertAuditCategory(returnValue);
            }

            return auditCategory;

        } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The configuration is converted to a DTO before sending, and the reply is converted back only
     * when it is present.
     */
    @Override
    public AuditLifetimeConfiguration createAuditLifetimeConfiguration(AuditLifetimeConfiguration auditLifetimeConfiguration)
            throws AuditTrailServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.CREATE_AUDIT_LIFETIME_CONFIGURATION,
                    new Object[] { super.getSessionIdOrXML(),
                            auditTrailConverter.convertAuditLifetimeConfiguration(auditLifetimeConfiguration) });
            // A null reply yields null rather than the argument, unlike the operation type and
            // category methods above.
            return returnValue == null ? null : auditTrailConverter.convertAuditLifetimeConfiguration(returnValue);
        } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Identical to createAuditLifetimeConfiguration except for the
     * UPDATE_AUDIT_LIFETIME_CONFIGURATION key, including the null result on a null reply.
     */
    @Override
    public AuditLifetimeConfiguration updateAuditLifetimeConfiguration(AuditLifetimeConfiguration auditLifetimeConfiguration)
            throws AuditTrailServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.UPDATE_AUDIT_LIFETIME_CONFIGURATION,
                    new Object[] { super.getSessionIdOrXML(),
                            auditTrailConverter.convertAuditLifetimeConfiguration(auditLifetimeConfiguration) });
            return returnValue == null ? null : auditTrailConverter.convertAuditLifetimeConfiguration(returnValue);
        } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The flags are boxed so they can travel inside the Object array. For example, forArchival
     * true and forDeletion false send [sessionIdOrXML, id, TRUE, FALSE]. Any reply is ignored.
     */
    public void resetExecutionDateForLifetimeProcessing(String auditLifetimeConfigurationId, boolean forArchival, boolean forDeletion)
            throws AuditTrailServiceException {
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.RESET_EXECUTION_DATE_FOR_LIFETIME_PROCESSING,
                    new Object[] { super.getSessionIdOrXML(), auditLifetimeConfigurationId, Boolean.valueOf(forArchival),
                            Boolean.valueOf(forDeletion) });
        } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The configuration id is sent as a plain string, with no converter involved. The result is
     * whatever boolean the server sends back.
     */
    public boolean deleteAuditLifetimeConfiguration(String auditLifetimeConfigurationId) throws AuditTrailServiceException {
        try {
            // The reply is unboxed directly, so a null reply raises NullPointerException. This
            // catch takes only ServerException, so that exception propagates unwrapped.
            return
                    ((Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(
                            AuditTrailManagementServiceMapping.DELETE_AUDIT_LIFETIME_CONFIGURATION,
                            new Object[] { super.getSessionIdOrXML(), auditLifetimeConfigurationId })).booleanValue();
        } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Same unboxing pattern as deleteAuditLifetimeConfiguration. A null or non-Boolean reply
     * raises a runtime exception that the ServerException-only catch does not wrap.
     */
    public boolean isValidLifetimeDocumentType(String documentTypeId) throws AuditTrailServiceException {
        try {
            return ((Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.IS_VALID_LIFETIME_DOCUMENT_TYPE,
                    new Object[] { super.getSessionIdOrXML(), documentTypeId }))
                    .booleanValue();
        } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Unlike the methods above, this one catches every Exception. A cast failure or converter
     * error therefore reaches the caller as a service exception too.
     */
    public List<DocumentType> findAllLifetimeDocumentTypes()
            throws AuditTrailServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.FIND_ALL_LIFETIME_DOCUMENT_TYPES,
                    new Object[] { getSessionIdOrXML() });

            // A null reply yields null, not an empty list.
            List<DocumentType> retVal = null;

            if (returnValue != null) {
                // The reply must be an Object[]; any other type fails the cast and is wrapped by
                // the catch.
                retVal = schemaConverter.convertDocumentTypes((Object[]) returnValue);
            }

            return retVal;

        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * No try block is needed here, because failure handling is left to the inherited helper.
     */
    public Set<String> findAllLifetimeDocumentTypeIds() throws AuditTrailServiceException {
        // This delegates to the inherited id lookup, passing the lifetime document type mapping
        // key.
        return findAllIdsByServiceMethod(AuditTrailManagementServiceMapping.FIND_ALL_LIFETIME_DOCUMENT_TYPE_IDS);
    }

    /**
     * Fire-and-forget call that ignores the reply. Any exception, not only ServerException, is
     * wrapped.
     */
    public void prepareLifetimeDocumentType(String documentTypeId) throws AuditTrailServiceException {
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.PREPARE_LIFETIME_DOCUMENT_TYPE,
                    new Object[] { getSessionIdOrXML(), documentTypeId });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Same flow as findAllLifetimeDocumentTypes, but the Object array reply goes to the schema
     * converter's attribute definition method.
     */
    public List<AttributeDefinition> findAllLifetimeAttributeDefinitions() throws AuditTrailServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.FIND_ALL_LIFETIME_ATTRIBUTE_DEFINITIONS,
                    new Object[] { getSessionIdOrXML() });

            List<AttributeDefinition> retVal = null;

            if (returnValue != null) {
                // A non-array reply fails this cast, and the broad catch below wraps the failure.
                retVal = schemaConverter.convertAttributeDefinitions((Object[]) returnValue);
            }

            return retVal;

        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Eligible source repositories for lifetime processing. The result is a Set built from the
     * converter's output rather than the converter's own collection.
     */
    public Set<ContentRepository> findAllEligibleLifetimeSourceContentRepositories() throws AuditTrailServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.FIND_ALL_ELIGIBLE_LIFETIME_SOURCE_CONTENT_REPOSITORIES,
                    new Object[] { getSessionIdOrXML() });

            Set<ContentRepository> retVal = null;

            if (returnValue != null) {
                // The converted repositories are copied into a HashSet, so entries that are equal
                // collapse into one. A null reply still yields null.
                retVal = new HashSet<ContentRepository>(
                        storageConverter.convertContentRepositories((Object[]) returnValue));
            }

            return retVal;

        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Mirror of the source repository lookup, differing only in the TARGET mapping key.
     */
    public Set<ContentRepository> findAllEligibleLifetimeTargetContentRepositories() throws AuditTrailServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.FIND_ALL_ELIGIBLE_LIFETIME_TARGET_CONTENT_REPOSITORIES,
                    new Object[] { getSessionIdOrXML() });

            Set<ContentRepository> retVal = null;

            if (returnValue != null) {
                retVal = new HashSet<ContentRepository>(
                        storageConverter.convertContentRepositories((Object[]) returnValue));
            }

            return retVal;

        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Because the catch takes every Exception, a reply that is not the server-side enum type fails
     * the cast and still reaches the caller wrapped.
     */
    public AuditDeletionStatus getAuditDeletionStatusForGlobalTable() throws AuditTrailServiceException {
        try {
            Object s = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.GET_AUDIT_DELETION_STATUS_FOR_GLOBAL_TABLE,
                    new Object[] { getSessionIdOrXML() });
            // The reply is cast to the server-side AuditDeletionStatus and mapped through
            // CommonUtils.safeValueOf to the client enum of the same name.
            return CommonUtils.safeValueOf(AuditDeletionStatus.class,
                    (com.sytavia.sedna.base.repository.AuditDeletionStatus) s);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The reverse of the getter: the client enum is mapped to the server-side AuditDeletionStatus
     * before sending, and the reply is ignored.
     */
    public void setAuditDeletionStatusForGlobalTable(AuditDeletionStatus status) throws AuditTrailServiceException {
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.SET_AUDIT_DELETION_STATUS_FOR_GLOBAL_TABLE,
                    new Object[] { getSessionIdOrXML(),
                            CommonUtils.safeValueOf(com.sytavia.sedna.base.repository.AuditDeletionStatus.class, status) });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * There is no throws clause, yet the wrapped exception still propagates, so the service
     * exception type compiles as unchecked.
     */
    public AuditBlackWhiteListConfig getBlackWhiteListConfig() {
        // The reply goes straight to the converter with no cast, so the converter receives
        // whatever object the server returned.
        try {
            Object o = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.GET_BLACK_WHITE_LIST_CONFIG,
                    new Object[] { getSessionIdOrXML() });
            // The reply reaches the converter without a null check, so the converter decides what
            // a null reply becomes.
            return auditTrailConverter.convertAuditBlackWhiteListConfig(o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The same converter method name serves the outgoing direction here, turning the model config
     * into the form sent to the server. The reply is ignored.
     */
    public void setBlackWhiteListConfig(AuditBlackWhiteListConfig config) {
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.SET_BLACK_WHITE_LIST_CONFIG,
                    new Object[] { getSessionIdOrXML(), auditTrailConverter.convertAuditBlackWhiteListConfig(config) });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Both list ids are sent as plain strings, with no conversion.
     */
    public boolean isBlackWhitelistValid(String blacklistId, String whitelistId) {
        try {
            // Auto-unboxing turns a null reply into NullPointerException, which the catch below
            // wraps like any other failure.
            return (Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(
                    AuditTrailManagementServiceMapping.IS_BLACK_WHITELIST_VALID,
                    new Object[] { getSessionIdOrXML(), blacklistId, whitelistId });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The three converters must be injected before this runs, or the calls below throw
     * NullPointerException. The base session is set first, and then each converter gets the same
     * session.
     */
    @Override
    public void setSession(SEDNASessionBean session) {
        super.setSession(session);
        auditTrailConverter.setSession(session);
        schemaConverter.setSession(session);
        storageConverter.setSession(session);
    }

    @Override
    protected Log getLogger() {
        return LOG;
    }

    /**
     * Must be called before setSession, which dereferences this field.
     */
    public void setAuditTrailConverter(AuditTrailConverter auditTrailConverter) {
        this.auditTrailConverter = auditTrailConverter;
    }

    public AuditTrailConverter getAuditTrailConverter() {
        return auditTrailConverter;
    }

    public SchemaConverter getSchemaConverter() {
        return schemaConverter;
    }

    /**
     * Must be set before setSession, for the same reason as the audit trail converter.
     */
    public void setSchemaConverter(SchemaConverter schemaConverter) {
        this.schemaConverter = schemaConverter;
    }

    public StorageConverter getStorageConverter() {
        return storageConverter;
    }

    /**
     * Must be set before setSession. Only the repository lookups read it.
     */
    public void setStorageConverter(StorageConverter storageConverter) {
        this.storageConverter = storageConverter;
    }

}
