package com.sytavia.sedna.clientimpl.model.dmn;

import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.dmn.DMNOutputRow;

import java.util.ArrayList;
import java.util.List;

/**
 * One output row of a DMN evaluation: its values as an ordered list of attributes. A new row
 * starts with an empty list; setValues stores the given list as it is.
 */
public class DMNOutputRowImpl implements DMNOutputRow {

	private List<Attribute> values = new ArrayList<>();

	@Override
	public List<Attribute> getValues() {
		return values;
	}

	@Override
	public void setValues(List<Attribute> values) {
		this.values = values;
	}

	@Override
	public void addValue(Attribute value) {
		values.add(value);
	}

	@Override
	public String toString() {
		return "DMNOutputRow" + values;
	}
}
