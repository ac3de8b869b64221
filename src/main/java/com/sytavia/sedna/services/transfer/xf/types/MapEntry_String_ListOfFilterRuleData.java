package com.sytavia.sedna.services.transfer.xf.types;

import java.util.List;

/**
 * Map entry with a string key and a list of filter rules as value.
 */
public class MapEntry_String_ListOfFilterRuleData extends AbstractMapEntry_String {

	private static final long serialVersionUID = 1L;

	private List<FilterRuleData> value;

	public List<FilterRuleData> getValue() {
		return value;
	}

	public void setValue(final List<FilterRuleData> value) {
		this.value = value;
	}
}
