/*
 * One output row as an ordered list of AttributeData values, starting empty.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.ArrayList;
import java.util.List;

public class DMNOutputRowData {

	protected List<AttributeData> values = new ArrayList<>();

	public List<AttributeData> getValues() {
		return values;
	}

	public void setValues(List<AttributeData> values) {
		this.values = values;
	}

	/**
	 * Appends to whatever list setValues last installed; after setValues(null) this throws
	 * NullPointerException.
	 */
	public void addValue(AttributeData value) {
		this.values.add(value);
	}

}
