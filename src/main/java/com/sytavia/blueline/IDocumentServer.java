/*
 * Entry point of the API: a login against an ISystem yields a ticket, createSession turns the
 * ticket into an ISession, and most other methods take that session as an argument. The methods
 * form groups: login and logout, per-session transactions, the document lifecycle (check-in and
 * checkout, archive, update, delete, remove, restore, copy and versions), factories for additional
 * items and other objects, lookups of metadata definitions by id, by name or as a list, user and
 * group administration, relationships between information objects, queries and searches, and SAML
 * and OIDC sign-on. Some lookups take (id, session) and others (session, id), so argument order
 * has to be checked per method.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.agents.IAgentExecutionObject;
import com.sytavia.blueline.agents.IAgentJob;
import com.sytavia.blueline.agents.IAgentJobQuery;
import com.sytavia.blueline.agents.IAgentServer;
import com.sytavia.blueline.audittrail.IAuditTrailService;
import com.sytavia.blueline.compoundentities.IClassificationScheme;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNode;
import com.sytavia.blueline.compoundentities.IDirectoryDefinition;
import com.sytavia.blueline.compoundentities.IDirectoryObject;
import com.sytavia.blueline.compoundentities.IDirectoryType;
import com.sytavia.blueline.dashboards.IDashboardDefinition;
import com.sytavia.blueline.dashboards.IDashboardElement;
import com.sytavia.blueline.dashboards.INavigationTileDefinition;
import com.sytavia.blueline.lock.ILockInfo;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IContextViewDefinition;
import com.sytavia.blueline.metaDataComponents.ICustomIcon;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategory;
import com.sytavia.blueline.metaDataComponents.IFacetSearchDefinition;
import com.sytavia.blueline.metaDataComponents.IFilingEnvironment;
import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import com.sytavia.blueline.metaDataComponents.IGlobalSettings;
import com.sytavia.blueline.metaDataComponents.IMetaDataConnector;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.blueline.metaDataComponents.IQueryClass;
import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.blueline.modifiablemetadata.IStringMatrixModifiable;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.INotificationSubscriptionQuery;
import com.sytavia.blueline.notification.INotificationTemplate;
import com.sytavia.blueline.notification.ITimeslice;
import com.sytavia.blueline.notification.NotificationType;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.blueline.resultset.IResultSet;
import com.sytavia.blueline.security.ISecurityManager;
import com.sytavia.blueline.signature.ISignatureManager;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Document server in the Blueline API.
 */
public interface IDocumentServer {

	/**
	 * Takes an analyze method name, a data provider and an options map, and returns a result set;
	 * IBlobDataProvider and IDocumentProvider both extend IDataProvider and can be passed here.
	 */
	IResultSet analyzeContent(ISession session, String analyzeMethod, IDataProvider dataProvider, Map<String, Object> options);

	/**
	 * The document comes first and the session second, as in updateDocument and
	 * updateDocumentKeys, whereas checkinDocument, checkoutDocument, deleteDocument and
	 * removeDocument put the session first.
	 */
	void archiveDocument(IDocument doc, ISession session);

	/**
	 * beginTransaction, commitTransaction, rollbackTransaction and isTransactionStarted each take
	 * the session whose transaction they handle.
	 */
	void beginTransaction(ISession session);

	/**
	 * Works on a ticket with old and new password as char arrays and returns a boolean;
	 * changeUserPassword instead takes a session, a user ID and the new password as a String.
	 */
	boolean changePassword(ITicket ticket, char[] oldPassword, char[] newPassword);

	void changeUserPassword(ISession session, String userID, String newPassword);

	/**
	 * close takes no argument, unlike the logout overloads, which each take one session or one
	 * ticket.
	 */
	void close();

	void checkinDocument(ISession session, IDocument doc);

	/**
	 * A client info string is passed along with the checkout; the lock state comes back as
	 * ILockInfo through getCheckOutInfos here or through IDocument.getCheckOutInfo.
	 */
	void checkoutDocument(ISession session, IDocument doc, String clientInfo);

	void commitTransaction(ISession session);

	/**
	 * Copies into a target archive class and a target folder given as an IDatabase; the CopyScope
	 * varargs name parts such as descriptors, part documents or signatures, and an empty varargs
	 * list passes no scope at all.
	 */
	IDocument copyDocument(ISession session, IDocument sourceDocument, IArchiveClass targetArchiveClass, IDatabase targetArchiveFolder, CopyScope... setOfCopyScope);

