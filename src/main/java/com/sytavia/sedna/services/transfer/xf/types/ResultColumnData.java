package com.sytavia.sedna.services.transfer.xf.types;

import de.sytavia.doxis4.commons.query.tree.value.ValueType;

/**
 * Describes one column of a CQL search result: its name, the attribute it shows and its value type.
 * The attribute IDs and the attribute data type come as additional properties.
 */
public class ResultColumnData extends ExpandableNonModifiableData {

	private static final long serialVersionUID = 1L;

	private String name;
	private String attributeId;
	private ValueType dataType;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(final String attributeId) {
		this.attributeId = attributeId;
	}

	public ValueType getDataType() {
		return dataType;
	}

	public void setDataType(final ValueType dataType) {
		this.dataType = dataType;
	}
}
