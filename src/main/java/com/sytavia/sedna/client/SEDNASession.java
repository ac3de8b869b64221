package com.sytavia.sedna.client;

import com.sytavia.sedna.client.administrationservice.AdministrationServiceException;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionManagementService;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionService;
import com.sytavia.sedna.client.audittrailservice.AuditTrailManagementService;
import com.sytavia.sedna.client.audittrailservice.AuditTrailService;
import com.sytavia.sedna.client.cacheservice.CacheService;
import com.sytavia.sedna.client.counterservice.CounterService;
import com.sytavia.sedna.client.customersystemeventservice.CustomerSystemEventManagementService;
import com.sytavia.sedna.client.customersystemeventservice.CustomerSystemEventService;
import com.sytavia.sedna.client.dmnservice.DMNService;
import com.sytavia.sedna.client.documentservice.DocumentService;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.extensionmodules.ExtensionModuleService;
import com.sytavia.sedna.client.factory.AgentFactory;
import com.sytavia.sedna.client.factory.AuditTrailFactory;
import com.sytavia.sedna.client.factory.BpmFactory;
import com.sytavia.sedna.client.factory.DMNFactory;
import com.sytavia.sedna.client.factory.DocumentFactory;
import com.sytavia.sedna.client.factory.ExtensionModuleFactory;
import com.sytavia.sedna.client.factory.FederationFactory;
import com.sytavia.sedna.client.factory.NotificationFactory;
import com.sytavia.sedna.client.factory.OrgaFactory;
import com.sytavia.sedna.client.factory.RelationshipFactory;
import com.sytavia.sedna.client.factory.ReplicationFactory;
import com.sytavia.sedna.client.factory.ReportingFactory;
import com.sytavia.sedna.client.factory.RetentionFactory;
import com.sytavia.sedna.client.factory.SchedulingFactory;
import com.sytavia.sedna.client.factory.SchemaFactory;
import com.sytavia.sedna.client.factory.SearchFactory;
import com.sytavia.sedna.client.factory.SecurityFactory;
import com.sytavia.sedna.client.factory.SessionFactory;
import com.sytavia.sedna.client.factory.StorageFactory;
import com.sytavia.sedna.client.factory.SystemEventFactory;
import com.sytavia.sedna.client.factory.TransportFactory;
import com.sytavia.sedna.client.federationservice.FederationService;
import com.sytavia.sedna.client.fulltextservice.FulltextService;
import com.sytavia.sedna.client.licenseservice.LicenseManagementService;
import com.sytavia.sedna.client.licenseservice.LicenseService;
import com.sytavia.sedna.client.lockservice.LockService;
import com.sytavia.sedna.client.metadataservice.ApplicationMetadataManagementService;
import com.sytavia.sedna.client.metadataservice.ApplicationMetadataService;
import com.sytavia.sedna.client.mlservice.MLService;
import com.sytavia.sedna.client.mlservice.MLServiceManagement;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.Node;
import com.sytavia.sedna.client.model.RelationalDatabaseInformations;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.SysEvtIncident;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.notificationservice.NotificationManagementService;
import com.sytavia.sedna.client.notificationservice.NotificationService;
import com.sytavia.sedna.client.orgaservice.OrgaManagementService;
import com.sytavia.sedna.client.orgaservice.OrgaService;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.client.relationshipservice.RelationshipManagementService;
import com.sytavia.sedna.client.relationshipservice.RelationshipService;
import com.sytavia.sedna.client.replicationservice.ReplicationManagementService;
import com.sytavia.sedna.client.replicationservice.ReplicationService;
import com.sytavia.sedna.client.reportingservice.ReportingManagementService;
import com.sytavia.sedna.client.reportingservice.ReportingService;
import com.sytavia.sedna.client.retentionservice.RetentionManagementService;
import com.sytavia.sedna.client.retentionservice.RetentionService;
import com.sytavia.sedna.client.schedulingservice.SchedulingManagementService;
import com.sytavia.sedna.client.schedulingservice.SchedulingService;
import com.sytavia.sedna.client.schemaservice.SchemaManagementService;
import com.sytavia.sedna.client.schemaservice.SchemaService;
import com.sytavia.sedna.client.searchservice.SearchService;
import com.sytavia.sedna.client.securityservice.SecurityManagementService;
import com.sytavia.sedna.client.securityservice.SecurityService;
import com.sytavia.sedna.client.sessionservice.SessionService;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import com.sytavia.sedna.client.storageservice.StorageManagementService;
import com.sytavia.sedna.client.storageservice.StorageService;
import com.sytavia.sedna.client.transportservice.TransportService;
import com.sytavia.sedna.client.workflow.BpmService;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.comm.TimeoutType;

