/*
 * Session adapts an underlying SEDNASession to the IInternalSession API, turning the service
 * exceptions of the wrapped session into BlueLine exceptions. It keeps per-session caches that are
 * filled lazily on first use: permissions, group membership, content repository ids, type-level
 * process permissions, mime types, descriptor profiles, internal descriptors and security object
 * ids. It tracks locks it takes through the lock service and releases the document and generic
 * ones when the session is closed. It creates helper services on demand, including the metadata
 * connector, imaging render service, BPM, reporting, filter rules, folder connection and
 * federation. Changing role or deputy state calls createNewCache, so later permission and role
 * lookups go back to the server. close revokes locks, ends the imaging session, deletes temp
 * files, closes the wrapped session and registers the id as invalid, so isValid reports false
 * afterwards.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.BluelineContext;
import com.sytavia.blueline.ChangePasswordException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDescriptorProfile;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.ILoginInformation;
import com.sytavia.blueline.IMimeType;
import com.sytavia.blueline.IRetrievalProfile;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISingleInstanceInformationObjectCache;
import com.sytavia.blueline.IStorageProfile;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.bpm.IBpmDatabase;
import com.sytavia.blueline.bpm.IBpmService;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.imagingservice.IImagingServiceConnector;
import com.sytavia.blueline.imagingservice.IImagingServiceSettings;
import com.sytavia.blueline.metaDataComponents.IDictionary;
import com.sytavia.blueline.metaDataComponents.IMetaDataConnector;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.blueline.ml.IMLService;
import com.sytavia.blueline.reporting.IReportingService;
import com.sytavia.blueline.security.IAccessIdentifier;
import com.sytavia.blueline.security.IFilterRuleService;
import com.sytavia.blueline.security.ISecurityObject;
import com.sytavia.blueline.security.ProcessPermission;
import com.sytavia.context.ApiContextImpl;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.IFolderConnection;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.SingleInstanceInformationObjectCache;
import com.sytavia.sedna.client.bluelineimpl.bpm.BpmService;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.federation.FederationService;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.imagingservice.ServImg;
import com.sytavia.sedna.client.bluelineimpl.imagingserviceimpl.ImagingServiceKeepAliveThread;
import com.sytavia.sedna.client.bluelineimpl.metadata.BlRetrievalProfile;
import com.sytavia.sedna.client.bluelineimpl.metadata.BlStorageProfile;
import com.sytavia.sedna.client.bluelineimpl.metadata.DescriptorProfile;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.MetaDataConnector;
import com.sytavia.sedna.client.bluelineimpl.metadata.MetaDataService;
import com.sytavia.sedna.client.bluelineimpl.metadata.TempStringMatrix;
import com.sytavia.sedna.client.bluelineimpl.ml.MLService;
import com.sytavia.sedna.client.bluelineimpl.orga.AccessIdentifier;
import com.sytavia.sedna.client.bluelineimpl.orga.AccessIdentifierSource;
import com.sytavia.sedna.client.bluelineimpl.orga.Group;
import com.sytavia.sedna.client.bluelineimpl.orga.OrgaCache;
import com.sytavia.sedna.client.bluelineimpl.orga.Unit;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.report.InternalReportService;
import com.sytavia.sedna.client.bluelineimpl.report.ReportService;
import com.sytavia.sedna.client.bluelineimpl.security.ClassificationSchemeNodeRightsMapper;
import com.sytavia.sedna.client.bluelineimpl.security.ContextViewDefinitionRightMapper;
import com.sytavia.sedna.client.bluelineimpl.security.DashboardDefinitionRightMapper;
import com.sytavia.sedna.client.bluelineimpl.security.DecisionDefinitionRightMapper;
import com.sytavia.sedna.client.bluelineimpl.security.DirectoryTypeRightMapper;
import com.sytavia.sedna.client.bluelineimpl.security.DmnDefinitionRightMapper;
import com.sytavia.sedna.client.bluelineimpl.security.DocumentInstanceRightMapper;
import com.sytavia.sedna.client.bluelineimpl.security.FilterRuleService;
import com.sytavia.sedna.client.bluelineimpl.security.FolderInstanceRightMapper;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.security.GlobalScriptRightMapper;
import com.sytavia.sedna.client.bluelineimpl.security.OrgaElementRightMapper;
import com.sytavia.sedna.client.bluelineimpl.security.ProcessInstanceRightMapper;
import com.sytavia.sedna.client.bluelineimpl.security.ReceiverDefinitionRightMapper;
import com.sytavia.sedna.client.bluelineimpl.security.RightsMapper;
import com.sytavia.sedna.client.bluelineimpl.security.WorkbasketRightMapper;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.bluelineimpl.util.OrgaServiceErrorCodes;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.counterservice.CounterServiceException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.exception.SessionClosedException;
import com.sytavia.sedna.client.factory.BpmFactory;
import com.sytavia.sedna.client.lockservice.LockServiceException;
import com.sytavia.sedna.client.model.AcoReference;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeProfile;
import com.sytavia.sedna.client.model.CaseSensitivity;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.LockGranularity;
import com.sytavia.sedna.client.model.LockType;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.UserType;
import com.sytavia.sedna.client.model.workflow.ProcessInstanceLock;
import com.sytavia.sedna.client.model.workflow.ProcessRight;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceInt;

import de.sytavia.doxis4.attribute.ExtendedLocale;
import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalRenderServiceWrapper;
import de.serac.bluelineimpl.interfaces.IInternalReportingService;
import de.serac.bluelineimpl.interfaces.IInternalSession;
import de.serac.bluelineimpl.interfaces.ILockDescriptor;
import de.serac.bluelineimpl.interfaces.ImagingServiceVersion;
import de.serac.shared.util.Tools;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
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
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Most public methods delegate to a service of the wrapped session. Checked service exceptions are
 * rethrown wrapped in SEDNABlueLineException or BluelineAdapterException, so callers see only
 * unchecked BlueLine exceptions.
 */
public class Session implements IInternalSession
{ 
   /**
    * Thrown by lockDocument, isLocked and unlockDocument when the document is not this package's
    * Document type.
    */
   private final static String SESSION_BASED_LOCKS_ARE_ALLOWED_FOR_NORMAL_DOCUMENTS_ONLY = "Session based locks are allowed for normal documents only";
   /**
    * Thrown by the same lock methods when the document has no SEDNA id yet, meaning it has not
    * been stored on the server.
    */
   private final static String SESSION_BASED_LOCKS_ARE_ALLOWED_FOR_ARCHIVED_DOCUMENTS_ONLY = "Session based locks are allowed for archived documents only";
   /**
    * Marker put into contentRepositoryIds for a short name that the server did not know, so the
    * lookup is not repeated; getContentRepositoryId turns it back into null.
    */
   private final static String CONTENT_REPOSITORY_NOT_FOUND = "#$#NOTFOUND#$#";
   /**
    * Key used by the no-argument getObjectStore and clearObjectStore, so both work on the same
    * default store.
    */
   private final static String DEFAULT_OBJECT_STORE_KEY = "a";
   
   private SEDNASession sednaSession;
   /**
    * The same object as sednaSession, cast once in the constructor so the bean-only calls (acting
    * on instructions, deputy, storage profile) need no cast of their own.
    */
   private SEDNASessionBean sessionBean = null;
   private ISystem bluelineSystem;
   private DocumentServer documentServer;
   private String serverKey;
   private MetaDataService metaDataService;
   private OrgaCache orgaCache;
   /**
    * Validity state of this session; isValid checks it first, the constructor reads it to decide
    * on login information, and close sets its state.
    */
   private Ticket ticket;
   /**
    * Replaced by createNewCache and set to null by close, so callers of getPermissionCache must
    * expect null after close.
    */
   private PermissionCache permissionCache = new PermissionCache();
   /**
    * Maps an owner id to the orga service's isMember answer; both true and false are cached until
    * createNewCache replaces the map.
    */
   private ConcurrentHashMap<String, Boolean> memberCache = new ConcurrentHashMap<String, Boolean>();
   
   /**
    * Built once by initInternalDescriptors; null means not built yet. The map is keyed by
    * descriptor name and the array below keeps definition order.
    */
   private ConcurrentHashMap<String, InternalDescriptor> internalDescriptors = null;
   private InternalDescriptor[] internalDescriptorArray = null;
   /**
    * Short name to content repository id, or CONTENT_REPOSITORY_NOT_FOUND for unknown names;
    * replaced by createNewCache.
    */
   private ConcurrentHashMap<String, String> contentRepositoryIds = new ConcurrentHashMap<String, String>();
   /**
    * Only the first character of each separator is used by getExtendedLocale, so a setter must not
    * pass an empty string.
    */
   private String groupingSeparator = ".";
   private String decimalSeparator = ",";
   private Locale locale;
   private IMetaDataConnector metaDataConnector;
   /**
    * These mappers are static and shared by every Session in the JVM; only the DMN mapper further
    * down is created per Session.
    */
   private static RightsMapper rightsMapper = new RightsMapper();
   private static ClassificationSchemeNodeRightsMapper classificationSchemeNodeRightsMapper = new ClassificationSchemeNodeRightsMapper();
   private static DocumentInstanceRightMapper documentRightsMapper = new DocumentInstanceRightMapper();
   private static DirectoryTypeRightMapper directoryTypeRightMapper = new DirectoryTypeRightMapper();
   private static DecisionDefinitionRightMapper decisionDefinitionRightMapper = new DecisionDefinitionRightMapper();
   private static ReceiverDefinitionRightMapper receiverDefinitionRightMapper = new ReceiverDefinitionRightMapper();
   private static ProcessInstanceRightMapper processInstanceRightMapper = new ProcessInstanceRightMapper();
   private static WorkbasketRightMapper workbasketRightMapper = new WorkbasketRightMapper();
   private static GlobalScriptRightMapper globalScriptRightMapper = new GlobalScriptRightMapper();
   private static FolderInstanceRightMapper folderInstanceRightMapper = new FolderInstanceRightMapper();
   private static DashboardDefinitionRightMapper dashboardDefinitionRightMapper = new DashboardDefinitionRightMapper();
   private static ContextViewDefinitionRightMapper contextViewDefinitionRightMapper = new ContextViewDefinitionRightMapper();
   private static OrgaElementRightMapper orgaElementRightMapper = new OrgaElementRightMapper();
   private DmnDefinitionRightMapper dmnDefinitionRightMapper = new DmnDefinitionRightMapper();
   
   private Log log = LogFactory.getLog(Session.class);
   
   /**
    * Absolute paths of files made by createTempFile; close tries to delete every key. Key and
    * value are the same string.
    */
   private ConcurrentHashMap<String, String> tempFiles = new ConcurrentHashMap<String, String>();
   
   private IDictionary dictionary;
   private ConcurrentHashMap<String, IMimeType> mimeTypeMap = null;
   private ConcurrentHashMap<String, String> preferredExtensionsMap = null;
   
   /**
    * Comes from the global configuration in the constructor, where -1 is replaced by 3; handed to
    * ExtendedLocale as the schedule near-future setting.
    */
   private int taskSchedule = 0;

   /**
    * Document SEDNA id to the lock lockDocument took; close and unlockDocument delete these on the
    * server.
    */
   private ConcurrentHashMap<String, Lock> documentLocks = new ConcurrentHashMap<>();
   /**
    * Hashed generic lock id to the lock createLock_internal took; revoked by close, revokeLock and
    * revokeAllLocks.
    */
   private ConcurrentHashMap<String, Lock> genericLocks = new ConcurrentHashMap<>();
   /**
    * Record and process instance locks are only registered here by other code; close logs any left
    * over but does not delete them.
    */
   private ConcurrentHashMap<String, Lock> recordLocks = new ConcurrentHashMap<String, Lock>();
   private ConcurrentHashMap<String, ProcessInstanceLock> piLocks = new ConcurrentHashMap<String, ProcessInstanceLock>();
   /**
    * Process type id to a ProcessPermission, or to typeLevelSync as a marker that no permission
    * was granted, so a denied type is not fetched again.
    */
   private Map<String, Object> typeLevelProcessPermissions = new ConcurrentHashMap<String, Object>();
   private Role currentRole;
   /**
    * When false, the next getCurrentRole asks the session service for the role; createNewCache
    * sets it back to false.
    */
   private boolean currentRoleInitialized = false;
   /**
    * Stored with a trailing slash by setImagingServiceURL; may hold several URLs separated by
    * semicolons, which initRenderService splits.
    */
   private String imagingServiceURL;
   private IInternalRenderServiceWrapper renderService;
   
   private IFilterRuleService filterRuleService = null;
   private IReportingService reportService = null;
   private IInternalReportingService internalReportService = null;
   private Map<String, IDescriptorProfile> descriptorProfiles = new ConcurrentHashMap<String, IDescriptorProfile>();
   private Map<String, IDescriptorProfile> descriptorProfileNames = new ConcurrentHashMap<String, IDescriptorProfile>();
   /**
    * Set only after every attribute profile was loaded; if loading fails it stays false and the
    * next call retries.
    */
   private boolean descriptorProfilesInitialized = false;

   private ConcurrentHashMap<String, String> extensionMap = null;

   /**
    * Cached lock descriptors per document SEDNA id; an entry is reused while younger than
    * lockDescriptorValidity milliseconds, which defaults to 0 so every check refetches.
    */
   private ConcurrentHashMap<String, LockDescriptor> lockDescs = new ConcurrentHashMap<String, LockDescriptor>();
   private long lockDescriptorValidity = 0L;

   /**
    * Null until isSQLValueEscaping first reads the archive configuration; the value is then kept
    * for the session's lifetime.
    */
   private Boolean sqlValueEscaping = null;
   
   private IFolderConnection folderConnection = null;

   /**
    * Security object type id to a map of display name to object id, filled once per type by
    * findSecurityObjectID and never reset by createNewCache.
    */
   private ConcurrentHashMap<String, ConcurrentHashMap<String, String>> securityObjectIDs = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>(); 
   private Object renderServiceSyncObject = new Object();
   /**
    * Null until the first successful isBpmServiceSupported call; a failing call leaves it null so
    * the next call asks again.
    */
   private Boolean isBpmServiceSupported = null;
   /**
    * Guards findTypeLevelProcessPermission and also serves as the "no permission" marker value in
    * typeLevelProcessPermissions.
    */
   private Object typeLevelSync = new Object();
   
   /**
    * Cleared by createNewCache along with the other per-role caches.
    */
   private SingleInstanceInformationObjectCache singleInstanceInformationObjectCache = new SingleInstanceInformationObjectCache(this);
   
   /**
    * Created on the first getObjectStore call; each key maps to its own store. close empties it
    * and sets it back to null.
    */
   private Map<Object, Map<Object, Object>> keyedObjectStore = null;
   private ILoginInformation loginInformation = null;
   /**
    * Reset to null in close so a later getBpmService builds a new BpmService.
    */
   private IBpmService bpmService = null;
   /**
    * Creation time in milliseconds, appended to the session id to form the imaging service id, so
    * Session objects created at different times get different imaging ids for the same session id.
    */
   private long time;
   private IMLService mlService = new MLService(this);
   /**
    * Cached answer and the time it was fetched; a timestamp of 0 forces
    * getLoginNameCaseSensitivity to refetch, and updateSessionCache uses this to force a refresh.
    */
   private CaseSensitivity loginNameCaseSensitivity = null;
   private long loginNameCaseSensitivityTimestamp = 0L;
   private FederationService federationService = null;
   
