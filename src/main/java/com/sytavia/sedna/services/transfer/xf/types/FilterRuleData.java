/*
 * Holds one filter rule as a plain bean on top of the inherited access-control data. It carries a
 * rule type id, a sort number, a cut flag, a set of permission entries and a set of rule entries.
 * Every accessor reads or writes one field directly, so the sets are stored and returned as the
 * very instances passed in, and an unset set stays null.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Set;

public class FilterRuleData extends AccessControlledObjectData {
	
	private String filterRuleTypeId;
	/**
	 * Primitive, so a rule that never had it set reads 0.
	 */
	private int sortingNumber;
	private boolean cutElement;
	/**
	 * Null until setPermissionAppliesToOrgaElements is called; callers that iterate it should
	 * check first.
	 */
	private Set<FilterRulePermissionEntryData> permissionAppliesToOrgaElements;
	private Set<FilterRuleEntryData> entries;
	
	public String getFilterRuleTypeId() {
		return this.filterRuleTypeId;
	}
	public void setFilterRuleTypeId(String typeId) {
		this.filterRuleTypeId = typeId;
	}
	public int getSortingNumber() {
		return this.sortingNumber;
	}
	public void setSortingNumber(int number) {
		this.sortingNumber = number;
	}
	public boolean isCutElement() {
		return this.cutElement;
	}
	public void setCutElement(boolean value) {
		this.cutElement = value;
	}
	public Set<FilterRulePermissionEntryData> getPermissionAppliesToOrgaElements() {
		return this.permissionAppliesToOrgaElements;
	}
	public void setPermissionAppliesToOrgaElements(Set<FilterRulePermissionEntryData> permissionToOrgaElementIds) {
		this.permissionAppliesToOrgaElements = permissionToOrgaElementIds;
	}
	public Set<FilterRuleEntryData> getEntries() {
		return this.entries;
	}
	public void setEntries(Set<FilterRuleEntryData> entries) {
		this.entries = entries;
	}
}
