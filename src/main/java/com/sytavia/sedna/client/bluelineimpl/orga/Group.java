/*
 * Wraps a server-side group model object as a BlueLine IGroup. Name, description, manager and id
 * reads go to the wrapped orga element, and membership queries go to the session's orga cache.
 * Setters call checkReadOnly first, and getModifiableCopy returns a wrapper built with the
 * modifiable flag set. commit syncs attributes, sets the additional-rights flag from the security
 * entries, saves the group and any dirty entries, then refreshes the group sub-caches. hasRight
 * combines denials on this element and its parents with system, instance and inherited parent
 * rights.
 */
package com.sytavia.sedna.client.bluelineimpl.orga;

import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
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
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.OrganizationalElementResolution;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Group extends com.sytavia.sedna.client.bluelineimpl.orga.AccessIdentifierSource implements IGroup, ISednaObjectWrapper {

    /**
     * Short name of the attribute whose first value getOrgaTransmitterID returns.
     */
    protected static final String ORGA_TRANS_SHORT_NAME = "OTRANS_EXTID";
    private static final Log log = LogFactory.getLog(Group.class);
    /**
     * Created lazily by getSecurityEntries; while it stays null, commit, setAdditionalRights and
     * isInstanceRightsSet skip all security-entry handling.
     */
    OrgaElementSecurityEntries orgaSecurityEntries = null;

    /**
     * Wraps an existing group read-only.
     */
    Group(Session session, com.sytavia.sedna.client.model.Group group) {
        super(session, group, false);
    }

    /**
     * Wraps an existing group, modifiable if requested (used by getModifiableCopy()).
     */
    Group(Session session, com.sytavia.sedna.client.model.Group group, boolean modifiableCopy) {
        super(session, group, modifiableCopy);
    }

    /**
     * Creates a group wrapper without an underlying orga element.
     */
    Group(Session session) {
        super(session);
    }

    /**
     * Creates a new project group with the given name.
     */
    public Group(Session session, String groupName) {
        super(session);
        com.sytavia.sedna.client.model.Group group;
        try {
            // Creates a project group with an empty member list through the session's orga
            // factory; a NoPermissionException is rethrown unchecked, so no wrapper is built.
            group = session.getSednaSession().getOrgaFactory().createGroup("00000004-0003-9000-0000-000000000005", groupName, null, GroupMetaType.PROJECT_GROUP, new ArrayList<>());
        } catch (NoPermissionException e) {
            throw new SEDNABlueLineException(e);
        }
        // The created model group becomes the wrapped orga element only after creation succeeded.
        setOrgaElement(group);
    }

    @Override
    public String getDescription() {
        return orgaElement.getDescription();
    }

    public String getGUID() {
        return orgaElement.getSednaId();
    }

    @Override
    public String getName() {
        return orgaElement.getName();
    }

    @Override
    public com.sytavia.sedna.client.model.Group getSednaObject() {
        return (com.sytavia.sedna.client.model.Group) orgaElement;
    }

    @Override
    public Class<? extends SednaObject> getSednaType() {
        return com.sytavia.sedna.client.model.Group.class;
    }

    /**
     * Misnomer: actually returns the internal id, not an external one.
     */
    public String getId() {
        // getId, getID and getInternalId all end at getGUID, so all three return the same Sedna
        // id.
        return getID();
    }

    @Override
    public String getID() {
        return getGUID();
    }

    @Override
    public String getInternalId() {
        return getId();
    }

    public IGroup[] getGroupMembers() {
        List<IGroup> groups = new ArrayList<>();
        // Only the group list is passed as a non-null output slot, so the cache fills only groups;
        // the role, unit and user getters use the same call with a different slot filled.
        session.getOrgaCache().getMembersOfGroup(this, null, null, null, groups);
        IGroup[] rc = new IGroup[groups.size()];
        // An empty result gives a zero-length array, never null.
        if (rc.length > 0) {
            groups.toArray(rc);
        }
        return rc;
    }

    public IRole[] getRoleMembers() {
        List<IRole> roles = new ArrayList<>();
        session.getOrgaCache().getMembersOfGroup(this, null, roles, null, null);
        IRole[] rc = new IRole[roles.size()];
        if (rc.length > 0) {
            roles.toArray(rc);
        }
        return rc;
    }

    public IUnit[] getUnitMembers() {
        List<IUnit> units = new ArrayList<>();
        session.getOrgaCache().getMembersOfGroup(this, null, null, units, null);
        IUnit[] rc = new IUnit[units.size()];
        if (rc.length > 0) {
            units.toArray(rc);
        }
        return rc;
    }

    @Override
    public IUser[] getUserMembers() {
        List<IUser> users = new ArrayList<>();
        session.getOrgaCache().getMembersOfGroup(this, users, null, null, null);
        IUser[] rc = new IUser[users.size()];
        if (rc.length > 0) {
            users.toArray(rc);
        }
        return rc;
    }

    @Override
    public Group getModifiableCopy(ISession session) {
        // A null session also fails this instanceof test and is rejected.
        if (!(session instanceof Session)) {
            throw new SEDNABlueLineException("Invalid parameter session: " + session);
        }
        com.sytavia.sedna.client.model.Group group = null;
        try {
            final String id = getInternalId();
            final SEDNASession sednaSession = getSednaSession();
            // Looks the group up by internal id inside executeWithCacheModeOff, so this lookup
            // goes straight to the orga service rather than the session cache.
            group = ((SEDNASessionBean) sednaSession)
                    .executeWithCacheModeOff(() -> sednaSession.getOrgaService().findGroup(id));
            if (group == null) {
                // This exception is itself caught below and wrapped a second time.
                throw new SEDNABlueLineException("The group was already deleted");
            }
        } catch (Exception e) {
            throw new SEDNABlueLineException(e);
        }
        // The copy is bound to the passed session, not this wrapper's session, and is marked
        // modifiable.
        return new Group((Session) session, group, true);
    }

    public void commit() {
        checkReadOnly();
        log.debug("Start Group.commit for ID " + getInternalId());
        try {
            // Attributes and the additional-rights flag are set before save so they are stored
            // with the group; the security entries then get the saved object and are saved only if
            // dirty.
            synchronizeAttributes();
            setAdditionalRights();
            getSednaObject().save();
            if(orgaSecurityEntries != null) {
                orgaSecurityEntries.updateSecuredObject(getSednaObject());
            }
            if(orgaSecurityEntries != null && orgaSecurityEntries.isDirty()) {
                orgaSecurityEntries.save();
            }
            log.debug("Group \"" + getInternalId() + "\" saved");
            // Reached only after every save succeeded.
            resetModifiable();
        } catch (ObjectStorageFailedException | InvalidSessionException e) {
            log.error("Exception in Group.commit", e);
            throw new SEDNABlueLineException(e);
        } finally {
            // Runs on success and failure; the cache refresh after this block runs only when
            // nothing was thrown.
            log.debug("Group.commit finished");
        }
        // update the GroupCache for new/modified group
        ((SEDNASessionBean) session.getSednaSession()).updateCache(new SubCacheContainerId[]{
                SubCacheContainerId.ORGA_GROUPS,
                SubCacheContainerId.ORGA_DYNAMICGROUPS
        });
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

    @Override
    public OrgaElementType getOrgaElementType() {
        return OrgaElementType.GROUP;
    }

    public IUser getManager() {
        String managerId = getSednaObject().getManagerId();
        // A missing manager id returns null without consulting the cache.
        if (managerId == null) {
            return null;
        }
        return session.getOrgaCache().getUserByInternalId(managerId);
    }

    public void setManager(IUser user) {
        checkReadOnly();
        String managerId = null;
        // A null user clears the manager.
        if (user != null) {
            managerId = user.getInternalId();
        }
        getSednaObject().setManagerId(managerId);
    }

    public String getManagerID() {
        String managerId = getSednaObject().getManagerId();
        if (managerId == null) {
            return null;
        }
        // Converts the internal manager id to an external id, using the fixed type code as the
        // first argument.
        return CsbBluelineUtils.getExternalId("20000001", managerId);
    }

    /**
     * @return {@link OrgaElementResolution}
     */
    public OrgaElementResolution getDistributionListResolution() {
        // Maps the server enum onto the BlueLine enum; a null result is replaced by ITSELF only on
        // servers older than 3.3.0.
        OrgaElementResolution resolution = SednaUtil.convertEnum(OrgaElementResolution.class, getSednaObject().getDistributionListResolution());
        // ITSELF is returned as default for servers older than 03.03
        if (resolution == null && session.compareServerVersionTo(3, 3, 0) < 0) {
            resolution = OrgaElementResolution.ITSELF;
        }
        return resolution;
    }

    /**
     * @param resolution {@link OrgaElementResolution}
     */
    public void setDistributionListResolution(OrgaElementResolution resolution) {
        checkReadOnly();
        // can only handle the default for servers < 03.03
        if (session.compareServerVersionTo(3, 3, 0) < 0) {
            if (resolution != null && !OrgaElementResolution.ITSELF.equals(resolution)) {
                throw new SEDNABlueLineException("The value " + resolution + " for DistributionListResolution is supported in Doxis4 CSB 03.03 and higher only.", 3, 10002, 0);
            }
        } else {
            getSednaObject().setDistributionListResolution(SednaUtil.convertEnum(OrganizationalElementResolution.class, resolution));
        }
    }

    @Override
    public boolean hasRight(OrgaElementRight right) {
        // A denial on this element or on any parent makes the result false. Otherwise the mapped
        // system right is tried first, then instance rights if the additional-rights flag is set,
        // and finally a right found in the parent hierarchy. For example, with no denial and no
        // system right, a parent granting the right still yields true.
        SednaUtil.checkParameterNotNull(right, "right");
        ISecurityManager securityManager = session.getDocumentServer().getSecurityManager();
        boolean hasRight = false;
        Map<String,Boolean> parentCheck = checkParentHierarchyForRight(right);
        boolean noDenyAtAnyParent = !parentCheck.get("isDenied");
        boolean noDenyInHierarchy = !isRightDeniedForCurrentSession(right) && noDenyAtAnyParent;
        if (noDenyInHierarchy) {
            hasRight = securityManager.hasRight(session, session.getSystem(), OrgaElementRightMapper.getSystemRight(right));
            if (!hasRight && hasInstanceRights()) {
                hasRight = securityManager.hasRight(session, this, right.getClientValue());
            }
            if(!hasRight && parentCheck.get("hasRight")){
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

    public IExtSecurityEntries<OrgaElementRight> getSecurityEntries (){
        if(orgaSecurityEntries == null) {
            // Built once and reused, so changes made through the returned entries are the ones
            // commit later saves.
            orgaSecurityEntries = new OrgaElementSecurityEntries(session, orgaElement, false);
        }
        return orgaSecurityEntries;
    }

    @Override
    public void denyRight(OrgaElementRight right) {
        // A denial needs a stored group with a Sedna id; it is recorded in the session's
        // permission cache.
        if (getSednaObject() == null || getSednaObject().getSednaId() == null) {
            throw new SEDNABlueLineException("Denying rights is not allowed before the group is archived.");
        }
        session.getPermissionCache().denyRight(this, right.getClientValue());
    }

    @Override
    public void removeRightDenial(OrgaElementRight right) {
        if (getSednaObject() == null || getSednaObject().getSednaId() == null) {
            throw new SEDNABlueLineException("Removing denied rights is not allowed before the group is archived.");
        }
        // Removing a denial that is not present throws instead of succeeding silently.
        if (session.getPermissionCache().isNodeRightDenied(getID(),right.getClientValue())) {
            session.getPermissionCache().removeNodeRightDenial(getID(), right.getClientValue());
        } else {
            throw new SEDNABlueLineException("Removing denied rights is not possible for right '" + right + "' because it was not denied yet.");
        }
    }

    @Override
    public boolean hasDelegateRight(OrgaElementRight right) {
        boolean hasDelegateRight = false;
        // Returns false when the right or the id is null, or when the mapper has no permission id
        // for the right; otherwise the security service is asked with the group id, the permission
        // and the content repository id.
        if (right != null && getID() != null) {
            String permissionID = getSession().getOrgaElementRightMapper().getPermission(right);
            if (permissionID != null) {
                try {
                    final String orgaElementId = getID();
                    hasDelegateRight = getSession().getSednaSession().getSecurityService().hasDelegatePermission(
                            orgaElementId, permissionID, getSednaObject().getContentRepositoryId());
                } catch (SecurityServiceException e) {
                    throw new SEDNABlueLineException(e);
                }
            }
        }
        return hasDelegateRight;
    }

    @Override
    public String getSecurityObjectClassName() {
        // Fixed class name paired with getSecurityObjectID, which returns the group's id.
        return "OrganisationalElements";
    }

    @Override
    public String getSecurityObjectID() {
        return getID();
    }

    protected void setAdditionalRights() {
        // Turns the flag on when any entry has a positive rights part, and off only when entries
        // were loaded and none is positive. Because of that, an unloaded (null) entry set never
        // clears the flag. Example: flag true, entries loaded with all parts zero, so the flag
        // becomes false.
        boolean rightsWereSet = isInstanceRightsSet();
        if (!getSednaObject().hasAdditionalRights() && rightsWereSet) {
            getSednaObject().setAdditionalRights(true);
        } else if (getSednaObject().hasAdditionalRights() && !rightsWereSet && orgaSecurityEntries != null) {
            getSednaObject().setAdditionalRights(false);
        }
    }

    private boolean isInstanceRightsSet() {
        boolean instanceRightsWereSet = false;
        if(orgaSecurityEntries != null) {
            // A single rights part above zero in any entry is enough; zero or negative parts count
            // as unset.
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

    @Override
    public boolean hasInstanceRights() {
        // Reads the stored flag, not the loaded entries, so it reflects the last saved state until
        // commit updates the flag.
        return (getSednaObject().hasAdditionalRights());
    }

    /**
     * @return the first value of the OTRANS_EXTID attribute, or null if it is not set.
     */
    public String getOrgaTransmitterID() {
        String orgaTransmitterID = null;

        Attribute attribute = getSednaObject().getAttributeByKeyShortName(ORGA_TRANS_SHORT_NAME);
        // Returns null when the attribute is absent or has no values; otherwise the first value is
        // converted with String.valueOf.
        if (attribute != null && !attribute.getValues().isEmpty()) {
            orgaTransmitterID = String.valueOf(attribute.getValues().get(0));
        }
        return orgaTransmitterID;
    }

    @Override
    public List<IOrgaElement> getParentElements() {
        // Copies the parent groups and units into a new mutable ArrayList.
        return new ArrayList<>(Arrays.asList(getParentGroupsAndUnits()));
    }

    @Override
    public String toString() {
        // getId and getInternalId return the same id, so both parentheses show it.
        return getName() + " (" + getId() + ")(" + getInternalId() + ')';
    }

}
