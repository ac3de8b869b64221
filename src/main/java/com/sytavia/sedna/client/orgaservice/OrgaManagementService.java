/*
 * Administrative changes to the organization model. It creates, updates and deletes users, groups,
 * roles and their types, and moves members into and out of groups and roles. It also handles
 * account state such as login permission, blocking and reactivation, user standard properties, the
 * service configuration, and a blocklist. Membership changes come as a void list form, a V2 form
 * that returns a list, and single-element overloads keyed by id or by object. Every operation
 * reports failure as OrgaServiceException.
 */
package com.sytavia.sedna.client.orgaservice;

import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.OrgaServiceConfiguration;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.User;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface OrgaManagementService {
    /**
     * Key of one user standard property; these properties are read and written as a string map
     * through findAllUserStandardProperties and setUserStandardProperties.
     */
    String USER_STANDARD_PROPERTY_WORKBASKET_ACCESSIBLY_BY = "WORKBASKET_ACCESSIBLE_BY";

    void addOrgaElementsToGroup(String groupId, List<OrganizationalElement> orgaElements) throws OrgaServiceException;

    /**
     * Same input as addOrgaElementsToGroup but returns a list of organizational elements. The same
     * V2 pattern holds for removal and for role membership.
     */
    List<OrganizationalElement> addOrgaElementsToGroupV2(String groupId, List<OrganizationalElement> orgaElements) throws OrgaServiceException;

    <T extends OrganizationalElement> T addOrgaElementToGroup(String groupId, T orgaElement) throws OrgaServiceException;

    <T extends OrganizationalElement> T addOrgaElementToGroup(Group group, T orgaElement) throws OrgaServiceException;

    void addUsersToRole(String roleId, List<User> users) throws OrgaServiceException;

    List<User> addUsersToRoleV2(String roleId, List<User> users) throws OrgaServiceException;

    User addUserToRole(String roleId, User user) throws OrgaServiceException;

    User addUserToRole(Role role, User user) throws OrgaServiceException;

    Group createGroup(Group group) throws OrgaServiceException;

    InformationObjectType createGroupType(InformationObjectType groupType) throws OrgaServiceException;

    Role createRole(Role role) throws OrgaServiceException;

    InformationObjectType createRoleType(InformationObjectType roleType) throws OrgaServiceException;

    User createUser(User user) throws OrgaServiceException;

    /**
     * One of three ways to create a user: without a password, with this explicit password, or
     * through createUserSendCredentials.
     */
    User createUser(User user, String password) throws OrgaServiceException;

    User createUserSendCredentials(User user) throws OrgaServiceException;

    InformationObjectType createUserType(InformationObjectType userType) throws OrgaServiceException;

    OrganizationalElement changeOwner(String orgaElementId, String newOwnerId) throws OrgaServiceException;

    void deleteGroup(String groupId) throws OrgaServiceException;

    void deleteGroups(String[] groupIds) throws OrgaServiceException;

    void deleteOrgaElementType(String typeId) throws OrgaServiceException;

    void deleteOrgaElementTypes(String[] typeIds) throws OrgaServiceException;

    void deleteRole(String roleId) throws OrgaServiceException;

    void deleteRoles(String[] roleIds) throws OrgaServiceException;

    /**
     * Physical deletion takes a new owner id and a new creator id alongside the user. The single
     * form returns a boolean and the bulk form an int, while deleteUserLogically returns the User.
     */
    boolean deleteUserPhysically(String userId, String newOwnerId, String newCreatorId) throws OrgaServiceException;

    int deleteUsersPhysically(Set<String> userIds, String newOwnerId, String newCreatorId) throws OrgaServiceException;

    User deleteUserLogically(String userId) throws OrgaServiceException;

    Map<String, String> findAllUserStandardProperties() throws OrgaServiceException;

    boolean reactivateInactiveAccount(String userId) throws OrgaServiceException;

    User unblockAccount(User user) throws OrgaServiceException;

    void removeOrgaElementsFromGroup(String groupId, List<OrganizationalElement> orgaElements) throws OrgaServiceException;

    List<OrganizationalElement> removeOrgaElementsFromGroupV2(String groupId, List<OrganizationalElement> orgaElements) throws OrgaServiceException;

    void removeUsersFromRole(String roleId, List<User> users) throws OrgaServiceException;

    List<User> removeUsersFromRoleV2(String roleId, List<User> users) throws OrgaServiceException;

    /**
     * Takes a user id and the flag, and returns the User.
     */
    User setLoginAllowed(String userId, boolean loginAllowed) throws OrgaServiceException;

    User changeAbsentTimeFrame(User user) throws OrgaServiceException;

    void setUserStandardProperties(Map<String, String> properties) throws OrgaServiceException;

    Group updateGroup(Group group) throws OrgaServiceException;

    Role updateRole(Role role) throws OrgaServiceException;

    User updateUser(User user) throws OrgaServiceException;

    OrgaServiceConfiguration getOrgaServiceConfiguration() throws OrgaServiceException;

    OrgaServiceConfiguration setOrgaServiceConfiguration(OrgaServiceConfiguration configuration) throws OrgaServiceException;

    /**
     * Like addEntriesToBlocklist but also names a hash algorithm. Both take a string-to-Integer
     * map plus flags for clearing the blocklist and overwriting existing entries, and both return
     * an int.
     */
    int addHashesToBlocklist(Map<String, Integer> hashes, String algorithm, boolean clearBlocklist, boolean overwriteExisting) throws OrgaServiceException;

    int addEntriesToBlocklist(Map<String, Integer> entries, boolean clearBlocklist, boolean overwriteExisting) throws OrgaServiceException;

    void deleteFromBlocklist(String entry) throws OrgaServiceException;

    /**
     * Returns a map from string keys to Long counts.
     */
    Map<String, Long> getBlocklistEntriesCount() throws OrgaServiceException;
}
