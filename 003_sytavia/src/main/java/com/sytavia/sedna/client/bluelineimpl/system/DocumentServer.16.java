package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDataProvider;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IFulltextDataProvider;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.dashboards.IDashboardDefinition;
import com.sytavia.blueline.dashboards.INavigationTileDefinition;
import com.sytavia.blueline.metaDataComponents.IFacetSearchDefinition;
import com.sytavia.blueline.resultset.IResultSet;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.SimpleRelationship;
import com.sytavia.sedna.client.bluelineimpl.document.query.DocumentHitList;
import com.sytavia.sedna.client.bluelineimpl.document.query.ResultSet;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.ml.provider.FulltextDataProvider;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.DataProvider;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.searchservice.SearchService;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements the internal document server on top of the SEDNA client. Most methods cast the given
 * session to Session, so they only accept sessions of that class.
 */
public class DocumentServer implements IInternalDocumentServer {

    private static final Log log = LogFactory.getLog(DocumentServer.class);
    private SEDNAServer sednaServerInstance;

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
        IDashboardDefinition t = null;
        for (IDashboardDefinition definition : getPublicDashboardDefinitions(session)) {
            if (name.equals(definition.getName()) || name.equals(definition.getFullyQualifiedName())) {
                if (t == null)
                    t = definition;
                else
                    return null; // there are two definitions with that name
            }
        }
        return t;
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
        IFacetSearchDefinition t = null;
        for (IFacetSearchDefinition definition : getFacetSearchDefinitions(session)) {
            if (name.equals(definition.getName()) || name.equals(definition.getFullyQualifiedName())) {
                if (t == null)
                    t = definition;
                else
                    return null; // there are two definitions with that name
            }
        }
        return t;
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
        INavigationTileDefinition t = null;
        for (INavigationTileDefinition definition : getNavigationTileDefinitions(session)) {
            if (name.equals(definition.getName()) || name.equals(definition.getFullyQualifiedName())) {
                if (t == null)
                    t = definition;
                else
                    return null; // there are two definitions with that name
            }
        }
        return t;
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
        IDashboardDefinition t = null;
        for (IDashboardDefinition definition : getPrivateDashboardDefinitions(session)) {
            if (name.equals(definition.getName()) || name.equals(definition.getFullyQualifiedName())) {
                if (t == null)
                    t = definition;
                else
                    return null; // there are two definitions with that name
            }
        }
        return t;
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
}
