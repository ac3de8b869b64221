package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.AuthenticationException;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.BluelineContext;
import com.sytavia.blueline.CopyScope;
import com.sytavia.blueline.IAdditionalItem;
import com.sytavia.blueline.IAdditionalItemSearchCriteria;
import com.sytavia.blueline.ICommentItem;
import com.sytavia.blueline.IContentRepository;
import com.sytavia.blueline.IDataProvider;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDescriptorProfile;
import com.sytavia.blueline.IDescriptorValueConverter;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentFilter;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IDocumentImportFilter;
import com.sytavia.blueline.IFulltextDataProvider;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IHitListInfo;
import com.sytavia.blueline.IIdentifiableObject;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ILikeItem;
import com.sytavia.blueline.ILimitableCopyScope;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.IPositionItem;
import com.sytavia.blueline.IProperties;
import com.sytavia.blueline.IQueryOptions;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.IQueryParameterBase;
import com.sytavia.blueline.IRatingItem;
import com.sytavia.blueline.IReplicationPolicy;
import com.sytavia.blueline.IRetentionRule;
import com.sytavia.blueline.IRetrievalProfile;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISerClassFactory;
import com.sytavia.blueline.IServerInfo;
import com.sytavia.blueline.IServerLicenseInfo;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IStorageProfile;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.IThumbnailItem;
import com.sytavia.blueline.ITicket;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IUserDefinedItem;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.QuerySelectMode;
import com.sytavia.blueline.SearchPeriodType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.agents.IAgentExecutionObject;
import com.sytavia.blueline.agents.IAgentExecutionResult;
import com.sytavia.blueline.agents.IAgentJob;
import com.sytavia.blueline.agents.IAgentJobQuery;
import com.sytavia.blueline.agents.IAgentServer;
import com.sytavia.blueline.audittrail.IAuditTrailService;
import com.sytavia.blueline.bpm.IBpmService;
import com.sytavia.blueline.bpm.IDecisionDefinition;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.IReceiverDefinition;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.WorkbasketActionOnAssign;
import com.sytavia.blueline.bpm.WorkbasketActionOnAssignExecutionMode;
import com.sytavia.blueline.bpm.WorkflowType;
import com.sytavia.blueline.compoundentities.IClassificationScheme;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNode;
import com.sytavia.blueline.compoundentities.IDirectoryDefinition;
import com.sytavia.blueline.compoundentities.IDirectoryObject;
import com.sytavia.blueline.compoundentities.IDirectoryType;
import com.sytavia.blueline.dashboards.IDashboardDefinition;
import com.sytavia.blueline.dashboards.IDashboardElement;
import com.sytavia.blueline.dashboards.INavigationTileDefinition;
import com.sytavia.blueline.lock.ILockInfo;
import com.sytavia.blueline.metaDataComponents.IActiveXWindowDefinition;
import com.sytavia.blueline.metaDataComponents.IAggregationSummary;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveDlg;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IBreadcrumbDefinition;
import com.sytavia.blueline.metaDataComponents.IContextViewDefinition;
import com.sytavia.blueline.metaDataComponents.ICustomIcon;
import com.sytavia.blueline.metaDataComponents.ICustomIconLibrary;
import com.sytavia.blueline.metaDataComponents.IDescriptorMappingTable;
import com.sytavia.blueline.metaDataComponents.IDocumentDisplay;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategory;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategoryNode;
import com.sytavia.blueline.metaDataComponents.IFacetSearchDefinition;
import com.sytavia.blueline.metaDataComponents.IFilingEnvironment;
import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import com.sytavia.blueline.metaDataComponents.IFolderDisplay;
import com.sytavia.blueline.metaDataComponents.IGlobalScript;
import com.sytavia.blueline.metaDataComponents.IGlobalSettings;
import com.sytavia.blueline.metaDataComponents.IMetaDataConnector;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.metaDataComponents.IObjectClassCategory;
import com.sytavia.blueline.metaDataComponents.IObjectClassCategoryNode;
import com.sytavia.blueline.metaDataComponents.IQueryClass;
import com.sytavia.blueline.metaDataComponents.IQueryDlg;
import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.blueline.metaDataComponents.IStampDefinition;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.blueline.metaDataComponents.IWFProcess;
import com.sytavia.blueline.metaDataComponents.IWFQueryClass;
import com.sytavia.blueline.metaDataComponents.IWFResultDlg;
import com.sytavia.blueline.metaDataComponents.IWFWorkBasketDefinition;
import com.sytavia.blueline.metaDataComponents.VirtualType;
import com.sytavia.blueline.modifiablemetadata.IStringMatrixModifiable;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.INotificationSubscriptionQuery;
import com.sytavia.blueline.notification.INotificationTemplate;
import com.sytavia.blueline.notification.ITemplateDefinition;
import com.sytavia.blueline.notification.ITimeslice;
import com.sytavia.blueline.notification.NotificationType;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.blueline.openapi.IQueryActionListener;
import com.sytavia.blueline.openapi.IQueryListener;
import com.sytavia.blueline.resultset.IResultSet;
import com.sytavia.blueline.security.BLSecurityException;
import com.sytavia.blueline.security.DashboardDefinitionRight;
import com.sytavia.blueline.security.ISecurityManager;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.blueline.signature.ISignature;
import com.sytavia.blueline.signature.ISignatureManager;
import com.sytavia.context.ApiContextConsumer;
import com.sytavia.context.ApiContextImpl;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.INodeGeneric;
import com.sytavia.internal.foldermanagerimpl.sedna.Folder;
import com.sytavia.intuitivMetaData.implementation.DocumentTemplateCategoryNode;
import com.sytavia.intuitivMetaData.implementation.ObjectClassCategoryNode;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.SEDNASessionProperties;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.bluelineimpl.GetVersion;
import com.sytavia.sedna.client.bluelineimpl.OidcAuthRequest;
import com.sytavia.sedna.client.bluelineimpl.SEDNABluelineAdapterFactory;
import com.sytavia.sedna.client.bluelineimpl.SingleInstanceInformationObjectCache;
import com.sytavia.sedna.client.bluelineimpl.agents.AgentExecutionObject;
import com.sytavia.sedna.client.bluelineimpl.agents.AgentJobQuery;
import com.sytavia.sedna.client.bluelineimpl.audittrail.BlAuditTrailService;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance;
import com.sytavia.sedna.client.bluelineimpl.bpm.Task;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.DirectoryType;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.test.LogDiff;
import com.sytavia.sedna.client.bluelineimpl.document.AdditionalItem;
import com.sytavia.sedna.client.bluelineimpl.document.AdditionalItemSearchCriteria;
import com.sytavia.sedna.client.bluelineimpl.document.CommentItem;
import com.sytavia.sedna.client.bluelineimpl.document.DirectoryObject;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.InformationObject;
import com.sytavia.sedna.client.bluelineimpl.document.InternalDescriptorHelper;
import com.sytavia.sedna.client.bluelineimpl.document.LikeItem;
import com.sytavia.sedna.client.bluelineimpl.document.LockInfo;
import com.sytavia.sedna.client.bluelineimpl.document.PositionItem;
import com.sytavia.sedna.client.bluelineimpl.document.RatingItem;
import com.sytavia.sedna.client.bluelineimpl.document.Record;
import com.sytavia.sedna.client.bluelineimpl.document.SimpleRelationship;
import com.sytavia.sedna.client.bluelineimpl.document.ThumbnailItem;
import com.sytavia.sedna.client.bluelineimpl.document.UserDefinedItem;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.document.query.DocumentHitList;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryOptions;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.document.query.ResultSet;
import com.sytavia.sedna.client.bluelineimpl.document.query.SimilarDocsExpression;
import com.sytavia.sedna.client.bluelineimpl.document.query.StatementParser;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.DeprecatedMethodException;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABLSecurityException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.imagingservice.ServImg;
import com.sytavia.sedna.client.bluelineimpl.metadata.DashboardDefinition;
import com.sytavia.sedna.client.bluelineimpl.metadata.DashboardDefinitionCSB;
import com.sytavia.sedna.client.bluelineimpl.metadata.DashboardElement;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.MetaDataCollection;
import com.sytavia.sedna.client.bluelineimpl.metadata.VisibleAttributeDefinitionFilter;
import com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix.StringMatrixFactory;
import com.sytavia.sedna.client.bluelineimpl.ml.provider.FulltextDataProvider;
import com.sytavia.sedna.client.bluelineimpl.notification.NotificationHelper;
import com.sytavia.sedna.client.bluelineimpl.notification.NotificationSubscription;
import com.sytavia.sedna.client.bluelineimpl.notification.NotificationSubscriptionQuery;
import com.sytavia.sedna.client.bluelineimpl.orga.Group;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.Unit;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.bluelineimpl.util.OpenApiInvoker;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.documentservice.DocumentService;
import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.lockservice.LockServiceException;
import com.sytavia.sedna.client.metadataservice.ApplicationMetadataServiceException;
import com.sytavia.sedna.client.model.AgentExecutionResult;
import com.sytavia.sedna.client.model.AgentJob;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.CaseSensitivity;
import com.sytavia.sedna.client.model.CheckoutStatus;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.Customer;
import com.sytavia.sedna.client.model.DataProvider;
import com.sytavia.sedna.client.model.DisposalStatus;
import com.sytavia.sedna.client.model.DocumentSearchResult;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.LicenseInfo;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.ModifiableRelaSearchByTargetsTerms;
import com.sytavia.sedna.client.model.ModifiableSearchTerms;
import com.sytavia.sedna.client.model.NonSchemaMetaType;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.RelaJoinColumn;
import com.sytavia.sedna.client.model.RelaSearchColumn;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipDefinition;
import com.sytavia.sedna.client.model.RelationshipElement;
import com.sytavia.sedna.client.model.RelationshipTargetElement;
import com.sytavia.sedna.client.model.RelationshipType;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.SearchTerms;
import com.sytavia.sedna.client.model.SessionServiceConfiguration;
import com.sytavia.sedna.client.model.Subnode;
import com.sytavia.sedna.client.model.SubnodeType;
import com.sytavia.sedna.client.model.TargetReferenceType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.document.ContentLinkType;
import com.sytavia.sedna.client.model.notification.NotificationAggregationType;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchRangeUnit;
import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.TaskStatus;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.notificationservice.NotificationServiceException;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.searchservice.SearchService;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import com.sytavia.sedna.client.sessionservice.SessionService;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceInt;
import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.config.ConfigurationBundle;
import de.serac.bluelineimpl.interfaces.IInternalDocument;
import de.serac.bluelineimpl.interfaces.IInternalDocumentHitList;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import de.serac.bluelineimpl.interfaces.IInternalNode;
import de.serac.bluelineimpl.interfaces.IInternalNodeDefinition;
import de.serac.bluelineimpl.interfaces.IInternalQueryOptions;
import de.serac.bluelineimpl.interfaces.deprecated.IMetaData;
import de.serac.bluelineimpl.interfaces.deprecated.IMetaDataDescriptor;
import de.serac.shared.archiv.filter.AsciiExportFilter;
import de.serac.shared.archiv.filter.AsciiImportFilter;
import de.serac.shared.archiv.filter.EmptyImportFilter;
import de.serac.shared.archiv.filter.FileExportFilter;
import de.serac.shared.archiv.filter.FileImportFilter;
import de.serac.shared.archiv.filter.MTiff2STiff;
import de.serac.shared.archiv.filter.PDFClient;
import de.serac.shared.archiv.filter.PDFDocument;
import de.serac.shared.archiv.filter.TiffDocument;
import de.serac.shared.archiv.filter.TiffImportFilter;
import de.serac.shared.archiv.xfilter.export.ExportFilter;
import de.serac.shared.archiv.xfilter.export.devices.PDFDevice;
import de.serac.shared.properties.ItaProperties;
import de.sst.signature.SignatureManager;
import de.sst.tools.DescriptorValueConverter;
import de.sytavia.doxis4.attribute.internal.DescriptorDefinitions;
import de.sytavia.doxis4.attribute.internal.converter.CommonConverter;
import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DocumentService implementation for the blue line
 * <p>
 * Serves documents, lock listings and descriptors for a session. Every session passed in is cast
 * to the Session implementation.
 * <p>
 * Resolves relationships between information objects through the SEDNA relationship service and
 * exposes them as ILink objects. Several lookups branch on the connected server's version.
 * <p>
 * Every session-taking method except getMetaDataConnector casts ISession to Session, so sessions
 * of another implementation fail with ClassCastException.
 * <p>
 * Blue line document server on top of a SEDNA session. Nearly every method casts ISession to
 * Session, so only sessions of this implementation can be passed, and service exceptions are
 * rethrown as SEDNABlueLineException.
 * <p>
 * Document server of the client: it reads agents, documents, metadata and thumbnails through the
 * session and deletes organisation elements. Most methods cast the session to Session, so another
 * session type fails with ClassCastException.
 * <p>
 * Adapts the blueline document-server calls to the SEDNA session, search, document and metadata
 * services, and wraps their checked service exceptions in SEDNABlueLineException.
 * <p>
 * Turns stored descriptor values such as IDs, ordinals and numeric codes into readable strings,
 * and with revert set turns some of them back into stored form.
 * <p>
 * Implements the internal document server on top of the SEDNA client. Most methods cast the given
 * session to Session, so they only accept sessions of that class.
 * <p>
 * Server-side entry point that maps BlueLine document, dashboard, string matrix, SAML/OIDC and
 * agent calls onto the SEDNA client services. Checked service exceptions are rethrown wrapped,
 * mostly as SEDNABlueLineException.
 */
public class DocumentServer implements IInternalDocumentServer {
	// ********************************************************************************************
	// ******** static fields *********************************************************************
	// ********************************************************************************************
	/**
	 * Log instance
	 */
	private static final Log log = LogFactory.getLog(DocumentServer.class);

    private static final String KEY_CACHE_REFRESH_PERIOD = "com.sytavia.sedna.clientimpl.cache.task.CacheRefreshTask.refreshPeriod";
	private static final String STRING_VALUE_FALSE = "false";
	private static final String PARAM_NAME_SOURCE_ITEM = "sourceItem";
	private static final String PROPERTY_LOAD_REPRESENTATIONS = "com.sytavia.blueline.loadRepresentationsDefault";
	private static final String TICKET_NOT_VALID_MSG = "Ticket is not valid";
	private static final String PARAM_NAME_INFO_OBJ = "informationObject";
	private static final String PARAM_NAME_SESSION = "session";
	private static final String PARAM_NAME_SYSTEM = "system";
	private static final String SQL_STATEMENT_SELECT_ALL = "SELECT * FROM ";
	private static final String SQL_STATEMENT_WHERE = " WHERE ";
	private static final String SQL_STATEMENT_LIMIT = " limit ";
	private static final String PREFIX_PARAMETER = "Parameter \"";
	private static final String DOC_IS_NULL_MSG = "doc is null";
	private static final String DB_NOT_EXIST_MSG = "Database for id %s is not existing";

	// ********************************************************************************************
	// ******** non-static fields *****************************************************************
	// ********************************************************************************************
	/**
	 * Global SEDNA server object for this Blueline connection.
	 * <p>
	 * Server object for global purposes.
	 * <p>
	 * The sedna server instance.
	 */
	private SEDNAServer sednaServerInstance;
	
	/** Contains the properties for this server */
	private final BluelineProperties serverProperties;
	
	/**
	 * The security manager for this server.
	 * <p>
	 * The object which authenticates users.
	 */
	private ISecurityManager securityManager;
	
	/**
	 * Holds the server key of this documentserver object.
	 * <p>
	 * The server key.
	 */
	private String serverKey;
	
	/**
	 * The configuration for the SEDNA server instance of this documentserver object.
	 * <p>
	 * Base properties for every login; caller properties are layered on top of them per session.
	 */
	private final Properties csbProperties = new Properties();
	
	/** The Blueline API object factory for this documentserver object. */
	private final SEDNABluelineAdapterFactory factory;
	
	/** local cache for loaded systems. */
	private BluelineSystem[] systems = null;
	
	/** converts descriptor values to specified locale */
	private final DescriptorValueConverter dvc = new DescriptorValueConverter();
	
	private HashMap<String, MetaDataCollection> metaDataCollection = new HashMap<>();
	
	private HashMap<String, IServerLicenseInfo> licenseInfos = new HashMap<>();
	
	private static final Object syncObject = new Object();
	
	private boolean closeInvoked = false;
	
	private IServerInfo serverInfo;
	
	private String processRelationshipDefinitions = null;
	
	/**
	 * If several servers are configured, this contains the name of the first
	 * configured server. If only one server is configured, it stays null.
	 */
	private String alternativeServerName = null;
	
	/**
	 * Port number belonging to {@link #alternativeServerName}.
	 */
	private int alternativeServerPort = 0;
	
	/**
	 * Consumer registered at the API context. On shutdown of the API context
	 * it stops the imaging service keep-alive thread.
	 */
	private static class SEDNAServerWrapper implements ApiContextConsumer {

		private static SEDNAServerWrapper theWrapper;
		
		/**
		 * Every DocumentServer registers this same shared instance.
		 */
		private static synchronized SEDNAServerWrapper getInstance() {
			if (theWrapper != null) {
				return theWrapper;
			}

			theWrapper =  new SEDNAServerWrapper();
			return theWrapper;
		}
		
		/* (non-Javadoc)
		 * @see com.sytavia.context.ApiContextConsumer#shutdownApiContext()
		 */
		public void shutdownApiContext() {
			log.warn("Shutdown SEDNAServer");
	
			try {
				ServImg.finishImagingServiceKeepAliveThread();
			} catch (RuntimeException t) {
				log.error("Problems killing ImagingServiceKeepAliveThread", t);
			}
			GetVersion.getMajorVersion();
			
			log.warn("Shutdown SEDNAServer done");
		}
		
	}
	

	/**
	 * @param factory
	 */
	public DocumentServer(SEDNABluelineAdapterFactory factory) {
		this(factory, (IProperties) null,false);
	}
	
	/**
	 * @param factory
	 * @param inputStream
	 */
	public DocumentServer(SEDNABluelineAdapterFactory factory, InputStream inputStream) {
		this(factory, new BluelineProperties(inputStream),false);
	}
	
	/**
	 * @param factory
	 * @param properties
	 * @param ssl
	 */
	public DocumentServer(SEDNABluelineAdapterFactory factory, IProperties properties, boolean ssl) {
		log.trace("Start creating document server object");
		if (properties == null) {
			properties = new BluelineProperties();
		}
		
		// The defaults are localhost and 8080. The Archiv* entries always mirror the Seratio*
		// values, including ones given by the caller.
		String server = properties.getProperty("Global", "SeratioServerName");
		if (server == null) {
			server = "localhost";
			properties.setProperty("Global", "SeratioServerName", server);
		}
		// ArchivServerName is set from the Seratio value even if the caller supplied its own
		// ArchivServerName.
		properties.setProperty("Global", "ArchivServerName", server);
		
		String port = properties.getProperty("Global", "SeratioPort");
		if (port == null) {
			port = "8080";
			properties.setProperty("Global", "SeratioPort", port);
		}
		properties.setProperty("Global", "ArchivPort", port);
		
		String sysDB = properties.getProperty("Global", "SysDBName");
		if (sysDB == null) {
			properties.setProperty("Global", "SysDBName", "system");
		}
		
		// This runs after the defaults are filled in, so matching system properties override both
		// the defaults and the values passed in.
		mergeSystemProperties(properties);
		
		log.trace("Read properties");
		
		this.factory = factory;
		// The cast requires the given IProperties to be a BluelineProperties. It must also happen
		// before configureSednaProperties, because setRefreshPeriodToServer reads this field
		// rather than its argument.
		serverProperties = (BluelineProperties)properties;
		
		configureSednaProperties(serverProperties, ssl);
		
		log.trace("Invoke initProps");
		
		initProps(serverProperties.convertToItaProperties());
		
		log.trace("Finished initProps");
		
		// The init listener runs before the SEDNA server is created, so sednaServerInstance is
		// still null during this call.
		OpenApiInvoker.getInitListener(serverKey).action(this);
		
		try {
			sednaServerInstance = SEDNAServer.newInstance(csbProperties);
		} catch (Exception e) {
			log.error("Creating IDocumentServer has failed", e);
			throw new SEDNABlueLineException(e);
		}
		
		// A failure to register the shutdown consumer is only logged, and construction still
		// succeeds.
		try {
			BluelineContext apiContext = BluelineContext.getInstance();
			SEDNAServerWrapper sw = SEDNAServerWrapper.getInstance();
			((ApiContextImpl)apiContext).registerObject(sw);
		} catch (Exception e) {
			log.error("Couldn't propagate sednaServer", e);
		}
		log.debug("Created document server object");
	}

	/**
	 * This reads the refresh period from serverProperties and passes it to the static SEDNA
	 * setting, so it affects every server instance in the JVM.
	 */
	private void setRefreshPeriodToServer() {
        String valRefreshPeriodStr = serverProperties.getProperty("Global", KEY_CACHE_REFRESH_PERIOD);

        int refreshPeriodInSec;
        try {
            int refreshPeriodInMs = Integer.parseInt(valRefreshPeriodStr);
            // The property is in milliseconds and the server takes seconds, using integer
            // division. For example, the default 300000 gives 300, and any value below 1000 gives
            // 0.
            refreshPeriodInSec = refreshPeriodInMs / 1000;
            SEDNAServer.setCacheRefreshPeriod(refreshPeriodInSec);
        } catch (final NumberFormatException e) {
            throw new SEDNABlueLineException("Could not set " + KEY_CACHE_REFRESH_PERIOD + " value "
                    + "because property value '" + valRefreshPeriodStr + "' is not a valid Integer value.", e);
        }
    }
	
	private void mergeSystemProperties(IProperties properties) {
		for (Map.Entry<Object, Object> property: System.getProperties().entrySet()) {
			if (property.getKey() instanceof String && 
					((String)property.getKey()).toLowerCase(Locale.GERMANY).startsWith("com.sytavia.blueline.")) {
				if (property.getValue() instanceof String) {
					// The prefix "com.sytavia.blueline." is 21 characters long, so only the
					// "Section.Key" remainder is kept. For example,
					// "com.sytavia.blueline.Global.SeratioPort=9090" becomes section "Global", key
					// "SeratioPort", value "9090". The prefix check ignores case, but the cut is
					// by length only.
					String key = ((String)property.getKey()).substring(21);
					String value = (String)property.getValue();
					
					if (key != null && key.trim().length() > 0) {
						String[] keyParts = key.split("\\.");
						// A key with more than one dot is ignored. This means a dotted key such as
						// KEY_CACHE_REFRESH_PERIOD cannot be supplied through a system property.
						if (keyParts.length == 2) {
							log.info("Use system property " + property.getKey() + " with value " + value + " for documentServer");
							properties.setProperty(keyParts[0], keyParts[1], value);
						} else {
							log.info("System property " + property.getKey() + " with value " + value + " ignored");
						}
					}
				}
			}
		}
	}
	
	/**
	 * @param factory
	 * @param initString
	 */
	public DocumentServer(SEDNABluelineAdapterFactory factory, String initString) {
		this(factory, new BluelineProperties(initString),false);
	}
	
	@NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
	public void addFolderDefinitionID(ISession session, IDocumentID id) {
		throw new FeatureNotAvailableException();
	}
	
	private void configureSednaProperties(BluelineProperties properties, boolean ssl) {
		log.trace("Start configureSednaProperties");
    	String server = properties.getProperty("Global", "SeratioServerName");
    	String port = properties.getProperty("Global", "SeratioPort");

    	log.info("Provided server names: " + server);
    	log.info("Provided ports: " + port);
    	
    	if (server == null || server.trim().length() == 0) {
    		throw new SEDNABlueLineException(getParameterMustNotBeEmptyMsg("SeratioServerName"));
    	} else if (port == null || port.trim().length() == 0) {
    		throw new SEDNABlueLineException(getParameterMustNotBeEmptyMsg("SeratioPort"));
    	}

    	// The server and port lists are split on ";" and must pair up by position. For example,
    	// "a;b" with "8080;8081" gives a:8080 and b:8081.
    	String[] servers = server.split(";");
    	String[] ports = port.split(";");
    	
    	if (servers.length != ports.length) {
    		throw new SEDNABlueLineException("Parameters \"SeratioServerName\" and \"SeratioPort\" contain different number of values.");
    	}
    	
        String valueRefreshPeriod =
                 serverProperties.getProperty("Global", KEY_CACHE_REFRESH_PERIOD);
        // The default is filled in first so that setRefreshPeriodToServer never parses a missing
        // value. Only a non-numeric configured value can make it throw.
        if (valueRefreshPeriod == null) {
            serverProperties.setProperty("Global", KEY_CACHE_REFRESH_PERIOD, "300000");
        }
        setRefreshPeriodToServer();

        // Both sections are copied as they are. If a key appears in both, the Doxis4 value wins
        // because it is put last.
        for (String key : properties.getSectionKeys("SEDNA")) {
    		csbProperties.put(key, properties.getProperty("SEDNA", key));
    	}
    	for (String key : properties.getSectionKeys("Doxis4")) {
    		csbProperties.put(key, properties.getProperty("Doxis4", key));
    	}
        // This must run after the section copy. The three cache defaults use putIfAbsent, so
        // configured values win. The oldcache flag, however, is always overwritten from the Doxis4
        // section.
        putCachePropertiesToCsbPropertiesIfAbsent(properties);

    	// With a single server, the port string is stored without parsing, and both load balancing
    	// and failover are switched off.
    	if (servers.length == 1) {
    		// only one server
    		csbProperties.put("com.sytavia.sedna.server", server);
    		csbProperties.put("com.sytavia.sedna.serverport", port);
    		SEDNASessionProperties.setLoadBalancing(csbProperties, false);
    		SEDNASessionProperties.setTransparentApplicationFailover(csbProperties, false);
    	} else {
	    	// multiple servers
	    	for (int i = 0; i < servers.length; i++) {
	    		// Each element of a split result is a String, as returned by the split on ";".
	    		if (servers[i] == null) {
	    			throw new SEDNABlueLineException(PREFIX_PARAMETER + "SeratioServerName" + "\" contains an empty server name.");	
	    		}
	    		if (ports[i] == null) {
	    			throw new SEDNABlueLineException(PREFIX_PARAMETER + "SeratioPort" + "\" contains an empty port.");
	    		}
	    		int portnr;
	    		try {
	    			// In a multi-server list, each port must be a valid integer. Any parse failure
	    			// is reported with the offending text.
	    			portnr = Integer.parseInt(ports[i]);
	    		} catch (RuntimeException e) {
	    			throw new SEDNABlueLineException(PREFIX_PARAMETER + "SeratioPort" + "\" contains an invalid port number: " + ports[i]);
	    		}
	    		// Only the first server of the list is recorded, together with its parsed port.
	    		if (alternativeServerName == null) {
	    			alternativeServerName = servers[i];
	    			alternativeServerPort = portnr;
	    		}
	    		SEDNASessionProperties.addServer(csbProperties, servers[i], portnr);
	    	}
    	}
    	// SSL can only be switched on here. A usessl value copied from the sections is otherwise
    	// left as it is.
    	if (ssl) {
    		csbProperties.put("com.sytavia.sedna.clientimpl.comm.soap.usessl", "true");
    	}
    	log.trace("Finished configureSednaProperties");
	}

    private String getParameterMustNotBeEmptyMsg(String paramName) {
        return PREFIX_PARAMETER + paramName + "\" must not be empty.";
    }

    private void putCachePropertiesToCsbPropertiesIfAbsent(BluelineProperties properties) {
        final String oldCacheEnabled = "com.sytavia.sedna.client.oldcache";
        String oldCache = properties.getProperty("Doxis4", oldCacheEnabled);
        // Only "false" (in any case) or "0" turns the old cache off. A missing or any other value
        // turns it on.
        if (STRING_VALUE_FALSE.equalsIgnoreCase(oldCache) || "0".equals(oldCache)) {
            csbProperties.setProperty(oldCacheEnabled, STRING_VALUE_FALSE);
        } else {
            csbProperties.setProperty(oldCacheEnabled, "true");
        }

        Map<String, String> cacheProperties = new HashMap<>(4);
        cacheProperties.put("com.sytavia.sedna.client.profile", STRING_VALUE_FALSE);
        cacheProperties.put("com.sytavia.sedna.client.cache", "true");
        cacheProperties.put("com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy", "SESSION_CACHE_CUSTOMERLEVEL");

        cacheProperties.forEach(csbProperties::putIfAbsent);
    }
    
    /**
     * Checks whether the session associated with the document is identical
     * to the given session. If this is not the case, a SEDNABlueLineException is thrown.
     * @param doc Document, must not be null.
     * @param session Session.
     */
    private void checkSessionSame(IDocument doc, ISession session) {
    	// The doc must be a Document. A null session never equals the document's session, so it
    	// also throws here, with "null" in the message.
    	if (!((Document)doc).getSession().equals(session)) {
    		throw new SEDNABlueLineException("The document was not loaded by the provided session " + (session != null ? session.getId() : "null") + ", but by " + ((Document)doc).getSession().getId()); 
    	}
    }

    public void archiveDocument(IDocument doc, ISession session, boolean setCreatorDescriptors, int releaseStatus) {
		checkRecordDoc(doc);
    	checkExternalDoc(doc);
    	
    	checkSessionSame(doc, session);
    	
    	// The listener may return a different document. The checks above ran on the original,
    	// while archiving and postAction use the returned one.
    	doc = OpenApiInvoker.getArchiveListener(serverKey).preAction(this, session, doc);
    	
    	Document docImpl = (Document) doc;
    	try {
	    	ReleaseStatus rs;
	    	
	    	// The status is validated before anything is changed, so an unsupported value leaves
	    	// the document untouched. 0 maps to RELEASED and 1 maps to IN_PROGRESS.
	    	switch (releaseStatus) {
	    	case 0: 
	    		rs = ReleaseStatus.RELEASED;
	    		break;
	    	case 1:
	    		rs = ReleaseStatus.IN_PROGRESS;
	    		break;
	    	default:
	    		throw new SEDNABlueLineException("Release status " + releaseStatus + " not supported");	
	    	}
	    	
	    	doc.setReleaseStatus(releaseStatus);
	    	if (docImpl.isArchiveAsNewVersion()) {
	    		docImpl.archiveAsNewVersion(rs);
	    	} else {
	    		docImpl.archive(rs);
	    	}
	    	OpenApiInvoker.getArchiveListener(serverKey).postAction(this, session, doc, null);
    	} catch (BlueLineException e) {
    		OpenApiInvoker.getArchiveListener(serverKey).postAction(this, session, doc, e);
    		throw e;
    	}
    }
    
    
	/**
	 * Checks whether the document is not external, and throws an exception
	 * if it is external.
	 * @param doc
	 */
	private void checkExternalDoc(IDocument doc) {
		if (doc.isExternal()){
			throw new SEDNABlueLineException("Method must not be called for external documents.");
		}
	}
	
	/**
	 * Checks whether the document is not a record, and throws an exception
	 * if it is a record.
	 * @param doc
	 */
	private void checkRecordDoc(IDocument doc) {
		if (doc instanceof Record) {
			throw new SEDNABlueLineException("Method must not be called for records.");
		}
	}


    /**
     * 0 means released.
     */
    public void archiveDocument(IDocument doc, ISession session, boolean setCreatorDescriptors) {
    	// release status 0: released
    	archiveDocument(doc, session, setCreatorDescriptors, 0);
    }

    public void archiveDocument(IDocument doc, ISession session) {
    	archiveDocument(doc, session, true);
    }

	public boolean changePassword(ITicket ticket, char[] oldPassword, char[] newPassword) {
		// The ticket must be this package's Ticket implementation. Both passwords are turned into
		// Strings before being passed on.
		Ticket ticketImpl = (Ticket) ticket;
		if (ticketImpl.isValid()) {
			return ticketImpl.getSession().changePassword(String.copyValueOf(oldPassword), String.copyValueOf(newPassword));
		} else {
			throw new AuthenticationException("No valid ticket");
		}
	}
	
	public void checkinDocument(ISession session, IDocument doc) {
		SednaUtil.checkParameterNotNull(doc, "doc");
		if (doc.isExternal()){
			throw new SEDNABlueLineException("checkinDocument must not be called for external documents.");
		}
		Document docImpl = (Document) doc;
		try {
			// A document that has never been archived is rejected before its checkout status is
			// read.
			if (docImpl.getSednaID() == null) {
				throw new SEDNABlueLineException("Document is not archived");
			}
			if (docImpl.getSEDNADocument().getCheckOutStatus() == CheckoutStatus.NONE) {
				throw new SEDNABlueLineException("Document is not checked out", 3, 10003, 0);
			}
			docImpl.checkin();
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}
	}
	
	public void checkoutDocument(ISession session, IDocument doc, String clientInfo, Map<String, String> additionalValues) {
		SednaUtil.checkSession(session);
		SednaUtil.checkParameterNotNull(doc, "doc");
		if (doc.isExternal()){
			throw new SEDNABlueLineException("checkoutDocument must not be called for external documents.");
		}
		checkRecordDoc(doc);
		Document docImpl = (Document) doc;
		Session sessionImpl = (Session) session;
		
		// Unlike the other checks here, a session mismatch throws IllegalStateException rather
		// than SEDNABlueLineException.
		if (!docImpl.getSession().equals(session)) {
			throw new IllegalStateException("checkoutDocument: Document not loaded by given session");
		}
		docImpl.checkout(sessionImpl, clientInfo, additionalValues);
	}
	
	public void checkoutDocument(ISession session, IDocument doc, String clientInfo) {
		checkoutDocument(session, doc, clientInfo, null);
	}
	
	
	public void close() {
		// An exception is created only to log the caller's stack trace at trace level.
		if(log.isTraceEnabled()){
			try{
				throw new Exception();
			}catch(Exception e){
				log.trace("DocumentServer.close() invoked. Stacktrace encapsuled in Exception:", e);	
			}			
		}
		// The flag makes a repeated close, including the one from finalize, a no-op after the
		// first shutdown.
		if (!closeInvoked) {
			closeInvoked = true;
			sednaServerInstance.shutdown();
		}
	}

	@Override
	protected void finalize()  {
		try {
			close();
		} catch (RuntimeException t) {
			log.info("Couldn't close document server", t);
		}
	}
	
	public ISession createSession(ITicket ticket) {
		// Each new session refreshes its metadata and sets its single-instance cache on or off
		// from the archive configuration at that moment.
		if (ticket.isValid()) {
    		Session session = ((Ticket)ticket).getSession();
    		session.getMetaDataService().refresh();
    		if (BLConfig.getArchiv(getServerKey()).isUseSingleInstanceInformationObjectCacheAtLogin()) {
    			session.getSingleInstanceInformationObjectCache().enable();
    		} else {
    			session.getSingleInstanceInformationObjectCache().disable();
    		}
    		return session;
		} else {
			// If the server reported an error for the ticket, it is kept as the cause.
			if (ticket.getServerException() != null) {
				throw new AuthenticationException(TICKET_NOT_VALID_MSG, ticket.getServerException());
			} else {
				throw new AuthenticationException(TICKET_NOT_VALID_MSG);
			}
		}
	}

	public ITicket loginByOidcRequest(final ISystem system, final byte[] token, final byte[] rpToken, final String callbackUrl,
				   final String roleName, final Properties properties) {
		// Only the OIDC parameters are required. The slots for the other login methods are passed
		// as null.
		SednaUtil.checkParameterNotNull(token, "token");
		SednaUtil.checkParameterNotNull(rpToken, "rpToken");
		SednaUtil.checkParameterNotNull(callbackUrl, "callbackUrl");

        return login(system, null, null, null, roleName, null, properties, null, token, callbackUrl, rpToken);
	}
	
	public void deleteDocumentByID(IDocumentID id, ISession session) {
		SednaUtil.checkSession(session);
		SednaUtil.checkParameterNotNull(id, "id");
		if (!(id instanceof DocumentID)) {
			throw new SEDNABlueLineException("deleteDocumentByID is not supported for IDocumentID of type \"" + id.getClass().getName() + "\"");
		}
		SEDNASession sednaSession = getSednaSession(session);
		DocumentID idImpl = (DocumentID)id;
		// Legacy IDs are rejected before any server call.
		if (idImpl.isLegacyId()) {
			throw new SEDNABlueLineException("deleteDocumentByID is not supported for historic ITA DocIDs: " + id);
		}
		try {
			Session sessionImpl = (Session)session;
			Database database = sessionImpl.getMetaDataService().getDatabaseByName(id.getDatabaseName());
			String idText = id.getID();
			// Folders, directories and favorites are deleted as compound entities through the
			// relationship service. All other IDs are deleted as documents.
			boolean isTypeFolderOrDirOrFavorite = InformationObjectType.isOfType(idText, InformationObjectType.FOLDER)
					|| InformationObjectType.isOfType(idText, InformationObjectType.DIRECTORY)
					|| InformationObjectType.isOfType(idText, InformationObjectType.FAVORITE);
			if (idText != null && isTypeFolderOrDirOrFavorite) {
				// Folder, directory or favorite
				InformationObjectReference[] ior = new InformationObjectReference[1];
				// When the database name cannot be resolved, the reference is built with an empty
				// database id.
				ior[0] = sednaSession.getRelationshipFactory().createReference(database != null ? database.getInternalID() : "" , idImpl.getDocumentId(), idImpl.getDocumentDate());
				sednaSession.getRelationshipService().deleteCompoundEntities2(ior);
			} else {
				// Document
				sednaSession.getDocumentService().deleteDocuments(new String[] {idImpl.getDocumentId()}, database.getInternalID(), id.getDocumentDate());
			}
		} catch (ServiceException e) {
			throw new SEDNABlueLineException(e);
		} catch (NoPermissionException e) {
			throw new SEDNABlueLineException(e);
		}
	}


	@Override
	public IArchiveClass getArchiveClass(String id, ISession session) {
		checkSession2(session);
		String id2 = CsbBluelineUtils.getExternalId("10000004", id);
		return ((Session)session).getMetaDataService().getArchiveClass(id2);
	}

	public IArchiveClass getArchiveClassByName(ISession session, String name) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getArchiveClassByName(name);
	}

	@Override
	public IArchiveClass[] getArchiveClasses(ISession session) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getArchiveClasses();
	}
	
	public List<IDocumentDisplay> getDocumentDisplays(ISession session) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getDocumentDisplays();
	}

	public List<IFolderDisplay> getFolderDisplays(ISession session) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getFolderDisplays();
	}
	
	public IGlobalSettings getGlobalSettings(ISession session) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getGlobalSettings(session);
	}

	@Override
	public IArchiveFolderClass getArchiveFolderClass(String id, ISession session) { 
		checkSession2(session);
		String id2 = CsbBluelineUtils.getExternalId("30000008", id);
		return ((Session)session).getMetaDataService().getArchiveFolderClass(id2);
	}

	@Override
	public IArchiveFolderClass getArchiveFolderClassByName(ISession session, String name) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getArchiveFolderClassByName(name);
	}

	@Override
	public IArchiveFolderClass[] getArchiveFolderClasses(ISession session) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getArchiveFolderClasses();
	}

  public List<ILockInfo> getCheckedOutDocuments(ISession session, boolean onlyOwnDocuments, String[] databaseNames)
  {
    SednaUtil.checkSession(session);
    IUser user = null;
    if (onlyOwnDocuments)
    {
      user = session.getUser();
    }
    // Own documents means the session user; otherwise a null user selects locks of all owners.
    // Rights are always checked on this path. A null array fails in Arrays.asList.
    return getCheckedOutDocuments(session, user, Arrays.asList(databaseNames), true);
  }

  private List<ILockInfo> getCheckedOutDocuments(ISession session, IUser user,
      Collection<String> databaseNames, boolean executeRightsCheck)
  {
    SednaUtil.checkSession(session);
    ArrayList<ILockInfo> lockInfos = new ArrayList<ILockInfo>();
    String userId = null;
    if (user != null)
    {
      userId = ((User) user).getInternalId();
    }

    HashSet<String> crids = null;
    if (userId != null)
    {
      // fetch the content repository IDs where locks of the user exist to save some queries
      crids = new HashSet<String>();
      try
      {
        List<Lock> locks =
            ((Session) session).getSednaSession().getLockService().findLocksByOwnerId(userId);
        for (Lock lock : locks)
        {
          // A lock tied to a session does not count here. A user whose locks all carry a session
          // ID yields an empty set, so every known database is skipped below.
          if (lock.getSessionId() == null)
          {
            // only locks without a session are taken into account
            crids.add(lock.getObjectContentRepositoryId());
          }
        }
      }
      catch (LockServiceException e)
      {
        throw new SEDNABlueLineException(e);
      }
      for (String crid : crids)
      {
        log.debug("getCheckedOutDocuments has found Lock in \"" + crid + "\"");
      }
    }

    String dbNames = null;
    for (String databaseName : databaseNames)
    {
      Database db = ((Session) session).getMetaDataService().getDatabaseByName(databaseName);
      // Skips databases where the user holds no session-less lock. An unknown name (db is null) is
      // never skipped and goes on into the rights check and the query.
      if (crids != null && db != null && !crids.contains(db.getInternalID()))
      {
        continue;
      }
      if (executeRightsCheck)
      {
        // Both right 4 and right 8 are required. The first database missing either one aborts the
        // whole call instead of being left out.
        if (getSecurityManager().hasRight(session, db, 4L) == false)
        { // user has no rights for the database, the exception must be thrown!
          throw new SEDNABLSecurityException(session.getUser(), db, 4L,
                "User hasn't rights to execute check out queries on database >" + (db != null ? db.getDatabaseName() : "") + "<");
        }

        if (getSecurityManager().hasRight(session, db, 8L) == false)
        {
          throw new SEDNABLSecurityException(session.getUser(), db, 8L,
                "User hasn't rights to execute check out queries on database >" + (db != null ? db.getDatabaseName() : "") + "<");
        }
      }

      if (dbNames == null)
      {
        dbNames = databaseName;
      }
      else
      {
        // Builds a comma-separated list, e.g. "A" then "A, B", giving "SELECT * FROM A, B WHERE
        // ...;".
        dbNames = new StringBuilder(dbNames).append(", ").append(databaseName).toString();
      }
    }

    // If every database was skipped, no query is sent and the empty list is returned.
    if (dbNames != null)
    {
      StringBuilder query = new StringBuilder(100);
      query.append("SELECT * FROM ");
      query.append(dbNames);
      query.append(" WHERE ");
      // Without a user, every locked document of any owner is listed.
      if (userId == null)
      {
        query.append("LOCK_OWNER_ID IS NOT NULL");
      }
      else
      {
        query.append("LOCK_ID IS NOT NULL AND LOCK_OWNER_ID = '");
        query.append(userId + "'");
      }
      query.append(';');

      try
      {
        Session sessionImpl = (Session) session;
        DocumentSearchResult dsr =
            sessionImpl.getSednaSession().getDocumentService()
                .searchDocuments(query.toString(), false, // includeAttributes
                    null, // dynamicAttributes
                    null, // sortTerm
                    0, 0, null // paging spec
                );
        convertLocks(sessionImpl, lockInfos, dsr.getSearchHits());

        closeSearchResultQuietly(sessionImpl, dsr);
      }
      catch (BlueLineException e)
      {
        throw e;
      }
      catch (RuntimeException e)
      {
        throw new SEDNABlueLineException(e);
      }
    }
    return lockInfos;
  }

  /**
   * Appends to the passed list and returns that same list. Every version of each hit is put into
   * the object cache. A lock is added only for the version whose number matches its checked-out
   * version, or, when none is recorded, for the current version.
   */
  private List<ILockInfo> convertLocks(Session session, ArrayList<ILockInfo> locks,
      List<com.sytavia.sedna.client.model.Document> documents)
  {
    for (com.sytavia.sedna.client.model.Document doc : documents)
    {
      for (DocumentVersion version : doc.getDocumentVersions())
      {
        // sometimes, there are multiple versions for one document though only one is checked out
        Document bluelineDoc =
            (Document) getSingleInstanceInformationObjectCache(session).putSednaDocumentVersion(doc,
                version, false);
        LockInfo lockInfo = bluelineDoc.getCheckOutInfo();
        if (lockInfo != null)
        {
          String versionNo = lockInfo.getCheckedOutVersion();
          if (versionNo != null && versionNo.equals(bluelineDoc.getVersionNo()))
          {
            // if lockInfo relates to this version we can return it
            locks.add(lockInfo);
          }
          else if (versionNo == null && bluelineDoc.isCurrentVersion())
          {
            // if version is null, the lock belongs to the current version
            locks.add(lockInfo);
          }
          else
          {
            log.debug("Document is checked out: " + bluelineDoc.getDocumentID().getID()
                + ", version is " + versionNo);
          }
        }
      }
    }
    return locks;
  }

  /**
   * A null user means the session user. Only databases that store documents are searched.
   */
  public List<ILockInfo> getCheckedOutDocuments(ISession session, IUser user)
  {
    IUser nnUser;
    if (user == null)
    {
      nnUser = session.getUser();
    }
    else
    {
      nnUser = user;
    }

    Database[] databases = ((Session) session).getMetaDataService().getDatabases();
    ArrayList<String> databaseNames = new ArrayList<String>(databases.length);
    for (Database database : databases)
    {
      // only DMS
      if (database.getStoresDocuments())
      {
        databaseNames.add(database.getDatabaseName());
      }
    }
    // Rights are checked unless the target user has the same ID as the session user. A null user
    // means locks of all owners, and that case is always checked.
    boolean executeRightsCheck =
        nnUser == null
            || (session == null || session.getUser() == null || !session.getUser().getID()
                .equals(nnUser.getID()));
    return getCheckedOutDocuments(session, nnUser, databaseNames, executeRightsCheck);
  }

  public List<ILockInfo> getCheckedOutDocuments(ISession session, IUser pUser,
      List<String> skippedDatabases)
  {
    IUser user;
    if (pUser == null)
    {
      user = session.getUser();
    }
    else
    {
      user = pUser;
    }

    // skippedDatabases must be an empty list
    if (skippedDatabases == null || !skippedDatabases.isEmpty())
    {
      throw new SEDNABlueLineException("Invalid Parameter skippedDatabases");
    }

    Database[] databases = ((Session) session).getMetaDataService().getDatabases();
    ArrayList<String> databaseNames = new ArrayList<String>(databases.length);
    for (Database database : databases)
    {
      // only DMS
      if (database.getStoresDocuments())
      {
        // Testing if right is granted on Database
        if (getSecurityManager().hasRight(session, database, 4L))
        {
          databaseNames.add(database.getDatabaseName());
        }
        else
        {
          // Document databases lacking right 4 are reported to the caller through this list
          // instead of aborting, so the list must accept additions.
          skippedDatabases.add(database.getDatabaseName());
        }
      }
    }

    boolean executeRightsCheck =
        user == null
            || (session == null || session.getUser() == null || !session.getUser().getID()
                .equals(user.getID()));
    // Right 8 is still checked in the worker whenever rights are checked, and a database lacking
    // it throws.
    return getCheckedOutDocuments(session, user, databaseNames, executeRightsCheck);
  }

  public HashMap<String, ILockInfo> getCheckedOutDocumentsForQuery(ISession session,
      IQueryParameter queryParameter, int maxHits)
  {
    HashMap<String, ILockInfo> lockInfos = new HashMap<String, ILockInfo>();

    IDocumentHitList hits = query(queryParameter, session);

    for (IDocument doc : hits.getDocumentObjects())
    {
      ILockInfo lock = doc.getCheckOutInfo();
      if (lock != null)
      {
        // Results are keyed by version key, so a later document with the same key replaces the
        // earlier one.
        lockInfos.put(lock.getVersionKey(), lock);
      }
    }

    return lockInfos;
  }

  public HashMap<String, ILockInfo> getCheckOutInformations(ISession session, IDocument[] documents)
  {
    HashMap<String, ILockInfo> lockInfos = new HashMap<String, ILockInfo>();
    for (IDocument doc : documents)
    {
      try
      {
        // A document whose lock info cannot be read is logged and skipped. Unlocked documents are
        // left out.
        ILockInfo lock = doc.getCheckOutInfo();
        if (lock != null)
        {
          lockInfos.put(lock.getVersionKey(), lock);
        }
      }
      catch (BlueLineException e)
      {
        // quietly fail over this document is no longer available (e.g. was removed or anything)
        log.error("Error in getCheckOutInformations", e);
      }
    }
    return lockInfos;
  }

  @Override
  public LockInfo[] getCheckOutInfos(ISession session, IDocument[] documents)
  {
    // The result is parallel to the input array. An entry stays null when its document has no lock
    // or reading the lock failed.
    LockInfo[] infos = new LockInfo[documents.length];
    for (int i = 0; i < documents.length; i++)
    {
      try
      {
        infos[i] = (LockInfo) documents[i].getCheckOutInfo();
      }
      catch (BlueLineException e)
      {
        // quietly fail over this document is no longer available (e.g. was removed or anything)
        log.error("Error in getCheckOutInfos", e);
      }
    }
    return infos;
  }

  /**
   * Returns null when no descriptor has the ID or its attribute definition is not visible. Runtime
   * errors are logged and wrapped.
   */
  @Override
  public IDescriptor getDescriptor(String idParam, ISession session)
  {
    SednaUtil.checkSession(session);
    Session sessionImpl = (Session) session;

    try
    {
      String id = CsbBluelineUtils.getExternalId("10000002", idParam);

      IDescriptor desc = sessionImpl.getMetaDataService().getDescriptor(id);

      if (desc == null)
      {
        return null;
      }

      VisibleAttributeDefinitionFilter vaf = new VisibleAttributeDefinitionFilter();
      if (!vaf.accept(((Descriptor) desc).getAttributeDefinition()))
      {
        return null;
      }
      return desc;

    }
    catch (RuntimeException e)
    {
      log.fatal("Could not retrieve descriptor by id", e);
      throw new SEDNABlueLineException(e);
    }

  }

  /**
   * Falls back to fully qualified names only when the plain name finds nothing. Never returns
   * null, only an empty array.
   */
  @Override
  public IDescriptor[] getDescriptorByName(String name, ISession session)
  {
    SednaUtil.checkSession(session);
    Session sessionImpl = (Session) session;
    IDescriptor descriptors[] =
        sessionImpl.getMetaDataService().getDescriptorsByName(
            new VisibleAttributeDefinitionFilter(), name);

    if (descriptors == null || descriptors.length < 1)
    {
      descriptors =
          sessionImpl.getMetaDataService().getDescriptorsByFullyQualifiedName(
              new VisibleAttributeDefinitionFilter(), name);
    }
    if (descriptors == null)
    {
      return new IDescriptor[]
      {};
    }
    return descriptors;
  }

  /**
   * Accepts only the Session implementation. A null session fails as well.
   */
  private void checkSession2(ISession session)
  {
    if (!(session instanceof Session))
    {
      throw new SEDNAMetaDataException(getInvalidParamMessage("session" + session));
    }
  }

  /**
   * Returns null both when nothing matches and when the name matches several descriptors. In the
   * second case the candidates are logged.
   */
  @Override
  public IDescriptor getDescriptorForName(ISession session, String name)
  {
    SednaUtil.checkSession(session);

    if (name == null)
    {
      throw new SEDNABlueLineException(getInvalidParamMessage("name"));
    }

    Session sessionImpl = (Session) session;

    IDescriptor descriptors[] =
        sessionImpl.getMetaDataService().getDescriptorsByName(
            new VisibleAttributeDefinitionFilter(), name);
    if (descriptors == null || descriptors.length < 1)
    {
      descriptors =
          sessionImpl.getMetaDataService().getDescriptorsByFullyQualifiedName(
              new VisibleAttributeDefinitionFilter(), name);
    }
    if (descriptors != null && descriptors.length >= 1)
    {
      if (descriptors.length == 1)
      {
        return descriptors[0];
      }
      else
      {
        log.warn("System includes more than 1 descriptor with name \"" + name
            + "\". Do not use getDescriptorForName to fetch it.");
        for (IDescriptor desc : descriptors)
        {
          try
          {
            log.info("    " + desc.getId() + " / " + desc.getFullyQualifiedName());
          }
          catch (RuntimeException e)
          {
            log.info("    " + desc);
          }
        }
        return null;
      }
    }
    return null;
  }

  public IDescriptor[] getDescriptors(ISession session)
  {
    SednaUtil.checkSession(session);

    Session sessionImpl = (Session) session;

    return sessionImpl.getMetaDataService().getDescriptors(new VisibleAttributeDefinitionFilter());
  }

  public IDocument getDocument4ID(IDocumentID id, ISession session)
  {
    if (id == null || session == null)
      throw new SEDNABlueLineException("Parameters are invalid");

    String docid = id.getID();
    return getDocument4ID(docid, session);
  }

  // retention state 1: only documents that are not removed, 2: only removed documents
  private IDocument checkDocumentState(IDocument doc, int retentionState)
  {
    if (doc == null)
      return null;

    if (retentionState == 1)
    {
      if (doc.isRemoved())
        return null;
    }

    if (retentionState == 2)
    {
      if (!doc.isRemoved())
        return null;
    }

    return doc;
  }

  @Override
  public IDocument getDocument4ID(ISession session, String externalId, int retentionState)
  {
    return getDocument4ID(session, externalId, getLoadRepresentationsDefault(), retentionState);
  }

  private boolean getLoadRepresentationsDefault()
  {
    String property =
        serverProperties.getProperty("Global",
            "com.sytavia.blueline.loadRepresentationsDefault");
    // An absent property means false. Only "1" or "true" in any case enables loading
    // representations.
    return "1".equals(property) || "true".equalsIgnoreCase(property);
  }

  public IDocument getDocument4ID(ISession session, String externalId, boolean initRepresentations,
      int retentionState)
  {
    SednaUtil.checkSession(session);

    // Null, empty or whitespace-only IDs are rejected before any lookup.
    if (externalId == null || "".equals(externalId.trim()))
    {
      throw new SEDNABlueLineException("Invalid document ID: " + externalId);
    }

    if (InformationObjectType.isOfType(externalId, InformationObjectType.REPORTING_QUERY_RESULT))
    {
      throw new SEDNABlueLineException(
          "ReportingQueryResults must not be fetched via getDocument4ID");
    }

    Session sessionImpl = (Session) session;

    DocumentID id = null;
    IDocument document = null;
    Exception exception = null;
    try
    {
      id = new DocumentID(externalId);

      // The listener may swap the ID. Only its string is kept, and it is parsed again.
      IDocumentID id2 = OpenApiInvoker.getDocIdQueryListener(serverKey).preAction(this, session, id);
      if (id2 != null)
      {
        id = new DocumentID(id2.getID());
      }

      Database db;
      // Legacy IDs name their database by its historic name.
      if (id.isLegacyId())
      {
        db = sessionImpl.getMetaDataService().getDatabaseByHistoricName(id.getDatabaseName());
      }
      else
      {
        db = sessionImpl.getMetaDataService().getDatabaseByName(id.getDatabaseName());
      }
      // An unknown database gives null without calling postAction.
      if (db != null)
      {
        String internalDBID = db.getInternalID();

        // Folder, directory and favorite IDs take the compound-entity path even when they are
        // legacy IDs.
        if (InformationObjectType.isAnyOfTypes(externalId, new InformationObjectType[]
          {
           InformationObjectType.FOLDER, InformationObjectType.DIRECTORY,
           InformationObjectType.FAVORITE
          }))
        {
          document =
              getCompoundEntity4ID(session, externalId, retentionState, sessionImpl, id,
                  internalDBID);
        }
        else
        {
          if (id.isLegacyId())
          {
            document =
                getDocument4IDWithLegacyId(session, retentionState, sessionImpl, id, internalDBID);
          }
          else
          {
            document =
                getDocumentVersion4ID(session, externalId, initRepresentations, retentionState,
                    sessionImpl, id, internalDBID, db.isExternal());
          }
        }
      }

    }
    catch (RuntimeException e)
    {
      // On failure the listener gets a null document and the exception; id is still null if
      // parsing the ID failed. A document it returns replaces the failure. Otherwise the exception
      // is rethrown below, wrapped unless it already is a BlueLineException.
      IDocument rc = null;
      rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, e);
      if (rc == null)
      {
        exception = e;
      }
      else
      {
        document = checkDocumentState(rc, retentionState);
      }
    }
    if (exception != null)
    {
      if (exception instanceof BlueLineException)
      {
        throw (BlueLineException) exception;
      }
      else
      {
        throw new SEDNABlueLineException(exception);
      }
    }
    return document;
  }

  private IDocument getDocumentVersion4ID(ISession session, String externalId,
      boolean initRepresentations, int retentionState, Session sessionImpl, DocumentID id,
      String internalDBID, boolean docIsInExternalDB)
  {
    String version = id.getVersionNumber();
    com.sytavia.sedna.client.model.Document doc;
    // A missing or blank version number means the current version.
    if (version == null || (version.trim().length() == 0))
    {
      doc =
          sessionImpl.getSednaSession().getDocumentService()
              .findDocumentCurrentVersion(id.getDocumentId(), internalDBID);
    }
    else
    {
      // The full version lookup is used when representations are requested or when
      // compareServerVersionTo(2, 4, 4) is not positive. Otherwise findNewerDocumentVersion is
      // used, or the cache for external databases.
      if (initRepresentations || sessionImpl.compareServerVersionTo(2, 4, 4) <= 0)
      {
        doc =
            sessionImpl
                .getSednaSession()
                .getDocumentService()
                .findDocumentVersion(id.getDocumentId(), id.getVersionNumber(), internalDBID,
                    id.getDocumentDate());
      }
      else
      {
        if (docIsInExternalDB)
        { // documents of external databases are taken from the cache
          IInformationObject cachedDoc =
              getSingleInstanceInformationObjectCache(sessionImpl).getInformationObject(externalId);
          // A cache entry that is not a Document counts as not found.
          doc = (cachedDoc instanceof Document ? ((Document) cachedDoc).getSEDNADocument() : null);
        }
        else
        {
          doc =
              sessionImpl
                  .getSednaSession()
                  .getDocumentService()
                  .findNewerDocumentVersion(id.getDocumentId(), id.getVersionNumber(),
                      internalDBID, id.getDocumentDate(), null, false);
        }
      }
    }
    IDocument documentVersion = null;
    // Only a result with exactly one version is converted. Zero or several versions fall to the
    // last branch, where the listener may still supply a document.
    if (doc != null && doc.getDocumentVersions().size() == 1)
    {
      IDocument rc =
          getSingleInstanceInformationObjectCache(sessionImpl).putSednaDocumentVersion(doc,
              doc.getDocumentVersions().get(0), false);
      rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
      documentVersion = checkDocumentState(rc, retentionState);
    }
    else if (doc == null && !docIsInExternalDB)
    {
      // probably we found a CompoundEntity (e.g Correspondence) instead of a document, so lets try
      // to fetch it
      documentVersion = getDocumentVersion2(session, externalId, retentionState, sessionImpl, id,
          internalDBID);
    }
    else
    {
      IDocument rc = null;
      rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
      documentVersion = checkDocumentState(rc, retentionState);
    }
    return documentVersion;
  }

  /**
   * Only IDs of type DOCUMENT are looked up as compound entities, which are cached as RECORD.
   * Every path ends in postAction so the listener can replace or supply the result before the
   * retention filter applies.
   */
  private IDocument getDocumentVersion2(ISession session, String externalId, int retentionState,
      Session sessionImpl, DocumentID id, String internalDBID)
  {
    if (externalId != null
        && InformationObjectType.isOfType(externalId, InformationObjectType.DOCUMENT))
    {
      CompoundEntity ce =
          sessionImpl
              .getSednaSession()
              .getRelationshipService()
              .findCompoundEntity(id.getDocumentId(), internalDBID, true, false,
                  id.getDocumentDate(), null);
      if (ce != null)
      {
        IDocument rc =
            (IDocument) getSingleInstanceInformationObjectCache(sessionImpl).putSednaCompoundEntity(
                ce, CompoundSchemaMetaType.RECORD, false);
        rc =
            OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
        return checkDocumentState(rc, retentionState);
      }
      else
      {
        IDocument rc = null;
        rc =
            OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
        return checkDocumentState(rc, retentionState);
      }
    }
    IDocument rc = null;
    rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
    return checkDocumentState(rc, retentionState);
  }

  private IDocument getDocument4IDWithLegacyId(ISession session, int retentionState,
      Session sessionImpl, DocumentID legacyId, String internalDBID)
  {
    // The historical ID is the document ID, an underscore and the document date as eight digits in
    // yyyyMMdd form. A new SimpleDateFormat is made per call because instances are not
    // thread-safe.
    String historicalId =
        legacyId.getDocumentId() + "_"
            + new SimpleDateFormat("yyyyMMdd").format(legacyId.getDocumentDate());

    SearchResult<InformationObjectBase> esr =
        (SearchResult<InformationObjectBase>) sessionImpl.getSednaSession().getSearchService()
            .findEntityVersionByHistoricalId(internalDBID, legacyId.getDocumentDate(), historicalId);
    List<InformationObjectBase> results = esr.getHits();
    // fetch document parts, since we do not know, what we got
    if (results != null && !results.isEmpty())
    {
      // Only the first hit is used. A hit of unknown type leaves rc null for the listener.
      InformationObjectBase obj = results.get(0);
      IDocument rc = null;
      if (obj instanceof CompoundEntity)
      {
        rc =
            (IDocument) getSingleInstanceInformationObjectCache(sessionImpl).putSednaCompoundEntity(
                (CompoundEntity) obj, CompoundSchemaMetaType.RECORD, false);
      }
      else if (obj instanceof com.sytavia.sedna.client.model.Document)
      {
        rc =
            getSingleInstanceInformationObjectCache(sessionImpl).putSednaDocumentVersion(
                (com.sytavia.sedna.client.model.Document) obj,
                ((com.sytavia.sedna.client.model.Document) obj).getDocumentVersions().get(0), false);
      }
      else
      {
        log.info("Found unknown type " + obj.getClass().getName()
            + " in query for legacy ID.");
      }
      rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, legacyId,
          null);
      return checkDocumentState(rc, retentionState);
    }
    else
    {
      // An empty result is closed before falling through to the listener.
      closeSearchResultQuietly(sessionImpl, esr);
    }

    IDocument rc = null;
    rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, legacyId,
        null);
    return checkDocumentState(rc, retentionState);
  }

	/**
	 * Resolves a compound entity for an ID. A directory ID becomes FAVORITE when the entity's
	 * schema meta type is "FAVORITE" and DIRECTORY otherwise. A favorite ID becomes FAVORITE, and
	 * every other ID becomes RECORD.
	 */
	private IDocument getCompoundEntity4ID(final ISession session, final String externalId, final int retentionState,
			Session sessionImpl, DocumentID id, final String internalDBID) {

		IDocument rc;

		CompoundEntity ce = sessionImpl.getSednaSession().getRelationshipService().findCompoundEntity(
				id.getDocumentId(), internalDBID, true, false, id.getDocumentDate(), null);
		if (ce != null) {
			if (InformationObjectType.isOfType(externalId, InformationObjectType.DIRECTORY)) {
				CompoundSchemaMetaType compoundSchemaMetaType;
				if ("FAVORITE".equals(ce.getInformationObjectType().getSchemaMetaType())) {
					compoundSchemaMetaType = CompoundSchemaMetaType.FAVORITE;
				}
				else {
					compoundSchemaMetaType = CompoundSchemaMetaType.DIRECTORY;
				}
				rc = (IDocument) getSingleInstanceInformationObjectCache(sessionImpl).putSednaCompoundEntity(ce,
						compoundSchemaMetaType, false);
			}
			else if (InformationObjectType.isOfType(externalId, InformationObjectType.FAVORITE)) {
				rc = (IDocument) getSingleInstanceInformationObjectCache(sessionImpl).putSednaCompoundEntity(ce,
						CompoundSchemaMetaType.FAVORITE, false);
			}
			else {
				rc = (IDocument) getSingleInstanceInformationObjectCache(sessionImpl).putSednaCompoundEntity(ce,
						CompoundSchemaMetaType.RECORD, false);
			}

			// The query listener may replace the resolved object before the retention state filter
			// is applied.
			rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
			return checkDocumentState(rc, retentionState);
		}

		// The listener also runs when nothing was found, with a null document, so it can still
		// supply a result. That result is then filtered by retentionState.
		rc = null;
		rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
		return checkDocumentState(rc, retentionState);
	}


	/**
	 * The lock info string is used directly as the document ID.
	 */
	public IDocument getDocument4LockInfoString(final String lockInfoString, final ISession session) {
		return getDocument4ID(lockInfoString, session);
	}


	/**
	 * The single document is wrapped in an array, and the first entry of the batch result is
	 * returned.
	 */
	public ILockInfo getDocumentCheckOutInfo(final ISession session, final IDocument document) {
		return getCheckOutInfos(session, new IDocument[]{ document })[0];
	}


	/**
	 * Type 0 is PDF export. A configured PDF host takes precedence over the XFilter, and the local
	 * PDFDocument is the fallback. Type 1 is TIFF, 2 is file and 3 is ASCII. Any other type
	 * returns null.
	 */
	public IDocumentFilter getDocumentFilter(final int type) {
		ConfigurationBundle config = BLConfig.getConfigurationBundle(serverKey);
		switch (type) {
			case 0:
				if (config.getFilter().getExportFilter().getPdfFilter().usePDFHost()) {
					return new PDFClient(config.getFilter().getExportFilter().getPdfFilter().getPdfHostName(),
							config.getFilter().getExportFilter().getPdfFilter().getPdfHostPort(),
							BLConfig.getGlobal(this.serverKey).getTmpDir());
				}
				else if (config.getFilter().getExportFilter().isUseXFilter()) {
					return new ExportFilter(config, new PDFDevice(config, this.factory));
				}
				else {
					return new PDFDocument(this.serverKey, "", this.factory.getVersion());
				}
			case 1:
				return new TiffDocument(this.serverKey);
			case 2:
				return new FileExportFilter();
			case 3:
				return new AsciiExportFilter();
			default:
				return null;
		}
	}


	/**
	 * Unlike the overload above, this reads the filter configuration from the passed properties.
	 * It supports only type 0 with the XFilter enabled and throws for everything else instead of
	 * returning null.
	 */
	public IDocumentFilter getDocumentFilter(final ISession session, final IProperties properties, final int type) {
		ConfigurationBundle config = new ConfigurationBundle(properties);

		if (type == 0 && config.getFilter().getExportFilter().isUseXFilter()) {
			return new ExportFilter(config, new PDFDevice(config, this.factory));
		}
		throw new SEDNABlueLineException("getDocumentFilter is not supported for this configuration");
	}

	@Override
	public IDocumentImportFilter getDocumentImportFilter(final int type) {
		// Type 0 is TIFF, 1 is ASCII, 2 is file, 3 is empty and 4 is multi-page to single-page
		// TIFF. Any other type returns null.
		switch (type) {
			case 0:
				return new TiffImportFilter(this.factory);
			case 1:
				return new AsciiImportFilter(this.factory);
			case 2:
				FileImportFilter fileImportFilter = new FileImportFilter(this.factory);
				// The file import filter is handed out with FDE disabled.
				fileImportFilter.disableFDE();
				return fileImportFilter;
			case 3:
				return new EmptyImportFilter(this.factory);
			case 4:
				return new MTiff2STiff(this.factory);
			default:
				return null;
		}
	}

	@NotSupported(reason = NotSupported.Reason.DEPRECATED)
	public IDocumentImportFilter getDocumentImportFilter(final int type, final ISession session) {
		throw new DeprecatedMethodException();
	}


	/**
	 * Records are returned unchanged. For documents, the version whose number equals the first
	 * version is looked up again through the service.
	 */
	public IDocument getDocumentNullVersion(final IDocument idoc, final ISession session) {

		if (idoc instanceof Record) {
			return idoc;
		}

		Session sessionImpl = (Session) session;
		IDocument document = null;

		try {
			SEDNASession sednaSession = sessionImpl.getSednaSession();
			com.sytavia.sedna.client.model.Document theDocument = sednaSession.getDocumentService().findDocument(
					((Document) idoc).getSednaID(), ((Document) idoc).getContentRepositoryID(), false, true, null, null);

			DocumentVersion initialVersion = null;

			List<DocumentVersion> versions = theDocument.getDocumentVersions();

			// If several versions match, the last one wins. If none matches, null is handed to the
			// cache as the version.
			for (DocumentVersion version : versions) {
				if (version.getVersionNumber().equals(theDocument.getFirstVersion())) {
					initialVersion = version;
				}
			}

			document = getSingleInstanceInformationObjectCache(sessionImpl).putSednaDocumentVersion(
					theDocument, initialVersion, false);

		}
		catch (RuntimeException e) {
			// Any runtime failure is logged as fatal and rethrown wrapped.
			log.fatal("Could not retrieve document null version", e);
			throw new SEDNABlueLineException(e);
		}

		return document;
	}


	@Override
	public IFilingEnvironment getEvitaFilingEnvironment(final String id, final ISession session) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getEvitaFilingEnvironment(id);
	}


	@Override
	public IFilingEnvironment[] getEvitaFilingEnvironments(final ISession session) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getEvitaFilingEnvironments();
	}


	@NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
	public Vector<String> getFolderDefinitionIDs(final ISession session) {
		throw new FeatureNotAvailableException();
	}


	public IHitListInfo getHitListInfo(final IQueryParameter qp, final IDocument doc, final ISession session) {
		IHitListInfo[] infos = getHitListInfos2(qp, (IInformationObject) doc, session);
		// Returns the first info, or null when there are none.
		if (infos != null && infos.length > 0) {
			return infos[0];
		}
		return null;
	}


	public IHitListInfo[] getHitListInfos(final IQueryParameter qp, final IDocument doc, final ISession session) {
		return getHitListInfos2(qp, (IInformationObject) doc, session);
	}


	public IHitListInfo[] getHitListInfos2(final IQueryParameter qp, final IInformationObject doc, final ISession session) {
		// A null query parameter is rejected before the session is checked.
		if (qp == null) {
			throw new SEDNABlueLineException("Invalid parameter \"queryParameter\":" + qp);
		}
		SednaUtil.checkSession(session);

		String query;
		query = ((QueryParameter) qp).getSEDNAQuery();
		// Only the empty string is rejected here. A null query passes on to the hit list builder.
		if ("".equals(query)) {
			throw new SEDNABlueLineException("There is no search statement specified.");
		}

		// Both attributes are read by fixed key IDs from the passed object and handed to the hit
		// list builder as they are.
		Attribute att = ((InformationObject) doc).getSednaInformationObject().getAttributeByKeyID(
				"00000015-0002-9000-0000-000000000003");
		Attribute fulltextSummary = ((InformationObject) doc).getSednaInformationObject().getAttributeByKeyID(
				"00000015-0002-9000-0000-000000000004");

		return DocumentHitList.getHitListInfos2Sub(doc, att, fulltextSummary, query, true);
	}


	@NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
	public IHitListInfo getHitListInfo(final IQueryParameter qp, final IDocumentID docID, final ISession session) {
		throw new FeatureNotAvailableException();
	}


	public IInformationObject getInformationObjectByID(final String externalId, final ISession session,
			final int retentionState) {
		// retentionState must be 1, 2 or 3. In the checks below, 1 keeps only objects that are not
		// removed, 2 keeps only removed ones and 3 keeps both.
		if ((retentionState < 1) || (retentionState > 3)) {
			throw new SEDNABlueLineException(retentionState + " is an invalid value for parameter retentionState");
		}

		try {
			switch (getInformationObjectTypeFromDocumentID(externalId)) {
				case PROCESS_INSTANCE:
					IProcessInstance pi = session.getBpmService().findProcessInstance(externalId);
					if (pi != null) {
						if (retentionState == 3
								|| (retentionState == 1 && !pi.isRemoved())
								|| (retentionState == 2 && pi.isRemoved())) {
							return pi;
						}
						return null;
					}
					else {
						return null;
					}
				case TASK:
					ITask task = session.getBpmService().findTask(externalId);
					if (task != null) {
						IProcessInstance pi2 = task.getProcessInstance();
						// A task without a process instance is returned for any retentionState,
						// because there is no removal flag to test.
						if (retentionState == 3
								|| (pi2 == null)
								|| (retentionState == 1 && !pi2.isRemoved())
								|| (retentionState == 2 && pi2.isRemoved())) {
							return task;
						}
						return null;
					}
					else {
						return null;
					}
				// All other object types fall through to the document lookup below.
				default:
			}

			return (IInformationObject) getDocument4ID(session, externalId, retentionState);

		}
		catch (BlueLineException e) {
			throw e;
		}
		catch (RuntimeException e) {
			throw new SEDNABlueLineException(e);
		}
	}


	@Override
	public IInformationObject getInformationObjectByID(final String externalId, final ISession session) {
		// Defaults to retentionState 1, so removed objects are not returned.
		return getInformationObjectByID(externalId, session, 1);
	}

	@NotSupported(reason = NotSupported.Reason.DEPRECATED)
	public IMetaData[] getMetaData(final IMetaDataDescriptor desc) {
		throw new DeprecatedMethodException();
	}

	@NotSupported(reason = NotSupported.Reason.DEPRECATED)
	public IMetaDataDescriptor getMetaDataDescriptorInstance(final String type) {
		throw new DeprecatedMethodException();
	}


	/**
	 * Creates a new, unsaved version of the passed document.
	 *
	 * @param doc
	 * 		The version document.
	 * @param session
	 * 		A valid user session by which this method is called.
	 *
	 * @return The new document.
	 */
	public IDocument getNewDocumentVersion(final IDocument doc, final ISession session) {
		checkRecordDoc(doc);
		SednaUtil.checkParameterNotNull(doc, "doc");
		SednaUtil.checkSession(session);

		// External documents are rejected before any rights are checked.
		if (doc.isExternal()) {
			throw new SEDNABlueLineException("getNewDocumentVersion must not be called for external documents.");
		}

		Session sessionImpl = (Session) session;

		// the second right is only checked when the first one is missing
		try {
			((Document) doc).checkRight(session, 16777224L, "User hasn't rights to version document");
		}
		catch (BLSecurityException e) {
			((Document) doc).checkRight(session, 64L, "User hasn't rights to version document");
		}

		// The document is reloaded from the document service by its Sedna and content repository
		// IDs. The new version is RELEASED, starts with an empty list and takes the reloaded
		// document's instance date.
		DocumentVersion version = ((Document) doc).getSednaObject();
		Document newDoc;
		try {
			com.sytavia.sedna.client.model.Document copy = sessionImpl.getSednaSession().getDocumentService().findDocument(
					version.getSednaId(), version.getContentRepositoryId(), false, true, null, null);

			DocumentVersion documentVersion = sessionImpl.getSednaSession().getDocumentFactory().createDocumentVersion(
					ReleaseStatus.RELEASED, new ArrayList<>(), copy.getInstanceDate(), true);

			newDoc = new Document(sessionImpl, copy, documentVersion);
			// The new document is not saved here. The flag marks it so that a later archive stores
			// it as a new version.
			newDoc.setArchiveAsNewVersion(true);
			// The additional rights flag is copied only when it is set on the source version.
			if (((Document) doc).getSednaObject().hasAdditionalRights()) {
				newDoc.getSednaObject().setAdditionalRights(true);
			}
		}
		catch (BlueLineException e) {
			throw e;
		}
		catch (RuntimeException e) {
			throw new SEDNABlueLineException(e);
		}
		return newDoc;
	}


	public IQueryClass getQueryClass(final String id, final ISession session) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getQueryClass(id);
	}


	public IQueryClass getQueryClassByName(final ISession session, final String name) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getQueryClassByName(name);
	}


	public IQueryClass[] getQueryClasses(final ISession session) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getQueryClasses();
	}


	@Override
	public IResultDlg getResultDlg(final String id, final ISession session) {
		checkSession2(session);
		return ((Session) session).getMetaDataService().getResultDialog(id);
	}


	@Override
	public IRole getRole(final ISession session, final String roleID) {
		return ((Session) session).getRole(roleID);
	}


	@Override
	public ISecurityManager getSecurityManager() {
		// Created on first use and reused after that.
		if (this.securityManager == null) {
			this.securityManager = new com.sytavia.sedna.client.bluelineimpl.security.SecurityManager();
		}
		return this.securityManager;
	}


	private SEDNASession getSednaSession(final ISession session) {
		// Only this package's Session implementation carries a Sedna session. Any other
		// implementation is rejected.
		if (session instanceof Session) {
			return ((Session) session).getSednaSession();
		}
		else {
			throw new SEDNABlueLineException("Illegal ISession implementation");
		}
	}

	@Override
	public IServerInfo getServerInfo() {
		try {
			// Created on first use from the server instance and reused after that.
			if (this.serverInfo == null) {
				this.serverInfo = new ServerInfo(sednaServerInstance);
			}
			return this.serverInfo;
		}
		catch (BlueLineException e) {
			throw e;
		}
		catch (RuntimeException e) {
			throw new SEDNABlueLineException(e);
		}
	}


	public ISignature getSignatureInstance(final long firstPartDoc, final long partCount, final byte[] signature,
			final Date creationDate) {
		ISignatureManager sigMan = getSignatureManager();
		return getClassFactory().getSignatureInstance(sigMan.getSignatureTool(), firstPartDoc, partCount, signature,
				creationDate);
	}


	@Override
	public ISignatureManager getSignatureManager() {
		// A configured signature manager is reused. Otherwise a new one is created on every call
		// and is not stored.
		Object signatureManager = BLConfig.getSignature(this.serverKey).getSignatureManager();
		if (signatureManager == null) {
			signatureManager = new SignatureManager(true);
		}
		return (ISignatureManager) signatureManager;
	}


	public IStringMatrix[] getStringMatrices(final ISession session) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getStringMatrices();
	}


	public IStringMatrix getStringMatrix(final String name, final ISession session) {
		// A null name returns null before the session is checked.
		if (name == null) {
			return null;
		}
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getStringMatrix(name);
	}


	public IFilterableMatrix getFilterableStringMatrix(final String name, final ISession session) {
		IStringMatrix stringMatrix = getStringMatrix(name, session);
		return getFilterableStringMatrix(stringMatrix);
	}


	public IFilterableMatrix getFilterableStringMatrixByID(final String id, final ISession session) {
		IStringMatrix stringMatrix = getStringMatrixByID(id, session);
		return getFilterableStringMatrix(stringMatrix);
	}


	/**
	 * A null matrix is passed through as null, and non-virtual matrices are returned unchanged.
	 * The cast requires the matrix implementation to also implement IFilterableMatrix.
	 */
	private IFilterableMatrix getFilterableStringMatrix(final IStringMatrix stringMatrix) {
		if (stringMatrix != null) {
			if (stringMatrix.getVirtualType() != VirtualType.NONE) {
				stringMatrix.getColumnCount(); // called only for its side effect on virtual matrices
			}
		}
		return (IFilterableMatrix) stringMatrix;
	}


	@Override
	public IStringMatrix getStringMatrixByID(final String id, final ISession session) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getStringMatrixByID(id);
	}

	@Override
	public BluelineSystem getSystem(final String systemName) {
		// Names are compared exactly and case-sensitively. The method returns null when no system
		// matches, including when systemName is null.
		BluelineSystem[] bluelineSystems = getSystems();
		for (BluelineSystem system : bluelineSystems) {
			if (system.getName().equals(systemName)) {
				return system;
			}
		}
		return null;
	}

	public synchronized void refreshSystems() {

		log.debug("refreshSystems invoked");
		try {
			List<Customer> customers;
			// The lock object is static, so getCustomers calls are serialized across every
			// DocumentServer instance, not just within this one, which the synchronized method
			// alone already covers.
			synchronized (syncObject) {
				log.trace("SEDNAServer.getCustomers started");
				customers = sednaServerInstance.getCustomers();
				log.trace("SEDNAServer.getCustomers finished");
			}
			BluelineSystem[] bluelineSystems = new BluelineSystem[customers.size()];
			int index = 0;
			for (Customer customer : customers) {
				// The display name falls back to the customer name when it is missing, blank or
				// cannot be read.
				String displayName = getDisplayNameFromCustomer(customer);
				bluelineSystems[index] = new BluelineSystem(customer.getUuid(), customer.getName(), displayName,
						customer.getServicePrincipalName(), customer.isExternalAuthenticationAvailable());
				bluelineSystems[index].setPasswordResetActive(customer.isPasswordResetByTokenActive());
				index++;
			}
			// The array is filled completely before it is assigned, so if any customer fails, the
			// previous systems array, or null, stays in place.
			systems = bluelineSystems;
		}
		catch (RuntimeException e) {
			String serverName = "";
			String serverPort = "";
			if (csbProperties != null) {
				serverName = (String) csbProperties.get("com.sytavia.sedna.server");
				serverPort = (String) csbProperties.get("com.sytavia.sedna.serverport");
			}
			log.fatal("Could not retrieve customer names. (Server: \"" + serverName + "\", Port: \"" +
					serverPort + "\")", e);
			throw new SEDNABlueLineException(e);
		}

		log.trace("refreshSystems finished");
	}

	private String getDisplayNameFromCustomer(final Customer customer) {

		String displayName = null;
		try {
			displayName = customer.getDisplayName();
		}
		catch (RuntimeException e) {
			// A failure here is only logged; the customer name is used instead.
			log.warn("Failed to read displayName of system", e);
		}

		// A name that is only whitespace counts as blank.
		if (displayName == null || displayName.trim().length() == 0) {
			displayName = customer.getName();
		}

		return displayName;
	}

	/**
	 * Creates a hit list containing the specified documents.
	 *
	 * @param session
	 * 		The session the hit list is valid for.
	 * @param documents
	 * 		An array containing the documents for the hit list.
	 * @param markDocumentsAsExternal
	 * 		If set to true, the passed documents without a document ID or unique key are marked as external.
	 * @return The hit list.
	 */
	public IDocumentHitList createHitList(final ISession session, final IDocument[] documents,
			final boolean markDocumentsAsExternal) {

		SednaUtil.checkSession(session);
		DocumentHitList hitList = new DocumentHitList((Session) session, (IInformationObject[]) documents);
		// Only documents whose ID or unique key is null are marked. Marking requires that they
		// implement IInternalDocument.
		if (markDocumentsAsExternal) {
			for (IDocument doc : documents) {
				IDocumentID id = doc.getDocumentID();
				if (id == null || id.getUniqueKey() == null) {
					((IInternalDocument) doc).markAsExternal();
				}
			}
		}

		return hitList;
	}

	/**
	 * This re-checks under the instance lock so that concurrent first callers fetch the customers
	 * once. refreshSystems takes the same lock again, which is allowed because Java locks are
	 * reentrant.
	 */
	private synchronized void loadSystems() {
		if (systems == null) {
			refreshSystems();
		}
	}

	@Override
	public BluelineSystem[] getSystems() {
		// If loading throws, systems stays null and the next call tries again.
		if (systems == null) {
			log.trace("getSystems invoked");
			loadSystems();
			log.trace("getSystems finished");
		}
		return systems;
	}

    /**
     * The orga cache returns units and groups from the same lookup. This method returns only
     * units, and getGroup returns only groups that are not units.
     */
    @Override
    public IUnit getUnit(ISession session, String unitID) {
        try {
            Group group = ((Session) session).getOrgaCache().getGroup(unitID);
            if (group instanceof Unit) {
                return (IUnit) group;
            }
        } catch (BlueLineException e) {
            throw new BluelineAdapterException(e);
        }
        return null;
    }

    /**
     * A unit ID yields null here, so callers must use getUnit for units.
     */
    public IGroup getGroup(ISession session, String groupID) {
        try {
            Group group = ((Session) session).getOrgaCache().getGroup(groupID);
            if (group instanceof Unit) {
                return null;
            }
            return group;
        } catch (BlueLineException e) {
            throw new BluelineAdapterException(e);
        }
    }

    @Override
    public IUser getUser(ISession session, String userID) {
        try {
            return ((Session) session).getOrgaCache().getUser(userID);
        } catch (BlueLineException e) {
            throw new BluelineAdapterException(e);
        }
    }

    /**
     * A null login name returns null before the session is checked. A null case sensitivity counts
     * as case-sensitive. Users are scanned in order and the first match wins.
     */
    public IUser getUserByLoginName(ISession session, String loginName,
                                    boolean includeRemovedUsers) {
        if (loginName == null) {
            return null;
        }
        checkSession2(session);

        String searchName = loginName;
        boolean ignoreCase;

        CaseSensitivity caseSensitivity = ((Session) session)
                                                             .getLoginNameCaseSensitivity();
        if (caseSensitivity == null) {
            ignoreCase = false; // Assume default CASE_SENSITIVE
        } else {
            ignoreCase = !CaseSensitivity.CASE_SENSITIVE
                                                        .equals(caseSensitivity);
        }

        if (ignoreCase) {
            for (IUser user : getUsers(session, includeRemovedUsers)) {
                if (searchName.equalsIgnoreCase(user.getLogin())) {
                    return user;
                }
            }
        } else {
            for (IUser user : getUsers(session, includeRemovedUsers)) {
                if (searchName.equals(user.getLogin())) {
                    return user;
                }
            }
        }
        return null;
    }

    public IUser getUserByLoginName(ISession session, String loginName) {
        return getUserByLoginName(session, loginName, false);
    }

    public IWFProcess getWFProcess(String id, ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService().getWFProcess(id);
    }

    public IWFProcess[] getWFProcesses(ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService().getWFProcesses();
    }

    public IWFQueryClass getWFQueryClass(String id, ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService().getWFQueryClass(id);
    }

    public IWFQueryClass[] getWFQueryClasses(ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService().getWFQueryClasses();
    }

    public IWFResultDlg getWFResultDlg(String id, ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService().getWFResultDlg(id);
    }

    public IWFWorkBasketDefinition getWFWorkBasketDefinition(String id,
                                                             ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService()
                                                       .getWFWorkBasketDefinition(id);
    }

    public IWFWorkBasketDefinition[] getWFWorkBasketDefinitions(
                                                                ISession session) {
        checkSession2(session);
        return ((Session) session).getMetaDataService()
                                                       .getWFWorkBasketDefinitions();
    }

    /**
     * serverKey is assigned by BLConfig.init and must be set before this server registers itself
     * with the OpenApi instance for that key. A runtime failure is logged and rethrown wrapped.
     */
    private void initProps(ItaProperties props) {
        try {
            log.trace("initProps started");
            serverKey = BLConfig.init(props);
            log.trace("Finished BLConfig.init");
            BLConfig.getOpenApi(serverKey).setDocumentServerReferenzes(this);
        } catch (RuntimeException e) {
            log.error("initProps failed", e);
            throw new SEDNABlueLineException(e);
        }
        log.trace("initProps finished");
    }

    /**
     * A ServerException from this cheap server call is taken to mean the server is unreachable.
     * Other exceptions are not caught.
     */
    public boolean isAlive() {
        try {
            sednaServerInstance.getCustomerNames();
        } catch (ServerException e) {
            log
                    .fatal("SEDNA server seems to be DEAD: "
                            + e.getClass().getName() + "/" + e.getMessage());
            log.warn("SEDNA server seems to be DEAD", e);
            return false;
        }
        return true;
    }

    @NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
    public boolean isUpToDate() {
        return isUpToDate(false);
    }

    /**
     * The check is not available, so this always reports the server as up to date, whatever the
     * flag.
     */
    @NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
    public boolean isUpToDate(boolean extendedCheck) {
        return true;
    }

    @Override
    public Ticket login(ISystem system, String user, char[] password) {

        return login(system, user, password, (String) null);

    }

    @Override
    public Ticket login(ISystem system, String user, char[] password,
                        String role) {
        return login(system, user, password, null, role);
    }

    /**
     * The String password is converted to a char array, and a null password is rejected here
     * instead of being passed down to the ticket path.
     */
    @Override
    public Ticket login(ISystem system, String user, String password,
                        String newPassword, String roleName,
                        Properties properties) {
        if (password == null) {
            throw new SEDNABlueLineException(
                                             "Login without password is not supported");
        }
        return login(system, user, password.toCharArray(), newPassword,
                roleName, null, properties, null);
    }

    @Override
    public Ticket login(ISystem system, String user, char[] password,
                        String newPassword, String roleName) {
        return login(system, user, password, newPassword, roleName, null, null,
                null);
    }

    /**
     * Servers with a major version below 3 get no identifier at all. The key is matched ignoring
     * case. Otherwise the result is "<caller id> / <library version>", or only the library version
     * when neither the properties nor the archive configuration provide one.
     */
    private String getClientVersionIdentifier(Properties properties) {
        if (this.getServerInfo().getMajorNumber() < 3) {
            return null;
        }
        String clientVersionIdentifier = null;
        if (properties != null) {
            for (String key : properties.stringPropertyNames()) {
                if ((key != null)
                        && key
                                .equalsIgnoreCase("Global.ClientVersionIdentifier")) {
                    clientVersionIdentifier = properties.getProperty(key);
                }
            }
        }
        if (clientVersionIdentifier == null) {
            clientVersionIdentifier = BLConfig
                                              .getArchiv(getServerKey())
                                              .getClientVersionIdentifier();
        }
        if (clientVersionIdentifier != null) {
            return clientVersionIdentifier + " / " + GetVersion
                                                               .getVersionIdentifier();
        }
        return GetVersion.getVersionIdentifier();
    }

    /**
     * Only "1"/"true" and "0"/"false" are recognised here, with surrounding spaces trimmed and the
     * words matched ignoring case. Any other value falls back to the archive configuration. Unlike
     * the client version key, the property key itself must match exactly.
     */
    private boolean isAutoRoleSelectionAtLogin(Properties properties) {
        if (properties != null) {
            String value = properties
                                     .getProperty("Global.AutomaticRoleSelectionAtLogin");
            if (value != null) {
                value = value.trim();
                if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
                    return true;
                }
                if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
                    return false;
                }
            }
        }
        return BLConfig.getArchiv(getServerKey())
                       .isAutomaticRoleSelectionAtLogin();
    }

    private Ticket login(ISystem system, String user, char[] password,
                         String newPassword, String pRoleName, byte[] ticketData,
                         Properties properties, String passwordResetToken) {
        return login(system, user, password, newPassword, pRoleName,
                ticketData, properties, passwordResetToken, null, null);
    }

    private Ticket login(ISystem system, String user, char[] password,
                         String newPassword, String pRoleName, byte[] ticketData,
                         Properties properties, String passwordResetToken,
                         byte[] samlToken, String assertionConsumerServiceUrl) {
        return login(system, user, password, newPassword, pRoleName,
                ticketData, properties, passwordResetToken, samlToken,
                assertionConsumerServiceUrl, null);
    }

    /**
     * Exactly one login path runs, in this order: a password reset token, then OIDC (which needs
     * both tokens), then SAML, then a password, and finally ticket data. A ServerException becomes
     * a failed Ticket instead of being thrown, and the listener still gets its post action.
     */
    private Ticket login(ISystem system, String user, char[] password,
                         String newPassword, String pRoleName, byte[] ticketData,
                         Properties properties, String passwordResetToken,
                         byte[] token, String url, byte[] oicdRpToken) {
        // The pre action fires before the system is checked, so listeners also see logins that are
        // rejected for a null system.
        OpenApiInvoker.getLoginListener(serverKey).preAction(this, system,
                user);
        try {
            SEDNASession sednaSession;
            if (system == null) {
                throw new SEDNABlueLineException(
                                                 "Invalid system provided for login");
            }
            List<String> rolesList = new ArrayList<String>();
            String roleName = findRoleName(pRoleName, rolesList, system, user,
                    properties);

            // A null rolesList tells setNewRole that every session role is a candidate. This
            // happens when no role name was given or found and the server listed no roles.
            if (roleName == null
                    || (roleName.trim().isEmpty() && rolesList.isEmpty())) {
                rolesList = null;
            }

            String clientToken = null;
            if (properties != null) {
                clientToken = (String) properties.get("ClientToken");
            }
            if (passwordResetToken != null) {
                // Passwort zurücksetzen!
                sednaSession = sednaServerInstance
                                                  .getSEDNAServerSessionByResetPWToken(
                                                          user,
                                                          passwordResetToken,
                                                          roleName,
                                                          system.getName(),
                                                          newPassword,
                                                          getSessionProperties(properties),
                                                          getClientVersionIdentifier(properties),
                                                          clientToken);
            } else if (token != null && oicdRpToken != null) {
                sednaSession = sednaServerInstance.getSEDNAServerSessionByOidc(
                        token, oicdRpToken, url, roleName, system.getName(),
                        getSessionProperties(properties), "Blueline");

            } else if (token != null) {
                sednaSession = sednaServerInstance.getSEDNAServerSessionBySaml(
                        token, url, roleName, system.getName(),
                        getSessionProperties(properties),
                        getClientVersionIdentifier(properties), clientToken);
            } else if (ticketData == null) {
                if (null == password) {
                    throw new SEDNABlueLineException(
                                                     "login not possible: no ticket and no password provided!");
                }
                // The server call takes the password as a String, so the char array is copied into
                // one.
                sednaSession = sednaServerInstance
                                                  .getSEDNAServerSession(user,
                                                          String
                                                                  .copyValueOf(password),
                                                          roleName,
                                                          system.getName(),
                                                          newPassword,
                                                          getSessionProperties(properties),
                                                          getClientVersionIdentifier(properties),
                                                          clientToken);
            } else {
                sednaSession = CSBWrapper.getSEDNAServerSession(
                        sednaServerInstance, ticketData, roleName,
                        system.getName(), false,
                        getSessionProperties(properties),
                        getClientVersionIdentifier(properties), clientToken);
            }

            // The cache is filled before the Session wrapper is built, and the locale fallback
            // below reads the user through that Session.
            sednaSession.getCacheService().updateCache(sednaSession);

            Session session = new Session(sednaSession, this,
                    (BluelineSystem) system, serverKey);

            boolean localeSet = false;

            // The "com.sytavia.sedna.locale" property is read as a BCP 47 language tag and takes
            // precedence over the user's own locale.
            if (properties != null) {
                String locale = (String) properties
                                                   .get("com.sytavia.sedna.locale");
                if (locale != null) {
                    session.setLocale(Locale.forLanguageTag(locale));
                    localeSet = true;
                }
            }

            if (!localeSet) {
                IUser usr = session.getUser();
                session.setLocale(usr.getLocale());
            }

            Ticket ticket = session.getTicket();
            // Auto role selection is applied only to valid tickets. A ticket that is not valid is
            // still returned, with an AuthenticationException passed to the listener.
            if (ticket.isValid()) {
                setNewRole(properties, rolesList, roleName, session);
                OpenApiInvoker.getLoginListener(serverKey).postAction(this,
                        user, session, null);
            } else {
                OpenApiInvoker
                              .getLoginListener(serverKey)
                              .postAction(this, user, session,
                                      new AuthenticationException(
                                              "Ticket is not valid"));
            }
            return ticket;
        } catch (ServerException e) {
            OpenApiInvoker.getLoginListener(serverKey).postAction(this, user,
                    null, e);
            return new Ticket(e);
        }
    }

    /**
     * This only acts when auto selection is on and login still has no role name. Among the allowed
     * roles it picks the one with the shortest ID, and ties go to the earlier ID ignoring case.
     * For example, IDs "b12", "A99" and "C1234" give "A99". A failure to switch is logged, and the
     * login still succeeds.
     */
    private void setNewRole(Properties properties, List<String> rolesList,
                            String roleName, Session session) {
        if (isAutoRoleSelectionAtLogin(properties)) {
            if (roleName == null || roleName.trim().isEmpty()) {
                IRole[] roles = session.getRoles();
                if (roles != null && roles.length > 0) {
                    IRole newRole = null;
                    for (IRole role : roles) {
                        if (rolesList == null || rolesList.contains(role
                                .getName())) {
                            if (newRole == null) {
                                newRole = role;
                            } else {
                                int lengthDifference = role.getID().length() - newRole
                                        .getID().length();
                                if (lengthDifference < 0) {
                                    newRole = role;
                                } else if (lengthDifference == 0) {
                                    if (role.getID().compareToIgnoreCase(newRole
                                            .getID()) < 0) {
                                        newRole = role;
                                    }
                                }
                            }
                        }
                    }
                    if (newRole != null) {
                        try {
                            session.setCurrentRole(newRole);
                        } catch (BlueLineException e) {
                            log.warn("Setting current role failed", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills rolesList with the server's role names for the user as a side effect, and the caller
     * relies on it afterwards. Only when auto role selection is on and no role was given does this
     * pick a role. "SystemAdministrator" beats "admins", and "admins" beats every other role,
     * which are compared case-sensitively by name. For example, ["Editors", "admins", "Audit"]
     * gives "admins", and ["Editors", "Audit"] gives "Audit".
     */
    private String findRoleName(String pRoleName, List<String> rolesList,
                                ISystem system, String user, Properties properties) {
        String roleName = pRoleName;
        try {
            if (isAutoRoleSelectionAtLogin(properties)) {
                if (roleName == null || roleName.trim().isEmpty()) {
                    if (user != null) {
                        roleName = null;
                        List<String> serverRolesList = sednaServerInstance
                                                                          .getRoleNames(
                                                                                  user,
                                                                                  system.getName());
                        rolesList.addAll(serverRolesList);
                        String[] roleNames = new String[3];
                        for (String r : rolesList) {
                            if ("admins".equals(r)) {
                                roleNames[1] = r;
                            } else if ("SystemAdministrator".equals(r)) {
                                roleNames[0] = r;
                            } else {
                                if (roleNames[2] == null || roleNames[2]
                                        .compareTo(r) > 0) {
                                    roleNames[2] = r;
                                }
                            }
                        }

                        for (int i = 0; i < 3 && roleName == null; i++) {
                            roleName = roleNames[i];
                        }
                    }
                }
            }
        } catch (ServerException e) {
            log.error("Error in getRoleNames", e);
        } catch (RuntimeException e) {
            // deliberately ignored
        }
        return roleName;
    }

    @Override
    public Ticket login(ISystem system, byte[] ticket, String role) {
        return login(system, null, null, null, role, ticket, null, null);
    }

    @Override
    public Ticket login(ISystem system, byte[] ticket, String role,
                        Properties properties) {
        return login(system, null, null, null, role, ticket, properties, null);
    }

    /**
     * A null or empty new password never reaches the server. A ticket is returned directly
     * instead.
     */
    @Override
    public Ticket login(ISystem system, String user, char[] oldPassword,
                        char[] newPassword) {
        if (newPassword != null && newPassword.length != 0) {
            return login(system, user, oldPassword, String
                                                          .copyValueOf(newPassword),
                    (String) null);
        }
        return new Ticket(4);
    }

    /**
     * The configuration is fetched from the server on each call. A service failure is rethrown
     * wrapped.
     */
    public boolean isUserLoginRestricted(ISession session) {
        SednaUtil.checkSession(session);
        SEDNASession sednaSession = ((Session) session).getSednaSession();
        SessionService sessionService = sednaSession.getSessionService();
        try {
            SessionServiceConfiguration conf = sessionService
                                                             .getSessionServiceConfiguration();
            return conf.isAllowLoginForTechnicalUserOrTokenOnly();
        } catch (SessionServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @NotSupported(reason = NotSupported.Reason.DEPRECATED)
    public ISession login(ISystem system, String user, String password) {
        throw new DeprecatedMethodException();
    }

    @Override
    @NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
    public Session login(ISystem system, String user, String password,
                         String sessionId) {
        throw new FeatureNotAvailableException();
    }

    /**
     * A session that is no longer valid is still closed with close(true) so its related data is
     * removed. A failure there is only logged, and the caller then gets an
     * AuthenticationException.
     */
    public void logout(ISession session) {
        if (session.isValid() == false) {
            try {
                ((Session) session).close(true);
            } catch (RuntimeException e) {
                log.error("Deleting session related data failed", e);
            }
            throw new AuthenticationException(
                                              "Ticket is not valid");
        }
        ((Session) session).close();
    }

    /**
     * The ticket state is set even when no session is attached to it.
     */
    public void logout(ITicket ticket) {
        if (ticket.isValid() == false) {
            throw new AuthenticationException(
                                              "Ticket is not valid");
        }

        Session session = ((Ticket) ticket).getSession();
        if (session != null) {
            session.close();
        }

        ((Ticket) ticket).setState(13);
    }

    private ModifiableSearchTerms createSearchTerms(SEDNASession sednaSession,
                                                    boolean currentVersionOnly, boolean rootTaskOnly,
                                                    Set<SchemaType> schemaTypes, Date startDate, Date endDate,
                                                    QueryTrashBehaviour queryTrashBehavior, ISession session) {
        return createSearchTerms(sednaSession, currentVersionOnly,
                rootTaskOnly, schemaTypes, startDate, endDate,
                queryTrashBehavior, null, null, null, session);
    }

    /**
     * The version, period and status checks run only when a queryParameter is given.
     * UNKNOWN_VERSION is rejected for every server version.
     */
    private ModifiableSearchTerms createSearchTerms(SEDNASession sednaSession,
                                                    boolean currentVersionOnly, boolean rootTaskOnly,
                                                    Set<SchemaType> schemaTypes, Date startDate, Date endDate,
                                                    QueryTrashBehaviour queryTrashBehavior,
                                                    IQueryParameterBase queryParameter,
                                                    VersionIdentifier versionIdentifier,
                                                    SearchPeriodType searchPeriodType, ISession session) {
        final ModifiableSearchTerms searchTerms = sednaSession
                                                              .getSearchFactory()
                                                              .createSearchTerms(
                                                                      currentVersionOnly,
                                                                      rootTaskOnly,
                                                                      schemaTypes,
                                                                      startDate,
                                                                      endDate);
        searchTerms.setQueryTrashBehaviour(queryTrashBehavior);

        if (queryParameter != null) {
            if (VersionIdentifier.UNKNOWN_VERSION
                    .equals(versionIdentifier)) {
                throw new SEDNABlueLineException(
                                                 "VersionIdentifier.UNKNOWN_VERSION is not a valid version identifier for query");
            }
            // On servers 3.0.0 and newer, an empty or null status list is sent as null, so it does
            // not restrict the query.
            if (session.compareServerVersionTo(3, 0, 0) >= 0) {
                if (VersionIdentifier.NEWEST_VERSION
                        .equals(versionIdentifier))
                    searchTerms.setLatestVersionOnly(true);
                if (searchPeriodType != null) {
                    searchTerms.setPeriodType(SednaUtil
                                                       .convertSearchPeriodType(searchPeriodType));
                }
                searchTerms
                           .setTaskStatuses(queryParameter.getTaskStatuses() != null
                                   && !queryParameter.getTaskStatuses()
                                                     .isEmpty() ? SednaUtil
                                   .convertEnum(TaskStatus.class,
                                           queryParameter.getTaskStatuses())
                                   : null);
                searchTerms
                           .setReminderStatuses(queryParameter
                                                              .getReminderStatuses() != null
                                   && !queryParameter.getReminderStatuses()
                                                     .isEmpty() ? SednaUtil
                                   .convertEnum(
                                           ReminderStatus.class,
                                           queryParameter
                                                         .getReminderStatuses())
                                   : null);

            } else {
                if (!SearchPeriodType.INSTANCE_DATE
                        .equals(searchPeriodType)) {
                    throw new SEDNABlueLineException("SearchPeriodType."
                            + searchPeriodType
                            + " is not supported for your CSB version.");
                }
                if (!VersionIdentifier.CURRENT_VERSION
                        .equals(versionIdentifier)
                        && !VersionIdentifier.EXACT_VERSION
                                                           .equals(versionIdentifier)) {
                    throw new SEDNABlueLineException(
                                                     "VersionIdentifier."
                                                             + versionIdentifier
                                                             + " is not supported for your CSB version.");
                }
                if (queryParameter.getReminderStatuses() != null
                        && !queryParameter.getReminderStatuses().isEmpty()) {
                    throw new SEDNABlueLineException(
                                                     "ReminderStatuses are not supported for your CSB version.");
                }
                if (queryParameter.getTaskStatuses() != null
                        && !queryParameter.getTaskStatuses().isEmpty()) {
                    throw new SEDNABlueLineException(
                                                     "TaskStatuses are not supported for your CSB version.");
                }
            }
        }
        return searchTerms;
    }

    /**
     * Only definitions whose source is a process itself, with no subnode type, count as process
     * relationships.
     */
    private boolean isProcessRelationship(RelationshipDefinition rd) {
        return (rd != null
                && SchemaMetaType.PROCESS.equals(rd.getSourceMetaType()) && rd
                                                                               .getSourceSubnodeType() == null);
    }

    /**
     * A relationship without a definition id is never treated as a process relationship. A failed
     * lookup is logged and also counts as not a process relationship.
     */
    private boolean isProcessRelationship(ISession session, Relationship r) {
        if (r.getRelationshipDefinitionId() == null) {
            return false;
        }
        try {
            RelationshipDefinition rd = ((Session) session)
                                                           .getSednaSession()
                                                           .getRelationshipService()
                                                           .findRelationshipDefinition(
                                                                   r.getRelationshipDefinitionId());
            return isProcessRelationship(rd);
        } catch (RelationshipServiceException e) {
            log.error("Exception ignored", e);
            return false;
        }
    }

    /**
     * Builds a query fragment that filters relationships to process relationship definitions. It
     * is computed once per DocumentServer and then reused for every later session, so changes to
     * the definitions on the server are not picked up afterwards. With one id the result is
     * "<column> = 'id';", and with two or more it is "<column> IN ('a', 'b')".
     */
    private String getProcessRelationshipDefinitions(Session session) {
        if (processRelationshipDefinitions == null) {
            StringBuilder qExpr = new StringBuilder("");
            List<String> rds = new ArrayList<String>();
            try {
                for (RelationshipDefinition rd : session
                                                        .getSednaSession()
                                                        .getRelationshipService()
                                                        .findAllRelationshipDefinitions()) {
                    if (isProcessRelationship(rd)) {
                        rds.add(rd.getSednaId());
                    }
                }
            } catch (RuntimeException e) {
                // If reading the definitions fails partway, any ids already collected are kept and
                // this fixed id is added to them. The fragment is still built and cached.
                rds.add("00000018-0014-9000-0000-000000000006");
            }
            // No process definitions found means this fixed id is used alone, so the fragment is
            // never empty.
            if (rds.isEmpty()) {
                // fall back to the default relationship definition
                qExpr
                     .append(RelaSearchColumn.RELA_DEFINITION)
                     .append(" = '")
                     .append("00000018-0014-9000-0000-000000000006")
                     .append("';");
            } else if (rds.size() == 1) {
                qExpr.append(RelaSearchColumn.RELA_DEFINITION).append(" = '")
                     .append(rds.get(0)).append("';");
            } else {
                qExpr.append(RelaSearchColumn.RELA_DEFINITION)
                     .append(" IN (");
                boolean first = true;
                for (String rd : rds) {
                    if (first) {
                        qExpr.append('\'');
                        first = false;
                    } else {
                        qExpr.append(", '");
                    }
                    qExpr.append(rd).append('\'');
                }
                qExpr.append(')');
            }
            processRelationshipDefinitions = qExpr.toString();
        }
        return processRelationshipDefinitions;
    }

	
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

	public IDocumentHitList getQueryResults(IQueryParameter qParam,
			ISession session, int from, int to) {

		QueryParameter queryParameter = (QueryParameter) qParam;
		Session sessionImpl = (Session) session;

		// The search id is set by the earlier query call. Without it there is no server-side
		// result set to page through.
		if ((queryParameter.getSearchId() == null)) {
			throw new SEDNABlueLineException(
					"getQueryResults must not be called before calling query");
		}

		SEDNASession sednaSession = sessionImpl.getSednaSession();
		String query = queryParameter.getSEDNAQuery();
		try {
			SearchResult<InformationObjectBase> searchResult = sednaSession
					.getSearchService().getSearchResults(
							queryParameter.getSearchId(), from, to);

			// The page only covers from..to, so the total hit count and the truncation flag come
			// from the query parameter rather than from this page.
			DocumentHitList hitList = new DocumentHitList(sessionImpl,
					searchResult, query, 0);
			hitList.setTotalHitCount((int) queryParameter.getTotalHitCount());
			hitList.setResultSetTruncated(queryParameter.isResultSetTruncated());
			return hitList;
		} catch (RuntimeException re) {
			OpenApiInvoker.getQueryListener(serverKey).postAction(this,
					session, qParam, null, re);
			throw new SEDNABlueLineException(re);
		}
	}

	public void revokeCheckoutDocument(ISession session, IDocument doc) {
		Document docImpl = (Document) doc;

		try {
			// Release only when the document is checked out, so revoking an unchecked document
			// does nothing.
			if (docImpl.getSEDNADocument().getCheckOutStatus() != CheckoutStatus.NONE) {
				docImpl.release();
			}

		} catch (InvalidSessionException ise) {
			throw new SEDNABlueLineException(ise);
		}
	}

	@Override
	public IDocumentHitList searchAllVersions(IDocument doc, ISession session) {
		// The record check runs before the null check. An external document yields a hit list
		// holding only itself, with no server lookup.
		checkRecordDoc(doc);
		if (doc == null)
			throw new SEDNABlueLineException(
					getInvalidParamMessage("doc is null"));
		SednaUtil.checkSession(session);
		if (doc.isExternal())
			return new DocumentHitList((Session) session,
					(IInformationObject[]) new IDocument[] { doc });
		Session sessionImpl = (Session) session;
		IDocumentHitList hitList = null;
		try {
			SEDNASession sednaSession = sessionImpl.getSednaSession();
			com.sytavia.sedna.client.model.Document theDocument = sednaSession
					.getDocumentService()
					.findDocument(((Document) doc).getSednaID(),
							((Document) doc).getContentRepositoryID(), false,
							true, null, null);
			hitList = new DocumentHitList(sessionImpl, theDocument);
		} catch (RuntimeException sednaException) {
			log.fatal("Could not search for all document versions",
					sednaException);
			throw new SEDNABlueLineException(sednaException);
		}
		return hitList;
	}
	
	public IDocument searchLatestVersion(IDocument doc, ISession session) {
		if(doc instanceof Record)
		{
			// for Record we always return the record itself
			return doc;
		}
		if (doc == null)
			throw new SEDNABlueLineException(
					getInvalidParamMessage("doc is null"));
		SednaUtil.checkSession(session);
		if (doc.isExternal())
			return doc;
		Session sessionImpl = (Session) session;
		IDocument theDocument = null;
		String msg = null;
		try {
			SEDNASession sednaSession = sessionImpl.getSednaSession();

			com.sytavia.sedna.client.model.Document document = ((Document) doc).getSEDNADocument();
			Date date1 = document.getFirstInstanceDate();
			Date date2 = document.getLastInstanceDate();
			if (document.getInstanceDate().before(date1))
				date1 = document.getInstanceDate();
			if (document.getInstanceDate().after(date2))
				date2 = document.getInstanceDate();

			com.sytavia.sedna.client.model.Document sednaDocument = sednaSession.getDocumentService()
					.findDocument(document.getSednaId(),
							document.getContentRepositoryId(), true, true,
							date1, date2);
			// A null result is not an error inside the lookup. It is turned into the "not found"
			// message and thrown after the catch block, with the searched date range in the text.
			if (sednaDocument != null) {
				theDocument = getSingleInstanceInformationObjectCache(
						sessionImpl).putSednaDocumentVersion(sednaDocument,
						sednaDocument.getCurrentVersion(), false);
			} else {
				msg = "LatestVersion for document with ID \""
						+ doc.getDocumentID().getID() + "\" was not found from "
						+ date1 + " to " + date2;
			}

		} catch (RuntimeException sednaException) {
			log.fatal("Could not search for current document version",
					sednaException);
			throw new SEDNABlueLineException(sednaException);
		}
		if (msg != null) {
			throw new SEDNABlueLineException(msg);
		}
		return theDocument;
	}
	
	public IDocument searchDocumentVersion(ISession session, IDocument doc,
			VersionIdentifier versionIdentifier) {
		// Records return themselves before the null and session checks run. External documents are
		// returned unchanged once the session is checked.
		if(doc instanceof Record)
		{
			// for Record we always return the record itself
			return doc;
		}
		if (doc == null)
			throw new SEDNABlueLineException(
					getInvalidParamMessage("doc is null"));
		SednaUtil.checkSession(session);
		if (doc.isExternal())
			return doc;
		if (versionIdentifier == null
				|| versionIdentifier.equals(VersionIdentifier.UNKNOWN_VERSION))
			throw new SEDNABlueLineException(
					"Invalid value for parameter versionIdentifier");
		// Only CURRENT, EXACT and NEWEST are handled. Any other identifier yields null.
		if (versionIdentifier.equals(VersionIdentifier.CURRENT_VERSION)) {
			return getDocumentCurrentVersion(session, doc.getDocumentID()
					.getID());
		}
		if (versionIdentifier.equals(VersionIdentifier.EXACT_VERSION)) {
			return getDocument4ID(doc.getDocumentID().getID(), session);
		}
		if (versionIdentifier.equals(VersionIdentifier.NEWEST_VERSION)) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(doc.getDocumentID().getID());
			// Returns the first hit of an id lookup, or null when there are no hits.
			IDocumentHitList htl = getDocumentsByIds(list, session, versionIdentifier);
			if (null != htl) {
				IDocument[] docs = htl.getDocuments();
				if (docs != null) {
					if (docs.length > 0) {
						return docs[0];
					}
				}
			}

			return null;
		}
		return null;
	}
	
	public void updateDocument(IDocument doc, ISession session) {
		checkRecordDoc(doc);
		checkExternalDoc(doc);
		checkSessionSame(doc, session);
		((Document) doc).update();

	}
	
	public void updateDocument(IDocument doc, ISession session,
			boolean setCreatorDescriptors) {
		// TODO setCreatorDescriptors implementation
		this.updateDocument(doc, session);
	}

	public void updateDocumentKeys(IDocument doc, ISession session) {
		checkRecordDoc(doc);
		checkExternalDoc(doc);

		// The pre-action runs before the session check, so listeners are notified even when the
		// session check then fails.
		OpenApiInvoker.getKeyChangeListener(serverKey).preAction(this,
				session, doc);

		try {
			checkSessionSame(doc, session);
			((Document) doc).updateKeys();
			// The post-action gets null on success and the exception on a BlueLineException. Other
			// exceptions bypass the post-action.
			OpenApiInvoker.getKeyChangeListener(serverKey).postAction(this,
					session, doc, null);
		} catch (BlueLineException ble) {
			OpenApiInvoker.getKeyChangeListener(serverKey).postAction(
					this, session, doc, ble);
			throw ble;
		}
	}

	@NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
	public int[] checkCache(String[] docIds, ISession session) {
		// One entry per id, all with the same fixed value, and no cache is consulted. A null array
		// throws NullPointerException.
		int[] result = new int[docIds.length];
		Arrays.fill(result, 2);
		return result;
		
	}
	
	public void deleteDocument(ISession session, IDocument doc) {
		SednaUtil.checkSession(session);
		SednaUtil.checkParameterNotNull(doc, "doc");

		if (doc.isExternal()) {
			throw new SEDNABlueLineException(
					"deleteDocument must not be called for external documents.");
		}

		DocumentID did = (DocumentID) doc.getDocumentID();
		Database db = (Database) session.getDatabaseByName(did
				.getDatabaseName());

		try {
			if (doc instanceof Document) {
				((Session) session).getSednaSession().getDocumentService()
						.deleteDocument(did.getDocumentId(),
								(db != null) ? db.getInternalID() : "",
								did.getDocumentDate());
			} else if (doc instanceof Record) {
				((Record)doc).delete();
			} else {
				throw new SEDNABlueLineException(
						"Removing is not allowed for this document.");
			}

		} catch (DocumentServiceException dse) {
			throw new SEDNABlueLineException(dse);
		}

	}

	public void deleteDocuments(ISession session, IDocument[] documents) {
		deleteInformationObjects(session, documents);
	}

	public void deleteInformationObjects(ISession session,
			IInformationObject[] informationObjects) {
		if ((informationObjects == null) || (informationObjects.length == 0)) {
			return;
		}

		// Only a lone IDocument takes this path. It goes through deleteDocument, which checks the
		// session and rejects external documents. A lone null entry falls through to the batch
		// path and nothing is deleted.
		if (informationObjects.length == 1
				&& informationObjects[0] instanceof IDocument) {
			deleteDocument(session, (IDocument) informationObjects[0]);
		} else {
			List<InformationObjectReference> docs = new ArrayList<InformationObjectReference>();
			List<InformationObjectReference> recs = new ArrayList<InformationObjectReference>();
			List<InformationObjectReference> pis = new ArrayList<InformationObjectReference>();

			// An unsupported type throws before anything is deleted. Null entries are skipped.
			// Record is tested first, so an object matching several types lands in the first
			// matching group.
			for (IInformationObject infoObject : informationObjects) {
				if (infoObject instanceof Record) {
					recs.add(((Record) infoObject).getReference());
				} else if (infoObject instanceof Document) {
					docs.add(((Document) infoObject).getReference());
				} else if (infoObject instanceof ProcessInstance) {
					pis.add(((ProcessInstance) infoObject).getReference());
				} else if (infoObject != null) {
					throw new SEDNABlueLineException(
							"InformationObjects of type "
									+ infoObject.getInformationObjectType()
									+ " cannot be deleted via deleteInformationObjects.");
				}
			}

			InformationObjectReference[] ios;

			// The groups are deleted in order: documents, then records, then process instances. A
			// failure stops the later groups, and groups already deleted stay deleted.
			if (!docs.isEmpty()) {
				ios = new InformationObjectReference[docs.size()];
				docs.toArray(ios);

				try {
					((Session) session).getSednaSession()
							.getDocumentService().deleteDocuments2(ios);
				} catch (DocumentServiceException dse) {
					throw new SEDNABlueLineException(dse);
				}
			}

			if (!recs.isEmpty()) {
				ios = new InformationObjectReference[recs.size()];
				recs.toArray(ios);

				try {
					((Session) session).getSednaSession()
							.getRelationshipService().deleteCompoundEntities2(
									ios);
				} catch (RelationshipServiceException rse) {
					throw new SEDNABlueLineException(rse);
				}
			}

			if (!pis.isEmpty()) {
				ios = new InformationObjectReference[pis.size()];
				pis.toArray(ios);

				try {
					((Session) session).getSednaSession().getBpmService()
							.deleteProcessInstancesByReference(pis);
				} catch (BpmServiceException bse) {
					throw new SEDNABlueLineException(bse);
				}
			}
		}
	}

	public void deleteInformationObject(ISession session,
			IInformationObject informationObject) {
		IInformationObject[] informationObjects = new IInformationObject[1];
		informationObjects[0] = informationObject;
		deleteInformationObjects(session, informationObjects);
	}

	public void deleteInformationObjects(ISession session,
			List<IInformationObject> informationObjects) {
		IInformationObject[] informationObjectsArray = new IInformationObject[informationObjects
				.size()];
		informationObjects.toArray(informationObjectsArray);

		deleteInformationObjects(session, informationObjectsArray);
	}

	public int refreshOnlineTimesThisMonth(ISession session) {
		return ((Session) session).getOrgaCache()
				.refreshOnlineTimesThisMonth();
	}

	private void copyAdditionalItem(IAdditionalItem sourceItem,
			IAdditionalItem targetItem) {
		AdditionalItem srcItem = (AdditionalItem) sourceItem;
		AdditionalItem tarItem = (AdditionalItem) targetItem;

		// Custom attributes 1 to 5 inclusive are copied, using the internal setter on the target.
		for (int i = 1; i <= 5; i++) {
			tarItem.setCustomAttributeInternal(i,
					srcItem.getCustomAttribute(i));
		}

		targetItem.setCustomDate(sourceItem.getCustomDate());
		targetItem.setContentType(sourceItem.getContentType());
	}

	/**
	 * Creates a new item from the source's data through the session-based overload, then copies
	 * the shared additional-item fields and the type-specific ones.
	 */
	public IPositionItem createPositionItem(IPositionItem sourceItem,
			ISession session) {
		SednaUtil.checkParameterNotNull(sourceItem, "sourceItem");

		IPositionItem positionItem = createPositionItem(session,
				sourceItem.getData(), sourceItem.getContentType());
		copyAdditionalItem(sourceItem, positionItem);
		positionItem.setUserDefinedType(sourceItem.getUserDefinedType());
		return positionItem;
	}

	public ICommentItem createCommentItem(ICommentItem sourceItem,
			ISession session) {
		SednaUtil.checkParameterNotNull(sourceItem, "sourceItem");

		ICommentItem targetItem = createCommentItem(session,
				sourceItem.getComment(), sourceItem.getContentType());
		copyAdditionalItem(sourceItem, targetItem);
		targetItem.setCreatedByDescription(sourceItem.getCreatedByDescription());
		targetItem
				.setModifiedByDescription(sourceItem.getModifiedByDescription());
		return targetItem;
	}

	public IRatingItem createRatingItem(IRatingItem sourceItem,
			ISession session) {
		SednaUtil.checkParameterNotNull(sourceItem, "sourceItem");

		IRatingItem targetItem = createRatingItem(session,
				sourceItem.getRating(), sourceItem.getComment(),
				sourceItem.getContentType());
		copyAdditionalItem(sourceItem, targetItem);
		targetItem.setSubject(sourceItem.getSubject());
		return targetItem;
	}

	public ILikeItem createLikeItem(ILikeItem sourceItem, ISession session) {
		SednaUtil.checkParameterNotNull(sourceItem, "sourceItem");

		ILikeItem targetItem = createLikeItem(session);
		copyAdditionalItem(sourceItem, targetItem);
		return targetItem;
	}

	public IThumbnailItem createThumbnailItem(IThumbnailItem sourceItem,
			ISession session) {
		SednaUtil.checkParameterNotNull(sourceItem, "sourceItem");

		IThumbnailItem targetItem = createThumbnailItem(session,
				sourceItem.getImageData(), sourceItem.getContentType());
		copyAdditionalItem(sourceItem, targetItem);
		return targetItem;
	}

	public IUserDefinedItem createUserDefinedItem(IUserDefinedItem sourceItem,
			ISession session) {
		SednaUtil.checkParameterNotNull(sourceItem, "sourceItem");

		IUserDefinedItem targetItem = createUserDefinedItem(session,
				sourceItem.getData(), sourceItem.getContentType());
		copyAdditionalItem(sourceItem, targetItem);
		targetItem.setUserDefinedType(sourceItem.getUserDefinedType());
		return targetItem;
	}

	/**
	 * Gets a handle to the class factory.
	 * 
	 * @return the class factory
	 */
	@Override
	public ISerClassFactory getClassFactory() {
		return factory;
	}

	@Override
	public IDocument getDocument4ID(String externalId, ISession session) {
		return getDocument4ID(session, externalId, 1);
	}

	public IDocument getDocument4ID(ISession session, String externalId,
			boolean initRepresentations) {
		return getDocument4ID(session, externalId, initRepresentations, 1);
	}

	@NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
	public void insertCache(String[] docIds, ISession session, int priority) {
		throw new FeatureNotAvailableException();
	}

	@NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
	public void removeCache(String[] docIds, ISession session) {
		throw new FeatureNotAvailableException();
	}

	/**
	 * This method removes a document logically. To remove it physically
	 * deleteDocument has to be called.
	 * 
	 * @param session
	 *            The session where the document will be removed in.
	 * @param doc
	 *            The document to remove.
	 * @throws BlueLineException
	 *             This exception will be thrown if there are any problems while
	 *             remove.
	 */
	public void removeDocument(ISession session, IDocument doc) {

		// Validates the session and a non-null document before the external check, so a null
		// document fails here.
		checkDocSession(doc, session);

		if (doc.isExternal()) {
			throw new SEDNABlueLineException(
					"removeDocument must not be called for external documents.");
		}

		// Errors are logged here and rethrown unchanged.
		try {
			if (doc instanceof Document) {
				((Document) doc).deleteLogical();
			} else if (doc instanceof Record) {
				((Record) doc).remove();
			} else {
				throw new SEDNABlueLineException(
						"Removing is not allowed for this document.");
			}
		} catch (SEDNABlueLineException sbe) {
			log.error("Error removing document", sbe);
			throw sbe;
		}
	}

	/**
	 * This Method removes a list of documents, by calling removeDocument for
	 * every single document.
	 * 
	 * @param session
	 *            The session where the documents will be removed from.
	 * @param documents
	 *            The array of the documents that will be removed.
	 * @throws BlueLineException
	 *             This exception will be thrown if there are any problems while
	 *             remove.
	 */
	public void removeDocuments(ISession session, IDocument[] documents) {
		// Stops at the first failing document. Documents earlier in the array stay removed. A null
		// array throws NullPointerException.
		for (IDocument doc : documents) {
			removeDocument(session, doc);
		}
	}

	private void checkDocSession(IDocument doc, ISession session) {
		SednaUtil.checkSession(session);
		if (doc == null) {
			throw new SEDNABlueLineException(
					getInvalidParamMessage("doc is null"));
		}

		if (doc instanceof Document) {
			SEDNASession sednaSession = ((Document) doc)
					.getSEDNADocument().getSEDNASession();

			// A mismatch is reported only when the document's session and its id are both known.
			// Otherwise the document is accepted.
			if (sednaSession != null && sednaSession.getSessionID() != null
					&& !sednaSession.getSessionID().equals(session.getId())) {
				throw new SEDNABlueLineException("Document was not loaded by "
						+ "the provided session (" + session.getId() + ", "
						+ sednaSession.getSessionID() + ")");
			}
		}
	}

	public void restoreDocument(ISession session, IDocument doc) {

		checkDocSession(doc, session);

		if (doc.isExternal()) {
			throw new SEDNABlueLineException(
					"restoreDocument must not be called for external documents.");
		}

		try {
			if (doc instanceof Document) {
				((Document) doc).restoreLogical();
			} else if (doc instanceof Record) {
				((Record) doc).restoreLogical();
			} else {
				throw new SEDNABlueLineException(
						"Restoring is not allowed for this document.");
			}

		} catch (SEDNABlueLineException sbe) {
			log.error("Error restoring document", sbe);
			throw sbe;
		}
	}

	public void restoreDocuments(ISession session, IDocument[] documents) {
		// Same behaviour as removeDocuments: it stops at the first failure, and earlier documents
		// stay restored.
		for (IDocument doc : documents) {
			restoreDocument(session, doc);
		}
	}

	@Override
	public String getServerKey() {
		return serverKey;
	}

	public BluelineProperties getServerProperties() {
		return serverProperties;
	}

	@Override
	public IDocumentTemplate getDocumentTemplate(String id, ISession session) {
		return ((Session) session).getMetaDataService().getDocumentTemplate(id);
	}

	@Override
	public IDocumentTemplate[] getDocumentTemplates(ISession session) {
		return ((Session) session).getMetaDataService().getDocumentTemplates();
	}

	@Override
	public String getArchiveServerName() {
		// Precedence is the property first, then the alternative name, then "localhost".
		String name = csbProperties.getProperty("com.sytavia.sedna.server");
		if (name == null) {
			name = (alternativeServerName != null) ? alternativeServerName : "localhost"; 
		}
		return name;
	}

	@Override
	public int getArchiveServerPort() {
		// Precedence is the property first, then a positive alternative port, then 8080. A
		// non-numeric property throws NumberFormatException.
		String port = csbProperties.getProperty("com.sytavia.sedna.serverport");
		if (port == null) {
			return (alternativeServerPort > 0) ? alternativeServerPort : 8080;
		} else {
			return Integer.parseInt(port);
		}
	}

	public String getNullVersionID(ISession session, IDocument doc) {
		checkRecordDoc(doc);
		SEDNASession sednaSession = ((Session) session).getSednaSession();

		Date firstInstanceDate = ((Document) doc).getSEDNADocument()
				.getFirstInstanceDate();

		// the document is already its first instance
		if (((Document) doc).getSednaObject().getInstanceDate()
				.equals(firstInstanceDate)) {
			return doc.getDocumentID().toString();
		}

		DocumentID docId = (DocumentID) doc.getDocumentID();
		String contentRepositoryId = ((Document) doc).getContentRepositoryID();

		try {
			com.sytavia.sedna.client.model.Document sednaDoc = sednaSession.getDocumentService()
					.findDocument(docId.getDocumentId(), contentRepositoryId,
							false, false, firstInstanceDate, firstInstanceDate);
			DocumentVersion version = sednaDoc.getDocumentVersions().get(0);
			return new DocumentID(sednaDoc.getSednaId(),
					docId.getDatabaseName(), version.getInstanceDate(),
					version.getVersionNumber(), "D").getID();
		} catch (ServiceException se) {
			throw new SEDNABlueLineException(se);
		}
	}

	/**
	 * Same server as the archive server, so both getters always agree.
	 */
	public String getSeratioServerName() {
		return getArchiveServerName();
	}

	public int getSeratioServerPort() {
		return getArchiveServerPort();
	}

	@NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
	public String getSystemDBName() {
		return null;
	}

	public IDocumentHitList searchAllVersions(ISession session,
			String docid, Date searchRangeBegin, Date searchRangeEnd,
			int state) {

		SEDNASession sednaSession = ((Session) session).getSednaSession();
		// The content repository id is taken from the database named inside the parsed document
		// id.
		DocumentID id = new DocumentID(docid);

		String contentRepositoryId = ((Session) session).getMetaDataService()
				.getDatabaseByName(id.getDatabaseName()).getInternalID();

		try {
			com.sytavia.sedna.client.model.Document sednaDoc = sednaSession.getDocumentService()
					.findDocument(id.getDocumentId(), contentRepositoryId,
							false, true, searchRangeBegin, searchRangeEnd);
			return new DocumentHitList((Session) session, sednaDoc);
		} catch (ServiceException se) {
			throw new SEDNABlueLineException(se);
		}
	}

	/**
	 * returns null when no document is found in the date range; service errors are rethrown as
	 * BlueLine exceptions.
	 */
	public IDocument searchLatestVersion(ISession session, String docid, Date searchRangeBegin, Date searchRangeEnd,
			int state) {
		SEDNASession sednaSession = ((Session) session).getSednaSession();
		DocumentID id = new DocumentID(docid);
		// the database name in the ID is turned into the internal ID the document service expects.
		String contentRepositoryId = ((Session) session).getMetaDataService()
				.getDatabaseByName(id.getDatabaseName()).getInternalID();

		try {
			com.sytavia.sedna.client.model.Document sednaDoc = sednaSession.getDocumentService().findDocument(
					id.getDocumentId(), contentRepositoryId, true, true, searchRangeBegin, searchRangeEnd);

			if (sednaDoc == null) {
				return null;
			}
			// the found document is put into the session cache with its current version, and the
			// cached object is returned.
			return getSingleInstanceInformationObjectCache(session).putSednaDocumentVersion(sednaDoc,
					sednaDoc.getCurrentVersion(), false);
		} catch (ServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	/**
	 * systems are compared by ID; a session of another system is rejected with an
	 * IllegalArgumentException.
	 */
	private void checkSystem(ISystem system, ISession session) {
		if (!session.getSystem().getId().equals(system.getId())) {
			throw new IllegalArgumentException("Can't load data with this session for foreign system");
		}
	}

	public IDatabase getDatabase(ISystem system, ISession session, String dataSpaceID) {
		SednaUtil.checkSession(session);
		checkSystem(system, session);
		return session.getDatabase(dataSpaceID);
	}

	public IDatabase getDatabaseByName(ISystem system, ISession session, String dataBaseName) {
		SednaUtil.checkSession(session);
		checkSystem(system, session);
		return session.getDatabaseByName(dataBaseName);
	}

	public String[] getDatabaseNames(ISystem system, ISession session) {
		SednaUtil.checkSession(session);
		checkSystem(system, session);
		return session.getDatabaseNames();
	}

	public IDatabase[] getDatabases(ISystem system, ISession session) {
		SednaUtil.checkSession(session);
		checkSystem(system, session);
		return session.getDatabases();
	}

	@Override
	public IDescriptor getInternalDescriptor(ISession session, String name) {
		SednaUtil.checkSession(session);
		return ((Session) session).getInternalDescriptor(name);
	}

	@Override
	public IDescriptor[] getInternalDescriptors(ISession session) {
		SednaUtil.checkSession(session);
		return ((Session) session).getInternalDescriptors();
	}

	@Override
	public IDescriptorValueConverter getDescriptorValueConverter() {
		return dvc;
	}

	public IBreadcrumbDefinition[] getBreadcrumbDefinitions(ISession session) {
		SednaUtil.checkSession(session);
		return ((Session) session).getMetaDataService().getBreadcrumbDefinitions();
	}

	public IBreadcrumbDefinition getBreadcrumbDefinition(ISession session, String id) {
		SednaUtil.checkSession(session);
		return ((Session) session).getMetaDataService().getBreadcrumbDefinition(id);
	}

	public IBreadcrumbDefinition getBreadcrumbDefinitionByName(ISession session, String name) {
		SednaUtil.checkSession(session);
		return ((Session) session).getMetaDataService().getBreadcrumbDefinitionByName(name);
	}

	public IDocumentHitList getDocumentsByIds(List<String> list, ISession session, int versionIdentifier) {
		// only 0, 1 and 2 are accepted, mapping to exact, current and newest version; any other
		// value throws.
		if (versionIdentifier < 0 || versionIdentifier > 2) {
			throw new SEDNABlueLineException("Inavlid value \"" + versionIdentifier
					+ "\" for parameter versionIdentifier");
		} else {
			VersionIdentifier versionIdf;
			switch (versionIdentifier) {
				case 0:
					versionIdf = VersionIdentifier.EXACT_VERSION;
					break;
				case 1:
					versionIdf = VersionIdentifier.CURRENT_VERSION;
					break;
				case 2:
					versionIdf = VersionIdentifier.NEWEST_VERSION;
					break;
				default:
					versionIdf = VersionIdentifier.EXACT_VERSION;
			}
			return getDocumentsByIds(list, session, versionIdf);
		}
	}

	/**
	 * loads the IDs one by one; IDs that resolve to nothing are dropped, the rest keep list order.
	 */
	public IDocumentHitList getDocumentsByIdsOld(List<String> list, ISession session,
												 VersionIdentifier versionIdentifier) {
		if (versionIdentifier == null || versionIdentifier.equals(VersionIdentifier.UNKNOWN_VERSION)) {
			throw new SEDNABlueLineException("Inavlid value for parameter versionIdentifier: " + versionIdentifier);
		} else {
			List<IDocument> v = new ArrayList<IDocument>();
			Iterator<String> it = list.iterator();

			while (it.hasNext()) {
				String id = it.next();
				IDocument doc = getDocument4ID(id, session);

				if (versionIdentifier.equals(VersionIdentifier.CURRENT_VERSION) && doc instanceof Document) {
					Document d = (Document) doc;
					if (!d.isCurrentVersion()) {
						DocumentID did = (DocumentID) doc.getDocumentID();
						// the rebuilt ID keeps document ID, database and date but has an empty
						// version number, and is looked up as the current version.
						DocumentID cid = new DocumentID(did.getDocumentId(), did.getDatabaseName(),
								did.getDocumentDate(), "", "D");
						doc = getDocument4ID(cid.getID(), session);
					}
				} else if (versionIdentifier.equals(VersionIdentifier.NEWEST_VERSION) && doc instanceof Document) {
					Document d = (Document) doc;
					String lastVersion = d.getSEDNADocument().getLastVersion();
					if (!lastVersion.equals(d.getVersionNo())) {
						Date instanceDate = d.getSEDNADocument().getLastInstanceDate();
						DocumentID did = (DocumentID) doc.getDocumentID();
						// for the newest version the ID takes both the last version number and the
						// last instance date of the found document.
						DocumentID cid = new DocumentID(did.getDocumentId(), did.getDatabaseName(), instanceDate,
								lastVersion, "D");
						doc = getDocument4ID(cid.getID(), session);
					}
				}

				if (doc != null) {
					v.add(doc);
				}
			}
			IDocument[] docs = new IDocument[v.size()];
			v.toArray(docs);
			return new DocumentHitList((Session) session, (IInformationObject[]) docs);
		}
	}

	/**
	 * each set is created on the first non-null value; null values are ignored and duplicates
	 * collapse.
	 */
	private class DatabaseContent {
		private HashSet<String> uuids;
		private HashSet<String> vuuids;
		private HashSet<String> historicIDs;

		private void addUUID(String uuid) {
			if (uuid != null) {
				if (uuids == null) {
					uuids = new HashSet<String>();
				}
				uuids.add(uuid);
			}
		}

		private void addVUUID(String vuuid) {
			if (vuuid != null) {
				if (vuuids == null) {
					vuuids = new HashSet<String>();
				}
				vuuids.add(vuuid);
			}
		}

		private void addHistoricID(String id) {
			if (id != null) {
				if (historicIDs == null) {
					historicIDs = new HashSet<String>();
				}
				historicIDs.add(id);
			}
		}
	}

	/**
	 * false when the database can't be fetched; the fetch error is only logged.
	 */
	private boolean hasDatabaseRight(ISession session, String dbName, long right) {
		IDatabase database = null;
		try {
			database = session.getDatabaseByName(dbName);
		} catch (BlueLineException e) {
			log.error("Problem fetching database", e);
		}

		if (database != null) {
			return getSecurityManager().hasRight(session, database, right);
		}

		return false;
	}

	/**
	 * a null or empty set returns an empty list without querying. The limit clause equals the set
	 * size, so each query asks for at most one hit per ID.
	 */
	private List<IDocument> getDocumentsForLimitedSet(Session session, HashSet<String> set, String dbName,
													  String descName, String postCondition, int retentionState) {
		if (set == null || set.isEmpty()) {
			return new ArrayList<IDocument>();
		}

		StringBuilder sb = new StringBuilder(256);
		sb.append("SELECT * FROM " + dbName + " WHERE " + descName + " IN (");
		boolean first = true;
		for (String id : set) {
			// quotes inside an ID are doubled so the ID stays a single literal
			String quotedId = id != null ? id.replace("'", "''") : id;
			if (first) {
				sb.append("'" + quotedId + "'");
				first = false;
			} else {
				sb.append(", '" + quotedId + "'");
			}
		}

		// the post condition is appended as given between the IN list and the limit clause, so it
		// must be valid query text in that position.
		sb.append(") " + (postCondition != null ? postCondition : "") + " limit " + set.size() + ";");

		QueryTrashBehaviour qtb;
		// retention state 1 is non-deleted, 2 deleted only, and 3 any, but only with the database
		// right; without it 3 quietly falls back to non-deleted. Other values throw.
		if (retentionState == 1) {
			qtb = QueryTrashBehaviour.NON_DELETED_OBJECTS;
		} else if (retentionState == 2) {
			qtb = QueryTrashBehaviour.ONLY_DELETED_OBJECTS;
		} else if (retentionState == 3) {
			// needs permissions
			if (!hasDatabaseRight(session, dbName, 4096L)) {
				qtb = QueryTrashBehaviour.NON_DELETED_OBJECTS;
			} else {
				qtb = QueryTrashBehaviour.ANY_OBJECTS;
			}
		} else {
			throw new SEDNABlueLineException("Invalid retention state: " + retentionState);
		}

		String query = sb.toString();

		SearchResult<InformationObjectBase> searchResult;
		try {
			SearchTerms searchTerms = createSearchTerms(session.getSednaSession(), false, false, null, null, null,
					qtb, session);
			searchResult = session.getSednaSession().getSearchService().search(query, searchTerms, 0, 0, null, null);
		} catch (SearchServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		IDocumentHitList htl = new DocumentHitList(session, searchResult, query, set.size());
		List<IDocument> rc = new ArrayList<IDocument>();
		for (IDocument doc : htl.getDocuments()) {
			rc.add(doc);
		}
		// the documents are copied out of the hit list before the search result is closed.
		closeSearchResultQuietly(session, searchResult);
		return rc;
	}

	/**
	 * a negative configured limit falls back to 40, and 0 turns splitting off; with 100 IDs and
	 * limit 40 three queries run for 40, 40 and 20 IDs. Result order follows set iteration, not
	 * request order.
	 */
	private List<IDocument> getDocumentsForSet(Session session, HashSet<String> set, String dbName, String descName,
											   String postCondition, int retentionState) {
		int limit = BLConfig.getArchiv(serverKey).getMaxSizeDocIDQuery();
		if (limit < 0) {
			limit = 40;
		}
		if (limit == 0 || set.size() <= limit) { // don't break up the query
			return getDocumentsForLimitedSet(session, set, dbName, descName, postCondition, retentionState);
		} else { // break up the query
			List<IDocument> rc = new ArrayList<IDocument>();
			HashSet<String> subset = new HashSet<String>();

			for (String id : set) {
				subset.add(id);

				if (subset.size() == limit) { // split into partitions of the configured maximum size
					List<IDocument> docs = getDocumentsForLimitedSet(session, subset, dbName, descName, postCondition,
							retentionState);
					rc.addAll(docs);
					subset = new HashSet<String>();
				}

			}

			if (!subset.isEmpty()) {
				List<IDocument> docs = getDocumentsForLimitedSet(session, subset, dbName, descName, postCondition,
						retentionState);
				rc.addAll(docs);
			}

			return rc;
		}
	}

	/**
	 * retention state 1 returns non-deleted documents only.
	 */
	public IDocumentHitList getDocumentsByIds(List<String> list, ISession session, VersionIdentifier versionIdentifier) {
		return getDocumentsByIds(list, session, versionIdentifier, 1);
	}

	@Override
	public IDocumentHitList getDocumentsByIds(List<String> list, ISession session, VersionIdentifier versionIdentifier,
											  int retentionState) {
		// servers with major number above 2 use the bulk lookup; a missing server info or an older
		// server uses the per-ID path.
		IServerInfo iServerInfo = getServerInfo();
		if (iServerInfo != null && iServerInfo.getMajorNumber() > 2) {
			return getDocumentsByIdsFrom30(list, session, versionIdentifier, retentionState, false);
		} else {
			return getDocumentsByIdsBefore30(list, session, versionIdentifier, retentionState);
		}
	}

	/**
	 * Fetches documents, records, process instances and tasks for the given IDs, in the order of the list.
	 */
	public IDocumentHitList getDocumentsByIdsFrom30(List<String> list, ISession session,
													VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly) {
		SEDNASession sednaSession = ((Session) session).getSednaSession();
		List<VersionedInformationObjectReference> references = new ArrayList<>();
		List<VersionedInformationObjectReference> nonVersionedReferences = new ArrayList<>();
		List<String> historicIds = new ArrayList<String>();

		boolean currentVersionOnly = VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier);
		Date startDate = null;
		Date endDate = null;

		QueryTrashBehaviour queryTrashBehavior;
		// unlike the limited-set query, state 3 here returns any objects without a permission
		// check, and any value other than 2 or 3 means non-deleted objects instead of an error.
		if (retentionState == 2) {
			queryTrashBehavior = QueryTrashBehaviour.ONLY_DELETED_OBJECTS;
		} else if (retentionState == 3) {
			queryTrashBehavior = QueryTrashBehaviour.ANY_OBJECTS;
		} else {
			queryTrashBehavior = QueryTrashBehaviour.NON_DELETED_OBJECTS;
		}

		ModifiableSearchTerms searchTerms = createSearchTerms(sednaSession, currentVersionOnly, rootTaskOnly, null,
				startDate, endDate, queryTrashBehavior, session);
		// the newest-version request is passed as latest-version-only on the search terms.
		searchTerms.setLatestVersionOnly(VersionIdentifier.NEWEST_VERSION.equals(versionIdentifier));

		// sort IDs into legacy IDs and version IDs
		for (String docid : list) {
			// null IDs are skipped here and again when building the result, so they never appear
			// in it.
			if (docid != null) {
				DocumentID did = new DocumentID(docid);
				if (did.isLegacyId()) {
					historicIds.add(docid);
				} else {
					IDatabase db = session.getDatabaseByName(did.getDatabaseName());
					if (db != null) { // surface exceptions for bad database name
						// process instances without version number are looked up as version 0
						String versionNumber;
						// a process instance ID with a null or empty version is requested as
						// version "0".
						if (InformationObjectType.isOfType(docid, InformationObjectType.PROCESS_INSTANCE)
								&& (did.getVersionNumber() == null || "".equals(did.getVersionNumber()))) {
							versionNumber = "0";
						} else {
							versionNumber = did.getVersionNumber();
						}
						VersionedInformationObjectReference vior = sednaSession.getDocumentFactory()
								.createVersionedDocumentReference(db.getInternalID(), did.getDocumentDate(), 0,
										did.getDocumentId(), versionNumber);
						// IDs without version number are collected in a separate list
						// and fetched as current version
						if (VersionIdentifier.EXACT_VERSION.equals(versionIdentifier)
								&& (versionNumber == null || (versionNumber.trim().length() == 0))) {
							nonVersionedReferences.add(vior);
						} else {
							references.add(vior);
						}
					} else {
						throw new SEDNABlueLineException("Invalid database name \"" + did.getDatabaseName()
								+ "\" in document ID \"" + docid + "\"");
					}

				}
			}
		}
		// convert instances to SDKI objects
		HashMap<String, IInformationObject> docs = new HashMap<String, IInformationObject>();
		try {
			// bulk search needs list of IDs as argument
			if (!references.isEmpty()) {
				SearchResult<InformationObjectBase> results = ((Session) session).getSednaSession().getSearchService()
						.searchByIds(references, searchTerms);
				IDocumentHitList htl = new DocumentHitList((Session) session, results, "", 0);
				closeSearchResultQuietly((Session) session, results);
				// versioned hits are keyed by variant UUID for exact lookups, while hits of the
				// non-versioned search are keyed by plain ID, which the lookups below rely on.
				copyHitListToMap(versionIdentifier, rootTaskOnly, docs, htl, true);
			}
			if (!nonVersionedReferences.isEmpty()) {
				// this changes the shared search terms, so it must stay after the versioned
				// search; moved earlier, it would also restrict that search to current versions.
				searchTerms.setCurrentVersionOnly(true);
				SearchResult<InformationObjectBase> results = ((Session) session).getSednaSession().getSearchService()
						.searchByIds(nonVersionedReferences, searchTerms);
				IDocumentHitList htl = new DocumentHitList((Session) session, results, "", 0);
				closeSearchResultQuietly((Session) session, results);
				copyHitListToMap(versionIdentifier, rootTaskOnly, docs, htl, false);
			}
		} catch (SearchServiceException e) {
			throw new SEDNABlueLineException(e);
		}

		// do regular query for historic IDs and merge them into current result
		IInternalDocumentHitList historicDocs = null;
		if (historicIds != null && !historicIds.isEmpty()) {
			historicDocs = (IInternalDocumentHitList) getDocumentsByIdsBefore30(historicIds, session,
					versionIdentifier, retentionState);
		}

		// instances ordered by request list order
		Map<String, IInformationObject> documentMap = new HashMap<String, IInformationObject>();
		List<IInformationObject> sortedDocs = new ArrayList<IInformationObject>();
		for (String docid : list) {
			if (docid != null) {
				IInformationObject doc;
				DocumentID did = new DocumentID(docid);
				if (did.isLegacyId()) { // legacy IDs come from the historic query
					// historicDocs is never null here: every non-null legacy ID in the list was
					// added to historicIds, so the historic query has run.
					doc = (IInformationObject) historicDocs.getDocumentMap().get(docid);
				} else {
					// process instances are looked up through their root task with version 0
					if (InformationObjectType.isOfType(docid, InformationObjectType.PROCESS_INSTANCE)) {
						if (!rootTaskOnly) {
							// process instances were requested with version "0", so in
							// multi-version mode the key is the document ID plus "_0".
							doc = docs.get(did.getDocumentId() + "_0"); // map keys in multi-version mode look like variant UUIDs
						} else {
							doc = docs.get(did.getDocumentId());
						}
						// copyHitListToMap only stores documents, records and tasks, so a process
						// instance is reached through its task; any other hit is dropped as null.
						if (doc instanceof Task) { // return the process instance of a found task
							doc = ((Task)doc).getProcessInstance();
						} else if (!(doc instanceof ProcessInstance)) {
							doc = null;
						}
					} else if (InformationObjectType.isOfType(docid, InformationObjectType.TASK)) {
						if (!rootTaskOnly) {
							doc = docs.get(did.getDocumentId() + "_" + did.getVersionNumber()); // map keys in multi-version mode look like variant UUIDs
						} else {
							doc = docs.get(did.getDocumentId());
						}

					} else if (VersionIdentifier.EXACT_VERSION.equals(versionIdentifier)
							&& did.getVersionNumber() != null && did.getVersionNumber().trim().length() > 0) {
						// with an exact version this key matches the variant UUID keys from the
						// versioned search; IDs without a version fall to the plain ID key filled
						// by the second search.
						doc = docs.get(did.getDocumentId() + "_" + did.getVersionNumber()); // map keys in multi-version mode look like variant UUIDs
					} else {
						doc = docs.get(did.getDocumentId());
					}
				}
				if (doc != null) {
					sortedDocs.add(doc);
				}
				// the requested document ID is used as key, as different versions
				// of the same document may have been requested
				documentMap.put(docid, doc);
			}
		}
		// with no hits the result is an empty array, never null.
		IInformationObject[] documents = new IInformationObject[sortedDocs.size()];
		if (!sortedDocs.isEmpty()) {
			sortedDocs.toArray(documents);
		}

		return new DocumentHitList((Session) session, documents, documentMap);
	}

	/**
	 * only documents, records and tasks are stored; a later hit with the same key replaces the
	 * earlier one.
	 */
	private void copyHitListToMap(VersionIdentifier versionIdentifier, boolean rootTaskOnly,
								  HashMap<String, IInformationObject> docs, IDocumentHitList htl, boolean useVUUID) {
		for (IInformationObject doc : htl.getInformationObjects()) {
			if (doc instanceof Document) {
				if (useVUUID && VersionIdentifier.EXACT_VERSION.equals(versionIdentifier)) {
					docs.put(((Document) doc).getSednaObject().getVUUID(), doc);
				} else {
					docs.put(((Document) doc).getSednaObject().getSednaId(), doc);
				}
			} else if (doc instanceof Record) {
				if (useVUUID && VersionIdentifier.EXACT_VERSION.equals(versionIdentifier)) {
					// records are keyed by the variant UUID of their first version.
					docs.put(((Record) doc).getSednaCompoundEntity().getFirstVersion()
							.getVUUID(), doc);
				} else {
					docs.put(((Record) doc).getSednaCompoundEntity().getSednaId(), doc);
				}
			} else if (doc instanceof Task) {
				// tasks are keyed by variant UUID unless only root tasks are requested
				if (useVUUID && !rootTaskOnly) {
					docs.put(((Task) doc).getSednaObject().getVUUID(), doc);
				} else {
					docs.put(((Task) doc).getSednaObject().getSednaId(), doc);
				}
			}
		}
	}

	

	/**
	 * Resolves each ID through one of three lookups: historic ID, VUUID or UUID. The result keeps
	 * the order of the input list, and IDs that are not found are left out of the result.
	 */
	private IDocumentHitList getDocumentsByIdsBefore30(List<String> list, ISession session, VersionIdentifier versionIdentifier, int retentionState) {
		
		// UNKNOWN_VERSION is rejected here because the lookups below only distinguish CURRENT,
		// NEWEST and EXACT.
		if (versionIdentifier == null || versionIdentifier.equals(VersionIdentifier.UNKNOWN_VERSION)) {  // Check if an invalid VersionIdentifier was passed
			throw new SEDNABlueLineException("Invalid value for parameter versionIdentifier");
		}
		
		SednaUtil.checkSession(session);
		
		if(list == null) {
			throw new SEDNABlueLineException(getInvalidParamMessage("list"));
		}

		// IDs are grouped by database name so that each kind of lookup runs once per database, not
		// once per ID.
		HashMap<String, DatabaseContent> ids = new HashMap<>();
		
		for (String docid : list) {
			
			if(docid != null) {
				DocumentID did = new DocumentID(docid);
				
				DatabaseContent dc = ids.get(did.getDatabaseName());
				if (dc == null) {
					dc = new DatabaseContent();
					ids.put(did.getDatabaseName(), dc);
				}
				
				String historicId = did.getHistoricID();
				
				if(historicId != null) { // Historic ID
					dc.addHistoricID(historicId);
					
				} else if(VersionIdentifier.EXACT_VERSION.equals(versionIdentifier) 
						&& did.getVersionNumber() != null && did.getVersionNumber().trim().length()>0) { // VUUID
					dc.addVUUID(did.getDocumentId() + "_" + did.getVersionNumber());
					
				} else { // UUID
					dc.addUUID(did.getDocumentId());
				}
			}
		}
		
		HashMap<String, IDocument> docs = new HashMap<>();
		
		for(String dbName : ids.keySet()) {
			DatabaseContent dc = ids.get(dbName);
			String postCondition;
			
			// This block must run before the UUID block. It can add UUIDs to dc.uuids, which may
			// still be null at this point, and those UUIDs are then fetched in the same pass.
			if(dc.historicIDs != null) {
				List<IDocument> htl = getDocumentsForSet((Session) session, dc.historicIDs, dbName, "DOCUMENT_HISTORIC", null, retentionState);
				
				for(IDocument doc : htl) {
					Attribute attr = null;
					if(doc instanceof Document) {
						attr = ((Document) doc).getSednaObject().getAttributeByKeyID("00000007-0002-9000-0000-000000000003");
						
					} else if(doc instanceof Record) {
						attr = ((Record)doc).getSednaCompoundEntity().getFirstVersion().getAttributeByKeyID("00000007-0002-9000-0000-000000000003");
					}
					String historicID = null;
					// The historic ID is taken only from the first value of the attribute, and
					// only when that value is a String.
					if(attr != null) {
						List<Object> values = attr.getValues();
						if(values != null && !values.isEmpty() && values.get(0) instanceof String) {
							historicID = (String) values.get(0);
						}
					}
					if(historicID != null) {
						docs.put(historicID, doc);
						
						if(doc instanceof Document) {
							DocumentVersion version = ((Document) doc).getSednaObject();
							
							// If the version found by historic ID is not the one the identifier
							// asks for, its entity UUID is queued. The UUID query with its post
							// condition then fetches the current or newest version.
							boolean versionIdentifierIsCurrentButNotSet =   VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier)
									                                     && ! version.isCurrentVersion();
							
							boolean versionIdentifierIsNewestButNotSet =      VersionIdentifier.NEWEST_VERSION.equals(versionIdentifier)
									                                       && ! version.getVersionNumber().equals( 
									                                    		                                      ((Document)doc).getSEDNADocument().getLastVersion() );
							if (  versionIdentifierIsCurrentButNotSet || versionIdentifierIsNewestButNotSet  ) {
								dc.addUUID(version.getSednaId());
							}
						}
					} else {
						String classID;
						if(doc instanceof Document) {
							classID = ((Document)doc).getSednaObject().getInformationObjectTypeId();
						} else if (doc instanceof Record) {
							classID = ((Record)doc).getSednaCompoundEntity().getInformationObjectTypeId();
						} else {
							// The class ID is needed only for the log message. Types other than
							// Document and Record get an empty one.
							classID = "";
						}
						log.error("Missing historic ID for document \"" + doc.getDocumentID().getID() + "\" (" + classID + ")");
					}
				}
			}
			
			// The post condition narrows the UUID query to one version per entity. For
			// EXACT_VERSION without a version number it stays null, so no version filter is
			// applied.
			if(dc.uuids != null) {
				if(VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier)) {
					postCondition = "AND CURRENT_VERSION = true";
					
				} else if(VersionIdentifier.NEWEST_VERSION.equals(versionIdentifier)) {
					postCondition = "AND VERSION = ENTITY_LAST_VERSION";
					
				} else {
					postCondition = null;
				}
				List<IDocument> htl = getDocumentsForSet((Session) session, dc.uuids, dbName, "UUID", postCondition, retentionState);
				
				for(IDocument doc : htl) {
					if(doc instanceof Document) {
						docs.put(((Document) doc).getSednaObject().getSednaId(), doc);
						
					} else if(doc instanceof Record) {
						docs.put(((Record)doc).getSednaCompoundEntity().getSednaId(), doc);
					}
				}
			}
			
			if(dc.vuuids != null) {
				postCondition = null;
				List<IDocument> htl = getDocumentsForSet((Session) session, dc.vuuids, dbName, "VUUID", postCondition, retentionState);
				
				for(IDocument doc : htl) {
					if(doc instanceof Document) {
						docs.put(((Document) doc).getSednaObject().getVUUID(), doc);
						
					} else if(doc instanceof Record) {
						// Records are keyed by the VUUID of their first version, which matches the
						// key built from the input ID below.
						docs.put(((Record)doc).getSednaCompoundEntity().getFirstVersion().getVUUID(), doc);
					}
				}
			}
		}
		
		// Maps every non-null input ID to its document, or to null when nothing was found.
		// Duplicate input IDs share one map entry but appear once each in the ordered list.
		Map<String, IDocument> documentMap = new HashMap<String, IDocument>();
		
		List<IDocument> sortedDocs = new ArrayList<>();
		for (String docid : list) {
			if(docid == null) {
				continue;
			}
			
			IDocument doc;
			
			DocumentID did = new DocumentID(docid);
			String historicId = did.getHistoricID();
			
			if(historicId != null) { // Historic ID
				doc = docs.get(historicId);
				// A historic-ID hit is replaced by the document the UUID query found for the same
				// entity, when there is one.
				if(doc instanceof Document && (VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier) || VersionIdentifier.NEWEST_VERSION.equals(versionIdentifier))) { // prefer the current or newest version found by UUID
					IDocument d = docs.get(((Document)doc).getSednaObject().getSednaId()); 
					if(d != null) {
						doc = d;
					}
				}
			} else if(VersionIdentifier.EXACT_VERSION.equals(versionIdentifier)
					&& did.getVersionNumber() != null && did.getVersionNumber().trim().length()>0) { // VUUID
				doc = docs.get(did.getDocumentId() + "_" + did.getVersionNumber());
				
			} else { // UUID
				doc = docs.get(did.getDocumentId());
			}
			
			if(doc != null) {
				sortedDocs.add(doc);
				
			} else {
				// The rights are checked only to word the warning. A missing document never causes
				// an exception here.
				boolean queryRight = hasDatabaseRight(session, did.getDatabaseName(), 4L);
				boolean deletedDocQueryRight = hasDatabaseRight(session, did.getDatabaseName(), 4096L);
				String additionalText = null;
				if(!queryRight && ! deletedDocQueryRight) {
					additionalText = "Permissions \"QUERY\" and \"DELETED_DOCUMENT_QUERY\" denied on content repository";
				} else if(!queryRight) {
					additionalText = "Permission \"QUERY\" denied on content repository";
				} else if(!deletedDocQueryRight) {
					additionalText = "Permission \"DELETED_DOCUMENT_QUERY\" denied on content repository";
				}
				if(additionalText != null) {
					// Missing documents are only logged, not thrown
					log.warn("Document for ID \"" + docid + "\" not found. Possible reason: " + additionalText);
				} else {
					log.warn("Document for ID \"" + docid + "\" not found.");
				}
			}
			documentMap.put(docid, doc);
		}
		
		IDocument [] documents = new IDocument[sortedDocs.size()];
		if(!sortedDocs.isEmpty()) {
			sortedDocs.toArray(documents);
		}
		return new DocumentHitList((Session) session, documents, documentMap);
	}
	
	
	
	/**
	* Gets the documents that belong to the supplied SAP document ID.
	*/
	public IDocumentHitList getDocumentsBySAPDocID(ISession session, IDatabase database, String sapDocID, String sapCompID, Date sapDocDate, boolean initRepresentations) {
		
		SednaUtil.checkSession(session);
		
		List<CSBWrapper.SAPDocInfo> sapDocInfos = CSBWrapper.findSAPInfoBySAPDocId(session, database.getInternalID(), sapDocID, sapCompID, sapDocDate);
		
		// Null means no result yet. Later it triggers the VUUID query fallback, which is reached
		// only when initRepresentations is false.
		IDocument[] documents = null;
		if (initRepresentations) { // Load each document version directly and put it into the cache
			// The array has one slot per SAP info. A slot stays null when the version lookup does
			// not return exactly one version, so positions still match sapDocInfos.
			documents = new IDocument[sapDocInfos.size()];
			int i = 0;
			for(CSBWrapper.SAPDocInfo di : sapDocInfos) {
				com.sytavia.sedna.client.model.Document doc = null;
				try {
					 doc = ((Session) session).getSednaSession().getDocumentService().findDocumentVersion(di.getId(), di.getVersion(), database.getInternalID(), di.getInstanceDate());
				} catch (DocumentServiceException e) {
					throw new SEDNABlueLineException(e);
				}
				if(doc != null && doc.getDocumentVersions().size() == 1) { // Retrieved SEDNA document with exactly one version
					documents[i] = getSingleInstanceInformationObjectCache(session).putSednaDocumentVersion(doc, doc.getDocumentVersions().get(0), false);
				}
				i++;
			}
		} else {
			
			// Only one document with given SAP ID exists, we can try to find the document version
			if (sapDocInfos.isEmpty()) {
				documents = new IDocument[0];
			} else if (sapDocInfos.size() == 1) {
				CSBWrapper.SAPDocInfo di = sapDocInfos.get(0);
				com.sytavia.sedna.client.model.Document doc = null;
				try {
					doc = ((Session) session).getSednaSession().getDocumentService().findDocument(di.getId(), database.getInternalID(), true, false, di.getInstanceDate(), di.getInstanceDate());
				} catch (DocumentServiceException e) {
					throw new SEDNABlueLineException(e);
				}
				// If the backend returns no entity or more than one version, documents stays null
				// and the VUUID query below is used instead.
				if (doc != null && doc.getDocumentVersions().size() == 1) { // Entity with exactly one version was found in backend
					documents = new IDocument[1];
					documents[0] = getSingleInstanceInformationObjectCache(session).putSednaDocumentVersion(doc, doc.getDocumentVersions().get(0), false);
				}
			}
		}
		// This fallback is reached when there are several SAP infos, or when the single lookup
		// above gave no unique version. It queries with retention state 1.
		if(documents == null) {
			
			HashSet<String> vuuids = new HashSet<String>();
			for(CSBWrapper.SAPDocInfo di : sapDocInfos) {
				vuuids.add(di.getId() + "_" + di.getVersion());
			}
			// The backend calls above use the internal ID, but this query takes the database name.
			List<IDocument> htl = getDocumentsForSet((Session) session, vuuids, database.getDatabaseName(), "VUUID", null, 1);
			documents = new IDocument[htl.size()];
			if(documents.length>0) {
				htl.toArray(documents);
			}
		}
		// The cast selects the constructor that takes an information object array.
		return new DocumentHitList((Session) session, (IInformationObject[]) documents); 			
	}
	
	
	
	/**
	* Delegates to {@code getDocumentsByIds} with retention state 0.
	*/
	@Override 	
	public IDocumentHitList getDocumentsByIds(List<String> list, ISession session) {
		return getDocumentsByIds(list, session, 0);
	}

	
	
	/** 
	 * This method is NOT supported; use createSimilarDocumentsQuery instead.
	 */
	@Override	
	public IDocument[] getSimilarDocuments(ISession session, IDocument document) {
		throw new SEDNABlueLineException("Use createSimilarDocumentsQuery");
	}
	
	
	/**
	 *  Creates a query for documents similar to the given one.
	 *  External documents are not supported.
	 */
	public IQueryParameter createSimilarDocumentsQuery(ISession session, IDocument document) {
		SednaUtil.checkParameterNotNull(document, "document");
		
		if(document.isExternal()) {
			throw new SEDNABlueLineException("createSimilarDocumentsQuery must not be called for external documents.");
		}
		
		// The query is limited to the repository of the given document.
		String repositories[] = { document.getDocumentID().getDatabaseName()} ;


		// The cast requires a document of this implementation. Similarity is keyed on its VUUID.
		SimilarDocsExpression sde = new SimilarDocsExpression( ( (Document) document).getSednaObject().getVUUID() );
		
		return new QueryParameter(session, repositories, null, null, sde, null);
	}

	
	
	@Override	
	public VersionedInformationObjectReference createReferenceForInformationObject(ISession session, String informationObjectId,  boolean versionIndependent) {
		return createReferenceForInformationObject(session, informationObjectId, versionIndependent, false);
	}
	
	@Override	
	public VersionedInformationObjectReference createReferenceForInformationObject(ISession session, String informationObjectId,  boolean versionIndependent, boolean fakeVersionZeroForPi) {
		
		if(session == null) {
			throw new SEDNABlueLineException("Session is invalid");
		}
		
		if(informationObjectId == null) {
			throw new SEDNABlueLineException("ID is invalid");
		}
		
		// The ID is trimmed before validation, so surrounding spaces are accepted.
		String id = informationObjectId.trim();
		
		if(!InformationObjectType.isValidInformationObjectType(id)) {
			throw new SEDNABlueLineException(id + " is not a valid ID of an information object");
		}
		
		
		IDocumentID documentId;
		try {
			documentId = getClassFactory().getDocumentIdInstance( id );
		} catch ( BlueLineException e ) {
			log.error(id + " is not a valid ID of a document or a record: ", e);
			throw new SEDNABlueLineException( e );
		}

		DocumentID d = (DocumentID) documentId;

		IDatabase db = session.getDatabaseByName(d.getDatabaseName());
		if(db == null) {
			throw new SEDNABlueLineException("Database of '" + documentId + "' not found.");
		}
		if(db.isExternal()) {
			throw new SEDNABlueLineException("Creating reference is not possible for external documents");
		}
		
		String contentRepId =  db.getInternalID();
		String refId = d.getDocumentId();
		
		String versionNumber = d.getVersionNumber();
		// For a process instance with fakeVersionZeroForPi set, version "0" replaces whatever
		// version the ID carries, unless the reference is version independent.
		if(fakeVersionZeroForPi == true 
				&& InformationObjectType.isOfType(id, InformationObjectType.PROCESS_INSTANCE) 
				&& ! versionIndependent) {
			//Special handling for Process instances: the first version "0" is set.
			versionNumber = "0"; 
		} else if ("".equals(versionNumber)) { //An empty version is treated as no version
			versionNumber = null; 
		}
		
		Date date = d.getDocumentDate();

		// A version independent reference always gets a null version, whatever was derived above.
		VersionedInformationObjectReference sourceVior = ((Session) session).getSednaSession().getRelationshipFactory().createVersionedReference(contentRepId, refId, versionIndependent ? null : versionNumber, date);
		
		return sourceVior;
	}
	

	
	@Override		
	public IDocument[] getReferencedDocuments(ISession session, IDocument document, boolean includeDocumentsInNodes) {
		return getReferencedDocuments(session, document, includeDocumentsInNodes, false);
	}
	
	
	@Override	
	public IDocument[] getReferencedDocuments(ISession session, IDocument document, boolean includeDocumentsInNodes, boolean versionIndependent) {
		// Always resolves exact versions with retention state 1, without process links, and not
		// restricted to root tasks.
		IInformationObject[] ios =  getReferencedInformationObjects(session, document, includeDocumentsInNodes, versionIndependent, false, VersionIdentifier.EXACT_VERSION, 1, false);
		return convertInformationObjectsToDocuments(ios);
	}
	
	
	/**
	 * Only folders, favorites and directories count as compound entities. Null gives false.
	 */
	private boolean isCompoundEntity(IInformationObject informationObject) {
		if(informationObject != null) {
			InformationObjectType iot = informationObject.getInformationObjectType();
			if(iot == InformationObjectType.FOLDER || iot == InformationObjectType.FAVORITE || iot == InformationObjectType.DIRECTORY) {
				return true;
			}
		}
		return false;
	}

	

	@Override	
	public IInformationObject[] getReferencedInformationObjects(ISession session, IInformationObject informationObject, 
			boolean includeObjectsInNodes, boolean versionIndependent, boolean includeProcessLinks,
			VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly) {
		
		SednaUtil.checkSession(session);
		SednaUtil.checkParameterNotNull(informationObject, "informationObject");

		// In case this is a compound entity or a PI for SEDNA 3.0, 
		// convert it to a list of compound entity or PI references
		if(session.compareServerVersionTo(3, 0, 0) >= 0) {
			boolean includeObjectAndIsCE = includeObjectsInNodes && isCompoundEntity(informationObject);
			boolean includeProcessLinksAndIsPIorTask = includeProcessLinks && informationObject != null && 
					(InformationObjectType.PROCESS_INSTANCE.equals(informationObject.getInformationObjectType()) || InformationObjectType.TASK.equals(informationObject.getInformationObjectType())) ;  
		
			if(includeObjectAndIsCE || includeProcessLinksAndIsPIorTask) {
				return getReferencedInformationObjects2(session, informationObject, 
						versionIndependent, versionIdentifier, retentionState, rootTaskOnly);
			}
		}
		
		// Else we make use of getReferencedRelationships
		ILink[] links = getReferencedRelationships(session, informationObject, includeObjectsInNodes, versionIndependent, includeProcessLinks);
		// The set removes targets linked more than once.
		Set<String> docidSet = new HashSet<>();
		for(ILink link : links) {
			docidSet.add(link.getTargetDocumentId());
		}
		
		// The list is built from the set, so its order, and therefore the result order, need not
		// match the order of the links.
		ArrayList<String> docids = new ArrayList<>(docidSet);

		IDocumentHitList htl = getInformationObjectsByIDs(session, docids, versionIdentifier, retentionState, rootTaskOnly);
		
		// Keep the order of the IDs by using a list
		List<IInformationObject> vector = new ArrayList<>();

		Map<String, IInformationObject> docs = ((DocumentHitList) htl).getInformationObjectMap();
		for(String docid : docids) {
			IInformationObject doc = docs.get(docid);
			if(doc != null) {
				vector.add(doc);
			} else {
				// IDs that could not be resolved are dropped from the result and only logged.
				log.info("Information object for ID " + docid + " was not found in getReferencedDocuments");
			}
		}

		// Return the result
		IInformationObject [] rc = new IInformationObject[vector.size()];
		vector.toArray(rc);
		return rc;
	}

	
	
	private boolean isEmptyID(String id) {
		// "<new>" marks an object that has no stored ID yet.
		return id == null || "<new>".equals(id) || "".equals(id);
	}



	/**
	 * Used for compound entities, process instances and tasks
	 */
	private IInformationObject[] getReferencedInformationObjects2(ISession session, IInformationObject informationObject, boolean versionIndependent, VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly) {
		SEDNASession sednaSession = ((Session) session).getSednaSession();
		
		if(isEmptyID(informationObject.getID())) {
			// There are no referenced documents for "new" information objects
			return new IInformationObject[0];
		}
		
		// Create outbound reference for a document
		VersionedInformationObjectReference vior = createReferenceForInformationObject(session, informationObject.getID(), versionIndependent);
	
		// First perform a getReferencedInformationObjects without SubnodeLinks to get the direct results
		IInformationObject[] referencedObjects = getReferencedInformationObjects(session, informationObject, false, versionIndependent, false, versionIdentifier, retentionState, rootTaskOnly);
		
		QueryTrashBehaviour qtb;
		// Retention state 1 means non-deleted objects and 2 means deleted objects only. Any other
		// value searches all objects.
		if(1 == retentionState) {
			qtb = QueryTrashBehaviour.NON_DELETED_OBJECTS;
		} else if(2 == retentionState) {
			qtb = QueryTrashBehaviour.ONLY_DELETED_OBJECTS;
		} else {
			qtb = QueryTrashBehaviour.ANY_OBJECTS;
		}
		
		// Create search terms
		ModifiableSearchTerms searchTerms = createSearchTerms(sednaSession, VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier), rootTaskOnly, null, null, null, qtb, session);
		// For NEWEST_VERSION, only the latest version of each hit is returned.
		searchTerms.setLatestVersionOnly(VersionIdentifier.NEWEST_VERSION.equals(versionIdentifier));
		
		DocumentHitList documentHitList = null;
		if(InformationObjectType.PROCESS_INSTANCE.equals(informationObject.getInformationObjectType()) ||
		    InformationObjectType.TASK.equals(informationObject.getInformationObjectType())       		     ) {
			try {
				// In case of processes, we search by the reference with an empty source subnode reference.
				InformationObjectReference sourceSubnodeReference = sednaSession.getRelationshipFactory().createReference(null, null, null);
				SearchResult<InformationObjectBase> searchResult = sednaSession.getSearchService().searchByReference(vior, sourceSubnodeReference, searchTerms, RelationshipType.PROCESS);
				documentHitList = new DocumentHitList((Session) session, searchResult, null, 0);
			} catch (SearchServiceException | NoPermissionException e) {
				throw new SEDNABlueLineException (e);
			}
		
		} else if (isCompoundEntity(informationObject)) {
			// Execute query
			try {
				SearchResult<InformationObjectBase> searchResult = sednaSession.getSearchService().searchInCompoundEntity("select * from v$TargetCrs", vior, null, false, searchTerms, 0, 0, null, null);
				documentHitList = new DocumentHitList((Session) session, searchResult, null, 0);
			} catch (SearchServiceException e) {
				throw new SEDNABlueLineException (e);
			}
		}

		// An empty or absent search result leaves the direct references unchanged.
		if(documentHitList != null && documentHitList.getTotalHitCount() != 0) {
			// In case we have new documents from the search in subnodes, we add them to the result, removing double entries
			
			if(referencedObjects.length == 0) {
				return documentHitList.getInformationObjects();
				
			} else {
				
				// Entries are deduplicated by unique key, and search hits overwrite direct hits
				// with the same key. The merged result has no defined order.
				HashMap<String, IInformationObject> results = new HashMap<>();
				
				for(IInformationObject io : referencedObjects) {
					results.put(io.getDocumentID().getUniqueKey(), io);
				}
				for(IInformationObject io : documentHitList.getInformationObjects()) {
					results.put(io.getDocumentID().getUniqueKey(), io);
				}
				
				IInformationObject[] rc = new IInformationObject[results.size()];
				results.values().toArray(rc);
				return rc;
			}
		}

		return referencedObjects;
	}
	
	
	/**
	 * Gets the relationships referenced by the given document, without process links.
	 */
	@Override	
	public ILink[] getReferencedRelationships(ISession session, IDocument document, boolean includeDocumentsInNodes) {
		// Process links are never included in this variant.
		return getReferencedRelationships(session, document, includeDocumentsInNodes, false);
	}
	
	@Override	
	public ILink[] getReferencedRelationships(ISession session, IDocument document, boolean includeDocumentsInNodes, boolean versionIndependent) {
		return getReferencedRelationships(session, (IInformationObject) document, includeDocumentsInNodes, versionIndependent, false);
	}

  //**************************************************************************************************************************************************
  @SuppressWarnings({ "deprecation", "unused" })
  @Override
  public ILink[] getReferencedRelationships(ISession session, IInformationObject informationObject, boolean includeObjectsInNodes, boolean versionIndependent, boolean includeProcessLinks)
  {
    SednaUtil.checkSession(session);
    SednaUtil.checkParameterNotNull(informationObject, "informationObject");
    
    // The session must be this package's Session, or the cast throws ClassCastException.
    SEDNASession sednaSession = ((Session)session).getSednaSession();
    String id = informationObject.getDocumentID() != null ? informationObject.getDocumentID().getID() : null;

    // An empty ID returns an empty array without querying the relationship service.
    if(isEmptyID(id))
      return new ILink[0];
    VersionedInformationObjectReference vior = createReferenceForInformationObject(session, id, versionIndependent);
    Set<Relationship> rs;
    try
    {
      // Null filters ask for all relationships starting at this source.
      rs = sednaSession.getRelationshipService().findRelationshipsBySourceAndTargets(vior, null, null, null);
    }
    catch(RelationshipServiceException e)
    {
      log.error("findRelationshipsBySource has failed", e);
      throw new SEDNABlueLineException(e);
    }
    List<ILink> links = new ArrayList<ILink>();
    for(Relationship r : rs)
    {
      RelationshipTargetElement te = r.getTargetElement();
      Subnode subnode = r.getSourceSubnode();
      // Only internal targets reach this branch. Without includeObjectsInNodes, only relationships
      // attached to the object itself (no source subnode) are kept. Process links are dropped
      // unless includeProcessLinks is set.
      if(r.getTargetReferenceType() == TargetReferenceType.INTERNAL && (includeObjectsInNodes || subnode == null) && (includeProcessLinks || !isProcessRelationship(session, r)))
      {
        SchemaMetaType mt = te.getSchemaMetaType();
        String identifier = getSchemaMetaTypeIdentifier(mt);
        // Target meta types without an identifier are skipped and only logged at debug level.
        if(identifier != null)
        {
          VersionedInformationObjectReference targetVior = te.getSchemaObjectReference();
          String crid = targetVior.getContentRepositoryId();
          // The content repository ID is mapped to the external database ID the session knows. The
          // error below reports the repository ID.
          String dbid = Database.getExternalDatabaseId(crid);
          IDatabase database = session.getDatabase(dbid);
          // An unresolvable target database aborts the whole call rather than skipping this one
          // link.
          if(database == null)
            throw new SEDNABlueLineException(String.format("Database for id %s is not existing", crid));
          DocumentID docid = new DocumentID(targetVior.getInformationObjectId(), database.getDatabaseName(), targetVior.getDate(), targetVior.getVersionNumber(), identifier);
          String sourceDocID;
          // For version-independent lookups, the source ID is rebuilt from the relationship's own
          // source reference, since it may name a different version than the one passed in. Any
          // RuntimeException, such as an unknown source database, falls back to the caller's ID.
          if(versionIndependent)
          {
            try
            {
              RelationshipElement se = r.getSourceElement();
              VersionedInformationObjectReference sourceVior = se.getSchemaObjectReference();
              SchemaMetaType smt = se.getSchemaMetaType();
              String sidentifier = getSchemaMetaTypeIdentifier(smt);
              String scrid = sourceVior.getContentRepositoryId();
              String sdbid = Database.getExternalDatabaseId(scrid);
              IDatabase sdatabase = session.getDatabase(sdbid);
              DocumentID sdocid = new DocumentID(sourceVior.getInformationObjectId(), sdatabase.getDatabaseName(), sourceVior.getDate(), sourceVior.getVersionNumber(), sidentifier);
              sourceDocID = sdocid.getID();
            }
            catch(RuntimeException e)
            {
              sourceDocID = id;
            }
          }
          else
            sourceDocID = id;
          String sourceNode;
          if(r.getSourceSubnode() != null && r.getSourceSubnode().getInformationObjectReference() != null)
            sourceNode = r.getSourceSubnode().getInformationObjectReference().getInformationObjectId();
          else
            sourceNode = null;
          String targetNode;
          if(r.getTargetSubnode() != null && r.getTargetSubnode().getInformationObjectReference() != null)
            targetNode = r.getTargetSubnode().getInformationObjectReference().getInformationObjectId();
          else
            targetNode = null;
          SimpleRelationship sr = new SimpleRelationship(session, r.getSednaId(), sourceDocID, sourceNode, docid.getID(), targetNode, r, false, null);
          links.add(sr);
        }
        else
          log.debug("Target of type " + mt.name() + " ignored in getReferencedRelationships");
      }
      else if((r.getTargetReferenceType() == TargetReferenceType.EXTERNAL || r.getTargetReferenceType() == TargetReferenceType.NONE) && (includeObjectsInNodes || subnode == null) && (includeProcessLinks || !isProcessRelationship(session, r)))
      {
        // External targets and targets with no reference have no target document ID, so the link
        // is built with a null target ID.
        String sourceDocID;
        if(versionIndependent)
        {
          try
          {
            RelationshipElement se = r.getSourceElement();
            VersionedInformationObjectReference sourceVior = se.getSchemaObjectReference();
            SchemaMetaType smt = se.getSchemaMetaType();
            String sidentifier = getSchemaMetaTypeIdentifier(smt);
            String scrid = sourceVior.getContentRepositoryId();
            String sdbid = Database.getExternalDatabaseId(scrid);
            IDatabase sdatabase = session.getDatabase(sdbid);
            DocumentID sdocid = new DocumentID(sourceVior.getInformationObjectId(), sdatabase.getDatabaseName(), sourceVior.getDate(), sourceVior.getVersionNumber(), sidentifier);
            sourceDocID = sdocid.getID();
          }
          catch(RuntimeException e)
          {
            sourceDocID = id;
          }
        }
        else
          sourceDocID = id;
        String sourceNode;
        if(r.getSourceSubnode() != null && r.getSourceSubnode().getInformationObjectReference() != null)
          sourceNode = r.getSourceSubnode().getInformationObjectReference().getInformationObjectId();
        else
          sourceNode = null;
        String targetNode;
        if(r.getTargetSubnode() != null && r.getTargetSubnode().getInformationObjectReference() != null)
          targetNode = r.getTargetSubnode().getInformationObjectReference().getInformationObjectId();
        else
          targetNode = null;
        SimpleRelationship sr = new SimpleRelationship(session, r.getSednaId(), sourceDocID, sourceNode, null, targetNode, r, false, null);
        links.add(sr);
      }
    }
    ILink[] rc = new ILink[links.size()];
    links.toArray(rc);
    return rc;
  }

  //**************************************************************************************************************************************************
  @Override
  public IDocument[] getReferencingDocuments(ISession session, IDocument document)
  {
    return getReferencingDocuments(session, document, false);
  }

  //**************************************************************************************************************************************************
  private IDocument[] convertInformationObjectsToDocuments(IInformationObject[] ios)
  {
    ArrayList<IDocument> docs = new ArrayList<IDocument>();
    // Anything that is not an IDocument is dropped.
    for(IInformationObject io : ios)
      if(io instanceof IDocument)
        docs.add((IDocument)io);

    IDocument[] rc = new IDocument[docs.size()];
    if(!docs.isEmpty())
      docs.toArray(rc);
    return rc;
  }

  //**************************************************************************************************************************************************
  @Override
  public IDocument[] getReferencingDocuments(ISession session, IDocument document, boolean versionIndependent)
  {
    // Uses the exact version, retention state 1 and no root-task restriction, then keeps only
    // IDocument results.
    IInformationObject[] ios = getReferencingInformationObjects(session, document, versionIndependent, VersionIdentifier.EXACT_VERSION, 1, false);
    return convertInformationObjectsToDocuments(ios);
  }

  //**************************************************************************************************************************************************
  public IInformationObject[] getReferencingInformationObjects(ISession session, IInformationObject informationObject, boolean versionIndependent, VersionIdentifier versionIdentifier,
                                                               int retentionState, boolean rootTaskOnly, IDatabase... databases)
  {
    SednaUtil.checkSession(session);
    SednaUtil.checkParameterNotNull(informationObject, "informationObject");
    
    String id = informationObject.getDocumentID() != null ? informationObject.getDocumentID().getID() : null;
    ILink[] links = getReferencingRelationships(session, id, versionIndependent, databases);
    // The set removes repeated source IDs when one source holds several links to this object.
    // Result order therefore follows set iteration, not link order.
    Set<String> docidSet = new HashSet<String>();
    for(ILink link : links)
      docidSet.add(link.getSourceDocumentId());
    ArrayList<String> docids = new ArrayList<String>(docidSet);
    IDocumentHitList htl = getInformationObjectsByIDs(session, docids, versionIdentifier, retentionState, rootTaskOnly);
    List<IInformationObject> vector = new ArrayList<>();
    // The hit list must be a DocumentHitList, or this cast throws ClassCastException.
    Map<String, IInformationObject> docs = ((DocumentHitList)htl).getInformationObjectMap();
    // IDs the hit list cannot resolve are logged and skipped, so the result may be shorter than
    // the ID list.
    for(String docid : docids)
    {
      final IInformationObject doc = docs.get(docid);
      if(doc != null)
        vector.add(doc);
      else 
        log.info("Information object for ID "+docid+" was not found in getReferencingDocuments");
    }
    IInformationObject[] rc = new IInformationObject[vector.size()];
    vector.toArray(rc);
    return rc;
  }

  //**************************************************************************************************************************************************
  public static String getSchemaMetaTypeIdentifier(SchemaMetaType mt)
  {
    return SimpleRelationship.getSchemaMetaTypeIdentifier(mt);
  }

  //**************************************************************************************************************************************************
  @Override
  public ILink[] getReferencingRelationships(ISession session, IDocument document)
  {
    // The single null element is treated like "no databases given" by the five-argument overload.
    // This call searches version-independently.
    IDatabase database = null; // Warning database not set
    String id = document.getDocumentID() != null ? document.getDocumentID().getID() : null;
    return getReferencingRelationships(session, id, new IDatabase[] { database });
  }

  //**************************************************************************************************************************************************
  @Override
  public ILink[] getReferencingRelationships(ISession session, String docID, IDatabase... databases)
  {
    // Defaults to a version-independent search.
    return getReferencingRelationships(session, docID, true, databases);
  }

  //**************************************************************************************************************************************************
  @SuppressWarnings({ "deprecation", "unused" })
  private ILink[] getReferencingRelationshipsWithDBFilter(ISession session, boolean versionIndependent, DocumentID id, IDatabase[] databases)
  {
    // With a null databases array, the result is an empty array. A null element throws here, while
    // the newer service path at line 362 just skips nulls.
    ILink[] rc = new ILink[0];
    if(databases != null)
    {
      for(int i = 0; i < databases.length; i++)
        if(databases[i] == null)
          throw new SEDNABlueLineException("Invalid value null for databases[" + i + "]");
      String statement;
      // The version-independent statement omits the version condition and matches every version of
      // the target.
      if(versionIndependent)
        statement = "TARGETREFTYPE = 'INTERNAL' AND TARGETID = '" + id.getUniqueKey() + "'";
      else
        statement = "TARGETREFTYPE = 'INTERNAL' AND TARGETID = '" + id.getUniqueKey() + "' AND TARGETVERSIONNO = '" + id.getVersionNumber() + "'";
      // With several databases, results are concatenated in array order with no removal of
      // duplicates.
      if(databases.length == 1)
        rc = searchLinks(session, databases[0].getDatabaseID(), statement, 60);
      else
      {
        List<ILink> links = new ArrayList<ILink>();
        for(int i = 0; i < databases.length; i++)
        {
          ILink[] linkArray = searchLinks(session, databases[i].getDatabaseID(), statement, 60);
          if(linkArray.length > 0)
            for(ILink link : linkArray)
              links.add(link);
        }
        rc = new ILink[links.size()];
        if(!links.isEmpty())
          links.toArray(rc);
      }
    }
    return rc;
  }

  //**************************************************************************************************************************************************
  @Override
  public ILink[] getReferencingRelationships(ISession session, String docID, boolean versionIndependent, IDatabase... databases)
  {
    // Defaults to not appending folder names of source subnodes.
    return getReferencingRelationships(session, docID, versionIndependent, false, databases);
  }
  
  //**************************************************************************************************************************************************
  private boolean isSearchableDatabase(ISession session, IDatabase db)
  {
    // Either of the two rights allows searching the database.
    if(getSecurityManager().hasRight(session, db, 4L))
      return true;

    return getSecurityManager().hasRight(session, db, 1L);
  }

  //**************************************************************************************************************************************************
  @Override
  public ILink[] getReferencingRelationships(ISession session, String docID, boolean versionIndependent, boolean showFolderNodeNames, IDatabase... databases)
  {
    SednaUtil.checkSession(session);
    if(isEmptyID(docID))
      return new ILink[0];
    SEDNASession sednaSession = ((Session)session).getSednaSession();
    DocumentID id = new DocumentID(docID);
    // A legacy ID is resolved to its document to obtain a current DocumentID. If no document is
    // found, the result is an empty array. The later reference and conversion still use the docID
    // string as passed.
    if(id.isLegacyId())
    {
      log.warn("getReferencingRelationships was invoked with the non-CSB-DocID \"" + docID + "\"");
      IDocument doc = getDocument4ID(docID, session);
      if(doc == null)
        return new ILink[0];
      id = (DocumentID) doc.getDocumentID();
    }
    InformationObjectType informationObjectType = getInformationObjectTypeFromDocumentID(docID);
    // Process instances are always searched version-independently, whatever the caller passed.
    if(InformationObjectType.PROCESS_INSTANCE == informationObjectType)
      versionIndependent = true;
    VersionedInformationObjectReference vior = createReferenceForInformationObject(session, docID, versionIndependent);
    ModifiableRelaSearchByTargetsTerms relaSearchByTargetTearms = sednaSession.getRelationshipFactory().createRelaSearchByTargetsTerms();
    relaSearchByTargetTearms.setAppendSourceSubNodeFolderName(showFolderNodeNames);
    Set<Relationship> rs = null;
    try
    {
      // A null array, an empty array or an array holding one null all count as "no databases
      // given". Only on servers older than 3.3 is this replaced by a computed candidate list. From
      // 3.3 on, the source repository set below stays empty.
      if(databases == null || databases.length == 0 || databases.length == 1 && databases[0] == null)
      {
        if(session.compareServerVersionTo(3, 3, 0) < 0)
        {
          List<IDatabase> possibleDatabases = new ArrayList<>();
          boolean possibleDatabasesFetched = false;
          // On 3.2.x servers, candidates are the databases that reference the target's database,
          // filtered by search right. If that database name cannot be resolved, all databases of
          // the session with search right are used instead.
          if(session.compareServerVersionTo(3, 2, 0) >= 0)
          {
            final IDatabase db = session.getDatabaseByName(id.getDatabaseName());
            if(db != null)
            {
              String[] dbids = db.getReferencingDatabaseIDs();
              for(String dbid : dbids)
              {
                IDatabase referencingDB = session.getDatabase(dbid);
                if(referencingDB != null && isSearchableDatabase(session, referencingDB))
                  possibleDatabases.add(referencingDB);
              }
              possibleDatabasesFetched = true;
            }
          }
          if(!possibleDatabasesFetched)
            for(IDatabase db : session.getDatabases())
              if(isSearchableDatabase(session, db))
                possibleDatabases.add(db);
  
          databases = new IDatabase[possibleDatabases.size()];
          databases = possibleDatabases.toArray(databases);
        }
      }
      // Internal IDs of the given databases, skipping null entries.
      Set<String> sourceContentRepositories = new HashSet<>();
      if(databases != null)
        for(IDatabase db : databases)
          if(db != null)
            sourceContentRepositories.add(db.getInternalID());
      // Dispatch by server version. Servers before 2.4 use the query-based per-database search.
      // Servers from 2.4 up to 3.0 call the service without search terms. Servers from 3.0 on pass
      // the terms, so showFolderNodeNames only takes effect there.
      if(session.compareServerVersionTo(2, 4, 0) < 0)
        return getReferencingRelationshipsWithDBFilter(session, versionIndependent, id, databases);
      else if(session.compareServerVersionTo(3, 0, 0) < 0)
      {
        rs = sednaSession.getRelationshipService().findRelationshipsByTargets(SERCollectionUtils.<VersionedInformationObjectReference> inlineSet(vior), sourceContentRepositories, null);
      }
      else if(session.compareServerVersionTo(3, 0, 0) >= 0)
      {
        // The sets are passed as fresh HashSet copies.
        rs = sednaSession.getRelationshipService().findRelationshipsByTargets(new HashSet<VersionedInformationObjectReference>(Arrays.asList(vior)), new HashSet<String>(sourceContentRepositories),
                                                                              relaSearchByTargetTearms);
      }
      else
        rs = sednaSession.getRelationshipService().findRelationshipsByTargets(SERCollectionUtils.<VersionedInformationObjectReference> inlineSet(vior), null, null);
      // When a specific version is requested, only relationships whose target reference carries a
      // version number survive. If the requested ID has no version number, every versioned
      // relationship is kept. Relationships whose target has no version number are dropped either
      // way.
      if(!versionIndependent)
      {
        List<Relationship> relationships = new ArrayList<>();
        for(Relationship relationship : rs)
          if(relationship.getTargetElement() != null && relationship.getTargetElement().getSchemaObjectReference() != null
             && relationship.getTargetElement().getSchemaObjectReference().getVersionNumber() != null)
            if(id.getVersionNumber() == null || id.getVersionNumber().equals(relationship.getTargetElement().getSchemaObjectReference().getVersionNumber()))
              relationships.add(relationship);
        rs = new HashSet<>(relationships);
      }
    }
    catch(RelationshipServiceException e)
    {
      log.error("findRelationshipsByTargets has failed", e);
      throw new SEDNABlueLineException(e);
    }
    // The docID string as passed, not the resolved legacy ID, is the fallback target ID for each
    // link.
    List<ILink> links = convertRelationshipsToLinks(session, rs, versionIndependent, docID, null);
    ILink[] rc = new ILink[links.size()];
    links.toArray(rc);
    return rc;
  }

  //**************************************************************************************************************************************************
  public static List<ILink> convertRelationshipsToLinks(ISession session, Set<Relationship> rs, boolean versionIndependent, final String docID, List<IInformationObject> informationObjects)
  {
    ArrayList<ILink> links = new ArrayList<>();
    for(Relationship r : rs)
    {
      RelationshipElement se = r.getSourceElement();
      SchemaMetaType mt = se.getSchemaMetaType();
      String identifier = getSchemaMetaTypeIdentifier(mt);
      if(identifier != null)
      {
        VersionedInformationObjectReference sourceVior = se.getSchemaObjectReference();
        String crid = sourceVior.getContentRepositoryId();
        String dbid = Database.getExternalDatabaseId(crid);
        IDatabase database = session.getDatabase(dbid);
        // Unlike the target side below, a missing source database throws instead of falling back.
        if(database == null)
          throw new SEDNABlueLineException(String.format("Database for id %s is not existing", crid));
        DocumentID docid = new DocumentID(sourceVior.getInformationObjectId(), database.getDatabaseName(), sourceVior.getDate(), sourceVior.getVersionNumber(), identifier);
        String targetDocID;
        // The target ID is taken from the relationship when the lookup is version-independent or
        // no docID was given. If that fails, docID is used, which may itself be null.
        if(versionIndependent || docID == null)
        {
          try
          {
            VersionedInformationObjectReference targetVior = r.getTargetElement().getSchemaObjectReference();
            String tcrid = targetVior.getContentRepositoryId();
            String tdbid = Database.getExternalDatabaseId(tcrid);
            IDatabase tdatabase = session.getDatabase(tdbid);
            SchemaMetaType tmt = r.getTargetElement().getSchemaMetaType();
            String tidentifier = getSchemaMetaTypeIdentifier(tmt);
            DocumentID tdocid = new DocumentID(targetVior.getInformationObjectId(), tdatabase.getDatabaseName(), targetVior.getDate(), targetVior.getVersionNumber(), tidentifier);
            targetDocID = tdocid.getID();
          }
          catch(RuntimeException e)
          {
            targetDocID = docID;
          }
        }
        else
          targetDocID = docID;
        String sourceNode;
        if(r.getSourceSubnode() != null && r.getSourceSubnode().getInformationObjectReference() != null)
          sourceNode = r.getSourceSubnode().getInformationObjectReference().getInformationObjectId();
        else
          sourceNode = null;
        String targetNode;
        if(r.getTargetSubnode() != null && r.getTargetSubnode().getInformationObjectReference() != null)
          targetNode = r.getTargetSubnode().getInformationObjectReference().getInformationObjectId();
        else
          targetNode = null;
        SimpleRelationship sr = new SimpleRelationship(session, r.getSednaId(), docid.getID(), sourceNode, targetDocID, targetNode, r, false, informationObjects);
        links.add(sr);
      }
      else
        log.debug("Target of type " + mt.name() + " ignored in getReferencedDocuments");
    }

    return links;
  }

  //**************************************************************************************************************************************************
  @SuppressWarnings("deprecation")
  @Override
  public void removeRelationship(ISession session, ILink link)
  {
    // The link must be a SimpleRelationship, or the cast at line 467 throws ClassCastException.
    SEDNASession sednaSession = ((Session)session).getSednaSession();
    
    try
    {
      sednaSession.getRelationshipService().deleteRelationships(((SimpleRelationship)link).getRelationship());
    }
    catch(RelationshipServiceException e)
    {
      // FIXME: need a suitable error message 
      throw new SEDNABlueLineException(e);
    }
  }

  //**************************************************************************************************************************************************
  @SuppressWarnings("deprecation")
  @Override
  public void updateMutability(ISession session, IDocument document, int mutability)
  {
    // TODO useless parameter 'session'
    
    LifecycleState ls;
    // Records, external documents and dirty documents are rejected in that order, before the
    // mutability value is checked.
    if(document instanceof Record)
      throw new SEDNABlueLineException("updateMutability must not be called for records.");
    else if(document.isExternal())
      throw new SEDNABlueLineException("updateMutability must not be called for external documents.");
    else if(document.isDirty())
      throw new SEDNABlueLineException("updateMutability must not be called for dirty documents.", 3, 10001, 0);
    // Maps the numeric mutability onto a lifecycle state, for example 2 becomes FROZEN_CONTENT.
    // Values outside 0 to 5 throw.
    switch(mutability)
    {
      case 0:
        ls = LifecycleState.RECONSTRUCTABLE;
        break;
      case 1:
        ls = LifecycleState.FROZEN;
        break;
      case 2:
        ls = LifecycleState.FROZEN_CONTENT;
        break;
      case 3:
        ls = LifecycleState.VERSIONABLE;
        break;
      case 4:
        ls = LifecycleState.EXTENDABLE;
        break;
      case 5:
        ls = LifecycleState.CHANGEABLE;
        break;
      default:
        throw new SEDNABlueLineException("Invalid mutability state: " + mutability); // index out of range
    }

    // When the document is already persistent, change the state on the document itself.
    if(((Document) document).getSednaObject().getSednaId() != null)
      try
      {
        ((Document) document).changeLifeCycleState(ls);
      }
      catch(SEDNABlueLineException e)
      {
        // A SEDNABlueLineException is logged and rethrown unchanged.
        log.error("changeLifecycleState has failed", e);
        throw e;
      }
    else
      try
      {
        ((Document) document).getSEDNADocument().changeLifeCycleState(ls);
      }
      catch(ServiceException | InvalidSessionException e)
      {
        // Service and session exceptions are logged and wrapped in a SEDNABlueLineException.
        log.error("changeLifecycleState has failed", e);
        throw new SEDNABlueLineException(e);
      }
  }

  //**************************************************************************************************************************************************
  @Override
  public SchemaMetaType getSchemaMetaType(String id)
  {
    // The first matching type wins. A folder ID maps to RECORD, and an ID of no listed type
    // throws.
    if(InformationObjectType.isOfType(id, InformationObjectType.DOCUMENT))
      return SchemaMetaType.DOCUMENT;

    else if(InformationObjectType.isOfType(id, InformationObjectType.FOLDER))
      return SchemaMetaType.RECORD;

    else if(InformationObjectType.isOfType(id, InformationObjectType.FAVORITE))
      return SchemaMetaType.FAVORITE;

    else if(InformationObjectType.isOfType(id, InformationObjectType.DIRECTORY))
      return SchemaMetaType.DIRECTORY;

    else if(InformationObjectType.isOfType(id, InformationObjectType.PROCESS_INSTANCE))
      return SchemaMetaType.PROCESS;

    else if(InformationObjectType.isOfType(id, InformationObjectType.TASK))
      return SchemaMetaType.TASK;
    
    else if(InformationObjectType.isOfType(id, InformationObjectType.REPORTING_QUERY_RESULT))
      return SchemaMetaType.REPORTING;
    
    else
      throw new SEDNABlueLineException("Wrong meta data type");
  }

  /**
   * The link is created with only the two IDs set and is committed at once.
   */
  public void linkInformationObjects(ISession certificate, String id1, String id2) {
    final ILink link = createLink(certificate, id1, null, null, null, id2);
    link.commit();
  }

  public String getServerType() {
    return "CSB";
  }

  @Override
  public boolean isTransactionStarted(ISession certificate) {
    return ((Session) certificate).isTransactionStarted();
  }

  @Override
  public void beginTransaction(ISession session) {
    ((Session) session).beginTransaction();
  }

  public void beginTransaction(ISession session, int tranTimeout) {
    ((Session) session).beginTransaction(tranTimeout);
  }

  @Override
  public void commitTransaction(ISession session) {
    ((Session) session).commitTransaction();

  }

  @Override
  public void rollbackTransaction(ISession session) {
    ((Session) session).rollbackTransaction();
  }

  /**
   * Get all users of this repository.
   * 
   * @param session
   * @param bIncludeInactives
   *          Determines whether or not terminated (retired entries) are included in the result list
   * @return An array of any users of this repository.
   */
  public IUser[] getUsers(ISession session, boolean bIncludeInactives) {
    // The cache takes the opposite flag: passing true there leaves out inactive users, so the
    // caller's bIncludeInactives is negated.
    final List<IUser> users = ((Session) session).getOrgaCache().getUsers(!bIncludeInactives);
    final IUser[] rc = new IUser[users.size()];
    return users.toArray(rc);
  }

  /**
   * Get all users with a regex filter of this repository.
   * 
   *
   * @param includeRemovedUsers flag determines whether or not terminated (retired entries) are included in the result
   *          list
   * @param regexName regular expression used to filter for names
   * @return an unmodifiable list of any users of this repository fulfilling regexName
   */
  public List<IUser> getFilteredUsersByName(ISession session, boolean includeRemovedUsers, final String regexName) {
    IUser[] userArray = getUsers(session, includeRemovedUsers);
    List<IUser> users = new ArrayList<IUser>();

    // An invalid expression throws PatternSyntaxException, and a null one fails as well. matches()
    // needs the whole name to match, so "adm" does not match "admin" but "adm.*" does.
    Pattern p = Pattern.compile(regexName);

    for (int i = 0; i < userArray.length; i++) {
      if (p.matcher(userArray[i].getName()).matches()) {
        users.add(userArray[i]);
      }
    }
    // Callers get a read-only view; adding or removing entries throws
    // UnsupportedOperationException.
    return Collections.unmodifiableList(users);
  }

  /**
   * Get a List of all Groups that match to the regular expression of this repository
   * 
   * @param regexName
   *          the regular expression to filter the results
   * @return Returns all groups which match with regexName
   */
  public List<IGroup> getFilteredGroupsByName(ISession session, final String regexName) {
    IGroup[] groupArray = getGroups(session);
    List<IGroup> groups = new ArrayList<IGroup>();

    // Same matching rules as for users: the expression must match the whole group name.
    Pattern p = Pattern.compile(regexName);

    for (int i = 0; i < groupArray.length; i++) {
      if (p.matcher(groupArray[i].getName()).matches()) {
        groups.add(groupArray[i]);
      }
    }
    return Collections.unmodifiableList(groups);
  }

  /**
   * Get the users of this repository, without terminated (retired) entries
   * 
   * @return An array of the users of this repository.
   */
  @Override
  public IUser[] getUsers(ISession session) {
    // Delegates with false, so inactive users are left out.
    return getUsers(session, false);
  }

  /**
   * Get any roles of this repository.
   * 
   * @return Array of roles of this repository.
   */
  @Override
  public IRole[] getRoles(ISession session) {
    final List<IRole> roles = ((Session) session).getOrgaCache().getRoles(true);
    final IRole[] rc = new IRole[roles.size()];
    return roles.toArray(rc);
  }

  /**
   * Get any units of this repository.
   * 
   * @return Array of units of this repository.
   */
  @Override
  public IUnit[] getUnits(ISession session) {
    // getUnits and getGroups split the same cached list: IUnit instances go here and all others to
    // getGroups. Counting first lets the array be sized exactly while keeping the cache order.
    final List<IGroup> groups = ((Session) session).getOrgaCache().getGroups(true);
    int ctr = 0;
    for (IGroup group : groups) {
      if (group instanceof IUnit) {
        ctr++;
      }
    }
    final IUnit[] rc = new IUnit[ctr];
    int i = 0;
    for (IGroup group : groups) {
      if (group instanceof IUnit) {
        rc[i] = (IUnit) group;
        i++;
      }
    }
    return rc;
  }

  /**
   * Complement of getUnits: returns only the groups that are not IUnit instances.
   */
  @Override
  public IGroup[] getGroups(ISession session) {
    final List<IGroup> groups = ((Session) session).getOrgaCache().getGroups(true);
    int ctr = 0;
    for (IGroup group : groups) {
      if (!(group instanceof IUnit)) {
        ctr++;
      }
    }
    final IGroup[] rc = new IGroup[ctr];
    int i = 0;
    for (IGroup group : groups) {
      if (!(group instanceof IUnit)) {
        rc[i] = group;
        i++;
      }
    }
    return rc;
  }

  public IActiveXWindowDefinition[] getActiveXWindowDefinitions(ISession session) {
    return ((Session) session).getMetaDataService().getActiveXWindowDefinitions();
  }

  public IActiveXWindowDefinition getActiveXWindowDefinition(ISession session, String name) {
    return ((Session) session).getMetaDataService().getActiveXWindowDefinition(name);
  }

  public IDescriptorProfile getDescriptorProfile(ISession certificate, String schemaName) {
    return ((Session) certificate).getDescriptorProfile(schemaName);
  }

  public IDescriptorProfile[] getDescriptorProfiles(ISession certificate) {
    return ((Session) certificate).getDescriptorProfiles();
  }

  @Override
  public IMetaDataConnector getMetaDataConnector(ISession session) {
    // The only method that tolerates a foreign session; it returns null instead of failing on the
    // cast.
    if (!(session instanceof Session)) {
      return null;
    }
    return ((Session) session).getMetaDataConnector();
  }

  /**
   * This method returns all nodes of the server cluster
   */
  public String[] getAvailableServerNodes() {
    try {
      // The checked ServerException is rethrown unchecked as SEDNABlueLineException.
      List<String> nodes = sednaServerInstance.getAvailableCSBNodes();
      String[] rc = new String[nodes.size()];
      nodes.toArray(rc);
      return rc;
    } catch (ServerException se) {
      throw new SEDNABlueLineException(se);
    }
  }

  /**
   * @param session
   * @param name
   * @return result dialog with given name
   */
  public IResultDlg getResultDlgByName(ISession session, String name) {
    return ((Session) session).getMetaDataService().getResultDialogByName(name);
  }

  /**
   * @param session
   * @return result dialogs
   */
  public IResultDlg[] getResultDlgs(ISession session) {
    return ((Session) session).getMetaDataService().getResultDialogs();
  }

  /**
   * @param session
   * @return workflow result dialogs
   */
  public IWFResultDlg[] getWFResultDlgs(ISession session) {
    return ((Session) session).getMetaDataService().getWFResultDlgs();
  }

  /**
   * @param session
   * @param name of workflow result dialog
   * @return workflow result dialog with given name
   */
  public IWFResultDlg getWFResultDlgByName(ISession session, String name) {
    return ((Session) session).getMetaDataService().getWFResultDlgByName(name);
  }

  public String getServicePrincipalName() {
    return CSBWrapper.getServicePrincipalName(sednaServerInstance, csbProperties);
  }

  public IDocumentHitList getReferencedEntities(ISession session, IDocument doc, String subnodeCrId,
      String subnodeId, Date subnodeInstanceDate) {
    // Defaults: current version, retentionState 3 (deleted and non-deleted objects), no root task
    // filter.
    return getReferencedEntities(session, doc, subnodeCrId, subnodeId, subnodeInstanceDate,
        VersionIdentifier.CURRENT_VERSION, 3, false);
  }

  public IDocumentHitList getReferencedEntities(ISession session, IDocument doc, String subnodeCrId, String subnodeId,
      Date subnodeInstanceDate, VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly) {
    checkDocumentNotNull(doc);
    // The subnode is given by three values that must be all set or all null; a mix such as an ID
    // without a date is rejected below with "subnode incompletely referenced".
    final boolean subnodeCompletelyReferenced = subnodeCrId != null && subnodeId != null && subnodeInstanceDate != null;
    final boolean subnodeNotReferenced = subnodeCrId == null && subnodeId == null && subnodeInstanceDate == null;
    if (subnodeCompletelyReferenced || subnodeNotReferenced) {
      if (doc instanceof Document || doc instanceof Record) {
        VersionedInformationObjectReference targetRef = null;
        Session sessionImpl = (Session) session;
        // An empty ID returns an empty hit list without contacting the search service.
        if (isEmptyID(doc.getID())) {
          // In case there is no referenced object passed, return an empty result
          return new DocumentHitList(sessionImpl, new IInformationObject[] {});
        }
        try {
          // Branch order matters: Record and DirectoryObject are tested before Document, so an
          // object matching several of these types takes the earliest branch.
          if (doc instanceof Record) {
            final CompoundEntity compoundEntity = ((Record) doc).getSednaCompoundEntity();
            String crid = compoundEntity.getContentRepositoryId();
            String sid = compoundEntity.getSednaId();
            // The target reference uses the compound entity's first version, not the document's
            // current one.
            String ciVersionId = compoundEntity.getFirstVersion().getVersionNumber();
            Date ciInstanceDate = compoundEntity.getFirstVersion().getInstanceDate();
            targetRef = sessionImpl.getSednaSession().getRelationshipFactory()
                .createVersionedReference(crid, sid, ciVersionId, ciInstanceDate);
          } else if (doc instanceof DirectoryObject) {
            final CompoundEntity compoundEntity = ((DirectoryObject) doc).getSednaCompoundEntity();
            String crid = compoundEntity.getContentRepositoryId();
            String sid = compoundEntity.getSednaId();
            String ciVersionId = compoundEntity.getFirstVersion().getVersionNumber();
            Date ciInstanceDate = compoundEntity.getFirstVersion().getInstanceDate();
            targetRef = sessionImpl.getSednaSession().getRelationshipFactory()
                .createVersionedReference(crid, sid, ciVersionId, ciInstanceDate);
          } else if (doc instanceof Document) {
            final DocumentVersion ciVersion = ((Document) doc).getSednaObject();
            String crid = ciVersion.getContentRepositoryId();
            String sid = ciVersion.getSednaId();
            String stringDate = ciVersion.getVersionNumber();
            Date date = ciVersion.getInstanceDate();
            targetRef = sessionImpl.getSednaSession().getRelationshipFactory().createVersionedReference(crid, sid,
                stringDate, date);
          }
          // only create sub node reference if subnode ID is set
          InformationObjectReference srcRef;
          // Given the all-or-none check above, a null subnodeId means all three subnode values are
          // null.
          if (subnodeId == null) {
            srcRef = null;
          } else {
            srcRef = sessionImpl.getSednaSession().getRelationshipFactory().createReference(subnodeCrId, subnodeId,
                subnodeInstanceDate);
          }
          final RelationshipType relationshipType = null;
          final QueryTrashBehaviour queryTrashBehavior;
          // retentionState maps to trash handling: 2 searches only deleted objects, 3 searches
          // deleted and non-deleted objects, and any other value (including 0, 1 or negatives)
          // searches only non-deleted objects.
          if (retentionState == 2) {
            queryTrashBehavior = QueryTrashBehaviour.ONLY_DELETED_OBJECTS;
          } else if (retentionState == 3) {
            queryTrashBehavior = QueryTrashBehaviour.ANY_OBJECTS;
          } else {
            queryTrashBehavior = QueryTrashBehaviour.NON_DELETED_OBJECTS;
          }

          // the root task filter is only passed on to servers of version 3.0 or higher
          final boolean rootTaskOnlyParamSupported = session.compareServerVersionTo(3, 0, 0) >= 0;
          final boolean rootTaskOnlyIfSupported = rootTaskOnlyParamSupported ? rootTaskOnly : false;
          // currentVersionOnly is true only when versionIdentifier equals CURRENT_VERSION.
          final SearchTerms searchTerms = createSearchTerms(sessionImpl.getSednaSession(),
              VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier), rootTaskOnlyIfSupported, null, null, null,
              queryTrashBehavior, session);
          final SearchResult<InformationObjectBase> esr = sessionImpl.getSednaSession().getSearchService()
              .searchByReference(targetRef, srcRef, searchTerms, relationshipType);
          // The hit list is built from esr before the server-side search is closed on the next
          // line.
          final DocumentHitList rc = new DocumentHitList(sessionImpl, esr, "", 0);
          closeSearchResultQuietly(sessionImpl, esr);
          return rc;
        } catch (NoPermissionException | SearchServiceException se) {
          throw new SEDNABlueLineException(se);
        }
      } else {
        throw new SEDNABlueLineException("Wrong parameter: document is invalid IDocument");
      }
    } else {
      throw new SEDNABlueLineException("Wrong parameters: subnode incompletely referenced");
    }
  }

  /**
   * Looks up entities referencing doc as source, across current versions and any trash state, with
   * no subnode, date or root task filter. Only SearchServiceException is wrapped here.
   */
  public IDocumentHitList getReferencedEntities(ISession session, IDocument doc) {
    checkDocumentNotNull(doc);
    if (doc instanceof Document || doc instanceof Record) {
      VersionedInformationObjectReference targetRef = null;
      Session sessionImpl = (Session) session;

      if (isEmptyID(doc.getID())) {
        // In case there is no referenced object passed, return an empty result
        return new DocumentHitList(sessionImpl, new IInformationObject[] {});
      }

      try {
        if (doc instanceof Record) {
          final CompoundEntity compoundEntity = ((Record) doc).getSednaCompoundEntity();
          String crid = compoundEntity.getContentRepositoryId();
          String sid = compoundEntity.getSednaId();
          String ciVersionId = compoundEntity.getFirstVersion().getVersionNumber();
          Date ciInstanceDate = compoundEntity.getFirstVersion().getInstanceDate();
          targetRef = sessionImpl.getSednaSession().getRelationshipFactory().createVersionedReference(crid, sid,
              ciVersionId, ciInstanceDate);
        } else if (doc instanceof Document) {
          final DocumentVersion ciVersion = ((Document) doc).getSednaObject();
          String crid = ciVersion.getContentRepositoryId();
          String sid = ciVersion.getSednaId();
          String stringDate = ciVersion.getVersionNumber();
          Date date = ciVersion.getInstanceDate();
          targetRef = sessionImpl.getSednaSession().getRelationshipFactory().createVersionedReference(crid, sid,
              stringDate, date);
        }

        // Searches current versions only, deleted and non-deleted objects, without date or root
        // task filter.
        SearchTerms searchTerms = createSearchTerms(sessionImpl.getSednaSession(), true, false, null, null, null,
            QueryTrashBehaviour.ANY_OBJECTS, session);
        final SearchResult<InformationObjectBase> esr = sessionImpl.getSednaSession().getSearchService()
            .searchBySourceReference(targetRef, searchTerms);
        closeSearchResultQuietly(sessionImpl, esr);
        return new DocumentHitList(sessionImpl, esr, "", 0);
      } catch (SearchServiceException se) {
        throw new SEDNABlueLineException(se);
      }
    } else {
      throw new SEDNABlueLineException("Wrong parameter: document is invalid IDocument");
    }
  }

  private void checkDocumentNotNull(IDocument doc) {
    if (doc == null) {
      throw new SEDNABlueLineException("Wrong parameter: document is null");
    }
  }

  /**
   * Does nothing for a null result or one without a search ID. A failure to close is only logged,
   * so callers can close a result without losing the value they are about to return.
   */
  public static void closeSearchResultQuietly(Session session, SearchResult<?> searchResult) {
    if (searchResult != null && searchResult.getSearchId() != null) {
      try {
        session.getSednaSession().getSearchService().closeSearchResult(searchResult.getSearchId());
      } catch (SearchServiceException e) {
        log.error("Error closing internal searchResult", e);
      }
    }
  }

  /**
   * Deleted objects are included only if the statement parses, names at least one table, and every
   * named database exists and grants right 4096L. An empty or missing table list, or any parse or
   * runtime failure, keeps NON_DELETED_OBJECTS.
   */
  private QueryTrashBehaviour prepareSearchAttributeValues(ISession certificate, String search) {
    // Called outside the try, so anything it throws is not turned into the NON_DELETED_OBJECTS
    // fallback.
    SednaUtil.checkSession(certificate);
    QueryTrashBehaviour qtb = QueryTrashBehaviour.NON_DELETED_OBJECTS;
    try {
      final StatementParser queryHandler = new StatementParser();
      queryHandler.getQueryStatement(this, certificate, search, null);
      String[] dbNames = queryHandler.getFromTables();
      if (dbNames != null && dbNames.length > 0) {
        boolean hasRights = true;
        for (String element : dbNames) {
          IDatabase db = certificate.getDatabaseByName(element);
          // The loop has no break, but one failing database is enough to keep hasRights false.
          if (db == null || !getSecurityManager().hasRight(certificate, db, 4096L)) {
            // If one database does not exist or lacks the right, deleted documents stay excluded
            hasRights = false;
          }
        }
        if (hasRights) {
          qtb = QueryTrashBehaviour.ANY_OBJECTS;
        }
      }
    } catch (RuntimeException | ParseException e) // in case StatementParser cannot parse the statement to get the
                                                  // table names
    {
      log.warn("Will not query for non deleted documents", e);
    }
    return qtb;
  }

  @Override
  public IResultSet searchAttributes(ISession certificate, String search, IQueryOptions queryOptions) {
    try {
      // queryOptions must also be a QueryOptions and an IInternalQueryOptions; any other
      // implementation fails on these casts.
      final QueryTrashBehaviour qtb = ((QueryOptions) queryOptions).getQueryTrashBehavior();
      Date startDate = queryOptions.getStartDate();
      Date endDate = queryOptions.getEndDate();
      boolean currentVersionOnly = VersionIdentifier.CURRENT_VERSION.equals(queryOptions.getVersionIdentifier());
      boolean rootTaskOnly = queryOptions.isRootTaskOnly();
      final Set<SchemaType> schemaTypes = null;
      String extendedWhere = ((IInternalQueryOptions) queryOptions).getExtendedWhere();
      int timeLimit = queryOptions.getTimeLimit();
      final ModifiableSearchTerms searchTerms = createSearchTerms(((Session) certificate).getSednaSession(),
          currentVersionOnly, rootTaskOnly, schemaTypes, startDate, endDate, qtb, queryOptions,
          queryOptions.getVersionIdentifier(), queryOptions.getSearchPeriodType(), certificate);
      // NEWEST_VERSION is applied after the terms are built; CURRENT_VERSION is already handled
      // through currentVersionOnly.
      searchTerms.setLatestVersionOnly(VersionIdentifier.NEWEST_VERSION.equals(queryOptions.getVersionIdentifier()));
      return new ResultSet(certificate,
          ((Session) certificate).getSednaSession().getSearchService().searchAttributes(search, searchTerms, timeLimit,
              null, extendedWhere));
    } catch (SearchServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  @Override
  public IResultSet searchAttributesInCompoundEntity(ISession session, String search, String compoundEntityId,
      String[] nodeIds, boolean exclude, IQueryOptions queryOptions) {
    try {
      final QueryTrashBehaviour qtb = ((QueryOptions) queryOptions).getQueryTrashBehavior();
      Date startDate = queryOptions.getStartDate();
      Date endDate = queryOptions.getEndDate();
      boolean currentVersionOnly = VersionIdentifier.CURRENT_VERSION.equals(queryOptions.getVersionIdentifier());
      boolean rootTaskOnly = queryOptions.isRootTaskOnly();
      final Set<SchemaType> schemaTypes = null;
      String extendedWhere = ((IInternalQueryOptions) queryOptions).getExtendedWhere();
      int timeLimit = queryOptions.getTimeLimit();
      final ModifiableSearchTerms searchTerms = createSearchTerms(((Session) session).getSednaSession(),
          currentVersionOnly, rootTaskOnly, schemaTypes, startDate, endDate, qtb, queryOptions,
          queryOptions.getVersionIdentifier(), queryOptions.getSearchPeriodType(), session);
      searchTerms.setLatestVersionOnly(VersionIdentifier.NEWEST_VERSION.equals(queryOptions.getVersionIdentifier()));
      // The compound entity ID is resolved after the search terms are built; an invalid ID throws
      // SEDNABlueLineException and no search is run.
      VersionedInformationObjectReference vior = getCompoundEntityReference(session, compoundEntityId);
      return new ResultSet(session,
          ((Session) session).getSednaSession().getSearchService().searchAttributesInCompoundEntity(search,
              searchTerms, timeLimit, null, extendedWhere, vior, nodeIds, exclude));
    } catch (SearchServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  private VersionedInformationObjectReference getCompoundEntityReference(ISession session, String compoundEntityId) {
    VersionedInformationObjectReference vior = null;
    try {
      DocumentID iod = new DocumentID(compoundEntityId);
      // Only a non-legacy ID with type identifier "R", "I" or "F" yields a reference. Every other
      // case, including an ID whose parsing throws, ends in SEDNABlueLineException carrying the
      // ID.
      if (iod.isLegacyId() || (!"R".equals(iod.getInformationObjectTypeIdentifier())
          && !"I".equals(iod.getInformationObjectTypeIdentifier()) && !"F".equals(iod.getInformationObjectTypeIdentifier()))) {
        // legacy ID or not a compound entity
      } else {
        vior = iod.getReference(session);
      }
    } catch (RuntimeException e) {
      // invalid data in compoundEntityId
      log.error("Invalid record ID: " + compoundEntityId, e);
    }
    if (vior == null) {
      throw new SEDNABlueLineException("Invalid record ID: " + compoundEntityId);
    }
    return vior;
  }

  public List<String> searchAttributeValues(ISession certificate, String searchStatement,
      boolean currentVersionsOnly, Date startDate, Date endDate, int timeLimit) {
    try {
      // Whether deleted objects are searched depends on the tables named in the statement and the
      // caller's rights on them.
      final QueryTrashBehaviour qtb = prepareSearchAttributeValues(certificate, searchStatement);
      final SearchTerms searchTerms = createSearchTerms(((Session) certificate).getSednaSession(),
          currentVersionsOnly, false, null, startDate, endDate, qtb, certificate);
      return ((Session) certificate).getSednaSession().getSearchService().searchAttributeValues(searchStatement,
          searchTerms, timeLimit);
    } catch (SearchServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  public List<String> searchAttributeValues(ISession certificate, String searchStatement, String extendedWhere,
      boolean currentVersionsOnly, Date startDate, Date endDate, int timeLimit) {
    try {
      final QueryTrashBehaviour qtb = prepareSearchAttributeValues(certificate, searchStatement);
      final SearchTerms searchTerms = createSearchTerms(((Session) certificate).getSednaSession(),
          currentVersionsOnly, false, null, startDate, endDate, qtb, certificate);
      return ((Session) certificate).getSednaSession().getSearchService().searchAttributeValues(searchStatement,
          searchTerms, null, extendedWhere, timeLimit);
    } catch (SearchServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  public List<String> searchAttributeValuesInCompoundEntity(ISession session, String searchStatement,
      String compoundEntityId, String[] nodes, boolean invertNodes, Date startDate, Date endDate,
      boolean currentVersionsOnly, int timeLimit, String extendedWhere) {

    // Servers below 3.2.0 are rejected before any reference lookup or search. This relies on
    // compareServerVersionTo returning exactly -1 for a lower version.
    if (session.compareServerVersionTo(3, 2, 0) == -1) {
      throw new SEDNABlueLineException("Method is available at DOXiS4 CSB 3.2 and higher");
    }

    final SEDNASession sednaSession = ((Session) session).getSednaSession();
    // Resolved outside the try; an invalid compoundEntityId surfaces as SEDNABlueLineException
    // from the lookup itself.
    final VersionedInformationObjectReference vior = getCompoundEntityReference(session, compoundEntityId);
    try {
      final ModifiableSearchTerms modifiableSearchTerms = sednaSession.getSearchFactory().createSearchTerms();
      modifiableSearchTerms.setCurrentVersionOnly(currentVersionsOnly);
      modifiableSearchTerms.setEndDate(endDate);
      modifiableSearchTerms.setStartDate(startDate);
      // Fixed to ANY_OBJECTS, so deleted and non-deleted objects are both searched here, with no
      // database-right check.
      modifiableSearchTerms.setQueryTrashBehaviour(QueryTrashBehaviour.ANY_OBJECTS);
      return sednaSession.getSearchService().searchAttributeValuesInCompoundEntity(searchStatement, vior, nodes,
          invertNodes, modifiableSearchTerms, timeLimit, null, extendedWhere);
    } catch (SearchServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

    @Override
    public IAuditTrailService getAuditTrailService(ISession session) {
        // Each call creates a new audit trail service bound to the given session.
        return new BlAuditTrailService(session);
    }

    public IDescriptorProfile getDescriptorProfileByName(ISession session, String name) {
        return ((Session)session).getDescriptorProfileByName(name);
    }


    public IFilingEnvironment getEvitaFilingEnvironmentByName(ISession session, String name) {
        // A session that is not a Session raises an exception before the metadata service is used.
        if (!(session instanceof Session))
            throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
        return ((Session)session).getMetaDataService().getEvitaFilingEnvironmentByName(name);
    }

    public IWFQueryClass getWFQueryClassByName(ISession session, String name) {
        return ((Session)session).getMetaDataService().getWFQueryClassByName(name);
    }

    /**
     * The user cache is on unless the metadata configuration for this server key disables it.
     */
    public boolean useUserCache() {
        return (!BLConfig.getMetaData(serverKey).isUserCacheDisabled());
    }

    public IClassificationScheme getClassificationScheme(ISession session, String id) {
        if (session instanceof Session == false)
            throw new SEDNABlueLineException(getInvalidParamMessage("session"));
        return ((Session)session).getMetaDataService().getClassificationScheme(id);
    }

    public IClassificationScheme getClassificationSchemeByName(ISession session, String name) {
        if (session instanceof Session == false)
            throw new SEDNABlueLineException(getInvalidParamMessage("session"));
        return ((Session)session).getMetaDataService().getClassificationSchemeByName(name);
    }

    public IClassificationScheme[] getClassificationSchemes(ISession session) {
        if (session instanceof Session == false)
            throw new SEDNABlueLineException(getInvalidParamMessage("session"));
        return ((Session)session).getMetaDataService().getClassificationSchemes();
    }

    public IClassificationSchemeNode getClassificationSchemeNode(ISession session, String id) {
        if (session instanceof Session == false)
            throw new SEDNABlueLineException(getInvalidParamMessage("session"));
        return ((Session)session).getMetaDataService().getClassificationSchemeNode(id);
    }

    private String getInvalidParamMessage(String paramMessage) {
        return "Invalid parameter: " + paramMessage;
    }

    public IDocumentTemplate getDocumentTemplateByName(ISession session, String name) {
        if (name == null)
            return null;
        // A template matches by simple name or by fully qualified name, and the first match in
        // list order wins. A null name returns null without loading templates.
        for (IDocumentTemplate dt : getDocumentTemplates(session))
            if (name.equals(dt.getName()) || name.equals(dt.getFullyQualifiedName()))
                return dt;
        return null;
    }

    
    public IDirectoryType[] getDirectoryTypes(ISession session) {
        // There is no type check here, so a session that is not a Session fails with a
        // ClassCastException.
        return ((Session)session).getMetaDataService().getDirectoryTypes();
    }

    @Override
    public IDirectoryType getDirectoryType(ISession session, String id) {
        return ((Session)session).getMetaDataService().getDirectoryType(id);
    }

    public IDirectoryType getDirectoryTypeByName(ISession session, String name) {
        return ((Session)session).getMetaDataService().getDirectoryTypeByName(name);
    }

    public IDirectoryType[] getFavoriteTypes(ISession session) {
        return ((Session)session).getMetaDataService().getFavoriteTypes();
    }

    @Override
    public IDirectoryType getFavoriteType(ISession session, String id) {
        return ((Session)session).getMetaDataService().getFavoriteType(id);
    }

    public IDirectoryType getFavoriteTypeByName(ISession session, String name) {
        return ((Session)session).getMetaDataService().getFavoriteTypeByName(name);
    }

    private SingleInstanceInformationObjectCache getSingleInstanceInformationObjectCache(ISession session) {
        return (SingleInstanceInformationObjectCache) ((Session)session).getSingleInstanceInformationObjectCache();
    }

    private IDirectoryObject[] getDirectories(ISession session, CompoundSchemaMetaType metaType) {
        SednaUtil.checkSession(session);

        try {
            Set<CompoundEntity> ces;

            // Favorites are looked up as the current user's own compound entities. All other types
            // use the newer-entities query with both filters left null.
            if (CompoundSchemaMetaType.FAVORITE.equals(metaType)) {
                ces = ((Session)session).getSednaSession().getRelationshipService().findMyCompoundEntities(metaType, null);
            } else {
                ces = ((Session)session).getSednaSession().getRelationshipService().findNewerCompoundEntities(metaType, null, null);
            }

            List<DirectoryObject> dos = new ArrayList<DirectoryObject>();

            // A null result set gives an empty array, and null entries are skipped.
            if (ces != null) {
                for (CompoundEntity ce : ces) {
                    if (ce != null) {
                        // Every entity goes through the session's single-instance cache, so
                        // repeated calls return the cached objects.
                        DirectoryObject dirObject = (DirectoryObject)getSingleInstanceInformationObjectCache(session).putSednaCompoundEntity(ce, metaType, false);
                        dos.add(dirObject);
                    }
                }
            }

            IDirectoryObject[] rc = new IDirectoryObject[dos.size()];
            dos.toArray(rc);
            return rc;
        } catch (RelationshipServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public IDirectoryObject[] getDirectories(ISession session) {
        return getDirectories(session, CompoundSchemaMetaType.DIRECTORY);
    }

    public IDirectoryObject[] getFavorites(ISession session) {
        return getDirectories(session, CompoundSchemaMetaType.FAVORITE);
    }

    /**
     * Synchronized so that two threads missing the same system name cannot both install a
     * collection. The second caller finds the first one's entry and returns it.
     */
    private synchronized MetaDataCollection createMetaDataCollection(ISession session) {
        // Collections are keyed by system name, so all sessions on the same system share one.
        MetaDataCollection rc = metaDataCollection.get(session.getSystem().getName());
        log.debug("Create new MetadataCollection if rc is null: " + (rc == null));
        if (rc == null) {
            rc = new MetaDataCollection();
            metaDataCollection.put(session.getSystem().getName(), rc);
        }
        return rc;
    }

    public MetaDataCollection getMetaDataCollection(ISession session, boolean create) {
        // Unsynchronized read first; a miss falls through to the synchronized re-check. With
        // create false, a missing entry yields null.
        MetaDataCollection md = metaDataCollection.get(session.getSystem().getName());
        if (md == null && create)
            md = createMetaDataCollection(session);
        return md;
    }

    public void resetMetaDataCollection(ISession session) {
        log.debug("Reset meta data collection.");

        // Removing and then recreating means a reset system always has a new collection
        // afterwards, never a missing one.
        metaDataCollection.remove(session.getSystem().getName());
        createMetaDataCollection(session);
    }

    public void clearMetaDataCollection(String systemName) {
        log.debug("Release meta data collection for system: " + systemName);
        // A null system name drops the collections of every system.
        if (systemName == null)
            metaDataCollection.clear();
        else
            metaDataCollection.remove(systemName);
    }

    public boolean useMetaDataCache() {
        return true;
    }

    @Override
    public ILink getLink(ISession session, String relationshipId, String contentRepositoryID) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(relationshipId, "relationshipId");
        SednaUtil.checkParameterNotNull(contentRepositoryID, "contentRepositoryID");

        // A repository ID whose trimmed length is exactly 4 is treated as a database name and
        // replaced by that database's internal ID. If no database matches, or the length differs,
        // the value is passed on unchanged.
        if (contentRepositoryID.trim().length() == 4) {
            IDatabase db = session.getDatabase(contentRepositoryID);
            if (db != null)
                contentRepositoryID = ((Database)db).getInternalID();
        }

        Relationship r;
        try {
            // Null from the relationship service means no such link, and is returned as null
            // rather than raised.
            r = ((Session)session).getSednaSession().getRelationshipService().findRelationship(relationshipId, contentRepositoryID);
        } catch (RelationshipServiceException e) {
            throw new SEDNABlueLineException(e);
        }
        if (r == null)
            return null;
        return new SimpleRelationship(session, r, true);
    }

    public ILink createLink(ISession session, String id1, String id2) {
        return createLink(session, id1, (INodeGeneric)null, (String)null, (Date)null, id2);
    }

    public ILink createLink(ISession session, String id1, INodeGeneric node, String id2) {
        if (node != null) {
            String contentRepositoryID;
            Date instanceDate;

            // Repository ID and instance date are read only from internal nodes or node
            // definitions. Any other node type still contributes its ID, but with both of these
            // left null.
            if (node instanceof IInternalNode) {
                contentRepositoryID = ((IInternalNode)node).getContentRepositoryId();
                instanceDate = ((IInternalNode)node).getInstanceDate();
            } else if (node instanceof IInternalNodeDefinition) {
                contentRepositoryID = ((IInternalNodeDefinition)node).getContentRepositoryId();
                instanceDate = ((IInternalNodeDefinition)node).getInstanceDate();
            } else {
                contentRepositoryID = null;
                instanceDate = null;
            }
            return createLink(session, id1, node, contentRepositoryID, instanceDate, id2);
        } else {
            return createLink(session, id1, (INodeGeneric)null, (String)null, (Date)null, id2);
        }

    }

    public ILink createLink(ISession session, String id1, INodeGeneric srcNode, String nodeContentRepositoryID, Date nodeInstanceDate, String id2) {
        // Both allow-empty flags are passed as false, so both IDs are expected to be present on
        // this path.
        return createLink(session, id1, srcNode != null ? srcNode.getID() : null, nodeContentRepositoryID, nodeInstanceDate, id2, false, false, srcNode);
    }

    public ILink createLink(ISession session, String id1, String nodeid, String nodeContentRepositoryID, Date nodeInstanceDate, String id2, boolean allowEmptyID1, boolean allowEmptyID2, INodeGeneric srcNode) {
        VersionedInformationObjectReference sourceVior;
        VersionedInformationObjectReference targetVior;
        Relationship relationship;

        // A link from an object to itself is refused, but only when both IDs are given; a null on
        // either side skips this check.
        if (id1 != null && id2 != null && id1.equals(id2))
            throw new SEDNABlueLineException("It is not allowed to create a reference from a document to itself");

        // A null source is tolerated only when allowEmptyID1 is set. Otherwise the null goes on to
        // reference creation.
        if ((allowEmptyID1) && (id1 == null))
            sourceVior = null;
        else
            sourceVior = createReferenceForInformationObject(session, id1, false);

        if (allowEmptyID2 && (id2 == null))
            targetVior = null;
        else
            targetVior = createReferenceForInformationObject(session, id2, false);

        SEDNASession sednaSession = ((Session)session).getSednaSession();
        try {
            relationship = sednaSession.getRelationshipFactory().createRelationship();

            RelationshipElement sourceElement;
            Subnode sourceSubnode;
            InformationObjectReference infoObjectReference;

            relationship.setTemporaryId(SednaUtil.generateTemporaryId());

            // Each side of the relationship is filled only when its ID is present. The INTERNAL
            // target type is set only together with a target element.
            if (id1 != null) {
                sourceElement = sednaSession.getRelationshipFactory().createRelationshipElement(getSchemaMetaType(id1), sourceVior);
                relationship.setSourceElement(sourceElement);
            }

            // The folder node becomes a FOLDER_NODE subnode of the source, addressed by repository
            // ID, node ID and instance date.
            if (nodeid != null) {
                sourceSubnode = sednaSession.getRelationshipFactory().createSubnode(SubnodeType.FOLDER_NODE);
                infoObjectReference = sednaSession.getRelationshipFactory().createReference(nodeContentRepositoryID, nodeid, nodeInstanceDate);
                sourceSubnode.setInformationObjectReference(infoObjectReference);
                relationship.setSourceSubnode(sourceSubnode);
            }

            if (id2 != null) {
                RelationshipTargetElement targetElement = sednaSession.getRelationshipFactory().createInternalTargetElement(getSchemaMetaType(id2), targetVior);
                relationship.setTargetElement(targetElement);
                relationship.setTargetReferenceType(TargetReferenceType.INTERNAL);
            }

            // The id2 != null flag is passed on, so a link without a target is built with false
            // there.
            return new SimpleRelationship(session, null, id1, nodeid, id2, null, relationship, id2 != null, null, srcNode);
        } catch (NoPermissionException e) {
            log.error("Linking information objects has failed", e);
            throw new SEDNABlueLineException(e);
        }
    }

    public ILink createExternalLink(ISession session, String id1, INodeGeneric node, FMLinkType linkType, String linkReference) {
        if (node != null) {
            String contentRepositoryID;
            Date instanceDate;

            // Same node handling as createLink: only internal nodes or node definitions provide
            // repository ID and instance date.
            if (node instanceof IInternalNode) {
                contentRepositoryID = ((IInternalNode)node).getContentRepositoryId();
                instanceDate = ((IInternalNode)node).getInstanceDate();
            } else if (node instanceof IInternalNodeDefinition) {
                contentRepositoryID = ((IInternalNodeDefinition)node).getContentRepositoryId();
                instanceDate = ((IInternalNodeDefinition)node).getInstanceDate();
            } else {
                contentRepositoryID = null;
                instanceDate = null;
            }
            return createExternalLink(session, id1, node.getID(), contentRepositoryID, instanceDate, linkType, linkReference);
        } else {
            return createExternalLink(session, id1, (String)null, (String)null, (Date)null, linkType, linkReference);
        }

    }

    public ILink createExternalLink(ISession session, String id1, String nodeid, String nodeContentRepositoryID, Date nodeInstanceDate, FMLinkType linkType, String linkReference) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(linkType, "linkType");

        ILink rc = null;
        Relationship relationship;
        // The source reference is always built here; unlike createLink, there is no allow-empty
        // option for id1.
        VersionedInformationObjectReference sourceVior = createReferenceForInformationObject(session, id1, false);

        SEDNASession sednaSession = ((Session)session).getSednaSession();
        try {
            relationship = sednaSession.getRelationshipFactory().createRelationship();

            RelationshipElement sourceElement;
            Subnode sourceSubnode;
            InformationObjectReference infoObjectReference;

            sourceElement = sednaSession.getRelationshipFactory().createRelationshipElement(getSchemaMetaType(id1), sourceVior);
            relationship.setSourceElement(sourceElement);

            if (nodeid != null) {
                sourceSubnode = sednaSession.getRelationshipFactory().createSubnode(SubnodeType.FOLDER_NODE);
                infoObjectReference = sednaSession.getRelationshipFactory().createReference(nodeContentRepositoryID, nodeid, nodeInstanceDate);
                sourceSubnode.setInformationObjectReference(infoObjectReference);
                relationship.setSourceSubnode(sourceSubnode);
            }

            // NONE links must carry no reference; a whitespace-only reference counts as none.
            // PROCESS and URL use linkReference as an external target of the matching type. Every
            // other link type is rejected.
            if (FMLinkType.NONE.equals(linkType)) {
                if (linkReference != null && linkReference.trim().length() > 0)
                    throw new SEDNABlueLineException("linkReference must be null, if a link of type NONE should be created");
                relationship.setTargetReferenceType(TargetReferenceType.NONE);
            } else if (FMLinkType.PROCESS.equals(linkType)) {
                RelationshipTargetElement targetElement = sednaSession.getRelationshipFactory().createExternalTargetElement(NonSchemaMetaType.DOXIS_PI, linkReference);
                relationship.setTargetElement(targetElement);
                relationship.setTargetReferenceType(TargetReferenceType.EXTERNAL);
            } else if (FMLinkType.URL.equals(linkType)) {
                RelationshipTargetElement targetElement = sednaSession.getRelationshipFactory().createExternalTargetElement(NonSchemaMetaType.URL, linkReference);
                relationship.setTargetElement(targetElement);
                relationship.setTargetReferenceType(TargetReferenceType.EXTERNAL);
            } else {
                throw new SEDNABlueLineException("LinkType " + linkType + " is not supported");
            }

            rc = new SimpleRelationship(session, null, id1, null, null, null, relationship, true, null);
            return rc;
        } catch (NoPermissionException e) {
            log.error("Linking information objects has failed", e);
            throw new SEDNABlueLineException(e);
        }


    }

    public IDirectoryObject createDirectoryObject(ISession session, IDirectoryType directoryType, String name) {
        IDirectoryObject directoryObject = new DirectoryObject(session, (DirectoryType)directoryType);
        directoryObject.setName(name);
        return directoryObject;
    }

    public IDirectoryObject createDirectoryObject(ISession session, IDirectoryType directoryType, IDirectoryDefinition directoryDefinition, String name) {
        // A null directory definition leaves the definition ID null.
        IDirectoryObject directoryObject = new DirectoryObject(session, directoryDefinition != null ? directoryDefinition.getID() : null, (DirectoryType)directoryType);
        directoryObject.setName(name);
        return directoryObject;
    }

    public IServerLicenseInfo getServerLicenseInfo(String customerName) {
        SednaUtil.checkParameterNotNull(customerName, "customerName");
        SEDNASessionBean session = null;
        // License info is cached per customer name for the lifetime of this server object. When
        // the server returns no LicenseInfo, nothing is cached and null is returned, so the next
        // call asks again.
        IServerLicenseInfo licenseInfo = licenseInfos.get(customerName);
        if (licenseInfo == null) {
            licenseInfo = getServerLicenseInfoFromSednaServer(customerName, session, true);
        }
        return licenseInfo;
    }

    private IServerLicenseInfo getServerLicenseInfoFromSednaServer(String customerName, SEDNASessionBean session, boolean putToLicenceInfos) {
        IServerLicenseInfo licenseInfo = null;
        try {
            LicenseInfo li = sednaServerInstance.getLicenseInfo(customerName);
            if (li != null) {
                licenseInfo = new ServerLicenseInfo(li);
                if (putToLicenceInfos)
                    licenseInfos.put(customerName, licenseInfo);
            }
        } catch (RuntimeException e) {
            // An exception message containing "No enum const" (the text of a failed enum lookup)
            // is logged and answered with a ServerLicenseInfo built from null instead of failing.
            // That fallback is not put into licenseInfos, so every later call queries the server
            // again. Any other runtime failure is wrapped and rethrown.
            String msg = e.getMessage();
            if (msg != null && msg.contains("No enum const")) {
                log.error("Error reading license info", e);
                licenseInfo = new ServerLicenseInfo(null);
            } else
                throw new SEDNABlueLineException(e);
        } finally {
            if (session != null) {
                try {
                    if (!session.isClosed())
                        session.close();
                } catch (RuntimeException e) {
                    // ignore
                } finally {
                    session = null;
                }
            }
        }
        return licenseInfo;
    }

    public IDocument getDocumentCurrentVersion(ISession session, String docid) {
        SednaUtil.checkSession(session);

        // Null, empty and blank IDs are rejected before any parsing.
        if (docid == null || "".equals(docid.trim()))
            throw new SEDNABlueLineException("Invalid document ID: " + docid);

        IDocument doc;
        Session sessionImpl = (Session)session;

        DocumentID id = new DocumentID(docid);
        // Legacy IDs bypass the database lookup. Only a result that is a Document is advanced to
        // its latest version; anything else is returned as resolved.
        if (id.isLegacyId()) {
            doc = getDocument4ID(docid, session);
            if (doc instanceof Document) {
                doc = searchLatestVersion(doc, session);
            }
            return doc;
        }

        if (InformationObjectType.isOfType(docid, InformationObjectType.DOCUMENT)) {
            Database db = sessionImpl.getMetaDataService().getDatabaseByName(id.getDatabaseName());
            // An unknown database name in the ID gives null, not an exception.
            if (db == null)
                return null;
            String internalDBID = db.getInternalID();

            com.sytavia.sedna.client.model.Document doc2 = null;
            try {
                doc2 = sessionImpl.getSednaSession().getDocumentService().findDocumentCurrentVersion(id.getDocumentId(), internalDBID);
            } catch (DocumentServiceException e) {
                throw new SEDNABlueLineException(e);
            }
            // Only a result with exactly one document version is accepted. A missing document, or
            // zero or several versions, yields null.
            if (doc2 != null && doc2.getDocumentVersions().size() == 1) {
                doc = getSingleInstanceInformationObjectCache(sessionImpl).putSednaDocumentVersion(doc2, doc2.getDocumentVersions().get(0), false);
                // The cached document passes through the configured doc-ID query listener before
                // its state is checked. The listener may replace it, so checkDocumentState sees
                // the listener's result.
                doc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, doc, id, null);

                return checkDocumentState(doc, 1);
            }
            return null;
        }

        // IDs that are neither legacy nor of document type fall back to plain ID resolution.
        return getDocument4ID(docid, session);
    }

    public IDocument[] getReferencedDocuments(ISession session, IDocument doc) {
        return getReferencedDocuments(session, doc, false);
    }

    public ILink[] getReferencedRelationships(ISession session, IDocument doc) {
        return getReferencedRelationships(session, doc, false);
    }

  /**
   * This method searches for links within the database
   * 
   * @return the links found
   */
  public ILink[] searchLinks(ISession session, String databaseID, String statement, int timeLimit) {
    SednaUtil.checkSession(session);
    SednaUtil.checkParameterNotNull(statement, "statement");

    // A database known to the session is translated to its internal id; otherwise the given id is
    // used directly as the content repository id.
    IDatabase db = session.getDatabase(databaseID);
    String contentRepositoryId;
    if (db != null) {
      contentRepositoryId = ((Database) db).getInternalID();
    } else {
      contentRepositoryId = databaseID;
    }
    Set<Relationship> relationships = null;
    try {
      relationships = ((Session) session).getSednaSession().getRelationshipService()
          .findRelationshipsByWhereClause(contentRepositoryId, statement);
    } catch (RelationshipServiceException e) {
      log.error("Error in searchLinks", e);
      throw new SEDNABlueLineException(e);
    }

    List<ILink> links = new ArrayList<ILink>();
    for (Relationship r : relationships) {
      // only links with a known source type and an internal target are used

      RelationshipElement se = r.getSourceElement();
      SchemaMetaType mt = se.getSchemaMetaType();
      String identifier = getSchemaMetaTypeIdentifier(mt);

      RelationshipElement te = r.getTargetElement();
      SchemaMetaType tmt = te.getSchemaMetaType();
      String tidentifier = getSchemaMetaTypeIdentifier(tmt);

      // check if the source element of the relationship is needed
      if (identifier != null &&
      // but only if the target element is relevant
          r.getTargetReferenceType().equals(TargetReferenceType.INTERNAL)) {

        // The content repository id is turned back into an external database id. If no database
        // matches, the whole search fails instead of skipping this link.
        VersionedInformationObjectReference sourceVior = se.getSchemaObjectReference();
        String crid = sourceVior.getContentRepositoryId();
        String dbid = Database.getExternalDatabaseId(crid);
        IDatabase database = session.getDatabase(dbid);
        if (database == null) {
          throw new SEDNABlueLineException(String.format("Database for id %s is not existing", crid));
        }
        DocumentID docid = new DocumentID(sourceVior.getInformationObjectId(), database.getDatabaseName(), sourceVior
            .getDate(), sourceVior.getVersionNumber(), identifier);

        // Subnodes are optional and stay null when the relationship carries no subnode reference.
        String sourceNode = null;
        if (r.getSourceSubnode() != null && r.getSourceSubnode().getInformationObjectReference() != null) {
          sourceNode = r.getSourceSubnode().getInformationObjectReference().getInformationObjectId();
        }
        String targetNode = null;
        if (r.getTargetSubnode() != null && r.getTargetSubnode().getInformationObjectReference() != null) {
          targetNode = r.getTargetSubnode().getInformationObjectReference().getInformationObjectId();
        }

        VersionedInformationObjectReference targetVior = te.getSchemaObjectReference();
        String tcrid = targetVior.getContentRepositoryId();
        String tdbid = Database.getExternalDatabaseId(tcrid);
        IDatabase tdatabase = session.getDatabase(tdbid);
        if (tdatabase == null) {
          throw new SEDNABlueLineException(String.format("Database for id %s is not existing", tcrid));
        }

        DocumentID docid2 = new DocumentID(targetVior.getInformationObjectId(), tdatabase.getDatabaseName(),
            targetVior.getDate(), targetVior.getVersionNumber(), tidentifier);

        SimpleRelationship sr = new SimpleRelationship(session, r.getSednaId(), docid.getID(), sourceNode,
            docid2.getID(), targetNode, r, false, null);
        links.add(sr);
      } else {
        log.debug("Target of type " + mt.name() + " ignored in getReferencedDocuments");
      }
    }
    // The result is sized to the kept links, so an empty search yields an empty array, never null.
    ILink[] rc = new ILink[links.size()];
    links.toArray(rc);
    return rc;
  }

  /**
   * This method returns all replication policies.
   * 
   * @return the replication policies
   */
  public IReplicationPolicy[] getReplicationPolicies(ISession session) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getReplicationPolicies();
  }

  public IReplicationPolicy getReplicationPolicy(ISession session, String id) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getReplicationPolicy(id);
  }

  public IReplicationPolicy getReplicationPolicyByName(ISession session, String name) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getReplicationPolicyByName(name);
  }

  /**
   * This method returns all retrieval profiles.
   * 
   * @return all retrieval profiles
   */
  public IRetrievalProfile[] getRetrievalProfiles(ISession session) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getRetrievalProfiles();
  }

  public IRetrievalProfile getRetrievalProfile(ISession session, String id) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getRetrievalProfile(id);
  }

  public IRetrievalProfile getRetrievalProfileByName(ISession session, String name) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getRetrievalProfileByName(name);
  }

  /**
   * This method returns all storage profiles.
   * 
   * @return all storage profiles
   */
  public IStorageProfile[] getStorageProfiles(ISession session) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getStorageProfiles();
  }

  public IStorageProfile getStorageProfile(ISession session, String id) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getStorageProfile(id);
  }

  public IStorageProfile getStorageProfileByName(ISession session, String name) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getStorageProfileByName(name);
  }

  /**
   * Read as much as you can from the metadata into the cache
   */
  public void initCache(ISession session) {
    // get all users
    getUsers(session);
    // get all roles
    getRoles(session);
    // get all units
    getUnits(session);
    // get all groups
    getGroups(session);
    
    // get all archive classes and display name rules and archive dialogues
    IArchiveClass[] acs = getArchiveClasses(session);
    IArchiveDlg[] dlgs;
    // These calls run only to fill the cache, and their return values are discarded. The loop
    // stops at the first archive class that returns any dialogs, so classes after it are not
    // touched here.
    for (IArchiveClass ac : acs) {
      ac.getDisplayNameRule();
      dlgs = ac.getArchiveDlgs();
      if (dlgs != null && dlgs.length > 0) {
        break;
      }
    }
    // get all archive folder classes and display name rules and archive dialogues
    IArchiveFolderClass[] afcs = getArchiveFolderClasses(session);
    for (IArchiveFolderClass afc : afcs) {
      afc.getDisplayNameRule();
      dlgs = afc.getArchiveDlgs();
      if (dlgs != null && dlgs.length > 0) {
        break;
      }
    }
    // get all query classes and the returned result dialogues
    IQueryClass[] qcs = this.getQueryClasses(session);
    IQueryDlg[] qdlgs;
    // Only the first query dialog of the first query class that has dialogs gets its result dialog
    // requested; the loop ends there.
    for (IQueryClass qc : qcs) {
      qdlgs = qc.getQueryDlgs();
      if (qdlgs != null && qdlgs.length > 0) {
        qdlgs[0].getResultDlg();
        break;
      }
    }
    // get all classification schemes
    getClassificationSchemes(session);
    // get favorites
    getFavorites(session);
    // get favorite types
    getFavoriteTypes(session);
    // get directories
    getDirectories(session);
    // get directory types
    getDirectoryTypes(session);

    // get document templates
    getDocumentTemplates(session);
    // get all WF query classes and processes
    getWFQueryClasses(session);
    getWFProcesses(session);
    session.getDatabases();

    // workflow initialization

    IBpmService bpmService = session.getBpmService();

    // Workflow metadata is preloaded only when a BPM service exists and reports itself as
    // supported.
    if ((bpmService != null) && (bpmService.isSupported())) {
      log.debug("BPM workflow - get workbaskets start");
      bpmService.getWorkbaskets();
      log.debug("BPM workflow - get workbaskets end");

      log.debug("BPM workflow - get decision definitions start");
      bpmService.getDecisionDefinitions();
      log.debug("BPM workflow - get decision definitions end");

      log.debug("BPM workflow - get process displays start");
      bpmService.getProcessDisplays();
      log.debug("BPM workflow - get process displays end");

      log.debug("BPM workflow - get process types start");
      // As with archive classes, iteration ends at the first process type that returns archive
      // dialogs.
      for (IProcessType pw : bpmService.getProcessTypes()) {
        pw.getDisplayNameRule();
        dlgs = pw.getArchiveDlgs();
        if (dlgs != null && dlgs.length > 0) {
          break;
        }
      }
      log.debug("BPM workflow - get process types end");

      log.debug("BPM workflow - get receiver definitions start");
      bpmService.getReceiverDefinitions();
      log.debug("BPM workflow - get receiver definitions end");
      log.debug("BPM workflow initialization end");
    }

  }

  /**
   * This method returns all notification templates.
   * 
   * @return the notification templates
   */
  public INotificationTemplate[] getNotificationTemplates(ISession session) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getNotificationTemplates();
  }

  public Collection<ITemplateDefinition> getTemplateDefinitions(ISession session) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getTemplateDefinitions();
  }

  /**
   * This method returns a notification template by its ID.
   * 
   * @return the notification template
   */
  public INotificationTemplate getNotificationTemplate(ISession session, String id) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getNotificationTemplate(id);
  }

  public ITemplateDefinition getTemplateDefinition(ISession session, String id) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getTemplateDefinition(id);
  }

  /**
   * This method returns a notification template by its name.
   * 
   * @return the notification template
   */
  public INotificationTemplate getNotificationTemplateByName(ISession session, String name) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getNotificationTemplateByName(name);
  }

  public ITemplateDefinition getTemplateDefinitionByName(ISession session, String name) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getTemplateDefinitionByName(name);
  }

  /**
   * This method returns all notification timeslices.
   * 
   * @return the notification timeslices
   */
  public ITimeslice[] getTimeslices(ISession session) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getTimeslices();
  }

  /**
   * This method returns a notification timeslice by its ID.
   * 
   * @return the notification timeslice (may be null)
   */
  @Override
  public ITimeslice getTimeslice(ISession session, String id) {
    SednaUtil.checkSession(session);

    // This is a linear scan over all timeslices, and the first slice whose ID equals id is
    // returned; null when none matches.
    ITimeslice[] timeSlices = getTimeslices(session);
    for (int i = 0; i < timeSlices.length; i++) {
      if (timeSlices[i].getID().equals(id)) {
        return timeSlices[i];
      }
    }
    return null;
  }

  /**
   * This method returns a notification timeslice by its name.
   * 
   * @return the notification timeslice (may be null)
   */
  public ITimeslice getTimesliceByName(ISession session, String name) {
    SednaUtil.checkSession(session);

    ITimeslice[] timeSlices = getTimeslices(session);
    for (int i = 0; i < timeSlices.length; i++) {
      // A slice matches on either its short name or its fully qualified name, and the first match
      // in array order wins.
      if (timeSlices[i].getName().equals(name) || timeSlices[i].getFullyQualifiedName().equals(name)) {
        return timeSlices[i];
      }
    }
    return null;
  }

  public INotificationSubscription createNotificationSubscription(ISession session, NotificationType notificationType,
      SubscriptionType subscriptionType) {
    SednaUtil.checkSession(session);
    SednaUtil.checkParameterNotNull(subscriptionType, "subscriptionType");
    // OBJECT subscriptions need a target object and are only created through the information
    // object. A null type matches no branch and ends in the exception at the bottom.
    if (NotificationType.OBJECT.equals(notificationType)) {
      throw new SEDNABlueLineException("Use the information object's createNotificationSubscription method"
          + " to create notifications of type \"" + notificationType + "\"");
    } else if (NotificationType.QUERY.equals(notificationType) || NotificationType.WORKBASKET.equals(notificationType)) {
      SearchSubscription subscription;
      try {
        // The new subscription starts with defaults: select all, no start or end date, a moving
        // range with count 0, all items aggregated, and a schedule delay of one day.
        String searchStatement = "SELECT *";
        Date endDate = null;
        Date startDate = null;
        int searchRangeCount = 0;
        SubscriptionSearchRangeUnit searchRangeUnit = SubscriptionSearchRangeUnit.MOVING_RANGE;
        NotificationAggregationType aggregationType = NotificationAggregationType.ALL_ITEMS;
        long queryScheduleDelay = 24 * 60 * 60 * 1000; // Default value; 86400000 ms = 1 day

        switch (subscriptionType) {
        case PERSONAL:
          if (NotificationType.WORKBASKET.equals(notificationType)) {
            throw new SEDNABlueLineException("It's not possible to create personal subscriptions of type WORKBASKET");
          }
          subscription = ((Session) session).getSednaSession().getNotificationFactory()
              .createPersonalSearchSubscription(searchStatement, aggregationType, queryScheduleDelay,
                  searchRangeUnit, startDate, endDate, searchRangeCount);
          break;

        case PUBLIC:
          if (NotificationType.WORKBASKET.equals(notificationType)) {
            Set<Workbasket> workbaskets = new HashSet<>();
            // Public workbasket subscriptions need a server of version 3.0.0 or newer;
            // compareServerVersionTo returns at least 0 for equal or later versions. The
            // workbasket set starts empty.
            if (session.compareServerVersionTo(3, 0, 0) >= 0) {
              subscription = ((Session) session).getSednaSession().getNotificationFactory()
                  .createPublicWorkbasketSubscription(searchStatement, aggregationType, queryScheduleDelay,
                      searchRangeUnit, startDate, endDate, searchRangeCount, workbaskets);
            } else {
              throw new SEDNABlueLineException("Creating notification subscriptions of type \"" + subscriptionType
                  + "\" is not allowed for your CSB server version.");
            }
          } else {
            // A public query subscription starts with empty user, group, external receiver and
            // receiver attribute sets.
            Set<com.sytavia.sedna.client.model.User> users = new HashSet<com.sytavia.sedna.client.model.User>();
            Set<com.sytavia.sedna.client.model.Group> groups = new HashSet<com.sytavia.sedna.client.model.Group>();
            Set<String> externalReceivers = new HashSet<String>();
            Set<AttributeDefinition> receiverAttributeDefinitions = new HashSet<>();
            subscription = ((Session) session).getSednaSession().getNotificationFactory()
                .createPublicSearchSubscription(searchStatement, aggregationType, queryScheduleDelay, searchRangeUnit,
                    startDate, endDate, searchRangeCount, users, groups, externalReceivers,
                    receiverAttributeDefinitions);
          }
          break;

        default:
          throw new SEDNABlueLineException("Creating notification subscriptions of type \"" + subscriptionType
              + "\" is not allowed.");
        }
      } catch (NoPermissionException e) {
        throw new SEDNABlueLineException(e);
      }
      NotificationSubscription notificationSubscription = new NotificationSubscription(subscription, (Session) session);
      notificationSubscription.setActive(true);

      // Query details get a time limit of 30. Only query subscriptions also get a hit limit of 30
      // and current version only, while workbasket subscriptions keep their own values. The role
      // id is set only when a current role exists.
      if (notificationSubscription.getQuerySubscriptionDetails() != null) {
        notificationSubscription.getQuerySubscriptionDetails().setTimeLimit(30);
        if (!NotificationType.WORKBASKET.equals(notificationType)) {
          notificationSubscription.getQuerySubscriptionDetails().setHitLimit(30);
          notificationSubscription.getQuerySubscriptionDetails().setCurrentVersionOnly(true);
        }
        Role role = (Role) session.getCurrentRole();
        if (role != null) {
          notificationSubscription.getQuerySubscriptionDetails().setRoleID(role.getInternalId());
        }
        notificationSubscription.getQuerySubscriptionDetails().setRetentionState(1);
      }
      return notificationSubscription;
    } else {
      throw new SEDNABlueLineException("It's not possible to create query notifications of type \"" + notificationType
          + "\" with this method");
    }
  }

  public INotificationSubscriptionQuery createNotificationSubscriptionQuery(ISession session) {
    SednaUtil.checkSession(session);
    // The new query is bound to this session.
    return new NotificationSubscriptionQuery((Session) session);
  }

  public void deleteNotificationSubscription(ISession session, INotificationSubscription notificationSubscription) {
    SednaUtil.checkSession(session);

    try {
      ((Session) session).getSednaSession().getNotificationManagementService()
          .deleteSubscription(notificationSubscription.getID());
    } catch (NotificationServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  public IStampDefinition[] getStampDefinitions(ISession session) {
    SednaUtil.checkSession(session);
    return ((Session) session).getMetaDataService().getStampDefinitions();
  }

  public INotificationSubscription getNotificationSubscription(ISession session, NotificationType notificationType,
      String id) {
    SednaUtil.checkSession(session);

    SednaUtil.checkParameterNotNull(notificationType, "notificationType");

    // notificationType was null-checked above, so the switch cannot fail on null. A subscription
    // that is not found yields null in both branches.
    switch (notificationType) {
    case OBJECT:
      ObjectSubscription os;
      try {
        os = ((Session) session).getSednaSession().getNotificationService().findObjectSubscription(id);
      } catch (NotificationServiceException e) {
        throw new SEDNABlueLineException(e);
      }
      if (os == null) {
        return null;
      }
      // Object subscriptions additionally resolve the document they target from the subscription
      // details.
      String docid = NotificationHelper.getTargetDocumentID(session, os.getDetails());
      return new NotificationSubscription(os, (Session) session, docid);
    case QUERY:
    case WORKBASKET:
      Session sessionImpl = (Session) session;
      SearchSubscription ses;
      try {
        ses = sessionImpl.getSednaSession().getNotificationService().findSearchSubscription(id);
      } catch (NotificationServiceException e) {
        throw new SEDNABlueLineException(e);
      }
      if (ses == null) {
        return null;
      }
      return new NotificationSubscription(ses, (Session) session);
    default:
      throw new SEDNABlueLineException("Invalid notification type: " + notificationType);
    }
  }

  public String getSessionTicket(ISession session) {
    SednaUtil.checkSession(session);
    try {
      // The session service must be the SessionServiceInt implementation for the ticket to be
      // read; any other implementation fails the cast.
      return ((SessionServiceInt) ((Session) session).getSednaSession().getSessionService()).getSessionTicket();
    } catch (SessionServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  /**
   * Logs in without extra properties, so only the base properties are sent.
   */
  public ITicket loginBySessionTicket(ISystem system, String sessionTicket, boolean createNewSession) {
    return loginBySessionTicket(system, sessionTicket, createNewSession, null);
  }

  public String validateSessionTicket(ISession session, String sessionTicket) {
    SednaUtil.checkSession(session);
    try {
      // The ticket is validated against the default client version identifier, since no login
      // properties are given here.
      return ((SessionServiceInt) ((Session) session).getSednaSession().getSessionService())
          .validateSessionTicket(sessionTicket, getClientVersionIdentifier(null));
    } catch (SessionServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  private Properties getSessionProperties(Properties properties) {
    // With no caller properties the shared csbProperties object itself is returned rather than a
    // copy, so whoever receives it must not modify it, or every later login would see the change.
    if (properties == null || properties.size() == 0) {
      return csbProperties;
    }
    // The base properties are copied first so that a caller property with the same key overwrites
    // the base value. Only entries whose key and value are both strings are carried over.
    Properties sessionProperties = new Properties();
    for (String key : csbProperties.stringPropertyNames()) {
      sessionProperties.setProperty(key, csbProperties.getProperty(key));
    }
    for (String key : properties.stringPropertyNames()) {
      // filter some sedna properties
      if (key != null
          && (!key.equalsIgnoreCase("Global.ClientVersionIdentifier"))
          && (!key.equalsIgnoreCase("Global.AutomaticRoleSelectionAtLogin"))
          && (!key.equalsIgnoreCase("ClientToken"))) {
        sessionProperties.setProperty(key, properties.getProperty(key));
      }
    }
    return sessionProperties;
  }

  public ITicket loginBySessionTicket(ISystem system, String sessionTicket, boolean createNewSession,
      Properties properties) {
    if (system == null) {
      throw new SEDNABlueLineException("Invalid system provided for login");
    }
    if (sessionTicket == null) {
      throw new SEDNABlueLineException("Invalid sessionTicket provided for login");
    }
    SEDNASession sednaSession = null;
    String clientToken = null;
    if (properties != null) {
      // The token is read with a plain get and cast, so a non-String value under "ClientToken"
      // throws ClassCastException, and defaults of the Properties object are not consulted.
      clientToken = (String) properties.get("ClientToken");
    }
    try {
      sednaSession = sednaServerInstance
          .getSEDNAServerSessionBySessionTicket(sessionTicket, system.getName(), createNewSession,
              getSessionProperties(properties), getClientVersionIdentifier(properties), clientToken);
      // A Session is created only after the server accepted the ticket, and its ticket is returned
      // to the caller.
      Session session = new Session(sednaSession, this, (BluelineSystem) system, serverKey);
      return session.getTicket();
    } catch (ServerException e) {
      return new Ticket(e);
    }
  }

  public void deleteUser(ISession session, IUser user) {
    SednaUtil.checkParameterNotNull(session, "session");
    SednaUtil.checkParameterNotNull(user, "user");

    // This is a logical deletion by the user's internal id. Here the session is only null-checked,
    // not passed through checkSession.
    try {
      ((Session) session).getSednaSession().getOrgaManagementService().deleteUserLogically(user.getInternalId());
    } catch (OrgaServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  public boolean deleteUserPhysically(ISession session, IUser user, IUser newOwner, IUser newManager) {

    SednaUtil.checkParameterNotNull(session, "session");
    SednaUtil.checkParameterNotNull(user, "user");
    SednaUtil.checkParameterNotNull(newOwner, "newOwner");
    SednaUtil.checkParameterNotNull(newManager, "newManager");

    try {
      // The deleted user is passed by internal id while the new owner and new manager are passed
      // by getID. The returned flag is the server's result.
      return ((Session) session).getSednaSession().getOrgaManagementService()
          .deleteUserPhysically(user.getInternalId(), newOwner.getID(), newManager.getID());
    } catch (OrgaServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

    public void deleteUserWithWorkbasket(ISession session, IUser user, IReceivers workbasketActionOnAssignReceiver) {
        SednaUtil.checkParameterNotNull(workbasketActionOnAssignReceiver, "workbasketActionOnAssignReceiver");
        SednaUtil.checkParameterNotNull(session, "session");
        SednaUtil.checkParameterNotNull(user, "user");

        //start a transaction, if no transaction is already running
        boolean transactionStarted = session.getDocumentServer().isTransactionStarted(session);
        try {
            if ( ! transactionStarted ) {
                session.getDocumentServer().beginTransaction(session);
                transactionStarted = true;
            }

            //empty the users workbasket: its items are delegated to the receivers workbaskets
            IWorkbasket workbasket = session.getBpmService().getWorkbasketByAssociatedOrgaElement(user);
            // The workbasket is reconfigured before the user is deleted so that its items are
            // delegated to the given receivers. The setters act on a modifiable copy, and nothing
            // takes effect until commit.
            workbasket = workbasket.getModifiableCopy(session);
            workbasket.setActionOnAssignExecutionMode(WorkbasketActionOnAssignExecutionMode.ALWAYS);
            workbasket.setActionOnAssignReceivers(workbasketActionOnAssignReceiver);
            workbasket.setActionOnAssign(WorkbasketActionOnAssign.DELEGATE);
            workbasket.commit();

            //delete the user
            ((Session) session).getSednaSession().getOrgaManagementService().deleteUserLogically(user.getInternalId());
            // The commit runs whether this method began the transaction or joined one the caller
            // had open.
            session.getDocumentServer().commitTransaction(session);
        } catch (RuntimeException e) {
            // transactionStarted is also true when the caller already had a transaction running,
            // so a failure here rolls back that outer transaction too. Only runtime exceptions are
            // caught and wrapped.
            if (transactionStarted) session.getDocumentServer().rollbackTransaction(session);
            throw new SEDNABlueLineException(e);
        }
    }



    public IAgentDefinition[] getAgentDefinitions(ISession session) {
        SednaUtil.checkSession(session);
        return ((Session) session).getMetaDataService().getAgentDefinitions();
    }

    /**
     * Linear scan over all definitions. Returns null when none has this ID, and also for a null
     * ID.
     */
    public IAgentDefinition getAgentDefinition(ISession session, String id) {
        SednaUtil.checkSession(session);
        IAgentDefinition [] agentDefinitions = getAgentDefinitions(session);
        for(int i=0;i<agentDefinitions.length;i++){
            if(agentDefinitions[i].getID().equals(id))
                return agentDefinitions[i];
        }
        return null;

    }


    /**
     * Returns null when the server knows no job with this ID.
     */
    public IAgentJob getAgentJob(ISession session, String agentJobId) {
        SednaUtil.checkSession(session);
        IAgentJob agentJob = null;
        try {
            AgentJob sednaAgentJob = ((Session) session).getSednaSession().getAgentExecutionService().findAgentJob(agentJobId);
            if (sednaAgentJob != null ) {
                agentJob = new com.sytavia.sedna.client.bluelineimpl.agents.AgentJob(session, sednaAgentJob);
            }
            return agentJob;
        } catch (AgentExecutionServiceException e) {
            throw new SEDNABlueLineException(e);
        }

    }

    public IAgentDefinition getAgentDefinitionByName(ISession session, String name) {
        IAgentDefinition agentDefinition=null;
        SednaUtil.checkSession(session);
        IAgentDefinition [] agentDefinitions = getAgentDefinitions(session);
        for(int i=0;i<agentDefinitions.length;i++){
            // The first definition whose simple or fully qualified name equals name wins, and both
            // comparisons are case-sensitive. Returns null when none matches.
            if(agentDefinitions[i].getName().equals(name) ||agentDefinitions[i].getFullyQualifiedName().equals(name)){
                agentDefinition=agentDefinitions[i];
                break;
            }
        }
        return agentDefinition;
    }


    public IAgentExecutionObject createAgentExecutionObject(ISession session, String agentDefinitionID) {

        return new AgentExecutionObject(session, agentDefinitionID);

    }


    public IAgentExecutionResult[] getAgentExecutionResults(ISession session, List<String> jobIDs, long timeout) {

        SednaUtil.checkSession(session);
        try {
            Collection<AgentExecutionResult> results = ((Session) session).getSednaSession().getAgentExecutionService().getAgentExecutionResults(jobIDs, timeout);
            ArrayList<IAgentExecutionResult> Vec = new ArrayList<IAgentExecutionResult>();
            IAgentExecutionResult[]rc=null;
            if (results != null) {
                for (AgentExecutionResult r : results) {
                    Vec.add(new com.sytavia.sedna.client.bluelineimpl.agents.AgentExecutionResult(session, r));
                }
            }
            // Never returns null: a null or empty server result gives an empty array.
            rc=new IAgentExecutionResult[Vec.size()];
            if(!Vec.isEmpty())
                Vec.toArray(rc);
            return rc;
        } catch (AgentExecutionServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public IAgentExecutionResult getAgentExecutionResult(ISession session, String jobID, long timeout) {

        List<String> list = new ArrayList<String>();
        list.add(jobID);

        IAgentExecutionResult[] results = getAgentExecutionResults(session, list, timeout);
        // Returns null when no result came back for the job, otherwise the first one.
        if(results == null || results.length == 0) {
            return null;
        }else
            return results[0];
    }

    @Override
    public IDocument getDocument4ID(ISession session, String databaseID, String uniqueKey, String versionNumber, int retentionState) {
        SednaUtil.checkSession(session);
        if (databaseID == null || databaseID.trim().length() == 0) throw new SEDNABlueLineException("Invalid parameter databaseID: " + databaseID);
        if (uniqueKey == null || uniqueKey.trim().length() == 0) throw new SEDNABlueLineException("Invalid parameter uniqueKey: " + uniqueKey);

        String dbName = null;
        // The ID is tried first as a database of the session and then as a content repository. The
        // query uses the database name or the repository's short name.
        IDatabase db = session.getDatabase(databaseID);
        if (db == null) {
            IContentRepository cr = getMetaDataConnector(session).getContentRepository(databaseID);
            if (cr != null) {
                dbName = cr.getShortName();
            }
        } else {
            dbName = db.getDatabaseName();
        }
        if (dbName == null) {
            throw new SEDNABlueLineException("ContentRepository with ID \"" + databaseID + "\" not found.");
        }

        // quotes in the values are doubled so they stay inside the string literals
        String searchStatement = "SELECT * FROM " + dbName + " WHERE (UUID = '" + uniqueKey.replace("'", "''") + "')";

        boolean currentVersionOnly;
        // A blank version number limits the search to current versions. Otherwise the given
        // version is matched and the current-version restriction is lifted.
        if (versionNumber == null || versionNumber.trim().length() == 0) {
            currentVersionOnly = true;
        } else {
            currentVersionOnly = false;
            searchStatement += " AND (VERSION='" + versionNumber.replace("'", "''") + "')";
        }

        // Example: with dbName DOCS, uniqueKey a'b and version 2 the statement becomes SELECT *
        // FROM DOCS WHERE (UUID = 'a''b') AND (VERSION='2');
        searchStatement += ";";

        Date startDate = null;
        Date endDate = null;
        int timeLimit = 30;
        int resultLimitation = 0;

        QueryTrashBehaviour queryTrashBehaviour;
        // Only 1, 2 and 3 are accepted. They mean non-deleted, only deleted, or any objects.
        if (retentionState == 1) {
            queryTrashBehaviour = QueryTrashBehaviour.NON_DELETED_OBJECTS;
        } else if (retentionState == 2) {
            queryTrashBehaviour = QueryTrashBehaviour.ONLY_DELETED_OBJECTS;
        } else if (retentionState == 3) {
            queryTrashBehaviour = QueryTrashBehaviour.ANY_OBJECTS;
        } else {
            throw new SEDNABlueLineException("Invalid value for retentionState: " + retentionState);
        }

        try {
            boolean rootTaskOnly = false;
            SearchTerms searchTerms = createSearchTerms(((Session) session).getSednaSession(), currentVersionOnly, rootTaskOnly, null, startDate, endDate, queryTrashBehaviour, session);
            SearchResult<InformationObjectBase> esr = ((Session) session).getSednaSession().getSearchService().search(searchStatement, searchTerms, timeLimit, resultLimitation, null, null);

            IDocumentHitList htl = new DocumentHitList((Session) session, esr, searchStatement, 0);
            IDocument[] documents = htl.getDocuments();
            closeSearchResultQuietly((Session) session, esr);
            if (documents == null || documents.length == 0) {
                return null;
            }

            // Duplicate hits are only logged, and the first one is returned.
            if (documents.length > 1) {
                log.warn("Found more than 1 document for DB=" + databaseID + ", UniqueKey=" + uniqueKey + " Version=" + versionNumber + ", retentionState=" + retentionState);
            }
            return documents[0];
        } catch (SearchServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }



    public void deleteGroup(ISession session, IGroup group) {
        SednaUtil.checkSession(session);

        // A null group or one without an internal ID is silently ignored.
        if (group == null || group.getInternalId() == null) {
            return;
        }

        log.debug("Delete Group " + group.getInternalId());
        try {
            ((Session) session).getSednaSession().getOrgaManagementService().deleteGroup(group.getInternalId());
        } catch (OrgaServiceException e) {
            log.error("Error in deleteGroup", e);
            throw new SEDNABlueLineException(e);
        }
    }


    /**
     * Deletes a unit together with its roles and, recursively, all its subunits. A null unit or
     * one without an internal ID is ignored.
     */
    public void deleteUnit(ISession session, IUnit unit) {
        SednaUtil.checkSession(session);
        if (unit == null || unit.getInternalId() == null) return;

        log.debug("Delete Unit " + unit.getInternalId());
        boolean transactionStarted=false;
        try {

            IRole[] roles = unit.getRoleMembers(); //return all roles in the context of this unit
            IUnit[] subunits = unit.getUnitMembers(); //return all units directly below this unit
            // A transaction is begun only when there are roles or subunits to delete and none is
            // running yet. The recursive calls for subunits find it running and join it, so the
            // whole tree commits or rolls back as one.
            if (roles.length > 0 || subunits.length > 0) {
                if (isTransactionStarted(session) == false) {
                    beginTransaction(session);
                    log.debug("Begin transaction");
                    transactionStarted=true;
                }
            }
            // Roles and subunits are removed before the unit itself, which is deleted through the
            // group deletion call.
            for (IRole role : roles) {
                deleteRole(session,role);
            }
            for (IUnit subunit : subunits) {
                deleteUnit(session,subunit);
            }
            ((Session) session).getSednaSession().getOrgaManagementService().deleteGroup(unit.getInternalId());
            // transactionStarted is reset after a successful commit so the finally block rolls
            // back only when an exception left the transaction open.
            if(transactionStarted){
                commitTransaction(session);
                transactionStarted=false;
            }
            log.debug("Unit deleted");
        } catch (OrgaServiceException e) {
            log.error("Error in deleteUnit", e);
            throw new SEDNABlueLineException(e);
        }finally{
            if(transactionStarted){
                log.warn("Rollback transaction");
                try {
                    rollbackTransaction(session);
                }catch(RuntimeException e){
                    log.error("Failed to rollback transaction", e);
                }
            }
        }
    }

    public void deleteRole(ISession session, IRole role) {
        SednaUtil.checkSession(session);

        // A null role or one without an internal ID is silently ignored.
        if (role == null || role.getInternalId() == null) {
            return;
        }

        log.debug("Delete Role " + role.getInternalId());
        try {
            ((Session) session).getSednaSession().getOrgaManagementService().deleteRole(role.getInternalId());
        } catch (OrgaServiceException e) {
            log.error("Error in deleteRole", e);
            throw new SEDNABlueLineException(e);
        }
    }

    public void changeUserPassword(ISession session, String userID, String newPassword) {
        SednaUtil.checkSession(session);

        if(userID == null) {
            throw new SEDNABlueLineException("InvalidParameter \"userID\": " + userID);
        }

        // a short userID is taken as a logon name and resolved to the user's internal ID
        if (userID.length() < 5) {
            // Example: abc is resolved through getUser, while a value of five or more characters
            // is used unchanged as the internal ID.
            IUser user = getUser(session, userID);
            if(user == null) {
                throw new SEDNABlueLineException("User with ID \"" + userID + "\" does not exist");
            }
            userID = user.getInternalId();
        }
        try {
            // A null password takes the send-credentials path only on servers of version 4.1.0 or
            // later. Older servers receive the null through changeUserPassword.
            if(newPassword == null && session.compareServerVersionTo(4, 1, 0)>=0){
                // no new password given: the server sends the credentials to the user
                ((Session) session).getSednaSession().getOrgaService().changeUserPasswordSendCredentials(userID);
            }else{
                ((Session) session).getSednaSession().getOrgaService().changeUserPassword(userID, newPassword);
            }
        } catch (OrgaServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public IDocumentTemplateCategory getDocumentTemplateCategory(ISession session, String id) {
        return ((Session) session).getMetaDataService().getMetaDataCategory(id);
    }

    public IDocumentTemplateCategory[] getDocumentTemplateCategories(ISession session) {
        return ((Session) session).getMetaDataService().getMetaDataCategories();
    }

    public IDocumentTemplateCategoryNode getDocumentTemplateCategoryRoot(ISession session) {
        return new DocumentTemplateCategoryNode(session,null);
    }

    public IObjectClassCategoryNode getObjectClassCategoryRoot(ISession session) {
        return new ObjectClassCategoryNode(session,null);
    }

    public IObjectClassCategory[] getObjectClassCategories(ISession session) {
        return ((Session) session).getMetaDataService().getObjectClassCategories();
    }

    public IObjectClassCategory getObjectClassCategory(ISession session, String id) {
        return ((Session) session).getMetaDataService().getObjectClassCategory(id);
    }

    //custom icons

    public ICustomIconLibrary[] getCustomIconLibraries(ISession session) {
        return ((Session) session).getMetaDataService().getCustomIconLibraries();
    }

    public ICustomIconLibrary getCustomIconLibrary(ISession session, String id) {
        return ((Session) session).getMetaDataService().getCustomIconLibrary(id);
    }

    @Override
    public ICustomIcon getCustomIcon(ISession session, String id) {
        return ((Session) session).getMetaDataService().getCustomIcon(id);
    }

    public ICustomIcon[] getCustomIcons(ISession session) {
        return ((Session) session).getMetaDataService().getCustomIcons();
    }

    public IBpmService getBpmService(ISession session){
        return session.getBpmService();
    }


    public ICustomIconLibrary getCustomIconLibraryByName(ISession session, String name) {
         ICustomIconLibrary[] iconLibraries= ((Session) session).getMetaDataService().getCustomIconLibraries();
         ArrayList<ICustomIconLibrary> iconLibraryList=new ArrayList<ICustomIconLibrary>();
         for(ICustomIconLibrary library:iconLibraries){
            // The simple name must match exactly, and the fully qualified name ignoring case. Only
            // a single match is returned; several matches are logged and give null.
            if(library.getName().equals(name) || library.getFullyQualifiedName().equalsIgnoreCase(name)){
                iconLibraryList.add(library);
            }
        }
         if(iconLibraryList.size()==1){
            return iconLibraryList.get(0);
        }else if(iconLibraryList.size()>1){
            log.error("Multiple IconLibraries found for: "+name);
        }
         return null;
    }

    /**
     * For internal use !
     */
    public SEDNAServer getSednaObject() {
        return sednaServerInstance;
    }

    public boolean isBpmServiceSupported(String customerName) {
        try {
            return sednaServerInstance.isBpmSupported(csbProperties, customerName);
        } catch (ServerException e) {
            throw new SEDNABlueLineException(e);
        }
    }
    
    
    public InformationObjectType getInformationObjectTypeFromDocumentID(String docid) {
        // The string is turned into an ID through the class factory. An ID that is not a
        // DocumentID instance throws.
        return getInformationObjectTypeFromDocumentID(getClassFactory().getDocumentIdInstance(docid));
    }

    public InformationObjectType getInformationObjectTypeFromDocumentID(IDocumentID documentID) {
        if(!(documentID instanceof DocumentID)) throw new SEDNABlueLineException("Invalid parameter for documentID" + documentID);
        DocumentID docID = (DocumentID)documentID;
        // Legacy IDs map to UNKNOWN. Otherwise the identifier must be exactly one character, which
        // is used as the type prefix.
        if(docID.isLegacyId()) return  InformationObjectType.UNKNOWN;
        String idf = docID.getInformationObjectTypeIdentifier();
        if(idf == null || idf.length() != 1) {
            log.debug("Could not find InformationObjectType for DocumentID: " + documentID);
            return InformationObjectType.UNKNOWN;
        }
        return InformationObjectType.getTypeByPrefix(idf.charAt(0));
    }
    
    
    @Override
    public INamespace getNamespace(ISession session, String id) {
        SednaUtil.checkSession(session);
        return ((Session) session).getMetaDataService().getNamespace(id);
    }
    
    public INamespace getNamespaceByName(ISession session, String name) {
        SednaUtil.checkSession(session);
        // A null name gives null, and names are compared case-sensitively.
        if (name == null)
            return null;
        INamespace[] namespaces = this.getNamespaces(session);
        for (INamespace namespace : namespaces) {
            if (name.equals(namespace.getName()))
                return namespace;
        }
        return null;
    }
    
    @Override
    public INamespace getDefaultNamespace(ISession session) {
        SednaUtil.checkSession(session);
        return ((Session) session).getMetaDataService().getDefaultNamespace();
    }
    
    public INamespace[] getNamespaces(ISession session) {
        SednaUtil.checkSession(session);
        return ((Session) session).getMetaDataService().getNamespaces();
    }




    /**
     * Copies the documents into an information-object array and delegates. A null array throws
     * NullPointerException.
     */
    public IThumbnailItem[] getThumbnails(ISession session , IDocument[] documentList){
        IInformationObject[] informationObjects = new IInformationObject[documentList.length];
        int i = 0;
        for (IDocument doc : documentList)
            ((Object[])informationObjects)[i++] = doc;

        return getThumbnails(session,informationObjects);
    }

    public IThumbnailItem[] getThumbnails(ISession session, IInformationObject[] informationObjects) {

        List<IThumbnailItem> list = new ArrayList<IThumbnailItem>();
        List<InformationObjectBase> informationObjectBaseList = new ArrayList<InformationObjectBase>();

        // Each object is mapped to its server-side object, and a task contributes its process
        // instance. Nulls and objects of other types add nothing.
        for(IInformationObject informationObject: informationObjects) {
            if(informationObject instanceof Document) {
                informationObjectBaseList.add(((Document) informationObject).getVersion());
            }
            if(informationObject instanceof Folder) {
                informationObjectBaseList.add(((Folder) informationObject).getSednaObject());
            }
            if(informationObject instanceof ProcessInstance) {
                informationObjectBaseList.add(((ProcessInstance) informationObject).getSednaObject());
            }
            if(informationObject instanceof Task) {
                IProcessInstance pi = ((Task) informationObject).getProcessInstance();
                informationObjectBaseList.add(((ProcessInstance) pi).getSednaObject());
            }
        }
        try {
            // additional item id of the thumbnails
            List<com.sytavia.sedna.client.model.instance.AdditionalItem> itemList = ((Session) session).getSednaSession().getSearchService().getAdditionalItems("00000002-0002-9000-0000-000000000089", informationObjectBaseList);
            for (com.sytavia.sedna.client.model.instance.AdditionalItem item: itemList) {

                IInformationObject someMatch = null;
                IInformationObject bestMatch = null;
                for (IInformationObject document: informationObjects) {
                    if (document == null) {
                        continue;
                    }
                    DocumentID docid = new DocumentID(document.getID());
                    // Unique keys are compared ignoring case. An exact version match wins and ends
                    // the scan. Otherwise the last object with the same key is used, and the
                    // thumbnail gets null when no object matches.
                    if ( docid.getUniqueKey().equalsIgnoreCase(item.getInstanceUUID()) ) {
                        if (docid.getVersionNumber() != null && docid.getVersionNumber().equals(item.getVersion())) {
                            bestMatch = document;
                            break;
                        }
                        else {
                            someMatch = document;
                        }
                    }
                }
                IInformationObject match = (bestMatch != null) ? bestMatch : someMatch;
                IThumbnailItem thumbnailItem = new ThumbnailItem(session, item, match);
                list.add(thumbnailItem);
            }

        } catch (SearchServiceException e) {
            throw new SEDNABlueLineException(e);
        }
        return list.toArray(new IThumbnailItem[list.size()]);
    }

    /**
 * Retrieves thumbnails for the given information object IDs
 * @param informationObjectIDs List of information object IDs
 */
    public IThumbnailItem[] getThumbnails(ISession session, List<String> informationObjectIDs) {
    List<IThumbnailItem> returnList = new ArrayList<IThumbnailItem>(); // List with result
    List<InformationObjectReference> iorList = new ArrayList<InformationObjectReference>(); // List with InformationObjectReferences
    List<VersionedInformationObjectReference> viorList = new ArrayList<VersionedInformationObjectReference>(); // List with VersionedInformationObjectReferences
    Map<String, String> docMap = new HashMap<String, String>(); // Map for Document ID - informationObjectID

    // Every ID is checked before anything is requested, so one null, malformed or legacy ID fails
    // the whole call and no thumbnails are fetched.
    for(String id : informationObjectIDs) { // for all information object IDs
        if(id == null) {
            throw new SEDNABlueLineException("null is an invalid value for a document ID");
        }

        DocumentID docid = null;
        try {
            docid = new DocumentID(id);
        }
        catch(RuntimeException e) {
            throw new SEDNABlueLineException(id + " is an invalid value for a document ID");
        }

        if(docid.isLegacyId()) {
            throw new SEDNABlueLineException("The legacy ID " + id + " is an invalid value for a document ID");
        }

        // Fill and initialize parameters for the additionalitems
        if (docid.getVersionNumber()!=null) {
        	docMap.put(docid.getUniqueKey()+"_"+docid.getVersionNumber(), id);
        }
        docMap.put(docid.getUniqueKey(), id);
        // Document-like types are sent as versioned references, while process instances and tasks
        // are sent unversioned. Any other type is dropped without an error and gets no thumbnail.
        switch (getInformationObjectTypeFromDocumentID(docid)) {
            case DOCUMENT:
            case FAVORITE:
            case FOLDER:
            case DIRECTORY: viorList.add(createVersionedInformationObjectReference(session, docid)); break;
            case PROCESS_INSTANCE:
            case TASK: iorList.add(createInformationObjectReference(session, docid)); break;
            default:
                break;
        }
    }
    
    try {
        // Request thumbnail items from the server
        List<com.sytavia.sedna.client.model.instance.AdditionalItem> thumbnails = ((Session)session).getSednaSession().getSearchService().getAdditionalItems("00000002-0002-9000-0000-000000000089", iorList, viorList);

        // Create IThumbnailItem for every item in the list
        for(com.sytavia.sedna.client.model.instance.AdditionalItem sdt : thumbnails) {
        	ThumbnailItem thumbnailItem = new ThumbnailItem(session, sdt, null);
        	String idMapName = null; 
        	String version=null;
        	
        	// A blank version counts as no version, so the lookup falls back to the plain unique
        	// key, matching how docMap was filled.
        	if (sdt.getVersion()!=null && sdt.getVersion().trim().length()>0) {
        		version = sdt.getVersion();
        		idMapName = sdt.getInstanceUUID() +"_"+sdt.getVersion();
        	} else {
        		idMapName = sdt.getInstanceUUID();
        	}
            
            String id = docMap.get(idMapName);
            if (id!=null) {
            	thumbnailItem.setInformationObjectID(id);
            } else if (version!=null) {
            	String idInfoObject = informationObjectIDs.stream().filter(e->e.contains(sdt.getInstanceUUID())).findFirst().orElse(null);
            	IInformationObject infoObject = idInfoObject!=null?getInformationObjectByID(idInfoObject, session):null; 
            	if (infoObject instanceof ProcessInstance) {
            		ITask task = ((IProcessInstance)infoObject).getLoadedTaskByNumber(Integer.parseInt(version));
            		thumbnailItem.setInformationObject(task);
            	}
            }
            // Items that matched no requested ID are still returned, just without an ID or object
            // attached.
            returnList.add(thumbnailItem);
        }
    } catch (SearchServiceException ex) {
        throw new SEDNABlueLineException(ex);
    }

    // return the result
    return returnList.toArray(new IThumbnailItem[returnList.size()]);
}

    @Override
    /**
     * Creates a CommentItem and converts it to a ICommentItem. Both types are generated by a single AdditionalItem
     */
    public ICommentItem createCommentItem(ISession session, String comment, String contentType) {
        // generate AdditionalItem
        com.sytavia.sedna.client.model.instance.AdditionalItem item = ((Session)session).getSednaSession().getDocumentFactory().createAdditionalItem("00000002-0002-9000-0000-000000000085");
        // convert AdditionalItem to CommentItem
        CommentItem cmntItem = new CommentItem(session, item, null);
        // set contenttype
        cmntItem.setContentType(contentType);
        // set comment
        cmntItem.setComment(comment);

        // return as ICommentItem
        return (ICommentItem)cmntItem;
    }

    @Override
    /**
     * Creates a RatingItem and converts it to a IRatingItem. Both types are generated by a single AdditionalItem
     */
    public IRatingItem createRatingItem(ISession session, int value, String comment, String contentType) {
        // generate AdditionalItem
        com.sytavia.sedna.client.model.instance.AdditionalItem item = ((Session)session).getSednaSession().getDocumentFactory().createAdditionalItem("00000002-0002-9000-0000-000000000087");
        // convert AdditionalItem to RatingItem
        RatingItem ratingItem = new RatingItem(session, item, null);
        // Content type, comment and rating are stored as given; the rating value is not
        // range-checked here.
        ratingItem.setContentType(contentType);
        ratingItem.setComment(comment);
        ratingItem.setRating(value);
        return ratingItem;
    }

    @Override
    public ILikeItem createLikeItem(ISession session) {
        // generate AdditionalItem
        com.sytavia.sedna.client.model.instance.AdditionalItem item = ((Session)session).getSednaSession().getDocumentFactory().createAdditionalItem("00000002-0002-9000-0000-000000000086");
        // convert AdditionalItem to LikeItem
        return new LikeItem(session, item, null);
    }

    @Override
    public IThumbnailItem createThumbnailItem(ISession session, byte[] imageData, String contentType) {
        // generate AdditionalItem
        com.sytavia.sedna.client.model.instance.AdditionalItem item = ((Session)session).getSednaSession().getDocumentFactory().createAdditionalItem("00000002-0002-9000-0000-000000000089");
        // convert AdditionalItem to ThumbnailItem
        ThumbnailItem tnItem = new ThumbnailItem(session, item, null);
        tnItem.setContentType(contentType);
        tnItem.setImageData(imageData);
        return tnItem;
    }

    @Override
    public IPositionItem createPositionItem(ISession session, byte[] data, String contentType) {
        // generate AdditionalItem
        com.sytavia.sedna.client.model.instance.AdditionalItem item = ((Session)session).getSednaSession().getDocumentFactory().createAdditionalItem("00000002-0002-9000-0000-000000000088");
        // convert AdditionalItem to PositionItem
        PositionItem pItem = new PositionItem(session, item, null);
        pItem.setContentType(contentType);
        pItem.setData(data);
        return pItem;
    }

    @Override
    public IUserDefinedItem createUserDefinedItem(ISession session, byte[] data, String contentType) {
        // generate AdditionalItem
        com.sytavia.sedna.client.model.instance.AdditionalItem item = ((Session)session).getSednaSession().getDocumentFactory().createAdditionalItem("00000002-0002-9000-0000-000000000090");
        // convert AdditionalItem to UserDefinedItem
        UserDefinedItem udi = new UserDefinedItem(session, item, null);
        udi.setContentType(contentType);
        udi.setData(data);
        return udi;
    }

    /**
     * The directory, favorite, script, mapping-table and aggregation lookups below go straight to
     * the session's metadata service. The session must be this implementation's Session, or the
     * cast fails.
     */
    public IDirectoryDefinition[] getDirectoryDefinitions(ISession session) {
        return (((Session)session).getMetaDataService().getDirectoryDefinitions());
    }

    public IDirectoryDefinition getDirectoryDefinition(ISession session, String id) {
        return (((Session)session).getMetaDataService().getDirectoryDefinition(id));
    }

    public IDirectoryDefinition getDirectoryDefinitionByName(ISession session, String name) {
        return (((Session)session).getMetaDataService().getDirectoryDefinitionByName(name));
    }


    public IDirectoryDefinition[] getFavoriteDefinitions(ISession session) {
        return (((Session)session).getMetaDataService().getFavoriteDefinitions());
    }

    public IDirectoryDefinition getFavoriteDefinition(ISession session, String id) {
        return (((Session)session).getMetaDataService().getFavoriteDefinition(id));
    }

    public IDirectoryDefinition getFavoriteDefinitionByName(ISession session, String name) {
        return (((Session)session).getMetaDataService().getFavoriteDefinitionByName(name));
    }

    public IDocumentHitList getDocumentsByIds(List<String> documentIDs, ISession session, VersionIdentifier version, String extendedWhere, String extendedFrom) {
        // Only a non-blank extendedWhere or extendedFrom is rejected; null or whitespace-only
        // values are accepted and ignored.
        if(extendedWhere != null && extendedWhere.trim().length() > 0) {
            throw new SEDNABlueLineException("extendedWhere (\"" + extendedWhere + "\") is no longer supported in getDocumentsByIds");
        }
        if(extendedFrom != null && extendedFrom.trim().length() > 0) {
            throw new SEDNABlueLineException("extendedFrom (\"" + extendedFrom + "\")is no longer supported in getDocumentsByIds");
        }
        return (getDocumentsByIds(documentIDs, session, version));
    }

    public IDocumentHitList getDocumentsByIds(List<String> documentIDs, ISession session, VersionIdentifier version, int retentionState, String extendedWhere, String extendedFrom) {
        if(extendedWhere != null && extendedWhere.trim().length() > 0) {
            throw new SEDNABlueLineException("extendedWhere (\"" + extendedWhere + "\") is no longer supported in getDocumentsByIds");
        }
        if(extendedFrom != null && extendedFrom.trim().length() > 0) {
            throw new SEDNABlueLineException("extendedFrom (\"" + extendedFrom + "\")is no longer supported in getDocumentsByIds");
        }
        return (getDocumentsByIds(documentIDs, session, version, retentionState));
    }

    public IDocument getModifiedDocument(ISession session, IDocument document) {
        // The checks run in this order: session, then document type, then a server version of at
        // least 3.0.
        SednaUtil.checkSession(session);

        // check for valid input
        if (!(document instanceof Document)) {
            throw new SEDNABlueLineException("getModifiedDocument is supoprted for normal documents only");
        }

        // check the server version
        if (session.compareServerVersionTo(3, 0, 0) < 0) {
            throw new SEDNABlueLineException("getModifiedDocument needs CSB 3.0 or higher");
        }

        Document doc = (Document)document;
        IDocument newDoc = null;

        String documentId = doc.getSednaObject().getSednaId();
        String contentRepositoryId = doc.getSednaObject().getContentRepositoryId();
        Date date = doc.getDocumentID().getDocumentDate();

        try {
            String versionNumber = doc.getSednaObject().getVersionNumber();

            com.sytavia.sedna.client.model.Document sednaDocument2 = ((Session)session).getSednaSession().getDocumentService().findNewerDocumentVersion(documentId, versionNumber, contentRepositoryId, date, doc.getSednaObject().getModificationDate(), false);

            // Null means the server knows no newer version than the one held by the caller.
            if (sednaDocument2 == null) {
                return (newDoc);
            }

            // The newer version goes through the instance cache, so callers receive the cached
            // object for that version.
            return getSingleInstanceInformationObjectCache(session).putSednaDocumentVersion(sednaDocument2, sednaDocument2.getCurrentVersion(), false);
        } catch (DocumentServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public int queryCount(ISession session, IQueryParameter qPar, String extendedWhere) {
        // With the count flag set, query returns an Integer; null is treated as an internal
        // failure rather than a zero count.
        Integer queryCount = (Integer) query(qPar, session, true, extendedWhere);
        if (queryCount != null) {
            return queryCount;
        }
        throw new SEDNABlueLineException("Internal error in queryCount");
    }

    @Override
    public IDocumentHitList getInformationObjectsByIDs(ISession session, List<String> informationObjectIDs, VersionIdentifier timeStamp, int retentionState, boolean rootTaskOnly) {
        IServerInfo aServerInfo = getServerInfo();
        // Major version 3 and above use the newer lookup. Missing server info falls back to the
        // pre-3.0 path, which does not take rootTaskOnly.
        if (aServerInfo != null && aServerInfo.getMajorNumber() > 2) {
            return (getDocumentsByIdsFrom30(informationObjectIDs, session, timeStamp, retentionState, rootTaskOnly));
        } else {
            return (getDocumentsByIdsBefore30(informationObjectIDs, session, timeStamp, retentionState));
        }
    }

    public boolean isUserSessionValid(ISession session, String sessionID, String userLoginName) {
        SednaUtil.checkSession(session);

        try {
            com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceInt sessionService = (SessionServiceInt) ((Session)session).getSednaSession().getSessionService();
            return(sessionService.isUserSessionValid(userLoginName, sessionID));
        } catch(SessionServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public boolean checkPassword(ISession session, String password) {
        try {
            if (session == null) {
                throw new SEDNABlueLineException("Unable to checkPassword: Session equals null");
            }
            return(((Session)session).getSednaSession().getSessionService().checkPassword(password));
        } catch(SessionServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public void sendPasswordResetMail(ISystem system, String emailAddress, String subjectTemplateID, String bodyTemplateID, String language, String url, Properties sessionProperties) {
        SednaUtil.checkParameterNotNull(system, "system");

        // Without a server instance the request is skipped silently and no mail is requested.
        if (sednaServerInstance != null) {
            try {
                sednaServerInstance.requestPasswordResetMail(system.getName(), emailAddress, subjectTemplateID, bodyTemplateID, language, url, getClientVersionIdentifier(sessionProperties));
            } catch (ServerException e) {
                throw new SEDNABlueLineException(e);
            }
        }
    }

    public ITicket loginByPasswordResetToken(ISystem system, String user, String password, String token, String roleName, Properties sessionProperties) {
        SednaUtil.checkParameterNotNull(system, "system");
        // Only the token is required here; user and password go to login unchecked, and the token
        // is passed as the last argument.
        SednaUtil.checkParameterNotNull(token, "token");

        return(login(system, user, null, password, roleName, null, sessionProperties, token));
    }

    public IGlobalScript[] getGlobalScripts(ISession session) {
        return(((Session)session).getMetaDataService().getGlobalScripts());
    }

    public IGlobalScript getGlobalScript(ISession session, String id) {
        return(((Session)session).getMetaDataService().getGlobalScript(id));
    }

    public IGlobalScript getGlobalScriptByName(ISession session, String name) {
        IGlobalScript[] scripts = getGlobalScripts(session);
        // The first script whose short or fully qualified name matches, ignoring case, is
        // returned. A null name matches nothing and yields null.
        for (IGlobalScript script : scripts) {
            if (script.getName().equalsIgnoreCase(name) || script.getFullyQualifiedName().equalsIgnoreCase(name)) {
                return(script);
            }
        }
        return(null);
    }

    public void reinitGlobalScriptCache(ISession session) {
        ((Session)session).getMetaDataService().reinitGlobalScripts();
    }

    @Override
    public IAdditionalItemSearchCriteria createAdditionalItemSearchCriteria(ISession session) {
        return(new AdditionalItemSearchCriteria(((Session)session).getSednaSession().getSearchFactory().createAdditionalItemSearchCriteria(null, null, null)));
    }

    public void reinitClassificationSchemeCache(ISession session) {
        ((Session)session).getMetaDataService().reinitClassificationScheme();
    }

    public IRole getRoleByName(ISession session, String name) {
        return(((Session)session).getOrgaCache().getRoleByName(name));
    }

    public IUnit getUnitByName(ISession session, String name) {
        return(((Session)session).getOrgaCache().getUnitByName(name));
    }

    public IGroup getGroupByName(ISession session, String name) {
        return(((Session)session).getOrgaCache().getGroupByName(name));
    }

    public IDescriptorMappingTable getDescriptorMappingTable(ISession session, String id) {
        return(((Session)session).getMetaDataService().getDescriptorMappingTable(id));
    }

    public IDescriptorMappingTable getDescriptorMappingTableByName(ISession session, String name) {
        IDescriptorMappingTable[] mappingTables = ((Session)session).getMetaDataService().getDescriptorMappingTables();

        IDescriptorMappingTable result = null;

        for(IDescriptorMappingTable mappingTable : mappingTables) {
            // A fully qualified match, ignoring case, returns at once. Short names are compared
            // case-sensitively, and a second short-name match ends the search with null before any
            // later entry is checked.
            if(mappingTable.getFullyQualifiedName().equalsIgnoreCase(name)) {
                return(mappingTable);
            } else if(mappingTable.getName().equals(name)) {
                // ambiguous short name: no unique result
                if(result != null) {
                    return(null);
                }
                result = mappingTable;
            }
        }
        return(result);
    }

    public IDescriptorMappingTable[] getDescriptorMappingTables(ISession session) {
        return(((Session)session).getMetaDataService().getDescriptorMappingTables());
    }
    
    public IOrgaElement getOrgaElementByInternalID(ISession session, String internalID) {
		IOrgaElement result = null;
		// A null ID yields null, and IDs of length 4 are rejected as migrated elements before the
		// cache is asked.
		if (internalID != null) {
			if (internalID.length() == 4) {
				throw new SEDNABlueLineException("Migrated Organizational Elements not supported.");
			}
			result = ((Session) session).getOrgaCache().getOrgaElement(internalID);
		}
		return (result);
	}
    
	public ITicket loginByExternalAuthentication(ISystem system, String loginName, String externalAuthServerName,
			String externalAuthRequestData, String pRoleName, Properties sessionProperties) {
		try {
			List<String> rolesList = new ArrayList<>();
			// findRoleName may add to rolesList. A null role, or a blank role with no roles
			// collected, leaves setNewRole with a null list.
			String roleName = findRoleName(pRoleName, rolesList, system, loginName, sessionProperties);
			if (roleName == null || (roleName.trim().isEmpty() && rolesList.isEmpty())) {
				rolesList = null;
			}
			SEDNASession sednaSession = sednaServerInstance.getSEDNAServerSessionByAuthServer(externalAuthServerName,
					externalAuthRequestData, loginName, roleName, system.getName(), getClientVersionIdentifier(sessionProperties), sessionProperties);
			Session session = new Session(sednaSession, this, (BluelineSystem) system, serverKey);
			setNewRole(sessionProperties, rolesList, roleName, session);
			return session.getTicket();
		} catch (ServerException e) {
			// A failed login is reported to the login listener and returned as an error ticket
			// instead of being thrown.
			OpenApiInvoker.getLoginListener(serverKey).postAction(this, loginName, null, e);
			return new Ticket(e);
		}
	}

    public String getFileExtension(String path) {
        if(path == null) {
            return(null);
        }

        // The result keeps the dot and uses the last one, so "a/b.tar.gz" gives ".gz" and a path
        // without a dot gives null. The search does not stop at path separators, so "dir.v2/file"
        // gives ".v2/file".
        int pos = path.lastIndexOf(".");
        if(pos != -1) {
            return(path.substring(pos));
        } else {
            return(null);
        }
    }

    public IDocument copyDocument(ISession session, IDocument sourceDocument, IArchiveClass targetArchiveClass, IDatabase targetArchiveFolder, CopyScope... setOfCopyScope) {
        // Each call builds a new copier. copyDocument copies into a target class and folder, while
        // copyDocument2 copies into an existing target document.
        DocumentCopier dc = new DocumentCopier(session, sourceDocument, targetArchiveClass, targetArchiveFolder);
        return(dc.copy(setOfCopyScope));
    }

    
    public IDocument copyDocument2(ISession session, IDocument sourceDocument, IDocument targetDocument, CopyScope... setOfCopyScope) {
        DocumentCopier dc = new DocumentCopier(session, sourceDocument, targetDocument);
        return(dc.copy(setOfCopyScope));
    }

    public IDocument copyDocument(ISession session, IDocument sourceDocument, IArchiveClass targetArchiveClass, IDatabase targetArchiveFolder, ILimitableCopyScope iLimitableCopyScope) {
        DocumentCopier dc = new DocumentCopier(session, sourceDocument, targetArchiveClass, targetArchiveFolder);
        return(dc.copy(iLimitableCopyScope));
    }

    public IDocument copyDocument2(ISession session, IDocument sourceDocument, IDocument targetDocument, ILimitableCopyScope iLimitableCopyScope) {
        DocumentCopier dc = new DocumentCopier(session, sourceDocument, targetDocument);
        return(dc.copy(iLimitableCopyScope));
    }

    public IAggregationSummary getDMSAggregationSummary(ISession session, String id) {
        return(((Session)session).getMetaDataService().getDMSAggregationSummary(id));
    }

    public IAggregationSummary[] getDMSAggregationSummaries(ISession session) {
        return(((Session)session).getMetaDataService().getDMSAggregationSummaries());
    }

    public IAggregationSummary getDMSAggregationSummaryByName(ISession session, String name) {
        // A null name returns null at once, and a null summary array also yields null. Both names
        // are compared case-sensitively, unlike the global script lookup.
        if (name == null) {
            return(null);
        }
        IAggregationSummary[] dmsAggregationSummaries = ((Session)session).getMetaDataService().getDMSAggregationSummaries();
        if (dmsAggregationSummaries != null) {
            for (IAggregationSummary dmsAggregationSummarie : dmsAggregationSummaries) {
                if (name.equals(dmsAggregationSummarie.getName()) || name.equals(dmsAggregationSummarie.getFullyQualifiedName())) {
                    return(dmsAggregationSummarie);
                }
            }
        }
        return(null);
    }

    public List<String> searchAttributeValuesInCompoundEntity(ISession session, String searchString, String compoundEntityID, String[] nodes, boolean invertNodes, Date startDate, Date endDate, boolean currentVersionOnly, int timeLimit) {
        // Delegates to the overload with an additional trailing argument of null.
        return searchAttributeValuesInCompoundEntity(session, searchString, compoundEntityID, nodes, invertNodes, startDate, endDate, currentVersionOnly, timeLimit, null);
    }
    
	public List<IObjectClassBase> getObjectClasses(ISession session) {
		List<IObjectClassBase> objectClasses = new ArrayList<IObjectClassBase>();
		// The list holds archive classes first, then archive folder classes, then process types.
		objectClasses.addAll(Arrays.asList(getArchiveClasses(session)));
		objectClasses.addAll(Arrays.asList(getArchiveFolderClasses(session)));
		objectClasses.addAll(session.getBpmService().getProcessTypes());
		return objectClasses;
	}
    
	public static <T extends Enum<T>> T convertNumericStringToEnum(Class<T> enumType, String intAsString) {
		// This maps by ordinal, so "2" gives the third constant and reordering the enum changes
		// the result. An out-of-range number yields null. A null or non-numeric string throws
		// NumberFormatException.
		int i = Integer.parseInt(intAsString);
		for (T val : enumType.getEnumConstants()) {
			if (val.ordinal() == i) {
				return val;
			}
		}
		return null;
	}

	
	private IValueDescriptor resolveDescriptorValuesIntern(final ISession session, final IDescriptor descriptor, final String[] values, boolean revert) {
		List<String> convertedValues = resolveDescriptorValues2Strings(session, descriptor, values, revert);
		if (convertedValues == null)
			return null;
		
		final ValueDescriptor valueDescriptor = new ValueDescriptor(null, descriptor);
		valueDescriptor.setValues(convertedValues.toArray(new String[0]));
		return (IValueDescriptor)valueDescriptor;
	}
	
	private List<String> resolveDescriptorValues2Strings(final ISession session, final IDescriptor descriptor, final String[] values, boolean revert) {
		// Null means missing input. An empty list means input was given but nothing resolved,
		// because most cases drop values they cannot resolve.
		if (descriptor == null || session == null)
			return null; 
		 
		if (values == null || values.length == 0)
			return null;
		
		List<String> valueList = new ArrayList<String>();
		new ValueDescriptor(null, descriptor);
		
		String descName = descriptor.getName();
		// Dispatches on the descriptor name, while the external path checks the descriptor ID.
		switch (descName) {
			case "ClassName" :
			case "ClassDisplayString" :
				resolveInternalClassDescriptor(session, values, revert, descName, valueList);
				break;
			case "ClassificationSchemeNode" :
				for (String value : values) {
					final IClassificationSchemeNode classificationSchemeNode = getClassificationSchemeNode(session, value);
					if (classificationSchemeNode != null)
						valueList.add(classificationSchemeNode.getName());
				}
				break;
			// A value may be a scheme ID or a node ID. If no scheme matches, the node's owning
			// scheme is used.
			case "ClassificationScheme" :
				for (String value : values) {
					IClassificationScheme classificationScheme = getClassificationScheme(session, value);
					if (classificationScheme == null) {
						final IClassificationSchemeNode classSchemeNode = getClassificationSchemeNode(session, value);
						if (classSchemeNode != null)
							classificationScheme = classSchemeNode.getClassificationScheme();
					}
					if (classificationScheme != null)
						valueList.add(classificationScheme.getName());
				}
				break;
			case "DocumentVersionCreator" :
			case "Owner" :
			case "CheckOutUser" :
			case "ProcessInstanceLockOwner" :
			case "TaskAcceptedByUser" :
			case "TaskFinishedByUser" :
			case "DeletedByUser" :
			case "ProcessInstanceCreator" :
			case "ModifiedByUser" :
			case "ReportCreatedByUser" :
				// Plain user descriptors pass null as the accessor name. The surname, full-name
				// and forename groups below pass the accessor whose result is wanted.
				valueList.addAll(getUserReplacementForValues(values, session, revert, null));
				break;
			case "CheckOutRole" :
				valueList.addAll(getRoleReplacementForValues(values, session, revert));
				break;
			case "OwnerSurname" :
			case "DocumentVersionCreatorSurname" :
			case "ProcessInstanceCreatorSurname" :
				valueList.addAll(getUserReplacementForValues(values, session, revert, "getLastName"));
				break;
			case "DocumentVersionCreatorFullName" :
			case "CheckOutUserFullName" :
			case "OwnerFullName" :
			case "DeletedByUserFullName" :
			case "ProcessInstanceCreatorFullName" :
			case "ProcessInstanceLockOwnerFullName" :
			case "TaskAcceptedByUserFullName" :
			case "TaskFinishedByUserFullName" :
			case "ModifiedByUserFullName" :
			case "ReportCreatedByUserFullName" :
				valueList.addAll(getUserReplacementForValues(values, session, revert, "getFullName"));
				break;
			case "TaskCurrentWorkbasketFullName" :
			case "TaskOriginalWorkbasketFullName" :
			case "TaskPreviousWorkbasketFullName" :
				for (String value : values) {
					IWorkbasket workbasket = session.getBpmService().getWorkbasket(value);
					if (workbasket != null) {
						valueList.add(workbasket.getFullName());
					}
				}
				break;
			case "OwnerForename" :
			case "DocumentVersionCreatorForename" :
			case "ProcessInstanceCreatorForename" :
				valueList.addAll(getUserReplacementForValues(values, session, revert, "getFirstName"));
				break;
			case "Mutability" :
				valueList.addAll(getMutabilityReplacementForValues(values, revert));
				break;
			case "MutabilityValue" :
				// Null entries are skipped. A non-numeric entry throws NumberFormatException out
				// of this method because nothing here catches it.
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null)
						valueList.add(String.valueOf(InternalDescriptorHelper.convertMutabilityValue(Integer.parseInt(values[i]))));
				}
				break;
			case "RetentionRule" :
				// Rules are fetched once per call, and each value is matched against every rule
				// ID, so values with no matching rule add nothing.
				IRetentionRule[] retentionRules = ((Session)session).getMetaDataConnector().getRetentionRules();
				for (String value : values) {
					for (IRetentionRule retRule : retentionRules) {
						if (value.equals(retRule.getId()))
							valueList.add(retRule.getName());
					}
				}
				break;
			case "ITAPrimaryKey" :
			case "ITANullVersionPrimaryKey" :
				valueList.addAll(Arrays.asList(values));
				break;
			case "TaskCurrentWorkbasket" :
			case "TaskPreviousWorkbasket" :
			case "TaskOriginalWorkbasket" :
				for (String value : values) {
					IWorkbasket workbasket = session.getBpmService().getWorkbasket(value);
					if (workbasket != null) {
						valueList.add(workbasket.getName());
					}
				}
				break;
			case "TaskStatus" :
				// A value that does not parse is logged at info level and skipped, as is one whose
				// conversion yields null. The same pattern applies to the reminder status,
				// disposal status and workflow type cases.
				for (String value : values) {
					com.sytavia.blueline.bpm.TaskStatus taskStatus = null;

					try {
						taskStatus = convertNumericStringToEnum(com.sytavia.blueline.bpm.TaskStatus.class, value);
					} catch (RuntimeException e) {
						log.info(getParsingEnumValErrMsg(value, "TaskStatus", e));
					}

					if (taskStatus != null) {
						final String taskStatusString = InternalDescriptorHelper.convertTaskStatus(session, taskStatus);
						if (taskStatusString != null)
							valueList.add(taskStatusString);
					}
				}
				break;
			case "TaskReminderStatus" :
				for (String value : values) {
					com.sytavia.blueline.bpm.ReminderStatus reminderStatus = null;

					try {
						reminderStatus = convertNumericStringToEnum(com.sytavia.blueline.bpm.ReminderStatus.class, value);
					} catch (RuntimeException e) {
						log.info(getParsingEnumValErrMsg(value, "TaskReminderStatus", e));
					}

					if (reminderStatus != null) {
						final String reminderStatusString = InternalDescriptorHelper.convertReminderStatus(session, reminderStatus);
						if (reminderStatusString != null)
							valueList.add(reminderStatusString);
					}
				}
				break;
			case "TaskReceiver" :
				// A receiver value may be the ID of any of these kinds. Every lookup runs over all
				// values and the results are appended in this order, so one ID matching several
				// kinds yields several entries.
				valueList.addAll(getUserReplacementForValues(values, session, revert, null));
				valueList.addAll(getRoleReplacementForValues(values, session, revert));
				valueList.addAll(getGroupAndUnitReplacementForValues(values, session, revert));
				valueList.addAll(getWorkbasketReplacementForValue(false, values, session, revert));
				valueList.addAll(getAgentDefinitionReplacementForValue(values, session));
				valueList.addAll(getReceiverDefinitionsReplacementForValue(false, values, session));
				break;
			case "TaskReceiverDisplayString" :
				valueList.addAll(getUserReplacementForValues(values, session, revert, null));
				valueList.addAll(getRoleReplacementForValues(values, session, revert));
				valueList.addAll(getGroupAndUnitReplacementForValues(values, session, revert));
				// Differs from TaskReceiver only in asking for display strings of workbaskets and
				// receiver definitions.
				valueList.addAll(getWorkbasketReplacementForValue(true, values, session, revert));
				valueList.addAll(getAgentDefinitionReplacementForValue(values, session));
				valueList.addAll(getReceiverDefinitionsReplacementForValue(true, values, session));
				break;
			case "RetentionHold" :
				for (String value : values) {
					DisposalStatus status = null;
					try {
						status = convertNumericStringToEnum(DisposalStatus.class, value);
					} catch (RuntimeException e) {
						log.info(getParsingEnumValErrMsg(value, "DisposalStatus", e));
					}

					if (status != null) {
						String disposalValue = InternalDescriptorHelper.convertDisposalStatus(status);
						if (disposalValue != null)
							valueList.add(disposalValue);
					}

				}
				break;
			case "TaskWorkflowType" :
				for (String value : values) {
					WorkflowType workflowType = null;
					try {
						workflowType = convertNumericStringToEnum(WorkflowType.class, value);
					} catch (RuntimeException e) {
						log.info(getParsingEnumValErrMsg(value, "WorkflowType", e));
					}

					if (workflowType != null) {
						final String workflowTypeString = InternalDescriptorHelper.convertWorkflowTypeToString(workflowType);
						if (workflowTypeString != null)
							valueList.add(workflowTypeString);
					}
				}
				break;
			case "TaskPriority" :
				for (String value : values) {
					try {
						int priority = Integer.parseInt(value);
						valueList.add(InternalDescriptorHelper.convertTaskPriotity(session, priority));
					} catch (RuntimeException e) {
						log.info(getParsingEnumValErrMsg(value, "TaskPriority", e));
					}
				}
				break;
			case "TaskDecisionName" :
			case "TaskDecisionDisplayString" :
				for(String value : values) {
					IDecisionDefinition decisionDefinition = session.getBpmService().getDecisionDefinition(value);
					if (decisionDefinition != null) {
						// One lookup serves both descriptors. The name chooses the plain name or
						// the session-dependent display string.
						if ("TaskDecisionName".equals(descName))
							valueList.add(decisionDefinition.getName());
						else
							valueList.add(decisionDefinition.getDisplayString(session));
						
					}
				}
				
				break;
			case "TaskDecisionCode" :
				for(String value : values) {
					IDecisionDefinition decisionDefinition = session.getBpmService().getDecisionDefinition(value);
					if (decisionDefinition != null) {
						String decisionDefinitionCode = decisionDefinition.getCode();
						if (decisionDefinitionCode != null) {
							valueList.add(decisionDefinitionCode);
						}
					}
				}
				break;
			case "TaskDecisionDescription" :
				for(String value : values) {
					IDecisionDefinition decisionDefinition = session.getBpmService().getDecisionDefinition(value);
					if (decisionDefinition != null) {
						String decisionDefinitionDesc = decisionDefinition.getDescription();
						if (decisionDefinitionDesc != null) {
							valueList.add(decisionDefinitionDesc);
						}
					}
				}
				break;
			case "ReleaseStatus" :
				for (String value : values) {
					getReleaseReplacementForValue(valueList, value, revert);
				}
				break;
			case "TaskSchedule" :
				valueList.addAll(Arrays.asList(values));
				break;
			case "TaskScheduleValue" :
				valueList.addAll(Arrays.asList(values));
				break;
			case "ContentLinkType":
			case "ContentLinkTypeValue":
				for (String value : values) {
					// -1 marks a failed parse so the range check below rejects it.
					int val = -1;
					try {
						val = Integer.parseInt(value);
					} catch (RuntimeException e) {
						// Do nothing
					}
					
					// The number is used as an index into ContentLinkType.values(). Unlike the
					// other enum cases, an unparsable or out-of-range value is kept as given
					// rather than dropped. For example, "-2" stays "-2".
					if (val >= 0 && val < ContentLinkType.values().length) {
						final com.sytavia.blueline.ContentLinkType linkType = SednaUtil.convertContentLinkType(ContentLinkType.values()[val]);
						if (linkType != null) {
							// ContentLinkType gets the session-dependent text, and
							// ContentLinkTypeValue gets the converted enum's toString().
							if ("ContentLinkType".equals(descName))
								valueList.add(InternalDescriptorHelper.convertContentLinkType((Session) session, linkType));
							else
								valueList.add(linkType.toString());
						}
						else {
							valueList.add(value);
						}
					}
					else {
						valueList.add(value);
					}
				}
				break;
			default :
				valueList.addAll(Arrays.asList(values));
				break;
		}
		
		return valueList;
	}

	/**
	 * Adds at most one entry to valueList. With revert set, status text becomes its ordinal as a
	 * string. Otherwise the ordinal string becomes status text.
	 */
	private void getReleaseReplacementForValue(List<String> valueList, String value, boolean revert) {
		if (revert) {
			final ReleaseStatus rs = InternalDescriptorHelper.convertReleaseStatus(value);
			if (rs != null)
				valueList.add(Integer.toString(rs.ordinal()));
			else 
				log.info("Parsing string value '" + value + "' to release status failed");
		}
		else {
			int releaseStatus = 0;
			try {
				releaseStatus = Integer.parseInt(value);
				// An in-range number matches exactly one ordinal. An out-of-range number adds
				// nothing and logs nothing.
				for (ReleaseStatus rs : ReleaseStatus.values()) {
					if (releaseStatus == rs.ordinal())
						valueList.add(InternalDescriptorHelper.convertReleaseStatus(rs));
				}
			} catch (RuntimeException e) {
				log.info(getParsingEnumValErrMsg(value, "ReleaseStatus", e));
			}
		}
	}

	/**
	 * With revert set, mutability text becomes the LifecycleState ordinal as a string. Otherwise a
	 * numeric string becomes text. Failures are logged and skipped, so the result can be shorter
	 * than values.
	 */
	private List<String> getMutabilityReplacementForValues(final String[] values, boolean revert) {
		List<String> valueList = new ArrayList<String>();
		
		for (String value : values) {
			if (revert) {
				final LifecycleState state = InternalDescriptorHelper.convertMutability(value);
				if (state != null)
					valueList.add(Integer.toString(state.ordinal()));
				else 
					log.info("Could not convert mutability value " + value);
			}
			else {
				LifecycleState ls = null;
				try {
					ls = convertNumericStringToEnum(LifecycleState.class, value);
				} catch (RuntimeException e) {
					log.info(getParsingEnumValErrMsg(value, "Mutability", e));
				}
				if (ls != null) {
					final String mutabilityString = InternalDescriptorHelper.convertMutability(ls);
					if (mutabilityString != null)
						valueList.add(mutabilityString);
				}
			}
		}
		return valueList;
	}
	
	/**
	 * Appends into valueList. With revert set, a class name or display string maps to the class
	 * ID. Otherwise the ID or internal ID maps to the name or display string. Only the first
	 * matching class is used.
	 */
	private void resolveInternalClassDescriptor(final ISession session, final String[] values, boolean revert, String descName, List<String> valueList) {
		if (values == null || session == null || valueList == null)
			return;
		
		for(String value : values) {
			String valueToAdd = null;
			if ("ClassName".equals(descName)) {
				// The class list is fetched again for each value.
				IObjectClassBase classBase = (revert) ? 
						getObjectClasses(session).stream().filter(e -> e.getName().equals(value)).findFirst().orElse(null) : 
						getObjectClasses(session).stream().filter(e -> e.getID().equals(value) || e.getInternalID().equals(value)).findFirst().orElse(null);
				if (classBase != null)
					valueToAdd = (revert) ? classBase.getID() : classBase.getName();
			}
			else if ("ClassDisplayString".equals(descName)) {
				IObjectClassBase classBase = (revert) ? 
						getObjectClasses(session).stream().filter(e -> e.getDisplayString(session).equals(value)).findFirst().orElse(null) : 
						getObjectClasses(session).stream().filter(e -> e.getID().equals(value) || e.getInternalID().equals(value)).findFirst().orElse(null);
				if (classBase != null)
					valueToAdd = (revert) ? classBase.getID() : classBase.getDisplayString(session);
			}
				
			if (valueToAdd != null)
				valueList.add(valueToAdd);
		}
	}
	
	@Override
	public IValueDescriptor resolveDescriptorValues(final ISession session, final IDescriptor descriptor, final String[] values) {
		// The cast requires the session to be this package's Session. The flag picks the
		// converter-based path or the built-in switch, and the built-in path always runs with
		// revert false.
		if (((Session)session).useExternalDescriptorResolver())
			return resolveDescriptorValuesExtern(session, descriptor, values);
		return resolveDescriptorValuesIntern(session, descriptor, values, false);
	}
	
	@Override
	public IValue[] resolveInternalDescriptorValues(final ISession session, final InternalDescriptor descriptor, final String[] values, final boolean revert) {
		// Null when the session or descriptor is missing or no values are given. Otherwise the
		// array may be shorter than values.
		IValueDescriptor result = resolveDescriptorValuesIntern(session, descriptor, values, revert);
		return (result == null) ? null : result.getValues();
	}
	
	public IValueDescriptor resolveDescriptorValuesExtern(final ISession session, final IDescriptor descriptor, final String[] values) {
		if (session == null || values == null || values.length == 0)
			return null; 
		
		final ValueDescriptor valueDescriptor = new ValueDescriptor(null, descriptor);
		List<String> convertedValues = null;
		
		if (isDescriptor2Process(descriptor)) {
			// Only IDs in descriptors2Process get here. valueOf throws IllegalArgumentException
			// for an ID that is not a constant name, and it sits outside the try, so that
			// exception reaches the caller.
			final DescriptorDefinitions descriptorAsEnum = DescriptorDefinitions.valueOf(descriptor.getId());
			try {
				convertedValues = new CommonConverter().convertAll(new com.sytavia.sedna.client.bluelineimpl.descriptorresolver.BluelineContext(descriptorAsEnum, values, session, ((Session) session).getExtendedLocale()) {
				});
				// Also runs the built-in resolution (revert false) on the same values and passes
				// both lists to LogDiff with the descriptor ID.
				LogDiff.log(descriptor.getId(), isDescriptor2Process(descriptor), convertedValues,
						resolveDescriptorValues2Strings(session, descriptor, values, false));
			} catch (Exception e) {
				log.error("Can not convert internal descriptor " + descriptor.getId(), e);
				return null;
			}
		}
		else {
			// IDs not listed in descriptors2Process pass through unchanged.
			convertedValues = Arrays.asList(values);
		}
		
		valueDescriptor.setValues(convertedValues.toArray(new String[0]));
		return (IValueDescriptor) valueDescriptor;
	}
	
	/**
	 * ClassificationSchemeNodeCode and ClassificationSchemeID are listed here but have no case in
	 * resolveDescriptorValues2Strings, so on the built-in path they fall to the default
	 * pass-through.
	 */
	private static List<String> descriptors2Process = Arrays.asList(new String[]{
		    "ClassName", "ClassDisplayString",
		    "ClassificationSchemeNode", "ClassificationScheme",
		    "ClassificationSchemeNodeCode", "ClassificationSchemeID",
		    "DocumentVersionCreator", "Owner", "CheckOutUser", "ProcessInstanceLockOwner",
		    "TaskAcceptedByUser", "TaskFinishedByUser", "DeletedByUser", "ProcessInstanceCreator", "ModifiedByUser", "ReportCreatedByUser",
		    "CheckOutRole", "OwnerSurname", "DocumentVersionCreatorSurname", "ProcessInstanceCreatorSurname",
		    "DocumentVersionCreatorFullName", "CheckOutUserFullName", "OwnerFullName", "DeletedByUserFullName",
		    "ProcessInstanceCreatorFullName", "ProcessInstanceLockOwnerFullName", "TaskAcceptedByUserFullName",
		    "TaskFinishedByUserFullName", "ModifiedByUserFullName", "ReportCreatedByUserFullName", "TaskCurrentWorkbasketFullName",
		    "TaskOriginalWorkbasketFullName", "TaskPreviousWorkbasketFullName",
		    "OwnerForename", "DocumentVersionCreatorForename", "ProcessInstanceCreatorForename",
		    "Mutability", "MutabilityValue",
		    "RetentionRule",
		    "ITAPrimaryKey", "ITANullVersionPrimaryKey",
		    "TaskCurrentWorkbasket", "TaskPreviousWorkbasket", "TaskOriginalWorkbasket", "TaskStatus", "TaskReminderStatus",
		    "TaskReceiver", "TaskReceiverDisplayString", "ClassificationSchemeNode", "ClassificationScheme", 
		    "RetentionHold", "TaskWorkflowType", "TaskPriority", 
		    "TaskDecisionName", "TaskDecisionDisplayString", "TaskDecisionCode", "TaskDecisionDescription",
		    "ReleaseStatus", "TaskSchedule", "TaskScheduleValue", "ContentLinkType", "ContentLinkTypeValue"
	});
	
	private static boolean isDescriptor2Process(IDescriptor descriptor) {
		return descriptors2Process.contains(descriptor.getId());
	}

	@Override
	public String replaceIDs(String[] values, ISession session, boolean returnDisplayString) {
		// Each value is tried as every kind of receiver ID, with revert false throughout.
		List<String> valueList = new ArrayList<String>();
		valueList.addAll(getUserReplacementForValues(values, session, false, null));
		valueList.addAll(getRoleReplacementForValues(values, session, false));
		valueList.addAll(getGroupAndUnitReplacementForValues(values, session, false));
		valueList.addAll(getWorkbasketReplacementForValue(returnDisplayString, values, session, false));
		valueList.addAll(getAgentDefinitionReplacementForValue(values, session));
		valueList.addAll(getReceiverDefinitionsReplacementForValue(returnDisplayString, values, session));
		
		// Only the first hit counts, in the order above: user, role, group or unit, workbasket,
		// agent, receiver definition. Null when no category matches any value.
		return (valueList.isEmpty()) ? null : valueList.get(0);
	}

	/**
	 * Appends the exception's toString() so the cause shows in the info log.
	 */
	private static String getParsingEnumValErrMsg(String value, String targetTypeName, RuntimeException e) {
		return "Could not parse enum value: " + value + " to " + targetTypeName + ", Problem: " + e;
	}

	/**
	 * A list of values can consist of the IDs of the receiver definitions.
	 * @see IReceiverDefinition
	 * @param returnDisplayString If <code>true</code> the display strings of
	 *        the receiver definitions are returned, else names of the receiver
	 *        definitions
	 */
	private List<String> getReceiverDefinitionsReplacementForValue(boolean returnDisplayString, final String[] values, final ISession session) {
		// Definitions are fetched once per call. Each value is matched against every definition
		// ID, and values with no match add nothing.
		final List<IReceiverDefinition> receiverDefinitions = session.getBpmService().getReceiverDefinitions();
		List<String> strList = new ArrayList<String>();
		
		for (String value : values) {
			for (IReceiverDefinition receiverDefinition : receiverDefinitions) {
				if (value.equals(receiverDefinition.getID())) {
					if (returnDisplayString) {
						strList.add(receiverDefinition.getDisplayString(session));
					}
					else {
						strList.add(receiverDefinition.getName());
					}
				}
			}
		}
		return strList;
	}

	/**
	 * A list of values can consist of the IDs of the agent definitions.
	 * @see IAgentDefinition
	 */
	private List<String> getAgentDefinitionReplacementForValue(final String[] values, final ISession session) {
		// Same matching as for receiver definitions, but always yields the agent definition name.
		final IAgentDefinition[] agentDefinitions = getAgentDefinitions(session);
		List<String> strList = new ArrayList<String>();
		
		for (String value : values) {
			for (IAgentDefinition agentDefinition : agentDefinitions) {
				if (value.equals(agentDefinition.getID())) {
					strList.add(agentDefinition.getName());
				}
			}
		}
		return strList;
	}

    /**
     * Maps workbasket IDs to their names or display strings, or, if revert is
     * set, names or display strings back to workbasket IDs. Values without a
     * matching workbasket are skipped.
     *
     * @param returnDisplayString
     *            If true the display name (see
     *            {@link IWorkbasket#getDisplayString(ISession)}) is used,
     *            otherwise the workbasket name.
     * @param values
     *            the values to map
     * @param session
     *            the session
     * @param revert
     *            if true, names or display strings are mapped to IDs
     * @return the mapped values
     */
    private List<String> getWorkbasketReplacementForValue(boolean returnDisplayString, String[] values,
            ISession session, boolean revert) {
        // Workbaskets are fetched once per call and then searched for every value, not queried per
        // value.
        List<IWorkbasket> workbasketList = session.getBpmService().getWorkbaskets();
        ArrayList<String> strList = new ArrayList<>();
        for (String value : values) {
            if (revert) {
                Optional<IWorkbasket> wb = workbasketList.stream()
                        .filter(e -> (returnDisplayString ? e.getDisplayString(session) : e.getName()).equals(value))
                        .findFirst();
                wb.ifPresent(iWb -> strList.add(iWb.getID()));
            } else {
                Optional<IWorkbasket> wb = workbasketList.stream().filter(e -> e.getID().equals(value)).findFirst();
                wb.ifPresent(iWb -> strList.add(returnDisplayString ? iWb.getDisplayString(session) : iWb.getName()));
            }
        }
        return strList;
    }

    /**
     * Groups are added before units, so when a group and a unit match the same value, the group
     * wins. Unmatched values are dropped from the result.
     */
    private List<String> getGroupAndUnitReplacementForValues(String[] values, ISession session, boolean revert) {
        List<IOrgaElement> groupsAndUnitsList = new ArrayList<>();
        groupsAndUnitsList.addAll(Arrays.asList(getGroups(session)));
        groupsAndUnitsList.addAll(Arrays.asList(getUnits(session)));
        List<String> strList = new ArrayList<>();
        for (String value : values) {
            if (revert) {
                // The reverse lookup matches only by name, but the forward lookup accepts either
                // the ID or the internal ID.
                Optional<IOrgaElement> orgaEl = groupsAndUnitsList.stream().filter(e -> e.getName().equals(value))
                        .findFirst();
                orgaEl.ifPresent(iOrgaEl -> strList.add(iOrgaEl.getID()));
            } else {
                Optional<IOrgaElement> orgaEl = groupsAndUnitsList.stream()
                        .filter(e -> e.getID().equals(value) || e.getInternalId().equals(value)).findFirst();
                orgaEl.ifPresent(iOrgaEl -> strList.add(iOrgaEl.getName()));
            }
        }
        return strList;
    }

    /**
     * The result follows the same rules as the group mapping: the first role that matches wins,
     * and unmatched values are dropped.
     */
    private List<String> getRoleReplacementForValues(String[] values, ISession session, boolean revert) {
        IRole[] roles = getRoles(session);
        ArrayList<String> strList = new ArrayList<>();
        for(String value : values) {
            if(revert) {
                Optional<IRole> role = Arrays.stream(roles).filter(e -> e.getName().equals(value)).findFirst();
                role.ifPresent(iRole -> strList.add(iRole.getID()));
            } else {
                Optional<IRole> role = Arrays.stream(roles).filter(e -> e.getID().equals(value) ||
                        e.getInternalId().equals(value)).findFirst();
                role.ifPresent(iRole -> strList.add(iRole.getName()));
            }
        }
        return strList;
    }

    /**
     * propertyGetterMethodName names a no-argument getter on IUser. When it is null or not found,
     * getLogin is used instead.
     */
    private List<String> getUserReplacementForValues(String[] values, ISession session, boolean revert,
            String propertyGetterMethodName) {
        IUser[] users = getUsers(session);
        ArrayList<String> strList = new ArrayList<>(values.length);
        // Resolved once, before the loop, so a bad method name is logged only once per call and
        // not once per value.
        Method methodToUseOnUser = resolveMethod(propertyGetterMethodName, null, "getLogin", null);
        for (String value : values) {
            if (revert) {
                Optional<IUser> user = Arrays.stream(users).filter(e -> {
                    try {
                        // Objects.equals is used because the getter's result may be null or not a
                        // String.
                        return Objects.equals(methodToUseOnUser.invoke(e), value);
                    } catch (IllegalAccessException | InvocationTargetException ex) {
                        log.debug("Could not invoke getter method on IUser, use login instead");
                        return e.getLogin().equals(value);
                    }
                }).findFirst();
                user.ifPresent(iUser -> strList.add(iUser.getID()));
            } else {
                Optional<IUser> user = Arrays.stream(users).filter(e -> e.getID().equals(value) ||
                        e.getInternalId().equals(value)).findFirst();
                user.ifPresent(iUser -> {
                    try {
                        // The getter must return a String or null. Any other type makes this cast
                        // throw, and that exception is not caught here.
                        strList.add((String)methodToUseOnUser.invoke(iUser));
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        log.warn("Could not invoke getter method on IUser, use login instead");
                        strList.add(iUser.getLogin());
                    }
                });
            }
        }
        return strList;
    }
    
    /**
     * Null params or defaultParams select the no-argument overload. Parameter types come from the
     * runtime classes of the arguments, so the types must match exactly. A missing default method
     * throws; a missing requested method only logs a warning.
     */
    private Method resolveMethod(String methodName, Object[] params, String defaultName, Object[] defaultParams) {
        Method methodFromParam = null;
        if (methodName != null) {
            Class<?>[] paramTypes = null;
            if (params != null) {
                paramTypes = Arrays.stream(params).map(Object::getClass).toArray(Class<?>[]::new);
            }
            try {
                methodFromParam = IUser.class.getMethod(methodName, paramTypes);
            } catch (NoSuchMethodException e) {
                log.warn("Could not find method " + methodName, e);
            }
        }

        Method methodToUseOnUser;
        if (methodFromParam == null) {
            Class<?>[] paramTypes = null;
            if (defaultParams != null) {
                paramTypes = Arrays.stream(defaultParams).map(Object::getClass).toArray(Class<?>[]::new);
            }
            try {
                methodToUseOnUser = IUser.class.getMethod(defaultName, paramTypes);
            } catch (NoSuchMethodException e) {
                throw new SEDNABlueLineException("Cannot replace user value because method could not be found for user",
                        e);
            }
        } else {
            methodToUseOnUser = methodFromParam;
        }
        return methodToUseOnUser;
    }

    @Override
    public List<String> getRoleNames(ISystem system, String userLoginName) {
        // The login is checked before the system, so when both are null the error names
        // userLoginName.
        if (userLoginName == null) {
            throw new SEDNABlueLineException("Parameter userLoginName must not be null");
        }
        if (system == null) {
            throw new SEDNABlueLineException("Parameter system must not be null");
        }
        try {
            return sednaServerInstance.getRoleNames(userLoginName, system.getName());
        } catch (ServerException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    /**
     * Loads the source and/or target information object of the link if it is
     * not loaded yet or does not fit the version identifier and root task
     * setting.
     *
     * @param session
     *            The session
     * @param link
     *            The link whose objects shall be loaded
     * @param versionIdentifier
     *            The version descriptor for the documents to load; null is
     *            treated as {@link VersionIdentifier#UNKNOWN_VERSION}
     * @param retentionState
     *            The retention state to load
     * @param rootTaskOnly
     *            Only used for tasks: whether the root task or the subtask
     *            shall be loaded
     * @param resolveSources
     *            whether the sources of the link have to be resolved
     * @param resolveTargets
     *            whether the targets of the link have to be resolved
     */
    @Override
    public void resolveInformationObjects(ISession session, ILink link, VersionIdentifier versionIdentifier,
            int retentionState, Boolean rootTaskOnly, boolean resolveSources, boolean resolveTargets) {
        // Each link must be a SimpleRelationship, because the collection overload casts it.
        resolveInformationObjects(session, new ILink[] { link }, versionIdentifier, retentionState, rootTaskOnly,
                resolveSources, resolveTargets);
    }

    /**
     * Loads the source and/or target information objects of the links if they
     * are not loaded yet or do not fit the version identifier and root task
     * setting.
     *
     * @param session
     *            The session
     * @param links
     *            The links whose objects shall be loaded
     * @param versionIdentifier
     *            The version descriptor for the documents to load; null is
     *            treated as {@link VersionIdentifier#UNKNOWN_VERSION}
     * @param retentionState
     *            The retention state to load
     * @param rootTaskOnly
     *            Only used for tasks: whether the root task or the subtask
     *            shall be loaded
     * @param resolveSources
     *            whether the sources of the links have to be resolved
     * @param resolveTargets
     *            whether the targets of the links have to be resolved
     */
    @Override
    public void resolveInformationObjects(ISession session, ILink[] links, VersionIdentifier versionIdentifier,
            int retentionState, Boolean rootTaskOnly, boolean resolveSources, boolean resolveTargets) {
        resolveInformationObjects(session, Arrays.asList(links), versionIdentifier, retentionState, rootTaskOnly,
                resolveSources, resolveTargets);
    }

    @Override
    public void resolveInformationObjects(ISession session, Collection<ILink> links,
            VersionIdentifier versionIdentifier, int retentionState, Boolean rootTaskOnly, boolean resolveSources,
            boolean resolveTargets) {
        // Returns before any query when neither side is requested.
        if (!resolveTargets && !resolveSources) {
            return; // Nothing to do!
        }
        if (versionIdentifier == null) {
            // Null is normalised here so that the matching helpers below always get a non-null
            // identifier.
            versionIdentifier = VersionIdentifier.UNKNOWN_VERSION;
        }
        // Gather all missing IDs of InformationObjects of IDocuments, tasks or
        // the like
        Set<String> missingIDs = findMissingInformationObjectIDs(links, versionIdentifier, rootTaskOnly, resolveSources,
                resolveTargets);

        // Determine the VersionIdentifier type which is used during the query
        VersionIdentifier versionIdentifierForIDQuery = versionIdentifier;
        // UNKNOWN_VERSION is only replaced for the query. Matching below still uses the caller's
        // identifier, under which any loaded document counts as present. When choosing between
        // loaded objects, it falls back to the last object whose ID contains the UUID.
        if (VersionIdentifier.UNKNOWN_VERSION.equals(versionIdentifierForIDQuery)) {
            versionIdentifierForIDQuery = VersionIdentifier.EXACT_VERSION;
        }
        List<String> list = new ArrayList<>(missingIDs);
        // Load the required IInformationObjects
        IDocumentHitList missingObjects = this.getInformationObjectsByIDs(session, list, versionIdentifierForIDQuery,
                retentionState, (rootTaskOnly == null ? true : rootTaskOnly));

        // For every given Link search the best fitting loaded IInformationObject
        for (ILink link : links) {
            // The cast fails with ClassCastException for any ILink that is not a
            // SimpleRelationship.
            SimpleRelationship relationship = (SimpleRelationship) link;
            if (resolveSources) {
                if (link.getSourceDocumentId() != null) {
                    IInformationObject io = ((SimpleRelationship) link).getLoadedSourceInformationObject();
                    // Check whether the object fits the VersionIdentifier and
                    // RootTaskOnly parameter
                    if (isInformationObjectIDMissing(io, link.getSourceDocumentId(), versionIdentifier, rootTaskOnly)) {
                        IInformationObject fittingObject = findBestFittingInformationObject(io,
                                link.getSourceDocumentId(), versionIdentifier, rootTaskOnly, missingObjects);
                        // If nothing fits, the relationship keeps its current object, which may be
                        // null.
                        if (fittingObject != null) {
                            relationship.updateSourceInformationObject(fittingObject);
                        }
                    }
                }
            }
            if (resolveTargets) {
                if (link.getTargetDocumentId() != null) {
                    IInformationObject io = ((SimpleRelationship) link).getLoadedTargetInformationObject();
                    // Check whether the object fits the VersionIdentifier and
                    // RootTaskOnly parameter
                    if (isInformationObjectIDMissing(io, link.getTargetDocumentId(), versionIdentifier, rootTaskOnly)) {
                        IInformationObject fittingObject = findBestFittingInformationObject(io,
                                link.getTargetDocumentId(), versionIdentifier, rootTaskOnly, missingObjects);
                        if (fittingObject != null) {
                            relationship.updateTargetInformationObject(fittingObject);
                        }
                    }
                }
            }
        }
    }

    /**
     * Candidates are found by substring: an object qualifies when its ID contains the UUID of the
     * given ID. An exact fit returns at once. Otherwise the last candidate seen is returned, or
     * null if there is none or the ID cannot be parsed.
     */
    private IInformationObject findBestFittingInformationObject(IInformationObject io, String id,
            VersionIdentifier versionIdentifier, Boolean rootTaskOnly, IDocumentHitList missingObjects) {
        DocumentID docid;
        try {
            docid = new DocumentID(id);
        } catch (BlueLineException e) {
            log.warn("Error parsing documentID", e);
            return null;
        }
        IInformationObject bestFit = null;
        String uuid = docid.getUniqueKey();
        for (IInformationObject object : missingObjects.getInformationObjects()) {
            if (object.getID().contains(uuid)) {
                bestFit = object;
                if (InformationObjectType.TASK.equals(object.getInformationObjectType())) {
                    // A candidate task that is not a root task, while rootTaskOnly is true, is not
                    // returned here. It can still become the fallback.
                    if (rootTaskOnly != null && rootTaskOnly == true && ((ITask) object).isRootTask()) {
                        return object;
                    } else if (rootTaskOnly != null && rootTaskOnly == false) {
                        // The task number is compared as text. For example, number 3 gives "3", so
                        // an ID whose version number reads "03" would not match.
                        String taskNumber = Integer.toString(((ITask) object).getNumber());
                        String idNumber = docid.getVersionNumber();
                        if (idNumber.equals(taskNumber)) {
                            return object;
                        }
                    }
                } // Is it a document?
                else if (InformationObjectType.DOCUMENT.equals(object.getInformationObjectType())) {
                    if (VersionIdentifier.EXACT_VERSION.equals(versionIdentifier)) {
                        if (object.getID().equals(id)) {
                            return object;
                        }
                    } else if (VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier)) {
                        if (((IDocument) object).isCurrentVersion()) {
                            return object;
                        }
                    } else if (VersionIdentifier.NEWEST_VERSION.equals(versionIdentifier)) {
                        // A document without the LastVersion descriptor never fits exactly here.
                        Boolean latestVersion = (Boolean) ((Document) object).getInternalDescriptorValue("LastVersion");
                        if (latestVersion != null && latestVersion) {
                            return object;
                        }
                    }
                } // Other...
                else {
                    // For other object types, the first candidate is taken only when nothing was
                    // loaded. Otherwise the last candidate is returned.
                    if (io == null) {
                        return object;
                    }
                }
            }
        }
        return bestFit;
    }

    /**
     * Each ID is collected once, even if several links or both sides of one link point to it.
     */
    private Set<String> findMissingInformationObjectIDs(Collection<ILink> links, VersionIdentifier versionIdentifier,
            Boolean rootTaskOnly, boolean resolveSources, boolean resolveTargets) {
        Set<String> missingIDs = new HashSet<>();
        for (ILink link : links) {
            // Read the link's sources or targets
            if (resolveSources) {
                if (link.getSourceDocumentId() != null) {
                    IInformationObject io = ((SimpleRelationship) link).getLoadedSourceInformationObject();
                    // Check whether the object fits the VersionIdentifier and
                    // RootTaskOnly parameter
                    if (isInformationObjectIDMissing(io, link.getSourceDocumentId(), versionIdentifier, rootTaskOnly)) {
                        missingIDs.add(link.getSourceDocumentId());
                    }
                }
            }
            if (resolveTargets) {
                if (link.getTargetDocumentId() != null) {
                    IInformationObject io = ((SimpleRelationship) link).getLoadedTargetInformationObject();
                    if (isInformationObjectIDMissing(io, link.getTargetDocumentId(), versionIdentifier, rootTaskOnly)) {
                        missingIDs.add(link.getTargetDocumentId());
                    }
                }
            }
        }
        return missingIDs;
    }

    /**
     * Returns true when the loaded object is null or does not fit the version and task settings.
     * Objects that are neither tasks nor documents never count as missing.
     */
    private boolean isInformationObjectIDMissing(IInformationObject io, String id, VersionIdentifier versionIdentifier,
            Boolean rootTaskOnly) {
        if (io == null) {
            return true;
        }
        // Is it a task and is rootTaskOnly set
        if (InformationObjectType.TASK.equals(io.getInformationObjectType())) {
            // With rootTaskOnly null, a loaded task is always kept.
            if (rootTaskOnly != null) {
                if (rootTaskOnly == true) {
                    // With rootTaskOnly true, a loaded subtask counts as missing, and a loaded
                    // root task counts as present.
                    if (!((ITask) io).isRootTask()) {
                        return true;
                    }
                    if (rootTaskOnly) {
                        return false;
                    }
                    String taskNumber = Integer.toString(((ITask) io).getNumber());
                    DocumentID docid;
                    try {
                        docid = new DocumentID(id);
                    } catch (BlueLineException e) {
                        log.warn("Cannot parse documentID: " + id);
                        // An ID that cannot be parsed is treated as present, so no reload is
                        // attempted for it.
                        return false;
                    }
                    String idNumber = docid.getVersionNumber();
                    if (!idNumber.equals(taskNumber)) {
                        return true;
                    }
                } else {
                    if (rootTaskOnly) {
                        return false;
                    }
                    String taskNumber = Integer.toString(((ITask) io).getNumber());
                    DocumentID docid;
                    try {
                        docid = new DocumentID(id);
                    } catch (BlueLineException e) {
                        log.warn("Cannot parse documentID: " + id);
                        return false;
                    }
                    String idNumber = docid.getVersionNumber();
                    if (!idNumber.equals(taskNumber)) {
                        return true;
                    }
                }
            }
        } // Is it a document?
        else if (InformationObjectType.DOCUMENT.equals(io.getInformationObjectType())) {
            // EXACT_VERSION compares the whole ID, so a different version of the same document
            // counts as missing.
            if (VersionIdentifier.EXACT_VERSION.equals(versionIdentifier) && !id.equals(io.getID())) {
                return true;
            }
            if (VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier)
                    && !((IDocument) io).isCurrentVersion()) {
                return true;
            }
            if (VersionIdentifier.NEWEST_VERSION.equals(versionIdentifier)) {
                Boolean latestVersion = (Boolean) ((Document) io).getInternalDescriptorValue("LastVersion");
                // A missing LastVersion value counts as present. Only an explicit false triggers a
                // reload.
                if (latestVersion != null && !latestVersion) {
                    return true;
                }
            }
        } // Other...
        else {
            return false;
        }
        return false;
    }

    @Override
    public IDocumentHitList createHitList(ISession session, IInformationObject... informationObjects) {
        // The session must be a Session instance, because the hit list constructor takes that
        // class.
        return new DocumentHitList((Session) session, informationObjects);
    }

    @Override
    public List<IDashboardDefinition> getPublicDashboardDefinitions(ISession session) {
        return ((Session) session).getMetaDataService().getPublicDashboardDefinitions();
    }

    @Override
    public IDashboardDefinition getPublicDashboardDefinition(ISession session, String id) {
        return ((Session) session).getMetaDataService().getPublicDashboardDefinition(id);
    }

    /**
     * This matches either the simple or the fully qualified name. When more than one definition
     * matches, it returns null rather than picking one, so null means either no match or an
     * ambiguous match.
     */
    @Override
    public IDashboardDefinition getPublicDashboardDefinitionByName(ISession session, String name) {
        if (name == null)
            return null;
        IDashboardDefinition found = null;
        for (IDashboardDefinition definition : getPublicDashboardDefinitions(session)) {
            if (name.equals(definition.getName()) || name.equals(definition.getFullyQualifiedName())) {
                if (found == null)
                    found = definition;
                else
                    return null; // there are two definitions with that name
            }
        }
        return found;
    }

    @Override
    public List<IFacetSearchDefinition> getFacetSearchDefinitions(ISession session) {
        return ((Session) session).getMetaDataService().getFacetSearchDefinitions();
    }

    @Override
    public IFacetSearchDefinition getFacetSearchDefinition(ISession session, String id) {
        return ((Session) session).getMetaDataService().getFacetSearchDefinition(id);
    }

    /**
     * This follows the same rule as the dashboard lookup by name: null when nothing matches or
     * more than one definition matches.
     */
    @Override
    public IFacetSearchDefinition getFacetSearchDefinitionByName(ISession session, String name) {
        if (name == null)
            return null;
        IFacetSearchDefinition found = null;
        for (IFacetSearchDefinition definition : getFacetSearchDefinitions(session)) {
            if (name.equals(definition.getName()) || name.equals(definition.getFullyQualifiedName())) {
                if (found == null)
                    found = definition;
                else
                    return null; // there are two definitions with that name
            }
        }
        return found;
    }

    @Override
    public List<INavigationTileDefinition> getNavigationTileDefinitions(ISession session) {
        return ((Session) session).getMetaDataService().getNavigationTileDefinitions();
    }

    @Override
    public INavigationTileDefinition getNavigationTileDefinition(ISession session, String id) {
        return ((Session) session).getMetaDataService().getNavigationTileDefinition(id);
    }

    /**
     * This follows the same rule as the dashboard lookup by name: null when nothing matches or
     * more than one definition matches.
     */
    @Override
    public INavigationTileDefinition getNavigationTileDefinitionByName(ISession session, String name) {
        if (name == null)
            return null;
        INavigationTileDefinition found = null;
        for (INavigationTileDefinition definition : getNavigationTileDefinitions(session)) {
            if (name.equals(definition.getName()) || name.equals(definition.getFullyQualifiedName())) {
                if (found == null)
                    found = definition;
                else
                    return null; // there are two definitions with that name
            }
        }
        return found;
    }

    @Override
    public List<IDashboardDefinition> getPrivateDashboardDefinitions(ISession session) {
        return ((Session) session).getMetaDataService().getPrivateDashboardDefinitions();
    }

    @Override
    public IDashboardDefinition getPrivateDashboardDefinition(ISession session, String id) {
        return ((Session) session).getMetaDataService().getPrivateDashboardDefinition(id);
    }

    /**
     * This searches only the private definitions. It returns null when nothing matches or more
     * than one definition matches.
     */
    @Override
    public IDashboardDefinition getPrivateDashboardDefinitionByName(ISession session, String name) {
        if (name == null)
            return null;
        IDashboardDefinition found = null;
        for (IDashboardDefinition definition : getPrivateDashboardDefinitions(session)) {
            if (name.equals(definition.getName()) || name.equals(definition.getFullyQualifiedName())) {
                if (found == null)
                    found = definition;
                else
                    return null; // there are two definitions with that name
            }
        }
        return found;
    }



    @Override
    public String createSystemEvent(ISession session, String applicationId, String description, String eventClass,
            String eventCode, String eventType, String host, String referenceId, Date timestamp, byte[] userData) {
        try {
            // The SEDNA session must be a SEDNASessionBean, or this cast throws
            // ClassCastException.
            return ((SEDNASessionBean) ((Session) session).getSednaSession()).createSystemEvent(applicationId,
                    description, eventClass, eventCode, eventType, host, referenceId, timestamp, userData);
        } catch (ServerException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    @Deprecated
    public IResultSet analyzeContent(ISession session, String analyzeMethod, IDataProvider dataProvider,
            Map<String, Object> options) {
        SednaUtil.checkParameterNotNull(session, "session");
        SednaUtil.checkParameterNotNull(analyzeMethod, "analyze method");
        SednaUtil.checkParameterNotNull(options, "options");
        IResultSet resultSet = null;
        SearchService searchService = ((Session) session).getSednaSession().getSearchService();
        // dataProvider may be null. The search service is then called with a null SEDNA provider,
        // while session, method and options must be non-null.
        DataProvider sednaDataProvider = null;
        if (dataProvider != null) {
            sednaDataProvider = convertDataProvider(session, dataProvider);

            if (sednaDataProvider == null) {
                // convertDataProvider throws on its own for unknown types and unknown documents.
                // This check only guards against a null result.
                throw new SEDNABlueLineException("DataProvider '" + dataProvider.toString() + "' is invalid.");
            }
        }
        try {
            CQLSearchResult searchResult = searchService.analyzeContent(analyzeMethod, sednaDataProvider, options);
            resultSet = new ResultSet(session, searchResult);
            return resultSet;
        } catch (SearchServiceException ex) {
            throw new SEDNABlueLineException(ex);
        }
    }

    /**
     * Only FulltextDataProvider is supported. Its information object is resolved to a document
     * version, which backs a full-text index provider for the given scope.
     */
    private DataProvider convertDataProvider(ISession session, IDataProvider dataProvider) {
        DataProvider sednaDataProvider = null;
        DocumentVersion documentVersion = null;
        if (dataProvider instanceof FulltextDataProvider) {
            String id = ((FulltextDataProvider) dataProvider).getInformationObjectID();
            IDocument doc = session.getDocumentServer().getDocument4ID(id, session);
            if (doc == null)
                doc = session.getDocumentServer().getDocument4ID(session, id, 2);
            if (doc != null) {
                documentVersion = ((Document) doc).getSednaObject();
            } else {
                throw new SEDNABlueLineException("InformationObject with ID '"
                        + ((FulltextDataProvider) dataProvider).getInformationObjectID()
                        + "' in DataProvider could not be found.");
            }
            String scope = ((FulltextDataProvider) dataProvider).getScope();
            sednaDataProvider = ((Session) session).getSednaSession().getSearchFactory()
                    .createFtIdxDataProvider(documentVersion, scope);
            return sednaDataProvider;
        } else {
            throw new SEDNABlueLineException("Type of data provider " + dataProvider + " is unknown.");
        }
    }

    @Override
    @Deprecated
    public IFulltextDataProvider createFulltextDataProvider(IDocument document, String scope) {
        SednaUtil.checkParameterNotNull(document, "document");
        SednaUtil.checkParameterNotNull(scope, "scope");
        // document and scope are checked for null here. The first constructor argument is always
        // passed as null.
        return new FulltextDataProvider(null, document, scope);
    }

    /**
     * Documents are deleted through the document service. Other object types are accepted only
     * when the delete is non-privileged and has no reason. They are handed to the two-argument
     * overload and reported as true.
     */
    public boolean deleteInformationObject(ISession session, IInformationObject informationObject,
            String reason, boolean privilegedDelete) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(informationObject, "information object");
        boolean ok = false;
        if (informationObject.getInformationObjectType() == InformationObjectType.DOCUMENT) {
            DocumentService documentService = ((Session) session).getSednaSession().getDocumentService();
            Document document = (Document) informationObject;
            try {
                if (privilegedDelete) {
                    // A reason is required only for a privileged delete. A plain delete passes the
                    // reason through as is, including null.
                    SednaUtil.checkParameterNotNull(reason, "reason for deletion");
                    ok = documentService.deleteDocumentPrivileged(document.getSEDNADocument(), reason);
                } else {
                    ok = documentService.deleteDocument(document.getSEDNADocument().getSednaId(),
                            document.getSEDNADocument().getContentRepositoryId(), reason);
                }
            } catch (DocumentServiceException e) {
                DocumentServer.log.error("Deleting Document has failed", e);
                throw new SEDNABlueLineException(e);
            }
        } else if (informationObject.getInformationObjectType() != InformationObjectType.DOCUMENT) {
            // A reason or the privileged flag has no meaning for non-documents, so either one is
            // rejected rather than silently dropped.
            if (privilegedDelete || reason != null) {
                DocumentServer.log.error(
                        "Deletion of information objects other than documents is not allowed in privileged delete mode (nor with comment)");
                throw new SEDNABlueLineException(
                        "Privileged Delete with comment not allowed for information objects of any other type than document");
            } else {
                deleteInformationObject(session, informationObject);
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Logical removal counterpart of deleteInformationObject. It always returns true, so any
     * failure surfaces only as an exception.
     */
    public boolean removeInformationObject(ISession session, IInformationObject informationObject,
            String reason, boolean privilegedDelete) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(informationObject, "information object");
        if (informationObject.getInformationObjectType() == InformationObjectType.DOCUMENT) {
            try {
                ((Document) informationObject).deleteLogical(reason, privilegedDelete);
            } catch (InvalidSessionException | ServiceException e) {
                throw new SEDNABlueLineException(e);
            }
        } else if (informationObject.getInformationObjectType() != InformationObjectType.DOCUMENT) {
            if (privilegedDelete || reason != null) {
                DocumentServer.log.error(
                        "Removal of information objects other than documents is not allowed in privileged delete mode (nor with comment)");
                throw new SEDNABlueLineException(
                        "Privileged Removal with comment not allowed for information objects of any other type than document");
            } else {
                // Delegates to the two-argument overload, which accepts documents and process
                // instances and throws for every other type.
                removeInformationObject(session, informationObject);
            }
        }
        return true;
    }

    public IDashboardDefinition createPublicDashboardDefinition(ISession session,
            INamespace namespace, IDashboardDefinition source) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(namespace, "namespace");
        ApplicationMetaData applicationMetadata = null;
        try {
            // The same application id literal is also used by the private dashboard factory and by
            // createStringMatrix.
            applicationMetadata = ((Session) session)
                    .getSednaSession().getSchemaFactory().createApplicationMetaData(
                            "{3FF75AD1-60DE-11d6-82FC-0050046B79CC}", null, null,
                            namespace != null ? namespace.getID() : null, null, new byte[0],
                            ((Session) session).getMetaDataService()
                                    .getMetadataTypeId(MetaDataTypeDef.DASHBOARD_DEFINITION),
                            null);
        } catch (RuntimeException e) {
            throw new SEDNABlueLineException(e);
        }
        // The source cast requires a DashboardDefinitionCSB or null. Any other
        // IDashboardDefinition implementation throws ClassCastException.
        DashboardDefinition tmp = new DashboardDefinition((Session) session,
                applicationMetadata, true, (DashboardDefinitionCSB) source);
        DashboardDefinitionCSB rc = new DashboardDefinitionCSB(tmp, (Session) session);
        // set default rights
        rc.getSecurityEntries().setSecurityIdentifier(SecurityEntryType.ALLOW,
                session.getUser().getID(), SecurityIdentifierType.PERSON,
                new DashboardDefinitionRight[] {
                        DashboardDefinitionRight.EDIT,
                        DashboardDefinitionRight.DELETE,
                        DashboardDefinitionRight.USE
                });
        return rc;
    }

    public IDashboardDefinition createPrivateDashboardDefinition(ISession session,
            INamespace namespace, IDashboardDefinition source) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(namespace, "namespace");
        ApplicationMetaData applicationMetadata = null;
        try {
            applicationMetadata = ((Session) session)
                    .getSednaSession().getSchemaFactory().createApplicationMetaData(
                            "{3FF75AD1-60DE-11d6-82FC-0050046B79CC}", null, null,
                            namespace != null ? namespace.getID() : null, null, new byte[0],
                            ((Session) session).getMetaDataService().getMetadataTypeId(
                                    MetaDataTypeDef.PRIVATE_DASHBOARD_DEFINITION),
                            null);
        } catch (RuntimeException e) {
            throw new SEDNABlueLineException(e);
        }
        DashboardDefinition tmp = new DashboardDefinition((Session) session,
                applicationMetadata, true, (DashboardDefinitionCSB) source);
        return new DashboardDefinitionCSB(tmp, (Session) session);
    }

    public void deleteDashboardDefinition(ISession session,
            IDashboardDefinition dashboardDefinition) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(dashboardDefinition, "dashboardDefinition");
        // Private definitions skip the rights check. Public ones need the right checked here
        // before anything is removed.
        if (!dashboardDefinition.isPrivate()) {
            if (!(getSecurityManager().hasRight(session, dashboardDefinition, 2L))) {
                throw new SEDNABlueLineException(
                        "You are not entitled to delete this dashboard definition");
            }
        }
        // The server record is deleted first. If that fails, the exception leaves the metadata
        // service's entry in place, so both stay consistent.
        try {
            ((Session) session).getSednaSession().getApplicationMetadataService()
                    .deleteApplicationMetaData(dashboardDefinition.getID());
        } catch (ApplicationMetadataServiceException e) {
            throw new SEDNABlueLineException(e);
        }
        ((Session) session).getMetaDataService().deleteDashboardDefinition(dashboardDefinition);
    }

    public IDashboardElement createDashboardElement() {
        return new DashboardElement();
    }

    @Override
    public List<String> findAdaptiveCardsForIDs(ISession session, Collection<String> objectIds, String cardTemplateId, Locale locale, Map<String, String> bindVariables) {
        // Null or empty input returns null, not an empty list. Callers must check for null.
        if (CollectionUtils.isEmpty(objectIds)) {
            return null;
        }
        VersionedInformationObjectReference[] viors = objectIds.stream()
                .map(id -> createReferenceForInformationObject(session, id, false, true))
                .toArray(VersionedInformationObjectReference[]::new);
        try {
            return ((Session) session).getSednaSession().getNotificationService()
                    .retrieveAdaptiveCards(viors, bindVariables, locale != null ? locale : session.getLocale(), cardTemplateId);
        } catch (NotificationServiceException e) {
            // Unlike most methods here, this wraps in a plain BlueLineException.
            throw new BlueLineException(e);
        }
    }

    @Override
    public List<String> findAdaptiveCardsForInformationObjects(ISession session,
            Collection<? extends IInformationObject> objects, String cardTemplateId,
            Locale locale, Map<String, String> bindVariables) {
        if (CollectionUtils.isEmpty(objects)) {
            return null;
        }
        // Reduces the objects to their IDs and reuses the ID-based lookup. The empty check above
        // keeps the null-return contract the same for both entry points.
        return findAdaptiveCardsForIDs(session, objects.stream()
                .map(IIdentifiableObject::getID)
                .collect(Collectors.toList()), cardTemplateId, locale, bindVariables);

    }

    @Override
    public void removeInformationObject(ISession aSession, IInformationObject aInformationObject) {
        // A null object matches neither instanceof test and reaches the else branch.
        if (aInformationObject instanceof IDocument) {
            removeDocument(aSession, (IDocument) aInformationObject);
        } else if (aInformationObject instanceof ProcessInstance) {
            ((ProcessInstance) aInformationObject).remove();
        } else {
            throw new SEDNABlueLineException("The remove operation is not supported for information objects of type " + aInformationObject.getInformationObjectType());
        }
    }

    @Override
    public boolean deleteDocumentVersions(ISession session,
            List<IDocument> documentVersions,
            boolean deleteDerivates,
            String comment) {
        SednaUtil.checkSession(session);
        if (CollectionUtils.isEmpty(documentVersions)) {
            throw new SEDNABlueLineException("List of document versions to delete is empty or null");
        }
        // Every version must share the first element's unique key. For example, versions 1 and 3
        // of one document pass, while a mix from two documents is rejected before any server call.
        String uniqueKey  = documentVersions.get(0).getDocumentID().getUniqueKey();
        boolean allSameUnique = documentVersions.stream()
                .allMatch(d -> uniqueKey.equals(d.getDocumentID().getUniqueKey()));
        if (!allSameUnique) {
            throw new SEDNABlueLineException("Versions to delete do not belong to one document");
        }
        DocumentService documentService = ((Session) session).getSednaSession().getDocumentService();
        try {
            // The database is resolved from the first element only. This relies on all versions
            // belonging to one document.
            String dbid = session.getDatabase(documentVersions.get(0).getDatabaseID()).getInternalID();
            List<String> versions = documentVersions.stream()
                    .map(IDocument::getVersionNo)
                    .collect(Collectors.toList());
            // For versions "1" and "3" this logs "Delete versions 1,3".
            DocumentServer.log.debug("Delete versions " + String.join(",", versions));
            documentService.deleteDocumentVersions(uniqueKey, dbid, deleteDerivates, versions.toArray(new String[0]));
            return true;
        } catch (DocumentServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public boolean deleteDocumentVersionsPrivileged(ISession session,
            List<IDocument> documentVersions,
            boolean deleteDerivates,
            String comment) {
        SednaUtil.checkSession(session);
        // The comment is checked before the list, so a missing comment is reported even when the
        // list is empty too.
        if (comment == null || comment.isEmpty()) {
            throw new SEDNABlueLineException("A comment is necessary for privileged delete of document versions");
        }
        if (CollectionUtils.isEmpty(documentVersions)) {
            throw new SEDNABlueLineException("List of document versions to delete is empty or null");
        }
        String uniqueKey  = documentVersions.get(0).getDocumentID().getUniqueKey();
        boolean allSameUnique = documentVersions.stream()
                .allMatch(d -> uniqueKey.equals(d.getDocumentID().getUniqueKey()));
        if (!allSameUnique) {
            throw new SEDNABlueLineException("Versions to delete do not belong to one document");
        }
        DocumentService documentService = ((Session) session).getSednaSession().getDocumentService();
        try {
            String dbid = session.getDatabase(documentVersions.get(0).getDatabaseID()).getInternalID();
            List<String> versions = documentVersions.stream()
                    .map(IDocument::getVersionNo)
                    .collect(Collectors.toList());
            DocumentServer.log.debug("Delete versions " + String.join(",", versions));
            // Same flow as deleteDocumentVersions, but the comment is forwarded to the privileged
            // service call.
            documentService.deleteDocumentVersionsPrivileged(uniqueKey, dbid, deleteDerivates, versions.toArray(new String[0]), comment);            return true;
        } catch (DocumentServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public String getSamlServiceProviderID(ISystem system) {
        SednaUtil.checkParameterNotNull(system, "system");
        try {
            return sednaServerInstance.getSamlServiceProviderId(system.getName(),
                    csbProperties);
        } catch (ServerException | ServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public String generateSamlRequest(ISystem system, String callbackUrl) {
        SednaUtil.checkParameterNotNull(system, "system");
        try {
            // The cast selects the String-typed overload for the null relay state.
            return sednaServerInstance.generateSamlRequest(system.getName(), callbackUrl, (String) null,
                    csbProperties);
        } catch (ServerException | ServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public String generateSamlRequest(ISystem system, String callbackUrl, String relayState) {
        SednaUtil.checkParameterNotNull(system, "system");
        try {
            return sednaServerInstance.generateSamlRequest(system.getName(), callbackUrl, relayState,
                    csbProperties);
        } catch (ServerException | ServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public ITicket loginBySamlRequest(ISystem system, byte[] samlToken,
            String assertionConsumerServiceUrl, String roleName, Properties params) {
        // SAML login supplies only the system, role, parameters, token and assertion consumer URL.
        // All other login inputs are null.
        return login(system, null, null, null, roleName, null, params, null, samlToken,
                assertionConsumerServiceUrl);
    }

    @Override
    public void sendUserInvitation(ISession session, String receiverEmailAddress, Locale locale, String senderEmailAddress, String replyToEmailAddress, String subjectTemplateId, String bodyTemplateId, Map<String, String> bindVariables) {
        SednaUtil.checkSession(session);
        try {
            ((Session) session).getSednaSession().getNotificationService().sendInviteUserNotification(bindVariables, receiverEmailAddress, locale, senderEmailAddress, replyToEmailAddress, subjectTemplateId, bodyTemplateId);
        } catch (RuntimeException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public IAgentJobQuery createAgentJobQuery(ISession session) {
        return new AgentJobQuery(session);
    }

    public IStringMatrixModifiable createStringMatrix(ISession session, INamespace namespace,
            String matrixName) {
        checkSession2(session);
        // The right is checked against the system object, not the namespace, before any metadata
        // is built.
        if (!session.getDocumentServer().getSecurityManager().hasRight(session,
                session.getSystem(), 65536L)) {
            throw new SEDNABlueLineException(
                    "User \"" + session.getUser().getLogin()
                            + "\" is not entitled to create the string matrix \"" + matrixName
                            + "\"");
        }
        String applicationId = "{3FF75AD1-60DE-11d6-82FC-0050046B79CC}";
        String parentId = null;
        String tag = null;
        // the name goes into an XML attribute, so markup characters are escaped
        String escapedName = matrixName != null ? matrixName.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;") : null;
        // The new matrix is empty: zero rows, zero columns, version 1. A null name is concatenated
        // as the text null, while createApplicationMetaData receives null as the name.
        byte[] data =
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + "<StringMatrix Name=\""
                        + escapedName + "\" GUID=\"*83f4b055-051f-4748-b4fa-006d30c1f46d\" "
                        + "RowCount=\"0\" ColCount=\"0\" Version=\"1\"><Entries></Entries></StringMatrix>")
                                .getBytes(StandardCharsets.UTF_8);
        String informationObjcetTypeId =
                ((Session) session).getMetaDataService().getMetadataTypeId(MetaDataTypeDef.STRINGMATRIX);
        // parentId is null and is passed both as the parent and as the last argument.
        ApplicationMetaData metaData = getSednaSession(session)
                .getSchemaFactory().createApplicationMetaData(applicationId, parentId, matrixName,
                        namespace != null ? namespace.getID() : null, tag, data,
                        informationObjcetTypeId, parentId);
        IStringMatrix tmpStringMatrix =
                StringMatrixFactory.getInstance().createMatrix((Session) session, metaData);
        // Only a modifiable copy leaves this method. The matrix built from the metadata is not
        // returned.
        return tmpStringMatrix.getModifiableCopy(session);
    }

    public String getOidcClientID(ISystem system) {
        SednaUtil.checkParameterNotNull(system, "system");
        try {
            // Only ServerException is caught here, unlike the SAML methods, which also catch
            // ServiceException.
            return sednaServerInstance.getOidcClientId(system.getName(), csbProperties);
        } catch (ServerException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public OidcAuthRequest generateOidcAuthRequest(ISystem system, String callbackUrl) {
    	SednaUtil.checkParameterNotNull(system, "system");
    	// The callback URL is mandatory for OIDC, whereas the SAML request methods pass it through
    	// unchecked.
    	SednaUtil.checkParameterNotNull(callbackUrl, "callbackUrl");
        try {
        	// Called with a null relay state; the three-argument overload below supplies one.
        	com.sytavia.sedna.client.model.OidcAuthRequest sednaRequest = sednaServerInstance.generateOidcAuthRequest(system.getName(), callbackUrl, (String) null, csbProperties);
        	
        	// Converts the client model into this package's OidcAuthRequest, keeping only the auth
        	// request and the relying-party token.
        	return new OidcAuthRequest(sednaRequest.getAuthRequest(), sednaRequest.getRpToken());
        } catch (ServerException e) {
            throw new SEDNABlueLineException(e);
        }
    }
    
    @Override
    public OidcAuthRequest generateOidcAuthRequest(ISystem system, String callbackUrl, String relayState) {
    	SednaUtil.checkParameterNotNull(system, "system");
    	SednaUtil.checkParameterNotNull(callbackUrl, "callbackUrl");
        try {
        	com.sytavia.sedna.client.model.OidcAuthRequest sednaRequest = sednaServerInstance.generateOidcAuthRequest(system.getName(), callbackUrl, relayState, csbProperties);
        	
        	return new OidcAuthRequest(sednaRequest.getAuthRequest(), sednaRequest.getRpToken());
        } catch (ServerException e) {
            throw new SEDNABlueLineException(e);
        }
    }


    @Override
    public List<IContextViewDefinition> getContextViewDefinitions(ISession session) {
        // Returns a read-only view, so callers cannot alter the metadata service's list. Changes
        // made through the service still show through.
        return Collections.unmodifiableList(
                ((Session) session).getMetaDataService().getContextViewDefinitions());
        
    }

    @Override
    public IContextViewDefinition getContextViewDefinition(ISession session, String id) {
        return ((Session) session).getMetaDataService().getContextViewDefinition(id);        
    }

    @Override
    public IContextViewDefinition getContextViewDefinitionByName(ISession session, String name) {
        return ((Session) session).getMetaDataService().getContextViewDefinitionByName(name);        
    }

	@Override
	public List<IAgentServer> getAgentServers(ISession session) {
		// One wrapper per SEDNA agent server, in the order the service returns them. If there are
		// none, the result is an empty list, not null.
		List<IAgentServer> rc = new ArrayList<>();
		try {
			for (AgentServer sednaAgentServer: ((Session) session).getSednaSession().getAgentExecutionService().findAllAgentServer()) {				
				com.sytavia.sedna.client.bluelineimpl.agents.AgentServer agentServer = new com.sytavia.sedna.client.bluelineimpl.agents.AgentServer(session, sednaAgentServer);
				rc.add(agentServer);
			}
		} catch (ServerException e) {
            throw new SEDNABlueLineException(e);
		}
		return rc;
	}
	
}
