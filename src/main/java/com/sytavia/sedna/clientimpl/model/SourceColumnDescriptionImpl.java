/*
 * Immutable pair of an attribute definition id and an expression, both set once in the constructor
 * and returned unchanged by the getters; either may be null.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SourceColumnDescription;

public class SourceColumnDescriptionImpl implements SourceColumnDescription {

	private final String attributeDefinitionId;
	private final String expression;

	public SourceColumnDescriptionImpl(final String attributeDefinitionId, final String expression) {
		this.expression = expression;
		this.attributeDefinitionId = attributeDefinitionId;
	}

	@Override
	public String getAttributeDefinitionId() {
		return attributeDefinitionId;
	}

	@Override
	public String getExpression() {
		return expression;
	}
	
}
