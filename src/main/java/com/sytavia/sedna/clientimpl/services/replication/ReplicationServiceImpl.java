/*
 * Client-side replication service that turns each public call into a remote invocation through the
 * session's communication handler, always passing getSessionIdOrXML() as the first argument. Raw
 * server results go to one of three injected converters (replication, storage or document), and
 * any exception inside a method's try block is rethrown through logAndCreateServiceException.
 * Several methods first check the session's server version and return an empty list, null, 0 or
 * false when the check fails, without calling the server. The callback-taking methods instead
 * configure a background task, call its init and submit it to the task executor, returning before
 * the work is done.
 */
package com.sytavia.sedna.clientimpl.services.replication;

import static com.sytavia.sedna.clientimpl.comm.mapping.ReplicationServiceMapping.*;
import static de.sytavia.doxis4.commons.utils.CommonUtils.safeValueOf;
import static de.sytavia.sst.shared.collections.SERCollectionUtils.newHashSet;

import com.sytavia.sedna.client.exception.ClientException;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.DeleteLocatorsSystemStatusItem;
import com.sytavia.sedna.client.model.DeletionRuleCount;
import com.sytavia.sedna.client.model.DeletionStatistics;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.IntegrityReport;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.ReplicationRule;
import com.sytavia.sedna.client.model.ReplicationRuleCreationResult;
import com.sytavia.sedna.client.model.ReplicationRuleType;
import com.sytavia.sedna.client.model.ReplicationSearchDateEnum;
import com.sytavia.sedna.client.model.ReplicationStatistics;
import com.sytavia.sedna.client.model.ReplicationStatus;
import com.sytavia.sedna.client.model.StorageLocatorTimeRange;
import com.sytavia.sedna.client.replicationservice.AsyncReplicationTaskCallback;
import com.sytavia.sedna.client.replicationservice.CreateReplicationRulesCallback;
import com.sytavia.sedna.client.replicationservice.ReplicationServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAll;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllIds;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.ReplicationRuleCreationResultImpl;
import com.sytavia.sedna.clientimpl.model.converter.DocumentConverter;
import com.sytavia.sedna.clientimpl.model.converter.ReplicationConverter;
import com.sytavia.sedna.clientimpl.model.converter.StorageConverter;
import com.sytavia.sedna.clientimpl.services.replication.DeletionRulesBackgroundTask.TaskType;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;
import com.sytavia.sedna.services.replication.ReplicationErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionReplicationPolicyData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Replication service implementation.
 */
public class ReplicationServiceImpl extends AbstractReplicationServiceImpl implements ReplicationServiceInt {

    /**
     * Shared logger, returned from getLogger and handed to CreateReplicationRulesBackgroundTask,
     * so the base class and that task log under this class.
     */
    private static final Log LOG = LogFactory.getLog(ReplicationServiceImpl.class);

    /**
     * Passed as the timeout argument to the remote calls that can run long (statistics, integrity
     * report, time ranges, rule creation, deletions); all other calls use the invokeRemoteMethod
     * overload without a timeout.
     */
    private static final int XXL_SOCKET_TIMEOUT = 3600;

    /**
     * The three converters are injected through the setters below and hold no state of their own
     * here; each one is also given the session in setSession.
     */
    private StorageConverter storageConverter;
    private ReplicationConverter replicationConverter;
    private DocumentConverter documentConverter;

    public DocumentConverter getDocumentConverter() {
        return documentConverter;
    }

    public void setDocumentConverter(DocumentConverter documentConverter) {
        this.documentConverter = documentConverter;
    }

    public StorageConverter getStorageConverter() {
        return storageConverter;
    }

    public void setStorageConverter(StorageConverter storageConverter) {
        this.storageConverter = storageConverter;
    }

    public ReplicationConverter getReplicationConverter() {
        return replicationConverter;
    }

    public void setReplicationConverter(ReplicationConverter replicationConverter) {
        this.replicationConverter = replicationConverter;
    }

    /**
     * All three converters must already be injected before the session is set, because each one is
     * dereferenced here to receive the same session; a missing converter throws a
     * NullPointerException at this point.
     */
    @Override
    public void setSession(SEDNASessionBean session) {
        super.setSession(session);
        replicationConverter.setSession(session);
        storageConverter.setSession(session);
        documentConverter.setSession(session);
    }

