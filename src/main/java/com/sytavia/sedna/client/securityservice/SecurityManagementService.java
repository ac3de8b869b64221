package com.sytavia.sedna.client.securityservice;

import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AcoReference;
import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.SecurityObjectTypePermissionLevel;
import com.sytavia.sedna.client.model.SecurityObjectTypePermissions;
import com.sytavia.sedna.client.model.TemplateName;
import com.sytavia.sedna.client.model.User;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A service to manage security aspects of objects. Changes the access control lists (ACLs) of these
 * objects and methods for finding out which ACLs apply to an object.
 */
public interface SecurityManagementService {
	
	/**
	 * Add a security delegate to a security object type
	 * @param securityObjectTypeName the name of the security object type
	 * @param delegateName the name of the delegate
	 * @return the (updated) security object type or null if the type has not been found
	 */
	public SecurityObjectType addDenyAdminsDelegate(String securityObjectTypeName,
			String delegateName) throws SecurityServiceException;
	
	/**
	 * Add a permission definition to the list of accepted permissions of a security object type.
	 * @param securityObjectTypeName the name of the security object type
	 * @param permissionName the name of the new permission
	 * @return the changed security object type. Returns null if there is no change.
	 */
	public SecurityObjectType addPermission(String securityObjectTypeName, String permissionName) throws SecurityServiceException;

	/**
	 * Changes the owner of a security object type.
	 * @param securityObjectTypeName the name of the security object type
	 * @param ownerId the id of the owner to be changed
	 * @return the changed SecurityObjectType, null if there was no change
	 */
	public SecurityObjectType changeOwnerOfSecurityObjectType(String securityObjectTypeName, String ownerId) throws SecurityServiceException;

	/**
	 * Creates a new permission.
	 * @param newPermission the permission to be created.
	 * @return the new permission
	 * @throws SecurityServiceException error
	 */
	public Permission createPermission(Permission newPermission) throws SecurityServiceException;

	/**
	 * creates a new security object type.
	 * @param newType the new security object type
	 * @param templateName the name of the acl template to be used as a base
	 * @return the newly created type
	 */
	public SecurityObjectType createSecurityObjectType(SecurityObjectType newType, TemplateName templateName) throws SecurityServiceException;

	/**
	 * Changes the flag that declares whether the local acl of an object should be ignored.
	 * @param securityObjectTypeName the name of the security object type
	 * @param active the new state of the flag
	 * @return the changed SecurityObjectType, null if there was no change
	 */
	public SecurityObjectType deactivateInstanceLevelRights(String securityObjectTypeName, boolean active) throws SecurityServiceException;

	/**
	 * Deletes a permission from the system
	 * @param permission the permission to be deleted.
	 * @throws SecurityServiceException error
	 */
	public void deletePermission(String permission) throws SecurityServiceException;

	/**
	 * Array form of deletePermission. Unlike deleteFilterRuleTypes it is not varargs, so a single
	 * name must still be wrapped, as in new String[] { name }.
	 */
	public void deletePermissions(String[] permissions) throws SecurityServiceException;

	/**
	 * Deletes the given security type from the system.
	 * @param securityObjectTypeId the id of the security object type to be deleted.
	 * @throws SecurityServiceException error
	 */
	public void deleteSecurityObjectType(String securityObjectTypeId) throws SecurityServiceException;
	/**
	 * Deletes the given security types from the system.
	 * @param securityObjectTypeIds the ids of the security object types to be deleted.
	 * @throws SecurityServiceException error
	 */
	public void deleteSecurityObjectTypes(String[] securityObjectTypeIds) throws SecurityServiceException;

	/**
	 * Finds all registered objects of a security object type.
	 * @param securityObjectTypeName the name of the security object type whose objects are to be found
	 * @return the objects associated with the found object type
	 */
	public List<AcoReference> findAllRegisteredObjects(String securityObjectTypeName) throws SecurityServiceException;
	
	/**
	 * Same lookup as the one-argument findAllRegisteredObjects, narrowed by namespaceId. The two
	 * overloads differ only in arity, so leaving out the namespace selects the other one without
	 * any compile error.
	 */
	public List<AcoReference> findAllRegisteredObjects(String securityObjectTypeName, String namespaceId) throws SecurityServiceException;

	/**
	 * Finds  the logical ACL for a given security object type.
	 * @param securityObjectTypeName the name of the type
	 * @return the security object's ACL
	 * @throws SecurityServiceException error
	 */
	public Acl findTypeAcl(String securityObjectTypeName) throws SecurityServiceException;

	/**
	 * Takes only a delegate name, while SecurityService.getDelegatePermissionValues also takes an
	 * ACO. Values are Boolean objects, and Map.get returns null for a missing key, so unboxing a
	 * lookup straight into a boolean throws NullPointerException for an absent entry.
	 */
	public Map<String, Boolean> getDelegatePermissionValues(String delegateName) throws SecurityServiceException;

