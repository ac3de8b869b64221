/*
 * Defines the remote methods of the security service as ServiceMethod constants, each pairing NAME
 * with the method string the server is called by. None of them passes a TimeoutType, so every one
 * is built with the two-argument constructor. The constants are static and final and are set once
 * when the class loads, in declaration order with NAME first.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.securityservice.SecurityService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public class SecurityServiceMapping {

	/**
	 * getSimpleName yields "SecurityService", so this value is tied to the imported interface's
	 * name. It must stay declared above the constants, which read it in their initializers.
	 */
	public static final String NAME = SecurityService.class.getSimpleName();

	public static final ServiceMethod FINDPERMISSION                                                    					= new ServiceMethod(NAME, "findPermission");
	/**
	 * The constant name ends in ID, but the method string sent is "findPermissionByNameNamespace".
	 * The security object type lookup two lines below follows the same pattern.
	 */
	public static final ServiceMethod FINDPERMISSIONBYNAMENAMESPACEID                                   				= new ServiceMethod(NAME, "findPermissionByNameNamespace");
	public static final ServiceMethod FINDALLPERMISSIONS                                                				= new ServiceMethod(NAME, "findAllPermissions");
	public static final ServiceMethod FINDSECURITYOBJECTTYPEBYNAMENAMESPACEID                           				= new ServiceMethod(NAME, "findSecurityObjectTypeByNameNamespace");
	public static final ServiceMethod FINDSECURITYOBJECTTYPE                                            				= new ServiceMethod(NAME, "findSecurityObjectType");
	public static final ServiceMethod FINDALLSECURITYOBJECTYPES                                        		  = new ServiceMethod(NAME, "findAllSecurityObjectTypes");
	public static final ServiceMethod FINDACL                                                           				= new ServiceMethod(NAME, "findAcl");
	public static final ServiceMethod FIND_ACO_REFERNCE                                                					= new ServiceMethod(NAME, "findAcoReference");
	public static final ServiceMethod ADDSHAREDACL                                                      				= new ServiceMethod(NAME, "addSharedAcl");
	public static final ServiceMethod REMOVESHAREDACL                                                  					= new ServiceMethod(NAME, "removeSharedAcl");
	public static final ServiceMethod GETOWNERID                                                        				= new ServiceMethod(NAME, "getOwnerId");
	public static final ServiceMethod ISREGISTEREDWITHTYPE                                              				= new ServiceMethod(NAME, "isRegisteredWithType");
	/**
	 * Sends "findAllRegisteredObjectsWithPermissions". The management mapping's
	 * "findAllRegisteredObjects" is a separate call under a different NAME.
	 */
	public static final ServiceMethod FIND_ALL_REGISTRED_OBJTS_WITH_PERM                               				= new ServiceMethod(NAME, "findAllRegisteredObjectsWithPermissions");
	public static final ServiceMethod HASPERMISSION                                                     				= new ServiceMethod(NAME, "hasPermission");
	public static final ServiceMethod HASDELEGATEPERMISSION                                             				= new ServiceMethod(NAME, "hasDelegatePermission");
	public static final ServiceMethod FINDSHAREDACLOBJECTS																															= new ServiceMethod(NAME, "findSharedAclObjects");
	public static final ServiceMethod REGISTEREXTERNALOBJECT                                                            = new ServiceMethod(NAME, "registerExternalObject");
	public static final ServiceMethod CHANGE_DISPLAY_NAME_OF_EXTERNALOBJECT                                             = new ServiceMethod(NAME, "changeDisplayNameOfExternallyRegisteredObject");
	public static final ServiceMethod UNREGISTEREXTERNALOBJECT                                                            = new ServiceMethod(NAME, "unregisterExternalObject");
	/**
	 * Same method string as GETPERMISSIONVALUES in SecurityManagementServiceMapping, but NAME
	 * differs, so the two constants target different services.
	 */
	public static final ServiceMethod GETPERMISSIONVALUES                                                               = new ServiceMethod(NAME, "getPermissionValues");
	@Deprecated
	public static final ServiceMethod GET_PERMISSION_VALUES_BULK                                                        = new ServiceMethod(NAME, "getPermissionValuesBulk");
	public static final ServiceMethod GET_PERMISSION_VALUES_BULK2                                                       = new ServiceMethod(NAME, "getPermissionValuesBulk2");
	public static final ServiceMethod GET_PERMISSION_VALUES_BULK3                                                       = new ServiceMethod(NAME, "getPermissionValuesBulk3");
	public static final ServiceMethod GETPERMISSIONVALUES_FOR_ALL_OBJS_OF_TYPE                                          = new ServiceMethod(NAME, "getPermissionValuesForAllObjectsOfType");
	/**
	 * A constant with the string "updateAcl" also exists in the management mapping. Use the
	 * constant from the class whose service should receive the call.
	 */
	public static final ServiceMethod UPDATEACL                                                                         = new ServiceMethod(NAME, "updateAcl");
	public static final ServiceMethod GETORGAELEMENTREPORT                                                              = new ServiceMethod(NAME, "getOrgaElementReport");
	public static final ServiceMethod GET_OWNERIDS_FOR_EXTERNAL_REG_OBJECTS                                             = new ServiceMethod(NAME, "getOwnerIdsForExternallyRegisteredObjects");
	public static final ServiceMethod CHANGEOWNEROFEXTERNALOBJECT                                                       = new ServiceMethod(NAME, "changeOwnerOfExternalObject");
	public static final ServiceMethod GETDELEGATEPERMISSIONVALUES                                                       = new ServiceMethod(NAME, "getDelegatePermissionValues");
	public static final ServiceMethod FINDSHARINGINFORMATION                                                            = new ServiceMethod(NAME, "findSharingInformation");
	public static final ServiceMethod FIND_ALL_PERMISSION_IDS                                                           = new ServiceMethod(NAME, "findAllPermissionIds");
	public static final ServiceMethod FIND_ALL_SECURITY_OBJECT_TYPE_IDS                                                 = new ServiceMethod(NAME, "findAllSecurityObjectTypeIds");
	/**
	 * The FIND_NEWER and FIND_ALL id constants come in matching sets for permissions, security
	 * object types and filter rule types.
	 */
	public static final ServiceMethod FIND_NEWER_PERMISSIONS                                                            = new ServiceMethod(NAME, "findNewerPermissions");
	public static final ServiceMethod FIND_NEWER_SECURITY_OBJECT_TYPES                                                  = new ServiceMethod(NAME, "findNewerSecurityObjectTypes");
	public static final ServiceMethod FIND_FILTER_RULE_TYPE                                                             = new ServiceMethod(NAME, "findFilterRuleType");
	public static final ServiceMethod FIND_FILTER_RULE_TYPE_BY_NAME_NAMESPACE                                           = new ServiceMethod(NAME, "findFilterRuleTypeByNameNamespace");
	public static final ServiceMethod FIND_NEWER_FILTER_RULE_TYPES                                                      = new ServiceMethod(NAME, "findNewerFilterRuleTypes");
	public static final ServiceMethod FIND_ALL_FILTER_RULE_TYPE_IDS                                                     = new ServiceMethod(NAME, "findAllFilterRuleTypeIds");
	public static final ServiceMethod FIND_ALL_FILTER_RULE_TYPES                                                        = new ServiceMethod(NAME, "findAllFilterRuleTypes");
	/**
	 * CREATE_FILTER_RULE and CREATE_FILTER_RULES send the singular and plural method strings.
	 * Deletion has only the plural "deleteFilterRules".
	 */
	public static final ServiceMethod CREATE_FILTER_RULE																																= new ServiceMethod(NAME, "createFilterRule");
	public static final ServiceMethod CREATE_FILTER_RULES																																= new ServiceMethod(NAME, "createFilterRules");
	public static final ServiceMethod UPDATE_FILTER_RULE																																= new ServiceMethod(NAME, "updateFilterRule");
	public static final ServiceMethod DELETE_FILTER_RULES																																= new ServiceMethod(NAME, "deleteFilterRules");
	public static final ServiceMethod FIND_FILTER_RULE																																	= new ServiceMethod(NAME, "findFilterRule");
	/**
	 * FIND_FILTER_RULES_BY_TYPE sends just "findFilterRules"; the "by type" part of the name does
	 * not appear in the method string.
	 */
	public static final ServiceMethod FIND_FILTER_RULES_BY_TYPE                                                         = new ServiceMethod(NAME, "findFilterRules");
	public static final ServiceMethod SEARCH_FILTER_RULES                                                               = new ServiceMethod(NAME, "searchFilterRules");
	public static final ServiceMethod FILTER_RULE_EXISTS_FOR_TYPE                                                       = new ServiceMethod(NAME, "filterRuleExistsForType");
	
	/**
	 * Protected, so outside this package only subclasses can call it. Since every member is
	 * static, an instance would carry nothing.
	 */
	protected SecurityServiceMapping() {
		super();
	}

}
