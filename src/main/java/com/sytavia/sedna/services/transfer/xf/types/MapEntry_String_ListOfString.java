package com.sytavia.sedna.services.transfer.xf.types;

import java.util.List;

/**
 * Map entry with a string key and a list of strings as value.
 */
public class MapEntry_String_ListOfString extends AbstractMapEntry_String {

	private static final long serialVersionUID = 1L;

	private List<String> value;

	public List<String> getValue() {
		return value;
	}

	public void setValue(final List<String> value) {
		this.value = value;
	}
}
