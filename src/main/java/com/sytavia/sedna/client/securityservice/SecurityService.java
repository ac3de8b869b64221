package com.sytavia.sedna.client.securityservice;

import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AcoInformation;
import com.sytavia.sedna.client.model.AcoPermission;
import com.sytavia.sedna.client.model.AcoPermissionContainer;
import com.sytavia.sedna.client.model.AcoReference;
import com.sytavia.sedna.client.model.FilterOperator;
import com.sytavia.sedna.client.model.FilterRule;
import com.sytavia.sedna.client.model.FilterRuleSearchResult;
import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.GetPermissionValuesParameters;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.SecurityReport;
import com.sytavia.sedna.client.model.SecurityTypeAcoRightInfo;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Service to handle security aspects of objects, such as checking and managing permissions of objects. 
 */
public interface SecurityService {

	/**
	 * Adds a shared acl entry for the given principal to an object.
	 * @param aco ACO id - the object id for which the acl should be set
	 * @param aclName the name of the acl
	 * @param repositoryId the repository id
	 * @param principalName the name of the acl principal (typically a user)
	 * @return true if the operation was successful
	 * @throws SecurityServiceException error
	 */
	public boolean addSharedAcl(String aco, String aclName, String repositoryId, String principalName) throws SecurityServiceException;

	/**
	 * Changes the owner of an externally registered object.
	 * @param aco the id of the object that has been registered
	 * @param ownerId the new id of the owner
	 * @return true if the owner has been changed
	 * @throws SecurityServiceException error
	 */
	public boolean changeOwnerOfExternalObject(String aco, String ownerId) throws SecurityServiceException;

	/**
	 * Finds the parameters of the acl registered for the given document.
	 * @param aco the ACO
	 * @param repositoryId the repository
	 * @return the acl assigned to this document id
	 * @throws SecurityServiceException error
	 */
	public Acl findAcl(String aco, String repositoryId) throws SecurityServiceException;

	/**
	 * Find the ACL for an object
	 * @param reference the reference to an informationObject
	 * @return The ACL to the object
	 * @throws SecurityServiceException in case of security violations
	 */
	public Acl findAcl(InformationObjectBase reference) throws SecurityServiceException;
	
	/**
	 * Finds the modification state (id, startDate, endDate...) of an ACO. 
	 * @param aco the id of the ACO
	 * @param repositoryId the repository
	 * @return the AcoReference 
	 * @throws SecurityServiceException error
	 */
	public AcoReference findAcoReference(String aco, String repositoryId) throws SecurityServiceException;
	/**
	 * Lists all permissions which are existing in the system.
	 * @throws SecurityServiceException error
	 */
	public List<Permission> findAllPermissions() throws SecurityServiceException;

	/**
	 * Lists all security object types which are existing in the system.
	 * @throws SecurityServiceException error
	 */
	public List<SecurityObjectType> findAllSecurityObjectTypes() throws SecurityServiceException;

	/**
	 * Retrieves the permission with a given id.
	 * @param id the id of the permission to be returned.
	 * @return the requested permission. Null if the permission has not been found.
	 * @throws SecurityServiceException error
	 */	
	public Permission findPermission(String id) throws SecurityServiceException;

	/**
	 * Finds the permission having the given name in the given namespace.
	 * @param permissionName the name of the permission
	 * @param namespaceId the id of the namespace 
	 * @return the permission with the given name in the given namespace
	 * @throws SecurityServiceException error
	 */
	public Permission findPermissionByNameAndNamespaceId(String permissionName, String namespaceId) throws SecurityServiceException;

	/**
	 * Retrieves the security object type with the given id.
	 * @param securityObjectTypeId the id of the security object type
	 * @return the security object type or null of no security object type found
	 * @throws SecurityServiceException error
	 */
	public SecurityObjectType findSecurityObjectType(String securityObjectTypeId) throws SecurityServiceException;

	/**
	 * Finds the security object type matching the given name in the given namespace.
	 * @param securityObjectTypeName the name of the security object type
	 * @param namespaceId the id of the namespace
	 * @return the security object type with the given name in the given namespace
	 * @throws SecurityServiceException error
	 */
	public SecurityObjectType findSecurityObjectTypeByNameAndNamespaceId(String securityObjectTypeName, String namespaceId) throws SecurityServiceException;

	/**
	 * Finds all objects that share a given acl.
	 * @param aclName the name of the acl to search
	 * @param repositoryId the id of the repository
	 * @return a map of collected objects (id -> type) 
	 * @throws SecurityServiceException error
	 */
	public Map<String, String> findSharedAclObjects(String aclName, String repositoryId) throws SecurityServiceException;