   /**
    * Package-private; the caller passes an existing SEDNA session, which must also be a
    * SEDNASessionBean or the cast below fails.
    */
   Session(SEDNASession sednaSession, DocumentServer docServer, BluelineSystem bluelineSystem, String serverKey)
   {
      this.sednaSession = sednaSession;
      this.sessionBean = (SEDNASessionBean)this.sednaSession;
      this.bluelineSystem = bluelineSystem;
      this.documentServer = docServer;
      // The metadata service, orga cache and ticket are built before the ticket is read below,
      // because Ticket is given this session while it is still being constructed.
      this.metaDataService = new MetaDataService(this);
      this.orgaCache = new OrgaCache(this);
      this.serverKey = serverKey;
      this.ticket = new Ticket(this);
      this.time = System.currentTimeMillis();
      // A configured task schedule of -1 means unset and becomes 3, for example a config value of
      // -1 yields 3 and 5 stays 5.
      taskSchedule = BLConfig.getGlobal(serverKey).getTaskSchedule();
      if(taskSchedule == -1)
      {
         taskSchedule = 3;
      }
      // Reads the system property now, so a later change to the property does not affect this
      // session.
      initExternalDescriptorResolver();
      // Login information is offered only for a valid ticket whose server sent the previous-login
      // data; otherwise getLoginInformation returns null.
      if (ticket.isValid())
      {
         if (!sednaSession.getLoginInformation().isServerProvidedPreviousLoginInformation())
         {
            loginInformation = null;
         }
         else
         {
            // The anonymous object reads each value from the wrapped session on every call instead
            // of copying it here.
            loginInformation = new ILoginInformation()
            {
               @Override
               public int getLoginFailures()
               {
                  return sednaSession.getLoginInformation().getNumberOfPreviousFailedLogins();
               }
               
               @Override
               public Date getLastLoginDate()
               {
                  return sednaSession.getLoginInformation().getPreviousLastLoginDate();
               }
               
               @Override
               public Date getLastFailedPasswordCheckDate()
               {
                  return sednaSession.getLoginInformation().getDateOfPreviousFailedPwCheck();
               }
            };
         }
      }
   }
   
   public SEDNASession getSednaSession()
   {
      return sednaSession;
   }
   
   /**
    * Maps the wrapped session's user to a cached User through the orga cache by internal id;
    * returns null when the wrapped session has no user.
    */
   @Override
   public User getUser()
   {
      try {
         if (this.sednaSession.getUser() == null)
         {
            return null;
         }
         return getOrgaCache().getUserByInternalId(this.sednaSession.getUser().getSednaId());
      } catch (BlueLineException e) {
         throw e;
      } catch (OrgaServiceException e) {
         throw new SEDNABlueLineException(e);
      }
   }

   /**
    * Returns the user's parent groups without organisational units. For example, parents G1, U1
    * and G2, where U1 is a unit, yield G1 and G2.
    */
   public IGroup[] getGroups()
   {
      try
      {   
         List<IGroup> groups = new ArrayList<IGroup>();
         
         Group[] parentGroupsAndUnits = getUser().getParentGroupsAndUnits();
         
         for (int i=0, length=parentGroupsAndUnits.length; i<length; i++)
         {
            IGroup group = parentGroupsAndUnits[i];
            if (!(group instanceof IUnit))
            {
               groups.add(group);
            }
         }
         IGroup[] rc = new IGroup[groups.size()];
         groups.toArray(rc);
         return rc;
      }
      catch (BlueLineException e)
      {
         // The message replaces the cause's message at this level; the original exception stays
         // attached as cause.
         throw new BluelineAdapterException("Could not retrieve groups the logged in user is member of", e);
      }
   }

   /**
    * Roles come from the cached User, so they reflect the orga cache rather than a fresh server
    * call.
    */
   public IRole[] getRoles()
   {
      try
      {
         return getUser().getRoles();
      }
      catch (BlueLineException e)
      {
         throw new BluelineAdapterException(e);
      }
   }

   public IRole getRole(String id)
   {
      try
      {
         return this.orgaCache.getRole(id);
      }
      catch (BlueLineException e)
      {
         throw new BluelineAdapterException(e);
      }
   }

   /**
    * The unit is taken from the current role, so it is null when the user is logged in without a
    * role.
    */
   public IUnit getUnit()
   {
      IRole role = getCurrentRole();
      if (role != null)
      {
         return role.getUnit();
      }
      return null;
   }

   @Override
   public ISystem getSystem()
   {
      return this.bluelineSystem;
   }

   /**
    * The first call asks the session service for the role and remembers it; later calls convert
    * the remembered role through the orga cache, which also handles a null role.
    */
   @Override
   public IRole getCurrentRole()
   {
      try
      {
         if (!currentRoleInitialized)
         {
            currentRole = sednaSession.getSessionService().getRoleUserIsLoggedIn();
            currentRoleInitialized = true;
         }
         return this.orgaCache.getRole(currentRole);
      }
      catch (ServiceException e)
      {
         throw new BluelineAdapterException(e);
      }
   }

