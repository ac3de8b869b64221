/*
 * Keeps the client-side state of one server session and hands out the per-session services and
 * factories. Spring wires the server and the refresh task, afterPropertiesSet seeds the session
 * properties from the server defaults, and initialize copies the caller's properties, fixes the
 * cache strategy and binds the communication handler. Services and factories are then created on
 * first request through getBean and kept until the session ends, while transactions, system events
 * and tickets go through the communication handler or the session service. Version checks ask the
 * server for its version once and compare it lazily against fixed thresholds. close invalidates
 * the session (cache drop, refresher removal), logs out unless this is a slave session, marks it
 * closed and releases the handler.
 */
package com.sytavia.sedna.clientimpl.session;

import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.SEDNAUtils;
import com.sytavia.sedna.client.administrationservice.AdministrationService;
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
import com.sytavia.sedna.client.exception.ClientException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.exception.SessionClosedException;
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
import com.sytavia.sedna.client.fipsservice.FipsService;
import com.sytavia.sedna.client.fulltextservice.FulltextService;
import com.sytavia.sedna.client.licenseservice.LicenseManagementService;
import com.sytavia.sedna.client.licenseservice.LicenseService;
import com.sytavia.sedna.client.lockservice.LockService;
import com.sytavia.sedna.client.metadataservice.ApplicationMetadataManagementService;
import com.sytavia.sedna.client.metadataservice.ApplicationMetadataService;
import com.sytavia.sedna.client.mlservice.MLService;
import com.sytavia.sedna.client.mlservice.MLServiceManagement;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AuthorizationVariant;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.Customer;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.Enumeration;
import com.sytavia.sedna.client.model.Node;
import com.sytavia.sedna.client.model.RelationalDatabaseInformations;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.SednaObject;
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
import com.sytavia.sedna.clientimpl.LoginInformationInt;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.comm.CommunicationHandler;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.TimeoutType;
import com.sytavia.sedna.clientimpl.comm.mapping.SystemEventServiceMapping;
import com.sytavia.sedna.clientimpl.comm.mapping.TransactionServiceMapping;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.CsbServerVersionImpl;
import com.sytavia.sedna.clientimpl.model.SysEvtSearchParametersImpl;
import com.sytavia.sedna.clientimpl.model.SystemEventConverterImpl;
import com.sytavia.sedna.clientimpl.model.SystemEventImpl;
import com.sytavia.sedna.clientimpl.model.converter.SystemEventConverter;
import com.sytavia.sedna.clientimpl.services.cacheservice.CacheServiceInt;
import com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceInt;
import com.sytavia.sedna.clientimpl.util.SEDNAConstants;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.kernel.locale.LocaleUtil;
import com.sytavia.sedna.services.security.SecurityErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.IdentifiableData;
import com.sytavia.sedna.services.transfer.xf.types.SystemEventData;
import com.sytavia.sedna.ticket.TicketEncrypter;
import com.sytavia.sedna.ticket.TicketImpl;

import de.sytavia.doxis4.shared.RemoteInvocationContainer;
import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.lang.AutoCloseableReference;
import de.sytavia.sst.shared.lang.LangBaseUtils;
import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.lang.reflect.constants.ConstantSet;
import de.sytavia.sst.shared.log.LogUtils;
import de.sytavia.sst.shared.runtime.AutoCloseableLock;
import de.sytavia.sst.shared.runtime.LazilyInitializingReference;
import de.sytavia.sst.shared.text.DurationFormatUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

