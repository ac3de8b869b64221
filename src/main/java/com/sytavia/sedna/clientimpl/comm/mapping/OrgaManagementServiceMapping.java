package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Service mapping for the mapping of the service methods
 * of the OrgaServiceManagement service.
 */
public class OrgaManagementServiceMapping {

	/** The name of the OrgaServiceManagement */
	public static final String NAME = "OrgaServiceManagement";

	/** Service method for the method <code>createUserType</code>. */
	public static final ServiceMethod CREATEUSERTYPE = new ServiceMethod(NAME, "createUserType");

	/** Service method for the method <code>createGroupType</code>. */
	public static final ServiceMethod CREATEGROUPTYPE = new ServiceMethod(NAME, "createGroupType");
	
	/** Service method for the method <code>createRoleType</code>. */
	public static final ServiceMethod CREATEROLETYPE = new ServiceMethod(NAME, "createRoleType");
	
	/** Service method for the method <code>deleteOrgaElementTypes</code>. */
	public static final ServiceMethod DELETEORGAELEMENTTYPES = new ServiceMethod(NAME, "deleteOrgaElementTypes");
	
	/** Service method for the method <code>createUser</code>. */
	public static final ServiceMethod CREATEUSER = new ServiceMethod(NAME, "createUser");

	/** Service method for the method <code>createUserSendCredentials</code>. */
	public static final ServiceMethod CREATEUSER_SEND_CREDENTIALS = new ServiceMethod(NAME, "createUserSendCredentials");
	
	/** Service method for the method <code>changeUserAttributes</code>. */
	public static final ServiceMethod CHANGEUSERATTRIBUTES = new ServiceMethod(NAME, "changeUserAttributes");

	/** Service method for the method <code>addDeputyToUser</code>. */
	public static final ServiceMethod ADDDEPUTYTOUSER = new ServiceMethod(NAME, "addDeputyToUser");

	/** Service method for the method <code>removeDeputyFromUser</code>. */
	public static final ServiceMethod REMOVEDEPUTYFROMUSER = new ServiceMethod(NAME, "removeDeputyFromUser");

	/** Service method for the method <code>deleteUserLogically</code>. */
	public static final ServiceMethod DELETEUSER_LOGICAL = new ServiceMethod(NAME, "deleteUserLogically");
	
	/** Service method for the method <code>deleteUserPhysically</code>. */
	public static final ServiceMethod DELETEUSER_PHYSICAL = new ServiceMethod(NAME, "deleteUserPhysically");

	/** Service method for the method <code>deleteUsersPhysically</code>. */
	public static final ServiceMethod DELETEUSERS_PHYSICAL = new ServiceMethod(NAME, "deleteUsersPhysically");

	/** Service method for the method <code>deleteRoles</code>. */
	public static final ServiceMethod DELETEROLES = new ServiceMethod(NAME, "deleteRoles");

	/** Service method for the method <code>deleteGroups</code>. */
	public static final ServiceMethod DELETEGROUPS = new ServiceMethod(NAME, "deleteGroups");
	
	/** Service method for the method <code>createRole</code>. */
	public static final ServiceMethod CREATEROLE = new ServiceMethod(NAME, "createRole");

	/** Service method for the method <code>changeRoleAttributes</code>. */
	public static final ServiceMethod CHANGEROLEATTRIBUTES = new ServiceMethod(NAME, "changeRoleAttributes");

	/** Service method for the method <code>createGroup</code>. */
	public static final ServiceMethod CREATEGROUP = new ServiceMethod(NAME, "createGroup");

	/** Service method for the method <code>changeGroupAttributes</code>. */
	public static final ServiceMethod CHANGEGROUPATTRIBUTES = new ServiceMethod(NAME, "changeGroupAttributes");
	
	/** Service method for the method <code>removeUsersFromRole</code>. */
	public static final ServiceMethod REMOVEUSERSFROMROLE = new ServiceMethod(NAME, "removeUsersFromRole");

	/** Service method for the method <code>addUsersToRole</code>. */
	public static final ServiceMethod ADDUSERSTOROLE = new ServiceMethod(NAME, "addUsersToRole");
	
