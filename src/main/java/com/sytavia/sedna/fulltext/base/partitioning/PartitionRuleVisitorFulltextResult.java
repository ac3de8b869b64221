/*
 * Carries the possible values computed for one expression node between visitor steps; the
 * collection is kept as given, not copied.
 */
package com.sytavia.sedna.fulltext.base.partitioning;

import java.util.Collection;

public class PartitionRuleVisitorFulltextResult  {

	private final Collection<AttributeValue> attributeValues;
	
	public PartitionRuleVisitorFulltextResult(Collection<AttributeValue> attributeValues) {
		this.attributeValues = attributeValues;
	}
	
	public Collection<AttributeValue> getAttributeValues() {
		return attributeValues;
	}
}