	/**
	 * Most factories from here on take the session first; createDashboardElement takes no argument
	 * and createFulltextDataProvider takes a document and a scope string instead.
	 */
	IAdditionalItemSearchCriteria createAdditionalItemSearchCriteria(ISession session);

	IAgentExecutionObject createAgentExecutionObject(ISession session, String agentDefinitionID);

	IAgentJobQuery createAgentJobQuery(ISession session);

	/**
	 * The six item factories match the AdditionalItemType values other than UNKNOWN; all of them
	 * except createLikeItem take a content type.
	 */
	ICommentItem createCommentItem(ISession session, String comment, String contentType);

	IDashboardElement createDashboardElement();

	IDirectoryObject createDirectoryObject(ISession session, IDirectoryType directoryType, String name);

	/**
	 * This overload adds an IDirectoryDefinition between the directory type and the name.
	 */
	IDirectoryObject createDirectoryObject(ISession session, IDirectoryType directoryType, IDirectoryDefinition directoryDefinition, String name);

	IFulltextDataProvider createFulltextDataProvider(IDocument document, String scope);

	/**
	 * Builds an IDocumentHitList from the given information objects, the same type that query and
	 * getDocumentsByIds return.
	 */
	IDocumentHitList createHitList(ISession session, IInformationObject... informationObjects);

	ILikeItem createLikeItem(ISession session);

	INotificationSubscription createNotificationSubscription(ISession session, NotificationType notificationType, SubscriptionType subscriptionType);

	INotificationSubscriptionQuery createNotificationSubscriptionQuery(ISession session);

	IPositionItem createPositionItem(ISession session, byte[] data, String contentType);

	/**
	 * Private and public dashboard definitions are both created in a namespace from a source
	 * definition, and both have getters by id, by name and as a list.
	 */
	IDashboardDefinition createPrivateDashboardDefinition(ISession session, INamespace namespace, IDashboardDefinition source);

	IDashboardDefinition createPublicDashboardDefinition(ISession session, INamespace namespace, IDashboardDefinition source);

	IRatingItem createRatingItem(ISession session, int value, String comment, String contentType);

	VersionedInformationObjectReference createReferenceForInformationObject(ISession session, String informationObjectId, boolean versionIndependent);

	/**
	 * This form adds the fakeVersionZeroForPi flag to the three-argument form above.
	 */
	VersionedInformationObjectReference createReferenceForInformationObject(ISession session, String informationObjectId, boolean versionIndependent, boolean fakeVersionZeroForPi);

	/**
	 * Turns a ticket from login into a session; the one login overload that takes user, password
	 * and session ID as Strings returns an ISession directly.
	 */
	ISession createSession(ITicket ticket);

	ILink createLink(ISession session, String id1, String id2);

	IStringMatrixModifiable createStringMatrix(ISession session, INamespace namespace, String matrixName);

	/**
	 * Returns a String and takes the event's fields as Strings, a timestamp and user data as a
	 * byte array.
	 */
	String createSystemEvent(ISession session, String applicationId, String description, String eventClass, String eventCode, String eventType, String host, String referenceId, Date timestamp, byte[] userData);

	IThumbnailItem createThumbnailItem(ISession session, byte[] imageData, String contentType);

	IUserDefinedItem createUserDefinedItem(ISession session, byte[] data, String contentType);

	void deleteDashboardDefinition(ISession session, IDashboardDefinition dashboardDefinition);

	void deleteDocument(ISession session, IDocument doc);

	/**
	 * Takes a list of versions, a deleteDerivates flag and a comment and returns a boolean; the
	 * Privileged form below has the same parameters.
	 */
	boolean deleteDocumentVersions(ISession session, List<IDocument> documentVersions, boolean deleteDerivates, String comment);

	boolean deleteDocumentVersionsPrivileged(ISession session, List<IDocument> documentVersions, boolean deleteDerivates, String comment);

	void deleteGroup(ISession session, IGroup group);

	void deleteNotificationSubscription(ISession session, INotificationSubscription notificationSubscription);

	void deleteRole(ISession session, IRole role);

	void deleteUnit(ISession session, IUnit unit);

	void deleteUser(ISession session, IUser user);

	/**
	 * Adaptive card lookups take either object IDs or information objects, plus a card template
	 * ID, a locale and bind variables, and return a list of Strings.
	 */
	List<String> findAdaptiveCardsForIDs(ISession session, Collection<String> objectIds, String cardTemplateId, Locale locale, Map<String, String> bindVariables);

	List<String> findAdaptiveCardsForInformationObjects(ISession session, Collection<? extends IInformationObject> objects, String cardTemplateId, Locale locale, Map<String, String> bindVariables);