	/** Service method for the method <code>addOrgaElementsToGroup</code>. */
	public static final ServiceMethod ADDORGAELEMENTSTOGROUP = new ServiceMethod(NAME, "addOrgaElementsToGroup");
	
	/** Service method for the method <code>removeOrgaElementsFromGroup</code>. */
	public static final ServiceMethod REMOVEORGAELEMENTSFROMGROUP = new ServiceMethod(NAME, "removeOrgaElementsFromGroup");
	
	/** Service method for the method <code>reactivateInactiveAccount</code>. */
	public static final ServiceMethod REACTIVATEINACTIVEACCOUNT = new ServiceMethod(NAME, "reactivateInactiveAccount");
	
	/** Service method for the method <code>unblockAccount</code>. */
	public static final ServiceMethod UNBLOCK_ACCOUNT = new ServiceMethod(NAME, "unblockAccount");
	
	/** Service method for the method <code>updateUser</code>. */
	public static final ServiceMethod UPDATEUSER = new ServiceMethod(NAME, "updateUser");
	
	/** Service method for the method <code>changeAbsentTimeFrame</code>. */
	public static final ServiceMethod CHANGE_USER_ABSENT_TIMEFRAME = new ServiceMethod(NAME, "changeAbsentTimeFrame");
	
	/** Service method for the method <code>updateRole</code>. */
	public static final ServiceMethod UPDATEROLE = new ServiceMethod(NAME, "updateRole");

	/** Service method for the method <code>updateGroup</code>. */
	public static final ServiceMethod UPDATEGROUP = new ServiceMethod(NAME, "updateGroup");

	/** Service method for the method <code>setLoginAllowed</code>. */
	public static final ServiceMethod SETLOGINALLOWED = new ServiceMethod(NAME, "setLoginAllowed");

	/** Service method for the method <code>findAllUserStandardProperties</code>. */
	public static final ServiceMethod FINDALLUSERSTANDARDPROPERTIES = new ServiceMethod(NAME, "findAllUserStandardProperties");
	
	/** Service method for the method <code>setUserStandardProperties</code>. */
	public static final ServiceMethod SETUSERSTANDARDPROPERTIES = new ServiceMethod(NAME, "setUserStandardProperties");
	
	/** Service method for the method <code>changeOwner</code>. */
	public static final ServiceMethod CHANGEOWNER = new ServiceMethod(NAME, "changeOwner");
	
	/** Service method for the method <code>getServiceConfiguration</code>. */
	public static final ServiceMethod GET_SERVICE_CONFIGURATION = new ServiceMethod(NAME, "getServiceConfiguration");
	
	/** Service method for the method <code>setServiceConfiguration</code>. */
	public static final ServiceMethod SET_SERVICE_CONFIGURATION = new ServiceMethod(NAME, "setServiceConfiguration");
	
	/** Service method for the method <code>addHashesToBlocklist</code>. */
	public static final ServiceMethod ADD_HASHES_TO_BLOCKLIST = new ServiceMethod(NAME, "addHashesToBlocklist");
	
	/** Service method for the method <code>addEntriesToBlocklist</code>. */
	public static final ServiceMethod ADD_ENTRIES_TO_BLOCKLIST = new ServiceMethod(NAME, "addEntriesToBlocklist");
	
	/** Service method for the method <code>deleteFromBlocklist</code>. */
	public static final ServiceMethod DELETE_FROM_BLOCKLIST = new ServiceMethod(NAME, "deleteFromBlocklist");
	
	/** Service method for the method <code>getBlocklistEntriesCount</code>. */
	public static final ServiceMethod GET_BLOCKLIST_ENTRIES_COUNT = new ServiceMethod(NAME, "getBlocklistEntriesCount");

	
	/**
	 * Protected rather than private, so classes in this package and subclasses can still call it.
	 * The class holds only static constants, and none of them needs an instance.
	 */
	protected OrgaManagementServiceMapping(){
		// Prevent construction
	}
}