import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The interface extends AutoCloseable so a session can be opened in try-with-resources. Close
 * rolls back any running transaction and must be called at most once.
 */
public interface SEDNASession extends AutoCloseable {

    /**
     * Callback for doInTransaction. The type parameter E lets the caller's own checked exception
     * pass through unchanged instead of being wrapped. Use RuntimeException when the body throws
     * no checked exception.
     */
    public static interface Operation<T, E extends Exception> {
        T run() throws E;
    }

    public Locale getPreferredLocale();

    public Locale getLocaleInUseByServer();

    /**
     * SEDNASessionProperties keys this setting by the SessionCacheMode class name and defaults
     * that key to SESSION_CACHE_READWRITE.
     */
    public SessionCacheMode getSessionCacheMode();

    /**
     * SEDNASessionProperties keys this setting by the SessionCacheStrategy class name and defaults
     * that key to SESSION_CACHE_SESSIONLEVEL.
     */
    public SessionCacheStrategy getSessionCacheStrategy();

    /**
     * Creates a session parallel to the current session for a deputy user. The deputy user may own a public key certificate that will be used
     * to authenticate the user (indicated as the "nameID" X.509 extension). If the user's public key is not known to SEDNA, the user is
     * authenticated by a user's password passed here as another parameter.
     * 
     * Following documents that belong to the authenticated main user are accessible for the deputy: 1) mailbox and mailbox folders, 2) work
     * basket and work basket folders, 3) favorites folder
     * 
     * The list of non-completed work items can only be retrieved, but none of the workitem operations such as complete or forward is
     * permitted. Tasks with assigned group ("not completed") can neither be completed, renewed or cancelled. Unfinished tasks assigned only
     * to the user (exclusively) can be managed (e.g. used for completion/withdrawal/renew). By default only the creator of the workflow has
     * access to a given workflow instance. Granting of additional users' access to given workflow instance is possible by a programmatic
     * granting of a workflow attribute: deputy-user=<userDN>.
     * 
     * The deputy user cannot access: 1) completed workflows, 2) logging facility of other workflows than the starter
     * 
     * @param deputyUserCertificate
     *            - user public key certificate
     * @param deputyUserPassword
     *            - user password
     * 
     * @throws SessionServiceException
     * 
     */
    public void startDeputySession(String deputyUserCertificate, String deputyUserPassword) throws SessionServiceException;

    /**
     * Stops the deputy session previously started with the method startDeputySession
     * 
     * @param SID
     *            - session identifier
     * 
     * @throws SessionServiceException
     * 
     */
    public void stopDeputySession(String SID) throws SessionServiceException;

    /**
     * A transaction may contain modifications of documents within one Client
     * session only. Multiple transactions may run concurrently. All changes are
     * visible within the transaction only ("System Under Transaction"). Other
     * Client sessions do not see these changes before a {@link #commitTransaction}.
     * 
     * Most methods that change data in SEDNA require a transaction to be running.
     * If one of the methods is invoked without a transaction running then the
     * Client library starts a transaction, executes the operation and
     * automatically commits the transaction.
     * 
     * If methods that require a running transaction are to be invoked within a
     * loop then an overhead can be saved by manually starting the transaction and
     * committing it after the loop finished. However, there is a risk of loosing
     * the lock on a modified object while the transaction is running.
     * 
     * @throws ServerException
     *             - if transactions or nested transactions are not supported by
     *             SEDNA back-end
     */
    public void beginTransaction() throws ServerException;

