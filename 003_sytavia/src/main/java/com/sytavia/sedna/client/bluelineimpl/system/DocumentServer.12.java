package com.sytavia.sedna.client.bluelineimpl.system;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.IReplicationPolicy;
import com.sytavia.blueline.IRetrievalProfile;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IStorageProfile;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.ITicket;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.bpm.IBpmService;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveDlg;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IQueryClass;
import com.sytavia.blueline.metaDataComponents.IQueryDlg;
import com.sytavia.blueline.metaDataComponents.IStampDefinition;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.INotificationSubscriptionQuery;
import com.sytavia.blueline.notification.INotificationTemplate;
import com.sytavia.blueline.notification.ITemplateDefinition;
import com.sytavia.blueline.notification.ITimeslice;
import com.sytavia.blueline.notification.NotificationType;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.SimpleRelationship;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.notification.NotificationHelper;
import com.sytavia.sedna.client.bluelineimpl.notification.NotificationSubscription;
import com.sytavia.sedna.client.bluelineimpl.notification.NotificationSubscriptionQuery;
import com.sytavia.sedna.client.bluelineimpl.orga.Group;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipElement;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.TargetReferenceType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.notification.NotificationAggregationType;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchRangeUnit;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.notificationservice.NotificationServiceException;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceInt;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Blue line document server on top of a SEDNA session. Nearly every method casts ISession to
 * Session, so only sessions of this implementation can be passed, and service exceptions are
 * rethrown as SEDNABlueLineException.
 */
public class DocumentServer implements IInternalDocumentServer {

  private final static Log log = LogFactory.getLog(DocumentServer.class);

  private SEDNAServer sednaServerInstance;
  private String serverKey;
  /**
   * Base properties for every login; caller properties are layered on top of them per session.
   */
  private final Properties csbProperties = new Properties();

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

}