public class SEDNASessionImpl extends AbstractSEDNASessionImpl implements
				InitializingBean {

	/**
	 * Text handed to both read-only property views built below; it accompanies any attempt to
	 * modify the Properties returned by getSessionProperties or getLocalProperties.
	 */
	private static final String SESSION_PROPERTIES_ARE_UNMODIFIABLE = "the properties of an existing session must not be modified";

	/**
	 * The factory and service fields below start as null and are filled on the first call to their
	 * getter through getBean; afterwards the same instance is returned for the rest of the
	 * session.
	 */
	private AuditTrailFactory auditTrailFactory;
	private DocumentFactory documentFactory;
	private SchemaFactory schemaFactory;
	private OrgaFactory orgaFactory;
	private RelationshipFactory relationshipFactory;
	private SearchFactory searchFactory;
	private SecurityFactory securityFactory;
	private StorageFactory storageFactory;
	private SchedulingFactory schedulingFactory;
	private ReplicationFactory replicationFactory;
	private DMNFactory dmnFactory;
	private TransportFactory transportFactory;
	private SystemEventFactory systemEventFactory;
	private SystemEventConverter systemEventConverter;
	private SessionFactory sessionFactory;

	private AuditTrailService auditTrailService;
	private AuditTrailManagementService auditTrailManagementService;
	private SecurityService securityService;
	private DocumentService documentService;
	private FulltextService fulltextService;
	private RelationshipService relationshipService;
	private RelationshipManagementService relationshipManagementService;
	private LicenseService licenseService;
	private LicenseManagementService licenseManagementService;
	private CounterService counterService;
	private DMNService dmnService;
	private SearchService searchService;
	/**
	 * Carries every remote call made directly by this class (transactions, system events, legacy
	 * event queries); it is bound to this session in initialize and closed and set to null by
	 * close.
	 */
	private CommunicationHandler communicationHandler;
	/**
	 * Stays null until setSessionId; a null or empty id makes close skip the logout and makes
	 * createSessionIdXML and getSessionIdOrXML return null.
	 */
	private String sessionID;
	/**
	 * Assigned lazily by getCacheID; invalidate and rollbackTransaction read the field directly,
	 * so they drop cached data only if some caller has requested the id before.
	 */
	private String cacheID;

	/**
	 * Default timeout written into the session XML; setWSCallTransactionTimeout changes it and
	 * drops the cached XML so the next request uses the new value.
	 */
	private volatile int wsCallTansactionTimeout;	//transaction timeout used for WS calls
	/**
	 * Cached XML for the default timeout; null means getSessionXML rebuilds it on the next call,
	 * and it is reset whenever the timeout or the instructor changes.
	 */
	private volatile String sessionXML;

	private LoginInformationInt loginInformationInt;

	/**
	 * Asks the session service for the server version on the first get; a SessionServiceException
	 * is logged at debug level and yields null, which makes every version check below answer
	 * false.
	 */
	private LazilyInitializingReference<CsbServerVersion, RuntimeException> csbServerVersion = new LazilyInitializingReference<CsbServerVersion, RuntimeException>(){
		@Override
		protected CsbServerVersion initialValue() throws RuntimeException {
			try {
				return getSessionService().getCsbServerVersion();
			} catch(SessionServiceException e) {
				if(logger.isDebugEnabled()) {
					logger.debug("SessionID='" + getSessionID() + ":" + e.getMessage(), e);
				}
				// A null version is handled by ServerVersionGreaterOrEqual (answers false) and by
				// getServerTooOldMessage (prints a placeholder instead of a version string).
				return null;
			}
		}
	};

	/**
	 * Checks whether the server version is at least the given reference version
	 *
	 */
	class ServerVersionGreaterOrEqual extends LazilyInitializingReference<Boolean, RuntimeException> {
		/**
		 * Threshold this instance compares against; fixed at construction.
		 */
		private final CsbServerVersion referenceVersion;

		ServerVersionGreaterOrEqual(CsbServerVersion referenceVersion) {
			super();
			this.referenceVersion = referenceVersion;
		}

		@Override
		protected Boolean initialValue() {
			// Triggers the shared server-version lookup, so the first version check of any
			// threshold is the one that contacts the server.
			CsbServerVersion currentVersion = getCsbServerVersion();
			// compareTo returns at most zero when the reference is not newer than the server; e.g.
			// reference 3.0 with server 3.2 gives true, reference 3.0 with server 2.4.2 gives
			// false, and an unknown version gives false.
			return Boolean.valueOf(currentVersion!=null && referenceVersion.compareTo(currentVersion)<=0);
		}

		@Override
		public Boolean get() {
			try {
				return super.get();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Thresholds not offered as constants by SEDNAUtilsImpl are declared here; the others are
	 * reused from there.
	 */
	private static final CsbServerVersion CSB_VERSION_2_4_1 = new CsbServerVersionImpl(2, 4, 1);
	private static final CsbServerVersion CSB_VERSION_2_4_2 = new CsbServerVersionImpl(2, 4, 2);
	private static final CsbServerVersion CSB_VERSION_2_3_1 = new CsbServerVersionImpl(2, 3, 1);
	/**
	 * One lazy check per threshold; each computes its boolean on its first get, and all of them
	 * rest on the single version lookup above.
	 */
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_2_3 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_2_3);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_2_3_1 = new ServerVersionGreaterOrEqual(CSB_VERSION_2_3_1);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_2_4 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_2_4);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_2_4_1 = new ServerVersionGreaterOrEqual(CSB_VERSION_2_4_1);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_2_4_2 = new ServerVersionGreaterOrEqual(CSB_VERSION_2_4_2);

	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_3_0 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_3_0);

	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_3_1 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_3_1);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_3_1_1 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_3_1_1);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_3_2 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_3_2);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_3_2_2 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_3_2_2);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_3_3 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_3_3);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_3_3_1 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_3_3_1);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_3_4 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_3_4);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_3_4_1 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_3_4_1);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_3_4_2 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_3_4_2);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_3_4_4 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_3_4_4);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_4_0 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_4_0);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_4_0_1 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_4_0_1);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_4_0_2 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_4_0_2);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_4_0_3 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_4_0_3);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_4_1 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_4_1);
	private ServerVersionGreaterOrEqual serverVersionGreaterOrEqual_4_2 = new ServerVersionGreaterOrEqual(SEDNAUtilsImpl.CSB_VERSION_4_2);

	private static final Log logger = LogFactory.getLog(SEDNASessionImpl.class);
	/**
	 * Ticket cache shared by both getDataStoreTicket variants, keyed either by "url#selector" or
	 * by a data store id; refreshSession empties it.
	 */
	private Map<String, String> dataStoreTickets = new ConcurrentHashMap<String, String>();
	/**
	 * Effective session properties: server defaults from afterPropertiesSet plus everything copied
	 * in or set later; getSessionProperty reads it directly.
	 */
	private Properties properties;
	private Properties readOnlyProperties;
	/**
	 * Only the values supplied to or set on this session, without the server defaults; newSession
	 * passes these on to the next session.
	 */
	private Properties localProperties = new Properties();
	/**
	 * Read-only views over the two maps; they reflect later changes to the underlying Properties
	 * while rejecting writes with the message above.
	 */
	private Properties readOnlyLocalProperties = SERCollectionUtils.unmodifiableProperties(
					localProperties, SESSION_PROPERTIES_ARE_UNMODIFIABLE);

	private SessionService sessionService;
	private LockService lockService;
	private NotificationService notificationService;
	private NotificationManagementService notificationManagementService;
	private NotificationFactory notificationFactory;
	private OrgaService orgaService;
	private OrgaManagementService orgaManagementService;
	private SecurityManagementService securityManagementService;
	private SchemaService schemaService;
	private SchemaManagementService schemaManagementService;
	private StorageManagementService storageManagementService;
	private StorageService storageService;
	private ApplicationMetadataService applicationMetadataService;
	private ApplicationMetadataManagementService applicationMetadataManagementService;
	private SchedulingService schedulingService;
	private SchedulingManagementService schedulingManagementService;
	private ReplicationService replicationService;
	private ReplicationManagementService replicationManagementService;
	private RetentionFactory retentionFactory;
	private RetentionService retentionService;
	private RetentionManagementService retentionServiceManagement;
	private AdministrationService administrationService;
	private FipsService fipsService;
	private BpmFactory bpmFactory;
	private BpmService bpmService;
	private User loggedInUser;
	private String username;
	private String representedUserLoginName;
	private String instructorUserId;
	private String instructorLoginName;

	private String customer;
	private String customerDisplayName;
	private String role;


	/**
	 * The three times stay -1 until the corresponding setter or refresh assigns them.
	 */
	private long sessionTimeout = -1;
	private long sessionCreationTime= -1;
	private long sessionLastUpdateTime= -1;
	//Customer session ticket
	private String customerTicket;

	/** indicates if session is marked closed (or already closed)*/
	private boolean isClosed;
	/**
	 * Once set, the session is never marked valid again.
	 */
	private boolean invalid;
	/**
	 * Guards the invalid flag in invalidate and isInvalid, separately from the monitor of this
	 * used by the lazy getters.
	 */
	private volatile Object invalidMutex;

	/**
	 * Package-private, so instances are built inside this package; the flags and the mutex start
	 * in their unclosed, valid state.
	 */
	SEDNASessionImpl() {
		// initial values of the state members
		this.isClosed = false;
		this.invalid = false;
		this.invalidMutex = new Object();
	}

	/**
	 * Null until the first checkPermissions call, which computes and keeps the answer.
	 */
	private Boolean checkPermissions;
	/**
	 * Set by beginTransaction only after the remote call succeeds and cleared by commit, rollback
	 * and close.
	 */
	private volatile boolean hasOpenTransaction;	// volatile because of concurrent access

	/**
	 * Data stores recorded per content repository; setStorageProfile empties the initial ones and
	 * the clear methods empty either map.
	 */
	private Map<ContentRepository, DataStore> initialDataStores = new ConcurrentHashMap<ContentRepository, DataStore>();
	private Map<ContentRepository, DataStore> failoverDataStores = new ConcurrentHashMap<ContentRepository, DataStore>();
	private TransportService transportService;

	private AgentFactory agentFactory;
	private AgentExecutionService agentExecutionService;
	private AgentExecutionManagementService agentExecutionManagementService;

	private ReportingFactory reportingFactory;
	private ReportingService reportingService;
	private ReportingManagementService reportingManagementService;

	private CustomerSystemEventService customerSystemEventService;
	private CustomerSystemEventManagementService customerSystemEventManagementService;

	private ExtensionModuleFactory extensionModuleFactory;
	private ExtensionModuleService extensionModuleService;

	private CacheService cacheService;

	/**
	 * Session refresher injected by Spring; invalidate removes this session from it and
	 * checkAndRenewSession delegates to it.
	 */
	private SessionRefreshTask sessionRefreshTask;
	private SEDNAServerImpl server;
	private SEDNAUtilsImpl utils;
	private String communicationId;
	/**
	 * When true, close skips the server logout for this session.
	 */
	private boolean slaveSession;

	@Autowired
	public void setSessionRefreshTask(SessionRefreshTask sessionRefreshTask) {
		// Injection point used by Spring; the task must be set before invalidate or
		// checkAndRenewSession runs.
		this.sessionRefreshTask = sessionRefreshTask;
	}

	@Autowired
	public void setServer(SEDNAServerImpl server) {
		// The server must be injected before afterPropertiesSet, which asks it for the default
		// properties.
		this.server = server;
	}

	//called by Spring, when all props are wired
	public void afterPropertiesSet() throws Exception {
		this.properties = this.server.newSessionPropertiesWithDefaults();
		this.readOnlyProperties = SERCollectionUtils.unmodifiableProperties(
						this.properties, SESSION_PROPERTIES_ARE_UNMODIFIABLE);

	}

	@Override
	public boolean checkPermissions() {
		// The answer is computed once; a later change of the properties does not affect it.
		if(this.checkPermissions == null) {
			final Properties p= this.getSessionProperties();
			// Only the presence of the disabling key counts, not its value, so even a value of
			// "false" turns the client-side check off; missing properties keep the check on.
			this.checkPermissions= Boolean.valueOf(p == null || !p.containsKey("com.sytavia.sedna.disableClientSidePermissionCheck"));
		}
		return checkPermissions.booleanValue();
	}

	@Override
	public SEDNAUtils getUtils() {
		// Like the other lazy getters, it first rejects a closed session and then creates the bean
		// under the monitor of this, so concurrent first calls receive the same instance.
		this.checkSessionClosed();
		synchronized (this) {
			if(this.utils == null) {
				this.utils = this.getBean(SEDNAUtilsImpl.class);
			}
			return utils;
		}
	}

	/**
	 * Write lock held by begin, commit and rollback; exposed through getTransactionControlLock so
	 * other code can coordinate with transaction changes.
	 */
	private ReadWriteLock transactionControlLock = new ReentrantReadWriteLock();
	private SessionCacheStrategy cacheStrategy;

	private RetrievalProfile retrievalProfile;
	private StorageProfile storageProfile;

	/**
	 * Per-thread stacks of temporary cache modes keyed by Thread identity; both stacks are created
	 * in initialize and stay null before it, in which case the push and pop helpers do nothing.
	 */
	private IdentityHashMap<Thread, Stack<SessionCacheMode>> mapSessionCacheModeThreadLocal;
	/**
	 * Single stack shared by all threads, used instead of the per-thread map when thread-local
	 * cache modes are disabled.
	 */
	private Stack<SessionCacheMode> stackSessionCacheModeThreadLocalOff;
	private Locale preferredLocale;

	public void beginTransaction() throws ServerException {
		// Starts a transaction without an explicit timeout.
		this.beginTransaction(TransactionServiceMapping.BEGINTRANSACTION);
	}

	/**
	 * Under the write lock it rejects a closed session and a second open transaction, invokes the
	 * remote method and only then sets the open flag, so a failed remote call leaves no
	 * transaction marked open. Every exception, including the IllegalStateException, is logged and
	 * handed to ThrowSpecialOrCreateServerException, whose create wraps a cause into a
	 * ServerException naming this operation.
	 */
	private void beginTransaction(ServiceMethod aSvcMthd, Object...aParams) throws ServerException {
		try {
			try(AutoCloseableLock tx= new AutoCloseableLock(this.transactionControlLock.writeLock())) {
				if (this.isClosed) {
					throw new ServerException(
							ErrorMessages.getMessage("Session.sessionClosed", this.sessionID)
							, ErrorCode.JAVAPI0001);
				}
				// Nested client transactions are not supported; a second begin while one is open
				// fails instead of reaching the server.
				if (this.hasOpenTransaction) {
					throw new IllegalStateException(
							"a client-transaction was already opened on this session"
							);
				}

				this.communicationHandler.invokeRemoteMethod(aSvcMthd, aParams);
				// Only reached when invokeRemoteMethod returned normally.
				this.hasOpenTransaction = true;
			}
		} catch (Exception e) {
			SEDNAUtilsImpl.logThrownException(logger, e);
			throw new ThrowSpecialOrCreateServerException() {
				@Override
				protected ServerException create(Throwable aCause) {
					return new ServerException(getClass().getSimpleName() + " -> beginTransaction()", aCause);
				}
			}.process(e);
		}
	}

	/**
	 * Passes the timeout as the single remote parameter of the timeout variant of the begin call.
	 */
	public void beginTransaction(int aTransactionTimeout) throws ServerException {
		this.beginTransaction(TransactionServiceMapping.BEGINTRANSACTIONWITHTIMEOUT, aTransactionTimeout);
	}

	@Override
	public ReadWriteLock getTransactionControlLock() {
		return this.transactionControlLock;
	}

	@Override
	public boolean hasOpenTransaction() {
		return this.hasOpenTransaction;
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_2_3() {
		// Each of these checks reads its lazy reference; only the first call per threshold does
		// work.
		return this.serverVersionGreaterOrEqual_2_3.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_2_3_1() {
		return this.serverVersionGreaterOrEqual_2_3_1.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_2_4() {
		return this.serverVersionGreaterOrEqual_2_4.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_2_4_1() {
		return this.serverVersionGreaterOrEqual_2_4_1.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_2_4_2() {
		return this.serverVersionGreaterOrEqual_2_4_2.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_3_0() {
		return this.serverVersionGreaterOrEqual_3_0.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_3_1() {
		return this.serverVersionGreaterOrEqual_3_1.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_3_1_1() {
		return this.serverVersionGreaterOrEqual_3_1_1.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_3_4() {
		return this.serverVersionGreaterOrEqual_3_4.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_3_4_1() {
		return this.serverVersionGreaterOrEqual_3_4_1.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_3_4_2() {
		return this.serverVersionGreaterOrEqual_3_4_2.get();
	}
	@Override
	public boolean isServerVersionGreaterOrEqual_3_4_4() {
		return this.serverVersionGreaterOrEqual_3_4_4.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_4_0() {
		return this.serverVersionGreaterOrEqual_4_0.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_4_0_1() {
		return this.serverVersionGreaterOrEqual_4_0_1.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_4_0_2() {
		return this.serverVersionGreaterOrEqual_4_0_2.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_4_0_3() {
		return this.serverVersionGreaterOrEqual_4_0_3.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_4_1() {
		return this.serverVersionGreaterOrEqual_4_1.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_4_2() {
		return this.serverVersionGreaterOrEqual_4_2.get();
	}

	/**
	 * Forgets all recorded failover data stores.
	 */
	public void clearFailoverDataStoreCache() {
		this.failoverDataStores.clear();
	}

	/**
	 * Forgets all recorded initial data stores; setStorageProfile uses this too.
	 */
	public void clearInitialDataStoreCache() {
		this.initialDataStores.clear();
	}

	@Override
	public void close() throws ServerException {
		if (this.isClosed) {
			if (logger.isDebugEnabled()) {
				if (logger.isTraceEnabled()) {
					logger.trace(ErrorMessages.getMessage("Session.sessionClosed", this.sessionID) + SEDNAUtilsImpl.getStackTrace());
				} else {
					logger.debug(ErrorMessages.getMessage("Session.sessionClosed", this.sessionID));
				}
			}
			return;
		}

		// End session
		this.invalidate();

		LangBaseUtils.runAll(ServerException.class
				, () -> {
							Exception logoutException = null;
							// session couldn't be initialized
							if (SEDNASessionImpl.this.sessionID == null || SEDNASessionImpl.this.sessionID.length() <= 0) {
								return;
							}
							// save exception in case of logout-failure
							try {
								// Slave sessions are not logged out on the server.
								if(!slaveSession) {
									((SessionServiceInt)SEDNASessionImpl.this.sessionService).logout(SEDNASessionImpl.this.sessionID);
								}
							} catch (Exception e) {
								if (logger.isDebugEnabled()) {
									logger.debug(ErrorMessages.getMessage("Session.closeFailed", SEDNASessionImpl.this.sessionID), e);
								}
								// The failure is kept so that the closed flag, ticket reset and
								// transaction flag below are still applied before it is rethrown.
								logoutException = e;
							}

							// Marks the session closed, clears the tickets while keeping the last
							// update time, and forgets any open transaction, since it cannot be
							// committed after logout.
							SEDNASessionImpl.this.isClosed = true;
							SEDNASessionImpl.this.refreshSession(SEDNASessionImpl.this.sessionLastUpdateTime);
							SEDNASessionImpl.this.hasOpenTransaction = false;

							if (logoutException != null) {
								throw new ServerException(logoutException.getMessage(), logoutException);
							}

							if (logger.isDebugEnabled()) {
								if (logger.isTraceEnabled()) {
									logger.trace(ErrorMessages.getMessage("Session.sessionCloseOk", SEDNASessionImpl.this.sessionID)
									+ "\n" + SEDNAUtilsImpl.getStackTrace());
								} else {
									logger.debug(ErrorMessages.getMessage("Session.sessionCloseOk", SEDNASessionImpl.this.sessionID));
								}
							}
			}
					, () -> {
							// The handler is closed and set to null so later calls on this session
							// cannot reuse it.
							if (SEDNASessionImpl.this.communicationHandler != null) {
								SEDNASessionImpl.this.communicationHandler.close();
								SEDNASessionImpl.this.communicationHandler = null;
							}
						}
			);
	}

	@Override
	public void refreshSession(long newUpdateTime) {
		this.setSessionLastUpdateTime(newUpdateTime);

		this.invalidateDataStoreTickets();
		this.invalidateCustomerTicket();
	}

	public void commitTransaction() throws ServerException {
		// Servers from 3.2 on use the newer commit call whose Date result is discarded here; older
		// servers use the plain commit.
		if(this.isServerVersionGreaterOrEqual_3_2()) {
			this.commitTransaction2();
		} else {
			this.commitTransaction(TransactionServiceMapping.COMMITTRANSACTION);
		}
	}

	public Date commitTransaction2() throws ServerException {
		// Returns the result of the newer commit call as a Date; on servers before 3.2 it fails
		// without contacting the server, and the message names 03.02 P0 as the minimum version.
		if(this.isServerVersionGreaterOrEqual_3_2()) {
			return (Date) this.commitTransaction(TransactionServiceMapping.COMMITTRANSACTION2);
		} else {
			throw new ServerException(this.getServerTooOldMessage("03.02 P0")
					, (Throwable)null);
		}
	}

	/**
	 * The open flag is cleared in finally, so after any commit attempt, successful or failed, the
	 * session is no longer treated as having an open transaction.
	 */
	private Object commitTransaction(ServiceMethod aSvcMthd) throws ServerException {
		try {
			try(AutoCloseableLock tx= new AutoCloseableLock(this.transactionControlLock.writeLock())) {
				if (this.isClosed) {
					throw new ServerException(
							ErrorMessages.getMessage("Session.sessionClosed", this.sessionID)
							, ErrorCode.JAVAPI0001);
				}

				// The remote result is returned unchanged; commitTransaction2 casts it to Date.
				return this.communicationHandler.invokeRemoteMethod(aSvcMthd);
			}
		} catch (ServerException e) {
			SEDNAUtilsImpl.logThrownException(logger, e);
			throw new ThrowSpecialOrCreateServerException() {
				@Override
				protected ServerException create(Throwable aCause) {
					return new ServerException(getClass().getSimpleName() + " -> commitTransaction()", aCause);
				}
			}.process(e);
		} finally {
			this.hasOpenTransaction = false;
		}
	}

	@Override
	public String createSystemEvent(String aApplicationID, String aDescription, String aEventClass,
			String aEventCode, String aEventType, String aHost, String aReferenceID, Date aTimeStamp,
			byte[] aUserData) throws ServerException {

		try {
			return (String) this.communicationHandler.invokeRemoteMethod(
				SystemEventServiceMapping.CREATE_SYSTEM_EVENT,
				this.getSystemEvent(aApplicationID, aDescription, aEventClass, aEventCode,
						aEventType, aHost, aReferenceID, aTimeStamp, aUserData).getDTO()
				);
		} catch (ServerException e) {
			SEDNAUtilsImpl.logThrownException(logger, e);
			throw ThrowSpecialOrCreateServerException.getInstance().process(e);
		}
	}

	/**
	 * Sends a freshly made superadmin ticket together with the incident converted by the system
	 * event converter.
	 */
	public String createIncident(SysEvtIncident aIncident) throws ServerException {

		try {
			return (String) this.communicationHandler.invokeRemoteMethod(
				SystemEventServiceMapping.CREATE_INCIDENT,
				this.getSuperadminTicket(), this.getSystemEventConverter().convertSysEvtIncident(aIncident)
				);
		} catch (ServerException e) {
			SEDNAUtilsImpl.logThrownException(logger, e);
			throw ThrowSpecialOrCreateServerException.getInstance().process(e);
		}
	}

	/**
	 * Creates an encrypted superadmin ticket valid for one minute.
	 */
	private String getSuperadminTicket() {
		// Verschlüsseln
		TicketEncrypter ticketEncrypter = new TicketEncrypter();
		// The ticket carries the JVM default locale, not the session's preferred locale.
		Locale locale = Locale.getDefault();
		// Ticket erzeugen
		TicketImpl ticket = new TicketImpl();
		ticket.setServerName("anyE");
		// Validity ends one minute after creation, so the ticket is made anew for each incident.
		ticket.setValidTill(System.currentTimeMillis()+60000);
		ticket.setCustomer("anyE");
		ticket.setSessionId("Superadmin");
		ticket.setUserLocale(locale);

		return ticketEncrypter.encryptTicketForURL(ticket.toString());
	}
	/**
	 * Copies each argument into a SystemEventData without checks; null values are passed on as
	 * they are.
	 */
	private SystemEventImpl getSystemEvent(String aApplicationID, String aDescription, String aEventClass,
			String aEventCode, String aEventType, String aHost,	String aReferenceID, Date aTimeStamp, byte[] aUserData) {
		SystemEventData systemEventData = new SystemEventData();
		systemEventData.setApplicationID(aApplicationID);
		systemEventData.setDescription(aDescription);
		systemEventData.setEventClass(aEventClass);
		systemEventData.setEventCode(aEventCode);
		systemEventData.setEventType(aEventType);
		systemEventData.setHost(aHost);
		systemEventData.setReferenceID(aReferenceID);
		systemEventData.setTimeStamp(aTimeStamp);
		systemEventData.setUserData(aUserData);

		// The customer always comes from the session, not from the caller.
		systemEventData.setCustomerName(this.customer);

		return new SystemEventImpl(this, systemEventData);
	}

	/**
	 * Lazily obtains the service to manage application metadata.
	 *
	 * @return the instance to management metadata
	 */
	public ApplicationMetadataManagementService getApplicationMetadataManagementService () {
		// The closed check runs outside the monitor and the creation inside it, so concurrent
		// first calls share one instance.
		this.checkSessionClosed();
		synchronized (this) {
			if (this.applicationMetadataManagementService == null) {
				this.applicationMetadataManagementService = this.getBean(ApplicationMetadataManagementService.class);
	        }
			return this.applicationMetadataManagementService;
		}
	}

	/**
	 * Lazily obtains the service to work on application metadata.
	 *
	 * @return the application metadata service
	 */
	@Override
	public ApplicationMetadataService getApplicationMetadataService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.applicationMetadataService == null) {
				this.applicationMetadataService = this.getBean(ApplicationMetadataService.class);
	        }
			return this.applicationMetadataService;
		}
	}

	@Override
	public AuditTrailFactory getAuditTrailFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.auditTrailFactory == null) {
				this.auditTrailFactory = this.getBean(AuditTrailFactory.class);
	        }
			return this.auditTrailFactory;
		}
	}

	/**
	 * @return an instance of an Audit trail service
	 */
	@Override
	public AuditTrailService getAuditTrailService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.auditTrailService == null) {
				this.auditTrailService = this.getBean(AuditTrailService.class);
	        }
			return this.auditTrailService;
		}
	}

	/**
	 * @return an instance of an Audit trail management service
	 */
	@Override
	public AuditTrailManagementService getAuditTrailManagementService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.auditTrailManagementService == null) {
				this.auditTrailManagementService = this.getBean(AuditTrailManagementService.class);
	        }
			return this.auditTrailManagementService;
		}
	}

	@Override
	public String getCommunicationId() {
		// Plain accessor pair for the communication id; this class itself does not read the value.
		return this.communicationId;
	}

	@Override
	public void setCommunicationId(String communicationId) {
		this.communicationId = communicationId;
	}

	@Override
	public CommunicationHandler getCommunicationHandler() {
		// Returns null after close, since close discards the handler.
		return this.communicationHandler;
	}

	@Override
	public SEDNASessionBean newSession() throws SessionServiceException {
		// Asks the server for a new session of the same customer, passing only the locally set
		// properties, so values that came from server defaults are not copied.
		return this.server.getSEDNASession(getCustomer(), this.getLocalProperties());
	}

	@Override
	public void setCommunicationHandler(CommunicationHandler aCommunicationHandler) {
		// Must be called before initialize, which binds the handler to this session.
		this.communicationHandler = aCommunicationHandler;
	}

	/**
	 * Delegates to the session service implementation while holding the monitor of this, so it
	 * does not interleave with instruction changes or lazy service creation.
	 */
	public void startDeputySession(String aRole, String aUserLoginname)
			throws SessionServiceException {
		this.checkSessionClosed();
		synchronized (this) {
			((SessionServiceInt)this.sessionService).startDeputySession(aRole, aUserLoginname);
		}
	}

	/**
	 * Same locking as startDeputySession; only the role is needed to stop.
	 */
	public void stopDeputySession(String aRole) throws SessionServiceException {
		this.checkSessionClosed();
		synchronized (this) {
			((SessionServiceInt)this.sessionService).stopDeputySession(aRole);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.sytavia.sedna.client.SEDNASession#isActingOnInstructions()
	 */
	@Override
	public boolean isActingOnInstructions() {
		// Either a non-blank instructor id or a non-blank login name counts as acting on
		// instructions.
		synchronized (this) {
			return !StringUtils.isBlank(this.instructorUserId)
					|| !StringUtils.isBlank(this.instructorLoginName);
		}
	}

	/**
	 * Read under the monitor of this, matching the writes in start and stop.
	 */
	public String getInstructorLoginName() {
		synchronized (this) {
			return this.instructorLoginName;
		}
	}

	/**
	 * Preconditions are checked in this order: server at least 3.0, no deputy session, session
	 * still valid, no open transaction. On success both instructor values are replaced and the
	 * session XML is rebuilt at once with the current WS timeout, so subsequent remote calls carry
	 * the instructor.
	 */
	public void startActingOnInstructions(String instructorUserId, String instructorLoginName)
			throws SessionServiceException {

		this.checkSessionClosed();
		synchronized (this) {
			// Older servers cannot receive the instructor in the session XML, so the change is
			// refused up front.
			if (!this.isServerVersionGreaterOrEqual_3_0()) {
				throwServerTooOldForActingOnInstructions();
			}
			if (null != this.representedUserLoginName) {
				throw new SessionServiceException(ErrorMessages.getMessage("Session.deputyAlreadyNoInstructor"));
			}
			if (this.isInvalid()) {
				throw new SessionServiceException(ErrorMessages.getMessage("Session.invalid"));
			}
			if (this.hasOpenTransaction()) {
				throw new SessionServiceException(ErrorMessages.getMessage("Session.stillOpenTransaction"));
			}

			// The optional server-side check is off unless the session properties enable it; any
			// exception it throws aborts before the fields change.
			if (Boolean.parseBoolean(this.properties.getProperty("com.sytavia.sedna.client.precheckActOnInstructions", "false"))) {
				//pre-check
				((SessionServiceInt) this.getSessionService()).isAllowedToActOnInstructions(instructorUserId, instructorLoginName);
			}
			this.instructorUserId   = instructorUserId;
			this.instructorLoginName = instructorLoginName;
			// Rebuilt eagerly instead of just cleared, so concurrent readers see the instructor
			// immediately.
			this.sessionXML = this.createSessionIdXML(this.wsCallTansactionTimeout);
		}
	}

	public void startActingOnInstructions(User instructor)
			throws SessionServiceException {

		// The instructor must not be null; its id and login name are passed on unchanged.
		startActingOnInstructions(instructor.getSednaId(), instructor.getLoginName());

	}

	/**
	 * Does not check the server version; it only requires a valid session without an open
	 * transaction and clears both instructor values.
	 */
	public void stopActingOnInstructions() throws SessionServiceException {

		this.checkSessionClosed();
		synchronized (this) {
			if (this.isInvalid()) {
				throw new SessionServiceException(ErrorMessages.getMessage("Session.invalid"));
			}
			if (this.hasOpenTransaction()) {
				throw new SessionServiceException(ErrorMessages.getMessage("Session.stillOpenTransaction"));
			}

			this.instructorUserId = null;
			this.instructorLoginName = null;
			// Cleared rather than rebuilt; the next getSessionXML creates the XML without the
			// instructor part.
			this.sessionXML = null;
		}

	}

	/**
	 * Example: session id abc, timeout 30 and instructor id u1 give <s sId="abc"
	 * tt="30"><i><uid>u1</uid></i></s>. With only a login name the inner element is <ln>; when
	 * both are set the id wins and the login name is left out. Without an instructor the <i>
	 * element is omitted.
	 */
	private String createSessionIdXML(int aTransactionTimeout) {
		if(null == this.sessionID) {
			return null;
		}
		StringBuilder xml = new StringBuilder("<s sId=\"");
		xml.append(this.sessionID);
		xml.append("\"");
		xml.append(" tt=\"").append(aTransactionTimeout).append("\"");
		xml.append(">");
		if(null != this.instructorUserId || null != this.instructorLoginName) {
			xml.append("<i>");
			if(null != this.instructorUserId) {
				xml.append("<uid>")
				.append(this.instructorUserId)
				.append("</uid>");
			} else {
				xml.append("<ln>")
				.append(this.instructorLoginName)
				.append("</ln>");
			}
			xml.append("</i>");
		}
		xml.append("</s>");
		return xml.toString();
	}

	@Override
	public String getSessionIdOrXML() throws SessionServiceException {
		// Uses the default WS timeout.
		return getSessionIdOrXML(this.wsCallTansactionTimeout);
	}

	/**
	 * If this does not throw an exception it is guaranteed to act on
	 * behalf of the session-ID of the client.<br>
	 * If old Csb-Versions are required by the provided parameters an exception is thrown.
	 */
	@Override
	public String getSessionIdOrXML(int aTransactionTimeout) throws SessionServiceException {
		// A session without an id yields null rather than an exception.
		if(null == this.sessionID) {
			// possibly invalid session or already closed
			return null;
		}
		// From 3.0 on the XML form is returned; the plain id is only a fallback for a null XML.
		if(this.isServerVersionGreaterOrEqual_3_0()) {
			// csb 3.0 supports both operations
			String s = this.getSessionXML(aTransactionTimeout);
			return null == s ? this.sessionID : s;
		} else {
			// check if a feature is required that is not present on old csb
			if(this.isActingOnInstructions()) {
				throwServerTooOldForActingOnInstructions();
			}
			if(0 != aTransactionTimeout) {
				throw new SessionServiceException(this.getServerTooOldMessage("03.00 P0")
						, (Throwable)null);
			}
			return this.sessionID;
		}
	}

	/**
	 * Produces the version-too-old message; when the server version is unknown, the placeholder
	 * text in angle brackets stands in for it.
	 */
	private String getServerTooOldMessage(String aMinimalVersion)
	{
		String serverVersionString = "<" + ErrorMessages.getString("Service.noCSBVersionAvailable")
				+ ">";
		CsbServerVersion serverVersion = this.getCsbServerVersion();
		if (null != serverVersion ) {
			serverVersionString= serverVersion.getVersionString();
		}
		return ErrorMessages.getMessage("Service.CSBVersionTooOld",
				serverVersionString, aMinimalVersion);
	}

	/**
	 * Builds and logs the exception at debug level before throwing it, so callers never receive a
	 * return value.
	 */
	private void throwServerTooOldForActingOnInstructions()
			throws SessionServiceException {
		SessionServiceException e = new SessionServiceException(getServerTooOldMessage("03.00 P0")
				, (Throwable)null);
		if(logger.isDebugEnabled()) {
			logger.debug("acting on instructions is not supported by the server", e);
		}
		throw e;
	}

	public String getSessionXML() {
		// Returns the cached XML for the default timeout, or null on servers before 3.0.
		return getSessionXML(this.wsCallTansactionTimeout);
	}

	/**
	 * @return <code>null</code> if older Csb-Versions are required by the provided parameters.
	 */
	public String getSessionXML(int aTransactionTimeout) {
		// Only the default timeout's XML is cached; any other timeout builds a new string on every
		// call. E.g. default 0 and a request with 60 creates the string afresh each time.
		if(isServerVersionGreaterOrEqual_3_0()) {
			if(aTransactionTimeout == this.wsCallTansactionTimeout) {
				String s = this.sessionXML;
				if(s == null) {
					s = this.createSessionIdXML(aTransactionTimeout);
					this.sessionXML = s;
				}
				return s;
			} else {
				return this.createSessionIdXML(aTransactionTimeout);
			}
		} else {
			return null;
		}
	}

	/**
	 * Dropping the cache forces the new timeout into the next XML.
	 */
	public void setWSCallTransactionTimeout(int aTransactionTimeoutSeconds) {
		this.wsCallTansactionTimeout = aTransactionTimeoutSeconds;
		this.sessionXML = null;
	}

	@Override
	public String getCustomer() {
		return this.customer;
	}

	/**
	 * Asks the session service once; on failure the customer name itself becomes the display name
	 * for the rest of the session. If the server returns no customer the field stays null and the
	 * next call asks again; with no customer set it returns null.
	 */
	public String getCustomerDisplayName() {
		if(null == this.customerDisplayName && null != this.customer) {
			//query server
			try {
				Customer c = this.getSessionService().getCustomer(this.customer);
				if(null != c) {
					this.customerDisplayName = c.getDisplayName();
				}
			} catch(SessionServiceException e) {
				if(logger.isTraceEnabled()) {
					logger.trace("problem while retrieving customer name", e);
				}
				this.customerDisplayName = this.customer;
			}
		}
		return this.customerDisplayName;
	}

	/**
	 * The key joins both arguments with '#', e.g. srv and db1 give srv#db1. A missing entry is
	 * fetched from the session service and stored; the check and the store are separate steps, so
	 * two threads may both fetch and the later put wins. ConcurrentHashMap rejects null keys and
	 * values, so the service must not return a null ticket.
	 */
	@Override
	public String getDataStoreTicket(String aStorageSystemUrl,String aDbSelectorAtStorageSystem) {
		this.checkSessionClosed();
		String result;
		String dataStoreTicketKey = aStorageSystemUrl + '#' + aDbSelectorAtStorageSystem;
		if (this.dataStoreTickets.containsKey(dataStoreTicketKey)) {
			result = this.dataStoreTickets.get(dataStoreTicketKey);
		}
		else {
			result = ((SessionServiceInt)this.sessionService).getDataStoreTicket(aStorageSystemUrl, aDbSelectorAtStorageSystem);
			this.dataStoreTickets.put(dataStoreTicketKey, result);
		}
		return result;
	}

	/**
	 * Shares the map with the composite keys above; a null id is rejected by the ConcurrentHashMap
	 * lookup.
	 */
	@Override
	public String getDataStoreTicket(String aDataStoreId) {
		this.checkSessionClosed();
		String result;
		if (this.dataStoreTickets.containsKey(aDataStoreId)) {
			result = this.dataStoreTickets.get(aDataStoreId);
		}
		else {
			result = ((SessionServiceInt)this.sessionService).getDataStoreTicket(aDataStoreId);
			this.dataStoreTickets.put(aDataStoreId, result);
		}
		return result;
	}

   /**
    * Not cached: every call goes to the session service.
    */
   public String getStorageSystemTicket(String aStorageSystemUrl) throws SessionServiceException {
      this.checkSessionClosed();
      return this.sessionService.getStorageSystemTicket(aStorageSystemUrl);
   }

	@Override
	public DocumentFactory getDocumentFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.documentFactory == null) {
				// The factory is created with the input validation flag as it is at the first
				// request; changing the flag later does not affect the kept instance.
				this.documentFactory = this.getBean("documentFactory", DocumentFactory.class, this.validateUserInput+"");
	        }
			return this.documentFactory;
		}
	}

	@Override
	public DocumentService getDocumentService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.documentService == null) {
				this.documentService = this.getBean(DocumentService.class);
	        }
			return this.documentService;
		}
	}

	/**
	 * @return an instance of a full-text service
	 */
	public FulltextService getFulltextService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.fulltextService == null) {
				this.fulltextService = this.getBean(FulltextService.class);
	        }
			return this.fulltextService;
		}
	}

	/**
	 * Null when nothing was recorded for the repository.
	 */
	@Override
	public DataStore getFailoverDataStore(ContentRepository aContentRepository) {
		return this.failoverDataStores.get(aContentRepository);
	}

	@Override
	public DataStore getInitialDataStore(ContentRepository aContentRepository) {
		return this.initialDataStores.get(aContentRepository);
	}

	public LockService getLockService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.lockService == null) {
				this.lockService = this.getBean(LockService.class);
	        }
			return this.lockService;
		}
	}

	@Override
	public NotificationService getNotificationService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.notificationService == null) {
				this.notificationService = this.getBean(NotificationService.class);
	        }
			return this.notificationService;
		}
	}

	@Override
	public NotificationManagementService getNotificationManagementService() {
		this.checkSessionClosed();
		synchronized (this) {
			if(this.notificationManagementService == null) {
				this.notificationManagementService = this.getBean(NotificationManagementService.class);
			}
			return this.notificationManagementService;
		}
	}

	/**
	 * Same lazy pattern; the notification factory has no interface annotation here but behaves
	 * like the others.
	 */
	public NotificationFactory getNotificationFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.notificationFactory == null) {
				this.notificationFactory = this.getBean(NotificationFactory.class);
	        }
			return this.notificationFactory;
		}
	}

	@Override
	public OrgaFactory getOrgaFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.orgaFactory == null) {
				this.orgaFactory = this.getBean(OrgaFactory.class);
	        }
			return this.orgaFactory;
		}
	}

	@Override
	public OrgaManagementService getOrgaManagementService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.orgaManagementService == null) {
				this.orgaManagementService = this.getBean(OrgaManagementService.class);
	        }
			return this.orgaManagementService;
		}
	}

	@Override
	public OrgaService getOrgaService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.orgaService == null) {
				this.orgaService = this.getBean(OrgaService.class);
	        }
			return this.orgaService;
		}
	}

	@Override
	public RelationshipFactory getRelationshipFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.relationshipFactory == null) {
				this.relationshipFactory = this.getBean(RelationshipFactory.class);
	        }
			return this.relationshipFactory;
		}
	}

	@Override
	public RelationshipManagementService getRelationshipManagementService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.relationshipManagementService == null) {
				this.relationshipManagementService = this.getBean(RelationshipManagementService.class);
	        }
			return this.relationshipManagementService;
		}
	}

	/**
	 * @return an instance of a relationship service
	 */
	@Override
	public RelationshipService getRelationshipService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.relationshipService == null) {
				this.relationshipService = this.getBean(RelationshipService.class);
	        }
			return this.relationshipService;
		}
	}

	public ReplicationFactory getReplicationFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.replicationFactory == null) {
				this.replicationFactory = this.getBean(ReplicationFactory.class);
	        }
			return this.replicationFactory;
		}
	}

	public DMNFactory getDMNFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.dmnFactory == null) {
				this.dmnFactory = this.getBean(DMNFactory.class);
	        }
			return this.dmnFactory;
		}
	}

	@Override
	public ReplicationManagementService getReplicationManagementService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.replicationManagementService == null) {
				this.replicationManagementService = this.getBean(ReplicationManagementService.class);
	        }
			return this.replicationManagementService;
		}
	}
	@Override
	public ReplicationService getReplicationService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.replicationService == null) {
				this.replicationService = this.getBean(ReplicationService.class);
	        }
			return this.replicationService;
		}
	}

	@Override
	public String getRole() {
		// Plain accessors for the session's identity fields follow; none of them checks the closed
		// flag.
		return this.role;
	}

	public SchedulingFactory getSchedulingFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.schedulingFactory == null) {
				this.schedulingFactory = this.getBean(SchedulingFactory.class);
	        }
			return this.schedulingFactory;
		}
	}

	@Override
	public SchedulingManagementService getSchedulingManagementService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.schedulingManagementService == null) {
				this.schedulingManagementService = this.getBean(SchedulingManagementService.class);
	        }
			return this.schedulingManagementService;
		}
	}

	@Override
	public SchedulingService getSchedulingService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.schedulingService == null) {
				this.schedulingService = this.getBean(SchedulingService.class);
	        }
			return this.schedulingService;
		}
	}

	@Override
	public SchemaFactory getSchemaFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.schemaFactory == null) {
				this.schemaFactory = this.getBean(SchemaFactory.class);
	        }
			return this.schemaFactory;
		}
	}

	@Override
	public SchemaManagementService getSchemaManagementService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.schemaManagementService == null) {
				this.schemaManagementService = this.getBean(SchemaManagementService.class);
	        }
			return this.schemaManagementService;
		}
	}

	@Override
	public SchemaService getSchemaService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.schemaService == null) {
				this.schemaService = this.getBean(SchemaService.class);
	        }
			return this.schemaService;
		}
	}

	@Override
	public SearchFactory getSearchFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.searchFactory == null) {
				this.searchFactory = this.getBean(SearchFactory.class);
	        }
			return this.searchFactory;
		}
	}

	@Override
	public SearchService getSearchService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.searchService == null) {
				this.searchService = this.getBean(SearchService.class);
	        }
			return this.searchService;
		}
	}

	@Override
	public SecurityFactory getSecurityFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.securityFactory == null) {
				this.securityFactory = this.getBean(SecurityFactory.class);
	        }
			return this.securityFactory;
		}
	}

	@Override
	public SecurityManagementService getSecurityManagementService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.securityManagementService == null) {
				this.securityManagementService = this.getBean(SecurityManagementService.class);
	        }
			return this.securityManagementService;
		}
	}

	@Override
	public SecurityService getSecurityService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.securityService == null) {
				this.securityService = this.getBean(SecurityService.class);
	        }
			return this.securityService;
		}
	}

	@Override
	public long getSessionTimeout() {
		return this.sessionTimeout;
	}

	public long getSessionCreationTime() {
		return this.sessionCreationTime;
	}

	@Override
	public long getSessionLastUpdateTime() {
		return this.sessionLastUpdateTime;
	}

	/**
	 * Private; only refreshSession changes the last update time.
	 */
	private void setSessionLastUpdateTime(long aNewSessionUpdateTime) {
		this.sessionLastUpdateTime= aNewSessionUpdateTime;
	}

	@Override
	public String getSessionID() {
		return this.sessionID;
	}

	@Override
	public String getCacheID() {
		if(this.cacheID == null) {
			this.cacheID = UUID.randomUUID().toString();
		}
		return this.cacheID;
	}

	@Override
	public CsbServerVersion getCsbServerVersion() {
		try {
			return this.csbServerVersion.get();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Properties getSessionProperties() {
		// Read-only view; writes go through the private setter or setSessionProperties.
		return this.readOnlyProperties;
	}

	/**
	 * Returns a read-only view of the properties set locally on this session.
	 */
	@Override
	public Properties getLocalProperties() {
		return this.readOnlyLocalProperties;
	}

	@Override
	public String getSessionProperty(String aKey) {
		return this.properties.getProperty(aKey);
	}


	/**
	 * Sets the key-value pair in the session properties and in the local properties,
	 * and updates the preferred locale and the input validation flag if their keys are set.
	 */
	private void setSessionProperty(String aKey, String aValue) {
		this.properties.setProperty(aKey, aValue);
		this.localProperties.setProperty(aKey, aValue);
		if (logger.isDebugEnabled() && SEDNAConstants.SESSION_CACHE_MODE.equals(aKey)) {
			if (logger.isTraceEnabled()) {
				logger.trace("SessionID='" + this.sessionID + "' SessionCacheMode set to '"
				+ this.properties.getProperty(SEDNAConstants.SESSION_CACHE_MODE) + "'."
				+ SEDNAUtilsImpl.getStackTrace());
			} else {
				logger.debug("SessionID='" + this.sessionID + "' SessionCacheMode set to '"
				+ this.properties.getProperty(SEDNAConstants.SESSION_CACHE_MODE) + "'.");
			}
		}
		if("com.sytavia.sedna.locale".equals(aKey)) {
			if(StringUtils.isBlank(aValue)) {
				this.preferredLocale = null;
			} else {
				this.preferredLocale = LocaleUtil.convertToLocale(aValue);
			}
		} else if("com.sytavia.sedna.validateUserInput".equals(aKey)) {
			this.validateUserInput = Boolean.parseBoolean(aValue);
		}
	}

	@Override
	public SessionService getSessionService() {
		// Later methods call this getter or the field directly; the field is only filled after
		// this getter or another lazy path ran.
		this.checkSessionClosed();
		synchronized (this) {
			if (this.sessionService == null) {
				this.sessionService = this.getBean(SessionService.class);
	        }
			return this.sessionService;
		}
	}

	public BpmFactory getBpmFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.bpmFactory == null) {
				this.bpmFactory = this.getBean(BpmFactory.class);
	        }
			return this.bpmFactory;
		}
	}

	@Override
	public BpmService getBpmService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.bpmService == null) {
				this.bpmService = this.getBean(BpmService.class);
	        }
			return this.bpmService;
		}
	}

	@Override
	public ReportingFactory getReportingFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.reportingFactory == null) {
				this.reportingFactory = this.getBean(ReportingFactory.class);
	        }
			return this.reportingFactory;
		}
	}

	public ReportingService getReportingService() {
		// Same lazy pattern as the other getters, without the preceding closed check.
		synchronized (this) {
			if (this.reportingService == null) {
				this.reportingService = this.getBean(ReportingService.class);
	        }
			return this.reportingService;
		}
	}

	@Override
	public ReportingManagementService getReportingManagementService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.reportingManagementService == null) {
				this.reportingManagementService = this.getBean(ReportingManagementService.class);
	        }
			return this.reportingManagementService;
		}
	}

	public CustomerSystemEventService getCustomerSystemEventService()	{
		this.checkSessionClosed();
		synchronized (this) {
			if (this.customerSystemEventService == null) {
				this.customerSystemEventService = this.getBean(CustomerSystemEventService.class);
	        }
			return this.customerSystemEventService;
		}
	}

	public CustomerSystemEventManagementService getCustomerSystemEventManagementService()	{
		this.checkSessionClosed();
		synchronized (this) {
			if (this.customerSystemEventManagementService == null) {
				this.customerSystemEventManagementService = this.getBean(CustomerSystemEventManagementService.class);
	        }
			return this.customerSystemEventManagementService;
		}
	}

	public SystemEventFactory getSystemEventFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.systemEventFactory == null) {
				this.systemEventFactory = this.getBean(SystemEventFactory.class);
	        }
			return this.systemEventFactory;
		}
	}

	/**
	 * Created with new, not through getBean, since the converter needs no wiring.
	 */
	private SystemEventConverter getSystemEventConverter() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.systemEventConverter == null) {
				this.systemEventConverter = new SystemEventConverterImpl();
	        }
			return this.systemEventConverter;
		}
	}

	public ExtensionModuleService getExtensionModuleService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.extensionModuleService == null) {
				this.extensionModuleService = this.getBean(ExtensionModuleService.class);
	        }
			return this.extensionModuleService;
		}
	}

	@Override
	public ExtensionModuleFactory getExtensionModuleFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.extensionModuleFactory == null) {
				this.extensionModuleFactory = this.getBean(ExtensionModuleFactory.class);
	        }
			return this.extensionModuleFactory;
		}
	}

	@Override
	public String getCustomerTicket() {
		this.checkSessionClosed();
		if (null == this.customerTicket) {
			try {
				this.customerTicket=this.sessionService.getCustomerTicket();
			} catch (Exception e) {
				if(logger.isErrorEnabled()) {
					logger.error(e.getMessage(), e);
				}
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		if (null != this.customerTicket) {
			return this.customerTicket;
		}
		throw new SessionClosedException(ErrorMessages.getMessage("Session.sessionNotInitialized", this.sessionID));

	}

	/**
	 * Called by refreshSession so the next getCustomerTicket fetches a new ticket.
	 */
	private void invalidateCustomerTicket() {
		this.customerTicket = null;
	}

	public StorageFactory getStorageFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.storageFactory == null) {
				this.storageFactory = this.getBean(StorageFactory.class);
	        }
			return this.storageFactory;
		}
	}

	@Override
	public StorageManagementService getStorageManagementService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.storageManagementService == null) {
				this.storageManagementService = this.getBean(StorageManagementService.class);
	        }
			return this.storageManagementService;
		}
	}

	@Override
	public StorageService getStorageService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.storageService == null) {
				this.storageService = this.getBean(StorageService.class);
	        }
			return this.storageService;
		}
	}

	@Override
	public String getUsername() {
		return this.username;
	}

	/**
	 * A non-null represented login name means the session works as a deputy;
	 * startActingOnInstructions refuses in that state.
	 */
	public String getRepresentedUserLoginName() {
		return this.representedUserLoginName;
	}

	@Override
	public void setRepresentedUserLoginName(String aLoginName) {
		this.representedUserLoginName = aLoginName;
	}

	public boolean isWorkingAsDeputy() {
		return null != this.representedUserLoginName;
	}

	/**
	 * Gets a TransportFactory
	 *
	 * @return the TransportFactory
	 */
	public TransportFactory getTransportFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.transportFactory == null) {
				this.transportFactory = this.getBean(TransportFactory.class);
	        }
			return this.transportFactory;
		}
	}

	public TransportService getTransportService () {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.transportService == null) {
				this.transportService = this.getBean(TransportService.class);
	        }
			return this.transportService;
		}
	}

	@Override
	public User getUser() throws OrgaServiceException {
		if (this.loggedInUser == null) {
			if (this.getCacheService().isCacheEnabled()
					&& !SessionCacheStrategy.SESSION_CACHE_SESSIONLEVEL.equals(getSessionCacheStrategy())
					&& SessionCacheMode.SESSION_CACHE_READWRITE.equals(getSessionCacheMode())
					) {
				try {
					this.setSessionCacheModeThreadLocal(SessionCacheMode.SESSION_CACHE_WRITEONLY);
					this.loggedInUser = this.getOrgaService().findUserByLoginName(this.username);
				} catch (ServiceException e) {
					throw new OrgaServiceException(e.getMessage(), e);
				} finally {
					this.removeSessionCacheModeThreadLocal();
				}
			} else {
				try {
					this.loggedInUser = this.getOrgaService().findUserByLoginName(this.username);
				} catch (ServiceException e) {
					throw new OrgaServiceException(e.getMessage(), e);
				}
			}
		}
		return this.loggedInUser;
	}

	public AgentFactory getAgentFactory () {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.agentFactory == null) {
				this.agentFactory = this.getBean(AgentFactory.class);
	        }
			return this.agentFactory;
		}
	}

	@Override
	public AgentExecutionManagementService getAgentExecutionManagementService () {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.agentExecutionManagementService == null) {
				this.agentExecutionManagementService = this.getBean(AgentExecutionManagementService.class);
	        }
			return this.agentExecutionManagementService;
		}
	}

	@Override
	public synchronized CacheService getCacheService () {
		if (this.cacheService == null) {
			this.cacheService = this.getBean(CacheService.class);
        }
		return this.cacheService;
	}

	@Override
	public AgentExecutionService getAgentExecutionService () {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.agentExecutionService == null) {
				this.agentExecutionService = this.getBean(AgentExecutionService.class);
	        }
			return this.agentExecutionService;
		}
	}

	/**
	 * Defaults to true; setSessionProperties and the private setter overwrite it from the
	 * validation property.
	 */
	private boolean validateUserInput = true;

	@Override
	public SessionCacheStrategy getSessionCacheStrategy() {
		return this.cacheStrategy;
	}

	@Override
	public SessionCacheMode getSessionCacheMode () {
		if (SEDNAUtilsImpl.isSessionCacheModeThreadLocalEnabled()) {
			if (this.mapSessionCacheModeThreadLocal != null) {
				final Thread currentThread = Thread.currentThread();
				synchronized (this.mapSessionCacheModeThreadLocal) {
					if (this.mapSessionCacheModeThreadLocal.containsKey(currentThread)) {
						final Stack<SessionCacheMode> stack= this.mapSessionCacheModeThreadLocal.get(currentThread);
						if (!stack.isEmpty()) {
							return stack.peek();
						}
					}
				}
			}
		} else {
			if (this.stackSessionCacheModeThreadLocalOff != null) {
				synchronized (this.stackSessionCacheModeThreadLocalOff) {
					if (!this.stackSessionCacheModeThreadLocalOff.isEmpty()) {
						return this.stackSessionCacheModeThreadLocalOff.peek();
					}
				}
			}
		}

		SessionCacheMode scm = null;
		try {
			// valueOf rejects both null and unknown names; both cases land in the catch below.
			scm = SessionCacheMode.valueOf(this.getSessionProperty(SEDNAConstants.SESSION_CACHE_MODE));
		} catch (Exception e) {
			this.setSessionProperty(SEDNAConstants.SESSION_CACHE_MODE, SEDNAConstants.SESSION_CACHE_READWRITE);
			scm = SessionCacheMode.SESSION_CACHE_READWRITE;
		}
		return scm;
	}

	@Override
	public void initialize(Properties aProperties) {
		this.mapSessionCacheModeThreadLocal = new IdentityHashMap<Thread, Stack<SessionCacheMode>>();
		this.stackSessionCacheModeThreadLocalOff = new Stack<SessionCacheMode>();
		this.setSessionProperties(aProperties);
		String s= this.properties.getProperty(SEDNAConstants.SESSION_CACHE_STRATEGY
						, SEDNAConstants.SESSION_CACHE_SESSIONLEVEL);
		try {
			this.cacheStrategy = SessionCacheStrategy.valueOf(s);
		} catch(Exception e) {
			// An invalid strategy name is fatal unless the JVM system property allows falling back
			// to session level, in which case the property is corrected as well.
			if(LangUtils.getSystemProperty("com.sytavia.sedna.client.cache.fallBackToSessionLevelOnInvalidStrategy", false)) {
				logger.error("invalid cache-strategy \"" + s + "\", falling"
					+ " back to \"" + SessionCacheStrategy.SESSION_CACHE_SESSIONLEVEL + '"'
					, e);
				this.setSessionProperty(SEDNAConstants.SESSION_CACHE_STRATEGY
							, SEDNAConstants.SESSION_CACHE_SESSIONLEVEL);
				this.cacheStrategy = SessionCacheStrategy.SESSION_CACHE_SESSIONLEVEL;
			} else {
				throw e;
			}
		}
		this.communicationHandler.setSession(this);
	}

	@Override
	public Locale getPreferredLocale() {
		return this.preferredLocale;
	}

	private Locale localeInUseByServer;

	/**
	 * Falls back to the preferred locale until the server reports the locale it uses.
	 */
	public Locale getLocaleInUseByServer() {
		return (null != this.localeInUseByServer ? this.localeInUseByServer
				: this.preferredLocale);
	}

	@Override
	public void setLocaleInUseByServer(Locale aLocaleInUseByServer) {
		this.localeInUseByServer = aLocaleInUseByServer;
	}

	/**
	 * Empties the ticket cache; refreshSession calls it.
	 */
	private void invalidateDataStoreTickets() {
		this.dataStoreTickets.clear();
	}

	@Override
	public boolean isClosed() {
		return this.isClosed;
	}

	/**
	 * Takes the same write lock as begin and commit and rejects a closed session. In finally the
	 * open flag is cleared and, if a cache id was ever assigned, the cache accessible by this
	 * session is dropped, even when the remote rollback failed, so data cached during the
	 * transaction is not reused.
	 */
	public void rollbackTransaction() throws ServerException {
		try {
			try(AutoCloseableLock tx= new AutoCloseableLock(this.transactionControlLock.writeLock())) {
				if (this.isClosed) {
					throw new ServerException(
							ErrorMessages.getMessage("Session.sessionClosed", this.sessionID)
							, ErrorCode.JAVAPI0001);
				}

				this.communicationHandler.invokeRemoteMethod(TransactionServiceMapping.ROLLBACKTRANSACTION);
			}
		} catch (ServerException e) {
			SEDNAUtilsImpl.logThrownException(logger, e);
			throw new ThrowSpecialOrCreateServerException() {
				@Override
				protected ServerException create(Throwable aCause) {
					return new ServerException(getClass().getSimpleName() + " -> rollbackTransaction()", aCause);
				}
			}.process(e);
		} finally {
			this.hasOpenTransaction = false;

			if(this.cacheID != null && this.cacheID.length()>0) {
				this.getCacheService().dropAccessibleCacheBySession(new SEDNASession[]{this});
			}
		}
	}

	@Override
	public void setCustomer(String aCustomer) {
		this.customer = aCustomer;
	}

	@Override
	public void setFailoverDataStore(ContentRepository aContentRepository, DataStore aFailoverDataStore) {
		// Null repository or store is ignored, since the ConcurrentHashMap would reject it.
		if (aContentRepository != null && aFailoverDataStore != null) {
			this.failoverDataStores.put(aContentRepository, aFailoverDataStore);
		}
	}

	@Override
	public void setInitialDataStore(ContentRepository aContentRepository, DataStore aInitialDataStore) {
		if (aContentRepository != null && aInitialDataStore != null) {
			this.initialDataStores.put(aContentRepository, aInitialDataStore);
		}
	}

	@Override
	public void setRole(String aRole) {
		this.role= aRole;
	}

	@Override
	public void setSessionCreationTime(long aSessionCreationTime) {
		if(this.sessionCreationTime != aSessionCreationTime) {
			this.sessionCreationTime= aSessionCreationTime;
			this.refreshSession(this.sessionCreationTime);
		}
	}

	@Override
	public void setSessionId(String aSessionID) {
		if(null != this.sessionID && !this.sessionID.equals(aSessionID)) {
			this.sessionID = aSessionID;
			this.refreshSession(System.currentTimeMillis());
		}
		this.sessionID= aSessionID;
		if (logger.isDebugEnabled()) {
			if (logger.isTraceEnabled()) {
				logger.trace(ErrorMessages.getString("Session.sessionIdSet").replace("'{0}'", this.sessionID)
								+ SEDNAUtilsImpl.getStackTrace());
			} else {
				logger.debug(ErrorMessages.getString("Session.sessionIdSet").replace("'{0}'", this.sessionID));
			}
		}
	}

	// constants of SEDNAServer ending in "_PROPERTY"; these are not copied into the session properties
	private static Set<String> ONE_TIME_PROPERTIES= new HashSet<>(new ConstantSet<String>(String.class) {
		{
			init(SEDNAServer.class);
		}

		protected boolean isConstant(String aNodeName, Class<?> aType) {
			return aNodeName.endsWith("_PROPERTY");
		}

		protected String getConstantName(String aExpectedFieldNamePart) {
			return aExpectedFieldNamePart;
		}
	}
					.values()
		);
	/**
	 * Filter passed to every copy in setSessionProperties.
	 */
	private static final Predicate<String> NO_ONE_TIME_PROPERTY= aPropName -> !ONE_TIME_PROPERTIES.contains(aPropName);
	/**
	 * Lazily created cache of resolved socket timeouts per type; see getSocketTimeout.
	 */
	private Map<TimeoutType, Integer> timeouts;

	/**
	 * Deep-copies the given values, minus the one-time keys, into both the effective and the local
	 * properties; null input copies nothing but still re-derives the fields. A blank locale leaves
	 * the previous preferred locale in place, unlike the private setter, and a missing validation
	 * key means true.
	 */
	public void setSessionProperties(Properties aProperties) {
		if(null != aProperties) {
			SERCollectionUtils.deepCopyProperties(aProperties, this.properties
				, NO_ONE_TIME_PROPERTY
				);
			SERCollectionUtils.deepCopyProperties(aProperties, this.localProperties
				, NO_ONE_TIME_PROPERTY
				);
		}

		String prop= this.properties.getProperty("com.sytavia.sedna.locale");
		if(StringUtils.isNotBlank(prop)) {
			this.preferredLocale = LocaleUtil.convertToLocale(prop);
		}
		prop= this.properties.getProperty("com.sytavia.sedna.validateUserInput", "true");
		this.validateUserInput = Boolean.parseBoolean(prop);
		// The logging work happens only at info level or finer; the full list is built only at
		// debug level.
		if (logger.isInfoEnabled()) {
			final StringBuilder allProperties= logger.isDebugEnabled() ? new StringBuilder() : null;
			// only properties differing from the server-level settings are logged as overwritten
			final StringBuilder overwrittenProperties= new StringBuilder();
			final Properties serverProperties= this.server.getProperties();
			for (final String name : this.properties.stringPropertyNames()) {
				final String value= this.properties.getProperty(name);
				if (allProperties != null) {
					if (allProperties.length() == 0) {
						allProperties.append("Effective session-properties: ");
					}
					allProperties.append("\n\t").append(name).append("=").append(value);
				}
				if (overwrittenProperties != null) {
					final String serverValue= serverProperties.getProperty(name);
					// The null-safe comparison also reports keys the server lacks; e.g. server a=1
					// and session a=2 logs a=2 (overwrites "1"), while a key absent on the server
					// is marked as defined here.
					if(!StringUtils.equals(value, serverValue)) {
						if (overwrittenProperties.length() == 0) {
							overwrittenProperties.append("Properties defined/overwritten at session-level:");
						}
						overwrittenProperties.append("\n\t").append(name).append("=").append(value);
						if(null == serverValue) {
							overwrittenProperties.append(" (defined here)");
						} else {
							overwrittenProperties.append(" (overwrites \"").append(serverValue).append("\")");
						}
					}
				}
			}
			if (logger.isTraceEnabled() && allProperties != null && allProperties.length() > 0) {
				allProperties.append("\nCall-point:");
				SEDNAUtilsImpl.getStackTrace(allProperties);
			}
			if(allProperties != null && allProperties.length()>0) {
				logger.debug(allProperties);
			}
			if(overwrittenProperties != null && overwrittenProperties.length() > 0) {
				logger.info(overwrittenProperties);
			}
		}
	}

	@Override
	public void setSessionTimeout(long sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}

	@Override
	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		return "SEDNA session with id " + this.sessionID;
	}

	/**
	 * Unchecked, so every guarded getter can throw it after close without declaring it.
	 */
	private void checkSessionClosed() {
		if (this.isClosed) {
			throw new SessionClosedException(ErrorMessages.getMessage("Session.sessionClosed", this.sessionID));
		}
	}

	@Override
	public RetentionService getRetentionService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.retentionService == null) {
				this.retentionService = this.getBean(RetentionService.class);
	        }
			return this.retentionService;
		}
	}

	@Override
	public RetentionManagementService getRetentionManagementService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.retentionServiceManagement == null) {
				this.retentionServiceManagement = this.getBean(RetentionManagementService.class);
	        }
			return this.retentionServiceManagement;
		}
	}

	public RetentionFactory getRetentionFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.retentionFactory == null) {
				this.retentionFactory = this.getBean(RetentionFactory.class);
	        }
			return this.retentionFactory;
		}
	}

	@Override
	public LicenseService getLicenseService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.licenseService == null) {
				this.licenseService = this.getBean(LicenseService.class);
	        }
			return this.licenseService;
		}
	}

	@Override
	public LicenseManagementService getLicenseManagementService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.licenseManagementService == null) {
				this.licenseManagementService = this.getBean(LicenseManagementService.class);
	        }
			return this.licenseManagementService;
		}
	}

	public CounterService getCounterService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.counterService == null) {
				this.counterService = this.getBean(CounterService.class);
	        }
			return this.counterService;
		}
	}

	@Override
	public DMNService getDMNService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.dmnService == null) {
				this.dmnService = this.getBean(DMNService.class);
	        }
			return this.dmnService;
		}
	}

	@Override
	public AdministrationService getAdministrationService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.administrationService == null) {
				this.administrationService = this.getBean(AdministrationService.class);
	        }
			return this.administrationService;
		}
	}

	public FipsService getFipsService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.fipsService == null) {
				this.fipsService = this.getBean(FipsService.class);
	        }
			return this.fipsService;
		}
	}

	/**
	 * A null mode is ignored. The property is only written when the requested mode differs from
	 * the effective mode, which may come from a stack, so requesting the mode already on top of a
	 * stack leaves the property unchanged.
	 */
	public void setSessionCacheMode (SessionCacheMode aSessionCacheMode) {
		if (aSessionCacheMode == null) {
			return;
		}
		if (!aSessionCacheMode.equals(getSessionCacheMode())) {
			switch (aSessionCacheMode) {
			case SESSION_CACHE_OFF:
				this.setSessionProperty(SEDNAConstants.SESSION_CACHE_MODE, SEDNAConstants.SESSION_CACHE_OFF);
				break;
			case SESSION_CACHE_READONLY:
				this.setSessionProperty(SEDNAConstants.SESSION_CACHE_MODE, SEDNAConstants.SESSION_CACHE_READONLY);
				break;
			case SESSION_CACHE_WRITEONLY:
				this.setSessionProperty(SEDNAConstants.SESSION_CACHE_MODE, SEDNAConstants.SESSION_CACHE_WRITEONLY);
				break;
			case SESSION_CACHE_READWRITE:
				this.setSessionProperty(SEDNAConstants.SESSION_CACHE_MODE, SEDNAConstants.SESSION_CACHE_READWRITE);
				break;
			default:
				break;
			}
		}
		debugSessionCacheMode();
	}

	/**
	 * Stored as "true" or "false" in the session properties; isSessionPreferred parses it back, so
	 * a missing value reads as false.
	 */
	public void setSessionPreferred(final boolean preferred) {
		this.setSessionProperty("com.sytavia.sedna.client.SessionPreferred", Boolean.toString(preferred));
	}

	@Override
	public boolean isSessionPreferred() {
		return Boolean.parseBoolean(this.getSessionProperty("com.sytavia.sedna.client.SessionPreferred"));
	}

	/**
	 * With thread-local modes off, the mode (even a null one) is pushed onto the shared stack
	 * before setSessionCacheMode runs, so its comparison reads the pushed mode back from the stack
	 * and leaves the property as it is. With them on, a null mode is ignored and the mode is
	 * pushed onto the current thread's stack, created on first use.
	 */
	private void setSessionCacheModeThreadLocal(SessionCacheMode aSessionCacheMode) {
		if (!SEDNAUtilsImpl.isSessionCacheModeThreadLocalEnabled()) {
			if (this.stackSessionCacheModeThreadLocalOff != null) {
				synchronized (this.stackSessionCacheModeThreadLocalOff) {
					this.setSessionCacheMode(this.stackSessionCacheModeThreadLocalOff.push(aSessionCacheMode));
				}
			}
			return;
		}
		if (aSessionCacheMode == null || this.mapSessionCacheModeThreadLocal == null) {
			return;
		}
		final Thread currentThread = Thread.currentThread();
		synchronized (this.mapSessionCacheModeThreadLocal) {
			if (!this.mapSessionCacheModeThreadLocal.containsKey(currentThread)) {
				this.mapSessionCacheModeThreadLocal.put(currentThread, new Stack<SessionCacheMode>());
			}
			this.mapSessionCacheModeThreadLocal.get(currentThread).push(aSessionCacheMode);
			this.debugSessionCacheMode();
		}
	}

	/**
	 * Only builds the state dump when debug is enabled; at trace level a stack trace is appended.
	 */
	private void debugSessionCacheMode() {
		if (!logger.isDebugEnabled()) {
			return;
		}
		if (logger.isTraceEnabled()) {
			logger.trace("\n\tState:"
				+ "\n\tisSessionCacheModeThreadLocalEnabled()='" + SEDNAUtilsImpl.isSessionCacheModeThreadLocalEnabled() + "'"
				+ "\n\tstackSessionCacheModeThreadLocalOff='" + this.stackSessionCacheModeThreadLocalOff.toString() + "'"
				+ "\n\tmapSessionCacheModeThreadLocal='" + this.mapSessionCacheModeThreadLocal.toString() + "'"
				+ "\n\tgetSessionProperty(SEDNAConstants.SESSION_CACHE_MODE)='" + this.getSessionProperty(SEDNAConstants.SESSION_CACHE_MODE) + "'"
				+ "\n\tgetSessionCacheMode()='" + this.getSessionCacheMode() + "'."
				+ "\n\tStack:"
				+ SEDNAUtilsImpl.getStackTrace()
				);
		} else {
			logger.debug("\n\tState:"
				+ "\n\tisSessionCacheModeThreadLocalEnabled()='" + SEDNAUtilsImpl.isSessionCacheModeThreadLocalEnabled() + "'"
				+ "\n\tstackSessionCacheModeThreadLocalOff='" + this.stackSessionCacheModeThreadLocalOff.toString() + "'"
				+ "\n\tmapSessionCacheModeThreadLocal='" + this.mapSessionCacheModeThreadLocal.toString() + "'"
				+ "\n\tgetSessionProperty(SEDNAConstants.SESSION_CACHE_MODE)='" + this.getSessionProperty(SEDNAConstants.SESSION_CACHE_MODE) + "'"
				+ "\n\tgetSessionCacheMode()='" + this.getSessionCacheMode() + "'."
				);
		}
	}

	/**
	 * Must be paired with a preceding setSessionCacheModeThreadLocal. On the shared stack a pop
	 * without a matching push throws the EmptyStackException of Stack; on the per-thread path the
	 * entry is removed once its stack is empty, so the map does not keep finished threads.
	 */
	private void removeSessionCacheModeThreadLocal() {
		if (!SEDNAUtilsImpl.isSessionCacheModeThreadLocalEnabled()) {
			if (this.stackSessionCacheModeThreadLocalOff != null) {
				synchronized (this.stackSessionCacheModeThreadLocalOff) {
					this.stackSessionCacheModeThreadLocalOff.pop();
					this.debugSessionCacheMode();
				}
			}
			return;
		}
		if (this.mapSessionCacheModeThreadLocal == null) {
			return;
		}
		final Thread currentThread = Thread.currentThread();
		synchronized (this.mapSessionCacheModeThreadLocal) {
			if (!this.mapSessionCacheModeThreadLocal.containsKey(currentThread)) {
				return;
			}
			final Stack<SessionCacheMode> stackThreadLocal = this.mapSessionCacheModeThreadLocal.get(currentThread);
			if (!stackThreadLocal.isEmpty()) {
				stackThreadLocal.pop();
			}
			if (stackThreadLocal.isEmpty()) {
				this.mapSessionCacheModeThreadLocal.remove(currentThread);
			}
			this.debugSessionCacheMode();
		}
	}

	@Override
	public RetrievalProfile getRetrievalProfile() {
		return this.retrievalProfile;
	}

	@Override
	public synchronized int getSocketTimeout(final TimeoutType timeoutType) {
		if(this.timeouts == null) {
			this.timeouts= new EnumMap<>(TimeoutType.class);
		}
		Integer timeout= this.timeouts.get(timeoutType);
		if(timeout == null) {
			if(timeoutType == null) {
				timeout= Integer.valueOf(0);
			} else {
				final String key= "com.sytavia.sedna.client.http." + SEDNAConstants.timeoutTypeConfigurationKeys.get(timeoutType);
				final String s= this.properties.getProperty(key, System.getProperty(key));
				if(StringUtils.isEmpty(s)) {
					timeout= Integer.valueOf(timeoutType.defaultTimeout);
					if(logger.isDebugEnabled()) {
						logger.debug("using the default-timeout of " + timeout.intValue() + "s (" + DurationFormatUtils.autoFormatDuration(timeout.intValue() * 1000) + ")"
							+ " for the timeout-type \"" + (timeoutType) + '"');
					}
				} else {
					try {
						timeout= Integer.parseInt(s);
					} catch(@SuppressWarnings("unused") NumberFormatException e) {
						throw new NumberFormatException("invalid timeout-value \"" + s + "\" under the key \"" + key + '"');
					}
					if(logger.isDebugEnabled()) {
						logger.debug("using the explicit timeout of " + timeout.intValue() + "s (" + DurationFormatUtils.autoFormatDuration(timeout.intValue() * 1000) + ")"
							+ " for the timeout-type \"" + (timeoutType) + '"');
					}
				}
			}
			// an EnumMap does not accept null keys
			if(timeoutType != null) {
				this.timeouts.put(timeoutType, timeout);
			}
		}
		return timeout.intValue();
	}

	/**
	 * The local field is set first; a server-side failure is only logged, so the local and server
	 * profiles can then differ.
	 */
	public void setRetrievalProfile(RetrievalProfile retrievalProfile) {
		this.retrievalProfile = retrievalProfile;
		try {
			getSessionService().setRetrievalProfile(retrievalProfile);
		} catch (SessionServiceException e) {
			logger.error("Failed to set retrieval profile on csb server.", e);
		}
	}

	@Override
	public void invalidate() {
		try {
			synchronized(this.invalidMutex) {
				if(this.invalid) {
					return;
				}
				this.invalid = true;
				String sessionId = getSessionID();
				// lower log level for sessions without an id
				int logLevel = StringUtils.isEmpty(sessionId)
						? 5
						: 4;
				if (LogUtils.isLoggable(logger, logLevel)) {
					LogUtils.log(logger, logLevel, "Session with id '" + sessionId + "' is invalidated.", null);
				}
			} //else ... already invalidated
		} finally {
			try {
				// dropping the cache
				if (this.cacheID != null
						&& this.cacheID.length() > 0
						) {
					try {
						this.getCacheService()
									.dropCacheByCacheId(new String[] { this.cacheID });
					} catch (Exception e) {
						if (logger.isDebugEnabled()) {
							logger.debug(e.getMessage(), e);
						}
					}
				}
			} finally {
				try {
					// remove session from refresher
					this.sessionRefreshTask.removeSession(this);
				} catch (Exception e) {
					if (logger.isDebugEnabled()) {
						logger.debug(e.getMessage(), e);
					}
				}
			}
		}
	}

	@Override
	public boolean isInvalid() {
		synchronized(this.invalidMutex) {
			return this.invalid;
		}
	}

	@Override
	public SEDNASessionBean checkAndRenewSession(SednaObject aObject) {
		return this.sessionRefreshTask.getSession(this, aObject);
	}

	@Override
	public SEDNAServer getSednaServer() {
		return this.server;
	}

   @Override
   public Node getCurrentNode() {
      return this.communicationHandler.getNode();
   }
   
	@Override
	public <V> V executeWithCacheModeWriteOnly(Callable<V> c) throws Exception {
		try {
			this.setSessionCacheModeThreadLocal(SessionCacheMode.SESSION_CACHE_WRITEONLY);
			return c.call();
		} finally {
			this.removeSessionCacheModeThreadLocal();
		}
	}
	
	public <V> V executeWithCacheModeReadWrite(Callable<V> c) throws Exception {
		try {
			this.setSessionCacheModeThreadLocal(SessionCacheMode.SESSION_CACHE_READWRITE);
			return c.call();
		} finally {
			this.removeSessionCacheModeThreadLocal();
		}
	}

	public <V> V executeWithCacheModeReadOnly(Callable<V> c) throws Exception {
		try {
			this.setSessionCacheModeThreadLocal(SessionCacheMode.SESSION_CACHE_READONLY);
			return c.call();
		} finally {
			this.removeSessionCacheModeThreadLocal();
		}
	}

	@Override
	public <V> V executeWithCacheModeOff(Callable<V> c) throws Exception {
		try {
			this.setSessionCacheModeThreadLocal(SessionCacheMode.SESSION_CACHE_OFF);
			return c.call();
		} finally {
			this.removeSessionCacheModeThreadLocal();
		}
	}

	@Override
	public <V> V withCacheModeOff(Supplier<V> op) {
		try {
			this.setSessionCacheModeThreadLocal(SessionCacheMode.SESSION_CACHE_OFF);
			return op.get();
		} finally {
			this.removeSessionCacheModeThreadLocal();
		}
	}
	/**
	 * Keys of the per-event maps returned by getSystemEvents.
	 */
	public static final String SYSEVT_APLICATION_ID="Application ID";	//APLI instead APPL !!!!
	public static final String SYSEVT_CUSTOMER="Customer";
	public static final String SYSEVT_DESCRIPTION="Description";
	public static final String SYSEVT_EVENT_CLASS="Event class";
	public static final String SYSEVT_EVENT_CODE="Event code";
	public static final String SYSEVT_EVENT_TYPE="Event type";
	public static final String SYSEVT_HOST="Host";
	public static final String SYSEVT_REF_ID="Reference ID";
	public static final String SYSEVT_TIMESTAMP="Timestamp";
	public static final String SYSEVT_USER_DATA="User data";
	/**
	 * Servers before 4.0 use the legacy remote query with the superadmin ticket; newer servers
	 * ignore the ticket and search incidents through the customer system event service. Any
	 * exception is rethrown through LangUtils.throwRuntimeException.
	 */
	public Map<Integer,Map<String, Object>> getSystemEvents(String aSuperadminTicket
			, long aTimeInterval
			, String aEventCode
			, boolean aIncludeUserData
			) {
		try {
			if(!this.isServerVersionGreaterOrEqual_4_0()) {
				return this.getLegacySystemEvents(aSuperadminTicket
					, aTimeInterval
					, aEventCode
					, aIncludeUserData);
			}

			final SysEvtSearchParametersImpl.Builder spb = SysEvtSearchParametersImpl.builder();
			// The interval is in milliseconds back from now, e.g. 3600000 sets the start date one
			// hour ago; zero or a negative value sets no start date.
			if(aTimeInterval > 0) {
				final Calendar c = GregorianCalendar.getInstance();
				c.setTimeInMillis(c.getTimeInMillis() - aTimeInterval);
				spb.withStartDate(c.getTime());
			}
			// A null or empty event code adds no code filter.
			if(aEventCode != null && !aEventCode.isEmpty()) {
				spb.addEventCode(aEventCode);
			}
			List<SysEvtIncident> incidents= this.getCustomerSystemEventService().searchIncidents(spb.build(this));
			final Map<Integer,Map<String, Object>> r = new HashMap<>();
			int index = 0;
			// Incident fields are mapped onto the legacy keys (severity to event type, server type
			// to application id, category to event class). The outer map is keyed by the 0-based
			// position in the search result.
			for (final SysEvtIncident se : incidents) {
				final Map<String, Object> ss = new HashMap<>();
				ss.put(SYSEVT_EVENT_TYPE, se.getSeverity());
				ss.put(SYSEVT_APLICATION_ID, se.getServerType());
				ss.put(SYSEVT_EVENT_CLASS, se.getEventCategory());
				ss.put(SYSEVT_EVENT_CODE, se.getEventCode());
				ss.put(SYSEVT_DESCRIPTION, se.getDescription());
				ss.put(SYSEVT_HOST, se.getHostName());
				ss.put(SYSEVT_TIMESTAMP, se.getTimestamp());
				ss.put(SYSEVT_CUSTOMER, se.getCustomerName());
				// Reference id and user data are only included on request, so the other maps lack
				// these two keys.
				if (aIncludeUserData) {
					ss.put(SYSEVT_REF_ID, se.getReferenceId());
					ss.put(SYSEVT_USER_DATA, se.getUserData());
				} // if (aIncludeUserData) {
				r.put(index, ss);
				index++;
			}
			return r;
		} catch (Exception e) {
			LangUtils.throwRuntimeException(e);
			return null;
		}
	}

	/**
	 * Unwraps the RemoteInvocationContainer sent back by the server; a null remote result gives
	 * null.
	 */
	@SuppressWarnings("unchecked")
	private Map<Integer, Map<String, Object>> getLegacySystemEvents(String aSuperadminTicket, long aTimeInterval,
					String aEventCode, boolean aIncludeUserData) throws ServerException {

		Object returnValue = this.getCommunicationHandler().invokeRemoteMethod(SystemEventServiceMapping.GET_SYSTEM_EVENTS_BY_TIME_INTERVAL_AND_EVENT_CODE, aSuperadminTicket, Long.valueOf(aTimeInterval), aEventCode, Boolean.valueOf(aIncludeUserData));
		return returnValue == null ? null : (Map<Integer, Map<String, Object>>)((RemoteInvocationContainer)returnValue).get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_3_2() {
		return this.serverVersionGreaterOrEqual_3_2.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_3_2_2() {
		return this.serverVersionGreaterOrEqual_3_2_2.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_3_3() {
		return this.serverVersionGreaterOrEqual_3_3.get();
	}

	@Override
	public boolean isServerVersionGreaterOrEqual_3_3_1() {
		return this.serverVersionGreaterOrEqual_3_3_1.get();
	}

	public void updateCache() {
		// Passes a null array instead of specific sub-cache ids.
		this.updateCache((SubCacheContainerId[]) null);
	}

	public void updateCache(SubCacheContainerId... aSubCacheId) {
		// Does nothing when no cache service bean exists.
		CacheServiceInt cacheServiceLocal = (CacheServiceInt) this.getCacheService();
		if(cacheServiceLocal != null) {
			cacheServiceLocal.updateCache(this, aSubCacheId);
		}
	}

	@Override
	public void setSlaveSession(boolean aFlag) {
		this.slaveSession = aFlag;
	}
	@Override
	public boolean isSlaveSession() {
		return this.slaveSession;
	}

	/**
	 * Clears the recorded initial data stores before the profile changes, so stores recorded under
	 * the previous profile are not returned afterwards.
	 */
	public void setStorageProfile(StorageProfile aStorageProfile) {
		this.clearInitialDataStoreCache();
		this.storageProfile = aStorageProfile;
	}

	@Override
	public StorageProfile getStorageProfile() {
		return this.storageProfile;
	}

	/**
	 * Null until isInTransportMode has computed an answer, which is then kept.
	 */
	private Boolean transport;

	/**
	 * Transport mode is detected by creating a test enumeration, denying read access to it for the
	 * current user and checking whether it can still be deleted.
	 */
	@Override
	public synchronized boolean isInTransportMode() {
		if(null == this.transport) {
			try {
				if(!this.getSecurityService().hasPermission("00000001-0009-9000-0000-000000000007", "00000003-0008-9000-0000-000000000018", null)) {
					this.transport = Boolean.FALSE;
				} else {
					final boolean localTransaction;

					// A transaction opened by the caller is reused and left open; only a
					// transaction begun here is rolled back.
					if(this.hasOpenTransaction()) {
						localTransaction= false;
					} else {
						this.beginTransaction();
						localTransaction= true;
					}
					try (AutoCloseable rollback= ()-> {
							if(localTransaction) {
								this.rollbackTransaction();
							}
						}
						) {
						// The label lets a read-only error leave the block early; the reference is
						// still empty then, so its close does nothing.
						closeEnumeration:
						try(AutoCloseableReference<Enumeration, Exception> enumeration= new AutoCloseableReference<Enumeration, Exception>() {
									@Override
									public void close() throws Exception {
										// Cleanup for any path where the enumeration still exists:
										// removes the deny entry and deletes the enumeration.
										if(t != null) {
											final SecurityService s= SEDNASessionImpl.this.getSecurityService();
											final Acl a= s.findAcl(this.t.getSednaId(), null);
											a.removeAce(AuthorizationVariant.DENY, SEDNASessionImpl.this.getUser().getSednaId(), "00000003-0008-9000-0000-000000000005");
											s.updateAcl(a);
											SEDNASessionImpl.this.getSchemaManagementService().deleteEnumeration(this.t.getSednaId());
										} //else nothing to do...
									}
								}
								;
								){
							final String id= UUID.randomUUID().toString();
							final Enumeration e= this.getSchemaFactory().createEnumeration("00000001-0001-9000-0000-000000000002", id);
							((IdentifiableData)e.getDTO()).setId(id);
							Enumeration createdEnum;
							try {
								createdEnum = this.getSchemaManagementService().createEnumeration(e);
							} catch(ClientException ex) {
								// A read-only error on creation answers false without further
								// steps.
								if(SharedErrorCode.PROPERTY_READ_ONLY.equals(ex.getErrorCode())) {
									this.transport = Boolean.FALSE;
									break closeEnumeration;
								} else {
									throw ex;
								}
							}
							// Stored before the ACL is changed, so a failure in the following
							// steps still triggers the cleanup in close.
							enumeration.set(createdEnum);
							// Only an enumeration created with the requested id is probed; any
							// other outcome leaves the answer unset and thus false.
							if(createdEnum != null && id.equals(createdEnum.getSednaId())) {
								final SecurityService s= this.getSecurityService();
								final Acl a= s.findAcl(createdEnum.getSednaId(), null);
								a.addAce(AuthorizationVariant.DENY, this.getUser().getSednaId(), "00000003-0008-9000-0000-000000000005");
								s.updateAcl(a);
								try {
									this.getSchemaManagementService().deleteEnumeration(id);
									// Cleared after a successful delete so close does not try to
									// delete it again.
									enumeration.clear();
									this.transport = Boolean.TRUE;
								} catch(ClientException ex) {
									// The permission error is the expected outcome when deletion
									// is refused; the answer stays unset and becomes false below.
									if(SecurityErrorCode.NO_PERMISSION_PLUS_ACO_AND_PERM.equals(ex.getErrorCode())) {
										//not in transport mode
									} else {
										throw ex;
									}
								}
							}
						}
					}
				}
			} catch(Exception e) {
				LangUtils.throwRuntimeException(e);
			}
			// Every path that did not set an answer counts as not in transport mode.
			if(null == this.transport) {
				this.transport = Boolean.FALSE;
			}
		}
		return this.transport.booleanValue();
	}

   /**
    * Anything other than a String result, including null, gives null.
    */
   public String getLongRunningSQLScript() throws ServerException {
      String result = null;
      Object obj = this.communicationHandler.invokeRemoteMethod(TransactionServiceMapping.GETLONGRUNNINGSQLSCRIPT);
      if(obj!=null && obj instanceof String){
         result = (String)obj;
      }
      return result;
   }

	/**
	 * Session-level override of the local timeout in milliseconds, possibly null.
	 */
	private final LocalTimeout localTimeout = new LocalTimeout();

	public void setLocalTimeout(Long aLocalTimeout_ms) {
		this.localTimeout.set(aLocalTimeout_ms);
	}

	@Override
	public Long getRemainingLocalTimeout() {
		Long serverTimeout = this.server.getLocalTimeout();
		if(serverTimeout == null) {
			return this.localTimeout.get();
		} else {
			Long localOverride = this.localTimeout.get();
			return localOverride == null ? serverTimeout : Math.min(localOverride, serverTimeout);
		}
	}

	@Override
	public LoginInformationInt getLoginInformation() {
		return this.loginInformationInt;
	}

	private FederationFactory federationFactory;

	/**
	 * Created through the named bean, like the document factory.
	 */
	public FederationFactory getFederationFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.federationFactory == null) {
				this.federationFactory = this.getBean("federationFactory", FederationFactory.class);
			}
			return this.federationFactory;
		}
	}

	private FederationService federationService;

	@Override
	public FederationService getFederationService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.federationService == null) {
				this.federationService = this.getBean(FederationService.class);
	        }
			return this.federationService;
		}
	}


	private MLService mlService;

	public MLService getMLService() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.mlService == null) {
				this.mlService = this.getBean(MLService.class);
			}
			return this.mlService;
		}
	}
	private MLServiceManagement mlServiceManagement;

	public MLServiceManagement getMLServiceManagement() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.mlServiceManagement == null) {
				this.mlServiceManagement = this.getBean(MLServiceManagement.class);
			}
			return this.mlServiceManagement;
		}
	}
	/**
	 * Requires an open session and delegates to the administration service.
	 */
	public RelationalDatabaseInformations getRelationalDatabaseInformations() throws AdministrationServiceException {
		this.checkSessionClosed();
		return this.getAdministrationService().getRelationalDatabaseInformations();
	}

	@Override
	public void setLoginInformation(LoginInformationInt loginInformationInt) {
		// Stored as given; getLoginInformation returns the same object.
		this.loginInformationInt = loginInformationInt;
	}

	/**
	 * Last lazy getter, following the same closed check and monitor pattern as the others.
	 */
	public SessionFactory getSessionFactory() {
		this.checkSessionClosed();
		synchronized (this) {
			if (this.sessionFactory == null) {
				this.sessionFactory = this.getBean(SessionFactory.class);
	        }
			return this.sessionFactory;
		}
	}
}
