/*
 * Declares the management operations of a web service over security object types, permissions,
 * type ACLs and filter rule types; it gives only signatures and no behavior. Every method takes a
 * session identifier as its first argument and signals failure by throwing SednaWSException.
 * Results come back as transfer data types from the xf.types package or as arrays of them. The
 * interface extends the SednaWS marker, so any implementation is also typed as a SednaWS.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.security.SecurityObjectTypePermissionLevel;
import com.sytavia.sedna.services.transfer.xf.types.AclData;
import com.sytavia.sedna.services.transfer.xf.types.AcoReference;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleTypeData;
import com.sytavia.sedna.services.transfer.xf.types.PermissionData;
import com.sytavia.sedna.services.transfer.xf.types.PermissionValueData;
import com.sytavia.sedna.services.transfer.xf.types.PermissionValueData2;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypePermissionsData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypePermissionsData2;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

public interface SecurityServiceManagementWS extends SednaWS {

	/**
	 * The value set here has the same SecurityObjectTypePermissionLevel type that the getter on
	 * the next declaration returns, so the two form a set/get pair taking no object identifier.
	 */
	void setSecurityObjectTypeCreatePermissionLevel(String sessionID, SecurityObjectTypePermissionLevel createPermissionLevel) throws SednaWSException;

	SecurityObjectTypePermissionLevel getSecurityObjectTypeCreatePermissionLevel(String sessionID) throws SednaWSException;

	/**
	 * The deprecated grant and deny entry methods in this interface return only a boolean. The
	 * non-deprecated mutators here return SecurityObjectTypeData or AclData, so a caller gets a
	 * data object back instead.
	 */
	@Deprecated
	boolean addDelegateDenyEntry(String sessionID, String secObjectTypeID, String permissionID, boolean inherited, String delegateID) throws SednaWSException;

	@Deprecated
	boolean addDelegateGrantEntry(String sessionID, String secObjectTypeID, String permissionID, boolean inherited, String delegateID) throws SednaWSException;

	/**
	 * Takes the same three parameters and returns the same type as removeDenyAdminsDelegate
	 * further down, so the two act as an add/remove pair.
	 */
	SecurityObjectTypeData addDenyAdminsDelegate(String sessionID, String securityObjectTypeID, String adminID) throws SednaWSException;

	@Deprecated
	boolean addDenyEntry(String sessionID, String secObjectTypeID, String permissionID, boolean inherited, String userID, boolean delegable) throws SednaWSException;

	@Deprecated
	boolean addGrantEntry(String sessionID, String secObjectTypeID, String permissionID, boolean inherited, String userID, boolean delegable) throws SednaWSException;

	/**
	 * Takes a type identifier and a permission identifier and returns SecurityObjectTypeData. Its
	 * counterpart removePermission takes an extra boolean propagate flag.
	 */
	SecurityObjectTypeData addPermission(String sessionID, String secObjectTypeID, String permissionID) throws SednaWSException;

	SecurityObjectTypeData changeOwnerOfSecurityObjectType(String sessionID, String objectTypeIdentifier, String newOwnerIdentifier) throws SednaWSException;

	PermissionData createPermission(String sessionID, PermissionData permissionData) throws SednaWSException;

	SecurityObjectTypeData createSecurityObjectType(String sessionID, SecurityObjectTypeData secTypeData, String parentID) throws SednaWSException;

	SecurityObjectTypeData deactivateInstanceLevelRights(String sessionID, String objectTypeIdentifier, boolean value) throws SednaWSException;

	/**
	 * Takes an array of identifiers, so one call covers several permissions. It returns nothing,
	 * so failure shows only as a SednaWSException.
	 */
	void deletePermissions(String sessionID, String[] permissionIDs) throws SednaWSException;

	void deleteSecurityObjectTypes(String sessionID, String[] securityObjectTypeIDs) throws SednaWSException;

	AcoReference[] findAllRegisteredObjects(String sessionID, String secObjectTypeID) throws SednaWSException;

	AcoReference[] findAllRegisteredObjectsByTypeAndClassName(String sessionID, String secObjectTypeID, String className) throws SednaWSException;

	/**
	 * Returns an AclData, which is also the argument and result type of updateAcl below, allowing
	 * a read, change and write round trip through these two calls.
	 */
	AclData findTypeAcl(String sessionID, String secObjectTypeID) throws SednaWSException;

	PermissionValueData[] getDelegatePermissionValues(String sessionID, String secObjectTypeID) throws SednaWSException;

	/**
	 * The replacement getPermissionValues2 takes the same parameters and differs only in returning
	 * PermissionValueData2 elements.
	 */
	@Deprecated
	PermissionValueData[] getPermissionValues(String sessionID, String secObjectTypeID) throws SednaWSException;

	PermissionValueData2[] getPermissionValues2(String sessionID, String secObjectTypeID) throws SednaWSException;

	/**
	 * Accepts several type identifiers in one call. getPermissionValuesForSecurityObjectTypes2
	 * keeps the parameters and switches the element type to SecurityObjectTypePermissionsData2.
	 */
	@Deprecated
	SecurityObjectTypePermissionsData[] getPermissionValuesForSecurityObjectTypes(String sessionID, String[] secObjectTypeIDs) throws SednaWSException;

	SecurityObjectTypePermissionsData2[] getPermissionValuesForSecurityObjectTypes2(String sessionID, String[] secObjectTypeIDs) throws SednaWSException;

	@Deprecated
	boolean removeDelegateDenyEntry(String sessionID, String secObjectTypeID, String permissionID, String delegateID) throws SednaWSException;

	@Deprecated
	boolean removeDelegateGrantEntry(String sessionID, String secObjectTypeID, String permissionID, String delegateID) throws SednaWSException;

	SecurityObjectTypeData removeDenyAdminsDelegate(String sessionID, String securityObjectTypeID, String adminID) throws SednaWSException;

	@Deprecated
	boolean removeDenyEntry(String sessionID, String secObjectTypeID, String permissionID, String userID) throws SednaWSException;

	@Deprecated
	boolean removeGrantEntry(String sessionID, String secObjectTypeID, String permissionID, String userID) throws SednaWSException;

	SecurityObjectTypeData removePermission(String sessionID, String secObjectTypeID, String permissionID, boolean propagate) throws SednaWSException;

	AclData updateAcl(String sessionID, AclData aclData) throws SednaWSException;

	PermissionData updatePermission(String sessionID, PermissionData permissionData) throws SednaWSException;

	SecurityObjectTypeData updateSecurityObjectType(String sessionID, SecurityObjectTypeData secTypeData) throws SednaWSException;

	FilterRuleTypeData createFilterRuleType(String sessionID, FilterRuleTypeData filterRuleType) throws SednaWSException;

	/**
	 * The filter rule type methods name the session parameter sessionId rather than sessionID. The
	 * name does not affect Java callers.
	 */
	FilterRuleTypeData updateFilterRuleType(String sessionId, FilterRuleTypeData filterRuleType) throws SednaWSException;

	void deleteFilterRuleTypes(String sessionId, String[] filterRuleTypeIds) throws SednaWSException;

	/**
	 * Mirrors changeOwnerOfSecurityObjectType above: an object identifier plus a new owner
	 * identifier, returning the updated kind of data object.
	 */
	FilterRuleTypeData changeOwnerOfFilterRuleType(String sessionId, String filterRuleTypeId, String newOwnerId) throws SednaWSException;
}
