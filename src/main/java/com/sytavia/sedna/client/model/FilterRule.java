package com.sytavia.sedna.client.model;

import java.util.Date;
import java.util.Set;

/**
 * A filter rule holds conditions plus three grantee sets, for search, read and write permission.
 * Each grantee getter returns user role ids as strings. The setters and the add and remove methods
 * take OrganizationalElement objects (User, UserRole or Role), so ids read back cannot be passed
 * to a setter unchanged. Adding or removing a grantee also updates the collection returned by the
 * matching getter, and add accepts a User or UserRole. Conditions are a Set, each built from an
 * attribute definition, a FilterOperator and a set of values. removeEntry returns false when the
 * given entry instance was not removed. The rule's type must belong to the same content repository
 * as the rule, and getFilterRuleTypeId can be resolved through the connector. getExpiryDate is the
 * point at which the rule must be terminated.
 */
public interface FilterRule extends IdentifiableAccessControlledObject, StorableObject
{

	/**
	 * @return The unique id of the filter rule type. This can be used to retrieve an instance of the filter rule type, using {@link BlueLineConnector#getFilterRuleType(String)}.
	 */
	String getFilterRuleTypeId();

	/**
	 * @return The filter rule type. The type must belong to the content repository of this filter rule.
	 */
	FilterRuleType getFilterRuleType();

	/**
	 * @return The sorting number of this filter rule
	 */
	int getSortingNumber();

	/**
	 * @param sortingNumber Sets the sorting number of this filter rule
	 */
	void setSortingNumber(int sortingNumber);

	/**
	 * @return A special flag 
	 */
	boolean isCutElement();

	/**
	 * @param cutElement The special flag you want to set
	 */
	void setCutElement(boolean cutElement);

	/**
	 * Returns the expiry date of the current filter rule 
	 * @return the time point when reaching the filter rule must be terminated
	 */
	Date getExpiryDate();

	/**
	 * Sets the expiry date of the current filter rule
	 * @param the time point when reaching the filter rule must be terminated 
	 */
	void setExpiryDate(Date expiryDate);

	/**
	 * Returns the comment if existing
	 * @return a comment
	 */
	String getComment();

	/**
	 * Sets the comment
	 * @param comment
	 */
	void setComment(String comment);

	/**
	 * @return a set of filter rule entries (conditions)
	 */
	Set<FilterRuleEntry> getEntries();

	/**
	 * Adds a filter rule entry (condition) to the current filter rule
	 * @param attributeDefinition the attribute definition used for the condition
	 * @param operatorNumber the condition operator used
	 * @param values the value list used
	 */
	void addEntry(AttributeDefinition attributeDefinition, FilterOperator operatorNumber, Set<String> values);

	/**
	 * Removes the filter rule entry (condition) from the current filter rule
	 * @param entry the filter rule entry (condition) to be removed
	 * @return <code>true</code> if the entry instance could be removed, <code>false</code> else
	 */
	boolean removeEntry(FilterRuleEntry entry);

	/**
	 * @return a set of organizational user role ids that are considered for hiding
	 */
	Set<String> getFilterSearchPermissionGrantees();

	/**
	 * Sets a set of organizational element instances (User, UserRole or Role) to be considered as hiding preventers
	 * @param grantees a set of organizational element instances
	 */
	void setFilterSearchPermissionGrantees(Set<OrganizationalElement> grantees);

	/**
	 * Adds a grantee to the list of granted users or roles.
	 * 
	 * This will also add the user role to the
	 * {@link #getFilterSearchPermissionGrantees()} collection.
	 * 
	 * @param grantee The grantee to add, either instance of {@link User} or {@link UserRole}
	 * @return A value of <code>true</code> is added entries already existed. A value of <code>false</code> if entries added.
	 */
	boolean addFilterSearchPermissionGrantee(OrganizationalElement grantee);

	/**
	 * Removes the specified user role id from the collection of granted user
	 * roles.
	 *
	 * This will also remove the user role from the
	 * {@link #getFilterSearchPermissionGrantees()} collection.
	 * 
	 * @param grantee The grantee to remove, either instance of {@link User} or {@link UserRole}
	 * @return <code>true</code> if the user role id was removed, else
	 *         <code>false</code>
	 */
	boolean removeFilterSearchPermissionGrantee(OrganizationalElement grantee);

	/**
	 * @return a set of organizational user role ids that are considered for hiding
	 */
	Set<String> getFilterReadPermissionGrantees();

	/**
	 * Sets a set of organizational element instances (User, UserRole or Role) to be considered as hiding preventers
	 * @param grantees a set of organizational element instances
	 */
	void setFilterReadPermissionGrantees(Set<OrganizationalElement> grantees);

	/**
	 * Adds a grantee to the list of granted users or roles.
	 * This will also add the user role to the
	 * {@link #getFilterReadPermissionGrantees()} collection.
	 * 
	 * @param grantee The grantee to add, either instance of {@link User} or {@link UserRole}
	 * @return A value of <code>true</code> is added entries already existed. A value of <code>false</code> if entries added.
	 */
	boolean addFilterReadPermissionGrantee(OrganizationalElement grantee);

	/**
	 * Removes the specified user role id from the collection of granted user roles.
	 *
	 * This will also remove the user role from the
	 * {@link #getFilterReadPermissionGrantees()} collection.
	 * 
	 * @param grantee The grantee to remove, either instance of {@link User} or {@link UserRole}
	 * @return <code>true</code> if the user role id was removed, else
	 *         <code>false</code>
	 */
	boolean removeFilterReadPermissionGrantee(OrganizationalElement grantee);
	
	/**
	 * @return a set of organizational user role ids that are considered for hiding
	 */
	Set<String> getFilterWritePermissionGrantees();

	/**
	 * Sets a set of organizational element instances (User, UserRole or Role) to be considered as hiding preventers
	 * @param grantees a set of organizational element instances
	 */
	void setFilterWritePermissionGrantees(Set<OrganizationalElement> grantees);

	/**
	 * Adds a grantee to the list of granted users or roles.
	 * This will also add the user role to the
	 * {@link #getFilterWritePermissionGrantees()} collection.
	 * 
	 * @param grantee The grantee to add, either instance of {@link User} or {@link UserRole}
	 * @return A value of <code>true</code> is added entries already existed. A value of <code>false</code> if entries added.
	 */
	boolean addFilterWritePermissionGrantee(OrganizationalElement grantee);

	/**
	 * Removes the specified user role id from the collection of granted user roles.
	 *
	 * This will also remove the user role from the
	 * {@link #getFilterWritePermissionGrantees()} collection.
	 * 
	 * @param grantee The grantee to remove, either instance of {@link User} or {@link UserRole}
	 * @return <code>true</code> if the user role id was removed, else
	 *         <code>false</code>
	 */
	boolean removeFilterWritePermissionGrantee(OrganizationalElement grantee);

}