	/**
	 * Finds sharing information about an ACO.
	 * @param aco the ACO
	 * @param repositoryId the repository of the ACO
	 * @return the sharing information
	 * @throws SecurityServiceException error
	 */
	public AcoInformation findSharingInformation(String aco, String repositoryId) throws SecurityServiceException;
	
	/**
	 * Finds all permission value of a delegate for a given aco. 
	 * @param aco the aco
	 * @param delegateName the name of the delegate
	 * @return all permissions and (inherited) values which apply to an object
	 * @throws SecurityServiceException error
	 */
	public Map<String, Boolean> getDelegatePermissionValues(String aco, String delegateName) throws SecurityServiceException;

	/**
	 * Get report for an OrgaElement, ie permissions for this element
	 * @param orgaElementId the orga element for which we want to get a report
	 * @return the report
	 * @throws SecurityServiceException error
	 */
	public SecurityReport getOrgaElementReport(String orgaElementId) throws SecurityServiceException;
	
	
	/**
	 * Retrieves the owners of all registered external objects.
	 * @param repositoryId the repository the objects reside in
	 * @return a map with object id to owner id associations
	 * @throws SecurityServiceException error
	 */
	public Map<String, String> getOwnerIdsForExternallyRegisteredObjects(
			String repositoryId) throws SecurityServiceException;

	/**
	 * Retrives the owner id of an ACO
	 * @param aco the ACO
	 * @param repositoryId the repository of the ACO
	 * @return the owner id of the ACO
	 * @throws SecurityServiceException error
	 */
	public String getOwnerID(String aco, String repositoryId) throws SecurityServiceException;

	/**
	 * Finds all permissions and (inherited) values which apply to an object. 
	 * Permissions that are deactivated or invalid do not have a value, so they are not returned.
	 * @param aco the aco
	 * @param repositoryId the repository of the aco
	 * @return all permissions and (inherited) values which apply to an object
	 * @throws SecurityServiceException error
	 */
	public Map<String, Boolean> getPermissionValues(String aco, String repositoryId) throws SecurityServiceException;

	/**
	 * Finds all permissions and (inherited) values which apply to an object. Permissions that are
	 * deactivated or invalid do not have a value, so they are not returned.
	 * @param aco the aco
	 * @param repositoryId the repository of the aco
	 * @param exludeDeactivatedInstanceLevel if set then permissions with a false instance level
	 *        are not taken into account.
	 * @param exludeDeactivatedTypeLevel if set then permissions with a false type level are not
	 *        taken into account.
	 * @param evalPermission a permission name that should additionally be checked,
	 *        or null if no additional permission is to be checked.
	 * @param calculateOnInstanceLevel calulate the permission values using logical acl
	 * @return all permissions and (inherited) values which apply to an object
	 * @throws SecurityServiceException error
	 */
	public Map<String, Boolean> getPermissionValues(String aco, String repositoryId,
			boolean exludeDeactivatedInstanceLevel, boolean exludeDeactivatedTypeLevel,
			String evalPermission, boolean calculateOnInstanceLevel) throws SecurityServiceException;


	/**
	 * Finds all permissions and (inherited) values which apply to an object. 
	 * Permissions that are deactivated or invalid do not have a value, so they are not returned.
	 * @param input containing the type name of the object and its identifier
	 * @return all permissions and (inherited) values which apply to an object
	 * @throws SecurityServiceException error
	 */
	public Set<AcoPermission> getPermissionValues(Map<String, String> input) throws SecurityServiceException;

	/**
	 * Finds all permissions and (inherited) values which apply to an object. 
	 * Permissions that are deactivated or invalid do not have a value, so they are not returned.
	 * @param in a collection of 'GetPermissionValuesParameters'
	 * @return all permissions and (inherited) values which apply to an object
	 * @throws SecurityServiceException error
	 */
	public Set<AcoPermission> getPermissionValues(Collection<GetPermissionValuesParameters> in) throws SecurityServiceException;
  
	/**
	 * Returns the permission values for all objects of a given type based on type level ACL.
	 * @param typeName the name of the type
	 * @param repositoryId the id of the repository to which the object belongs
	 * @return the permission values for the object type. Entries with no values are not returned
	 * @throws SecurityServiceException error
	 */
	public AcoPermissionContainer getPermissionValuesForAllObjectsOfType(String typeName, String repositoryId) throws SecurityServiceException;

	/**
	 * This is the only method in this interface without a throws clause, so an implementation
	 * cannot throw SecurityServiceException or any other checked exception from it. A failure can
	 * only come back as the boolean result or as an unchecked exception. Wrapping the call in a
	 * catch for SecurityServiceException therefore cannot separate a denied permission from a
	 * failed check.
	 */
	public boolean hasCreatePermission(String type, String repositoryId);
	