    /**
     * A transaction may contain modifications of documents within one Client
     * session only. Multiple transactions may run concurrently. All changes are
     * visible within the transaction only ("System Under Transaction"). Other
     * Client sessions do not see these changes before a {@link #commitTransaction}.
     * 
     * Most methods that change data in SEDNA require a transaction to be running.
     * If one of the methods is invoked without a transaction running then the
     * Client library starts a transaction, executes the operation and
     * automatically commits the transaction.
     * 
     * If methods that require a running transaction are to be invoked within a
     * loop then an overhead can be saved by manually starting the transaction and
     * committing it after the loop finished. However, there is a risk of loosing
     * the lock on a modified object while the transaction is running.
     * 
     * @param transactionTimeout
     *            - timeout of the transaction
     * 
     * @throws ServerException
     *             - if transactions or nested transactions are not supported by
     *             SEDNA back-end
     */
    public void beginTransaction(int transactionTimeout) throws ServerException;

    /**
     * Executes an operation within a transaction. If the current session does not have a running transaction, a new one is started.
     * After the operation has finished, the transaction is automatically committed or rolled back if an exception occurred.
     * If the current session has a running transaction, the operation is executed within that transaction and no additional commit is performed. 
     * 
     * @throws ServerException
     * @throws E
     */
    default public <T, E extends Exception> T doInTransaction(final int transactionTimeout, final Operation<T, E> operation) throws ServerException, E {
        // This joins an already running transaction, so no begin, commit or rollback happens here.
        // An exception from the operation propagates, and whoever owns the outer transaction
        // decides whether to roll back.
        if (hasOpenTransaction()) {
            // No commit happens here. The result is returned while the outer transaction is still
            // open, and its changes are not yet visible to other sessions.
            return operation.run();
        } else {
            // Zero or a negative value selects the no-argument beginTransaction. The
            // single-argument doInTransaction passes -1 to land here.
            if (transactionTimeout <= 0) {
                beginTransaction();
            } else {
                beginTransaction(transactionTimeout);
            }
            // A mutable holder is needed because the local class below can only capture
            // effectively final locals. A plain boolean could not be flipped after the class has
            // captured it.
            final AtomicBoolean transactionCommitted = new AtomicBoolean(false);
            // This resource rolls back unless the commit flag was set. Try-with-resources closes
            // it on every exit path, including unchecked exceptions and Errors from the operation,
            // so a failing body never leaves a transaction started here open.
            class RollbackIfNotCommitted implements AutoCloseable {

                @Override
                public void close() throws ServerException {
                    if (!transactionCommitted.get()) {
                        rollbackTransaction();
                    }
                }
            }
            // If both the operation and the rollback throw, the rollback's exception is attached
            // as suppressed, and the operation's own exception reaches the caller.
            try (//
                    RollbackIfNotCommitted rollbackIfNotCommitted = new RollbackIfNotCommitted()) {
                final T result = operation.run();
                // The flag is set before committing. If commitTransaction itself throws, close
                // then skips the rollback, and the commit's exception reaches the caller.
                transactionCommitted.set(true);
                commitTransaction();
                // This is reached only after the commit succeeded. A commit failure propagates
                // instead of the result.
                return result;
            }
        }
    }

    /**
     * Executes an operation within a transaction. If the current session does not have a running transaction, a new one is started.
     * After the operation has finished, the transaction is automatically committed or rolled back if an exception occurred.
     * If the current session has a running transaction, the operation is executed within that transaction and no additional commit is performed.
     * 
     * @throws ServerException
     * @throws E
     */
    default public <T, E extends Exception> T doInTransaction(final Operation<T, E> operation) throws ServerException, E {
        // -1 makes the timeout overload start the transaction through beginTransaction without a
        // timeout.
        return doInTransaction(-1, operation);
    }

    /**
     * doInTransaction uses this to decide whether to join the running transaction or to start and
     * own a new one.
     */
    public boolean hasOpenTransaction();

    /**
     * Clear all data from the internal storage caches, including the stored data from the fail-over server.
     */
    public void clearFailoverDataStoreCache();