	/**
	 * The OIDC and SAML request builders each take the system and a callback URL and have a second
	 * form that adds a relayState.
	 */
	IOidcAuthRequest generateOidcAuthRequest(ISystem system, String callbackUrl);

	IOidcAuthRequest generateOidcAuthRequest(ISystem system, String callbackUrl, String relayState);

	String generateSamlRequest(ISystem system, String callbackUrl);

	String generateSamlRequest(ISystem system, String callbackUrl, String relayState);

	IAgentDefinition getAgentDefinitionByName(ISession session, String name);

	IAgentJob getAgentJob(ISession session, String agentJobId);

	List<IAgentServer> getAgentServers(ISession session);

	/**
	 * Lookups by id take (id, session) here while the ByName forms take (session, name); the
	 * plural forms return arrays.
	 */
	IArchiveClass getArchiveClass(String id, ISession session);

	IArchiveClass getArchiveClassByName(ISession session, String name);

	IArchiveClass[] getArchiveClasses(ISession session);

	IArchiveFolderClass getArchiveFolderClass(String id, ISession session);

	IArchiveFolderClass getArchiveFolderClassByName(ISession session, String name);

	IArchiveFolderClass[] getArchiveFolderClasses(ISession session);

	IAuditTrailService getAuditTrailService(ISession session);

	ILockInfo[] getCheckOutInfos(ISession session, IDocument[] documents);

	ISerClassFactory getClassFactory();

	IClassificationScheme getClassificationScheme(ISession session, String id);

	IClassificationScheme getClassificationSchemeByName(ISession session, String name);

	IClassificationSchemeNode getClassificationSchemeNode(ISession session, String id);

	IContextViewDefinition getContextViewDefinition(ISession session, String id);

	IContextViewDefinition getContextViewDefinitionByName(ISession session, String name);

	List<IContextViewDefinition> getContextViewDefinitions(ISession session);

	ICustomIcon getCustomIcon(ISession session, String id);

	INamespace getDefaultNamespace(ISession session);

	IDescriptor getDescriptor(String idParam, ISession session);

	/**
	 * Returns an array, so a name may yield several descriptors, while getDescriptorForName
	 * returns a single IDescriptor.
	 */
	IDescriptor[] getDescriptorByName(String name, ISession session);

	IDescriptor getDescriptorForName(ISession session, String name);

	IDescriptorValueConverter getDescriptorValueConverter();

	IDirectoryObject[] getDirectories(ISession session);

	IDirectoryDefinition getDirectoryDefinitionByName(ISession session, String name);

	IDirectoryType getDirectoryType(ISession session, String id);

	IDirectoryType getDirectoryTypeByName(ISession session, String name);

	IDocument getDocument4ID(String externalId, ISession session);

	/**
	 * This form adds a retentionState int, a parameter also taken by getDocumentsByIds and
	 * getInformationObjectsByIDs.
	 */
	IDocument getDocument4ID(ISession session, String externalId, int retentionState);

	IDocument getDocumentCurrentVersion(ISession session, String docid);

	/**
	 * Both the export filter and the import filter are picked by an int type.
	 */
	IDocumentFilter getDocumentFilter(int type);

	IDocumentImportFilter getDocumentImportFilter(int type);

	IDocumentTemplate getDocumentTemplate(String id, ISession session);

	IDocumentTemplateCategory getDocumentTemplateCategory(ISession session, String id);

	IDocumentTemplate[] getDocumentTemplates(ISession session);

	/**
	 * The ID list comes before the session here; the second overload adds a VersionIdentifier and
	 * a retention state.
	 */
	IDocumentHitList getDocumentsByIds(List<String> list, ISession session);

	IDocumentHitList getDocumentsByIds(List<String> list, ISession session, VersionIdentifier versionIdentifier, int retentionState);

	IFilingEnvironment getEvitaFilingEnvironment(String id, ISession session);

	IFilingEnvironment[] getEvitaFilingEnvironments(ISession session);

	IFacetSearchDefinition getFacetSearchDefinition(ISession session, String id);

	IFacetSearchDefinition getFacetSearchDefinitionByName(ISession session, String name);

	List<IFacetSearchDefinition> getFacetSearchDefinitions(ISession session);

	IDirectoryType getFavoriteType(ISession session, String id);

	IDirectoryType getFavoriteTypeByName(ISession session, String name);

	IDirectoryObject[] getFavorites(ISession session);

	IFilterableMatrix getFilterableStringMatrixByID(String id, ISession session);

	List<IUser> getFilteredUsersByName(ISession session, boolean includeRemovedUsers, String regexName);

	IGlobalSettings getGlobalSettings(ISession session);

