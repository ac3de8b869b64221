/*
 * Answers whether a session holds a numeric right on a security object, using a per-session
 * PermissionCache that is filled for one object at a time or in bulk for a whole class name.
 * hasRight first reads the cache, then lazily loads the shared permission and id mappings, then
 * tries a one-time bulk load through getPermissionFromBulkService and executeBulkCall, and only
 * then asks a PermissionChecker about the single object. The permission mapper translates numeric
 * rights to permission id strings; the id mapper translates local ids of a few classes to
 * access-controlled object ids.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.compoundentities.IDirectoryType;
import com.sytavia.blueline.dashboards.IDashboardDefinition;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IWFProcess;
import com.sytavia.blueline.security.IFilterRuleType;
import com.sytavia.blueline.security.ISecurityObject;
import com.sytavia.blueline.security.ISecurityObjectInformation;
import com.sytavia.intuitivMetaData.implementation.DescriptorMappingTable;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessType;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.DirectoryType;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.ArchiveClass;
import com.sytavia.sedna.client.bluelineimpl.metadata.ArchiveFolderClass;
import com.sytavia.sedna.client.bluelineimpl.metadata.ContentRepositoryMember;
import com.sytavia.sedna.client.bluelineimpl.metadata.Namespace;
import com.sytavia.sedna.client.bluelineimpl.security.mapping.PermissionMapper;
import com.sytavia.sedna.client.bluelineimpl.security.mapping.PermissionMapping;
import com.sytavia.sedna.client.bluelineimpl.security.mapping.SecurityInitializer;
import com.sytavia.sedna.client.bluelineimpl.security.mapping.SecurityObjectIdMapper;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.system.Session.PermissionCache;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AcoPermission;
import com.sytavia.sedna.client.model.AcoPermissionContainer;
import com.sytavia.sedna.client.model.AcoReference;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.SecurityObjectTypePermissions;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;

import de.serac.bluelineimpl.interfaces.IInternalSecurityManager;
import de.sst.tools.BluelineUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.locks.Lock;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Default implementation of the <code>ISecurityManager</code> interface. This
 * SecurityManager handles rights and permissions for all SecurityObjects.
 */
public class SystemSecurityManager implements IInternalSecurityManager {
    /**
     * Kept from the constructor; within this class it is only handed out by getSystem.
     */
    private ISystem system;
    /**
     * Filled once by loadIdMappings; for MenuItems, wfWorkbaskets, WebDAVFunctions and
     * Applications objects it maps a local id to the access-controlled object id used by the
     * server.
     */
    private SecurityObjectIdMapper securityObjectIdMapper;
    /**
     * Filled once by loadMappings; per class name it turns a numeric right into a permission id
     * string, tells which rights are create permissions, and is inverted for bulk results.
     */
    private PermissionMapper permissionMapper;
    /**
     * Guards loadMappings; it is read outside any lock by hasRight and prepareRights, and
     * loadMappings repeats the test under synchronization so the mapping is loaded only once.
     */
    private boolean initialized = false;
    /**
     * Guards loadIdMappings so the id mapper is filled at most once per manager instance.
     */
    private boolean idMappingInitialized = false;
    /**
     * Used for a single-object check unless the object supplies its own checker or the right is a
     * create permission.
     */
    private PermissionChecker permissionCheckerDefault;
    /**
     * Used when the class mapping marks the requested right as a create permission and the object
     * is not an IExtendedSecurityObject.
     */
    private PermissionChecker permissionCheckerCreate;
    /**
     * Created by loadMappings and reused by loadIdMappings, so loadIdMappings relies on
     * loadMappings having run first.
     */
    private SecurityInitializer initializer = null;
    private static final Log log = LogFactory.getLog(SystemSecurityManager.class);

    /**
     * Initializes an instance of SystemSecurityManager.
     * 
     * @param system
     *            The BlueLine system
     */
    public SystemSecurityManager(ISystem system) {
        // Both checkers are created once here and shared by every hasRight call made on this
        // manager, across sessions.
        permissionCheckerDefault = new DefaultPermissionChecker();
        permissionCheckerCreate = new CreatePermissionChecker();
        initializer = null;

        this.system = system;
        // Both mappers start empty; they are filled lazily on the first right check or
        // prepareRights call, not in the constructor.
        this.permissionMapper = new PermissionMapper();
        this.securityObjectIdMapper = new SecurityObjectIdMapper();
    }

    /**
     * Resolves the security object type under which the given object id is registered, always
     * passing a null content repository id so the lookup is not limited to one repository; callers
     * treat a null result as no type found and skip the bulk load.
     */
    private SecurityObjectType retrieveSecurityObjectType(SEDNASession session, String accessControlledObjectId)
            throws Exception {
        String contentRepositoryId = null;
        return session.getSecurityService().isRegisteredWithType(accessControlledObjectId, contentRepositoryId);
    }

    /**
     * Tries to answer a right check by loading the rights of every object of the class in one
     * server round, at most once per class name and session cache. Returns empty for delegate
     * rights, a null or ineligible class name, a class already marked initialized, or a class with
     * no lock in the cache; the caller then falls back to a single-object check.
     */
    private Optional<Boolean> getPermissionFromBulkService(Session sessionImpl, ISecurityObject securityObject,
            long right, PermissionCache origCache,
            boolean isOwner, boolean isDelegateRight) {
        // Delegate rights never take the bulk path, so the bulk cache entries are always stored as
        // non-delegate rights.
        if (isDelegateRight) {
            return Optional.empty();
        }
        String className = securityObject.getSecurityObjectClassName();
        if (className == null) {
            return Optional.empty();
        }
        // Only these class names are bulk loaded. The isInitialized test here is a cheap pre-check
        // without the lock; it is repeated once the lock is held.
        if (("QueryDocClasses".equals(className) || 
                    "FilingEnvironments".equals(className) || 
                    "ArchiveDocClasses".equals(className) ||
                    "ProcessClasses".equals(className) ||
                    "Databases".equals(className)  || 
                    "MenuItems".equals(className) || 
                    "wfWorkbaskets".equals(className) || 
                    "wfProcessDefinitions".equals(className) ||
                    "wfQueryClasses".equals(className) ||
                    "ArchiveFolderClasses".equals(className) ||
                    "DirectoryClasses".equals(className) ||
                    "Workbaskets".equals(className) ||
                    "ReceiverDefinitions".equals(className) ||
                    "DecisionDefinitions".equals(className) ||
                    "ProcessDisplays".equals(className) ||
                    "WorkbasketContentViewDefinitions".equals(className) ||
                    "DocumentTemplates".equals(className) ||
                    "DashboardDefinitions".equals(className) ||
                    "NavigationTileDefinitions".equals(className) ||
                    "BreadcrumbDefinitions".equals(className) || 
                    "DescriptorMappingTables".equals(className) || 
                    "GlobalScripts".equals(className) || 
                    "QuickSearchDefinitions".equals(className) || 
                    "QuickSearchShortcutDefinitions".equals(className) || 
                    "StampDefinitions".equals(className) || 
                    "DescriptorDefinitions".equals(className) || 
                    "AgentDefinitions".equals(className)) 
                    && !origCache.isInitialized(className)) {
            // Per-class lock taken from the session cache so concurrent checks on the same class
            // cause only one bulk load; a null lock disables the bulk path for that class.
            Lock lock = origCache.getLock(className);
            if (lock != null) {
                // Built once and reused in the debug messages of both outcomes below.
                String permissionCheckInfo = "Check right " + right + " / " + securityObject.getSecurityObjectClassName() + " / " + securityObject.getSecurityObjectID() + " / Owner=" + isOwner + ",Delegate=" + isDelegateRight;
                
                try {
                    lock.lock();
                    log.debug(permissionCheckInfo + ": received lock for all objects call");

                    // Double check under the lock: another thread may have completed the bulk load
                    // while this one waited, in which case the value is read from the session
                    // cache below instead of calling the server again.
                    if (!origCache.isInitialized(className)) {
                        // Results are collected in a fresh cache and merged into the session cache
                        // with one copyPermissions call after all server calls for the class have
                        // finished.
                        PermissionCache tempCache = new PermissionCache();
                        Optional<Boolean> optionalValue = executeBulkCall(sessionImpl, securityObject, right, tempCache, origCache, isOwner, isDelegateRight, className);
                        Boolean cachedPermission;
                        // executeBulkCall yields empty when the requested right was not among the
                        // results or when a server call failed and was logged.
                        if (optionalValue != null && optionalValue.isPresent()) {
                            cachedPermission = optionalValue.get();
                        } else {
                            cachedPermission = null;
                        }

                        // The merge happens even when the requested right was not found, so
                        // whatever the bulk load did store still serves later checks on other
                        // objects.
                        origCache.copyPermissions(tempCache);
                        // The class is marked initialized, so later checks skip the bulk path,
                        // except when nothing was found for a GenericSecurityObject doing an
                        // instance right check; then the class stays uninitialized and the next
                        // check runs the bulk load again.
                        if (cachedPermission != null || !(securityObject instanceof GenericSecurityObject) ||
                                !((GenericSecurityObject)securityObject).isInstanceRightCheck()) {
                            // this call covers all server calls for this class name
                            // and no other thread is running in parallel (lock held)
                            origCache.setInitialized(className);
                        }
                        
                        log.debug(permissionCheckInfo + ": received " + (cachedPermission != null ? cachedPermission : " nothing") + " from all objects call");
                        // An empty result sends hasRight on to the single-object check.
                        return cachedPermission != null ? Optional.of(cachedPermission) : Optional.empty();
                    }
                    
                    // origCache is already initialized: just return current value from cache
                    Boolean cachedPermission = getCachedPermission(securityObject, right, isOwner, isDelegateRight, origCache);
                    log.debug(permissionCheckInfo + ": received " + (cachedPermission != null ? cachedPermission : " nothing") + " from parallel all objects call");
                    
                    return cachedPermission != null ? Optional.of(cachedPermission) : Optional.empty();
                } finally {
                    // Runs on every return path inside the try, so the per-class lock is released
                    // after both the fresh load and the cache read.
                    lock.unlock();
                }
            }
        }
        // Reached when the class is not in the list, is already initialized, or has no lock.
        return Optional.empty();
    }

