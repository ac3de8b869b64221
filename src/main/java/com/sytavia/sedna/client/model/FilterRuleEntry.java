package com.sytavia.sedna.client.model;

import java.util.Set;

/**
 * Values are a Set, so duplicate values collapse into one and the interface promises no order
 * among them.
 */
public interface FilterRuleEntry extends IdentifiableObject
{

	/**
	 * @return The attribute definition used to define this filter rule condition
	 */
	AttributeDefinition getAttributeDefinition();

	/**
	 * @return The filter operator to be used for this filter rule condition.
	 */
	FilterOperator getOperator();

	/**
	 * 
	 * @param filterOperator The filter operator to be used for this filter rule condition.
	 * 
	 */
	void setOperator(FilterOperator filterOperator);

	/**
	 * @return A set of values to be used for applying the operator
	 */
	Set<String> getValues();

	/**
	 * @param values The new set of values to be used for this filter rule condition.
	 */
	void setValues(Set<String> values);

}