	IGroup getGroup(ISession session, String groupID);

	IGroup[] getGroups(ISession session);

	IInformationObject getInformationObjectByID(String externalId, ISession session);

	/**
	 * Takes rootTaskOnly as a primitive boolean, whereas the resolveInformationObjects overloads
	 * take it as a Boolean, which may be null.
	 */
	IDocumentHitList getInformationObjectsByIDs(ISession session, List<String> informationObjectIDs, VersionIdentifier timeStamp, int retentionState, boolean rootTaskOnly);

	IDescriptor getInternalDescriptor(ISession session, String name);

	IDescriptor[] getInternalDescriptors(ISession session);

	IMetaDataConnector getMetaDataConnector(ISession session);

	INamespace getNamespace(ISession session, String id);

	INamespace[] getNamespaces(ISession session);

	/**
	 * Returns an IDocument for a new version of doc; searchAllVersions returns the versions as a
	 * hit list, and getDocumentCurrentVersion starts from a document ID.
	 */
	IDocument getNewDocumentVersion(IDocument doc, ISession session);

	INavigationTileDefinition getNavigationTileDefinition(ISession session, String id);

	INavigationTileDefinition getNavigationTileDefinitionByName(ISession session, String name);

	List<INavigationTileDefinition> getNavigationTileDefinitions(ISession session);

	INotificationSubscription getNotificationSubscription(ISession session, NotificationType notificationType, String id);

	INotificationTemplate getNotificationTemplateByName(ISession session, String name);

	INotificationTemplate[] getNotificationTemplates(ISession session);

	IDashboardDefinition getPrivateDashboardDefinition(ISession session, String id);

	IDashboardDefinition getPrivateDashboardDefinitionByName(ISession session, String name);

	List<IDashboardDefinition> getPrivateDashboardDefinitions(ISession session);

	IDashboardDefinition getPublicDashboardDefinition(ISession session, String id);

	IDashboardDefinition getPublicDashboardDefinitionByName(ISession session, String name);

	List<IDashboardDefinition> getPublicDashboardDefinitions(ISession session);

	IQueryClass getQueryClassByName(ISession session, String name);

	IDocument[] getReferencedDocuments(ISession session, IDocument document, boolean includeDocumentsInNodes);

	IDocument[] getReferencedDocuments(ISession session, IDocument document, boolean includeDocumentsInNodes, boolean versionIndependent);

	/**
	 * The widest relationship lookup: beyond node inclusion and versionIndependent it adds process
	 * links, a VersionIdentifier, a retention state and rootTaskOnly.
	 */
	IInformationObject[] getReferencedInformationObjects(ISession session, IInformationObject informationObject, boolean includeObjectsInNodes, boolean versionIndependent, boolean includeProcessLinks, VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly);

	ILink[] getReferencedRelationships(ISession session, IDocument document, boolean includeDocumentsInNodes);

	ILink[] getReferencedRelationships(ISession session, IDocument document, boolean includeDocumentsInNodes, boolean versionIndependent);

	ILink[] getReferencedRelationships(ISession session, IInformationObject informationObject, boolean includeObjectsInNodes, boolean versionIndependent, boolean includeProcessLinks);

	IDocument[] getReferencingDocuments(ISession session, IDocument document);

	IDocument[] getReferencingDocuments(ISession session, IDocument document, boolean versionIndependent);

	ILink[] getReferencingRelationships(ISession session, IDocument document);

	/**
	 * The docID overloads end in IDatabase varargs, so they can be called with no database at all.
	 */
	ILink[] getReferencingRelationships(ISession session, String docID, IDatabase... databases);

	ILink[] getReferencingRelationships(ISession session, String docID, boolean versionIndependent, IDatabase... databases);

	ILink[] getReferencingRelationships(ISession session, String docID, boolean versionIndependent, boolean showFolderNodeNames, IDatabase... databases);

	IResultDlg getResultDlg(String id, ISession session);

	IRole getRole(ISession session, String roleID);

	/**
	 * Takes a system and a login name and needs no session argument.
	 */
	List<String> getRoleNames(ISystem system, String userLoginName);

	IRole[] getRoles(ISession session);

	String getSamlServiceProviderID(ISystem system);

	SchemaMetaType getSchemaMetaType(String id);

	ISecurityManager getSecurityManager();

	IServerInfo getServerInfo();

	ISignatureManager getSignatureManager();

	IDocument[] getSimilarDocuments(ISession session, IDocument document);

	IStorageProfile getStorageProfileByName(ISession session, String name);

	IStringMatrix getStringMatrix(String name, ISession session);

