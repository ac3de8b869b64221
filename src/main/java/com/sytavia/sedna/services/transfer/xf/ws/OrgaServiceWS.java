/*
 * Declares a remote contract for looking up and searching users, groups, dynamic and referencing
 * dynamic groups, roles and short infos, plus password changes, membership queries and online-time
 * figures. Each method takes a session identifier string first and declares SednaWSException.
 * Lookups come in three shapes: findAll methods return full data arrays, the findAll…Ids methods
 * return only identifier strings, and findNewer methods pair a Date argument with a LastDeletion
 * wrapper result. Single lookups take a node UUID string, except findUserByLoginName, and searches
 * take a free search text.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.orga.ReferencingDynamicGroupType;
import com.sytavia.sedna.services.transfer.xf.types.DynamicGroupData;
import com.sytavia.sedna.services.transfer.xf.types.GroupData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionGroupData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionReferencingDynamicGroupData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionRoleData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionUserData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionUserInfoData;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_Long;
import com.sytavia.sedna.services.transfer.xf.types.OrganisationalElementData;
import com.sytavia.sedna.services.transfer.xf.types.OrganisationalElementShortInfoData;
import com.sytavia.sedna.services.transfer.xf.types.ReferencingDynamicGroupData;
import com.sytavia.sedna.services.transfer.xf.types.RoleData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.UserData;
import com.sytavia.sedna.services.transfer.xf.types.UserInfoData;
import com.sytavia.sedna.services.transfer.xf.types.UserOnlineTimeData;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface OrgaServiceWS extends SednaWS
{
  /**
   * Three password methods follow, each with different inputs: a user name plus a password string,
   * a user name alone, and a user name plus a string named as a hash. All return void, so
   * SednaWSException is the only error channel in their signatures.
   */
  void changeUserPassword(String pSessionID, String pUserName, String pPasswordCleartext) throws SednaWSException;
  
  void changeUserPasswordSendCredentials(String sessionId, String userName) throws SednaWSException;
  
  void changePassword(String theLoginSessionId, String theUserName, String thePasswordHash) throws SednaWSException;
  
  /**
   * The locale, recipient address, reset URL, subject and template name are all plain strings. The
   * caller therefore supplies every mail detail on each call.
   */
  void sendPasswordResetMail(String loginSessionId, String userName, String localeString, String externalUserAddress, String resetPasswordUrl, String mailSubject, String mailTemplateName) throws SednaWSException;
  
  GroupData[] findAllGroups(String sessionId) throws SednaWSException;
  
  /**
   * Returns identifier strings only. A caller needing full records uses findAllGroups, or
   * findGroup for each id.
   */
  String[] findAllGroupIds(String sessionId) throws SednaWSException;

  DynamicGroupData[] findAllDynamicGroups(String theSessionId) throws SednaWSException;

  ReferencingDynamicGroupData[] findAllReferencingDynamicGroups(String theSessionId) throws SednaWSException;
  
  String[] findAllReferencingDynamicGroupIds(String theSessionId) throws SednaWSException;
  
  /**
   * Each findNewer method takes the same Date argument and returns its own LastDeletion wrapper
   * type, not a bare array.
   */
  LastDeletionReferencingDynamicGroupData findNewerReferencingDynamicGroups(String sessionId, Date theLastDeletionTime) throws SednaWSException;
  
  LastDeletionGroupData findNewerGroups(String sessionId, Date theLastDeletionTime) throws SednaWSException;
  
  /**
   * Takes the same discardDummies and includeDeletionInfos flags as findAllUserInfos, plus the
   * Date, so both calls can be filtered the same way.
   */
  LastDeletionUserInfoData findNewerUserInfos(String theSessionId, Date theLastDeletionTime, boolean discardDummies, boolean includeDeletionInfos) throws SednaWSException;
  
  LastDeletionUserData findNewerUsers(String theSessionId, Date theLastDeletionTime) throws SednaWSException;
  
  LastDeletionRoleData findNewerRoles(String sessionId, Date theLastDeletionTime) throws SednaWSException;

  RoleData[] findAllRoles(String sessionId) throws SednaWSException;
  
  String[] findAllRoleIds(String sessionId) throws SednaWSException;
 
  OrganisationalElementShortInfoData[] findAllShortInfos(String sessionId) throws SednaWSException;
  
  UserData[] findAllUsers(String sessionId) throws SednaWSException;
  
  UserInfoData[] findAllUserInfos(String theSessionId, boolean discardDummies, boolean includeDeletionInfos) throws SednaWSException;
  
  String[] findAllUserIds(String sessionId) throws SednaWSException;
  
  GroupData findGroup(String pSessionID, String pGroupNodeUUID) throws SednaWSException;

  DynamicGroupData findDynamicGroup(String pSessionID, String pGroupNodeUUID) throws SednaWSException;
  
  /**
   * Both referencing-group lookups take a referenced object UUID. The ByReferencedObject form also
   * takes a ReferencingDynamicGroupType to choose among matches.
   */
  ReferencingDynamicGroupData findReferencingDynamicGroup(String pSessionID, String theReferencedObjectNodeUUID) throws SednaWSException;
  
  ReferencingDynamicGroupData findReferencingDynamicGroupByReferencedObject(String theSessionId, String theReferencedObjectNodeUUID, ReferencingDynamicGroupType theSearchType) throws SednaWSException;


  OrganisationalElementData[] findGroupMembers(String pSessionID, String pGroupNodeUUID) throws SednaWSException;
  
  /**
   * This method and findGroupsOrgaElementIsMemberOf take identical arguments and return GroupData
   * arrays. Only the method chosen separates the two queries.
   */
  GroupData[] findGroupsOrgaElementIsDirectMemberOf(String pSessionID, String anOrgaElementNodeUUID) throws SednaWSException;
  
  GroupData[] findGroupsOrgaElementIsMemberOf(String pSessionID, String anOrgaElementNodeUUID) throws SednaWSException;
  
  GroupData[] findGroupsUserIsManagerOf(String pSessionID, String pUserNodeUUID) throws SednaWSException;
  
  OrganisationalElementData findOrganisationalElement(String sessionId, String orgaElementNodeUUID) throws SednaWSException;
 
  RoleData findRole(String pSessionID, String roleUUID) throws SednaWSException;
  
  RoleData[] findRolesUserIsDirectMemberOf(String pSessionID, String userUUID) throws SednaWSException;

  OrganisationalElementShortInfoData findShortInfo(String pSessionID, String pOrgaElementUUID) throws SednaWSException;
  
  /**
   * Ids are passed as a Set, so duplicate ids collapse before the call. findShortInfo is the
   * single-id form.
   */
  OrganisationalElementShortInfoData[] findShortInfos(String theSessionId, Set<String> theOrgaEntityIds) throws SednaWSException;

  GroupData[] findToplevelGroups(String pSessionID) throws SednaWSException;

  UserData findUser(String pSessionID, String pUserNodeUUID) throws SednaWSException;
  
  /**
   * This is the one user lookup keyed by login name rather than node UUID.
   */
  UserData findUserByLoginName(String theSessionId, String loginName) throws SednaWSException;
  
  UserData[] findUsersInRole(String theSessionId, String theRoleId) throws SednaWSException;
  
  UserData[] findUsersTheUserIsDeputyOf(String theSessionId, String theUserId) throws SednaWSException;
  
  /**
   * Takes only an element UUID and no group or role, so whatever it checks membership against is
   * fixed by the service.
   */
  boolean isMember(String sessionId, String orgaElementNodeUUID) throws SednaWSException;
  
  GroupData[] searchGroups(String sessionId, String searchText) throws SednaWSException;
  
  RoleData[] searchRoles(String sessionId, String searchText) throws SednaWSException;
  
  UserData[] searchUsers(String sessionId, String searchText) throws SednaWSException;
  
  /**
   * Returns string-to-long entries rather than one number for the given group id.
   */
  List<MapEntry_String_Long> countGroupMembers(String sessionId, String groupId) throws SednaWSException;
  
  /**
   * Neither online-time method takes a date, so the caller cannot choose the month. The first
   * returns a long for one user, and the second returns UserOnlineTimeData for all users.
   */
  long getOnlineTimeForUserThisMonth(String sessionId, String userId) throws SednaWSException;
  
  List<UserOnlineTimeData> getAllOnlineTimesThisMonth(String sessionId) throws SednaWSException;
  
}