   /**
    * A null role switches the server session to having no role.
    */
   public void setCurrentRole(IRole role)
   {
      try
      {
         // If the role is null the user wants to login without a role. 
         sednaSession.getSessionService().changeRole(role != null ? ((com.sytavia.sedna.client.bluelineimpl.orga.Role)role).getInternalId() : null);
         // The local state is updated only after the server accepted the change, so a failing
         // changeRole leaves the previous role in place.
         currentRole = (role != null ? ((com.sytavia.sedna.client.bluelineimpl.orga.Role)role).getSednaObject() : null);
         currentRoleInitialized = true;
         // createNewCache also clears currentRoleInitialized, so the next getCurrentRole reads the
         // role back from the session service instead of using the value set just above.
         createNewCache();
      }
      catch (ServiceException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }

   /**
    * Returns true on success and never false; every failure is thrown as a ChangePasswordException
    * whose status is set from the orga error identifier.
    */
   public boolean changePassword(String oldPwd, String newPwd)
   {
      try
      {
         changePasswordInternal(oldPwd, newPwd);
         return true;
      }
      catch (ServiceException e)
      {
         SEDNABlueLineException sednaBlueLineException = new SEDNABlueLineException(e);
         ChangePasswordException changePasswordException = new ChangePasswordException(sednaBlueLineException);
         String errorIdentifier = changePasswordException.getErrorIdentifier();
         if (errorIdentifier != null)
         {
            // Error code 250 sets status 1, any of the codes in the next check sets status 2, and
            // any other identifier leaves the status at its default.
            if (errorIdentifier.equals(Ticket.orgaErrorCode(250)))
            {
               changePasswordException.setStatus(1);
            }
            else if( OrgaServiceErrorCodes.isAnyOfCodes(errorIdentifier, 251, 256, 253, 257, 255, 252, 254))
            {
               changePasswordException.setStatus(2);
            }
            
         }
         throw changePasswordException;
      }
   }

   /**
    * With a non-blank old password the normal change path is used; with a null or blank old
    * password the new password is set for the logged-in user's id through changeUserPassword.
    */
   protected void changePasswordInternal(String oldPwd, String newPwd)
   {
      if(isNeitherNullNorEmpty(oldPwd))
      {
         sednaSession.getOrgaService().changePassword(oldPwd, newPwd);
      }
      else
      {
         sednaSession.getOrgaService().changeUserPassword(sednaSession.getUser().getSednaId(), newPwd);
      }
   }
   
   public boolean isPasswordExpired()
   {
      return false;
   }

   /**
    * Password change is allowed exactly when isValid is true.
    */
   public boolean canChangePassword()
   {
      return isValid();
   }

   /**
    * Names are returned in the same order as getDatabases returns the databases.
    */
   @Override
   public String[] getDatabaseNames()
   {
      IDatabase[] databases = getDatabases();
      String[] databaseNames = new String[databases.length];
      for (int i = 0; i < databases.length; i++)
      {
         databaseNames[i] = databases[i].getDatabaseName();
      }
      return databaseNames;
   }

   @Override
   public IDatabase getDatabase(String databaseID)
   {
      return metaDataService.getDatabase(databaseID);
   }

   @Override
   public IDatabase[] getDatabases()
   {
      return metaDataService.getDatabases();
   }

   public Set<IBpmDatabase> getBpmDatabases()
   {
      return metaDataService.getBpmDatabases();
   }

   public IDatabase getDatabaseByName(ISystem system, String databaseName)
   {
      // ignore the system
      return metaDataService.getDatabaseByName(databaseName);
   }

   @Override
   public IDatabase getDatabaseByName(String databaseName)
   {
      return metaDataService.getDatabaseByName(databaseName);
   }

   public IBpmDatabase getBpmDatabaseByName(String bpmDatabaseName)
   {
      return metaDataService.getBpmDatabaseByName(bpmDatabaseName);
   }

   /**
    * Menu item, WebDAV function and application checks all ask the security manager for right 1 on
    * a GenericSecurityObject of the matching class.
    */
   public boolean canUseMenuItem(String menuItem)
   {
      GenericSecurityObject obj = new GenericSecurityObject("MenuItems", menuItem);
      return documentServer.getSecurityManager().hasRight(this, obj, 1L);
   }

   /**
    * Unlike canUseApplication2, a denied application closes this whole session before false is
    * returned, so the caller must not go on using it.
    */
   public boolean canUseApplication(String menuItem)
   {
      GenericSecurityObject obj = new GenericSecurityObject("Applications", menuItem);
      boolean hasPermission = documentServer.getSecurityManager().hasRight(this, obj, 1L);
      if (!hasPermission)
      {
         close();
      }
      return hasPermission;
   }

   /**
    * Asks the process-wide context registry whether this id was marked invalid; any failure, such
    * as the context not being an ApiContextImpl, is logged and treated as not invalid.
    */
   private boolean isSessionInvalid(String id)
   {
      try
      {
         return ((ApiContextImpl) (Object) BluelineContext.getInstance()).isSessionInvalid(id);
      }
      catch (Exception e)
      {
         log.warn(e);
      }
      return false;
   }

   /**
    * Failures are logged only, so close continues even if the id could not be registered.
    */
   private void registerInvalidSession(String id)
   {
      try
      {
         ((ApiContextImpl) (Object) BluelineContext.getInstance()).registerInvalidSession(id);
      }
      catch (Exception e)
      {
         log.warn(e);
      }
   }

   /**
    * Replaces the per-role caches with new empty ones and forces the current role to be reloaded;
    * internal descriptors, mime types and descriptor profiles are kept.
    */
   public synchronized void createNewCache()
   {
      currentRoleInitialized=false;
      permissionCache = new PermissionCache();
      memberCache = new ConcurrentHashMap<String, Boolean>();
      contentRepositoryIds = new ConcurrentHashMap<String, String>();
      typeLevelProcessPermissions = new ConcurrentHashMap<String, Object>();
      getSingleInstanceInformationObjectCache().clear();
      // The first call may query the server to learn whether BPM is supported; the workbasket
      // cache is reset only when it is.
      if (isBpmServiceSupported())
      {
         getBpmService().reinitWorkbasketsCache();
      }
   }

   public void close()
   {
     close(false);
   }
   
   /**
    * With cleanupOnly true, local state is cleaned and locks are revoked, but the wrapped session
    * stays open.
    */
   public void close(boolean cleanupOnly)
   {
      log.debug("Session.close invoked for " + getLogInfo(true) + (cleanupOnly ? "Only CleanUp" : ""));
      try
      {
         // After this, getPermissionCache returns null until createNewCache installs a new cache.
         clearPermissionCache();
         // Document and generic locks are deleted on the server here; record and process instance
         // locks are only reported in the log below.
         revokeLocks(documentLocks);
         revokeLocks(genericLocks);
         
         List<Lock> recLocks = new ArrayList<>(recordLocks.values());
         for (Lock recLock : recLocks)
         {
            log.info("Record with ID \"" + recLock.getObjectId() + "\" in content repository \"" + recLock.getObjectContentRepositoryId() + "\" was not unlocked by session \"" + getId() + "\".");
         }
         List<ProcessInstanceLock> pLocks = new ArrayList<>(piLocks.values());
         for (ProcessInstanceLock pLock : pLocks)
         {
            log.info("ProcessInstance with ID \"" + pLock.getObjectId() + "\" in content repository \"" + pLock.getObjectContentRepositoryId() + "\" was not unlocked by session \"" + getId() + "\".");
         }
   
         // These values are read before the wrapped session is closed further down.
         String id = getImagingServiceID();
         String sessionId = getId();
         boolean slaveSession = sednaSession.isSlaveSession();
         // The imaging session is ended first, then the wrapper is removed from the keep-alive
         // thread and the temp files are deleted.
         endRenderServiceSession(id);       
         deleteRenderServiceWrapperAndTempFiles(id);
         
         if (!cleanupOnly)
         {
            sednaSession.close();
            log.debug("Session.closed for " + getLogInfo(false));
         }
   
         ticket.setState(13);
         // Slave sessions are not put into the shared invalid-session registry; only a non-slave
         // session's id is marked there.
         if (!slaveSession)
         {
            registerInvalidSession(sessionId);
         }
      }
      catch (ServerException e)
      {
         // Only the close of the wrapped session throws ServerException here; the finally block
         // still runs afterwards.
         throw new SEDNABlueLineException(e);
      }
      finally
      {
         // Runs on success and on failure: the BPM service is dropped, the metadata service is
         // closed so getMetaDataService throws from now on, and every object store is closed.
         bpmService = null;
         getMetaDataService().close();
         clearAllObjectStores();
      }
   }

   /**
    * Produces "<sessionId> / <hashCode>", so log lines can tell apart Session objects that share a
    * session id.
    */
   private String getLogInfo(boolean includeID)
   {
      return getId() + " / " + hashCode();  
   }
   
   /**
    * If removing the wrapper throws, the temp file loop is skipped; deleteFile handles its own
    * errors, so one undeletable file does not stop the rest.
    */
   private void deleteRenderServiceWrapperAndTempFiles(String imagingServiceId)
   {
      try
      {
         ImagingServiceKeepAliveThread.getInstance().deleteRenderServiceWrapper(imagingServiceId);
         for(String fileName:tempFiles.keySet())
         {
            deleteFile(fileName);
         }
      }
      catch (Exception ignored)
      {
         log.debug(ignored);
      }
   }

   private void deleteFile(String fileName)
   {
      try
      {
         File file = new File(fileName);
         boolean success = file.delete();
         log.debug("File " + fileName + " was " + (success?"successfully deleted.":" not deletable."));
      }
      catch (Exception ignored)
      {
         log.debug(ignored);
      }
   }

   /**
    * Only acts when a URL is set and a wrapper already exists, so closing never creates a render
    * service. Build 34 and below are left alone; every error is logged so close can continue.
    */
   private void endRenderServiceSession(String imagingServiceId)
   {
      try
      {
         if ((imagingServiceURL != null) && (renderService != null) && isImagingServiceHigherThanBuild34())
         {
            getRenderService().endSession(imagingServiceId);
         }
      }
      catch (Exception e)
      {
         log.error("Error in Logout", e);
      }
   }

   /**
    * Clears the three maps of the current cache before dropping the reference; any exception is
    * logged so close can go on.
    */
   private void clearPermissionCache()
   {
      try
      {
         if (permissionCache != null)
         {
            permissionCache.cache.clear();
            permissionCache.ownerCache.clear();
            permissionCache.deniedCache.clear();
            permissionCache = null;
         }
      }
      catch (Exception t)
      {
         log.error("Cleaning permission cache has failed", t);
      }
   }

   /**
    * Collects the server lock ids of all entries and deletes them in one call, for example three
    * cached locks mean one deleteLocks call with three ids. The map is cleared only after that
    * call succeeds; on failure the entries stay and the error is logged.
    */
   private void revokeLocks(Map<String, Lock> theLocks)
   {
      try
      {
         if (theLocks.size() > 0)
         {
            Iterator<Map.Entry<String, Lock>> it = theLocks.entrySet().iterator();
            ArrayList<String> lockIds = new ArrayList<String>();
            while (it.hasNext())
            {
               java.util.Map.Entry<String, Lock> entry = it.next();
               lockIds.add(entry.getValue().getSednaId());
            }
            sednaSession.getLockService().deleteLocks(lockIds.toArray(new String[0]));
            theLocks.clear();
         }
      }
      catch (Exception e)
      {
         log.error("Revoking locks has failed", e);
      }
   }

   /**
    * Returns true for build 35 and above and false for build 34 or lower; errors while reading the
    * version are wrapped and thrown.
    */
   private boolean isImagingServiceHigherThanBuild34()
   {
      try
      {
         ImagingServiceVersion versionInfo = getRenderService().getVersionInfo();
         if(versionInfo.getBuild() <= 34)
         {
            return false;
         }
         else
         {
            return true;
         }
      }
      catch (Exception e)
      {
         throw new SEDNABlueLineException(e);
      }
   }

   @Override
   public String getId()
   {
      return sednaSession.getSessionID();
   }

   /**
    * For example, session id "abc" and creation time 1234 give "abc_1234"; this id keys the render
    * service wrapper in the keep-alive thread.
    */
   public String getImagingServiceID()
   {
      return sednaSession.getSessionID() + '_' + time;
   }

   
   /**
    * Looks up the id by short name once and caches it. For example, an unknown name "X" stores the
    * marker, logs the available non-internal repositories, and returns null; a later call for "X"
    * returns null from the cache without asking the server again.
    */
   public String getContentRepositoryId(String shortName)
   {
      try
      {
         String id = contentRepositoryIds.get(shortName);
         if (id == null)
         {
            ContentRepository repository = sednaSession.getStorageService().findContentRepositoryByShortName(shortName);
            if (repository != null)
            {
               id = repository.getSednaId();
            }
            else
            {
               id = CONTENT_REPOSITORY_NOT_FOUND;
               log.warn("ContentRepository with name \"" + shortName + "\" not found. Available content repositories are:");
               List<ContentRepository> crs = sednaSession.getStorageService().findAllContentRepositories();
               for (ContentRepository cr : crs)
               {
                  if (!cr.isInternal())
                  {
                     log.warn("   Name: \"" + cr.getShortName() + "\" (DisplayName: \"" + cr.getName() + "\")");
                  }
               }
            }
            contentRepositoryIds.put(shortName, id);
         }
         // Callers never see the marker string; it is turned into null here.
         return !CONTENT_REPOSITORY_NOT_FOUND.equals(id) ? id : null;
      }
      catch (ServiceException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }

   /**
    * Throws once close has closed the metadata service; reinitMetadataService installs a new
    * usable one.
    */
   public MetaDataService getMetaDataService()
   {
      if (this.metaDataService.isClosed())
      {
         throw new SEDNABlueLineException("Accessing meta data of logged out session (" + getLogInfo(false) + ")");
      }
      return this.metaDataService;
   }

   /**
    * The synchronized re-check makes sure only one connector is created even if two threads pass
    * the unsynchronized null check in getMetaDataConnector at the same time.
    */
   private synchronized void createMetaDataConnector()
   {
      if (metaDataConnector == null)
      {
         metaDataConnector = new MetaDataConnector(this);
      }
   }
   
   public IMetaDataConnector getMetaDataConnector()
   {
      if (metaDataConnector == null)
      {
         createMetaDataConnector();
      }
      return metaDataConnector;
   }

   @NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
   public int getClientID()
   {
      throw new FeatureNotAvailableException();
   }

   @Override
   public String getServerKey()
   {
      return serverKey;
   }
   
   /**
    * The session is valid only if the ticket is valid and the id is not registered as invalid;
    * isValidSession below checks only the registry.
    */
   @Override
   public boolean isValid()
   {
      if (!this.ticket.isValid())
      {
         return false;
      }
      return !isSessionInvalid(sednaSession.getSessionID());
   }
   
   protected boolean isValidSession()
   {
      return !isSessionInvalid(sednaSession.getSessionID());
   }

   protected Ticket getTicket()
   {
      return ticket;
   }

   public OrgaCache getOrgaCache()
   {
      return orgaCache;
   }

   @Override
   public DocumentServer getDocumentServer()
   {
      return documentServer;
   }
   
   /**
    * Uses the "wfWorkbaskets" security class and passes the right through unchanged.
    */
   public boolean checkWorkBasketRight(String workBasketId, long right)
   {
      GenericSecurityObject obj = new GenericSecurityObject("wfWorkbaskets", workBasketId);
      return documentServer.getSecurityManager().hasRight(this, obj, right);
   }
   
   /**
    * Loads rights for workbaskets in batches of at most 999 objects. For example, 2000 ids produce
    * calls with 999, 999 and 2 objects; an empty list produces no call.
    */
   public void prepareWorkBasketsRights(List<String> workBasketIds)
   {
      List<ISecurityObject> securityObjects = new ArrayList<ISecurityObject>();
      for (String id : workBasketIds)
      {
         GenericSecurityObject obj = new GenericSecurityObject("wfWorkbaskets", id);
         securityObjects.add(obj);
         if (securityObjects.size() == 999)
         {
            ((com.sytavia.sedna.client.bluelineimpl.security.SecurityManager)documentServer.getSecurityManager()).prepareRights(this, securityObjects);
            securityObjects = new ArrayList<ISecurityObject>();
         }
      }
      if (!securityObjects.isEmpty())
      {
         ((com.sytavia.sedna.client.bluelineimpl.security.SecurityManager)documentServer.getSecurityManager()).prepareRights(this, securityObjects);
      }
   }

   /**
    * Collects identifiers in this order: the user, the user's parents, the current role, the
    * role's parents, and then the parents of the role's unit but not the unit itself. Any failure
    * is wrapped.
    */
   public IAccessIdentifier[] getAccessIdentifiers()
   {
      try
      {
         User user = getUser();
         List<AccessIdentifier>   accessIdentifiers = new ArrayList<>();
         AccessIdentifierSource[] parentSources;
         parentSources = user.getAccessIdentifierParents();
         accessIdentifiers.add(user.getAccessIdentifier());
         for (AccessIdentifierSource source : parentSources)
         {
            accessIdentifiers.add(source.getAccessIdentifier());
         }
         com.sytavia.sedna.client.bluelineimpl.orga.Role role = (com.sytavia.sedna.client.bluelineimpl.orga.Role) getCurrentRole();
         if (role != null)
         {
            accessIdentifiers.add(role.getAccessIdentifier());
            parentSources = role.getAccessIdentifierParents();
            for (AccessIdentifierSource source : parentSources)
            {
               accessIdentifiers.add(source.getAccessIdentifier());
            }
            Unit unit = (Unit) role.getUnit();
            if (unit != null)
            {
               parentSources = unit.getAccessIdentifierParents();
               for (AccessIdentifierSource source : parentSources)
               {
                  accessIdentifiers.add(source.getAccessIdentifier());
               }
            }
         }
         AccessIdentifier[] rc = new AccessIdentifier[accessIdentifiers.size()];
         // An empty list leaves the array at length zero.
         if (!accessIdentifiers.isEmpty())
         {
            accessIdentifiers.toArray(rc);
         }
         return rc;
      }
      catch (Exception e)
      {
         throw new BluelineAdapterException(e);
      }
   }

   public PermissionCache getPermissionCache()
   {
      return permissionCache;
   }

   /**
    * Two-level permission cache: the outer map key is the object key "class:id", and the inner map
    * key is "class:id:right", mapped to whether the right is granted. Keying by object first lets
    * removeFromCache drop all rights of one object at once.
    */
   public static class PermissionCache {
      /**
       * Normal rights, owner rights, delegate rights and explicit denials each have their own map
       * with the same two-level layout.
       */
      private ConcurrentHashMap<String, ConcurrentHashMap<String, Boolean>> cache = new ConcurrentHashMap<>();
      private ConcurrentHashMap<String, ConcurrentHashMap<String, Boolean>> ownerCache = new ConcurrentHashMap<>();
      private ConcurrentHashMap<String, ConcurrentHashMap<String, Boolean>> delegateCache = new ConcurrentHashMap<>();
      /**
       * Class names whose rights were marked as loaded through setInitialized; not cleared by
       * removeCache.
       */
      private HashSet<String> initializedObjects = new HashSet<>();
      private ConcurrentHashMap<String, ConcurrentHashMap<String, Boolean>> deniedCache = new ConcurrentHashMap<>();
      /**
       * One lock per class name, handed out by getLock; access to this map is guarded by the field
       * below.
       */
      private Map<String, java.util.concurrent.locks.Lock> locksMap = new HashMap<>();
      ReentrantLock lock = new ReentrantLock();

      private String getKey(String className, String id, long right) {
         return className + ':' + id + ':' + right;
      }
      
      private String getObjectKey(String className, String id) {
         return className + ':' + id;
      }
      
      private String getObjectKey(ISecurityObject securityObject) {
         return securityObject.getSecurityObjectClassName() + ':' + securityObject.getSecurityObjectID();
      }
      
      /**
       * For instance checks on "ArchiveDocClasses" with a version, the version is added to the id.
       * For example, id D1, version 3 and right 2 give "ArchiveDocClasses:D1_3:2". Without a
       * version the key is "ArchiveDocClasses:D1:2".
       */
      private String getKey(ISecurityObject securityObject, long right) {
         String id = securityObject.getSecurityObjectID();
         if (securityObject instanceof GenericSecurityObject)
         {
            GenericSecurityObject gso = (GenericSecurityObject) securityObject;
            if (gso.isInstanceRightCheck() && "ArchiveDocClasses".equals(gso.getSecurityObjectClassName()))
            {
               if (gso.getVersionNumber() != null)
               {
                  id = id + "_" + gso.getVersionNumber();
               }
            }
         }
         return securityObject.getSecurityObjectClassName() + ':' + id + ':' + right; 
      }

      /**
       * Unlike getKey, no version suffix is added, so a denial applies to every version of a
       * document.
       */
      private String getDeniedCacheKey(ISecurityObject securityObject, long right) {
         String id = securityObject.getSecurityObjectID();
         return securityObject.getSecurityObjectClassName() + ':' + id + ':' + right; 
      }

      /**
       * Node denials share deniedCache but live under a "#NODE:" prefix, for example id N7 and
       * right 4 give object key "#NODE:N7" and key "#NODE:N7:4".
       */
      private String getNodeKey(String id, long right) {
         return "#NODE:" + id + ':' + right; 
      }
      private String getNodeObjectKey(String id) {
         return "#NODE:" + id; 
      }
     
      /**
       * initializedObjects and locksMap are not considered.
       */
      public boolean isEmpty()
      {
         return cache.isEmpty() && ownerCache.isEmpty() && delegateCache.isEmpty() && deniedCache.isEmpty();
      }

      /**
       * putAll works at object-key level, so an object present in tempCache gets tempCache's inner
       * map as a whole, replacing this cache's entries for that object instead of merging them.
       */
      public void copyPermissions(PermissionCache tempCache)
      {
         cache.putAll(tempCache.cache);
         ownerCache.putAll(tempCache.ownerCache);
         delegateCache.putAll(tempCache.delegateCache);
         deniedCache.putAll(tempCache.deniedCache);
      }
     
      /**
       * Clears all four permission maps; initialized markers and per-class locks are kept.
       */
      public void removeCache()
      {
         cache.clear();
         ownerCache.clear();
         delegateCache.clear();
         deniedCache.clear();
      }
     
      /**
       * Drops every cached right of the object from the granted, owner and delegate maps; denials
       * in deniedCache are kept.
       */
      public void removeFromCache(ISecurityObject securityObject)
      {
         String key = getObjectKey(securityObject);
         cache.remove(key);
         ownerCache.remove(key);
         delegateCache.remove(key);
      }
      
      public void removeDocumentFromCache(String id)
      {
         GenericSecurityObject gso = new GenericSecurityObject("ArchiveDocClasses", id);
         removeFromCache(gso);
      }
      
      /**
       * Delegate checks read only delegateCache and ignore denials. Otherwise an explicit denial
       * returns false before the granted cache is read. A null result means nothing is cached for
       * this object and right.
       */
      public Boolean hasRight(ISecurityObject securityObject, long right, boolean isDelegateRight) {
         String key = getKey(securityObject, right);
         String objectKey = getObjectKey(securityObject);
         if (isDelegateRight) {
           Optional<Boolean> value = getPermissionFromCache(delegateCache, objectKey, key);
           return value.orElse(null); 
         }
         Optional<Boolean> denied = getPermissionFromCache(deniedCache, objectKey, getDeniedCacheKey(securityObject, right));
         if (denied.isPresent() && !denied.get()) {
           return false;
         }
         Optional<Boolean> value = getPermissionFromCache(cache, objectKey, key);
         return value.orElse(null);
       }
      
      /**
       * Always returns null for delegate rights; otherwise a denial returns false before the owner
       * cache is read.
       */
      public Boolean hasOwnerRight(ISecurityObject securityObject, long right, boolean isDelegateRight) {
        Boolean boolVal = null;
        if (!isDelegateRight)
        {
          String key = getKey(securityObject, right);
          String objectKey = getObjectKey(securityObject);
          Optional<Boolean> denied = getPermissionFromCache(deniedCache, objectKey, getDeniedCacheKey(securityObject, right));
          if (denied.isPresent() && !denied.get()) {
            return false;
          }
          Optional<Boolean> value = getPermissionFromCache(ownerCache, objectKey, key);
          boolVal = value.orElse(null);
        }
        return boolVal;
      }

      /**
       * Denials are stored as false, which hasRight and hasOwnerRight treat as an immediate
       * refusal.
       */
      public void denyRight(ISecurityObject securityObject, long right) {
        putPermissionToCache(deniedCache, getObjectKey(securityObject), getDeniedCacheKey(securityObject, right), false);
      }

      public void removeRightDenial(ISecurityObject securityObject, long right) {
        removePermissionFromCache(deniedCache, getObjectKey(securityObject), getDeniedCacheKey(securityObject, right), right);
      }
      
      public void denyNodeRight(String id, long right) {
        putPermissionToCache(deniedCache, getNodeObjectKey(id), getNodeKey(id, right), false);
      }

      public void removeNodeRightDenial(String id, long right) {
        removePermissionFromCache(deniedCache, getNodeObjectKey(id), getNodeKey(id, right), right);
      }

      public boolean isNodeRightDenied(String id, long right) {
        String key = getNodeKey(id, right);
        String objectKey = getNodeObjectKey(id);
        Optional<Boolean> denied = getPermissionFromCache(deniedCache, objectKey, key);
        return (denied.isPresent() && !denied.get());
      }
      
      /**
       * Keys are built with getKey, so versioned archive document checks are stored per version.
       */
      public void add(ISecurityObject securityObject, long right, boolean granted, boolean isDelegateRight)
      {
         if (isDelegateRight)
         {
           putPermissionToCache(delegateCache, getObjectKey(securityObject), getKey(securityObject, right), granted);
         }
         else
         {
           putPermissionToCache(cache, getObjectKey(securityObject), getKey(securityObject, right), granted);
         }
      }
      
      /**
       * Builds keys from the plain class and id, so no version suffix is ever added in this
       * overload.
       */
      public void add(String className, String id, long right, boolean granted, boolean isDelegateRight)
      {
        if (isDelegateRight)
        {
          putPermissionToCache(delegateCache, getObjectKey(className, id), getKey(className, id, right), granted);
        }
        else
        {
          putPermissionToCache(cache, getObjectKey(className, id), getKey(className, id, right), granted);
        }
      }

      /**
       * Owner rights are never recorded for delegate checks; such calls do nothing.
       */
      public void addOwnerRight(String className, String id, long right, boolean granted, boolean isDelegateRight)
      {
        if (!isDelegateRight)
        {
          putPermissionToCache(ownerCache, getObjectKey(className, id), getKey(className, id, right), granted);
        }
      }
      
      public void addOwnerRight(ISecurityObject securityObject, long right, boolean granted, boolean isDelegateRight)
      {
        if (!isDelegateRight)
        {
          putPermissionToCache(ownerCache, getObjectKey(securityObject), getKey(securityObject, right), granted);
        }
      }

      /**
       * A plain HashSet; the caller decides how concurrent access is coordinated.
       */
      public void setInitialized(String initializedClass) {
        this.initializedObjects.add(initializedClass);
      }
      
      public boolean isInitialized(String className) {
        return this.initializedObjects.contains(className); 
      }

      /**
       * Returns the same ReentrantLock for every call with the same class name. The lock is
       * created under the outer lock, so two threads asking at once cannot end up with two
       * different locks; locking and unlocking the returned lock is left to the caller.
       */
      public java.util.concurrent.locks.Lock getLock(String className)
      {
         lock.lock();
         try
         {
            java.util.concurrent.locks.Lock classLock = locksMap.get(className);
            if (classLock == null)
            {
               classLock = new ReentrantLock();
               locksMap.put(className, classLock);
            }
            return classLock;   
         }
         finally
         {
            lock.unlock();
         }
         
      }

      /**
       * Returns an empty Optional when either the object or the right has no entry.
       */
      private Optional<Boolean> getPermissionFromCache(ConcurrentHashMap<String, ConcurrentHashMap<String, Boolean>> cache, 
                                           String objectKey, String key) {
        ConcurrentHashMap<String, Boolean> opc = cache.get(objectKey);
        if (opc != null) {
          return Optional.ofNullable(opc.get(key));
        }
        return Optional.ofNullable(null);
      }

      /**
       * Leaves an emptied inner map in place; returns true only when an entry was actually
       * removed.
       */
      private boolean removePermissionFromCache(ConcurrentHashMap<String, ConcurrentHashMap<String, Boolean>> cache,
                                                String objectKey, String key, long right) {
        ConcurrentHashMap<String, Boolean> opc = cache.get(objectKey);
        if (opc != null) {
          Boolean value = opc.remove(key);
          return (value != null);
        }
        return false;
      }
      /**
       * Creates the inner map with a re-check inside a lock on the outer map, so two threads
       * adding the first right of the same object cannot each install a map and lose one entry.
       * Returns the previous value, or null.
       */
      private Boolean putPermissionToCache(ConcurrentHashMap<String, ConcurrentHashMap<String, Boolean>> cache, 
                                                String objectKey, String key, boolean value) {
        ConcurrentHashMap<String, Boolean> opc = cache.get(objectKey);
        if (opc == null)
        {
          synchronized (cache)
          {
            opc = cache.get(objectKey);
            if (opc == null)
            {
              opc = new ConcurrentHashMap<>();
              cache.put(objectKey, opc);
            }
          }
        }
        return opc.put(key, value);
      }
   }

   /**
    * Same as the overload below, and additionally sets the BPM relevance when a descriptor was
    * created.
    */
   private InternalDescriptor addInternalDescriptor(List<InternalDescriptor> ids, String attributeDefinitionId, String name, int dataType, int valueType, int length,
                                                    boolean valueTransformation, boolean useForSearch, InternalDescriptor.BpmRelevance bpmRelevance)
   {
      InternalDescriptor internalDescriptor = addInternalDescriptor(ids, attributeDefinitionId, name, dataType, valueType, length, valueTransformation, useForSearch);
      if (internalDescriptor != null)
      {
         internalDescriptor.setBpmRelevance(bpmRelevance);
      }
      return internalDescriptor;
   }

   /**
    * When no attribute definition is found, including when the lookup throws, only the names
    * listed below still get a descriptor, with a null definition. Any other name is skipped and
    * null is returned, so which descriptors exist depends on what the server defines.
    */
   private InternalDescriptor addInternalDescriptor(List<InternalDescriptor> ids, String attributeDefinitionId, String name, int dataType, int valueType, int length,
            boolean valueTransformation, boolean useForSearch)
   {
      AttributeDefinition attributeDefinition = null;
      try
      {
         attributeDefinition = getMetaDataService().getAttributeDefinition(attributeDefinitionId);
      }
      catch (MetaDataException e)
      {
         log.error("Error reading attribute definition", e);
      }
      if (attributeDefinition != null)
      {
         InternalDescriptor internalDescriptor = new InternalDescriptor(this, attributeDefinition, name, dataType, valueType, length, valueTransformation, useForSearch);
         ids.add(internalDescriptor);
         return internalDescriptor;
      }
      if ("DocumentDisplayName".equals(name) || "DocumentDisplayType".equals(name) || "LastVersion".equals(name) || "DocumentID".equals(name) || "HasAnnotations".equals(name)
               || "DefaultRepresentationHasAnnotations".equals(name) || "HasSignatures".equals(name) || "DefaultRepresentationHasSignatures".equals(name) || "iecmLink".equals(name)
               || "Database".equals(name) || "DatabaseID".equals(name) || "DatabaseShortName".equals(name) || "DatabaseDisplayString".equals(name)
               || "ClassificationSchemeNodeCode".equals(name) || "RepresentationCount".equals(name) || "DefaultRepresentationPartDocumentCount".equals(name)
               || "TaskNameDisplayString".equals(name) || "TaskSchedule".equals(name) || "TaskScheduleValue".equals(name) || "Summary".equals(name))
      {
         InternalDescriptor internalDescriptor = new InternalDescriptor(this, null, name, dataType, valueType, length, valueTransformation, useForSearch);
         ids.add(internalDescriptor);
         return internalDescriptor;
      }
      else
      {
         return null;
      }
   }

   /**
    * Synchronized, and the null check makes it run only once per session. The first call looks up
    * one attribute definition per entry below, so it is the costly step behind every internal
    * descriptor getter.
    */
   private synchronized void initInternalDescriptors()
   {
      String attrDefIdCheckOutUser = "00000002-0002-9000-0000-000000000029";
      String attrDefIdClass = "00000002-0002-9000-0000-000000000003";
      // internalDescriptors is assigned last, so a second caller waiting on the monitor sees it
      // non-null only after the array is complete.
      if (internalDescriptors != null)
      {
         return;
      }
      List<InternalDescriptor> ids = new ArrayList<>();
      addInternalDescriptor(ids, "00000015-0002-9000-0000-000000000001", "Fulltext", 10, 10, 99999, false, true);
      // The date type is chosen at build time through getDateType, so a later configuration change
      // is not seen by this session.
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000008", "DocumentDate", getDateType(), 1, 99999, false, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000004", "DocumentVersion", 10, 10, 99999, false, true);
      
      // Several descriptors share one attribute definition id and differ only in name and flags,
      // such as the creator, owner or check-out user variants.
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000075", "DocumentVersionCreator", 10, 10, 99999, true, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000075", "DocumentVersionCreatorID", 10, 10, 99999, false, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000075", "DocumentVersionCreatorSurname", 10, 10, 99999, true, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000075", "DocumentVersionCreatorForename", 10, 10, 99999, true, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000075", "DocumentVersionCreatorFullName", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);

      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000006", "CreationDate", getDateType(), 1, 99999, false, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000015-0002-9000-0000-000000000002", "Score", 10, 10, 99999, false, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000015-0002-9000-0000-000000000004", "HotSpot", 10, 10, 99999, false, false, InternalDescriptor.BpmRelevance.BOTH);
      // For entries like this one the id equals the name; they rely on the fixed name list in
      // addInternalDescriptor when no definition exists.
      addInternalDescriptor(ids, "DocumentDisplayName", "DocumentDisplayName", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "DocumentDisplayType", "DocumentDisplayType", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, attrDefIdCheckOutUser, "CheckOutUser", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, attrDefIdCheckOutUser, "CheckOutUserID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, attrDefIdCheckOutUser, "CheckOutUserFullName", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000035", "CheckOutRole", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000035", "CheckOutRoleID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000064", "CheckOutPath", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000072", "RetentionRule", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000072", "RetentionRuleID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000066", "RetentionBaseDate", 8, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000067", "RetentionMinExpireDate", getDateType(), 10, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000068", "RetentionMaxExpireDate", getDateType(), 10, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000070", "RetentionHoldValue", 2, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000070", "RetentionHold", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000074", "RetentionExpired", 11, 10, 99999, false, false);
      addInternalDescriptor(ids, attrDefIdClass, "ClassName", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, attrDefIdClass, "ClassDisplayString", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, attrDefIdClass, "ClassID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000002", "Owner", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000002", "OwnerSurname", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000002", "OwnerForename", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000002", "OwnerID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000002", "OwnerFullName", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000023", "MutabilityValue", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000023", "Mutability", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000028", "ReleaseStatusValue", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000028", "ReleaseStatus", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000005", "CurrentVersion", 11, 10, 99999, false, false);
      addInternalDescriptor(ids, "DocumentID", "DocumentID", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "LastVersion", "LastVersion", 11, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000022", "LastVersionNumber", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000023-0002-9000-0000-000000000001", "DeletedByUser", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000023-0002-9000-0000-000000000001", "DeletedByUserID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000023-0002-9000-0000-000000000001", "DeletedByUserFullName", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000023-0002-9000-0000-000000000002", "DeletionDate", 6, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000007-0002-9000-0000-000000000005", "VersionComment", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000001", "UUID", 10, 10, 99999, false, true, InternalDescriptor.BpmRelevance.PI);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000055", "VUUID", 10, 10, 99999, false, true, InternalDescriptor.BpmRelevance.TASK);
      addInternalDescriptor(ids, "00000018-0002-9000-0000-000000000073", "ClassificationSchemeNodeID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000018-0002-9000-0000-000000000073", "ClassificationSchemeNode", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000018-0002-9000-0000-000000000073", "ClassificationSchemeID", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000018-0002-9000-0000-000000000073", "ClassificationScheme", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000015-0002-9000-0000-000000000001", "FulltextAnywhere", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000015-0002-9000-0000-000000000001", "FulltextAttributes", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000054", "CheckOutDate", 8, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000007-0002-9000-0000-000000000006", "DefaultRepresentationContentLength", 3, 5, 99999, false, false);
      addInternalDescriptor(ids, "HasAnnotations", "HasAnnotations", 11, 10, 99999, true, false);
      addInternalDescriptor(ids, "DefaultRepresentationHasAnnotations", "DefaultRepresentationHasAnnotations", 11, 10, 99999, true, false);
      addInternalDescriptor(ids, "HasSignatures", "HasSignatures", 11, 10, 99999, true, false);
      addInternalDescriptor(ids, "DefaultRepresentationHasSignatures", "DefaultRepresentationHasSignatures", 11, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000007-0002-9000-0000-000000000003", "ITAPrimaryKey", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000007-0002-9000-0000-000000000004", "ITANullVersionPrimaryKey", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000007", "ModificationDate", getDateType(), 1, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "iecmLink", "iecmLink", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000015-0002-9000-0000-000000000001", "FulltextOverlay", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000000e", "TaskName", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000008", "TaskStatusValue", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000008", "TaskStatus", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000044", "ProcessInstanceLockOwner", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000044", "ProcessInstanceLockOwnerID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000044", "ProcessInstanceLockOwnerFullName", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000000b", "TaskWorkflowTypeValue", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000000b", "TaskWorkflowType", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000011", "TaskCurrentWorkbasket", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000011", "TaskCurrentWorkbasketID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000011", "TaskCurrentWorkbasketFullName", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000016", "TaskPreviousWorkbasket", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000016", "TaskPreviousWorkbasketID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000016", "TaskPreviousWorkbasketFullName", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000025", "TaskOriginalWorkbasket", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000025", "TaskOriginalWorkbasketID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000025", "TaskOriginalWorkbasketFullName", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000014", "TaskAcceptedByUser", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000014", "TaskAcceptedByUserID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000014", "TaskAcceptedByUserFullName", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000015", "TaskFinishedByUser", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000015", "TaskFinishedByUserID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000015", "TaskFinishedByUserFullName", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000035", "TaskReadyDate", 8, 1, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000036", "TaskAcceptedDate", 8, 1, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000037", "TaskFinishedDate", 8, 1, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000039", "TaskReminderStatusValue", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000039", "TaskReminderStatus", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000038", "TaskReminderDate", 8, 1, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000003a", "TaskReminderInfo", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000004a", "ProcessInstanceSubject", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000004b", "ProcessInstanceDocumentCount", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000003e", "TaskExecutionDuration", 3, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000000d", "TaskCode", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000043", "TaskUserInfo", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000002e", "TaskServerInfo", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000003d", "TaskScheduledStartDate", 8, 1, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000003b", "TaskScheduledEndDate", 8, 1, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000007", "TaskSubject", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000006", "TaskPriorityValue", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000006", "TaskPriority", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000054", "TaskReadyDuration", 3, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000085", "NumberOfCommentItems", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000087", "AverageRating", 5, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000086", "NumberOfLikeItems", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000089", "NumberOfThumbnailItems", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000088", "NumberOfPositionItems", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000090", "NumberOfUserDefinedAdditionalItems", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000077", "InstanceNumericID", 3, 5, 99999, false, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000081", "InstanceVersionNumericID", 3, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0000-000000000001", "ReportingQueryID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0000-000000000002", "ReportingCounter", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0000-000000000003", "ReportQueriedDatabaseID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0000-000000000004", "ReportQueriedPartitionNumber", 2, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0000-000000000005", "ReportingTimeframe", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0000-000000000006", "ReportingQueryExecutionDuration", 3, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0000-000000000007", "ReportingQueryStepSize", 10, 10, 99999, false, false);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000002", "ReportCreatedByUser", 10, 10, 99999, true, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000002", "ReportCreatedByUserID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000002", "ReportCreatedByUserFullName", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000103", "ReportCount", 3, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000104", "ReportName", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000105", "ReportAmount", 5, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000106", "ReportObjectType", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000107", "ReportDuration", 3, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000108", "ReportTimestamp", 8, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000109", "ReportDescriptor1", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000110", "ReportDescriptor2", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000111", "ReportDescriptor3", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000112", "ReportDescriptor4", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000113", "ReportDescriptor5", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000114", "ReportDescriptor6", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000115", "ReportDoubleDescriptor1", 5, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000009", "TaskDecisionCode", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000042", "TaskDecisionID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000042", "TaskDecisionName", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000042", "TaskDecisionDescription", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000042", "TaskDecisionDisplayString", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000004e", "TaskOptional", 11, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000012", "TaskReceiver", 10, 10, 99999, true, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000012", "TaskReceiverID", 10, 10, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000012", "TaskReceiverDisplayString", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000055", "ProcessInstanceMigrationID", 3, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000117", "ReportLongDescriptor1", 3, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000118", "ReportLongDescriptor2", 3, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000119", "ReportLongDescriptor3", 3, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000120", "ReportLongDescriptor4", 3, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000030-0002-9000-0001-000000000121", "ReportLongDescriptor5", 3, 5, 99999, false, true);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000040", "TaskPercentageDone", 2, 5, 99999, false, true, InternalDescriptor.BpmRelevance.TASK);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000031", "EntityCreationDate", 8, 10, 99999, false, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000052", "ProcessInstanceCreator", 10, 10, 99999, true, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000052", "ProcessInstanceCreatorID", 10, 10, 9999, false, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000052", "ProcessInstanceCreatorSurname", 10, 10, 99999, true, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000052", "ProcessInstanceCreatorForename", 10, 10, 99999, true, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000052", "ProcessInstanceCreatorFullName", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);
      // Entries with a null attribute definition id rely entirely on the fixed name list in
      // addInternalDescriptor to be created.
      addInternalDescriptor(ids, null, "Database", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, null, "DatabaseID", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, null, "DatabaseShortName", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, null, "DatabaseDisplayString", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000018-0002-9000-0000-000000000073", "ClassificationSchemeNodeCode", 10, 10, 99999, true, false,
               InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, null, "RepresentationCount", 2, 10, 99999, true, false);
      addInternalDescriptor(ids, null, "DefaultRepresentationPartDocumentCount", 2, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000000e", "TaskNameDisplayString", 10, 10, 99999, true, false,
               InternalDescriptor.BpmRelevance.TASK);
      addInternalDescriptor(ids, "00000015-0002-9000-0000-000000000001", "FulltextCommentItems", 10, 10, 99999, true, true,
               InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000015-0002-9000-0000-000000000001", "FulltextPositionItems", 10, 10, 99999, true, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000015-0002-9000-0000-000000000001", "FulltextRatingItems", 10, 10, 99999, true, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000015-0002-9000-0000-000000000001", "FulltextUserDefinedAdditionalItems", 10, 10, 99999, true, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000003b", "TaskSchedule", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.TASK);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000003b", "TaskScheduleValue", 2, 10, 99999, true, false, InternalDescriptor.BpmRelevance.TASK);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000091", "HasPrimaryParent", 11, 10, 99999, true, false, InternalDescriptor.BpmRelevance.PI);
      addInternalDescriptor(ids, "00000018-0002-9000-0000-000000000001", "ReferencingFolderNodeName", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000018-0002-9000-0000-000000000001", "AmbientReferencingFolderNodeName", 10, 10, 99999, true, false);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000056", "ModifiedByUserID", 10, 10, 99999, false, false,
            InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000056", "ModifiedByUser", 10, 10, 99999, true, false,
            InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000056", "ModifiedByUserFullName", 10, 10, 99999, true, false,
            InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000007-0002-9000-0000-000000000009", "ContentLinkTypeValue", 10, 10, 99999, true, true,
            InternalDescriptor.BpmRelevance.NONE);
      addInternalDescriptor(ids, "00000007-0002-9000-0000-000000000009", "ContentLinkType", 10, 10, 99999, true, false,
            InternalDescriptor.BpmRelevance.NONE);
      addInternalDescriptor(ids, "00000007-0002-9000-0000-000000000008", "ContentLink", 10, 10, 99999, false, true, InternalDescriptor.BpmRelevance.NONE);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000002c", "EntityModificationDate", 8, 1, 99999, false, false,
            InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000065", "EntityModifiedByUserID", 10, 10, 99999, false, false,
            InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000065", "EntityModifiedByUser", 10, 10, 99999, true, false,
            InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000065", "EntityModifiedByUserFullName", 10, 10, 99999, true, false,
            InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000000f", "TaskBuildTimeUUID", 10, 10, 99999, false, false, InternalDescriptor.BpmRelevance.TASK);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-00000000000f", "TaskBuildTimeVUUID", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.TASK);
      addInternalDescriptor(ids, "Summary", "Summary", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.TASK);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000066", "TaskInstruction", 10, 10, 99999, false, false,
            InternalDescriptor.BpmRelevance.TASK);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000095", "CommentPreview", 10, 10, 99999, false, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000075", "ProcessInstanceFinishedDate", 8, 1, 99999, false, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000074", "ProcessInstanceScheduledEndDate", 8, 1, 99999, false, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000074", "ProcessInstanceSchedule", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000074", "ProcessInstanceScheduleValue", 2, 10, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000073", "ProcessInstancePriorityValue", 2, 5, 99999, false, true, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000029-0002-9000-0000-000000000073", "ProcessInstancePriority", 10, 10, 99999, true, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000033-0002-9000-0000-000000000001", "ExternalID", 10, 10, 1024, false, false);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000057", "FirstVersionDate", 8, 10, 99999, false, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000050", "CurrentVersionDate", 8, 10, 99999, false, false, InternalDescriptor.BpmRelevance.BOTH);
      addInternalDescriptor(ids, "00000002-0002-9000-0000-000000000092", "ClusterLabel", 10, 10, 1024, false, false);
      
      // The array keeps definition order for getInternalDescriptors and the id scans; the map
      // serves lookups by name.
      internalDescriptorArray = ids.toArray(new InternalDescriptor[ids.size()]);
      internalDescriptors = new ConcurrentHashMap<String, InternalDescriptor>();
      // If two entries had the same name, the later one would replace the earlier in the map while
      // both stayed in the array.
      for (int i = 0; i < internalDescriptorArray.length; i++)
      {
         // internal descriptors are keyed by their unique names
         internalDescriptors.put(internalDescriptorArray[i].getName(), internalDescriptorArray[i]);
      }
   }

   /**
    * Returns 6 when the archive configuration asks for document dates without timestamp, otherwise
    * 8.
    */
   private int getDateType()
   {
      if (BLConfig.getArchiv(getServerKey()).isUseDocumentDateWithoutTimestamp())
      {
         return 6;
      }
      else
      {
         return 8;
      }
   }

   /**
    * A null name returns null without building the descriptors.
    */
   public IDescriptor getInternalDescriptor(String name)
   {
      if (name == null)
      {
         return null;
      }
      initInternalDescriptors();
      return internalDescriptors.get(name);
   }

   /**
    * Scans in definition order and returns the first descriptor whose id equals the given id, or
    * null.
    */
   public IDescriptor getInternalDescriptorById(String id)
   {
      initInternalDescriptors();
      IDescriptor d=null;
      for (IDescriptor iDescriptor : getInternalDescriptors())
      {
         if(iDescriptor.getId().equals(id))
         {
            d=iDescriptor;
            break;
         }
      }
      return d;
   }

   /**
    * Skips descriptors flagged as needing a value change and returns the first remaining one, in
    * definition order, whose defining attribute definition matches.
    */
   public IDescriptor getInternalDescriptorForAttributeDefinitionID(String attributeDefinitionID) {
     for (IDescriptor descriptor : getInternalDescriptors())
     {
       if (!((InternalDescriptor)descriptor).isNeedsValueChange() && attributeDefinitionID.equals(((InternalDescriptor)descriptor).getDefiningAttributeDefinitionID()))
       {
         return descriptor;
       }
     }
     return null;
   }

   public IDescriptor[] getInternalDescriptors()
   {
      initInternalDescriptors();
      return internalDescriptorArray;
   }

   public void setLocale(Locale locale)
   {
      this.locale = locale;
   }

   /**
    * The JVM default locale is stored on the first call, so later changes to the default are not
    * seen.
    */
   @Override
   public Locale getLocale()
   {
      if (locale == null)
      {
         locale = Locale.getDefault();
      }
      return locale;
   }

   public void setDecimalSeparator(String decimalSeparator)
   {
      this.decimalSeparator = decimalSeparator;
   }

   public String getDecimalSeparator()
   {
      return decimalSeparator;
   }

   public void setGroupingSeparator(String groupingSeparator)
   {
      this.groupingSeparator = groupingSeparator;
   }

   public String getGroupingSeparator()
   {
      return groupingSeparator;
   }

   protected boolean isTransactionStarted()
   {
      return sednaSession.hasOpenTransaction();
   }

   /**
    * Only one open transaction is allowed at a time; starting a second one throws.
    */
   protected void beginTransaction()
   {
      log.debug("begin user transaction");
      try
      {
         if (sednaSession.hasOpenTransaction())
         {
            throw new SEDNABlueLineException("Transaction is already started");
         }
         sednaSession.beginTransaction();
      }
      catch (ServerException e)
      {
         log.error("Begin user transaction failed", e);
         throw new BluelineAdapterException(e);
      }
   }

   protected void beginTransaction(int timeoutInSeconds)
   {
      log.debug("begin user transaction");
      try
      {
         if (sednaSession.hasOpenTransaction())
         {
            throw new SEDNABlueLineException("Transaction is already started");
         }
         sednaSession.beginTransaction(timeoutInSeconds);
      }
      catch (ServerException e)
      {
         log.error("Begin user transaction failed", e);
         throw new BluelineAdapterException(e);
      }
  }
   
   /**
    * Commit and rollback do not check for an open transaction themselves; server failures are
    * logged and wrapped.
    */
   protected void commitTransaction()
   {
      log.debug("commit user transaction");
      try
      {
         sednaSession.commitTransaction();
      }
      catch (ServerException e)
      {
         log.error("Commit user transaction failed", e);
         throw new BluelineAdapterException(e);
      }
   }

   protected void rollbackTransaction()
   {
      log.debug("rollback user transaction");
      try
      {
         sednaSession.rollbackTransaction();
      }
      catch (ServerException e)
      {
         log.error("Rollback user transaction failed", e);
         throw new BluelineAdapterException(e);
      }
   }

   public IDescriptorProfile getDescriptorProfile(String id)
   {
      if (!descriptorProfilesInitialized)
      {
         initDescriptorProfiles();
      }
      return descriptorProfiles.get(id);
   }

   public IDescriptorProfile getDescriptorProfileByName(String name)
   {
      if (!descriptorProfilesInitialized)
      {
        initDescriptorProfiles();
      }
      return descriptorProfileNames.get(name);
   }
   

   /**
    * Indexes each profile by ID in one map and by both its name and fully qualified name in the
    * other, so name lookups accept either form. When two profiles share a name, the later one
    * wins. The flag is set only after the loop, so a failure leaves it false and the next call
    * loads again.
    */
   private synchronized void initDescriptorProfiles() {
     if (!descriptorProfilesInitialized)
     {
       try
       {
         List<AttributeProfile> aps = getSednaSession().getSchemaService().findAllAttributeProfiles();
         for (AttributeProfile ap : aps)
         {
           IDescriptorProfile dp = new DescriptorProfile(ap, this, documentServer);
           descriptorProfiles.put(dp.getID(), dp);
           descriptorProfileNames.put(dp.getName(), dp);
           descriptorProfileNames.put(dp.getFullyQualifiedName(), dp);
         }
         descriptorProfilesInitialized = true;
       }
       catch (SchemaServiceException e)
       {
         log.error("getDescriptorProfile has failed", e);
         throw new SEDNABlueLineException(e);
       }
     }
   }

   /**
    * The maps are not changed after loading, so the iterator yields exactly size() values for the
    * array.
    */
   public IDescriptorProfile[] getDescriptorProfiles()
   {
      if (!descriptorProfilesInitialized)
      {
        initDescriptorProfiles();
      }
      Iterator<IDescriptorProfile> it = descriptorProfiles.values().iterator();
      IDescriptorProfile[] rc = new IDescriptorProfile[descriptorProfiles.size()];
      for (int i = 0; i < rc.length; i++)
      {
         rc[i] = it.next();
      }
      return rc;
   }

   /**
    * The file is created in the configured temp directory and its path is recorded, so close
    * deletes it when the session ends.
    */
   public File createTempFile() throws  IOException
   {
      File tempFile = Tools.createTempFile(new File(BLConfig.getGlobal(null).getTmpDir()), ".dat","10"); //$NON-NLS-1$ //$NON-NLS-2$
      
      String name = tempFile.getAbsolutePath();
      tempFiles.put(name, name);
      return tempFile;
   }
   
   @Override
   public String getTranslation(String text)
   {
      if (dictionary != null)
      {
         return dictionary.getTranslation(text);
      }
      return null;
   }
   
   /**
    * Falls back to the input text when there is no dictionary or no translation.
    */
   public String getTranslatedText(String text)
   {
      String translation = getTranslation(text);
      if (translation != null)
      {
         return translation;
      }
      return text;
   }
   
   @Override
   public IDictionary getLanguage()
   {
      return dictionary;
   }

   public void setLanguage(IDictionary dictionary)
   {
      this.dictionary = dictionary;
   }
   
   /**
    * Normalizes an extension for lookup, for example " .PDF " becomes "pdf"; null stays null.
    */
   private String getExtensionString(String ext)
   {
      if (ext == null)
      {
         return null;
      }
      String rc = ext.trim().toLowerCase();
      rc = rc.replaceAll("\\.", ""); //$NON-NLS-1$ //$NON-NLS-2$
      return rc;
   }
   
   /**
    * Synchronized and run until it succeeds: if reading mime types fails, the method returns with
    * mimeTypeMap still null, so the next call retries, and the preferred-extension map is not
    * built in that case.
    */
   private synchronized void initializeMimeTypes()
   {
      if (mimeTypeMap == null)
      {
         com.sytavia.sedna.client.model.MimeType[] mimeTypes = null;
         try
         {
            mimeTypes = metaDataService.getMimeTypes();
         }
         catch (MetaDataException e)
         {
            log.error("Reading mime types has failed", e);
            return;
         }
         ConcurrentHashMap<String, IMimeType> set = new ConcurrentHashMap<String, IMimeType>();
         ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
         for (com.sytavia.sedna.client.model.MimeType mimeType : mimeTypes)
         {
            // Mime types without a name are skipped. An extension used by several mime types maps
            // to the one processed last.
            if (mimeType.getMimeName() != null)
            {
               set.put(mimeType.getMimeName(), new MimeType(mimeType));
               List<String> extensions = mimeType.getFileExtensions();
               for (String extension : extensions)
               {
                  map.put(extension, mimeType.getMimeName());
               }
            }
         }
         // Both maps are assigned only after they are fully filled, so readers never see a partly
         // built map.
         mimeTypeMap = set;
         extensionMap = map;
      }
      // Preferred extensions are consulted only by getExtensionForMimeType, and only when a mime
      // type has more than one extension.
      if (preferredExtensionsMap == null)
      {
         preferredExtensionsMap = new ConcurrentHashMap<String, String>();
         preferredExtensionsMap.put("application/vnd.ms-access", "mdb");            //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("application/vnd.visio", "vsd");                //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("application/msword", "doc");                   //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("video/mpeg", "mpg");                           //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("application/vnd.ms-powerpoint", "ppt");        //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("application/vnd.ms-excel", "xls");             //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("text/xml", "xml");                             //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("text/plain", "txt");                           //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("image/jpeg", "jpg");                           //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("image/tiff", "tif");                           //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("text/html", "htm");                            //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("application/vnd.ms-powerpoint.presentation.macroEnabled.12", "pptm");  //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("application/octet-stream", "bin");             //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("application/postscript", "ps");                //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");   //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx");          //$NON-NLS-1$ //$NON-NLS-2$
         preferredExtensionsMap.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx");  //$NON-NLS-1$ //$NON-NLS-2$
         // add more parameters here if necessary
         
         preferredExtensionsMap.put("application/vnd.Quark.QuarkXPress", "qxd"); //$NON-NLS-1$ //$NON-NLS-2$
      }
   }
   
   /**
    * The extension is normalized first, so ".DOC" and "doc" are looked up the same way; returns
    * null when mime types could not be loaded.
    */
   @Override
   public String getMimeTypeForExtension(String extensionp)
   {
      initializeMimeTypes();
      
      String extension = getExtensionString(extensionp);
      if (extensionMap != null && extension != null)
      {
         return extensionMap.get(extension);
      }
      return null;
   }

   /**
    * Picks one extension for a mime type. For example, "image/jpeg" with extensions jpeg, jpg and
    * jpe returns the preferred "jpg" because it is among them (compared ignoring case). A mime
    * type with no preferred entry, or whose preferred entry is not among its extensions, returns
    * the first extension.
    */
   public String getExtensionForMimeType(String mimeName)
   {
      String[] extensions = getExtensionsForMimeType(mimeName);
      // check for no extensions found
      if (extensions == null || extensions.length == 0)
      {
         return null;
      }
      // only one extension
      if (extensions.length == 1)
      {
         return extensions[0];
      }
      // more than one - use preferred extensions map for that mime type (if present)
      if (extensions.length > 1)
      {
         String value = preferredExtensionsMap.get(mimeName);
         if (value == null)
         {
            return extensions[0];
         }
         // we have found value, but check if its found in the collected extensions
         for (String ext : extensions)
         {
            if (value.equalsIgnoreCase(ext))
            {
               return value;
            }
         }
         // preferred extension is not included anywhere, return the first element
         return extensions[0];
      }
      // should never reach this return statement
      return null;
   }

   /**
    * Looks up the mime type by its exact name; returns null for an unknown name or when loading
    * failed.
    */
   public String[] getExtensionsForMimeType(String mimeType)
   {
      initializeMimeTypes();
      
      if (mimeTypeMap != null && mimeType != null)
      {
         IMimeType  mimeTypeObject = mimeTypeMap.get(mimeType);
         if (mimeTypeObject != null)
         {
            return mimeTypeObject.getFileExtensions();
         }
      }
      return null;
   }                
   
   /**
    * Asks the server whether this user session is still valid and logs the time the call took. A
    * negative answer always registers the id as invalid, while a closed session registers it only
    * for non-slave sessions.
    */
   public boolean isValidOnServer()
   {
      long currTime = new java.util.Date().getTime();
      boolean rc;
      try
      {
         rc = ((SessionServiceInt)(sednaSession.getSessionService())).isUserSessionValid(sednaSession.getUser().getLoginName(), sednaSession.getSessionID());
         if (!rc) 
         {
            registerInvalidSession(sednaSession.getSessionID());
         }
      }
      catch (SessionClosedException e)
      {
         rc = false;
         if (!sednaSession.isSlaveSession())
         {
           registerInvalidSession(sednaSession.getSessionID());
         }
      }
      catch (SessionServiceException e)
      {
        throw new SEDNABlueLineException(e);
      }
      catch (OrgaServiceException e) {
        // A message containing "SESSN0005I" returns false directly, without registering the id and
        // without the timing log; any other orga error is wrapped.
        if (e.getMessage() != null && e.getMessage().contains("SESSN0005I")) {
          return false;
        } else {
          throw new SEDNABlueLineException(e);
        }
      }
      currTime = ((new java.util.Date().getTime()) - currTime);
      log.debug("isValidOnServer was invoked. Result: " + rc + " ExecutionTime: " + currTime + "ms.");
      return rc;
   }
   
   /**
    * Produces "<id> (<login>)" or "<id> ()" without a user; any exception falls back to the
    * default Object text.
    */
   @Override
   public String toString()
   {
      try
      {
         return getId() + " (" + (getUser() != null ? getUser().getLogin() : "") + ")";
      }
      catch (Exception t)
      {
         return super.toString();
      }
   }
   
   /**
    * Takes a whole-object write lock on the document for the current user, unless this session
    * already holds a lock that still exists on the server.
    */
   public void lockDocument(IDocument document)
   {
      if (!(document instanceof Document))
      {
         throw new SEDNABlueLineException(SESSION_BASED_LOCKS_ARE_ALLOWED_FOR_NORMAL_DOCUMENTS_ONLY);
      }
      Document doc = (Document)document;
      if (doc.getSednaID() == null)
      {
         throw new SEDNABlueLineException(SESSION_BASED_LOCKS_ARE_ALLOWED_FOR_ARCHIVED_DOCUMENTS_ONLY);
      }
      doc.verifyNotExternal("lockDocument");
      String uuid = doc.getSednaID();
      Lock lock = documentLocks.get(uuid);
      try
      {
         // If checking the existing lock fails, this is only logged and a new lock is requested
         // below.
         if ((lock != null) && sednaSession.getLockService().findLock(lock.getSednaId()) != null)
         {
            return;
         }
      }
      catch (LockServiceException e)
      {
         log.debug("Finding the lock failed", e);
      }
      lock = sednaSession.getDocumentFactory().createLock(uuid, doc.getSednaObject().getContentRepositoryId(), "Document",
            getUser().getInternalId(), false, LockGranularity.WHOLE, LockType.WRITE);
      try
      {
         lock = sednaSession.getLockService().lockObject(lock);
         // The cached lock descriptor is dropped so the next isLocked call sees the new lock.
         lockDescs.remove(uuid);
         documentLocks.put(uuid, lock);
      }
      catch (LockServiceException e)
      {
         log.error("Locking the document failed", e);
         throw new SEDNABlueLineException(e);
      }
   }

   /**
    * Clamps the value to 0 through 120000 milliseconds. For example, -5 gives 0, 200000 gives
    * 120000 and 5000 stays 5000.
    */
   public void setLockDescriptorValidity(long value)
   {
      if(value < 0L)
      {
         lockDescriptorValidity = 0L;
      }
      else
      {
         if(value > 120000L)
         {
            lockDescriptorValidity = 120000L;
         }
         else
         {
            lockDescriptorValidity = value;
         }
      }
   }

   public ILockDescriptor isLocked(IDocument document)
   {
      if (!(document instanceof Document))
      {
         throw new SEDNABlueLineException(SESSION_BASED_LOCKS_ARE_ALLOWED_FOR_NORMAL_DOCUMENTS_ONLY);
      }
      Document doc = (Document)document;
      if (doc.getSednaID() == null)
      {
         throw new SEDNABlueLineException(SESSION_BASED_LOCKS_ARE_ALLOWED_FOR_ARCHIVED_DOCUMENTS_ONLY);
      }
      String uuid = doc.getSednaID();
      return isLockedSub(uuid);
   }

   /**
    * Reuses the cached descriptor while it is younger than the validity period. With validity
    * 5000, a descriptor created 3000 ms ago is reused and one created 6000 ms ago is refetched;
    * with the default of 0 every call refetches. Math.abs keeps a clock that moved backwards from
    * making an entry look fresh forever.
    */
   private ILockDescriptor isLockedSub(String uuid)
   {
      LockDescriptor lockDesc = lockDescs.get(uuid);
      if (lockDesc == null || Math.abs(System.currentTimeMillis() - lockDesc.getCreationTime()) >= lockDescriptorValidity)
      {
         try
         {
            List<Lock> lockList = sednaSession.getLockService().findLocksByObjectId(uuid);
            lockDesc = new LockDescriptor(this, lockList);
         }
         catch (LockServiceException e)
         {
            log.error("Fetching locks has failed", e);
            // A failed lookup is cached too, as a descriptor with state 2, so for the validity
            // period the failure is reported without asking the server again.
            lockDesc = new LockDescriptor(2);
         }
         lockDescs.put(uuid, lockDesc);
      }
      return lockDesc;
   }
   
   /**
    * Legacy document ids are rejected; only ids that carry a document uuid can be checked.
    */
   public ILockDescriptor isLocked(String docid)
   {
      DocumentID did = new DocumentID(docid);
      if (did.isLegacyId())
      {
         throw new SEDNABlueLineException(docid + " is not a valid DocID for ISession.isLocked");
      }
      String uuid = did.getDocumentId();
      return isLockedSub(uuid);
   }

   /**
    * Releases only locks this session took through lockDocument; a document without such a lock is
    * ignored. The local entries are removed only after the server deleted the lock.
    */
   public void unlockDocument(IDocument document)
   {
      if (!(document instanceof Document))
      {
         throw new SEDNABlueLineException(SESSION_BASED_LOCKS_ARE_ALLOWED_FOR_NORMAL_DOCUMENTS_ONLY);
      }
      Document doc = (Document)document;
      if (doc.getSednaID() == null)
      {
         throw new SEDNABlueLineException(SESSION_BASED_LOCKS_ARE_ALLOWED_FOR_ARCHIVED_DOCUMENTS_ONLY);
      }
      String uuid = doc.getSednaID();
      Lock lock = documentLocks.get(uuid);
      if (lock != null)
      {
         try
         {
            sednaSession.getLockService().deleteLocks(new String[] { lock.getSednaId() });
            lockDescs.remove(uuid);
            documentLocks.remove(uuid);
         }
         catch (LockServiceException e)
         {
            log.error("Unlocking the document failed", e);
            throw new SEDNABlueLineException(e);
         }
      }
   }
   
   /**
    * Counter calls delegate to the counter service of the wrapped session and wrap its failures.
    */
   public long getNextCounterValue(long id, String name, long startValue, long increment)
   {
      try
      {
         return sednaSession.getCounterService().getNextValue(id,name,startValue,increment);
      }
      catch (CounterServiceException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   public int deleteCounter(long id)
   {
      try
      {
         return sednaSession.getCounterService().delete(id);
      }
      catch (CounterServiceException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   public int deleteCounter(String name)
   {
      try
      {
         return sednaSession.getCounterService().delete(name);
      }
      catch (CounterServiceException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   public boolean deleteCounter(long id, String name)
   {
      try
      {
         return sednaSession.getCounterService().delete(id,name);
      }
      catch (CounterServiceException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }

   /**
    * A missing archive configuration counts as no escaping; the result is read once and kept.
    */
   public boolean isSQLValueEscaping() {
    if (sqlValueEscaping == null)
    {
      if (BLConfig.getArchiv(serverKey) != null && BLConfig.getArchiv(serverKey).isSQLValueEscaping()) {
        sqlValueEscaping = true;
      }
      else {
        sqlValueEscaping = false;
      }
    }
    return sqlValueEscaping;
  }

   /**
    * A known type with no metadata type id on the server logs a warning and returns an empty list.
    * For a null type the check is skipped and the service's result is passed on unchanged.
    */
   public List<ApplicationMetaData> findNewerApplicationMetaData(MetaDataTypeDef type, Date date, Set<String> existingIDs, Date externalLastDeletionDate)
   {
    String metaDataTypeId;
    try
    {
       metaDataTypeId = getMetaDataService().getMetadataTypeId(type);
    }
    catch (ServiceException e)
    {
       log.error("Error loading app meta data", e);
       throw new SEDNAMetaDataException(e);
    }
    if (type != null && metaDataTypeId == null)
    {
       log.warn("No meta data type definition found for " + type.getName());
       return new ArrayList<>(0); 
    }
    return CSBWrapper.findNewerApplicationMetaData(this,
               metaDataTypeId, date, existingIDs, externalLastDeletionDate);
   }
   
   /**
    * A BluelineSystem is identified by its internal id; any other system by its public id.
    */
   public boolean checkWFSystemRight(long right)
   {
      String id;
      if (getSystem() instanceof BluelineSystem)
      {
         id = ((BluelineSystem) getSystem()).getInternalId();
      }
      else
      {
         id = getSystem().getId();
      }
      GenericSecurityObject obj = new GenericSecurityObject("wfSystems", id);
      return documentServer.getSecurityManager().hasRight(this, obj, right);
   }
   
   /**
    * Returns false when the user, its SEDNA object or its user type is null.
    */
   public boolean isTechnicalSession()
   {
      if (getUser() != null && getUser().getSednaObject() != null && getUser().getSednaObject().getUserType() != null)
      {
         UserType userType = getUser().getSednaObject().getUserType();
         return UserType.TECHNICAL_USER.equals(userType);
      }
      return false;
   }
   
   /**
    * Loads the folder connection class by name at run time, so it must be on the classpath and
    * have a public no-argument constructor; each failure is wrapped.
    */
   private IFolderConnection getSednaFolderConnection()
   {
      try
      {
         Class<IFolderConnection> fc = (Class<IFolderConnection>) Class.forName("com.sytavia.internal.foldermanagerimpl.sedna.FolderConnection");
         return fc.newInstance();
      }
      catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }

   /**
    * Synchronized so only one connection is created and logged in. The connection is stored only
    * after a successful login, so a failing login is retried on the next call.
    */
   @Override
   public synchronized IFolderConnection getFolderConnection()
   {
      if (folderConnection != null)
      {
         return folderConnection;
      }
      try
      {
         IFolderConnection connection = getSednaFolderConnection();
         connection.login(this, null);
         folderConnection = connection;
         return folderConnection;
      }
      catch (FMException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   /**
    * The web service and password arguments are ignored; the same cached connection is returned.
    */
   public IFolderConnection getFolderConnection(String webService, String password)
   {
      return getFolderConnection();
   }

   /**
    * Only drops the cached connection; the next getFolderConnection creates and logs in a new one.
    */
   @Override
   public void resetFolderConnection()
   {
      folderConnection = null;
   }
   
   /**
    * Precedence is the session's own profile, then the user's, then the server default; null when
    * none is set. A profile id unknown to the metadata service is logged and null is returned.
    */
   public IRetrievalProfile getRetrievalProfile()
   {
      try
      {
         RetrievalProfile retrievalProfile = ((SEDNASessionBean)sednaSession).getRetrievalProfile();
         if (retrievalProfile == null)
         {
            retrievalProfile = sednaSession.getUser().getRetrievalProfile();
         }
         if (retrievalProfile == null)
         {
            retrievalProfile = sednaSession.getStorageService().findDefaultRetrievalProfile();
         }
         if (retrievalProfile == null)
         {
             return null;
         }
         IRetrievalProfile rp = getMetaDataService().getRetrievalProfile(retrievalProfile.getSednaId());
         if (rp == null)
         {
            log.error("Couldn't find retrieval profile for ID \"" + retrievalProfile.getSednaId() + "\"");
         }
         return rp;
      }
      catch (Exception e)
      {
         throw new SEDNABlueLineException(e);
      }
   }

   /**
    * A non-null profile must be a BlRetrievalProfile, since its SEDNA object is stored on the
    * session bean.
    */
   public void setRetrievalProfile(IRetrievalProfile profile)
   {
      if (profile == null)
      {
         ((SEDNASessionBean)sednaSession).setRetrievalProfile(null);
      }
      else
      {
         ((SEDNASessionBean)sednaSession).setRetrievalProfile(((BlRetrievalProfile)profile).getSednaObject());
      }
   }
   
   public String getConnectedServer()
   {
      return sednaSession.getCurrentNode().getHostName();
   }

   public int getConnectedPort()
   {
      return sednaSession.getCurrentNode().getPort();
   }
   
   /**
    * The mapper getters return the static instances shared by all sessions, except the DMN mapper,
    * which belongs to this session.
    */
   public FolderInstanceRightMapper getFolderInstanceRightMapper()
   {
      return folderInstanceRightMapper;
   }

   public GlobalScriptRightMapper getGlobalScriptRightMapper()
   {
      return globalScriptRightMapper;
   }
   
   public DashboardDefinitionRightMapper getDashboardDefinitionRightMapper()
   {
      return dashboardDefinitionRightMapper;
   }
   
   public ContextViewDefinitionRightMapper getContextViewDefinitionRightMapper()
   {
      return contextViewDefinitionRightMapper;
   }  
   
   public DocumentInstanceRightMapper getDocumentInstanceRightsMapper()
   {
      return documentRightsMapper;
   }
  
   public DirectoryTypeRightMapper getDirectoryTypeRightMapper()
   {
     return directoryTypeRightMapper;
   }

   public DecisionDefinitionRightMapper getDecisionDefinitionRightMapper()
   {
     return decisionDefinitionRightMapper;
   }
   
   public ProcessInstanceRightMapper getProcessInstanceRightMapper()
   {
      return processInstanceRightMapper;
   }
  
   public WorkbasketRightMapper getWorkbasketRightMapper()
   {
      return workbasketRightMapper;
   }

   public OrgaElementRightMapper getOrgaElementRightMapper()
   {
      return orgaElementRightMapper;
   }

   public DmnDefinitionRightMapper getDmnDefinitionRightMapper()
   {
      return dmnDefinitionRightMapper;
   }

  public ReceiverDefinitionRightMapper getReceiverDefinitionRightMapper()
   {
      return receiverDefinitionRightMapper;
   }
   
   public RightsMapper getRightsMapper()
   {
      return rightsMapper;
   }
   
   public ClassificationSchemeNodeRightsMapper getClassificationSchemeNodeRightsMapper()
   {
      return classificationSchemeNodeRightsMapper;
   }
   
   /**
    * A null owner counts as a member. Otherwise the server's answer, true or false, is cached
    * until createNewCache replaces the map.
    */
   public boolean isMember(String ownerID)
   {
      if (ownerID == null)
      {
         return true;
      }
      Boolean val = memberCache.get(ownerID);
      if (val != null)
      {
         return val;
      }
      boolean member;
      try
      {
         member = getSednaSession().getOrgaService().isMember(ownerID);
      }
      catch (ServiceException e)
      {
         throw new BluelineAdapterException(e);
      }
      memberCache.put(ownerID, member);
      return member;
   }
   
   public boolean canUseWebDAVFunction(String functionName)
   {
      GenericSecurityObject obj = new GenericSecurityObject("WebDAVFunctions", functionName);
      return documentServer.getSecurityManager().hasRight(this, obj, 1L);
   }
   
   public IStringMatrix getTemporaryStringMatrix(Map<String, String> values)
   {
      return new TempStringMatrix("Temporary string matrix", getSystem().getId(), values);
   }

   /**
    * Synchronized; returns null when either argument is null or blank. The first call for a type
    * loads all registered objects of that type and indexes them by display name, so a later object
    * with the same display name replaces an earlier one.
    */
   public synchronized String findSecurityObjectID(String securityObjectTypeID, String securityObjectName)
   {
      String id = null;
      if (isNeitherNullNorEmpty(securityObjectTypeID) && isNeitherNullNorEmpty(securityObjectName))
      {
         ConcurrentHashMap<String, String> ids = securityObjectIDs.get(securityObjectTypeID);
         if (ids == null)
         {
            ids = new ConcurrentHashMap<String, String>();
            List<AcoReference> acos = getSednaSession().getSecurityManagementService().findAllRegisteredObjects(securityObjectTypeID);
            for (AcoReference aco : acos)
            {
               ids.put(aco.getDisplayName(), aco.getObjectId());
            }
            securityObjectIDs.put(securityObjectTypeID, ids);
         }
         id = ids.get(securityObjectName);
      }
      return id;
   }

   /**
    * A string of only whitespace counts as empty.
    */
   private static boolean isNeitherNullNorEmpty(String stringObject)
   {
     return (stringObject != null) && (stringObject.trim().length() > 0);
   }
   
   public void setImagingServiceURL(String pUrl)
   {
      String url;
      if (pUrl != null && !pUrl.endsWith("/"))
      {
         url = pUrl +"/";
      }
      else
      {
         url = pUrl;
      }
      imagingServiceURL = url;
      this.renderService = null;
   }
   
   public String getImagingServiceURL()
   {
      return imagingServiceURL;
   }
   
   public String getImagingServiceVersionInfo()
   {
      if (getRenderService() != null)
      {
         return getRenderService().getVersionInfo().getVersion();
      }
      return null;
   }
   
   /**
    * Creates the render service once per URL setting. A single URL is used directly; several URLs
    * separated by semicolons become a failover wrapper over the nodes that could be resolved. The
    * wrapper is registered with the keep-alive thread under the imaging id, and then the imaging
    * session is started.
    */
   private void initRenderService()
   {
      synchronized (renderServiceSyncObject)
      {
         if (this.renderService == null && isNeitherNullNorEmpty(imagingServiceURL))
         {
            String[] urls = imagingServiceURL.trim().split(";");
            if (urls.length == 1)
            {
               this.renderService = ServImg.getRenderServiceWrapperInstance(imagingServiceURL, getServerKey());
            }
            else
            {
               // The list starts at a random index and wraps around, spreading sessions across
               // nodes. For example, three URLs with random index 2 are tried in the order 2, 0,
               // 1.
               int random = new Random(System.currentTimeMillis()).nextInt(urls.length);
               List<Object> ls = new ArrayList<Object>();
               String url;
               for (int i = random; i < random + urls.length; i++)
               {
                  int ctr = i % urls.length;
                  url = urls[ctr];
                  if (url != null)
                  {
                     url = url.trim();
                     try
                     {
                        Object node = ServImg.getTAFNode(url);
                        if (node != null)
                        {
                           ls.add(node);
                        }
                     }
                     catch (RuntimeException | MalformedURLException e)
                     {
                        // An invalid or unreachable URL is logged and left out; the remaining
                        // nodes are still used.
                        log.warn("Ununsed ImagingServiceURL: " + url, e);
                     }
                  }
               }
               this.renderService = ServImg.getTAFRenderServiceWrapperInstance(ls, serverKey);
            }
            ImagingServiceKeepAliveThread.getInstance().addRenderServiceWrapper(getImagingServiceID(), renderService);
            startImagingServiceSession();
         }
      }
   }
  
   /**
    * Calls imaging service with method 'startSession'.
    * Exception is only logged, so this does not interrupt rest of session initialization.
    * 
    * @see #getRenderService()
    * @see #initRenderService()
    */
   private void startImagingServiceSession()
   {
      try
      {
         ImagingServiceVersion versionInfo = renderService.getVersionInfo();
         // The session is started for versions above 1.1. For example, 1.2 and 2.0 start it and
         // 1.1 does not.
         if (versionInfo.getMajor() > 1 || versionInfo.getMinor() > 1)
         {
            renderService.startSession(getImagingServiceID());
         }
      }
      catch (RuntimeException e)
      {
         log.error("Starting ImagingService session failed", e);
      }
   }

   /**
    * May create the service on first use; stays null when no imaging URL is set.
    */
   public IInternalRenderServiceWrapper getRenderService()
   {
      if (renderService == null)
      {
         initRenderService();
      }
      return renderService;
   }
   
   /**
    * Called to keep the imaging session alive, and may create the render service first; any
    * failure is only logged.
    */
   public void keepRenderServiceAlive()
   {
      try
      {
         IInternalRenderServiceWrapper renderservice = getRenderService();
         if (renderservice != null)
         {
            renderservice.keepAlive(getImagingServiceID());
         }
      }
      catch (Exception e)
      {
         log.warn("Keeping RenderService alive failed", e);
      }
   }

   /**
    * A successful answer is kept for the session's lifetime; a failure is wrapped and the next
    * call asks again.
    */
   @Override
   public boolean isBpmServiceSupported() {
    if (isBpmServiceSupported == null) {
      try {
        isBpmServiceSupported = getSednaSession().getBpmService().isSupported();
      }
      catch (BpmServiceException e) {
        throw new SEDNABlueLineException(e);
      }
    }
    return isBpmServiceSupported;
  }
   
   /**
    * Built lazily and dropped by close, so use after close builds a new instance.
    */
   @Override
   public IBpmService getBpmService()
   {
      if (bpmService == null)
      {
         bpmService = new BpmService(this);
      }
      return bpmService;
   }
   
   public com.sytavia.sedna.client.workflow.BpmService getSednaBpmService()
   {
      return sednaSession.getBpmService();
   }
   
   public BpmFactory getSednaBpmFactory()
   {
      return sednaSession.getBpmFactory();
   }

   @Override
   public IFilterRuleService getFilterRuleService()
   {
      if (filterRuleService == null)
      {
         filterRuleService = new FilterRuleService(this);
      }
      return filterRuleService;
   }

   public void startActingOnInstructions(IUser user)
   {
      try
      {
         sessionBean.startActingOnInstructions(user.getInternalId(), user.getName());
      }
      catch (SessionServiceException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }

   public void stopActingOnInstructions()
   {
      try
      {
         sessionBean.stopActingOnInstructions();
      }
      catch (SessionServiceException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   @Override
   public boolean isActingOnInstructions()
   {
      return sessionBean.isActingOnInstructions();
   }
   
   /**
    * A null user is rejected and a null role is allowed. Caches are reset after the switch so
    * later rights checks use the deputy context.
    */
   public void startDeputySession(IUser user, IRole role)
   {
      if (user == null)
      {
         throw new SEDNABlueLineException("Invalid Parameters: User equals null!");
      }
      try
      {
         if (role == null)
         {
            sessionBean.startDeputySession(null, user.getName());
         }
         else
         {
            sessionBean.startDeputySession(role.getName(), user.getName());
         }
         createNewCache();
      }
      catch (SessionServiceException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   /**
    * Caches are reset after leaving deputy mode, like after starting it.
    */
   public void stopDeputySession(IRole role)
   {
      try
      {
         if (role == null)
         {
            sessionBean.stopDeputySession(null);
         }
         else
         {
            sessionBean.stopDeputySession(role.getName());
         }
         
         createNewCache();
      }
      catch (SessionServiceException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }

   public IReportingService getReportingService()
   {
      if (reportService == null)
      {
         reportService = new ReportService(this);
      }
      return reportService;
   }

   public IInternalReportingService getInternalReportingService()
   {
      if (internalReportService == null)
      {
         internalReportService = new InternalReportService(this);
      }
      return internalReportService;
   }

   public boolean isDeputy()
   {
     return sessionBean.isWorkingAsDeputy();
   }

   /**
    * Returns null when no user is being represented; otherwise looks up the represented user by
    * login name.
    */
   public IUser getDeputy()
   {
      String representedUserName = sessionBean.getRepresentedUserLoginName();
      if (representedUserName == null)
      {
         return null;
      }
      return getDocumentServer().getUserByLoginName(this, sessionBean.getRepresentedUserLoginName());
   }
   
   /**
    * Returns null when not acting on instructions, or when the instructor's login name is not
    * found.
    */
   @Override
   public IUser getInstructor()
   {
      try
      {
         String instrcutorLoginName = sessionBean.getInstructorLoginName();
         if (instrcutorLoginName == null)
         {
            return null;
         }
         com.sytavia.sedna.client.model.User usr = sessionBean.getOrgaService().findUserByLoginName(instrcutorLoginName);
         if (usr == null)
         {
            return null;
         }
         return getOrgaCache().getUser(usr.getSednaId());
      }
      catch (OrgaServiceException ose)
      {
         throw new SEDNABlueLineException(ose);
      }
   }

   /**
    * Returns the instructor while acting on instructions, otherwise the logged-in user.
    */
   public IUser getActingUser()
   {
      IUser user = getInstructor();
      if (user == null)
      {
         user = this.getUser();
      }
      return user;
   }

   public boolean isWorkbasketAccesible(IWorkbasket workbasket)
   {
      return isWorkbasketAccesible(workbasket, false);
   }

   /**
    * Matches by workbasket id against the accessible set; refreshCache is passed on so the set can
    * be reloaded first. A null workbasket is rejected.
    */
   public boolean isWorkbasketAccesible(IWorkbasket workbasket, boolean refreshCache)
   {
      SednaUtil.checkParameterNotNull(workbasket, "workbasket");
      String wbId = workbasket.getID();
      IWorkbasket[] accessibleWbs = this.getAccessibleWorkbaskets(refreshCache).toArray(new IWorkbasket[0]);
      for (IWorkbasket accessibleWb : accessibleWbs)
      {
         if (wbId.equals(accessibleWb.getID()))
         {
            return true;
         }
      }
      return false;
   }

   public Set<IWorkbasket> getAccessibleWorkbaskets()
   {
      return getAccessibleWorkbaskets(false);
   }

   public void reinitAccessibleWorkbasketsCache()
   {
      this.getBpmService().reinitWorkbasketsCache();
   }

   public Set<IWorkbasket> getAccessibleWorkbaskets(boolean refreshCache)
   {
      return ((BpmService)getBpmService()).getAccessibleWorkbaskets(refreshCache);
   }
   
   /**
    * Returns an empty array when mime types could not be loaded.
    */
   public IMimeType[] getMimeTypes()
   {
      initializeMimeTypes();
      if (mimeTypeMap == null)
      {
         return new IMimeType[0];
      }
      return mimeTypeMap.values().toArray(new IMimeType[0]);
   }

   /**
    * Scans all mime types and compares ids ignoring case; getMimeTypeByMimeName instead looks up
    * the exact mime name.
    */
   public IMimeType getMimeType(String id)
   {
      initializeMimeTypes();
      if (mimeTypeMap != null)
      {
         for (IMimeType mimeType : mimeTypeMap.values())
         {
            if (mimeType.getID() != null && mimeType.getID().equalsIgnoreCase(id))
            {
               return mimeType;
            }
         }
      }
      return null;
   }
   
   public IMimeType getMimeTypeByMimeName(String mimeName)
   {
     initializeMimeTypes();
     if (mimeTypeMap != null && mimeName != null)
     {
        return mimeTypeMap.get(mimeName);
     }
     return null;
   }

   public IImagingServiceConnector getImagingServiceConnector(File file)
   {
      return ServImg.getImagingServiceConnectorInstance(getRenderService(), this, file);
   }
   
   /**
    * Computes the type-level permission under typeLevelSync and caches it. For example, granted
    * READ and WRITE rights give READ_WRITE, only WRITE gives WRITE, and no granted right stores
    * typeLevelSync as a marker and returns null.
    */
   private ProcessPermission findTypeLevelProcessPermission(String processTypeID)
   {
     synchronized (typeLevelSync)
     {
       // Read again under the lock, so a thread that waited finds the value another thread already
       // stored and does not query the server again.
       Object permissionObject = typeLevelProcessPermissions.get(processTypeID);
       ProcessPermission permission = null;
       if (permissionObject != null)
       {
         if (permissionObject instanceof ProcessPermission)
         {
           permission = (ProcessPermission)permissionObject;
         }
       }
       else
       {
         Map<String, Collection<ProcessRight>> map;
         try
         {
          map = getSednaBpmService().getEffectiveTypeLevelProcessRightsByIds(Collections.singleton(processTypeID));
        }
        catch (BpmServiceException e)
        {
          throw new SEDNABlueLineException(e);
        }
        boolean readGranted = false;
        boolean writeGranted = false;
        for (ProcessRight pr : map.get(processTypeID))
        {
          if (pr.isGranted())
          {
            if (com.sytavia.sedna.client.model.workflow.ProcessPermission.READ.equals(pr.getPermission()))
            {
              readGranted = true;
            }
            else if (com.sytavia.sedna.client.model.workflow.ProcessPermission.WRITE.equals(pr.getPermission()))
            {
              writeGranted = true;
            }
          }
        }
        if (writeGranted && readGranted)
        {
          permission = ProcessPermission.READ_WRITE;
        }
        else if (writeGranted)
        {
          permission = ProcessPermission.WRITE;
        }
        else if (readGranted)
        {
          permission = ProcessPermission.READ;
        }
        if (permission != null)
        {
          typeLevelProcessPermissions.put(processTypeID, permission);
        }
        else
        {
          typeLevelProcessPermissions.put(processTypeID, typeLevelSync);
        }
      }
      return permission;
    }
  }

  /**
   * Fast path without locking: a cached ProcessPermission is returned directly, the marker object
   * means no permission (null), and only a missing entry takes the locked lookup.
   */
  public ProcessPermission getTypeLevelProcessPermission(String processTypeID)
  {
    Object permissionObject = typeLevelProcessPermissions.get(processTypeID);
    if (permissionObject == null) {
      return findTypeLevelProcessPermission(processTypeID);
    }
    if (permissionObject instanceof ProcessPermission) {
      return (ProcessPermission)permissionObject;
    }
    return null;
  }

  @Override
  public int compareServerVersionTo(int majorVersion, int minorVersion, int patchVersion) {
    return getDocumentServer().getServerInfo().compareTo(majorVersion, minorVersion, patchVersion);
  }
  
  /**
   * Same check as canUseApplication, except that a denial does not close the session.
   */
  public boolean canUseApplication2(String application)
  {
     GenericSecurityObject obj = new GenericSecurityObject("Applications", application);
     return documentServer.getSecurityManager().hasRight(this, obj, 1L);
  }

  /**
   * A non-null profile must be a BlStorageProfile; null clears the session-level setting.
   */
  public void setStorageProfile(IStorageProfile storageProfile)
  {
     if (storageProfile == null)
     {
        sessionBean.setStorageProfile(null);
     }
     else
     {
        StorageProfile sp = ((BlStorageProfile)storageProfile).getSednaObject();
        sessionBean.setStorageProfile(sp);
     }
  }

  /**
   * Precedence is the session's profile, then the user's, then the server default; null when none
   * exists. Any failure is wrapped.
   */
  public IStorageProfile getStorageProfile()
  {
     try
     {
        StorageProfile storageProfile = sessionBean.getStorageProfile();
        if(storageProfile == null)
        {
           storageProfile = sessionBean.getUser().getStorageProfile();
        }
        if(storageProfile == null)
        {
           storageProfile = sessionBean.getStorageService().findDefaultStorageProfile();
        }
        if(storageProfile == null)
        {
           return null;
        }
        return documentServer.getStorageProfile(this, storageProfile.getSednaId());
     }
     catch (Exception e)
     {
        throw new SEDNABlueLineException(e);
     }
  }

  public ISingleInstanceInformationObjectCache getSingleInstanceInformationObjectCache(){
    return singleInstanceInformationObjectCache;
  }
  
  /**
   * Updates the client API cache of the underlying session.
   */
  public void updateSednaClientApiCache() {
    getSednaSession().getCacheService().updateCache(getSednaSession());
  }

  /**
   * This value is handed to getExtendedLocale as the schedule near-future configuration.
   */
  public int getTaskScheduleNearFutureConfiguration()
  {
     return taskSchedule;
  }

  public void setTaskScheduleNearFutureConfiguration(
        int taskScheduleNearFutureConfiguration)
  {
     this.taskSchedule = taskScheduleNearFutureConfiguration;
  }
  
  /**
   * Forces a fresh login-name case sensitivity read, refreshes the wrapped session's cache and the
   * metadata service, and then replaces the metadata service with a new instance.
   */
  public void updateSessionCache() {
    loginNameCaseSensitivityTimestamp = 0L;
    getSednaSession().updateCache();
    getMetaDataService().refresh(true);
    reinitMetadataService();
  }

  @Override
  protected void finalize() throws Throwable
  {
    try
    {
      log.debug("Session is finalized " + getLogInfo(false));
      // A session whose ticket is still valid is closed fully when it is garbage-collected; a
      // non-slave session's id is then removed from the invalid-session registry.
      if (ticket.isValid())
      {
        close(false);
      }
      if (sednaSession != null && !sednaSession.isSlaveSession() && sednaSession.getSessionID() != null)
      {
        ((ApiContextImpl) (Object) BluelineContext.getInstance()).unregisterInvalidSession(sednaSession.getSessionID());
      }
    }
    catch (Exception e)
    {
      // ignored during finalization
    }
    super.finalize();
  }
  
  public Map<Object, Object> getObjectStore()
  {
    return this.getObjectStore(DEFAULT_OBJECT_STORE_KEY);
  }

  /**
   * The outer map is created on first use, and each key gets its own store on its first request.
   */
  public Map<Object, Object> getObjectStore(final Object objectStoreKey)
  {
    if (keyedObjectStore == null)
    {
      keyedObjectStore = new HashMap<>();
    }
    
    return keyedObjectStore.computeIfAbsent(objectStoreKey, k -> new HashMap<Object, Object>());
  }

  public void clearObjectStore()
  {
    this.clearObjectStore(DEFAULT_OBJECT_STORE_KEY);
  }

  /**
   * Closes every AutoCloseable value of the store; a failing close is logged and the rest are
   * still closed. The emptied store stays registered under its key. A null key is rejected.
   */
  public synchronized void clearObjectStore(final Object objectKey)
  {
    Objects.requireNonNull(objectKey);
    if (keyedObjectStore != null)
    {
      Map<Object, Object> objectStore = keyedObjectStore.get(objectKey);
      if (objectStore != null)
      {
        objectStore.values().stream()
          .filter(o -> o instanceof AutoCloseable)
          .map(o -> (AutoCloseable)o)
          .forEach(ac -> {
          try
          {
            ac.close();
          }
          catch(Exception e)
          {
            log.warn("Closing objects in objectStore caused an exception.", e);
          }
          });
        objectStore.clear();
        objectStore = null;
      }
    }
  }
  
  /**
   * Closes and discards all object stores.
   */
  public void clearAllObjectStores()
  {
    if (keyedObjectStore != null)
    {
      // Every store is closed through clearObjectStore before the outer map is cleared, so a later
      // getObjectStore starts with empty stores.
      keyedObjectStore.keySet().forEach(this::clearObjectStore);
      keyedObjectStore.clear();
      keyedObjectStore = null;
    }
  }
  
  /**
   * Replaces the metadata service, which also makes metadata usable again after close.
   */
  public void reinitMetadataService() {
    log.debug("Reinitialize MetadataService for session.");
    this.metaDataService = new MetaDataService(this);
  }

  /**
   * Creates the render service if needed; it stays null when no imaging URL is set.
   */
  public IImagingServiceSettings getImagingServiceSettings()
  {
    initRenderService();
    return ServImg.getImagingServiceSettingsInstance(
        this.renderService
        ,getImagingServiceID());
  }
  
  public ILoginInformation getLoginInformation()
  {
    return loginInformation;
  }
  
  /**
   * The lock id is a hash of the descriptor values, so the same values always give the same lock
   * id.
   */
  public boolean createLock(List<IValueDescriptor> valueDescriptors, IDatabase database) {
    return createLock(hash36(valueDescriptors), database);
  }

  /**
   * Even a plain id is hashed, so getLockIDs returns the hashed ids and not the strings passed in
   * here.
   */
  public boolean createLock(String id, IDatabase database) {
    return createLock_internal(hash36Internal(id), database);
  }
  
  /**
   * Requests a whole-object write lock under the database id for the current user, or with no
   * user. Returns false on a lock service failure, logging it at debug level, and records the lock
   * only after it was granted.
   */
  private boolean createLock_internal(String id, IDatabase database) {
    SednaUtil.checkParameterNotNull(id, "id");
    SednaUtil.checkParameterNotNull(database, "database");
    if (id.length() > 36)
    {
      throw new BlueLineException("id must not be longer than 36 characters");
    }
    log.info("try to create lock for id " + id);
    Lock lock = getSednaSession().getDocumentFactory().createLock(id, database.getId(), Object.class.getSimpleName(), getUser() != null ? getUser().getID() : null, false, LockGranularity.WHOLE, LockType.WRITE);
    try
      {
        lock = getSednaSession().getLockService().lockObject(lock);
        genericLocks.put(id, lock);
        return true;
      }
      catch (LockServiceException e)
      {
        log.debug(e);
        return false;
      }
   }

  public boolean revokeLock(List<IValueDescriptor> valueDescriptors, IDatabase database) {
    return revokeLock(hash36(valueDescriptors), database);
  }
  
  /**
   * The id is hashed the same way as in createLock, so callers pass the same string they locked
   * with.
   */
  public boolean revokeLock(String id, IDatabase database) {
    return revokeLockInternal(hash36Internal(id), database);
  }

  /**
   * Returns false when this session holds no lock for the id; a server failure while deleting is
   * thrown. The entry is removed only after the server deleted the lock.
   */
  private boolean revokeLockInternal(String id, IDatabase database) {
    SednaUtil.checkParameterNotNull(id, "id");
    SednaUtil.checkParameterNotNull(database, "database");
    if (id.length() > 36) {
      throw new BlueLineException("id must not be longer than 36 characters");
    }
    Lock lock = genericLocks.get(id);
    if (lock != null) {
      try {
        sednaSession.getLockService().deleteLocks(new String[] { lock.getSednaId() });
        genericLocks.remove(id);
        return true;
      }
      catch (LockServiceException e) {
        log.error("revoking lock failed", e);
        throw new SEDNABlueLineException(e);
      }
    }
    log.debug("no lock cached for objectID = " + id);
    return false;
  }

  public void revokeAllLocks() {
    revokeLocks(genericLocks);
  }

  public List<String> getLockIDs() {
     return Collections.list(genericLocks.keys());
  }

  /**
   * Uses the first value of each descriptor, keyed by its fully qualified name. Descriptors whose
   * first value is missing or null are skipped, and an error is thrown if every descriptor was
   * skipped. An empty or null list is also rejected.
   */
  private String hash36(List<IValueDescriptor> valueDescriptors) {
    if (CollectionUtils.isEmpty(valueDescriptors))
    {
      throw new BlueLineException("valueDescriptors must not be empty!");
    }
    Map<String, String> descriptorValueMapping = new HashMap<String, String>();
    boolean valuesAreEmpty = true;
    for (IValueDescriptor valueDescriptor : valueDescriptors)
    {
      String name = valueDescriptor.getFullyQualifiedName();
      String[] values = valueDescriptor.getStringValues();
      if (values.length > 0 && values[0] != null)
      {
        valuesAreEmpty = false;
        descriptorValueMapping.put(name, values[0]);
      }
    }
    if (valuesAreEmpty) 
    {
       throw new BlueLineException("Descriptor values must not be null!");
    }
    return hash36Internal(descriptorValueMapping);
  }
  
  /**
   * Java-serializes the object into an MD5 digest through a null output stream, so the object must
   * be serializable. The 16-byte digest becomes 24 Base64 characters, so the id is "GL" plus 24
   * characters, 26 in all.
   */
  private String hash36Internal(Object object) {
    SednaUtil.checkParameterNotNull(object, "object");
    MessageDigest mdigest = null;
    try {
      mdigest = MessageDigest.getInstance("MD5");
    }
    catch (NoSuchAlgorithmException e) {
      throw new BlueLineException(e);
    }
    DigestOutputStream digestOutputStream = new DigestOutputStream(NullOutputStream.NULL_OUTPUT_STREAM, mdigest);
    try(ObjectOutputStream os = new ObjectOutputStream(digestOutputStream))
    {
      os.writeObject(object);
    } catch (IOException e) {
      throw new BlueLineException(e);
    }
    byte[] digest = digestOutputStream.getMessageDigest().digest();
    String encoded = Base64.encodeBase64String(digest);
    String id = "GL" + encoded;
    if (id.length() > 36) {
      id = id.substring(0, 35);
    }
    return id;
   }

  /**
   * Only the first character of each separator is used. The date formats and the URL encoding
   * charset are fixed, and the schedule setting comes from this session.
   */
  public ExtendedLocale getExtendedLocale()
  {
    ExtendedLocale configuration = new de.sytavia.doxis4.attribute.ExtendedLocale(getLocale());
    configuration.setDecimalSeparator(getDecimalSeparator().charAt(0));
    configuration.setThousandsSeparator(getGroupingSeparator().charAt(0));
    configuration.setUseGroupingCharacter(true);
    configuration.setDateFormat(3);
    configuration.setDateTimeFormat(3, 2);
    configuration.setCharsetForUrlEncoding("UTF-8");
    configuration.setScheduleNearFutureConfiguration(getTaskScheduleNearFutureConfiguration());
    return configuration;
  }
  
  private boolean useExternalDescriptorResolver = true;

  public boolean useExternalDescriptorResolver()
  {
    return useExternalDescriptorResolver;
  }

  /**
   * Only the value "false", in any case, turns the resolver off; an unset property or any other
   * value keeps it on.
   */
  public void initExternalDescriptorResolver()
  {
    final String property = System.getProperty("useExternalDescriptorResolver");
    if (property != null && property.equalsIgnoreCase(Boolean.FALSE.toString()))
    {
      useExternalDescriptorResolver = false;
    }
    log.debug("useExternalDescriptorResolver set to " + useExternalDescriptorResolver);
  }

  /**
   * Process instance locks are keyed by their own lock id; they are tracked only for the getter
   * and the log messages in close.
   */
  public void registerProcessInstanceLock(ProcessInstanceLock lock)
  {
    piLocks.put(lock.getSednaId(), lock);
  }

  /**
   * Removing an unknown lock id only logs a message.
   */
  public void unregisterProcessInstanceLock(String lockID)
  {
    final ProcessInstanceLock oldLock = piLocks.remove(lockID);
    if (oldLock == null)
    {
      log.info("Lock with ID " + lockID + " was not registered");
    }
  }

  /**
   * Record locks are keyed by their own lock id and are not deleted by close.
   */
  public void registerRecordLock(Lock lock)
  {
    recordLocks.put(lock.getSednaId(), lock);
  }

  public void unregisterRecordLock(Lock lock)
  {
    Lock oldLock = recordLocks.remove(lock.getSednaId());
    if (oldLock == null)
    {
      log.info("Lock with ID " + lock.getSednaId() + " for record with ID " + lock.getObjectId() + " in content repository " + lock.getObjectContentRepositoryId() + " was not registered");
    }
  }

  /**
   * Returns a read-only view of the live map, so later registrations show up in it.
   */
  public Map<String, ProcessInstanceLock> getProcessInstanceLocks()
  {
    return Collections.unmodifiableMap(piLocks);
  }

  public Map<String, Lock> getRecordLocks()
  {
    return Collections.unmodifiableMap(recordLocks);
  }

  public IMLService getMLService()
  {
    return mlService;
  }

  public void refreshServerSessionCache()
  {
    sednaSession.getSessionService().refreshServerSessionCache(true);
  }

  public String getConnectedServerProtocol()
  {
    return sednaSession.getCurrentNode().getProtocol();
  }
  
  /**
   * Fetches the setting at most once every 60000 ms. If the fetch fails, the warning is logged and
   * the previously cached value is returned, which is null if it was never fetched.
   */
  public CaseSensitivity getLoginNameCaseSensitivity() {
    try 
    {
      long now = System.currentTimeMillis();
      if (loginNameCaseSensitivityTimestamp == 0L || now - loginNameCaseSensitivityTimestamp > 60000L)
      {
        loginNameCaseSensitivity = getSednaSession().getOrgaManagementService().getOrgaServiceConfiguration().getLoginNameCaseSensitivity();
        loginNameCaseSensitivityTimestamp = now;
      }
    }
    catch(ServiceException e)
    {
      log.warn("LoginNameCaseSensitivity was not fetched", e);
    }
    return loginNameCaseSensitivity;
  }

  /**
   * Created on first use and then reused for this session.
   */
  public FederationService getFederationService()
  {
     if (federationService == null)
     {
        federationService = new FederationService(this);
     }
     return federationService;
  }
}
