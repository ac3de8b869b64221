/*
 * Lists the remote methods of the security management service as ServiceMethod constants, each
 * pairing the service name NAME with the method string sent to the server. Every constant here
 * uses the two-argument constructor, so none sets a TimeoutType and the timeout is left to
 * ServiceMethod.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public class SecurityManagementServiceMapping {

	/**
	 * A string literal rather than a class-name lookup, so it does not follow any interface
	 * rename. Its value differs from SecurityServiceMapping.NAME. Constants in the two classes
	 * that share a method string, such as "updateAcl", "getPermissionValues" or
	 * "getDelegatePermissionValues", therefore still carry different service names.
	 */
	public static final String	NAME																																							= "SecurityServiceManagement";
	public static final ServiceMethod CREATESECURITYOBJECTTYPE																			= new ServiceMethod(NAME, "createSecurityObjectType");
	public static final ServiceMethod CREATEPERMISSION																							= new ServiceMethod(NAME, "createPermission");
	public static final ServiceMethod DELETEPERMISSIONS																							= new ServiceMethod(NAME, "deletePermissions");
	public static final ServiceMethod ADDPERMISSION																									= new ServiceMethod(NAME, "addPermission");
	public static final ServiceMethod REMOVEPERMISSION																							= new ServiceMethod(NAME, "removePermission");
	public static final ServiceMethod DEACTIVATEINSTANCELEVELRIGHTS																	= new ServiceMethod(NAME, "deactivateInstanceLevelRights");
	public static final ServiceMethod ADDDENYADMINSDELEGATE																					= new ServiceMethod(NAME, "addDenyAdminsDelegate");
	public static final ServiceMethod REMOVEDENYADMINSDELEGATE																			= new ServiceMethod(NAME, "removeDenyAdminsDelegate");
	/**
	 * CHANGEOWNER sends "changeOwnerOfSecurityObjectType". Filter rule types have their own
	 * owner-change constant further down.
	 */
	public static final ServiceMethod CHANGEOWNER																												= new ServiceMethod(NAME, "changeOwnerOfSecurityObjectType");
	public static final ServiceMethod FINDTYPEACL																												= new ServiceMethod(NAME, "findTypeAcl");
	public static final ServiceMethod DELETESECURITYOBJECTTYPES																					= new ServiceMethod(NAME, "deleteSecurityObjectTypes");
	public static final ServiceMethod UPDATEPERMISSION																						  = new ServiceMethod(NAME, "updatePermission");
	public static final ServiceMethod UPDATESECURITYOBJECTTYPE																					= new ServiceMethod(NAME, "updateSecurityObjectType");
	public static final ServiceMethod UPDATEACL																								  = new ServiceMethod(NAME, "updateAcl");
	public static final ServiceMethod FINDALLREGISTEREDOBJECTS																						= new ServiceMethod(NAME, "findAllRegisteredObjects");
	public static final ServiceMethod FINDALLREGISTEREDOBJECTS_BY_TYPE_AND_CLASS_NAME											= new ServiceMethod(NAME, "findAllRegisteredObjectsByTypeAndClassName");
	public static final ServiceMethod GETPERMISSIONVALUES																										= new ServiceMethod(NAME, "getPermissionValues");
	/**
	 * Two constants, one for "getPermissionValuesForSecurityObjectTypes" and one for the variant
	 * ending in 2. The caller selects the remote method by which constant it passes.
	 */
	public static final ServiceMethod GETPERMISSIONVALUES_FOR_TYPES																					= new ServiceMethod(NAME, "getPermissionValuesForSecurityObjectTypes");
	public static final ServiceMethod GETPERMISSIONVALUES_FOR_TYPES2																				= new ServiceMethod(NAME, "getPermissionValuesForSecurityObjectTypes2");
	public static final ServiceMethod GETDELEGATEPERMISSIONVALUES																						= new ServiceMethod(NAME, "getDelegatePermissionValues");
	public static final ServiceMethod GET_SECOBJTYPE_C_PERMLEVEL																						= new ServiceMethod(NAME, "getSecurityObjectTypeCreatePermissionLevel");
	public static final ServiceMethod SET_SECOBJTYPE_C_PERMLEVEL																						= new ServiceMethod(NAME, "setSecurityObjectTypeCreatePermissionLevel");
	public static final ServiceMethod UPDATE_FILTER_RULE_TYPE                                                       = new ServiceMethod(NAME, "updateFilterRuleType");
	public static final ServiceMethod CREATE_FILTER_RULE_TYPE                                                       = new ServiceMethod(NAME, "createFilterRuleType");
	/**
	 * DELETE_FILTER_RULE_TYPE has a singular name but sends the plural "deleteFilterRuleTypes".
	 */
	public static final ServiceMethod DELETE_FILTER_RULE_TYPE                                                       = new ServiceMethod(NAME, "deleteFilterRuleTypes");
	public static final ServiceMethod CHANGE_OWNER_OF_FILTER_RULE_TYPE                                              = new ServiceMethod(NAME, "changeOwnerOfFilterRuleType");

	/**
	 * Protected, so outside this package only subclasses can call it. All members are static, so
	 * an instance holds no state.
	 */
	protected SecurityManagementServiceMapping() {
		super();
	}

}
