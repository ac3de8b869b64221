package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.orgaservice.OrgaService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.TimeoutType;

/**
 * Service mapping for the mapping of the service methods
 * of the OrgaService service.
 */
public class OrgaServiceMapping {

	/** The name of the OrgaService */
	public static final String NAME = OrgaService.class.getSimpleName();

	/** Service method for the method <code>findAllUsers</code>. */
	public static final ServiceMethod FINDALLUSERS = new ServiceMethod(NAME, "findAllUsers");

	/** Service method for the method <code>changeUserPassword</code>. */
	public static final ServiceMethod CHANGE_USER_PASSWORD = new ServiceMethod(NAME, "changeUserPassword");
	
	/** Service method for the method <code>changeUserPasswordSendCredentials</code>. */
	public static final ServiceMethod CHANGE_USER_PASSWORD_SEND_CREDENTIALS = new ServiceMethod(NAME, "changeUserPasswordSendCredentials");
	
	/** Service method for the method <code>sendPasswordResetMail</code>. */
	public static final ServiceMethod REQUIRE_RESET_PW_MAIL = new ServiceMethod(NAME, "sendPasswordResetMail");
	
	/** Service method for the method <code>findDynamicGroup</code>. */
	public static final ServiceMethod FIND_DYNAMIC_GROUP = new ServiceMethod(NAME, "findDynamicGroup");

	/** Service method for the method <code>findReferencingDynamicGroup</code>. */
	public static final ServiceMethod FIND_REFERENCING_DYNAMIC_GROUP = new ServiceMethod(NAME, "findReferencingDynamicGroup");
	
	/** Service method for the method <code>findReferencingDynamicGroupByReferencedObject</code>. */
	public static final ServiceMethod FIND_REFERENCING_DYNAMIC_GROUP_BY_REFERENCED_OBJECT = new ServiceMethod(NAME, "findReferencingDynamicGroupByReferencedObject");
	
	/** Service method for the method <code>findGroup</code>. */
	public static final ServiceMethod FINDGROUP = new ServiceMethod(NAME, "findGroup");
	
	/** Service method for the method <code>findOrganisationalElement</code>. */
	public static final ServiceMethod FINDORGAELEMENT = new ServiceMethod(NAME, "findOrganisationalElement");
	
	/** Service method for the method <code>findRole</code>. */
	public static final ServiceMethod FINDROLE = new ServiceMethod(NAME, "findRole");
	
	/** Service method for the method <code>findUser</code>. */
	public static final ServiceMethod FINDUSER = new ServiceMethod(NAME, "findUser");
	
	/** Service method for the method <code>findUserByLoginName</code>. */
	public static final ServiceMethod FINDUSERBYLOGINNAME = new ServiceMethod(NAME, "findUserByLoginName");

	/** Service method for the method <code>findGroupsOrgaElementIsDirectMemberOf</code>. */
	public static final ServiceMethod FINDGROUPSORGAELEMENTISDIRECTMEMBEROF = new ServiceMethod(NAME, "findGroupsOrgaElementIsDirectMemberOf");
	
	/** Service method for the method <code>findGroupsOrgaElementIsMemberOf</code>. */
	public static final ServiceMethod FINDGROUPSORGAELEMENTISMEMBEROF = new ServiceMethod(NAME, "findGroupsOrgaElementIsMemberOf");
	
	/** Service method for the method <code>findGroupsUserIsManagerOf</code>. */
	public static final ServiceMethod FINDGROUPSUSERISMANAGEROF = new ServiceMethod(NAME, "findGroupsUserIsManagerOf");
	
	/** Service method for the method <code>findGroupMembers</code>. */
	public static final ServiceMethod FINDGROUPMEMBERS = new ServiceMethod(NAME, "findGroupMembers");
	
	/** Service method for the method <code>findRolesUserIsDirectMemberOf</code>. */
	public static final ServiceMethod FINDROLESUSERISDIRECTMEMBEROF = new ServiceMethod(NAME, "findRolesUserIsDirectMemberOf");
	
	/** Service method for the method <code>findUsersInRole</code>. */
	public static final ServiceMethod FINDUSERSINROLE = new ServiceMethod(NAME, "findUsersInRole");
	
	/** Service method for the method <code>findUsersTheUserIsDeputyOf</code>. */
	public static final ServiceMethod FINDUSERSTHEUSERISDEPUTYOF = new ServiceMethod(NAME, "findUsersTheUserIsDeputyOf");
	
	/** Service method for the method <code>findAllGroups</code>. */
	public static final ServiceMethod FINDALLGROUPS = new ServiceMethod(NAME, "findAllGroups");

	/** Service method for the method <code>findToplevelGroups</code>. */
	public static final ServiceMethod FINDTOPLEVELGROUPS = new ServiceMethod(NAME, "findToplevelGroups");

