/*
 * Describes a filter rule type as a nameable, access-controlled bean. It holds the ids of
 * attribute definitions, the ids of content repositories the type applies to, and a security
 * object type id for its rules. Accessors store and return the sets exactly as passed, without
 * copying.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Set;

public class FilterRuleTypeData extends NameableAccessControlledData {
	
	private Set<String> attributeDefinitionIds;
	private Set<String> appliesToContentRepositoryIds;
	/**
	 * A single id, unlike the two id sets above; null until set.
	 */
	private String securityObjectTypeIdForFilterRules;
	
	public Set<String> getAttributeDefinitionIds() {
		return this.attributeDefinitionIds;
	}
	public void setAttributeDefinitionIds(Set<String> attributeDefinitionIds) {
		this.attributeDefinitionIds = attributeDefinitionIds;
	}
	public Set<String> getAppliesToContentRepositoryIds() {
		return this.appliesToContentRepositoryIds;
	}
	public void setAppliesToContentRepositoryIds(Set<String> contentRepositoryIds) {
		this.appliesToContentRepositoryIds = contentRepositoryIds;
	}
	public String getSecurityObjectTypeIdForFilterRules() {
		return this.securityObjectTypeIdForFilterRules;
	}
	public void setSecurityObjectTypeIdForFilterRules(String securityObjectTypeId) {
		this.securityObjectTypeIdForFilterRules = securityObjectTypeId;
	}
}
