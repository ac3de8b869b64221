/*
 * Implements the organization management service on the client by turning each operation into a
 * remote invocation through the session's communication handler. Every invocation passes
 * getSessionIdOrXML as its first argument. Model objects go out and come back through the
 * OrgaConverter and SchemaConverter. Both converters must be injected before setSession, because
 * setSession hands the session on to both of them. Create and update methods check mandatory
 * attributes on the client before sending. Every remote call sits in a try block whose exceptions
 * pass through logAndCreateServiceException. The V2 and single-element methods call back through
 * the session's own OrgaManagementService instead of this object, and the V2 methods then reload
 * the affected elements so callers get their state after the change.
 */
package com.sytavia.sedna.clientimpl.services.orgaservice;

import com.sytavia.sedna.client.exception.ClientRuntimeException;
import com.sytavia.sedna.client.exception.IllegalAttributeValueException;
import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.OrgaServiceConfiguration;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.orgaservice.OrgaManagementService;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.Create;
import com.sytavia.sedna.clientimpl.cache2.handlers.Delete;
import com.sytavia.sedna.clientimpl.cache2.handlers.PutReturnValues;
import com.sytavia.sedna.clientimpl.cache2.handlers.Update;
import com.sytavia.sedna.clientimpl.comm.mapping.OrgaManagementServiceMapping;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.UpdatableObject;
import com.sytavia.sedna.clientimpl.model.UserImpl;
import com.sytavia.sedna.clientimpl.model.converter.OrgaConverter;
import com.sytavia.sedna.clientimpl.model.converter.SchemaConverter;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_Integer;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;
import com.sytavia.sedna.services.transfer.xf.types.UserStandardPropertyData;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Version checks, type lookups, subtype reloading, password encryption and map conversion are
 * inherited members used throughout; this class adds only the remote-call wiring for each
 * operation.
 */
public class OrgaManagementServiceImpl extends AbstractOrgaServiceImpl implements OrgaManagementService {
    /**
     * Shared by all instances and handed out through getLogger.
     */
    private static final Log logger = LogFactory.getLog(OrgaManagementServiceImpl.class);

    /** Convert methods for all orgaservice */
    private SchemaConverter schemaConverter;

    /**
     * Converts groups, roles, users, element ID lists, standard properties and service
     * configurations between model and transfer form. It is injected through setOrgaConverter and
     * receives the session in setSession, so it must be set before that call.
     */
    private OrgaConverter orgaConverter;

