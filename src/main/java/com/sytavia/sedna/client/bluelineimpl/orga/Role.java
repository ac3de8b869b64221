/*
 * Wraps a SEDNA client-model role as a BlueLine IRole, exposing its ids, name, description, group
 * and unit memberships, distribution-list resolution and rights. Instances built from an existing
 * model role are non-modifiable; getModifiableCopy reloads the role from the orga service with
 * cache mode off and returns a modifiable wrapper. On such a copy, setGroupIDs and setUnit only
 * stage values in fields. commit then compares them with the stored memberships, saves the role
 * and its security entries, applies the membership changes, clears the staged state and refreshes
 * the orga caches. hasRight combines denials from the permission cache and the parent hierarchy
 * with system-level, instance-level and parent-granted rights.
 */
package com.sytavia.sedna.client.bluelineimpl.orga;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.OrgaElementType;
import com.sytavia.blueline.bpm.OrgaElementResolution;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.IExtSecurityEntry;
import com.sytavia.blueline.security.ISecurityManager;
import com.sytavia.blueline.security.OrgaElementRight;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.security.OrgaElementRightMapper;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.OrganizationalElementResolution;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import de.sytavia.doxis4.attribute.internal.adapter.loadable.NameableAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents a SEDNA role.
 *
 * @see com.sytavia.blueline.IRole
 */
public class Role extends AccessIdentifierSource implements IRole, ISednaObjectWrapper, NameableAdapter {
    /**
     * Shared empty array used by setNewUnit when the staged unit is null, so the new unit list is
     * empty and every current unit assignment becomes a candidate for removal.
     */
    private static final String[] EMPTY_STRING_ARRAY = new String[0];
    private static final Log log = LogFactory.getLog(Role.class);
    /**
     * Prefix passed to CsbBluelineUtils.getExternalId to turn an internal SEDNA id into the
     * external id that getID returns.
     */
    public static final String MIGRATED_ID_PREFIX = "20000003";
    /**
     * Group IDs captured on the first setGroupIDs call after a commit; commit compares them with
     * newGroupIDs to find groups to add and remove.
     */
    private String[] oldGroupIDs;
    /**
     * Staged group IDs. While non-null, getGroupIDs returns this array instead of reading the
     * stored memberships.
     */
    private String[] newGroupIDs;
    private IUnit newUnit;
    /**
     * Needed because newUnit may legitimately be null, meaning "no unit". This flag separates a
     * staged null from nothing having been staged.
     */
    private boolean newUnitSet;
    /**
     * Created lazily by getSecurityEntries. commit, setAdditionalRights and isInstanceRightsSet
     * only act on security entries once this exists.
     */
    private OrgaElementSecurityEntries orgaSecurityEntries;

    /**
     * Wraps an existing model role as non-modifiable; setters that call checkReadOnly are meant
     * for copies from getModifiableCopy.
     */
    Role(Session session, com.sytavia.sedna.client.model.Role role) {
        this(session, role, false);
    }

    private Role(Session session, com.sytavia.sedna.client.model.Role role, boolean modifiable) {
        super(session, role, modifiable);
    }

    /**
     * Builds a wrapper around a newly created model role with the given name and an empty list
     * argument; a NoPermissionException from the factory is rethrown as SEDNABlueLineException.
     */
    public Role(Session session, String roleName) {
        super(session);

        com.sytavia.sedna.client.model.Role role;

        try {
            role = session.getSednaSession().getOrgaFactory().createRole("00000004-0003-9000-0000-000000000007", roleName, new ArrayList<>());
        }
        catch (NoPermissionException e) {
            throw new SEDNABlueLineException(e);
        }

        setOrgaElement(role);
    }

