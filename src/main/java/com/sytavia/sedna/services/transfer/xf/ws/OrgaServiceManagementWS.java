/*
 * Declares a remote contract for administrative changes to users, groups, roles, their types, a
 * blocklist and the service configuration, and holds no implementation. Every method takes a
 * session identifier string as its first argument and declares SednaWSException, so a caller needs
 * a session before any call and handles that one checked exception type. Several operations come
 * in two forms: a single-item form that returns a boolean or data object, and a batch form that
 * takes an array or set of names. The interface also inherits whatever SednaWS declares.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.security.digest.DigestOID;
import com.sytavia.sedna.services.transfer.xf.types.GroupData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_Integer;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_Long;
import com.sytavia.sedna.services.transfer.xf.types.OrgaServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.OrganisationalElementData;
import com.sytavia.sedna.services.transfer.xf.types.RoleData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.UserData;
import com.sytavia.sedna.services.transfer.xf.types.UserStandardPropertyData;

import java.util.List;
import java.util.Set;

public interface OrgaServiceManagementWS extends SednaWS
{
  /**
   * Entries arrive as a list of string-to-integer entry objects rather than a Map. This method
   * differs from addEntriesToBlocklist only by the extra hashAlgorithm string, which is passed as
   * free text. Both return an int and take the same ignoreCase and checkOnly flags.
   */
  int addHashesToBlocklist(String sessionId, List<MapEntry_String_Integer> entries, String hashAlgorithm, boolean ignoreCase, boolean checkOnly) throws SednaWSException;

  int addEntriesToBlocklist(String sessionId, List<MapEntry_String_Integer> entries, boolean ignoreCase, boolean checkOnly) throws SednaWSException;

  /**
   * Deprecated, like removeDeputyFromUser, so both deputy operations in this interface carry the
   * marker.
   */
  @Deprecated
  boolean addDeputyToUser(String sessionId, String username, String deputyName) throws SednaWSException;

  /**
   * The single-element form returns a boolean, while addOrgaElementsToGroup returns void for a
   * whole array. A caller that needs a result for each element must therefore use this form.
   */
  boolean addOrgaElementToGroup(String sessionId, String groupName, String userName) throws SednaWSException;

  void addOrgaElementsToGroup(String sessionId, String groupName, String[] anOrgaElementsNames) throws SednaWSException;
  
  /**
   * This method and addUsersToRole follow the same split as the group pair above: a boolean for
   * one user, and no result for an array of names.
   */
  boolean addUserToRole(String sessionId, String roleName, String userName) throws SednaWSException;
  
  void addUsersToRole(String sessionId, String roleName, String[] anUserNames) throws SednaWSException;
  
  OrganisationalElementData changeOwner(String sessionId, String editUUID, String newOwnerName) throws SednaWSException;
  
  GroupData createGroup(String sessionId, GroupData group) throws SednaWSException;
  
  /**
   * The three type-creation methods all return InformationObjectTypeData. Group and user types
   * take a super-type node UUID, while createRoleType takes a super-type node folder id instead.
   */
  InformationObjectTypeData createGroupType(String sessionId, InformationObjectTypeData type, String superTypNodeUUID) throws SednaWSException;
  
  RoleData createRole(String sessionId, RoleData roleData) throws SednaWSException;

  InformationObjectTypeData createRoleType(String sessionId, InformationObjectTypeData type, String superTypeNodeFolderId) throws SednaWSException;
 
  /**
   * There are three ways to create a user. This one takes a password string.
   * createUserSendCredentials takes no password at all. The deprecated createMigratedUser takes a
   * password string plus a DigestOID.
   */
  UserData createUser(String sessionId, UserData user, String password) throws SednaWSException;
  
  UserData createUserSendCredentials(String sessionId, UserData theUserData) throws SednaWSException;
  
  @Deprecated
  UserData createMigratedUser(String sessionId, UserData user, String hashedPassword, DigestOID oid) throws SednaWSException;
    
  InformationObjectTypeData createUserType(String sessionId, InformationObjectTypeData type, String superTypNodeUUID) throws SednaWSException;
  
  /**
   * Each batch delete takes an array of names and returns void, so there is no result for each
   * name.
   */
  void deleteGroups(String sessionId, String[] groupNames) throws SednaWSException;
  
  void deleteOrgaElementTypes(String sessionId, String[] orgaElementTypeNames) throws SednaWSException;
  
  void deleteRoles(String sessionId, String[] roleNames) throws SednaWSException;
  
  /**
   * This deprecated form takes a repository and a session key. The non-deprecated deletions below
   * are split: the logical one returns UserData, and the physical ones also require a reason and
   * an optional comment.
   */
  @Deprecated
  boolean deleteUser(String sessionId, String username, String repository, String sessionToLogoutKey) throws SednaWSException;
  
  UserData deleteUserLogically(String sessionId, String username) throws SednaWSException;
  
  boolean deleteUserPhysically(String sessionId, String userName, String reason, String optionalComment) throws SednaWSException;
  
  /**
   * Because names are passed as a Set, duplicate names collapse before the call. The result is an
   * int, not the boolean of the single-user form.
   */
  int deleteUsersPhysically(String sessionId, Set<String> userNames, String reason, String optionalComment) throws SednaWSException;
  
  UserStandardPropertyData[] findAllUserStandardProperties(String sessionId) throws SednaWSException;
  
  /**
   * Reactivation takes a user id string and returns a boolean. unblockAccount takes and returns a
   * whole UserData.
   */
  boolean reactivateInactiveAccount(String sessionId, String theUserId) throws SednaWSException;
  
  UserData unblockAccount(String sessionId, UserData theUser) throws SednaWSException;

  @Deprecated
  boolean removeDeputyFromUser(String sessionId, String username, String deputyName) throws SednaWSException;
  
  boolean removeOrgaElementFromGroup(String sessionId, String groupName, String orgaElementName) throws SednaWSException;
  
  void removeOrgaElementsFromGroup(String sessionId, String groupName, String[] anOrgaElementsNames) throws SednaWSException;
  
  boolean removeUserFromRole(String sessionId, String roleName, String username) throws SednaWSException;
  
  void removeUsersFromRole(String sessionId, String roleName, String[] anUserNames) throws SednaWSException;
  
  @Deprecated
  UserData setLoginAllowed(String sessionId, String userName, boolean loginAllowed) throws SednaWSException;
  
  /**
   * Takes a whole UserData rather than separate date arguments, and returns a UserData.
   */
  UserData changeAbsentTimeFrame(String sessionId, UserData user) throws SednaWSException;
  
  void setUserStandardProperties(String sessionId, UserStandardPropertyData[] theUserPropertyData) throws SednaWSException;
  
  OrgaServiceConfigurationData getServiceConfiguration(String sessionId) throws SednaWSException;
  
  /**
   * Returns configuration data, so the caller gets a value back after the set as well as after the
   * get.
   */
  OrgaServiceConfigurationData setServiceConfiguration(String sessionId, OrgaServiceConfigurationData theConfiguration) throws SednaWSException;
  
  GroupData updateGroup(String sessionId, GroupData groupData) throws SednaWSException;
  
  RoleData updateRole(String sessionId, RoleData roleUpdate) throws SednaWSException;

  UserData updateUser(String sessionId, UserData theUserData) throws SednaWSException;
  
  /**
   * Counts come back as a list of string-to-long entries. deleteFromBlocklist takes a single value
   * string, unlike the add methods, which take lists.
   */
  List<MapEntry_String_Long> getBlocklistEntriesCount(String sessionId) throws SednaWSException;
  
  void deleteFromBlocklist(String sessionId, String value) throws SednaWSException;
  
}
