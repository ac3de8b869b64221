/*
 * Lookups and self-service operations on the organization model. It covers changing and resetting
 * passwords and finding users, groups, dynamic and referencing dynamic groups, and roles by id,
 * name or search text. It also answers membership queries in both directions, returns full id sets
 * and changed-since-date containers, and reports monthly online times. Every call reports failure
 * as OrgaServiceException.
 */
package com.sytavia.sedna.client.orgaservice;

import com.sytavia.sedna.client.model.DynamicGroup;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.OrgaElementInfo;
import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.ReferencingDynamicGroup;
import com.sytavia.sedna.client.model.ReferencingDynamicGroupType;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.UserInfo;
import com.sytavia.sedna.client.model.UserOnlineTime;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface OrgaService {
    /**
     * Only this method needs the old password. changeUserPassword sets a password for a user given
     * by id, and changeUserPasswordSendCredentials takes no password.
     */
    void changePassword(String oldPassword, String newPassword) throws OrgaServiceException;

    void changeUserPassword(String userId, String newPassword) throws OrgaServiceException;

    void changeUserPasswordSendCredentials(String userId) throws OrgaServiceException;

    /**
     * The caller supplies the reset URL, mail subject, body and sender; the user is named by login
     * name and email address.
     */
    void requestPasswordResetMail(String loginName, String emailAddress, String resetUrl, String mailSubject, String mailBody, String senderAddress, String senderName) throws OrgaServiceException;

    List<Group> findAllGroups() throws OrgaServiceException;

    List<DynamicGroup> findAllDynamicGroups() throws OrgaServiceException;

    List<Role> findAllRoles() throws OrgaServiceException;

    /**
     * Returns OrgaElementInfo records rather than full elements; findShortInfo is the single-id
     * form.
     */
    List<OrgaElementInfo> findAllShortInfos() throws OrgaServiceException;

    List<User> findAllUsers() throws OrgaServiceException;

    DynamicGroup findDynamicGroup(String groupId) throws OrgaServiceException;

    /**
     * Found by the referenced element's id and a ReferencingDynamicGroupType, not by the group's
     * own id.
     */
    ReferencingDynamicGroup findReferencingDynamicGroup(String referencedId, ReferencingDynamicGroupType type) throws OrgaServiceException;

    Group findGroup(String groupId) throws OrgaServiceException;

    Group findGroupByName(String name) throws OrgaServiceException;

    List<OrganizationalElement> findGroupMembers(String groupId) throws OrgaServiceException;

    /**
     * Pairs with the next method. This one is named for direct membership and the next is not;
     * both take any organizational element id.
     */
    List<Group> findGroupsOrgaElementIsDirectMemberOf(String orgaElementId) throws OrgaServiceException;

    List<Group> findGroupsOrgaElementIsMemberOf(String orgaElementId) throws OrgaServiceException;

    List<Group> findGroupsUserIsManagerOf(String userId) throws OrgaServiceException;

    OrganizationalElement findOrganizationalElement(String id) throws OrgaServiceException;

    /**
     * Overload that also takes an OrgaElementType alongside the id.
     */
    OrganizationalElement findOrganizationalElement(String id, OrgaElementType type) throws OrgaServiceException;

    Role findRole(String roleId) throws OrgaServiceException;

    Role findRoleByName(String name) throws OrgaServiceException;

    List<Role> findRolesUserIsDirectMemberOf(String userId) throws OrgaServiceException;

    OrgaElementInfo findShortInfo(String id) throws OrgaServiceException;

    List<Group> findToplevelGroups() throws OrgaServiceException;

    User findUser(String userId) throws OrgaServiceException;

    User findUserByLoginName(String loginName) throws OrgaServiceException;

    List<User> findUsersInRole(String roleId) throws OrgaServiceException;

    List<User> findUsersTheUserIsDeputyOf(String userId) throws OrgaServiceException;

    boolean isMember(String id) throws OrgaServiceException;

    /**
     * Takes one GroupMetaType and returns a map from string keys to Long counts.
     */
    Map<String, Long> countGroupMembers(GroupMetaType metaType) throws OrgaServiceException;

    List<Group> searchGroups(String searchText) throws OrgaServiceException;

    List<Role> searchRoles(String searchText) throws OrgaServiceException;

    List<User> searchUsers(String searchText) throws OrgaServiceException;

    /**
     * These four return only ids, as counterparts of the findAll methods above.
     */
    Set<String> findAllGroupIds() throws OrgaServiceException;

    Set<String> findAllRoleIds() throws OrgaServiceException;

    Set<String> findAllUserIds() throws OrgaServiceException;

    Set<String> findAllDynamicGroupIds() throws OrgaServiceException;

    /**
     * Each findNewer method returns elements changed after the given date in a
     * LastDeletionDateContainer, the same container the notification service uses for templates.
     */
    LastDeletionDateContainer<Group> findNewerGroups(Date since) throws OrgaServiceException;

    LastDeletionDateContainer<Role> findNewerRoles(Date since) throws OrgaServiceException;

    LastDeletionDateContainer<User> findNewerUsers(Date since) throws OrgaServiceException;

    /**
     * The two flags decide whether logically deleted users and technical users are in the result;
     * findNewerUserInfos takes the same flags plus a date.
     */
    List<UserInfo> findAllUserInfos(boolean includeLogicallyDeleted, boolean includeTechnicalUsers) throws OrgaServiceException;

    LastDeletionDateContainer<UserInfo> findNewerUserInfos(Date since, boolean includeLogicallyDeleted, boolean includeTechnicalUsers) throws OrgaServiceException;

    LastDeletionDateContainer<ReferencingDynamicGroup> findNewerReferencingDynamicGroups(Date since) throws OrgaServiceException;

    /**
     * Returns a long for one user covering the current month; getAllOnlineTimesThisMonth gives
     * UserOnlineTime entries for all users.
     */
    long getOnlineTimeForUserThisMonth(String userId) throws OrgaServiceException;

    List<UserOnlineTime> getAllOnlineTimesThisMonth() throws OrgaServiceException;
}