    /**
     * Clear all data from the internal storage cache, except the data from the fail-over server.
     */
    public void clearInitialDataStoreCache();

    /**
     * Closes the session. If a transaction is running when the session is closed then it is rolled back (no changes are saved).<br />
     * Do <strong>not</strong> use a session after it is closed since the autoclose mechanisms of the client will close it <strong>again</strong>
     * and corrupt some internals!
     * 
     * @throws ServerException
     * 
     */
    @Override
    public void close() throws ServerException;

    /**
     * Invalidate session so that it can not be used anymore
     */
    public void invalidate();

    /**
     * Returns information if session is invalidated
     * 
     * @return true if invalidated
     */
    public boolean isInvalid();

    /**
     * Commits the current transaction. After that methods which modify documents require a new transaction.
     * 
     * @throws ServerException
     */
    public void commitTransaction() throws ServerException;

    /**
     * Commits the current transaction. After that methods which modify documents require a new transaction. <br />
     * The returned timestamp can be used for later time-travel functionality.
     * 
     * @return Current transaction timestamp
     * @throws ServerException
     */
    public Date commitTransaction2() throws ServerException;

    /**
     * Creates a new system event.
     * 
     * @throws ServerException
     */
    public String createSystemEvent(String type, String description, String role, String id, String message,
            String attachmentContentType, String attachment, Date warmGraceDate, byte[] attachmentStream) throws ServerException;

    public String createIncident(SysEvtIncident sysEvtIncident) throws ServerException;

    /**
     * Get the {@link ApplicationMetadataManagementService} of the current session.
     */
    public ApplicationMetadataManagementService getApplicationMetadataManagementService();

    /**
     * Returns the ApplicationMetadataService in this Client session
     * 
     * @return an ApplicationMetadataService
     */
    public ApplicationMetadataService getApplicationMetadataService();

    /**
     * Gets the {@link AuditTrailFactory} which can then be used by the {@link AuditTrailService}.
     */
    public AuditTrailFactory getAuditTrailFactory();

    /**
     * Gets the {@link AuditTrailService}.
     * 
     * @return auditTrailService
     */
    public AuditTrailService getAuditTrailService();

    /**
     * Gets the {@link AuditTrailManagementService}
     * 
     * @return {@link AuditTrailManagementService}
     */
    public AuditTrailManagementService getAuditTrailManagementService();

    public String getCustomer();

    public String getCustomerDisplayName();

    public DocumentFactory getDocumentFactory();

    /**
     * Returns the DocumentService in this Client session
     * 
     * @return a DocumentService
     */
    public DocumentService getDocumentService();

    /**
     * Returns the fulltextService to query all related fulltext-engine operations.
     * 
     * @return {@link com.sytavia.sedna.client.fulltextservice.FulltextService}
     */
    public FulltextService getFulltextService();

    public LockService getLockService();

    public NotificationService getNotificationService();

    public NotificationManagementService getNotificationManagementService();

    public NotificationFactory getNotificationFactory();

    public OrgaFactory getOrgaFactory();

    public OrgaManagementService getOrgaManagementService();

    public OrgaService getOrgaService();

    public RelationshipFactory getRelationshipFactory();

    public RelationshipManagementService getRelationshipManagementService();

    public RelationshipService getRelationshipService();

    public ReplicationFactory getReplicationFactory();
    
    public DMNFactory getDMNFactory();
    
    public DMNService getDMNService();

    public ReplicationManagementService getReplicationManagementService();

    public ReplicationService getReplicationService();

    public RetentionService getRetentionService();

    public RetentionManagementService getRetentionManagementService();

    public SchedulingFactory getSchedulingFactory();

    public SchedulingManagementService getSchedulingManagementService();

    public SchedulingService getSchedulingService();

    /**
     * @return the SchemaFactory
     */
    public SchemaFactory getSchemaFactory();

    /**
     * Returns the SchemaManagementService in this Client session
     * 
     * @return a SchemaManagementService
     */
    public SchemaManagementService getSchemaManagementService();