    /**
     * Sends only the IDs of the given elements, as built by convertOrgaElementIDList, and discards
     * any server result. Use the V2 form when the updated elements are needed.
     */
    @Override
    public void addOrgaElementsToGroup(String groupID, List<OrganizationalElement> orgaElements)
            throws OrgaServiceException {
        try {
            // The remote argument order is session identification, group ID, element ID list.
            getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.ADDORGAELEMENTSTOGROUP, new Object[] { super.getSessionIdOrXML(),
                            groupID, orgaConverter.convertOrgaElementIDList(orgaElements) });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The returned list is passed to the PutReturnValues cache handler; writeOnly marks that this
     * method writes to the cache rather than being answered from it.
     */
    @Cache(handler = PutReturnValues.class,
           writeOnly = true)
    @Override
    public List<OrganizationalElement> addOrgaElementsToGroupV2(String groupID, List<OrganizationalElement> orgaElements)
            throws OrgaServiceException {
        try {
            // The session is fetched once so that the add call and the reload use the same session
            // object.
            SEDNASessionBean session = getSession();
            // Goes through the session's service instead of calling addOrgaElementsToGroup on
            // this, so the inner call passes through whatever object the session returns for that
            // service.
            session.getOrgaManagementService().addOrgaElementsToGroup(groupID, orgaElements);
            // Reloads each element as its concrete subtype, so the caller receives fresh copies
            // rather than the possibly stale objects it passed in.
            return findOrganizationalElementSubTypes(orgaElements, session);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Wraps one element into a singleton list and unwraps the first result. The result has the
     * caller's type parameter only because the reload is expected to keep the element's runtime
     * subtype.
     */
    @Override
    public <T extends OrganizationalElement> T addOrgaElementToGroup(String groupID, T orgaElement)
            throws OrgaServiceException {
        // The unchecked cast cannot be verified at runtime because of erasure; a differing element
        // type would show up as a ClassCastException where the caller uses the result.
        @SuppressWarnings("unchecked")
        List<T> elements = (List<T>) getSession().getOrgaManagementService()
                .addOrgaElementsToGroupV2(groupID, Collections.singletonList(orgaElement));
        // With a single input element the V2 call is expected to return exactly one entry, so
        // index 0 is the reloaded element.
        return elements.get(0);
    }

    /**
     * Convenience overload that takes the group's ID. A null group fails here with a
     * NullPointerException before any remote call.
     */
    public <T extends OrganizationalElement> T addOrgaElementToGroup(Group group, T orgaElement)
            throws OrgaServiceException {
        return getSession().getOrgaManagementService().addOrgaElementToGroup(group.getId(), orgaElement);
    }

    /**
     * Like addOrgaElementsToGroup, only the user IDs are sent, and nothing is returned.
     */
    @Override
    public void addUsersToRole(String roleID, List<User> users) throws OrgaServiceException {
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(OrgaManagementServiceMapping.ADDUSERSTOROLE,
                    new Object[] { super.getSessionIdOrXML(), roleID,
                            orgaConverter.convertOrgaElementIDList(users) });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The refreshed users are passed to the PutReturnValues cache handler in write-only mode.
     */
    @Cache(handler = PutReturnValues.class,
           writeOnly = true)
    public List<User> addUsersToRoleV2(String roleID, List<User> users) throws OrgaServiceException {
        try {
            // The membership change is made through the session's service, and getUpdatedUsers
            // then reads back each user's current state.
            getSession().getOrgaManagementService().addUsersToRole(roleID, users);
            return getUpdatedUsers(users);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Unlike the group variant, this calls addUsersToRoleV2 directly on this object, and it
     * returns the single refreshed user at index 0.
     */
    public User addUserToRole(String roleID, User user) throws OrgaServiceException {
        return addUsersToRoleV2(roleID, Collections.singletonList(user)).get(0);
    }

    /**
     * Delegates with role.getId(), so a null role fails before any remote call.
     */
    public User addUserToRole(Role role, User user) throws OrgaServiceException {
        return addUserToRole(role.getId(), user);
    }

    /**
     * The Update cache handler receives the reloaded element.
     */
    @Cache(handler = Update.class,
           writeOnly = true)
    public OrganizationalElement changeOwner(String orgaElementId, String newOwnerId) throws OrgaServiceException {
        try {
            // Stays null when the server returns nothing, and null is then returned to the caller.
            OrganizationalElement changedElement = null;
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.CHANGEOWNER, new Object[] { super.getSessionIdOrXML(), orgaElementId,
                            newOwnerId });
            // The server's return value only signals success; the element is reloaded by its ID
            // instead of converting returnObject.
            if (returnObject != null) {
                changedElement = findOrganizationalElementSubType(orgaElementId);
            }
            return changedElement;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The Create cache handler receives the converted group that the server returns.
     */
    @Override
    @Cache(handler = Create.class)
    public Group createGroup(Group theGroup) throws OrgaServiceException {
        try {
            // check mandatory Attributes
            InformationObjectType infoObjectType = theGroup.getInformationObjectType();
            // A group without an explicit information object type is validated against the type
            // found under this fixed ID, as the existing comment describes.
            if (null == infoObjectType) {
                // fall back to the default group type
                infoObjectType = getSession().getSchemaService()
                        .findInformationObjectType("00000004-0003-9000-0000-000000000005");
            }
            // Runs before the remote call, so a missing mandatory attribute fails on the client
            // without contacting the server.
            checkMandatoryAttributes(infoObjectType, theGroup.getAttributes());
            Group retval = null;
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.CREATEGROUP,
                    new Object[] { super.getSessionIdOrXML(), orgaConverter.convertGroup(theGroup) });
            if (returnObject != null) {
                // The same convertGroup name handles both directions: a model Group going out and
                // the server object coming back.
                retval = orgaConverter.convertGroup(returnObject);
            }
            return retval;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The type definition and its security object type ID travel as separate remote arguments. The
     * security ID is read from the model object, not taken from the converted form.
     */
    @Cache(handler = Create.class)
    public InformationObjectType createGroupType(InformationObjectType theInfoObjectType) throws OrgaServiceException {
        try {
            InformationObjectType retval = null;
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.CREATEGROUPTYPE, new Object[] { super.getSessionIdOrXML(),
                            schemaConverter.convertInformationObjectType(theInfoObjectType),
                            theInfoObjectType.getSecurityObjectTypeId() });
            // A null server result gives null, not an exception.
            if (returnObject != null) {
                retval = schemaConverter.convertInformationObjectType(returnObject);
            }
            return retval;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Same flow as createGroup, with the fixed fallback type ID for roles.
     */
    @Override
    @Cache(handler = Create.class)
    public Role createRole(Role theRole) throws OrgaServiceException {
        try {
            // check mandatory Attributes
            InformationObjectType infoObjectType = theRole.getInformationObjectType();
            // A role without an information object type is validated against the fallback type
            // loaded by this ID.
            if (null == infoObjectType) {
                // fall back to the default role type
                infoObjectType = getSession().getSchemaService()
                        .findInformationObjectType("00000004-0003-9000-0000-000000000007");
            }
            checkMandatoryAttributes(infoObjectType, theRole.getAttributes());
            Role retval = null;
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.CREATEROLE,
                    new Object[] { super.getSessionIdOrXML(), orgaConverter.convertRole(theRole) });
            if (returnObject != null) {
                retval = orgaConverter.convertRole(returnObject);
            }
            return retval;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Same flow as createGroupType, sent to the role-type remote method.
     */
    @Cache(handler = Create.class)
    public InformationObjectType createRoleType(InformationObjectType theInfoObjectType) throws OrgaServiceException {
        try {
            InformationObjectType retval = null;
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.CREATEROLETYPE, new Object[] { super.getSessionIdOrXML(),
                            schemaConverter.convertInformationObjectType(theInfoObjectType),
                            theInfoObjectType.getSecurityObjectTypeId() });
            if (returnObject != null) {
                retval = schemaConverter.convertInformationObjectType(returnObject);
            }
            return retval;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Reads the password from the model object, so theUser must be a UserImpl or the cast throws.
     * No null check on the password is made here, unlike in the two-argument overload.
     */
    @Override
    @Cache(handler = Create.class)
    public User createUser(User theUser) throws OrgaServiceException {
        return createUserInternal(theUser, ((UserImpl) theUser).getPassword());
    }

    /**
     * Rejects a null password with IllegalAttributeValueException before anything else is done.
     */
    @Cache(handler = Create.class)
    public User createUser(User theUser, String password) throws OrgaServiceException {
        if (null == password) {
            throw new IllegalAttributeValueException(ErrorMessages.getMessage("Model.illegalNullParameter", "password"));
        }
        return createUserInternal(theUser, password);
    }

    /**
     * Shared by both createUser overloads. The order is: guard, prepareSave, type fallback,
     * mandatory check, password encryption, remote call, then password clearing on success.
     */
    private User createUserInternal(User theUser, String password) throws OrgaServiceException {
        // only a user that is not yet persistent may be created

        if ((theUser.getSednaId() != null)
                && !TOState.CREATE.equals(((ModifiableData) theUser.getDTO()).getState())) {
            throw new ClientRuntimeException(ErrorMessages.getString("User.createOnPersistentUser"));
        }
        try {
            // Called before the mandatory-attribute check and the conversion, so both operate on
            // the state prepareSave leaves behind.
            theUser.prepareSave();
            // check mandatory Attributes
            InformationObjectType infoObjectType = theUser.getInformationObjectType();
            if (null == infoObjectType) {
                // fall back to the default user type
                infoObjectType = getSession().getSchemaService()
                        .findInformationObjectType("00000004-0003-9000-0000-000000000003");
            }
            checkMandatoryAttributes(infoObjectType, theUser.getAttributes());
            // Only the encrypted, Base64-encoded form of the password is put into the remote
            // arguments.
            String pwd = encryptToBase64String(password);
            User retval = null;
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.CREATEUSER,
                    new Object[] { super.getSessionIdOrXML(), orgaConverter.convertUser(theUser), pwd });
            if (returnObject != null) {
                // the model user object must not keep the password
                ((UserImpl) theUser).clearPassword();
                retval = orgaConverter.convertUser(returnObject);
                // reset the collection-caches of the returned user
                ((UpdatableObject) retval).updateCollections();
            }
            return retval;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Requires a server of at least 4.01, checked before the persistence guard. Both failures
     * happen outside the try block and reach the caller unwrapped.
     */
    @Override
    @Cache(handler = Create.class)
    public User createUserSendCredentials(User theUser) throws OrgaServiceException {
        requireServerMinimum4_01();
        // only a user that is not yet persistent may be created

        if ((theUser.getSednaId() != null)
            && !TOState.CREATE.equals(((ModifiableData) theUser.getDTO()).getState())) {
            throw new ClientRuntimeException(ErrorMessages.getString("User.createOnPersistentUser"));
        }
        try {
            theUser.prepareSave();
            // check mandatory Attributes
            InformationObjectType infoObjectType = theUser.getInformationObjectType();
            if (null == infoObjectType) {
                // fall back to the default user type
                infoObjectType = getSession().getSchemaService()
                        .findInformationObjectType("00000004-0003-9000-0000-000000000003");
            }
            checkMandatoryAttributes(infoObjectType, theUser.getAttributes());
            User retval = null;
            // No password is sent with this call, only the converted user.
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.CREATEUSER_SEND_CREDENTIALS,
                    new Object[] { super.getSessionIdOrXML(), orgaConverter.convertUser(theUser) });
            if (returnObject != null) {
                // the model user object must not keep the password
                ((UserImpl) theUser).clearPassword();
                retval = orgaConverter.convertUser(returnObject);
                // reset the collection-caches of the returned user
                ((UpdatableObject) retval).updateCollections();
            }
            return retval;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Same flow as createGroupType, sent to the user-type remote method.
     */
    @Cache(handler = Create.class)
    public InformationObjectType createUserType(InformationObjectType theInfoObjectType) throws OrgaServiceException {
        try {
            InformationObjectType retval = null;
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.CREATEUSERTYPE, new Object[] { super.getSessionIdOrXML(),
                            schemaConverter.convertInformationObjectType(theInfoObjectType),
                            theInfoObjectType.getSecurityObjectTypeId() });
            if (returnObject != null) {
                retval = schemaConverter.convertInformationObjectType(returnObject);
            }
            return retval;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Wraps the single ID into a one-element array and calls deleteGroups through the session's
     * service.
     */
    public void deleteGroup(String groupID) throws OrgaServiceException {
        getSession().getOrgaManagementService().deleteGroups(new String[] { groupID });
    }

    /**
     * The ID array is passed unchanged as the second remote argument, and any result is discarded.
     */
    @Override
    public void deleteGroups(String[] groupIDs) throws OrgaServiceException {
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(OrgaManagementServiceMapping.DELETEGROUPS,
                    new Object[] { super.getSessionIdOrXML(), groupIDs });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Single-ID form that calls deleteOrgaElementTypes through the session's service.
     */
    public void deleteOrgaElementType(String orgaElementTypeID) throws OrgaServiceException {
        getSession().getOrgaManagementService().deleteOrgaElementTypes(new String[] { orgaElementTypeID });
    }

    /**
     * The Delete cache handler is told the entries are of type InformationObjectType, since the
     * removed IDs alone do not carry their type.
     */
    @Override
    @Cache(handler = Delete.class,
           type = InformationObjectType.class)
    public void deleteOrgaElementTypes(String[] orgaElementTypeIDs) throws OrgaServiceException {
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.DELETEORGAELEMENTTYPES,
                    new Object[] { super.getSessionIdOrXML(), orgaElementTypeIDs });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Single-ID form of deleteRoles, called through the session's service.
     */
    public void deleteRole(String roleID) throws OrgaServiceException {
        getSession().getOrgaManagementService().deleteRoles(new String[] { roleID });
    }

    @Override
    public void deleteRoles(String[] roleIDs) throws OrgaServiceException {
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(OrgaManagementServiceMapping.DELETEROLES,
                    new Object[] { super.getSessionIdOrXML(), roleIDs });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Ownership and management of the user's objects go to the two given IDs. The boolean comes
     * from unboxing the server result.
     */
    public boolean deleteUserPhysically(String userID, String newOwnerID, String newManagerID)
            throws OrgaServiceException {
        try {
            Object retValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.DELETEUSER_PHYSICAL,
                    new Object[] { super.getSessionIdOrXML(), userID, newOwnerID, newManagerID });
            // A null server result would throw here during unboxing and be wrapped like any other
            // failure.
            return (Boolean) retValue;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Bulk form of physical deletion. It returns the count reported by the server.
     */
    public int deleteUsersPhysically(Set<String> userIds, String newOwnerID, String newManagerID)
            throws OrgaServiceException {
        // A null or empty set returns 0 without checking the server version or calling the server.
        if (null != userIds && !userIds.isEmpty()) {
            // The 3.04 P2 version requirement is checked outside the try block, so a too-old
            // server is reported unwrapped.
            requireServerMinimum3_04_P2();
            try {
                Object retValue = getSession().getCommunicationHandler()
                        .invokeRemoteMethod(OrgaManagementServiceMapping.DELETEUSERS_PHYSICAL,
                                            new Object[] { super.getSessionIdOrXML(), userIds, newOwnerID,
                                                    newManagerID });
                return (Integer) retValue;
            } catch (Exception e) {
                throw logAndCreateServiceException(e);
            }
        }
        return 0;
    }

    /**
     * Returns the server's converted user, or null when the server sends nothing back.
     */
    public User deleteUserLogically(String userID) throws OrgaServiceException {
        try {
            Object retValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.DELETEUSER_LOGICAL,
                    new Object[] { super.getSessionIdOrXML(), userID });
            if (retValue == null)
                return null;
            return orgaConverter.convertUser(retValue);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The server result is expected to be a UserStandardPropertyData array, which is converted
     * into a String-to-String map.
     */
    public Map<String, String> findAllUserStandardProperties() throws OrgaServiceException {
        try {
            Object retValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.FINDALLUSERSTANDARDPROPERTIES,
                    new Object[] { super.getSessionIdOrXML() });
            return orgaConverter.convertUserStandardProperties((UserStandardPropertyData[]) retValue);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The boolean comes from unboxing the server result.
     */
    public boolean reactivateInactiveAccount(String userID) throws OrgaServiceException {
        try {
            Object retValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.REACTIVATEINACTIVEACCOUNT,
                    new Object[] { super.getSessionIdOrXML(), userID });
            return (Boolean) retValue;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The Update cache handler receives the returned user.
     */
    @Cache(handler = Update.class)
    public User unblockAccount(User user) throws OrgaServiceException {
        User retVal = null;
        try {
            // A user with unsaved changes is refused. The NotAllowedException is raised inside the
            // try block, so it reaches the caller through logAndCreateServiceException.
            if (user.isDirty()) {
                throw new NotAllowedException(ErrorMessages.getString("User.isDirty.saveFirst"));
            }
            Object retValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.UNBLOCK_ACCOUNT,
                    new Object[] { super.getSessionIdOrXML(), orgaConverter.convertUser(user) });
            if (retValue != null) {
                retVal = orgaConverter.convertUser(retValue);
            }
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
        return retVal;
    }

    /**
     * Removes by element IDs and returns nothing; removeOrgaElementsFromGroupV2 builds on this
     * method.
     */
    @Override
    public void removeOrgaElementsFromGroup(String groupID, List<OrganizationalElement> elements)
            throws OrgaServiceException {
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.REMOVEORGAELEMENTSFROMGROUP,
                    new Object[] { super.getSessionIdOrXML(), groupID, orgaConverter.convertOrgaElementIDList(elements) });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Mirror of addOrgaElementsToGroupV2. It removes through the session's service, then reloads
     * the same elements as their subtypes for the PutReturnValues handler.
     */
    @Cache(handler = PutReturnValues.class,
           writeOnly = true)
    public List<OrganizationalElement> removeOrgaElementsFromGroupV2(String groupID, List<OrganizationalElement> elements)
            throws OrgaServiceException {
        try {
            SEDNASessionBean session = getSession();
            session.getOrgaManagementService().removeOrgaElementsFromGroup(groupID, elements);
            return findOrganizationalElementSubTypes(elements, session);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Only the user IDs are sent to the server.
     */
    @Override
    public void removeUsersFromRole(String roleID, List<User> users) throws OrgaServiceException {
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.REMOVEUSERSFROMROLE,
                    new Object[] { super.getSessionIdOrXML(), roleID,
                            orgaConverter.convertOrgaElementIDList(users) });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Mirror of addUsersToRoleV2. The removal goes through the session's service, and
     * getUpdatedUsers supplies the refreshed users.
     */
    @Cache(handler = PutReturnValues.class,
           writeOnly = true)
    public List<User> removeUsersFromRoleV2(String roleID, List<User> users) throws OrgaServiceException {
        try {
            getSession().getOrgaManagementService().removeUsersFromRole(roleID, users);
            return getUpdatedUsers(users);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The boolean is autoboxed into the argument array, and a null result gives a null user.
     */
    @Cache(handler = Update.class)
    public User setLoginAllowed(String userId, boolean allowed) throws OrgaServiceException {
        try {
            User user = null;
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.SETLOGINALLOWED,
                    new Object[] { super.getSessionIdOrXML(), userId, allowed });
            if (returnObject != null) {
                user = orgaConverter.convertUser(returnObject);
            }
            return user;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The converted user is sent whole; the server's returned user is converted back and passed to
     * the Update cache handler.
     */
    @Cache(handler = Update.class)
    public User changeAbsentTimeFrame(User changingUser) throws OrgaServiceException {
        try {
            SEDNASessionBean session = getSession();
            // On servers older than 2.4 the call stops here. Because this check is inside the try
            // block, the version error is passed through logAndCreateServiceException as well.
            if (!session.isServerVersionGreaterOrEqual_2_4()) {
                super.throwServerTooOld("02.04 P0");
            }
            User user = null;
            Object returnObject = session.getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.CHANGE_USER_ABSENT_TIMEFRAME,
                    new Object[] { super.getSessionIdOrXML(), orgaConverter.convertUser(changingUser) });
            if (returnObject != null) {
                user = orgaConverter.convertUser(returnObject);
            }
            return user;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Provides this class's logger wherever the inherited code asks for getLogger.
     */
    @Override
    protected Log getLogger() {
        return logger;
    }

    public void setOrgaConverter(OrgaConverter orgaConverter) {
        this.orgaConverter = orgaConverter;
    }

    public void setSchemaConverter(SchemaConverter schemaConverter) {
        this.schemaConverter = schemaConverter;
    }

    /**
     * Order matters: both converters must already be injected, or this throws a
     * NullPointerException after the base session has been set.
     */
    @Override
    public void setSession(SEDNASessionBean session) {
        super.setSession(session);
        this.orgaConverter.setSession(session);
        this.schemaConverter.setSession(session);
    }

    /**
     * The map is converted by the same convertUserStandardProperties name that
     * findAllUserStandardProperties uses for the reverse direction. Any server result is ignored.
     */
    public void setUserStandardProperties(Map<String, String> userStandardProperties) throws OrgaServiceException {
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.SETUSERSTANDARDPROPERTIES,
                    new Object[] { super.getSessionIdOrXML(),
                            orgaConverter.convertUserStandardProperties(userStandardProperties) });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * There is no fallback type on update, so the group's own information object type is used for
     * the mandatory check as it is.
     */
    @Override
    @Cache(handler = Update.class)
    public Group updateGroup(Group theGroup) throws OrgaServiceException {
        try {
            checkMandatoryAttributes(theGroup.getInformationObjectType(), theGroup.getAttributes());
            Group retval = null;
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.UPDATEGROUP,
                    new Object[] { super.getSessionIdOrXML(), orgaConverter.convertGroup(theGroup) });
            if (returnObject != null) {
                retval = orgaConverter.convertGroup(returnObject);
            }
            return retval;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * As in updateGroup, the role's own type drives the mandatory check and no default is looked
     * up.
     */
    @Override
    @Cache(handler = Update.class)
    public Role updateRole(Role theRole) throws OrgaServiceException {
        try {
            checkMandatoryAttributes(theRole.getInformationObjectType(), theRole.getAttributes());
            Role retval = null;
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.UPDATEROLE,
                    new Object[] { super.getSessionIdOrXML(), orgaConverter.convertRole(theRole) });
            if (returnObject != null) {
                retval = orgaConverter.convertRole(returnObject);
            }
            return retval;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * prepareSave runs before validation, in the same order as createUserInternal, but no password
     * handling is involved.
     */
    @Override
    @Cache(handler = Update.class)
    public User updateUser(User theUser) throws OrgaServiceException {
        try {
            theUser.prepareSave();
            // check mandatory Attributes
            checkMandatoryAttributes(theUser.getInformationObjectType(), theUser.getAttributes());
            User retval = null;
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.UPDATEUSER,
                    new Object[] { super.getSessionIdOrXML(), orgaConverter.convertUser(theUser) });
            if (returnObject != null) {
                retval = orgaConverter.convertUser(returnObject);
            }
            return retval;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * A null server result gives a null configuration.
     */
    public OrgaServiceConfiguration getOrgaServiceConfiguration() throws OrgaServiceException {
        try {
            OrgaServiceConfiguration orgaConfig = null;
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.GET_SERVICE_CONFIGURATION,
                    new Object[] { super.getSessionIdOrXML() });
            if (returnObject != null) {
                orgaConfig = orgaConverter.convertServiceConfiguration(returnObject);
            }
            return orgaConfig;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Returns the configuration as the server reports it after the change, or null if nothing came
     * back.
     */
    public OrgaServiceConfiguration setOrgaServiceConfiguration(OrgaServiceConfiguration configuration)
            throws OrgaServiceException {
        try {
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.SET_SERVICE_CONFIGURATION,
                    new Object[] { super.getSessionIdOrXML(),
                            orgaConverter.convertServiceConfiguration(configuration) });
            if (returnObject == null)
                return null;
            return orgaConverter.convertServiceConfiguration(returnObject);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Requires server 4.01, checked outside the try block. The map is turned into a list of
     * MapEntry_String_Integer, and -1 is returned when the server sends no count.
     */
    public int addHashesToBlocklist(Map<String, Integer> hashedEntries, String hashAlgorithm, boolean handleDuplicates,
            boolean overwriteExistingOccurrencesWithinDuplicates) throws OrgaServiceException {
        requireServerMinimum4_01();
        try {
            List<MapEntry_String_Integer> convertedMap = convertFromIntegerMap(hashedEntries);
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.ADD_HASHES_TO_BLOCKLIST, new Object[] { super.getSessionIdOrXML(),
                            convertedMap, hashAlgorithm, handleDuplicates, overwriteExistingOccurrencesWithinDuplicates });
            if (returnObject == null)
                return -1;
            // Unboxes the Integer result; any non-Integer result throws and is wrapped.
            return (int) returnObject;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Same as addHashesToBlocklist but without a hash algorithm argument. It also returns -1 when
     * there is no server result.
     */
    public int addEntriesToBlocklist(Map<String, Integer> entries, boolean handleDuplicates,
            boolean overwriteExistingOccurrencesWithinDuplicates) throws OrgaServiceException {
        requireServerMinimum4_01();
        try {
            List<MapEntry_String_Integer> convertedMap = convertFromIntegerMap(entries);
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.ADD_ENTRIES_TO_BLOCKLIST, new Object[] { super.getSessionIdOrXML(),
                            convertedMap, handleDuplicates, overwriteExistingOccurrencesWithinDuplicates });
            if (returnObject == null)
                return -1;
            return (int) returnObject;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Requires server 4.01; only the hash algorithm is sent to select which entries to delete.
     */
    public void deleteFromBlocklist(String hashAlgorithm) throws OrgaServiceException {
        requireServerMinimum4_01();
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.DELETE_FROM_BLOCKLIST,
                    new Object[] { super.getSessionIdOrXML(), hashAlgorithm });
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The server's raw list is turned into a String-to-Long map by the inherited convertToLongMap;
     * the same 4.01 minimum applies.
     */
    public Map<String, Long> getBlocklistEntriesCount() throws OrgaServiceException {
        requireServerMinimum4_01();
        try {
            Object returnObject = getSession().getCommunicationHandler().invokeRemoteMethod(
                    OrgaManagementServiceMapping.GET_BLOCKLIST_ENTRIES_COUNT,
                    new Object[] { super.getSessionIdOrXML() });
            return convertToLongMap((List) returnObject);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

}
