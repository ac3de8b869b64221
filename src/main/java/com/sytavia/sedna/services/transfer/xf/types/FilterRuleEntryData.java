package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Set;

/**
 * One condition of a filter rule: an attribute, an operator (a FilterOperator name) and the
 * values compared.
 */
public class FilterRuleEntryData extends IdentifiableData {

	private static final long serialVersionUID = 1L;

	private String attributeDefinitionId;
	private String operator;
	private Set<String> values;

	public String getAttributeDefinitionId() {
		return attributeDefinitionId;
	}

	public void setAttributeDefinitionId(final String attributeDefinitionId) {
		this.attributeDefinitionId = attributeDefinitionId;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(final String operator) {
		this.operator = operator;
	}

	public Set<String> getValues() {
		return values;
	}

	public void setValues(final Set<String> values) {
		this.values = values;
	}
}