	/**
	 * Finds whether a delegate can access an object.This is only true, if the delegate name is not set to DENY access.
	 * @param aco the aco
	 * @param delegateName the name of the delegate 
	 * @param repositoryId the place where the delegate is defined
	 * @return true/ false
	 * @throws SecurityServiceException error
	 */
	public boolean hasDelegatePermission(String aco, String delegateName, String repositoryId) throws SecurityServiceException;

	/**
	 * Finds whether an object can access another object.This is only true, if the permission
	 * name exists for the object and is set to true
	 * @param aco the object on which the permission should be checked
	 * @param permissionName the name of the permission 
	 * @param repositoryId the repository of the object
	 * @return true/ false
	 * @throws SecurityServiceException error
	 */
	public boolean hasPermission(String aco, String permissionName, String repositoryId) throws SecurityServiceException;

	/**
	 * Checks whether the given external id has been registered with the given type.
	 * @param externalId the id that should be checked
	 * @param type the type the id should be registered with
	 * @return the security object type the id is registered with
	 * @throws SecurityServiceException error
	 */
	public SecurityObjectType isRegisteredWithType(String externalId, String type) throws SecurityServiceException;

	/**
	 * Finds all registered objects of all specified securityObjectTypes with their permission values.
	 * If the empty set was given, all types and all objects will be included.
	 * @param securityObjectTypeNames a set of names of security object types whose objects shall be found 
	 * @return the objects associated with the found object types and their permission values
	 */
	public Set<SecurityTypeAcoRightInfo> findAllRegisteredObjectsWithPermissions(Set<String> securityObjectTypeNames) throws SecurityServiceException;

	
	/**
	 * Registers an object with the information given by this method. Can be used to reference
	 * objects which are physically in an external application.
	 * @param externalId the external id of the object
	 * @param displayName a descriptive display name for the registration
	 * @param type the type of object which should be associated with the ACO
	 * @param repositoryId the id of the repository which should hold the object
	 * @return the id the object has been registered with
	 * @throws SecurityServiceException error
	 */
	public String registerExternalObject(String externalId, String displayName, String type, String repositoryId) throws SecurityServiceException;

	/**
	 * Changes the display name of an externally registered object.
	 * @param externalId the ACO external id
	 * @param displayName the new display name
	 * @throws SecurityServiceException error
	 */
	public void changeDisplayNameOfExternallyRegisteredObject(String externalId, String displayName) throws SecurityServiceException;
	
	/**
	 * Removes a shared acl entry with the given principalName.
	 * @param aco ACO id - the object id for which the acl should be worked on
	 * @param aclName the name of the acl
	 * @param repositoryId the repository id
	 * @param principalName the name of the acl principal (typically a user)
	 * @return true if the operation was successful
	 * @throws SecurityServiceException error
	 */
	public boolean removeSharedAcl(String aco, String aclName, String repositoryId, String principalName) throws SecurityServiceException;

	/**
	 * Deletes an external object.
	 * @param externalId the external id of the object
	 * @return true if successful
	 * @throws SecurityServiceException error
	 */
	public boolean unregisterExternalObject(String externalId) throws SecurityServiceException;

	/**
	 * Update the list of acl entries for simple ACL
	 * @param aclObject The acl to update
	 * @return the resulting ACl
	 * @throws SecurityServiceException in case of security violations
	 */
	public Acl updateAcl(Acl aclObject) throws SecurityServiceException;


	/**
	 * gets all existing permission ids.
	 * @throws SecurityServiceException error
	 */
	public Set<String> findAllPermissionIds() throws SecurityServiceException;

	/**
	 * gets all existing security object type ids.
	 * @throws SecurityServiceException error
	 */
	public Set<String> findAllSecurityObjectTypeIds()  throws SecurityServiceException;

	/**
	 * Finds all Permissions that were created or modified since the given last deletion date.
	 * @param lastDeletedDate the last deletion date
	 * @return a LastDeletionDateContainer<Permission> which holds the deletion date and the matching permissions
	 * @throws SecurityServiceException error
	 */
	public LastDeletionDateContainer<Permission> findNewerPermissions(Date lastDeletedDate) throws SecurityServiceException;

	/**
	 * Finds all SecurityObjectType that were created or modified since the given last deletion date.
	 * @param lastDeletedDate the last deletion date
	 * @return a LastDeletionDateContainer<SecurityObjectType> which holds the deletion date and the matching security object types
	 * @throws SecurityServiceException error
	 */
	public LastDeletionDateContainer<SecurityObjectType> findNewerSecurityObjectTypes(Date lastDeletedDate) throws SecurityServiceException;