	IStringMatrix getStringMatrixByID(String id, ISession session);

	/**
	 * getSystem and getSystems take no session; an ISystem from them is the first argument of
	 * every login overload and of loginBySamlRequest.
	 */
	ISystem getSystem(String systemName);

	ISystem[] getSystems();

	ITimeslice getTimeslice(ISession session, String id);

	IUnit getUnit(ISession session, String unitID);

	IUnit[] getUnits(ISession session);

	IUser getUser(ISession session, String userID);

	IUser getUserByLoginName(ISession session, String loginName);

	IUser[] getUsers(ISession session);

	boolean isAlive();

	boolean isTransactionStarted(ISession certificate);

	/**
	 * There are eight login overloads: seven return an ITicket for createSession, and the one with
	 * a sessionId returns an ISession. Credentials come either as a user with a char[] or String
	 * password or as a byte[] ticket with a role, and some forms add a role name, a new password
	 * or Properties.
	 */
	ITicket login(ISystem system, String user, char[] password);

	ITicket login(ISystem system, byte[] ticket, String role);

	ITicket login(ISystem system, String user, char[] password, String role);

	ITicket login(ISystem system, byte[] ticket, String role, Properties properties);

	ITicket login(ISystem system, String user, char[] oldPassword, char[] newPassword);

	ISession login(ISystem system, String user, String password, String sessionId);

	ITicket login(ISystem system, String user, char[] password, String newPassword, String roleName);

	ITicket login(ISystem system, String user, String password, String newPassword, String roleName, Properties properties);

	/**
	 * Takes a SAML token, an assertion consumer service URL, a role name and Properties, and
	 * returns a ticket like the login overloads.
	 */
	ITicket loginBySamlRequest(ISystem system, byte[] samlToken, String assertionConsumerServiceUrl, String roleName, Properties params);

	/**
	 * logout takes either a session or a ticket, matching the two results of login.
	 */
	void logout(ISession session);

	void logout(ITicket ticket);

	IDocumentHitList query(IQueryParameter qParam, ISession session);

	/**
	 * Unlike query, this takes the session first, adds an extendedWhere string and returns an int
	 * count rather than hits.
	 */
	int queryCount(ISession session, IQueryParameter qPar, String extendedWhere);

	void removeDocument(ISession session, IDocument doc);

	void removeInformationObject(ISession aSession, IInformationObject aInformationObject);

	void removeRelationship(ISession session, ILink link);

	String replaceIDs(String[] values, ISession session, boolean returnDisplayString);

	IValueDescriptor resolveDescriptorValues(ISession session, IDescriptor descriptor, String[] values);

	/**
	 * Three overloads take a single link, an array or a collection; rootTaskOnly is a Boolean that
	 * may be null, and two flags for sources and targets come last.
	 */
	void resolveInformationObjects(ISession session, ILink link, VersionIdentifier versionIdentifier, int retentionState, Boolean rootTaskOnly, boolean resolveSources, boolean resolveTargets);

	void resolveInformationObjects(ISession session, ILink[] links, VersionIdentifier versionIdentifier, int retentionState, Boolean rootTaskOnly, boolean resolveSources, boolean resolveTargets);

	void resolveInformationObjects(ISession session, Collection<ILink> links, VersionIdentifier versionIdentifier, int retentionState, Boolean rootTaskOnly, boolean resolveSources, boolean resolveTargets);

	void restoreDocument(ISession session, IDocument doc);

	void revokeCheckoutDocument(ISession session, IDocument doc);

	void rollbackTransaction(ISession session);

	IDocumentHitList searchAllVersions(IDocument doc, ISession session);

	IResultSet searchAttributes(ISession certificate, String search, IQueryOptions queryOptions);

	/**
	 * Adds a compound entity ID, node IDs and an exclude flag to the plain attribute search above.
	 */
	IResultSet searchAttributesInCompoundEntity(ISession session, String search, String compoundEntityId, String[] nodeIds, boolean exclude, IQueryOptions queryOptions);

	/**
	 * Takes the receiver, sender and reply-to email addresses, a locale, subject and body template
	 * IDs and bind variables.
	 */
	void sendUserInvitation(ISession session, String receiverEmailAddress, Locale locale, String senderEmailAddress, String replyToEmailAddress, String subjectTemplateId, String bodyTemplateId, Map<String, String> bindVariables);

	void updateDocument(IDocument doc, ISession session);

	void updateDocumentKeys(IDocument doc, ISession session);

	/**
	 * The mutability is passed as a plain int.
	 */
	void updateMutability(ISession session, IDocument document, int mutability);
}