	/** Service method for the method <code>findAllDynamicGroups</code>. */
	public static final ServiceMethod FIND_ALL_DYNAMIC_GROUPS = new ServiceMethod(NAME, "findAllDynamicGroups");
	
	/** Service method for the method <code>findAllReferencingDynamicGroups</code>. */
	public static final ServiceMethod FIND_ALL_REFERENCING_DYNAMIC_GROUPS = new ServiceMethod(NAME, "findAllReferencingDynamicGroups");
	
	/** Service method for the method <code>findAllRoles</code>. */
	public static final ServiceMethod FINDALLROLES = new ServiceMethod(NAME, "findAllRoles");
	
	/** Service method for the method <code>searchGroups</code>. */
	public static final ServiceMethod SEARCHGROUPS = new ServiceMethod(NAME, "searchGroups", TimeoutType.LONG);
	
	/** Service method for the method <code>searchRoles</code>. */
	public static final ServiceMethod SEARCHROLES = new ServiceMethod(NAME, "searchRoles", TimeoutType.LONG);
	
	/** Service method for the method <code>searchUsers</code>. */
	public static final ServiceMethod SEARCHUSERS = new ServiceMethod(NAME, "searchUsers", TimeoutType.LONG);
	
	/** Service method for the method <code>findShortInfo</code>. */
	public static final ServiceMethod FINDSHORTINFO = new ServiceMethod(NAME, "findShortInfo");

	/** Service method for the method <code>findAllShortInfos</code>. */
	public static final ServiceMethod FINDALLSHORTINFOS = new ServiceMethod(NAME, "findAllShortInfos");

	/** Service method for the method <code>isMember</code>. */
	public static final ServiceMethod ISMEMBER = new ServiceMethod(NAME, "isMember");
	
	/** Service method for the method <code>countGroupMembers</code>. */
	public static final ServiceMethod COUNT_GROUP_MEMBERS = new ServiceMethod(NAME, "countGroupMembers");
	
	/** Service method for the method <code>changePassword</code>. */
	public static final ServiceMethod CHANGEPASSWORD = new ServiceMethod(NAME, "changePassword");
	
	/** Service method for the method <code>findAllGroupIds</code>. */
	public static final ServiceMethod FIND_ALL_GROUP_IDS = new ServiceMethod(NAME, "findAllGroupIds");
	
	/** Service method for the method <code>findAllReferencingDynamicGroupIds</code>. */
	public static final ServiceMethod FIND_ALL_REFERENCING_DYNAMIC_GROUP_IDS = new ServiceMethod(NAME, "findAllReferencingDynamicGroupIds");
	
	/** Service method for the method <code>findAllRoleIds</code>. */
	public static final ServiceMethod FIND_ALL_ROLE_IDS = new ServiceMethod(NAME, "findAllRoleIds");

	/** Service method for the method <code>findAllUserIds</code>. */
	public static final ServiceMethod FIND_ALL_USER_IDS = new ServiceMethod(NAME, "findAllUserIds");
	
	/** Service method for the method <code>findNewerGroups</code>. */
	public static final ServiceMethod FIND_NEWER_GROUPS = new ServiceMethod(NAME, "findNewerGroups");
	
	/** Service method for the method <code>findNewerRoles</code>. */
	public static final ServiceMethod FIND_NEWER_ROLES = new ServiceMethod(NAME, "findNewerRoles");
	
	/** Service method for the method <code>findNewerUsers</code>. */
	public static final ServiceMethod FIND_NEWER_USERS = new ServiceMethod(NAME, "findNewerUsers");
	
	/** Service method for the method <code>findAllUserInfos</code>. */
	public static final ServiceMethod FIND_ALL_USER_INFOS = new ServiceMethod(NAME, "findAllUserInfos");
	
	/** Service method for the method <code>findNewerUserInfos</code>. */
	public static final ServiceMethod FIND_NEWER_USER_INFOS = new ServiceMethod(NAME, "findNewerUserInfos");
	
	/** Service method for the method <code>findNewerReferencingDynamicGroups</code>. */
	public static final ServiceMethod FIND_NEWER_REFERENCING_DYNAMIC_GROUPS = new ServiceMethod(NAME, "findNewerReferencingDynamicGroups");
	
	/** Service method for the method <code>getOnlineTimeForUserThisMonth</code>. */
	public static final ServiceMethod GET_ONLINE_TIME_FOR_USER_THIS_MONTH = new ServiceMethod(NAME, "getOnlineTimeForUserThisMonth");
	
	/** Service method for the method <code>getAllOnlineTimesThisMonth</code>. */
	public static final ServiceMethod GET_ALL_ONLINE_TIMES_THIS_MONTH = new ServiceMethod(NAME, "getAllOnlineTimesThisMonth");
	
	/**
	 * Protected rather than private, so classes in this package and subclasses can still call it.
	 * The class holds only static constants, and none of them needs an instance.
	 */
	protected OrgaServiceMapping(){
		// Prevent construction
	}
}