    /**
     * Results are cached through the FindAll handler; a null raw result is passed through as null,
     * not as an empty list.
     */
    @Cache(handler = FindAll.class)
    @Override
    public List<ReplicationPolicy> findAllReplicationPolicies() throws ReplicationServiceException {
        try {
            // The server returns an array of policy objects, which is cast to Object[] before
            // conversion; a result of any other type fails the cast and is wrapped like any other
            // error.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(FINDALLREPLICATIONPOLICIES, new Object[] { getSessionIdOrXML() });
            return (returnValue != null ? replicationConverter.convertReplicationPolicies((Object[]) returnValue) : null);
        } catch (Exception e) {
            // Every exception raised in the try block, including cast and conversion failures,
            // leaves the method as the service exception built here.
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public List<ReplicationPolicy> findReplicationPoliciesByRuleType(ReplicationRuleType replicationRuleType) throws ReplicationServiceException {
        try {
            // The rule type is sent as its constant name, so a null replicationRuleType throws
            // inside the try and reaches the caller as a service exception.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(FINDREPLICATIONPOLICYBYRULETYPE,
                    new Object[] { getSessionIdOrXML(), replicationRuleType.name() });
            return (returnValue != null ? replicationConverter.convertReplicationPolicies((Object[]) returnValue) : null);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Finds ReplicationPolicy by Id.
     * 
     * @param replicationPolicyId
     *            Id of the ReplicationPolicy to be found.
     * @return Requested ReplicationPolicy or null, if it cannot be found.
     */
    @Override
    public ReplicationPolicy findReplicationPolicy(String replicationPolicyId) throws ReplicationServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(FINDREPLICATIONPOLICY,
                    new Object[] { getSessionIdOrXML(), replicationPolicyId });
            return (returnValue != null ? replicationConverter.convertReplicationPolicy(returnValue) : null);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Finds ReplicationRules.
     * 
     * @param contentRepositoryId
     *            ID of the ContentRepository.
     * @param replicationPolicyId
     *            ID of the ReplicationPolicy.
     * @param replicationStatus
     *            status of the ReplicationRules at any point of time.
     * @param offset
     *            number of ReplicationRules to be skipped (for paging).
     * @param limit
     *            maximal number of ReplicationRules to be returned (for paging).
     * @param searchDateEnum
     *            Defines if the StartDate/EndDate is used for activationDate of documentVersionInstance, or the startReplicationDate of the replicationRule.
     * @param startDate
     *            Beginning of a period. Can be null for no beginning.
     * @param endDate
     *            End of a period. Can be null for no end.
     * @return Requested ReplicationRules or null, if they cannot be found.
     */
    @Override
    public List<ReplicationRule> findReplicationRules(String contentRepositoryId, String replicationPolicyId, ReplicationStatus replicationStatus, int offset,
            int limit, ReplicationSearchDateEnum searchDateEnum, Date startDate, Date endDate) throws ReplicationServiceException {
        try {
            // A null status stays null and is sent as null; otherwise the client constant is
            // mapped by name, so both enums must share constant names or valueOf throws
            // IllegalArgumentException, which the catch block wraps.
            com.sytavia.sedna.base.replication.ReplicationStatus serverReplicationStatus = null;
            if (replicationStatus != null) {
                serverReplicationStatus = com.sytavia.sedna.base.replication.ReplicationStatus.valueOf(replicationStatus.name());
            }
            // When searchDateEnum is null the search falls back to ACTIVATION_DATE; a non-null
            // value is mapped by name, as with the status.
            com.sytavia.sedna.base.replication.ReplicationSearchDateEnum serverSearchDateEnum = com.sytavia.sedna.base.replication.ReplicationSearchDateEnum.ACTIVATION_DATE;
            if (searchDateEnum != null) {
                serverSearchDateEnum = com.sytavia.sedna.base.replication.ReplicationSearchDateEnum.valueOf(searchDateEnum.name());
            }
            // Argument order must match what FINDREPLICATIONRULES2 expects on the server; offset
            // and limit are autoboxed, and null start or end dates are passed unchanged.
            Object returnValue = getSession()
                    .getCommunicationHandler()
                    .invokeRemoteMethod(
                            FINDREPLICATIONRULES2,
                            new Object[] { getSessionIdOrXML(), contentRepositoryId, replicationPolicyId, serverReplicationStatus, offset, limit,
                                    serverSearchDateEnum, startDate, endDate });
            return (returnValue != null ? replicationConverter.convertReplicationRules((Object[]) returnValue) : null);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Updates ReplicationRule.
     * 
     * @param replicationRule
     *            ReplicationRule.
     * @return Updated ReplicationRule.
     */
    @Override
    public ReplicationRule updateReplicationRule(ReplicationRule replicationRule) throws ReplicationServiceException {
        try {
            // Only the rule's DTO is sent; the rule the server returns is converted and returned,
            // so callers should use the return value, not the argument.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(UPDATEREPLICATIONRULE, new Object[] { getSessionIdOrXML(), replicationRule.getDTO() });
            return (returnValue != null ? replicationConverter.convertReplicationRule(returnValue) : null);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public void deleteReplicationRule(ReplicationRule replicationRule) throws ReplicationServiceException {
        try {
            // No result is read; a failed delete shows up only as a service exception.
            getSession().getCommunicationHandler().invokeRemoteMethod(DELETEREPLICATIONRULE, new Object[] { getSessionIdOrXML(), replicationRule.getDTO() });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public ReplicationRule findReplicationRule(String contentRepositoryId, Date documentVersionInstanceDate, String replicationRuleId, String replicationPolicyId)
            throws ReplicationServiceException {
        try {
            // Besides the rule and policy ids, the lookup also sends the document version instance
            // date and the content repository id.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(FINDREPLICATIONRULE2,
                    new Object[] { getSessionIdOrXML(), contentRepositoryId, documentVersionInstanceDate, replicationRuleId, replicationPolicyId });
            return (returnValue != null ? replicationConverter.convertReplicationRule(returnValue) : null);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Find Document for ReplicationRule
     * 
     * @param replicationRule
     *            Source ReplicationRule.
     * @return Requested Document or null, if it cannot be found.
     */
    @Override
    public Document findDocumentForReplicationRule(ReplicationRule replicationRule) throws ReplicationServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler()
                    .invokeRemoteMethod(FINDDOCUMENTFORREPLICATIONRULE, new Object[] { getSessionIdOrXML(), replicationRule.getDTO() });
            // Stays null when the server returns nothing, so a missing document yields null
            // instead of a converter call.
            Document document = null;
            if (returnValue != null) {
                document = documentConverter.convertDocument(returnValue);
            }
            return document;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public ReplicationStatistics getReplicationStatisticsForContentRepository(ContentRepository contentRepository, ReplicationPolicy replicationPolicy,
            ReplicationSearchDateEnum searchDateEnum, Date startDate, Date endDate) throws ReplicationServiceException {
        try {
            // A null policy is sent as a null id instead of being rejected; contentRepository, by
            // contrast, must be non-null because its id is read unguarded.
            String replicationPolicyId = replicationPolicy != null ? replicationPolicy.getSednaId() : null;

            // Same defaulting as findReplicationRules: null searchDateEnum means ACTIVATION_DATE.
            com.sytavia.sedna.base.replication.ReplicationSearchDateEnum serverSearchDateEnum = com.sytavia.sedna.base.replication.ReplicationSearchDateEnum.ACTIVATION_DATE;
            if (searchDateEnum != null) {
                serverSearchDateEnum = com.sytavia.sedna.base.replication.ReplicationSearchDateEnum.valueOf(searchDateEnum.name());
            }
            Object returnValue = getSession()
                    .getCommunicationHandler()
                    .invokeRemoteMethod(GETREPLICATIONSTATISTICSFORCONTENTREPOSITORY2, XXL_SOCKET_TIMEOUT,
                            new Object[] { getSessionIdOrXML(), contentRepository.getSednaId(), replicationPolicyId, serverSearchDateEnum, startDate,
                                    endDate });
            // There is no null check here, so whatever the server returns, null included, goes
            // straight to the converter.
            return replicationConverter.convertReplicationStatistics(returnValue);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public IntegrityReport getIntegrityReport(ReplicationPolicy replicationPolicy, Date startDate, Date endDate) throws ReplicationServiceException {
        try {
            // As with the statistics call, a null policy becomes a null id and the raw result is
            // converted without a null check.
            String replicationPolicyId = replicationPolicy != null ? replicationPolicy.getSednaId() : null;
            Object returnValue = getSession()
                    .getCommunicationHandler()
                    .invokeRemoteMethod(GETINTEGRITYREPORT, XXL_SOCKET_TIMEOUT, new Object[] { getSessionIdOrXML(), replicationPolicyId, startDate, endDate });
            return replicationConverter.covertIntegrityReport(returnValue);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public int restartAllFailedReplicationRules(ContentRepository contentRepository, ReplicationPolicy replicationPolicy, Date startDate, Date endDate)
            throws ReplicationServiceException {
        try {
            String replicationPolicyId = replicationPolicy != null ? replicationPolicy.getSednaId() : null;
            Object returnValue = getSession()
                    .getCommunicationHandler()
                    .invokeRemoteMethod(RESTARTALLFAILEDREPLICATIONRULES,
                            new Object[] { getSessionIdOrXML(), contentRepository.getSednaId(), replicationPolicyId, startDate, endDate });
            // A null or non-Integer result is reported as 0 restarted rules instead of raising an
            // error.
            if (!(returnValue instanceof Integer)) {
                return 0;
            }
            return (Integer) returnValue;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public Date getLastProcessingDate(ReplicationPolicy replicationPolicy) throws ReplicationServiceException {
        try {
            // replicationPolicy must be non-null; any result that is not a Date, including null,
            // makes the method return null.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(GETLASTPROCESSINGDATE, new Object[] { getSessionIdOrXML(), replicationPolicy.getSednaId() });
            if (!(returnValue instanceof Date)) {
                return null;
            }
            return (Date) returnValue;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public List<StorageLocatorTimeRange> getStorageLocatorTimeRangePackagesForDeletion(List<String> dataStoreIds, Partition partition, int maximalPackageSize, Date startInstanceDate,
            Date endInstanceDate) throws ReplicationServiceException {
        try {
            // The guard keeps the message from being built when debug logging is off; note that
            // partition is dereferenced both here and in the remote call.
            if (LOG.isDebugEnabled()) {
                LOG.debug("querying time ranges for deletion: content repository " + partition.getContentRepositoryId() +
                          ", partition " + partition.getSednaId() + ", datastores [" + idListToString(dataStoreIds) +
                          "], max size: " + maximalPackageSize +
                          ", start " + DateTimeFormat.format(startInstanceDate) +
                          ", end " + DateTimeFormat.format(endInstanceDate));
            }
            // The data store id list is sent as given; the converter turns the result into
            // time-range objects, each bounded by a min and max date.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(GETSTORAGELOCATORTIMERANGEPACKAGESFORDELETION, XXL_SOCKET_TIMEOUT,
                    new Object[] { getSessionIdOrXML(), dataStoreIds, partition.getSednaId(), maximalPackageSize, startInstanceDate, endInstanceDate });
            // time range list contains pairs of dates that represents min and max dates that specify the time range scope
            List<StorageLocatorTimeRange> resultList = replicationConverter.convertStorageLocatorTimeRanges(returnValue);
            if (LOG.isDebugEnabled()) {
                // The message starts with the count, for example "2 time ranges found", followed
                // by each range prefixed with two spaces and ended with a newline.
                StringBuilder sb = new StringBuilder(Integer.toString(resultList.size()));
                sb.append(" time ranges found");
                for (StorageLocatorTimeRange timeRange : resultList) {
                    sb.append("  ").append(timeRange).append('\n');
                }
                LOG.debug(sb.toString());
            }
            return resultList;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Joins ids with ", " and no leading separator, for example ["a", "b"] gives "a, b"; the first
     * flag suppresses the separator before the first id, and a null list throws.
     */
    private String idListToString(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String id: ids) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append(id);
        }

        return sb.toString();
    }

    @Override
    public List<StorageLocatorTimeRange> getStorageLocatorTimeRangePackagesForReplication(ReplicationPolicy replicationPolicy, Partition partition, Date startInstanceDate,
            Date endInstanceDate) throws ReplicationServiceException {
        try {
            // Policy and partition are dereferenced for the log and again for the call, so both
            // must be non-null.
            if (LOG.isDebugEnabled()) {
                LOG.debug("querying time ranges for replication [policy: " + replicationPolicy.getSednaId() +
                                ", partition: " + partition.getSednaId() +
                                ", start:" + DateTimeFormat.format(startInstanceDate) +
                                ", end: " + DateTimeFormat.format(endInstanceDate) + ']');
            }
            // Unlike the deletion variant, the scope here is given by the replication policy id,
            // not by a list of data store ids.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(GETSTORAGELOCATORTIMERANGEPACKAGESFORREPLICATION, XXL_SOCKET_TIMEOUT, new Object[] {
                    getSessionIdOrXML(), replicationPolicy.getSednaId(), partition.getSednaId(), startInstanceDate, endInstanceDate });
            // time range list contains pairs of dates that represents min and max dates that specify the time range scope
            List<StorageLocatorTimeRange> resultList = replicationConverter.convertStorageLocatorTimeRanges(returnValue);
            if (LOG.isDebugEnabled()) {
                StringBuilder sb = new StringBuilder(Integer.toString(resultList.size()));
                sb.append(" time ranges found");
                for (StorageLocatorTimeRange timeRange : resultList) {
                    sb.append("  ").append(timeRange).append('\n');
                }
                LOG.debug(sb.toString());
            }
            return resultList;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Supplies this class's logger to the base class so that logAndCreateServiceException logs
     * under it.
     */
    @Override
    protected Log getLogger() {
        return LOG;
    }

    /**
     * Runs the task's init on the caller's thread, so setup failures surface here as service
     * exceptions before anything is submitted. The count is read right after submission, while the
     * task may still be running.
     */
    @Override
    public int createReplicationRulesForExistingStorageLocators(ReplicationPolicy replicationPolicy, boolean ignoreDelay, Date startDate, Date endDate,
            CreateReplicationRulesCallback callback) throws ReplicationServiceException {
        try {
            CreateReplicationRulesBackgroundTask backgroundTask = new CreateReplicationRulesBackgroundTask(getSession(), LOG, callback, replicationPolicy, startDate, endDate,
                    ignoreDelay);
            backgroundTask.init();
            getTaskExecutor().submit(backgroundTask);
            return backgroundTask.getCreatedReplicationRules();
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Synchronous variant: creates rules for one partition and reports the count together with
     * whether the simplified statement was used.
     */
    @Override
    public ReplicationRuleCreationResult createReplicationRulesForExistingStorageLocators(ReplicationPolicy replicationPolicy,
                                                                                          Partition partition,
                                                                                          boolean ignoreDelay,
                                                                                          Date startDate,
                                                                                          Date endDate,
                                                                                          boolean useSimplifiedStatement) throws ReplicationServiceException {

        if (LOG.isDebugEnabled()) {
            LOG.debug("creating replication rules [policy: " + replicationPolicy.getSednaId() +
                            ", partition: " + partition.getSednaId() +
                            ", start: " + DateTimeFormat.format(startDate) +
                            ", end: " + DateTimeFormat.format(endDate) + ']');
        }

        // Both checks run outside the try block, so these IllegalArgumentExceptions reach the
        // caller directly instead of being wrapped as service exceptions.
        if (replicationPolicy.getRuleType() == ReplicationRuleType.CONDITIONAL_ILM) {
            throw new IllegalArgumentException("This method is not supported for replication policies of type CONDITIONAL_ILM.");
        }

        // Only synchronous EXTERNAL_REPLIC policies are rejected; asynchronous ones of that type
        // continue to the rule creation below.
        if (replicationPolicy.getRuleType() == ReplicationRuleType.EXTERNAL_REPLIC && replicationPolicy.isSynchronous()) {
            throw new IllegalArgumentException("This method is not supported for synchronous replication policies of type EXTERNAL_REPLIC.");
        }

        try {
            ReplicationRuleCreationResult replicationRuleCreationResult = new ReplicationRuleCreationResultImpl();
            int count;
            // May cost up to two existence checks on the server before the creation call; see
            // isUseSimplifiedStatement for how the choice is made.
            if (isUseSimplifiedStatement(replicationPolicy, partition, startDate, endDate, useSimplifiedStatement)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("using simplified statement");
                }
                // All three remote calls take the same arguments except the boolean after
                // ignoreDelay, which is true for the simplified statement and false for the
                // complex one.
                try {
                    //execute simplified statement
                    count = (Integer) getSession().getCommunicationHandler().invokeRemoteMethod(CREATE_REPLICATION_RULES_FOR_EXISTING_STORAGE_LOCATORS, XXL_SOCKET_TIMEOUT,
                            new Object[]{getSessionIdOrXML(), partition.getSednaId(), replicationPolicy.getSednaId(),
                                    ignoreDelay, true, startDate, endDate});
                    replicationRuleCreationResult.setCount(count);
                    replicationRuleCreationResult.setSimplifiedStatementUsed(true);
                } catch (ClientException e) {
                    // Only these two error codes trigger the fallback; any other ClientException
                    // is rethrown and then wrapped by the outer catch.
                    if (!ReplicationErrorCode.SIMPLIFIED_STATEMENT_NOT_POSSIBLE.equals(e.getErrorCode()) &&
                            !ReplicationErrorCode.UNIQUE_CONSTRAINT_VIOLATION_IN_SIMPLIFIED_STATEMENT.equals(e.getErrorCode())) {
                        throw e;
                    }
                    //it was expected that the simplified statement does not work
                    //fall to complex statement
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("simplified statement failed, retrying with complex statement");
                    }
                    // The retry runs inside the catch block, so if it also fails the outer catch
                    // wraps that exception and the first failure is not reported.
                    count = (Integer) getSession().getCommunicationHandler().invokeRemoteMethod(CREATE_REPLICATION_RULES_FOR_EXISTING_STORAGE_LOCATORS, XXL_SOCKET_TIMEOUT,
                            new Object[] { getSessionIdOrXML(), partition.getSednaId(), replicationPolicy.getSednaId(),
                                    ignoreDelay, false, startDate, endDate });
                    replicationRuleCreationResult.setCount(count);
                    replicationRuleCreationResult.setSimplifiedStatementUsed(false);
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("using complex statement");
                }
                //don't try the simplified statement
                count = (Integer) getSession().getCommunicationHandler().invokeRemoteMethod(CREATE_REPLICATION_RULES_FOR_EXISTING_STORAGE_LOCATORS, XXL_SOCKET_TIMEOUT,
                        new Object[] { getSessionIdOrXML(), partition.getSednaId(), replicationPolicy.getSednaId(),
                                ignoreDelay, false, startDate, endDate });
                // The result records false here, so callers can tell the simplified statement was
                // not attempted or did not succeed.
                replicationRuleCreationResult.setCount(count);
                replicationRuleCreationResult.setSimplifiedStatementUsed(false);
            }
            if (LOG.isDebugEnabled()) {
                // count always holds the value from whichever branch ran, since every branch
                // assigns it before reaching this point.
                LOG.debug(count + " replication rules created");
            }
            return replicationRuleCreationResult;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Returns true only when the simplified statement was requested and either the target data
     * store has no storage locators in the range, or the rule type is not ILM and the source data
     * store has none. For example, with a request made, a non-empty target and an ILM policy, the
     * result is false. With a non-empty target, a non-ILM policy and an empty source, it is true.
     */
    private boolean isUseSimplifiedStatement(ReplicationPolicy replicationPolicy,
                                             Partition partition,
                                             Date startDate,
                                             Date endDate,
                                             boolean requestedUseSimplifiedStatement) throws ReplicationServiceException {
        if (!requestedUseSimplifiedStatement) {
            //no chance to use simplified statement if it was not requested
            return false;
        }
        //if the target data store has no storage locators in the time range, the simplified statement can be used
        boolean emptyTarget = !isStorageLocatorExistingInTimerange(replicationPolicy.getTargetDataStoreId(),
                                                                   partition.getSednaId(),
                                                                   startDate,
                                                                   endDate);
        // Short-circuit evaluation skips the source lookup whenever the target is empty or the
        // rule type is ILM, saving one remote call.
        return emptyTarget || (replicationPolicy.getRuleType() != ReplicationRuleType.ILM &&
                !isStorageLocatorExistingInTimerange(replicationPolicy.getSourceDataStoreId(),
                                                     partition.getSednaId(),
                                                     startDate,
                                                     endDate));
    }

    @Override
    public Map<String, Date[]> getStartEndDateForReplication(ReplicationPolicy replicationPolicy, Date startDate, Date endDate)
            throws ReplicationServiceException {
        try {
            // The server's start and end dates are converted into a map from String keys to Date
            // arrays; the map's contents come from the converter.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(GETSTARTENDDATEFORREPLICATION, XXL_SOCKET_TIMEOUT,
                    new Object[] { getSessionIdOrXML(), replicationPolicy.getSednaId(), startDate, endDate });
            return replicationConverter.convertStartEndDates(returnValue);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public List<Partition> findPartitionsForTimeFrame(ContentRepository contentRepository, Date start, Date end) throws ReplicationServiceException {
        try {
            // Stays null when the server returns nothing; otherwise the result is cast to Object[]
            // for the storage converter.
            List<Partition> resultSet = null;
            Object result = getSession().getCommunicationHandler().invokeRemoteMethod(FIND_PARTITIONS_FOR_TIMEFRAME,
                    new Object[] { getSessionIdOrXML(), contentRepository.getSednaId(), start, end });
            if (result != null) {
                resultSet = storageConverter.convertPartitions((Object[]) result);
            }
            return resultSet;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public int countStorageLocatorsOnDatastore(String dataStoreId) throws ReplicationServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(COUNTSTORAGELOCATORSONDATASTORE, XXL_SOCKET_TIMEOUT,
                    new Object[] { getSessionIdOrXML(), dataStoreId });
            // A null or non-Integer result counts as 0.
            if (!(returnValue instanceof Integer)) {
                return 0;
            }
            return (Integer) returnValue;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public List<DataStore> findClearableDataStores() throws ReplicationServiceException {
        try {
            List<DataStore> dataStores = null;
            // Null is returned, not an empty list, when the server returns nothing.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(FINDCLEARABLEDATASTORES, new Object[] { getSessionIdOrXML() });
            if (returnValue != null) {
                dataStores = storageConverter.convertDataStores((Object[]) returnValue);
            }
            return dataStores;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public int deleteStorageLocators(String contentRepositoryId, String dataStoreId, String partitionId, Date startDate, Date endDate, List<String> recoveryDatastoreIds, int maxRows)
            throws ReplicationServiceException {
        try {
            // The result is cast to Integer and unboxed, so a null or non-Integer result throws
            // inside the try and becomes a service exception; maxRows is passed through to the
            // server as given.
            return (Integer) getSession().getCommunicationHandler().invokeRemoteMethod(DELETESTORAGELOCATORS, XXL_SOCKET_TIMEOUT,
                    new Object[] { getSessionIdOrXML(), contentRepositoryId, dataStoreId, partitionId, startDate, endDate, recoveryDatastoreIds, maxRows });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public void deleteStorageLocators(String dataStoreId, String recoveryDataStoreId, Date startDate, Date endDate, AsyncReplicationTaskCallback callBack) throws ReplicationServiceException {
        try {
            // The asynchronous overload returns nothing; the task is configured through setters,
            // initialised on the caller's thread and then submitted, and it reports through the
            // callback.
            DeleteStorageLocatorsBackgroundTask deleteStorageLocators = new DeleteStorageLocatorsBackgroundTask();
            deleteStorageLocators.setSession(getSession());
            deleteStorageLocators.setDataStoreId(dataStoreId);
            deleteStorageLocators.setRecoveryDataStoreId(recoveryDataStoreId);
            deleteStorageLocators.setStartDate(startDate);
            deleteStorageLocators.setEndDate(endDate);
            deleteStorageLocators.setCallBack(callBack);
            deleteStorageLocators.init();
            getTaskExecutor().submit(deleteStorageLocators);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public void deleteStorageLocator(String contentRepositoryId, String dataStoreId, String contentObjectId, String annotationLayerId, Date creationDate, List<String> recoveryDatastoreIds) throws ReplicationServiceException {
        try {
            // Identifies one storage locator by repository, data store, content object, annotation
            // layer and creation date; the recovery data store ids are passed through unchanged.
            getSession().getCommunicationHandler().invokeRemoteMethod(DELETESTORAGELOCATOR, new Object[] { getSessionIdOrXML(), contentRepositoryId, dataStoreId, contentObjectId, annotationLayerId, creationDate, recoveryDatastoreIds });

        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    @Cache(handler = FindAllIds.class, type = ReplicationPolicy.class)
    public Set<String> findAllReplicationPolicyIds() throws ReplicationServiceException {
        // Cached through the FindAllIds handler with ReplicationPolicy as the cached type; the
        // lookup itself is delegated to the base class helper.
        return findAllIdsByServiceMethod(FIND_ALL_REPLICATION_POLICY_IDS);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(ServiceMethod serviceMethod, Object retVal) {
        // A null raw result yields a null container, not an empty one.
        if (retVal == null) {
            return null;
        }
        // Only FIND_NEWER_REPLICATION_POLICIES is converted here, by unpacking its data into
        // replication policies plus the last deletion date. Every other service method goes to the
        // base class. The cast to the caller's type parameter is unchecked, which is why the
        // warning is suppressed.
        if (Objects.equals(FIND_NEWER_REPLICATION_POLICIES, serviceMethod)) {
            LastDeletionReplicationPolicyData data = (LastDeletionReplicationPolicyData) retVal;
            return (LastDeletionDateContainer<MI>) new LastDeletionDateContainerImpl<ReplicationPolicy>(replicationConverter.convertReplicationPolicies(data.getData()), data.getLastDeletionDate());
        } else {
            return super.createLastDeletionDateContainer(serviceMethod, retVal);
        }
    }

    @Override
    public LastDeletionDateContainer<ReplicationPolicy> findNewerReplicationPolicies(Date modificationDate) throws ReplicationServiceException {
        // Delegates to the base helper with FIND_NEWER_REPLICATION_POLICIES, the service method
        // that createLastDeletionDateContainer above turns into replication policies.
        return findNewerByServiceMethod(FIND_NEWER_REPLICATION_POLICIES, modificationDate);
    }

    @Override
    public boolean isStorageLocatorExistingInTimerange(String dataStoreId, String partitionId, Date startDate, Date endDate) throws ReplicationServiceException {
        try {
            // The result is cast to Boolean and unboxed, so a null answer raises an exception that
            // is wrapped; isUseSimplifiedStatement relies on this check for both data stores.
            return (Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(IS_STORAGE_LOCATOR_EXISTING_IN_TIMERANGE,
                                                                                       new Object[] { getSessionIdOrXML(), dataStoreId, partitionId, startDate, endDate });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public int getStorageLocatorCreationPackageSize() throws ReplicationServiceException {
        try {
            // Unboxed from Integer the same way, so the server must return a number.
            return (Integer) getSession().getCommunicationHandler().invokeRemoteMethod(GET_STORAGE_LOCATOR_CREATION_PACKAGE_SIZE, new Object[] { getSessionIdOrXML() });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public void resetLastModificationDate(String replicationPolicyId) throws ReplicationServiceException {
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(RESET_LAST_MODIFICATION_DATE, new Object[] { getSessionIdOrXML(), replicationPolicyId });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public List<DeleteLocatorsSystemStatusItem> checkPreconditionsForStorageLocatorDeletion(String dataStoreId) throws ReplicationServiceException {
        try {
            // Servers failing the version check get a new, empty mutable list without any remote
            // call.
            final SEDNASessionBean session = getSession();
            if (!session.isServerVersionGreaterOrEqual_2_4_1()) {
                return new ArrayList<>();
            } else {
                Object returnValue = session.getCommunicationHandler().invokeRemoteMethod(CHECK_PRECONDITIONS_FOR_STORAGE_LOCATOR_DELETION,
                                                                                          new Object[] { getSessionIdOrXML(), dataStoreId });
                // The raw result is cast to an unparameterised List for the converter; a non-list
                // result fails the cast and is wrapped.
                return replicationConverter.convertDeleteLocatorsSystemStatusItems((List) returnValue);
            }
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public boolean hasActiveReplicationRules(String replicationPolicyId) throws ReplicationServiceException {
        // The version check runs outside the try block; on servers that fail it the method returns
        // false without asking the server.
        final SEDNASessionBean session = getSession();
        if (!session.isServerVersionGreaterOrEqual_3_1()) {
            return false;
        } else {
            try {
                return (Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(HAS_ACTIVE_REPLICATION_RULES,
                                                                                           new Object[] { getSessionIdOrXML(), replicationPolicyId });
            } catch (Exception e) {
                throw logAndCreateServiceException(e);
            }
        }
    }

    @Override
    public DeletionStatistics getDeletionStatisticsForContentRepository(String contentRepositoryId) throws ReplicationServiceException {
        final SEDNASessionBean session = getSession();
        // Servers failing the version check get null; otherwise the call uses the long timeout and
        // the raw result goes straight to the converter.
        if (!session.isServerVersionGreaterOrEqual_3_2()) {
            return null;
        } else {
            try {
                final Object returnValue = getSession()
                        .getCommunicationHandler()
                        .invokeRemoteMethod(GET_DELETION_STATISTICS_FOR_CONTENT_REPOSITORY,
                                            XXL_SOCKET_TIMEOUT,
                                            new Object[] { getSessionIdOrXML(), contentRepositoryId });
                return replicationConverter.convertDeletionStatistics(returnValue);
            } catch (Exception e) {
                throw logAndCreateServiceException(e);
            }
        }
    }

    @Override
    public int getDeletionRuleDeleteOrRestartPackageSize() throws ReplicationServiceException {
        final SEDNASessionBean session = getSession();
        // Returns 0 on servers failing the version check. The (int) cast unboxes the result, so
        // null throws inside the try and is wrapped.
        if (!session.isServerVersionGreaterOrEqual_3_2()) {
            return 0;
        } else {
            try {
                return (int) getSession().getCommunicationHandler().invokeRemoteMethod(GET_DELETION_RULE_DELETE_OR_RESTART_PACKAGE_SIZE,
                                                                                       new Object[] { getSessionIdOrXML() });
            } catch (Exception e) {
                throw logAndCreateServiceException(e);
            }
        }
    }

    @Override
    public List<DeletionRuleCount> countDeletionRulesForRestart(String contentRepositoryId, Date activationDateFrom, Date activationDateTo, Set<ReplicationStatus> replicationStatusSet,
                                                                Set<String> dataStoreIds, String messagePattern) throws ReplicationServiceException {
        final SEDNASessionBean session = getSession();
        // Returns null rather than an empty list on servers failing the version check.
        if (!session.isServerVersionGreaterOrEqual_3_2()) {
            return null;
        } else {
            try {
                // The client status set is converted by toServerSideStatusSet before sending; data
                // store ids and the message pattern are passed unchanged.
                return replicationConverter.convertDeletionRuleCounts((List) getSession()
                        .getCommunicationHandler()
                        .invokeRemoteMethod(COUNT_DELETION_RULES_FOR_RESTART,
                                new Object[] {getSessionIdOrXML(),
                                              contentRepositoryId,
                                              activationDateFrom,
                                              activationDateTo,
                                              toServerSideStatusSet(replicationStatusSet),
                                              dataStoreIds,
                                              messagePattern} ));
            } catch (Exception e) {
                throw logAndCreateServiceException(e);
            }
        }
    }

    @Override
    public List<DeletionRuleCount> countDeletionRulesForDeletion(String contentRepositoryId, Date activationDateFrom, Date activationDateTo, Set<ReplicationStatus> replicationStatusSet,
                                                                 Set<String> dataStoreIds, String messagePattern) throws ReplicationServiceException {
        final SEDNASessionBean session = getSession();
        if (!session.isServerVersionGreaterOrEqual_3_2()) {
            return null;
        } else {
            try {
                // Same argument layout as the restart count; only the service method differs.
                return replicationConverter.convertDeletionRuleCounts((List) getSession()
                        .getCommunicationHandler()
                        .invokeRemoteMethod(COUNT_DELETION_RULES_FOR_DELETION,
                                new Object[] {getSessionIdOrXML(),
                                              contentRepositoryId,
                                              activationDateFrom,
                                              activationDateTo,
                                              toServerSideStatusSet(replicationStatusSet),
                                              dataStoreIds,
                                              messagePattern} ));
            } catch (Exception e) {
                throw logAndCreateServiceException(e);
            }
        }
    }

    @Override
    public int restartDeletionRules(String partitionId, Date activationDateFrom, Date activationDateTo, Set<ReplicationStatus> replicationStatusSet,
                                    Set<String> dataStoreIds, String messagePattern) throws ReplicationServiceException {
        // Synchronous restart scoped by partition id; it returns the server's count, or 0 on
        // servers failing the version check.
        final SEDNASessionBean session = getSession();
        if (!session.isServerVersionGreaterOrEqual_3_2()) {
            return 0;
        } else {
            try {
                return (int) getSession().getCommunicationHandler().invokeRemoteMethod(RESTART_DELETION_RULES,
                        new Object[] {getSessionIdOrXML(),
                                partitionId,
                                activationDateFrom,
                                activationDateTo,
                                toServerSideStatusSet(replicationStatusSet),
                                dataStoreIds,
                                messagePattern} );
            } catch (Exception e) {
                throw logAndCreateServiceException(e);
            }
        }
    }

    @Override
    public int deleteDeletionRules(String partitionId, Date activationDateFrom, Date activationDateTo, Set<ReplicationStatus> replicationStatusSet,
                                   Set<String> dataStoreIds, String messagePattern) throws ReplicationServiceException {
        // Synchronous delete scoped by partition id, with the same version gate and (int) unboxing
        // as restartDeletionRules.
        final SEDNASessionBean session = getSession();
        if (!session.isServerVersionGreaterOrEqual_3_2()) {
            return 0;
        } else {
            try {
                return (int) getSession().getCommunicationHandler().invokeRemoteMethod(DELETE_DELETION_RULES,
                        new Object[] {getSessionIdOrXML(),
                                      partitionId,
                                      activationDateFrom,
                                      activationDateTo,
                                      toServerSideStatusSet(replicationStatusSet),
                                      dataStoreIds,
                                      messagePattern} );
            } catch (Exception e) {
                throw logAndCreateServiceException(e);
            }
        }
    }

    /**
     * A null input gives an empty set, since CollectionUtils.size treats null as size 0. Otherwise
     * each client status is mapped into the server enum through safeValueOf, and the set is sized
     * to the input to avoid rehashing.
     */
    private Set<com.sytavia.sedna.base.replication.ReplicationStatus> toServerSideStatusSet(final Set<ReplicationStatus> replicationStatusSet) {
        final Set<com.sytavia.sedna.base.replication.ReplicationStatus> statusSet = newHashSet(CollectionUtils.size(replicationStatusSet) );
        if (replicationStatusSet != null) {
            for (ReplicationStatus status : replicationStatusSet) {
                statusSet.add(safeValueOf(com.sytavia.sedna.base.replication.ReplicationStatus.class, status));
            }
        }
        return statusSet;
    }

    /**
     * Asynchronous overload scoped by content repository id instead of partition id; it returns at
     * once and reports through the callback.
     */
    @Override
    public void deleteDeletionRules(String contentRepositoryId, Date activationDateFrom, Date activationDateTo, Set<ReplicationStatus> replicationStatus, Set<String> dataStoreIds,
                                    String messageLikeSearch, AsyncReplicationTaskCallback callBack) throws ReplicationServiceException {
        handleDeletionRules(TaskType.DELETE, contentRepositoryId, activationDateFrom, activationDateTo, replicationStatus, dataStoreIds, messageLikeSearch, callBack);
    }

    @Override
    public void restartDeletionRules(String contentRepositoryId, Date activationDateFrom, Date activationDateTo, Set<ReplicationStatus> replicationStatus, Set<String> dataStoreIds,
                                     String messageLikeSearch, AsyncReplicationTaskCallback callBack) throws ReplicationServiceException {
        // Shares the task setup with deleteDeletionRules and differs only in the RESTART task
        // type.
        handleDeletionRules(TaskType.RESTART, contentRepositoryId, activationDateFrom, activationDateTo, replicationStatus, dataStoreIds, messageLikeSearch, callBack);
    }

    /**
     * Builds one DeletionRulesBackgroundTask for both delete and restart, with taskType selecting
     * the operation. Every filter is copied onto the task before init.
     */
    private void handleDeletionRules(final DeletionRulesBackgroundTask.TaskType taskType,
                                     final String contentRepositoryId,
                                     final Date activationDateFrom,
                                     final Date activationDateTo,
                                     final Set<ReplicationStatus> replicationStatus,
                                     final Set<String> dataStoreIds,
                                     final String messageLikeSearch,
                                     final AsyncReplicationTaskCallback callBack) throws ReplicationServiceException {
        try {
            DeletionRulesBackgroundTask backgroundTask = new DeletionRulesBackgroundTask();
            backgroundTask.setTaskType(taskType);
            backgroundTask.setSession(getSession());
            backgroundTask.setContentRepositoryId(contentRepositoryId);
            backgroundTask.setActivationDateFrom(activationDateFrom);
            backgroundTask.setActivationDateTo(activationDateTo);
            backgroundTask.setReplicationStatusSet(replicationStatus);
            backgroundTask.setDataStoreIds(dataStoreIds);
            backgroundTask.setMessagePattern(messageLikeSearch);
            backgroundTask.setCallBack(callBack);
            // init must follow the setters and runs on the caller's thread, so its failures are
            // wrapped as service exceptions and the task is never submitted.
            backgroundTask.init();
            getTaskExecutor().submit(backgroundTask);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }

    }

}
