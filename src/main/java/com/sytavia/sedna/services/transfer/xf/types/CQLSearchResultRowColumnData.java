package com.sytavia.sedna.services.transfer.xf.types;

/**
 * The encoded values of one column of a CQL search result row; a multi-valued column has several.
 */
public class CQLSearchResultRowColumnData extends ExpandableNonModifiableData {

	private static final long serialVersionUID = 1L;

	private String[] values;

	public String[] getValues() {
		return values;
	}

	public void setValues(final String[] values) {
		this.values = values;
	}
}