	/**
	 * Single-name form. A bare null argument is ambiguous with the Set overload below and needs a
	 * cast such as (String) null.
	 */
	public SecurityObjectTypePermissions getPermissionValues(String securityObjectTypeName)
			throws SecurityServiceException;

	/**
	 * Batch form of the single-name lookup. The result is a Set, so this signature gives no order,
	 * and entries must be matched to the input names by content rather than by position.
	 */
	public Set<SecurityObjectTypePermissions> getPermissionValues(Set<String> securityObjectTypeNames) throws SecurityServiceException;


	/**
	 * Removes a security delegate from a security object type
	 * @param securityObjectTypeName the name of the security object type
	 * @param delegateName the name of the delegate
	 * @return the updated security object type or null if the type has not been found
	 */
	public SecurityObjectType removeDenyAdminsDelegate(String securityObjectTypeName,
			String delegateName) throws SecurityServiceException;

	/**
	 * Removes a permission definition from the list of accepted permissions of a security object type.
	 * If the parameter #propagateDeletion is set, the permission is deleted from all objects
	 * which use this permission.
	 * @param securityObjectTypeName the type whose permission we want to remove
	 * @param permissionName the name of the permission to be removed
	 * @param propagateDeletion if the permission is deleted / raw permissions values will be deleted for every object
	 * @throws SecurityServiceException error
	 */
	public SecurityObjectType removePermission(String securityObjectTypeName, String permissionName,
			boolean propagateDeletion) throws SecurityServiceException;

	/**
	 * Update the list of acl entries for simple ACL
	 * @param acl The acl to update
	 * @return the resulting ACl
	 * @throws SecurityServiceException in case of security violations
	 */
	public Acl updateAcl(Acl acl) throws SecurityServiceException;

	/**
	 * Changes a permission in the system.
	 * @param theValue the updated permission value
	 * @return the changed permission value. Null if there is no change
	 */
	public Permission updatePermission(Permission theValue) throws SecurityServiceException;

	/**
	 * Updates a SecurityObjectType in the system. With a security object type e.g. new rules can be added
	 * or inheritance rules can be changed.
	 * The owner of a security object type cannot be changed in this method,
	 * for this, call the <code>changeOwnerOfSecurityObjectType(String, String)</code>-method.
	 * @param securityObjectType the security object type to be changed
	 * @return the changed security object type
	 * @throws SecurityServiceException error
	 */
	public SecurityObjectType updateSecurityObjectType(SecurityObjectType securityObjectType) throws SecurityServiceException;
	
	
	/**
	 * Returns the permission level in which objects of this ACO Type are created.
	 * Use this method to check at which level ACOs are created. Either at object level or at type level.
	 * @return the actual value of the current permission level
	 */
	public SecurityObjectTypePermissionLevel getSecurityObjectTypeCreatePermissionLevel()
	  throws SecurityServiceException;

	/**
	 * Sets the permission level in which objects of this ACO Type are created.
	 * Use this method to change at which level ACOs are created. Either at object level or at type level.
	 * @param aLevel the new value of the permission level for ACO Type creation 
	 */
	public void setSecurityObjectTypeCreatePermissionLevel(SecurityObjectTypePermissionLevel aLevel)
	  throws SecurityServiceException;


	/**
	 * Creates a new filter rule type
	 * @param filterRuleType the filter rule type to create
	 * @return the created filter rule type with the given parameters
	 * @throws SecurityServiceException error
	 */
	public FilterRuleType createFilterRuleType(FilterRuleType filterRuleType) throws SecurityServiceException;
	
	/**
	 * Updates a filter rule type 
	 * @param filterRuleType the filter rule type to update
	 * @return the updated filter rule type with the given parameters
	 * @throws SecurityServiceException error
	 */
	public FilterRuleType updateFilterRuleType(FilterRuleType filterRuleType) throws SecurityServiceException;
	
	/**
	 * Deletes the filterRuleTypes with the given id
	 * @param filterRuleTypeIds the ids of the filterRuleType to delete
	 * @throws SecurityServiceException error
	 */
	public void deleteFilterRuleTypes(String... filterRuleTypeIds) throws SecurityServiceException;
	
	/**
	 * Changes the owner of the FilterRuleType with the given id 
	 * @param filterRuleTypeId the id of the filterRuleType
	 * @param ownerId the id of the new owner
	 * @return the filterRuleType with the new owner id
	 * @throws SecurityServiceException error
	 */
	public FilterRuleType changeOwnerOfFilterRuleType(String filterRuleTypeId, String ownerId) throws SecurityServiceException;
	
	
	/**
	 * Changes the owner of the FilterRuleType
	 * @param filterRuleType the filterRuleType to change owner of
	 * @param owner the new owner
	 * @return the filterRuleType with the new owner
	 * @throws SecurityServiceException error
	 */
	public FilterRuleType changeOwnerOfFilterRuleType(FilterRuleType filterRuleType, User owner) throws SecurityServiceException;
}