	/**
	 * Returns the FilterRuleType with the given id
	 * @param filterRuleId the id of the FilterRuleType
	 * @return the FilterRuleType, if it exists, null otherwise
	 * @throws SecurityServiceException error
	 */
	public FilterRuleType findFilterRuleType(String filterRuleId) throws SecurityServiceException;
	
	/**
	 * Returns the FilterRuleType with the given name and namespace
	 * @param name the name of the FilterRuleType
	 * @param namespace the namespace of the FilterRuleType
	 * @return the FilterRuleType, if it exists, null otherwise
	 * @throws SecurityServiceException error
	 */
	public FilterRuleType findFilterRuleTypeByNameNamespace(String name, String namespace) throws SecurityServiceException;
	
	/**
	 * Returns all the FilterRuleType
	 * @return the FilterRuleType
	 * @throws SecurityServiceException error
	 */
	public Set<FilterRuleType> findAllFilterRuleTypes() throws SecurityServiceException;
	
	/**
	 * Returns all the FilterRuleType ids
	 * @return the FilterRuleType ids
	 * @throws SecurityServiceException error
	 */
	public Set<String> findAllFilterRuleTypeIds() throws SecurityServiceException;
	
	
	/**
	 * Returns all the newer FilterRuleType since the given date
	 * @param since the date to look for newer FilterRuleTypes from
	 * @return the FilterRuleType
	 * @throws SecurityServiceException error
	 */
	public LastDeletionDateContainer<FilterRuleType> findNewerFilterRuleTypes(Date since)	throws SecurityServiceException;

	/**
	 * Creates a new filter rule out of the given filterRule.
	 * @param filterRule the filterRule to create
	 * @return the created filterRule with the given attributes
	 * @throws SecurityServiceException error
	 */
	public FilterRule createFilterRule(FilterRule filterRule) throws SecurityServiceException;
	
	/**
	 * Creates new filter rules.
	 * @param filterRules a map of filterRules to create, for each filter rule type (Key of the map) several filter rules can be given.
	 * @return the created filterRules with the given attributes. For each filterRuleType several filterRules can be returned.
	 * @throws SecurityServiceException error
	 */
	public Map<String, List<FilterRule>> createFilterRules(Map<String, List<FilterRule>> filterRules) throws SecurityServiceException;
	
	/**
	 * Updates the attributes of the given filterRule
	 * @param filterRule the filterRule to update
	 * @return the updated filterRule with the new attributes
	 * @throws SecurityServiceException error
	 */
	public FilterRule updateFilterRule(FilterRule filterRule) throws SecurityServiceException;
	
	/**
	 * Deletes the filterRules with the given ids
	 * @param filterRuleIds the ids of the filterRule to delete
	 * @throws SecurityServiceException error
	 */
	public void deleteFilterRules(String... filterRuleIds) throws SecurityServiceException;
	
	/**
	 * Returns the FilterRule with the given id
	 * @param filterRuleId the id of the filterRule
	 * @return a FilterRule with the given id, null if no rule with the given id can be found
	 * @throws SecurityServiceException error
	 */
	public FilterRule findFilterRule(String filterRuleId) throws SecurityServiceException;
	
	/**
	 * Returns the FilterRules of the given FilterRuleType
	 * @param filterRuleType the FilterRuleType
	 * @return the FilterRules of the given type
	 * @throws SecurityServiceException error
	 */
	public Set<FilterRule> findFilterRules(FilterRuleType filterRuleType) throws SecurityServiceException;

	
	
	/**
	 * Searches FilterRule using the FilterRuleType and restricting the result
	 * @param filterRuleType the FilterRuleType
	 * @param attributeValues the attribute values to search for
	 * @param attributeNames the attribute names to search in
	 * @param operators the operators to apply
	 * @param defaultOperator the default operator
	 * @param sortAttributes the attributes to sort by
	 * @param startIndex the start index of the result
	 * @param count the number of results to return
	 * @return the search result
	 * @throws SecurityServiceException error
	 */
	public FilterRuleSearchResult searchFilterRules(FilterRuleType filterRuleType, Map<String, Set<String>> attributeValues, Set<String> attributeNames, 
			Set<FilterOperator> operators,  FilterOperator defaultOperator, List<String> sortAttributes, int startIndex, int count) throws SecurityServiceException;

	
	/**
	 * Checks for existing filter rules with the given filter rule type
	 * @param filterRuleTypeId the id of the filter rule type
	 * @return true if filter rules for the given type exist, false otherwise
	 */
	public boolean filterRuleExistsForType(String filterRuleTypeId) throws SecurityServiceException;
	
	/**
	 * Checks for existing filterRules with the given filterRuleType
	 * @param filterRuleType the filter rule type
	 * @return true if filterRules for the given type exist, false otherwise
	 */
	public boolean filterRuleExists(FilterRuleType filterRuleType) throws SecurityServiceException;

}