    /**
     * Returns the SchemaService in this client session
     * 
     * @return a SchemaService
     */
    public SchemaService getSchemaService();

    /**
     * Return the SearchFactory in this Client session
     * 
     * @return a SearchFactory
     */
    public SearchFactory getSearchFactory();

    /**
     * Returns the SearchService in this Client session
     * 
     * @return a SearchService
     */
    public SearchService getSearchService();

    public SecurityFactory getSecurityFactory();

    public SecurityManagementService getSecurityManagementService();

    public SecurityService getSecurityService();

    public SessionFactory getSessionFactory();

    public Properties getSessionProperties();

    public String getSessionProperty(String propertyName);

    public SessionService getSessionService();

    /**
     * @return the BpmFactory
     */
    public BpmFactory getBpmFactory();

    /**
     * Returns the BpmService in this Client session
     * 
     * @return a BpmService
     */
    public BpmService getBpmService();

    public ReportingFactory getReportingFactory();

    public ReportingService getReportingService();

    public ReportingManagementService getReportingManagementService();

    public CustomerSystemEventService getCustomerSystemEventService();

    public CustomerSystemEventManagementService getCustomerSystemEventManagementService();

    public SystemEventFactory getSystemEventFactory();

    public ExtensionModuleService getExtensionModuleService();

    public ExtensionModuleFactory getExtensionModuleFactory();

    public String getCustomerTicket();

    public long getSessionTimeout();

    public long getSessionCreationTime();

    public long getSessionLastUpdateTime();

    public StorageFactory getStorageFactory();

    public StorageManagementService getStorageManagementService();

    public StorageService getStorageService();

    public TransportFactory getTransportFactory();

    public TransportService getTransportService();

    public User getUser() throws OrgaServiceException;

    public AgentFactory getAgentFactory();

    public AgentExecutionManagementService getAgentExecutionManagementService();

    public CacheService getCacheService();

    public AgentExecutionService getAgentExecutionService();

    public boolean isClosed();

    /**
     * doInTransaction's cleanup calls this when the operation did not finish. If the operation
     * already threw, a failure here is attached to that exception as suppressed.
     */
    public void rollbackTransaction() throws ServerException;

    public String getSessionID();

    public String getCacheID();

    public boolean isSlaveSession();

    public CsbServerVersion getCsbServerVersion();

    public RetentionFactory getRetentionFactory();

    public LicenseService getLicenseService();

    public LicenseManagementService getLicenseManagementService();

    public CounterService getCounterService();

    public RetrievalProfile getRetrievalProfile();

    public StorageProfile getStorageProfile();

    /**
     * SEDNASessionProperties defines one configuration key per TimeoutType. For example, SHORT has
     * com.sytavia.sedna.client.http.socket.timeout.short.
     */
    public int getSocketTimeout(TimeoutType timeoutType);

    public boolean isSessionPreferred();

    public SEDNAServer getSednaServer();

    public Node getCurrentNode();

    /**
     * Updates the internal object cache of SEDNA. Entries whose time-to-live has expired are removed. Updates the last-used timestamp of other
     * entries.
     * 
     * Normally, you never need to call that method because updating the cache is one of the random side-effects of the Client library
     */
    public void updateCache();

    /**
     * @return the long running SQL script
     * @throws ServerException
     */
    public String getLongRunningSQLScript() throws ServerException;

    public LoginInformation getLoginInformation();
    
    /**
     * Returns a Factory Class for building federation related Objects.
     */
    public FederationFactory getFederationFactory();
    
    /**
     * The federation service allows some control over federation features of the server.
     */
    public FederationService getFederationService();
    
    /**
     * The ML service allows interaction with ML services from within the platform.
     * Call the service would return the raw response from the ML service engine.
     */
    public MLService getMLService();
    
    /**
     * The ML service management is a management interface. Getting one or more ML service objects from the server 
     * will give access to the MLService. 
     */
    public MLServiceManagement getMLServiceManagement();
    public RelationalDatabaseInformations getRelationalDatabaseInformations() throws AdministrationServiceException;
    
    public void setWSCallTransactionTimeout(int timeout);
}