    /**
     * Loads all permissions of the object's class into tempCache and returns the cached value for
     * the requested right. With a permission mapping, server permission ids are translated to
     * right numbers through the inverted map; without one, only MenuItems and WebDAVFunctions are
     * handled, storing the empty permission key under the requested right. Any exception is logged
     * and yields empty, leaving in tempCache whatever was stored before the failure.
     */
    @SuppressWarnings("deprecation")
    private Optional<Boolean> executeBulkCall(Session sessionImpl, ISecurityObject securityObject,
            long right, PermissionCache tempCache,
            PermissionCache origCache, boolean isOwner, boolean isDelegateRight, String className) {
        PermissionMapping mapping = permissionMapper.getPermissionMapping(className);
        if (mapping != null) {
            // Inverts right to permission id into permission id to right, because server results
            // are keyed by permission id. Entries with a null key or value are dropped; if two
            // rights share one permission id, the right iterated last wins.
            Map<Long,String> map = mapping.getPermissionMap();
            Map<String,Long> pMap = new HashMap<String, Long>();
            Iterator<Entry<Long, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Entry<Long, String> e = it.next();
                if (e.getKey() != null && e.getValue() != null) {
                    pMap.put(e.getValue(), e.getKey());
                }
            }
            // Guarantees that this fixed permission id is stored as right -2 even when the class
            // mapping lacks it, matching the same rule in hasRight and callGetPermissionValues.
            if (!pMap.containsKey("00000003-0008-9000-0000-000000000001")) {
                // special case: this permission maps to right -2
                pMap.put("00000003-0008-9000-0000-000000000001", -2L);
            }

            try {
                String crid;
                // The content repository id narrows the bulk query; objects that are neither
                // ContentRepositoryMember nor DescriptorMappingTable query with null.
                if (securityObject instanceof ContentRepositoryMember) {
                    crid = ((ContentRepositoryMember)securityObject).getContentRepositoryID();
                } else if (securityObject instanceof DescriptorMappingTable) {
                    crid = ((DescriptorMappingTable)securityObject).getContentRepositoryID();
                } else {
                    crid = null;
                }
                
                // These two classes fall back to a fixed repository id when the object provides
                // none.
                if (("wfProcessDefinitions".equals(className) || "DocumentTemplates".equals(className)) && crid == null) {
                    crid = "00000013-0004-9000-0000-000000000001";
                }

                // special cases for MenuItems, wfWorkbaskets and WebDAVFunctions because the ID is translated
                SecurityObjectType securityObjectType;
                // For these classes the object id is a translated local id, so the security object
                // type is found by class name inside the fixed namespace rather than from the
                // object id; a missing namespace leaves the type null and nothing is loaded.
                if ("MenuItems".equals(className)) {
                    // special cases for MenuItems-d because the ID is translated
                    Namespace ns = sessionImpl.getMetaDataService().getNamespaceByUrl("http://de.sytavia.doxis4/iecm");
                    if (ns != null) {
                        securityObjectType = sessionImpl.getSednaSession().getSecurityService().findSecurityObjectTypeByNameAndNamespaceId("MenuItems", ns.getID());
                    } else {
                        securityObjectType = null;
                    }
                } else if ("wfWorkbaskets".equals(className)) {
                    // special cases for wfWorkbaskets-d because the ID is translated
                    Namespace ns = sessionImpl.getMetaDataService().getNamespaceByUrl("http://de.sytavia.doxis4/iecm");
                    if (ns != null) {
                        securityObjectType = sessionImpl.getSednaSession().getSecurityService().findSecurityObjectTypeByNameAndNamespaceId("wfWorkbaskets", ns.getID());
                    } else {
                        securityObjectType = null;
                    }
                } else if ("WebDAVFunctions".equals(className)) {
                    // special cases for WebDAVFunctions-d because the ID is translated
                    Namespace ns = sessionImpl.getMetaDataService().getNamespaceByUrl("http://de.sytavia.doxis4/iecm");
                    if (ns != null) {
                        securityObjectType = sessionImpl.getSednaSession().getSecurityService().findSecurityObjectTypeByNameAndNamespaceId("WebDAVFunctions", ns.getID());
                    } else {
                        securityObjectType = null;
                    }
                } else {
                    // all other object types
                    securityObjectType = retrieveSecurityObjectType(sessionImpl.getSednaSession(), securityObject.getSecurityObjectID());
                }

                // Without a type nothing is stored and the method returns empty at the end.
                if (securityObjectType != null) {
                    log.debug("Execute getPermissionValuesForAllObjectsOfType for (" + securityObjectType.getSednaId() + ", " + crid + ") (" + securityObject.getSecurityObjectID() + ", " + securityObject.getSecurityObjectClassName() + ")");
                    // One server call returns the permissions of every registered object of the
                    // type within crid.
                    AcoPermissionContainer apc = sessionImpl.getSednaSession().getSecurityService().getPermissionValuesForAllObjectsOfType(securityObjectType.getSednaId(), crid);
                    Iterator<AcoPermission> apms = apc.getPermissions().iterator();

                    Map<String, String> menuItems = null;
                    // Inverts the id mapper's map (local id to access-controlled id) into
                    // access-controlled id to local id, so each server result can be cached under
                    // both ids.
                    if ("MenuItems".equals(className) || "wfWorkbaskets".equals(className) || "WebDAVFunctions".equals(className)) {
                        // special cases for MenuItems-d and wfWorkbaskets-d because the ID is translated
                        Map<String, String> menuItemMap = securityObjectIdMapper.getAccessControlMap(securityObject);
                        menuItems = new HashMap<String, String>();
                        for (Entry<String, String> entry : menuItemMap.entrySet()) {
                            menuItems.put(entry.getValue(), entry.getKey());
                        }
                    }

                    while (apms.hasNext()) {
                        AcoPermission pm = apms.next();

                        // Server results are keyed by access-controlled object id.
                        String id = pm.getAccessControlledObjectId();
                        
                        String mappedId = null;
                        if (menuItems != null) {
                            // special cases for MenuItems-d and wfWorkbaskets-d because the ID is translated
                            mappedId = menuItems.get(id);
                        }

                        // Each result is stored under its server id; permissions that the inverted
                        // map does not know are skipped.
                        if (id != null) {
                            Iterator<Entry<String, Boolean>> rights = pm.getPermissions().entrySet().iterator();
                            while (rights.hasNext()) {
                                Entry<String, Boolean> rightEntry = rights.next();
                                Long bluelineRight = pMap.get(rightEntry.getKey());
                                if (bluelineRight != null) {
                                    tempCache.add(securityObject.getSecurityObjectClassName(), id, bluelineRight, rightEntry.getValue(), isDelegateRight);
                                }
                            }
                        }

                        // The same rights are stored again under the local id, so a later lookup
                        // by the object's local id finds them. Example: server id X with local id
                        // a stores every mapped right under both X and a.
                        if (mappedId != null) {
                            // special cases for MenuItems-d and wfWorkbaskets-d because the ID is translated
                            Iterator<Entry<String, Boolean>> rights = pm.getPermissions().entrySet().iterator();
                            while (rights.hasNext()) {
                                Entry<String, Boolean> rightEntry = rights.next();
                                Long bluelineRight = pMap.get(rightEntry.getKey());
                                if (bluelineRight != null) {
                                    tempCache.add(securityObject.getSecurityObjectClassName(), mappedId, bluelineRight, rightEntry.getValue(), isDelegateRight);
                                }
                            }
                        }
                    }
                    
                    // For the four class types below, rights on instances are governed by a
                    // separate security object type per class; the set collects those type ids for
                    // one request and the map links each back to the class id used as cache key.
                    Set<String> instancesSecObjTypeIDs = new HashSet<String>();
                    
                    HashMap<String,String> instancesSecObjTypeMap = new HashMap<String, String>();
                    
                    // Archive classes without an instance type id are skipped; so are entries that
                    // are not ArchiveClass instances.
                    if ("ArchiveDocClasses".equals(className)) {
                        IArchiveClass[] acs = sessionImpl.getMetaDataService().getArchiveClasses();
                        for (IArchiveClass ac : acs) {
                            if (ac instanceof ArchiveClass) {
                                String secObjId = ((ArchiveClass)ac).getSednaObject().getInstancesSecurityObjectTypeId();
                                if (secObjId != null) {
                                    instancesSecObjTypeIDs.add(secObjId);
                                    instancesSecObjTypeMap.put(secObjId, ((ArchiveClass)ac).getInternalID());
                                }
                            }
                        }
                    }
                    
                    // Process types contribute their instance type id under their internal id, in
                    // the same way as archive classes.
                    if ("ProcessClasses".equals(className)) {
                        for (IProcessType ac : sessionImpl.getBpmService().getProcessTypes()) {
                            if (ac instanceof ProcessType) {
                                String secObjId = ((ProcessType)ac).getSednaObject().getInstancesSecurityObjectTypeId();
                                if (secObjId != null) {
                                    instancesSecObjTypeIDs.add(secObjId);
                                    instancesSecObjTypeMap.put(secObjId, ((ProcessType)ac).getInternalID());
                                }
                            }
                        }
                    }
                    
                    // Folder classes contribute in the same way, keyed by their internal id.
                    if ("ArchiveFolderClasses".equals(className)) {
                        IArchiveFolderClass[] acs = sessionImpl.getMetaDataService().getArchiveFolderClasses();
                        for (IArchiveFolderClass ac : acs) {
                            if (ac instanceof ArchiveFolderClass) {
                                String secObjId = ((ArchiveFolderClass)ac).getSednaObject().getInstancesSecurityObjectTypeId();
                                if (secObjId != null) {
                                    instancesSecObjTypeIDs.add(secObjId);
                                    instancesSecObjTypeMap.put(secObjId, ((ArchiveFolderClass)ac).getInternalID());
                                }
                            }
                        }
                    }

                    // Directory types and favorite types both contribute, keyed by getID; a
                    // favorite type sharing an instance type id with a directory type overwrites
                    // that map entry.
                    if ("DirectoryClasses".equals(className)) {
                        IDirectoryType[] acs = sessionImpl.getMetaDataService().getDirectoryTypes();
                        for (IDirectoryType ac : acs) {
                            if (ac instanceof DirectoryType) {
                                String secObjId = ((DirectoryType)ac).getInstanceSecurityObjectTypeId();
                                if (secObjId != null) {
                                    instancesSecObjTypeIDs.add(secObjId);
                                    instancesSecObjTypeMap.put(secObjId, ((DirectoryType)ac).getID());
                                }
                            }
                        }
                        acs = sessionImpl.getMetaDataService().getFavoriteTypes();
                        for (IDirectoryType ac : acs) {
                            if (ac instanceof DirectoryType) {
                                String secObjId = ((DirectoryType)ac).getInstanceSecurityObjectTypeId();
                                if (secObjId != null) {
                                    instancesSecObjTypeIDs.add(secObjId);
                                    instancesSecObjTypeMap.put(secObjId, ((DirectoryType)ac).getID());
                                }
                            }
                        }
                    }

                    // One call fetches the permissions of all collected instance types; it is
                    // skipped when the set is empty, so no empty request is sent.
                    if (!instancesSecObjTypeIDs.isEmpty()) {
                        log.debug("Execute getPermissionValues for (" + instancesSecObjTypeIDs.iterator().next() + ", ... total:  " + instancesSecObjTypeIDs.size() + ")");
                        Set<SecurityObjectTypePermissions> pms = sessionImpl.getSednaSession().getSecurityManagementService().getPermissionValues(instancesSecObjTypeIDs);

                        for (SecurityObjectTypePermissions pm : pms) {
                            String id = pm.getSecurityObjectTypeId();
                            // Each result is re-keyed to the class id; type ids not in the map are
                            // skipped.
                            id = instancesSecObjTypeMap.get(id);

                            if (id != null) {
                                // Plain permissions become ordinary rights and those including the
                                // owner group become owner rights, both cached under the class id.
                                Set<Entry<String, Boolean>> rights = pm.getPermissions().entrySet();
                                for (Entry<String, Boolean> rightEntry : rights) {
                                    Long bluelineRight = pMap.get(rightEntry.getKey());
                                    if (bluelineRight != null) {
                                        tempCache.add(securityObject.getSecurityObjectClassName(), id, bluelineRight, rightEntry.getValue(), isDelegateRight);
                                    }
                                }
                                rights = pm.getPermissionsInclOwnerGroup().entrySet();
                                for (Entry<String, Boolean> rightEntry : rights) {
                                    Long bluelineRight = pMap.get(rightEntry.getKey());
                                    if (bluelineRight != null) {
                                        tempCache.addOwnerRight(securityObject.getSecurityObjectClassName(), id, bluelineRight, rightEntry.getValue(), isDelegateRight);
                                    }
                                }
                            }
                        }
                    }

                    // the cache is already filled: just return current value from cache
                    Boolean cachedPermission = getCachedPermission(securityObject, right, isOwner, isDelegateRight, tempCache);
                    if (cachedPermission != null) {
                        return Optional.of(cachedPermission);
                    }
                }
            } catch (Exception e) {
                log.error("Could not fetch rights for " + securityObject.getSecurityObjectClassName(), e);
            }
        } else if ("MenuItems".equals(className) || "WebDAVFunctions".equals(className)) {
            // no permission mapping for this class name
            try {
                // Without a permission mapping only these two classes are bulk loaded; the type
                // comes from the object's id and the query is not limited to a repository.
                SecurityObjectType securityObjectType = retrieveSecurityObjectType(sessionImpl.getSednaSession(), securityObject.getSecurityObjectID());
                if (securityObjectType != null) {
                    String crid = null;
                    log.debug("Execute getPermissionValuesForAllObjectsOfType for (" + securityObjectType.getSednaId() + ", " + crid + ") (" + securityObject.getSecurityObjectID() + ", " + securityObject.getSecurityObjectClassName() + ")");
                    AcoPermissionContainer apc = sessionImpl.getSednaSession().getSecurityService().getPermissionValuesForAllObjectsOfType(securityObjectType.getSednaId(), crid);
                    Iterator<AcoPermission> apms = apc.getPermissions().iterator();
                    
                    while (apms.hasNext()) {
                        AcoPermission pm = apms.next();

                        String id = pm.getAccessControlledObjectId();

                        Iterator<Entry<String, Boolean>> rights = pm.getPermissions().entrySet().iterator();
                        while (rights.hasNext()) {
                            Entry<String, Boolean> rightEntry = rights.next();
                            // Only entries with the empty permission key are stored, under the
                            // requested right number; all other keys are ignored because no
                            // mapping exists to translate them.
                            if ("".equals(rightEntry.getKey())) {
                                // the empty permission key stands for the requested right
                                tempCache.add(securityObject.getSecurityObjectClassName(), id, right, rightEntry.getValue(), isDelegateRight);
                            }
                        }
                    }
                    
                    // For an owner check the owner value is tried first; if none was stored, the
                    // plain value below answers.
                    if (isOwner) {
                        Boolean cachedPermission = tempCache.hasOwnerRight(securityObject, right, isDelegateRight);
                        if (cachedPermission != null) {
                            return Optional.of(cachedPermission);
                        }
                    }

                    Boolean cachedPermission = tempCache.hasRight(securityObject, right, isDelegateRight);
                    if (cachedPermission != null) {
                        return Optional.of(cachedPermission);
                    }
                }
            } catch (Exception e) {
                log.error("Could not fetch rights for " + securityObject.getSecurityObjectClassName(), e);
            }
        }
        return Optional.empty();
    }

    /**
     * Preloads rights into the session cache for a batch of objects that must share the first
     * object's class name. Only wfWorkbaskets is supported: other class names throw
     * PermissionMappingException, an empty list or a null class name returns at once, and a class
     * already marked initialized is skipped. Failures inside the load are logged, not thrown, and
     * this method never marks the class initialized.
     */
    public void prepareRights(ISession session, List<ISecurityObject> securityObjects) {
        if (securityObjects.isEmpty()) {
            return;
        }

        // The first object's class name decides the path; the rest are compared with it while
        // collecting ids.
        String className = securityObjects.get(0).getSecurityObjectClassName();
        if (className == null) {
            return;
        }

        @SuppressWarnings("deprecation")
        Session sessionImpl = (Session)session;
        
        // The mappings load before the class name test, so even a rejected class name triggers the
        // one-time loadMappings.
        if (!initialized) {
            try {
                loadMappings(sessionImpl);
            } catch (BlueLineException e) {
                throw new BluelineAdapterException(e.getRouteCause());
            }
        }

        // special cases for MenuItems-d and wfWorkbaskets-d because the ID is translated
        if ("MenuItems".equals(className) || "wfWorkbaskets".equals(className) || "WebDAVFunctions".equals(className)) {
            try {
                loadIdMappings(sessionImpl);
            } catch (BlueLineException e) {
                log.error("Loading Id mappings has failed for session \"" + sessionImpl.getId() + "\"", e);
                throw new BluelineAdapterException(e.getRouteCause());
            }
        }

        PermissionCache cache = sessionImpl.getPermissionCache();

        // Preloaded rights are always stored as non-delegate rights.
        boolean isDelegateRight = false;
        if ("wfWorkbaskets".equals(className)) {
            if (!cache.isInitialized(className)) {
                PermissionMapping mapping = permissionMapper.getPermissionMapping(className);
                if (mapping != null) {
                    Map<Long,String> map = mapping.getPermissionMap();
                    // Same inversion as in executeBulkCall, but without adding the -2 special
                    // case, so that permission is not cached here unless the mapping contains it.
                    Map<String,Long> pMap = new HashMap<String, Long>();
                    Iterator<Entry<Long, String>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Entry<Long, String> e = it.next();
                        if (e.getKey() != null && e.getValue() != null) {
                            pMap.put(e.getValue(), e.getKey());
                        }
                    }

                    Map<String,String> securityObjectIDs = new HashMap<String, String>();

                    try {
                        String crid = null;
                        // Only the first object's repository id is used for the whole batch.
                        if (securityObjects.get(0) instanceof ContentRepositoryMember) {
                            crid = ((ContentRepositoryMember)securityObjects.get(0)).getContentRepositoryID();
                        } else {
                            crid = null;
                        }
                        
                        // When the first object has no repository id, a fixed default id is used
                        // for the request.
                        if ("wfProcessDefinitions".equals(className) && crid == null) {
                            // use default namespace CRID for process definitions
                            crid = "00000013-0004-9000-0000-000000000001";
                        } else if ("wfWorkbaskets".equals(className) && crid == null) {
                            // use default namespace CRID for workbaskets
                            crid = "00000029-0004-9000-0000-000000000002";
                        }
                        
                        // special cases for wfWorkbaskets-d because the ID is translated
                        Map<String, String> menuItemMap = securityObjectIdMapper.getAccessControlMap(securityObjects.get(0));
                        // Will map access-controlled ids back to local ids so results can be
                        // cached under both.
                        Map<String, String> menuItems = new HashMap<String, String>();

                        Set<String> securityObjectLocalIDs = new HashSet<String>();
                        // A mismatched class name throws PermissionMappingException before any
                        // server call; the outer catch logs it, so nothing from the batch is
                        // cached.
                        for (ISecurityObject so : securityObjects) {
                            if (!className.equals(so.getSecurityObjectClassName())) {
                                throw new PermissionMappingException(className);
                            }
                            // first collect the IDs for the server call
                            securityObjectLocalIDs.add(so.getSecurityObjectID());
                        }

                        // With an id map, only batch objects whose local id is mapped are
                        // requested, by their access-controlled id, each paired with crid.
                        // Example: local ids {a, b} and map {a to X, c to Y} request only X.
                        // Without a map, every local id is requested as it is.
                        if (menuItemMap != null) {
                            for (Entry<String, String> entry : menuItemMap.entrySet()) {
                                menuItems.put(entry.getValue(), entry.getKey());
                                if (securityObjectLocalIDs.contains(entry.getKey())) {
                                    securityObjectIDs.put(entry.getValue(), crid);
                                }
                            }
                        } else {
                            final String requestCRID = crid;
                            // toMap meets no duplicate keys because the ids come from a Set.
                            securityObjectIDs.putAll(securityObjectLocalIDs.stream().collect(Collectors.toMap(id -> id, id -> requestCRID)));
                        }

                        try {
                            // get the rights for all collected IDs in one call
                            Set<AcoPermission> pms = sessionImpl.getSednaSession().getSecurityService().getPermissionValues(securityObjectIDs);
                            Iterator<AcoPermission> apms = pms.iterator();
                            while (apms.hasNext()) {
                                AcoPermission pm = apms.next();

                                String id = pm.getAccessControlledObjectId();

                                String mappedId = null;
                                // menuItems is never null here; without an id map it stays empty
                                // and mappedId stays null.
                                if (menuItems != null) {
                                    // special cases for MenuItems-d and wfWorkbaskets-d because the ID is translated
                                    mappedId = menuItems.get(id);
                                }

                                if (id != null) {
                                    Iterator<Entry<String, Boolean>> rights = pm.getPermissions().entrySet().iterator();
                                    while (rights.hasNext()) {
                                        Entry<String, Boolean> rightEntry = rights.next();
                                        Long bluelineRight = pMap.get(rightEntry.getKey());
                                        if (bluelineRight != null) {
                                            cache.add(className, id, bluelineRight, rightEntry.getValue(), isDelegateRight);
                                        }
                                    }
                                }

                                if (mappedId != null) {
                                    // special cases for MenuItems-d and wfWorkbaskets-d because the ID is translated
                                    Iterator<Entry<String, Boolean>> rights = pm.getPermissions().entrySet().iterator();
                                    while (rights.hasNext()) {
                                        Entry<String, Boolean> rightEntry = rights.next();
                                        Long bluelineRight = pMap.get(rightEntry.getKey());
                                        if (bluelineRight != null) {
                                            cache.add(className, mappedId, bluelineRight, rightEntry.getValue(), isDelegateRight);
                                        }
                                    }
                                }
                            }
                        } catch (RuntimeException e) {
                            // When the server rejects the bulk operation (message naming both
                            // texts), each requested id is fetched in its own call; any other
                            // RuntimeException is rethrown and then logged by the outer catch.
                            if ((e.getMessage() != null) && (e.getMessage().contains("Invalid operation") && e.getMessage().contains("getPermissionValuesBulk"))) {
                                // bulk call not supported: use single calls instead
                                for (String secid : securityObjectIDs.keySet()) {
                                    Map<String,Boolean> pms = sessionImpl.getSednaSession().getSecurityService().getPermissionValues(secid, crid);
                                    for (Entry<String,Boolean> entry : pms.entrySet()) {
                                        // In this per-id path rights are stored only under the
                                        // mapped local id; when no id map existed, menuItems is
                                        // empty and nothing is stored.
                                        String id = menuItems.get(secid);
                                        if (id != null) {
                                            Long bluelineRight = pMap.get(entry.getKey());
                                            if (bluelineRight != null) {
                                                cache.add(className, id, bluelineRight, entry.getValue(), isDelegateRight);
                                            }
                                        }
                                    }
                                }
                            } else {
                                throw e;
                            }
                        }
                    } catch (Exception e) {
                        // Logged with an empty message; the cache keeps whatever was added before
                        // the failure.
                        log.error("", e);
                    }
                }
            }
        } else {
            // Every class name other than wfWorkbaskets is rejected here.
            throw new PermissionMappingException(className);
        }
    }
    
    @Override
    public boolean hasRight(ISession session, ISecurityObject securityObject, long right) {
        // Plain check: not as owner and not a delegate right.
        return hasRight(session, securityObject, right, false, false);
    }
    
    /**
     * Checks whether this <code>ISession</code> has a specific delegate right for a
     * specific <code>ISecurityObject</code>.
     * 
     * @param session
     *            The current session.
     * @param securityObject
     *            The SecurityObject to check the right for
     * @param right
     *            The right to check
     * @return True, if the right is granted
     */
    public boolean hasDelegateRight(ISession session, ISecurityObject securityObject, long right) {
        // Same as the plain check, but with values cached and looked up as delegate rights.
        return hasRight(session, securityObject, right, false, true);
    }
    
    @Override
    public boolean hasRight(ISession session, ISecurityObject securityObject, long right, boolean isOwner) {
        // Owner check without delegation.
        return hasRight(session, securityObject, right, isOwner, false);
    }
    
    /**
     * Order of steps: argument checks, private dashboards, old process ids, session cache, mapping
     * load, id mapping load, bulk load, id translation, then a single-object check whose result is
     * cached. Returns false without a session cache, for an unknown right and for some unmapped
     * translated ids; throws for a missing class mapping, a 4-character id and unexpected service
     * errors.
     */
    @Override
    public boolean hasRight(ISession session, ISecurityObject securityObject, long right, boolean isOwner, boolean isDelegateRight) {
        if (session == null) {
            throw new IllegalArgumentException("session must not be null");
        }
        if (securityObject == null) {
            throw new IllegalArgumentException("securityObject must not be null");
        }

        // Private dashboards are granted without touching the cache or the server.
        if ((securityObject instanceof IDashboardDefinition) && ((IDashboardDefinition)securityObject).isPrivate()) {
            // Private dashboards should always be shown
            return true;
        }
        
        String permissionCheckInfo = "Check right " + right + " / " + securityObject.getSecurityObjectClassName() + " / " + securityObject.getSecurityObjectID() + " / Owner=" + isOwner + ",Delegate=" + isDelegateRight;

        @SuppressWarnings("deprecation")
        Session sessionImpl = (Session)session;

        // special case rights to old processdefinitions based on object ID
        if ("wfProcessDefinitions".equals(securityObject.getSecurityObjectClassName()) && securityObject.getSecurityObjectID() !=null && 
                securityObject.getSecurityObjectID().length() < 10) {
            // Process definitions with an id shorter than 10 characters are resolved to their
            // process; if it carries a different security object id, the check is repeated on that
            // process instead. A RuntimeException from the lookup is ignored and the check
            // continues on the original object.
            try {
                IWFProcess ps = sessionImpl.getDocumentServer().getWFProcess(securityObject.getSecurityObjectID(),sessionImpl);                        
                if (ps != null && ps.getSecurityObjectID() != null && 
                        !ps.getSecurityObjectID().equals(securityObject.getSecurityObjectID())) {
                    return hasRight(sessionImpl, ps, right, isOwner, isDelegateRight);
                }
            } catch (RuntimeException e) {
                // process not found 
            }
        }

        PermissionCache cache = sessionImpl.getPermissionCache();

        // Without a session cache nothing can be looked up or stored, so the right is denied.
        if (cache == null) {
            log.debug(permissionCheckInfo + ": returned false, because no session cache is available.");
            return false;
        }

        // Owner value first when isOwner, then the plain value; null means not cached yet.
        Boolean cachedPermission = getCachedPermission(securityObject, right, isOwner, isDelegateRight, cache);

        if (cachedPermission != null) {
            log.trace(permissionCheckInfo + ": returned " + cachedPermission + " from cache.");
            return cachedPermission.booleanValue();
        }
        
        // Mappings load only after a cache miss, so cached answers never touch the mapping code.
        if (!initialized) {
            try {
                loadMappings(sessionImpl);
            } catch (BlueLineException e) {
                log.debug(permissionCheckInfo + " throws exception", e);
                throw new BluelineAdapterException(e.getRouteCause());
            }
        }

        // special cases for MenuItems, wfWorkbaskets, WebDAVFunctions and Applications
        // because the ID is translated for these objects
        if (("MenuItems".equals(securityObject.getSecurityObjectClassName()) || 
              "wfWorkbaskets".equals(securityObject.getSecurityObjectClassName())) || 
              "WebDAVFunctions".equals(securityObject.getSecurityObjectClassName()) ||
              "Applications".equals(securityObject.getSecurityObjectClassName()) ) {
             // loadIdMappings relies on the initializer that loadMappings created above.
             try {
                 loadIdMappings(sessionImpl);
             } catch (BlueLineException e) {
                 log.error(permissionCheckInfo + ": Loading Id mappings has failed for session \"" + sessionImpl.getId() + "\"", e);
                 throw new BluelineAdapterException(e.getRouteCause());
             }
         }
        
        // Objects without an id never use the bulk path.
        if (securityObject.getSecurityObjectID() != null) {
            // A present value means the bulk load answered; the session cache was filled in the
            // same step.
            Optional<Boolean> optionalValue = getPermissionFromBulkService(sessionImpl, securityObject, right, cache, isOwner, isDelegateRight);
            if (optionalValue != null && optionalValue.isPresent()) {
                cachedPermission = optionalValue.get();
            }
            
        }

        if (cachedPermission != null) {
            // the bulk call delivered the permission
            return cachedPermission.booleanValue();
        }
        
        log.trace(permissionCheckInfo);

        // The context collects what the checker needs; the object id and mapping are set below
        // before the checker runs.
        PermissionCheckContext ctx = new PermissionCheckContext(this, sessionImpl, securityObject, right, isDelegateRight);
        
        String securityId;
        // For translated classes the id mapper returns the access-controlled id; getting the local
        // id back unchanged means no mapping exists. MenuItems then always denies; wfWorkbaskets
        // and WebDAVFunctions deny only when that unchanged id is shorter than 10 characters,
        // otherwise it is checked as it is.
        if ("MenuItems".equals(securityObject.getSecurityObjectClassName())) {
            securityId = securityObjectIdMapper.getAccessControlledObjectId(securityObject);
            if (securityId.equals(securityObject.getSecurityObjectID())) {
                log.debug(permissionCheckInfo + ": returned false, because permission for menu " + securityId + " was missing.");
                return false;
            }
        } else if ("wfWorkbaskets".equals(securityObject.getSecurityObjectClassName())) {
            securityId = securityObjectIdMapper.getAccessControlledObjectId(securityObject);
            if (securityId.equals(securityObject.getSecurityObjectID()) && securityId.length() < 10) {
                // no mapped permission for this workbasket: the right is not granted
                log.debug(permissionCheckInfo + ": returned false, because permission for wf workbasket " + securityId + " was missing.");
                return false;
            }
        } else if ("WebDAVFunctions".equals(securityObject.getSecurityObjectClassName())) {
            securityId = securityObjectIdMapper.getAccessControlledObjectId(securityObject);
            if (securityId.equals(securityObject.getSecurityObjectID()) && securityId.length() < 10) {
                // no mapped permission for this webdav function: the right is not granted
                log.debug(permissionCheckInfo + ": returned false, because permission for webdav function " + securityId + " was missing.");
                return false;
            }
        } else if ("Applications".equals(securityObject.getSecurityObjectClassName())) {
            // An unmapped Applications id grants the right, the opposite default to the other
            // translated classes.
            securityId = securityObjectIdMapper.getAccessControlledObjectId(securityObject);
            if (securityId.equals(securityObject.getSecurityObjectID())) {
                // no mapped permission for this application right: the right is granted
                log.debug(permissionCheckInfo + ": returned true, because permission for application right " + securityId + " was missing.");
                return true;
            }
        } else {
            securityId = securityObject.getSecurityObjectID();
        }

        // An id of exactly 4 characters is refused with IllegalArgumentException before any server
        // call.
        if (securityId != null && securityId.length() == 4) {
            log.debug(permissionCheckInfo + ": throws exception, because securityObject has invalid ID " + securityId);
            throw new IllegalArgumentException("securityObject has invalid ID " + securityId);
        }

        ctx.setAccessControlledObjectId(securityId);

        PermissionMapping mapping = this.permissionMapper.getPermissionMapping(securityObject.getSecurityObjectClassName());
        if (mapping == null) {
        	// Only wfSystems without a mapping is quietly denied; any other unmapped class throws
        	// PermissionMappingException.
        	if ("wfSystems".equals(securityObject.getSecurityObjectClassName())) {
        		log.warn(permissionCheckInfo + ": missing permission mapping");
        		return false;
        	}
            log.debug(permissionCheckInfo + ": throws exception, because permission mapping is missing for " + securityObject.getSecurityObjectClassName());
            throw new PermissionMappingException(securityObject.getSecurityObjectClassName());
        }

        String permissionId = mapping.getPermissionId(right);
        // Right -2 falls back to the fixed permission id when the mapping has no entry for it.
        if (permissionId == null && -2 == right) {
            // special case: right -2 maps to this permission
            permissionId = "00000003-0008-9000-0000-000000000001";
        }
        // Unknown rights are denied without caching anything.
        if (permissionId == null) {
            log.warn(permissionCheckInfo + ": returns false, because right unknown");
            return false;
        }
        ctx.setPermissionMapping(mapping);

        // Checker choice: an object's own checker wins, then the create checker for create
        // permissions, else the default checker.
        PermissionChecker permissionChecker = this.permissionCheckerDefault;
        if (securityObject instanceof IExtendedSecurityObject) {
            permissionChecker = ((IExtendedSecurityObject)securityObject).getPermissionChecker();
        } else if (mapping.isCreatePermission(right)) {
            permissionChecker = this.permissionCheckerCreate;
        }
        
        try {
            // These class names, and instance checks below, fetch all permissions of the object at
            // once through callGetPermissionValues, which caches each under the right number from
            // the matching rights mapper.
            if ("DirectoryNodes".equals(securityObject.getSecurityObjectClassName())) {
                return callGetPermissionValues(securityObject, isOwner, isDelegateRight, permissionCheckInfo, sessionImpl, cache, ctx, permissionChecker, sessionImpl.getRightsMapper(), "directory node");
            }
            if ("ClassificationSchemeNodes".equals(securityObject.getSecurityObjectClassName())) {
                return callGetPermissionValues(securityObject, isOwner, isDelegateRight, permissionCheckInfo, sessionImpl, cache, ctx, permissionChecker, sessionImpl.getClassificationSchemeNodeRightsMapper(), "classification scheme node");
            }
            if (ctx.isInstanceRightCheck()) {
                if ("ArchiveDocClasses".equals(securityObject.getSecurityObjectClassName())) {
                    return callGetPermissionValues(securityObject, isOwner, isDelegateRight, permissionCheckInfo, sessionImpl, cache, ctx, permissionChecker, sessionImpl.getDocumentInstanceRightsMapper(), "document");
                }
                if ("ArchiveFolderClasses".equals(securityObject.getSecurityObjectClassName())) {
                    return callGetPermissionValues(securityObject, isOwner, isDelegateRight, permissionCheckInfo, sessionImpl, cache, ctx, permissionChecker, sessionImpl.getFolderInstanceRightMapper(), "record");
                }
                if ("ProcessClasses".equals(securityObject.getSecurityObjectClassName())) {
                    return callGetPermissionValues(securityObject, isOwner, isDelegateRight, permissionCheckInfo, sessionImpl, cache, ctx, permissionChecker, sessionImpl.getProcessInstanceRightMapper(), "process instance");
                }

                // An instance check on any other class name throws.
                throw new SEDNABlueLineException("Unknown instance right check");
            }

            // Rights 4, 8, 16 and 32 on a FilterRuleType are checked as create permissions on the
            // security object type of its filter rules; that result is not cached.
            if ("FilterRuleTypes".equals(securityObject.getSecurityObjectClassName())
                    && (securityObject instanceof IFilterRuleType)
                    && ((16L == right) || (32L == right) || (4L == right) || (8L == right))) {
                IFilterRuleType filterRuleType = (IFilterRuleType) securityObject;
                com.sytavia.sedna.client.model.FilterRuleType sednaFilterRuleType = ((FilterRuleType)filterRuleType).getSednaObject();
    
                boolean rc = ((Session)session).getSednaSession().getSecurityService().
                                hasCreatePermission(sednaFilterRuleType.getSecurityObjectTypeIdForFilterRules(), permissionId);
                log.debug(permissionCheckInfo + ": returns " + rc + " for a filter rule");
                return rc;
            } else {
                // The first element is the plain grant; a second element, when present, is the
                // owner grant.
                boolean[] granted = permissionChecker.hasRight(ctx);
                // Plain results for Applications are not cached, so each such check asks the
                // checker again; an owner result is still cached below.
                if (!"Applications".equals(securityObject.getSecurityObjectClassName())) {
                    cache.add(securityObject, right, granted[0], isDelegateRight);
                }
                if (granted.length > 1) {
                    cache.addOwnerRight(securityObject, right, granted[1], isDelegateRight);
                    
                    // Owners get the owner value when the checker delivers one; otherwise they
                    // fall through to the plain value.
                    if (isOwner) {
                        if (granted[1]) {
                            log.trace(permissionCheckInfo + ": returns " + granted[1] + " (owner)");
                        } else {
                            log.debug(permissionCheckInfo + ": returns " + granted[1] + " (owner)");
                        }
                        return granted[1];
                    }
                }
                
                if (granted[0]) {
                    log.trace(permissionCheckInfo + ": returns " + granted[0] + " (not owner)");
                } else {
                    log.debug(permissionCheckInfo + ": returns " + granted[0] + " (not owner)");
                }
                return granted[0];
            }
        } catch (com.sytavia.sedna.client.exception.ServiceException e) {
            // A service error whose message contains this code denies the right; any other service
            // error is logged and rethrown wrapped.
            if ((e.getMessage() != null) && (e.getMessage().contains("SEDNA0011E"))) {
                log.debug(permissionCheckInfo + ": returns false, because of exception " + e.getMessage());
                return false;
            }

            log.debug(permissionCheckInfo + " throws service exception", e);
            throw new SEDNABlueLineException(e);
        }
    }

    /**
     * Caches every permission returned for the object under its right number and returns the grant
     * for the context's permission id, using the owner value when isOwner and one is present.
     * Permissions the rights mapper maps to a negative index are skipped, except the fixed
     * permission id, stored as right -2. Returns false when the requested permission is absent.
     */
    private boolean callGetPermissionValues(ISecurityObject securityObject, boolean isOwner, boolean isDelegateRight,
            String permissionCheckInfo, Session sessionImpl, PermissionCache cache, PermissionCheckContext ctx,
            PermissionChecker permissionChecker, IRightsMapper<?> rightsMapper, String messageText) throws ServiceException {
        Map<String, boolean[]> map = permissionChecker.getPermissionValues(ctx);

        boolean rc = false;
        Iterator<Entry<String, boolean[]>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, boolean[]> entry = iter.next();
            String permission = entry.getKey();
            long right1 = rightsMapper.getRightIndex(permission);
            if (right1 < 0) {
                if (!"00000003-0008-9000-0000-000000000001".equals(permission)) {
                    continue;
                }
                // special case: this permission maps to right -2
                right1 = -2;
            }

            boolean[] granted = entry.getValue();
            // Every returned permission is cached, not only the requested one, so later checks for
            // other rights on the same object hit the cache.
            cache.add(securityObject, right1, granted[0], isDelegateRight);

            if (granted.length > 1) {
                cache.addOwnerRight(securityObject, right1, granted[1], isDelegateRight);
            }
            // Matching uses the permission id held in the context, not the right number.
            if (entry.getKey().equals(ctx.getPermissionId())) {
                if (isOwner && granted.length > 1) {
                    rc = granted[1];
                } else {
                    rc = granted[0];
                }
            }
        }

        log.debug(permissionCheckInfo + ": returns " + rc + " for a " + messageText);
        return rc;
    }
    
    /**
     * Owner lookups fall back to the plain right when no owner value is cached; null means neither
     * value is cached.
     */
    private Boolean getCachedPermission(ISecurityObject securityObject,
            long right, boolean isOwner, boolean isDelegateRight, PermissionCache cache) {
        
        if (isOwner) {
            Boolean cachedPermission = cache.hasOwnerRight(securityObject, right, isDelegateRight);
            if (cachedPermission != null) {
                return cachedPermission.booleanValue();
            }
        }

        Boolean cachedPermission = cache.hasRight(securityObject, right, isDelegateRight);
        if (cachedPermission != null) {
            return cachedPermission.booleanValue();
        }
        // Always null at this point.
        return cachedPermission;
    }

    /**
     * synchronized and re-testing the flag, so concurrent first calls load the permission mapping
     * only once; the session of the first call is kept in the initializer and later used by
     * loadIdMappings too.
     */
    public synchronized void loadMappings(Session session) {
        if (!initialized) {
            initializer = new SecurityInitializer(session);
            initializer.init(permissionMapper);
            initialized = true;
        }
    }

    /**
     * Shares the instance lock with loadMappings and needs loadMappings to have run first, because
     * it uses the initializer created there.
     */
    private synchronized void loadIdMappings(Session session) {
        if (!idMappingInitialized) {
            initializer.init(securityObjectIdMapper, session);
            idMappingInitialized = true;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Setting false makes the next check build a new initializer and load into the same mapper
     * again; setting true skips loading altogether.
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public SecurityObjectIdMapper getSecurityObjectIdMapper() {
        return this.securityObjectIdMapper;
    }

    public PermissionMapper getPermissionMapper() {
        return this.permissionMapper;
    }

    public ISystem getSystem() {
        return this.system;
    }

    private void checkSecurityObjectClassName(String name) {
        // Forbidden class names are rejected with SEDNABlueLineException before any server call.
        if (BluelineUtils.isSecurityObjectClassNameForbidden(name)) {
            throw new SEDNABlueLineException("Fetching SecurityObjectNames for class name \"" + name + "\" not allowed");
        }
    }

    /**
     * Returns the sorted, de-duplicated display names of all objects registered under every
     * security object type whose short or fully qualified name equals the class name. A null or
     * non-Session session, a blank class name and a forbidden class name are rejected; security
     * service failures are wrapped. Objects without a display name are left out.
     */
    public String[] getSecurityObjectNames(ISession session, String securityObjectClassName) {
        if ((session == null) || !(session instanceof Session)) {
            throw new SEDNABlueLineException("Invalid parameter session: " + session);
        }
        if ((securityObjectClassName == null) || (securityObjectClassName.trim().length() == 0)) {
            throw new SEDNABlueLineException("Invalid parameter securityObjectClassName: " + securityObjectClassName);
        }

        checkSecurityObjectClassName(securityObjectClassName);
        
        // TreeSet sorts the names and removes duplicates across several matching types.
        Set<String> names = new TreeSet<String>();
        try {
            List<SecurityObjectType> sots = ((Session)session).getSednaSession().getSecurityService().findAllSecurityObjectTypes();
            for (SecurityObjectType sot : sots) {
                if (securityObjectClassName.equals(sot.getName()) || securityObjectClassName.equals(getFullyQualifiedNameForSecurityObjectType(sot))) {
                    List<AcoReference> acos = ((Session)session).getSednaSession().getSecurityManagementService().findAllRegisteredObjects(sot.getSednaId());
                    for (AcoReference aco : acos) {
                        if (aco.getDisplayName() != null) {
                            names.add(aco.getDisplayName());
                        }
                    }
                }
            }
            
            // An empty set yields an empty array, never null.
            String[] rc = new String[names.size()];
            if (!names.isEmpty()) {
                int i = 0;
                for (String name : names) {
                    rc[i++] = name;
                }
            }
            
            return rc;
        } catch (SecurityServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    /**
     * Like getSecurityObjectNames, but each entry is the display name and class name joined by a
     * semicolon, and only MenuItems, Applications and WebDAVFunctions are accepted.
     */
    public String[] getSecurityObjectInformations(ISession session, String securityObjectClassName) {
        if ((session == null) || !(session instanceof Session)) {
            throw new SEDNABlueLineException("Invalid parameter session: " + session);
        }
        if ((securityObjectClassName == null) || (securityObjectClassName.trim().length() == 0)) {
            throw new SEDNABlueLineException("Invalid parameter securityObjectClassName: " + securityObjectClassName);
        }

        if (!"MenuItems".equals(securityObjectClassName) 
                && !"Applications".equals(securityObjectClassName)
                && !"WebDAVFunctions".equals(securityObjectClassName)) {
            throw new SEDNABlueLineException("Fetching SecurityInfosInformations for class name \"" + securityObjectClassName + "\" not allowed");
        }
        
        Set<String> names = new TreeSet<String>();
        try {
            List<SecurityObjectType> sots = ((Session)session).getSednaSession().getSecurityService().findAllSecurityObjectTypes();
            for (SecurityObjectType sot : sots) {
                if (securityObjectClassName.equals(sot.getName()) || securityObjectClassName.equals(getFullyQualifiedNameForSecurityObjectType(sot))) {
                    List<AcoReference> acos = ((Session)session).getSednaSession().getSecurityManagementService().findAllRegisteredObjects(sot.getSednaId());
                    for (AcoReference aco : acos) {
                        if (aco.getDisplayName() != null) {
                            // Two objects with the same display name but different class names
                            // give two entries.
                            names.add(aco.getDisplayName()+";"+aco.getClassName());
                        }
                    }
                }
            }
            
            String[] rc = new String[names.size()];
            if (!names.isEmpty()) {
                int i = 0;
                for (String name : names) {
                    rc[i++] = name;
                }
            }
            return rc;
        } catch (SecurityServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    /**
     * Falls back to the short name when the qualified name cannot be built because the session is
     * invalid.
     */
    private String getFullyQualifiedNameForSecurityObjectType(SecurityObjectType sot) {
        try {
            return sot.getFullyQualifiedName();
        } catch (InvalidSessionException e) {
            return sot.getName();
        }
    }

    /**
     * Checks a right on an object given by class name and display name. Blank or null input
     * returns false; security service failures are logged and return false. The answer is cached
     * under a GenericSecurityObject built from the class name and resolved id, and later calls
     * return it from the cache.
     */
    public boolean hasRight(ISession session, String securityObjectClassName, String securityObjectName, long right) {
        String permissionCheckInfo = "Check custom right " + right + " / " + securityObjectClassName + " / " + securityObjectName;

        boolean isDelegateRight = false;
        boolean rc = false;
        if ((session == null) || (securityObjectClassName == null) || (securityObjectName == null) || (securityObjectClassName.trim().length() == 0) || (securityObjectName.trim().length() == 0)) {
            log.debug(permissionCheckInfo + ": returned false, bacause of invalid input");
            return false;
        }

        try {
            boolean securityObjectTypeFound = false;
            List<SecurityObjectType> sots = ((Session)session).getSednaSession().getSecurityService().findAllSecurityObjectTypes();
            // Every type matching by short or qualified name is tried; rc keeps the last computed
            // answer, so with several matching types the last one decides.
            for (SecurityObjectType sot : sots) {
                if (securityObjectClassName.equals(sot.getName()) || securityObjectClassName.equals(getFullyQualifiedNameForSecurityObjectType(sot))) {
                    securityObjectTypeFound = true;
                    boolean securityObjectFound = false;
                    String objectID = ((Session)session).findSecurityObjectID(sot.getSednaId(), securityObjectName);
                    if (objectID != null) {
                        GenericSecurityObject gso = new GenericSecurityObject(securityObjectClassName, objectID);
                        PermissionCache cache = ((Session) session).getPermissionCache();
                        // The cache is consulted only after the display name has been resolved to
                        // an id, because the cache key needs that id.
                        Boolean cachedPermission = cache.hasRight(gso, right, isDelegateRight);
                        if (cachedPermission != null) {
                            log.debug(permissionCheckInfo + ": returned " + cachedPermission + " from cache.");
                            return cachedPermission.booleanValue();
                        }
                        
                        securityObjectFound = true;

                        boolean permissionFound = false;
                        List<String> ids = sot.getPermissionIDs();
                        // permission names end with "_" and the bit value of the right
                        int rightIndex = (int)Math.pow(2, right-1);
                        for (String pid : ids) {
                            Permission perm = ((Session)session).getSednaSession().getSecurityService().findPermission(pid);
                            if (perm.getName().endsWith("_" + rightIndex)) {
                                permissionFound = true;
                                // Every permission whose name ends with the suffix is checked;
                                // each answer overwrites rc and the cached value, so the last
                                // match decides.
                                rc = ((Session)session).getSednaSession().getSecurityService().hasPermission(objectID, pid, null);
                                cache.add(gso, right, rc, isDelegateRight);
                            }
                        }
                        if (!permissionFound) {
                            log.info(permissionCheckInfo + ": Permisssion " + right + " not found.");
                        }
                    }

                    if (!securityObjectFound) {
                        log.info(permissionCheckInfo + ": SecurityObject " + securityObjectName + " not found.");
                        // no SecurityObject with the name - user will not have the right
                    }
                }
            }

            if (!securityObjectTypeFound) {
                log.info(permissionCheckInfo + ": SecurityObjectType " + securityObjectClassName + " not found.");
                // no SecurityObjectType with the name - user will not have the right
            }
        } catch (SecurityServiceException e) {
            // Any security service error denies the right; nothing is cached in that case.
            log.error(permissionCheckInfo + ": has Right failed due to", e);
            // never grant right if security service call failed
            rc = false;
        }
        log.debug(permissionCheckInfo + ": returned " + rc);
        return rc;
    }
    
    /**
     * Marks a right as denied in the session cache; an old short process definition id also marks
     * its resolved process. synchronized on this manager, like removeRightDenial.
     */
    @Override
    public synchronized void denyRight(ISession session, ISecurityObject securityObject, long right) {
        if (session == null) {
            throw new SEDNABlueLineException("Invalid parameter session");
        }
        if (securityObject == null) {
            throw new SEDNABlueLineException("Invalid parameter securityObject");
        }

        @SuppressWarnings("deprecation")
        Session sessionImpl = (Session)session;

        // special case rights to old processdefinitions based on object ID
        if ("wfProcessDefinitions".equals(securityObject.getSecurityObjectClassName()) && securityObject.getSecurityObjectID() !=null && securityObject.getSecurityObjectID().length() < 10) {
            try {
                IWFProcess ps = sessionImpl.getDocumentServer().getWFProcess(securityObject.getSecurityObjectID(),sessionImpl);
                
                if (ps != null && ps.getSecurityObjectID() != null && !ps.getSecurityObjectID().equals(securityObject.getSecurityObjectID())) {
                    // The resolved process is marked first; the original object is still marked
                    // below as well.
                    denyRight(sessionImpl, ps, right);
                }
            } catch (RuntimeException e) {
                // process not found 
            }
        }

        PermissionCache cache = sessionImpl.getPermissionCache();
        // Assumes the session has a cache; unlike hasRight there is no null check here.
        cache.denyRight(securityObject, right);
    }
    
    /**
     * Reverses denyRight for the object and, for an old short process definition id, for its
     * resolved process too.
     */
    @Override
    public synchronized void removeRightDenial(ISession session, ISecurityObject securityObject, long right) {
        if (session == null) {
            throw new SEDNABlueLineException("Invalid parameter session");
        }
        if (securityObject == null) {
            throw new SEDNABlueLineException("Invalid parameter securityObject");
        }

        @SuppressWarnings("deprecation")
        Session sessionImpl = (Session)session;

        // special case rights to old processdefinitions based on object ID
        if ("wfProcessDefinitions".equals(securityObject.getSecurityObjectClassName()) && securityObject.getSecurityObjectID() !=null && securityObject.getSecurityObjectID().length() < 10) {
            try {
                IWFProcess ps = sessionImpl.getDocumentServer().getWFProcess(securityObject.getSecurityObjectID(),sessionImpl);
                
                if (ps != null && ps.getSecurityObjectID() != null && !ps.getSecurityObjectID().equals(securityObject.getSecurityObjectID())) {
                    removeRightDenial(sessionImpl, ps, right);
                }
            } catch (RuntimeException e) {
                // process not found 
            }
        }

        PermissionCache cache = sessionImpl.getPermissionCache();
        cache.removeRightDenial(securityObject, right);
    }
    
    /**
     * Reports a right as denied only when the session cache holds a false plain, non-delegate
     * value for it; without a cache or a cached value it returns false. The session must be a
     * Session, and an old short process definition id is resolved to its process first.
     */
    public boolean isRightDenied(ISession session, ISecurityObject securityObject, long right) {
        @SuppressWarnings("deprecation")
        Session sessionImpl = (Session)session;
        
        // special case rights to old processdefinitions based on object ID
        if ("wfProcessDefinitions".equals(securityObject.getSecurityObjectClassName()) && securityObject.getSecurityObjectID() !=null && securityObject.getSecurityObjectID().length() < 10) {
            try {
                IWFProcess ps = sessionImpl.getDocumentServer().getWFProcess(securityObject.getSecurityObjectID(),sessionImpl);
                if (ps != null && ps.getSecurityObjectID() != null && !ps.getSecurityObjectID().equals(securityObject.getSecurityObjectID())) {
                    return isRightDenied(sessionImpl, ps, right);
                }
            } catch (RuntimeException e) {
                // process not found 
            }
        }

        PermissionCache cache = sessionImpl.getPermissionCache();
        if (cache != null) {
            Boolean cachedPermission = cache.hasRight(securityObject, right, false);
            if ((cachedPermission != null) && !cachedPermission.booleanValue()) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Finds the ACO reference for an id, turning a known database id into that database's internal
     * id and passing an unknown one on as it is. Returns null when the service finds no reference;
     * service failures are wrapped.
     */
    public ISecurityObjectInformation getSecurityObjectInformation(ISession session, String databaseID, String id) {
        String crid = databaseID;
        if (databaseID != null) {
            IDatabase db = session.getDatabase(databaseID);
            if (db != null) {
                // use internal database id
                crid = db.getInternalID();
            }
        }
        
        AcoReference acoReference;
        try {
            acoReference = ((Session)session).getSednaSession().getSecurityService().findAcoReference(id, crid);
        } catch (SecurityServiceException e) {
            throw new SEDNABlueLineException(e);
        }
        
        if (acoReference == null) {
            return null;
        }
        
        return new SecurityObjectInformation(acoReference);
    }
}