    /**
     * Static form of the id conversion used by getID, for callers holding only an internal id.
     */
    public static String getExternalId(String id) {
        return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, id);
    }

    public String getType() {
        return "Role";
    }

    public String getId() {
        return getID();
    }

    @Override
    public String getID() {
        // Same prefixed conversion as getExternalId, applied to this role's internal SEDNA id.
        return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, orgaElement.getSednaId());
    }

    @Override
    public String getInternalId() {
        return orgaElement.getSednaId();
    }

    @Override
    public String getName() {
        return orgaElement.getName();
    }

    public ISystem getSystem() {
        return session.getSystem();
    }

    @Override
    public IUnit getUnit() {
        // A staged unit wins even when it is null, so after setUnit(null) and before commit this
        // returns null although the stored parent may still be a unit.
        if (newUnitSet) {
            return newUnit;
        }

        // Without a newly set unit, the unit is taken from the parent hierarchy
        for (AccessIdentifierSource parent : getAccessIdentifierParents()) {
            // Only the first Unit among the access-identifier parents is returned; a role with no
            // unit parent yields null.
            if (parent instanceof Unit) {
                return (Unit) parent;
            }
        }

        return null;
    }

    public String getGUID() {
        return orgaElement.getSednaId();
    }

    @Override
    public com.sytavia.sedna.client.model.Role getSednaObject() {
        return (com.sytavia.sedna.client.model.Role) orgaElement;
    }

    @Override
    public Class<? extends SednaObject> getSednaType() {
        return com.sytavia.sedna.client.model.Role.class;
    }

    @Override
    public String getDescription() {
        return getSednaObject().getDescription();
    }

    @Override
    public String toString() {
        return getName() + " (" + getId() + ")(" + getInternalId() + ')';
    }

    public static String getExternalRoleId(String id) {
        return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, id);
    }

    /**
     * The orga cache fills the list with this role's user members. toArray is skipped for an empty
     * list, which yields a zero-length array rather than null.
     */
    public synchronized IUser[] getUserMembers() {
        List<IUser> userMembers = new ArrayList<>(0);
        session.getOrgaCache().getUserMembersOfRole(this, userMembers);

        IUser[] rc = new IUser[userMembers.size()];

        if (rc.length > 0) {
            userMembers.toArray(rc);
        }

        return rc;
    }

    @Override
    public Role getModifiableCopy(ISession session) {
        // Requires the concrete Session class, because the returned wrapper is bound to that
        // session.
        if (!(session instanceof Session)) {
            throw new SEDNABlueLineException("Invalid parameter session: " + session);
        }

        com.sytavia.sedna.client.model.Role role = null;

        try {
            final String id = getInternalId();
            final SEDNASession sednaSession = getSednaSession();

            // Cache mode is switched off for this lookup, so the copy starts from the stored role
            // rather than a cached instance.
            role = ((SEDNASessionBean) sednaSession).executeWithCacheModeOff(() ->
                    sednaSession.getOrgaService().findRole(id));

            if (role == null) {
                throw new SEDNABlueLineException("The role was already deleted");
            }
        }
        catch (Exception e) {
            // Every failure, including the deleted-role case thrown just above, leaves this method
            // as a SEDNABlueLineException.
            throw new SEDNABlueLineException(e);
        }

        return new Role((Session) session, role, true);
    }

    public void commit() {
        checkReadOnly();

        log.debug("Start Role.commit for ID: " + getInternalId());

        boolean transactionStarted = false;
        boolean groupsChanged = false;

        try {
            List<String> groupsToAdd = new ArrayList<>(0);
            List<String> groupsToDelete = new ArrayList<>(0);
            // Lists receive the group IDs to add and remove, worked out by
            // checkAssignmentModifications from the staged old and new arrays; both arrays are
            // null when setGroupIDs was not called.
            checkAssignmentModifications(oldGroupIDs, newGroupIDs, groupsToAdd, groupsToDelete);

            List<String> unitsToDelete = new ArrayList<>(0);
            List<String> unitsToAdd = new ArrayList<>(0);
            if (newUnitSet) {
                setNewUnit(unitsToAdd, unitsToDelete);
            }

            boolean anyGroupIsNotEmpty = !groupsToAdd.isEmpty() || !groupsToDelete.isEmpty();
            boolean anyUnitIsNotEmpty = !unitsToAdd.isEmpty() || !unitsToDelete.isEmpty();

            // A transaction is begun only when memberships change and none is already running.
            // transactionStarted records that this method owns it, so only a transaction begun
            // here is committed or rolled back here.
            if (anyGroupIsNotEmpty || anyUnitIsNotEmpty) {
                if (!session.getDocumentServer().isTransactionStarted(session))
                {
                    log.debug("Role.commit: Begin transaction");
                    session.getDocumentServer().beginTransaction(session);
                    transactionStarted = true;
                }
            }

            // Attributes and the additional-rights flag are set before save so they are stored
            // with the role; the security entries are then bound to the saved object and saved
            // only when dirty.
            synchronizeAttributes();
            setAdditionalRights();
            getSednaObject().save();

            if (orgaSecurityEntries != null)
                orgaSecurityEntries.updateSecuredObject(getSednaObject());

            if (orgaSecurityEntries != null && orgaSecurityEntries.isDirty()) {
                orgaSecurityEntries.save();
            }

            log.debug("Role \"" + getInternalId() + "\" saved");

            // Membership changes run after the role itself is saved, inside the transaction begun
            // above when there was one.
            handleAssociatedOrgaElements(groupsToAdd, groupsToDelete, unitsToAdd, unitsToDelete);

            if (transactionStarted) {
                session.getDocumentServer().commitTransaction(session);
                // Cleared so the finally block does not roll back a transaction that was
                // committed.
                transactionStarted = false;
            }

            groupsChanged = !groupsToAdd.isEmpty() || !groupsToDelete.isEmpty() ||
                    !unitsToAdd.isEmpty() || !unitsToDelete.isEmpty();
            // Staged fields are cleared only on success. After a failure they remain, so a
            // repeated commit computes the same changes.
            resetModifiable();
            resetFieldsAfterCommit();
        }
        catch (ObjectStorageFailedException | OrgaServiceException | InvalidSessionException e) {
            log.error("Exception in Role.commit", e);
            throw new SEDNABlueLineException(e);
        }
        finally {
            try {
                // Reached with transactionStarted still true only when an exception left the try
                // block after beginTransaction. A failing rollback is logged and swallowed, so the
                // original exception keeps propagating.
                if (transactionStarted) {
                    log.debug("Role.commit: rollbackTransaction");
                    session.getDocumentServer().rollbackTransaction(session);
                }
            }
            catch (BlueLineException e) {
                log.error("rollbackTransaction failed", e);
            }

            log.debug("Role.commit finished");
        }

        // Runs only when commit got through without throwing. The role cache is always refreshed;
        // group and dynamic-group caches only when group or unit memberships changed.
        List<SubCacheContainerId> subCacheContainerIDs = new ArrayList<>();
        subCacheContainerIDs.add(SubCacheContainerId.ORGA_ROLES);
        if (groupsChanged) {
            subCacheContainerIDs.add(SubCacheContainerId.ORGA_GROUPS);
            subCacheContainerIDs.add(SubCacheContainerId.ORGA_DYNAMICGROUPS);
        }
        ((SEDNASessionBean) session.getSednaSession()).updateCache(
                subCacheContainerIDs.toArray(new SubCacheContainerId[subCacheContainerIDs.size()]));
    }

    private void setNewUnit(List<String> unitsToAdd, List<String> unitsToDelete) {
        // Collects the unit assignments to add and remove for the newly set unit
        String[] newUnitIDs;
        // A staged unit becomes a one-element array of its external id; a staged null becomes an
        // empty array.
        if (newUnit != null) {
            newUnitIDs = new String[1];
            newUnitIDs[0] = newUnit.getID();
        }
        else {
            newUnitIDs = EMPTY_STRING_ARRAY;
        }

        // Current unit IDs are compared with the staged ones, filling the unit lists that commit
        // applies later.
        checkAssignmentModifications(getUnitIDs(), newUnitIDs, unitsToAdd, unitsToDelete);
    }

    @Override
    public List<IOrgaElement> getParentElements() {
        // Parents come from two sources: group ids are resolved through the orga cache, unit ids
        // through the document server.
        final String[] elementsParentGroupIds = getGroupIDs();
        final String[] elementsParentUnitIds = getUnitIDs();
        final List<IOrgaElement> orgaElements = new ArrayList<>(elementsParentGroupIds.length + elementsParentGroupIds.length);

        Arrays.stream(elementsParentGroupIds).forEach(e -> orgaElements.add(session.getOrgaCache().getOrgaElement(e)));
        for (String currID : elementsParentUnitIds) {
            IUnit el = session.getDocumentServer().getUnit(session, currID);
            orgaElements.add(el);
        }
        return orgaElements;
    }

    @Override
    public boolean hasInstanceRights() {
        return getSednaObject().hasAdditionalRights();
    }

    public String getOrgaTransmitterID() {
        String orgaTransmitterID = null;
        // Returns the first value of the OTRANS_EXTID attribute as a string, or null when the
        // attribute is missing or has no values.
        Attribute attribute =
                getSednaObject().getAttributeByKeyShortName("OTRANS_EXTID");
        if (attribute != null && !attribute.getValues().isEmpty()) {
            orgaTransmitterID = String.valueOf(attribute.getValues().get(0));
        }

        return orgaTransmitterID;
    }

    private void resetFieldsAfterCommit() {
        newGroupIDs = null;
        oldGroupIDs = null;
        newUnit = null;
        newUnitSet = false;

    }

    private void handleAssociatedOrgaElements(List<String> groupsToAdd, List<String> groupsToDelete,
                                              List<String> unitsToAdd, List<String> unitsToDelete)
            throws OrgaServiceException {
        // Groups are added before removals are processed, while for units the removals run before
        // the additions.
        addOrDeleteGroupOrUnit(groupsToAdd, true, OrgaElementType.GROUP);
        addOrDeleteGroupOrUnit(groupsToDelete, false, OrgaElementType.GROUP);

        addOrDeleteGroupOrUnit(unitsToDelete, false, OrgaElementType.UNIT);
        addOrDeleteGroupOrUnit(unitsToAdd, true, OrgaElementType.UNIT);
    }

    private void addOrDeleteGroupOrUnit(List<String> orgaElementIds, boolean add, OrgaElementType elementType) throws
            OrgaServiceException {
        // Only GROUP and UNIT are accepted; any other type fails before any membership is touched.
        if (!(elementType.equals(OrgaElementType.GROUP) || elementType.equals(OrgaElementType.UNIT))) {
            throw new SEDNABlueLineException("Type '" + elementType + "' is not allowed for adding to role. Allowed" +
                    " values are " +
                    "either 'group' or 'unit'.");
        }
        // One-element list holding this role, passed as the members to add to or remove from each
        // target element.
        List<OrganizationalElement> roles = new ArrayList<>(1);
        roles.add(getSednaObject());

        for (String id : orgaElementIds) {
            IOrgaElement element = elementType.equals(OrgaElementType.GROUP) ?
                    session.getDocumentServer().getGroup(session, id) :
                    session.getDocumentServer().getUnit(session, id);

            // IDs that the document server does not resolve to an element are skipped without
            // error.
            if (element != null && add) {
                if (log.isDebugEnabled()) {
                    log.debug("Add role with ID \"" + this.getInternalId() + "\" to " + elementType.name() + " with " +
                            "ID \"" + element.getInternalId() + "\"");
                }
                addOrgaElementsToGroup(element.getInternalId(), roles);
            } else if (element != null) {
                if (log.isDebugEnabled()) {
                    log.debug("Remove role with ID \"" + this.getInternalId() + "\" from " +
                            elementType.name() + " with ID \"" + element.getInternalId() + "\"");
                }

                removeOrgaElementsFromGroup(element.getInternalId(), roles);
            }
        }
    }

    @Override
    public void setDescription(String description) {
        checkReadOnly();


        getSednaObject().setDescription(description);
    }

    @Override
    public void setName(String name) {
        checkReadOnly();

        getSednaObject().setName(name);
    }

    public String[] getGroupIDs() {
        // Staged IDs win and the staged array itself is returned, so callers see unsaved changes.
        if (newGroupIDs != null) {
            return newGroupIDs;
        }

        // Otherwise, the stored memberships are filtered to those ids the document server resolves
        // as a group.
        List<String> groups = getSednaObject().getMemberOfGroups();
        List<String> groupIDs = new ArrayList<>();

        for (String id : groups) {
            IGroup group = session.getDocumentServer().getGroup(session, id);

            if (group != null) {
                groupIDs.add(id);
            }
        }

        String[] rc = new String[groupIDs.size()];

        if (!groupIDs.isEmpty()) {
            groupIDs.toArray(rc);
        }

        return rc;
    }

    @Override
    public void setGroupIDs(String[] ids) {
        checkReadOnly();

        // A null array is treated as an empty one, which stages removal from every group.
        if (ids == null) {
            ids = new String[0];
        }

        String[] newIDs = new String[ids.length];

        // Each id must be non-null and resolve to a group. Any failure throws before either staged
        // field changes, so earlier staged values stay intact.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == null) {
                throw new SEDNABlueLineException("Array contains invalid group id null at position " + i);
            }

            IGroup group = session.getDocumentServer().getGroup(session, ids[i]);

            if (group == null) {
                throw new SEDNABlueLineException("Array contains invalid group id \"" + ids[i] + "\" at position " + i);
            }

            newIDs[i] = ids[i];
        }

        // Captured only on the first call since the last commit. With stored groups [A],
        // setGroupIDs([B]) then setGroupIDs([C]) keeps old [A] and new [C], so commit compares A
        // against C.
        if (oldGroupIDs == null) {
            oldGroupIDs = getGroupIDs();
        }

        newGroupIDs = newIDs;
    }

    public String[] getUnitIDs() {
        // Reads the same membership list as getGroupIDs, but converts each id with
        // Unit.getExternalUnitId and keeps those the document server resolves as a unit. The
        // staged unit is not consulted here.
        List<String> groups = getSednaObject().getMemberOfGroups();
        List<String> groupIDs = new ArrayList<>();

        for (String id : groups) {
            IUnit unit = session.getDocumentServer().getUnit(session, Unit.getExternalUnitId(id));

            if (unit != null) {
                groupIDs.add(Unit.getExternalUnitId(id));
            }
        }

        String[] rc = new String[groupIDs.size()];

        if (!groupIDs.isEmpty()) {
            groupIDs.toArray(rc);
        }

        return rc;

    }

    public void setUnit(IUnit unit) {
        // A non-null unit must already have an internal id; null is accepted and stages removal of
        // the unit.
        if (unit != null && unit.getInternalId() == null) {
            throw new SEDNABlueLineException("Unit must be stored, before a role can be added");
        }

        newUnit = unit;
        newUnitSet = true;
    }


    @Override
    public OrgaElementType getOrgaElementType() {
        return OrgaElementType.ROLE;
    }

    public OrgaElementResolution getDistributionListResolution() {
        OrgaElementResolution resolution = SednaUtil.convertEnum(OrgaElementResolution.class, getSednaObject().getDistributionListResolution());
        // For servers below version 3.3.0, a missing resolution is reported as ITSELF.
        if(resolution == null && session.compareServerVersionTo(3, 3, 0) < 0) {
            resolution = OrgaElementResolution.ITSELF;
        }
        return resolution;
    }

    public void setDistributionListResolution(OrgaElementResolution resolution) {
        checkReadOnly();

        // Servers below 3.3.0 accept only null or ITSELF, and nothing is written to the model in
        // that case; newer servers get the value converted and set on the model role.
        if (session.compareServerVersionTo(3, 3, 0) < 0) {
            if (resolution != null && !OrgaElementResolution.ITSELF.equals(resolution)) {
                throw new SEDNABlueLineException("The value " + resolution + " for DistributionListResolution is supported in Doxis4 CSB " +
                        "03.03 and higher only.", 3, 10002, 0);
            }
        } else {
            getSednaObject().setDistributionListResolution(SednaUtil.convertEnum(OrganizationalElementResolution.class, resolution));
        }
    }

    @Override
    public boolean hasRight(OrgaElementRight right) {
        SednaUtil.checkParameterNotNull(right, "right");

        ISecurityManager securityManager = session.getDocumentServer().getSecurityManager();
        boolean hasRight = false;

        // The parent check returns a map read under the keys "isDenied" and "hasRight".
        final Map<String, Boolean> parentCheck = checkParentHierarchyForRight(right);
        final boolean noDenyAtAnyParent = !parentCheck.get("isDenied");
        // A denial for the current session on this role or on any parent makes the result false,
        // whatever grants exist elsewhere.
        final boolean noDenyInHierarchy = !isRightDeniedForCurrentSession(right) && noDenyAtAnyParent;

        if (noDenyInHierarchy) {
            // Check at system level
            hasRight = securityManager.hasRight(session, session.getSystem(), OrgaElementRightMapper.getSystemRight(right));

            // The object-level check is made only when the role is flagged as having instance
            // rights.
            if (!hasRight && hasInstanceRights()) {
                // Check at object level
                hasRight = securityManager.hasRight(session, this, right.getClientValue());
            }

            // A right granted through the parent hierarchy is the last fallback.
            if (!hasRight && Boolean.TRUE.equals(parentCheck.get("hasRight"))) {
                hasRight = true;
            }
        }

        return hasRight;
    }

    public boolean isUseParentRights() {
        // Always false; setUseParentRights accepts only false, and that call changes nothing.
        return false;
    }

    public void setUseParentRights(boolean useParentRights) {
        if (useParentRights) {
            throw new SEDNABlueLineException("UseParentRights cannot be set to true for organizational elements.");
        }
    }

    public IExtSecurityEntries<OrgaElementRight> getSecurityEntries() {
        if (orgaSecurityEntries == null) {
            // Created once with a false flag and reused, so later commits save the same entry set.
            orgaSecurityEntries = new OrgaElementSecurityEntries(session, orgaElement, false);
        }

        return orgaSecurityEntries;
    }

    @Override
    public void denyRight(OrgaElementRight right) {
        // Requires a stored role, since the denial is recorded in the permission cache for this
        // role.
        if (getSednaObject() == null || getSednaObject().getSednaId() == null) {
            throw new SEDNABlueLineException("Denying rights is not allowed before the role is archived.");
        }

        session.getPermissionCache().denyRight(this, right.getClientValue());
    }

    @Override
    public void removeRightDenial(OrgaElementRight right) {
        if (getSednaObject() == null || getSednaObject().getSednaId() == null) {
            throw new SEDNABlueLineException("Removing denied rights is not allowed before the role is archived.");
        }

        // Removing a denial that is not recorded fails instead of silently doing nothing.
        if (session.getPermissionCache().isNodeRightDenied(getID(), right.getClientValue())) {
            session.getPermissionCache().removeNodeRightDenial(getID(), right.getClientValue());
        } else {
            throw new SEDNABlueLineException("Removing denied rights is not possible for right '" + right + "' because it was not denied yet.");
        }
    }

    @Override
    public boolean hasDelegateRight(OrgaElementRight right) {
        boolean hasDelegateRight = false;

        // Returns false without calling the security service when right or ID is null, or when the
        // mapper has no permission for the right.
        if (right != null && getID() != null) {
            String permissionID = getSession().getOrgaElementRightMapper().getPermission(right);
            if (permissionID != null) {
                try {
                    String orgaElementId = getID();
                    hasDelegateRight = getSession().getSednaSession().getSecurityService().hasDelegatePermission(
                            orgaElementId, permissionID, this.getSednaObject().getContentRepositoryId());
                }
                catch (SecurityServiceException e) {
                    throw new SEDNABlueLineException(e);
                }
            }
        }

        return hasDelegateRight;
    }

    @Override
    public String getSecurityObjectClassName() {
        return "OrganisationalElements";
    }

    @Override
    public String getSecurityObjectID() {
        return getID();
    }

    protected void setAdditionalRights() {
        // The flag is turned on when any loaded entry grants a right. It is turned off only when
        // the entries were loaded and grant nothing, so a role whose entries were never loaded
        // keeps its stored flag.
        boolean rightsWereSet = isInstanceRightsSet();

        if (!getSednaObject().hasAdditionalRights() && rightsWereSet) {
            getSednaObject().setAdditionalRights(true);
        }
        else if (getSednaObject().hasAdditionalRights() && !rightsWereSet && orgaSecurityEntries != null) {
            getSednaObject().setAdditionalRights(false);
        }
    }

    private boolean isInstanceRightsSet() {
        boolean instanceRightsWereSet = false;
        if (orgaSecurityEntries != null) {
            // Any positive value in any entry's rights array counts as a granted instance right;
            // with no loaded entries the result is false.
            for (IExtSecurityEntry<OrgaElementRight> entry : orgaSecurityEntries) {
                OrgaElementSecurityEntry e = (OrgaElementSecurityEntry) entry;
                long[] parts = e.getRights();
                for (long part : parts) {
                    if (part > 0) {
                        instanceRightsWereSet = true;
                    }
                }
            }
        }
        return instanceRightsWereSet;
    }
}
