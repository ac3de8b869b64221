package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Map entry with a string key and a string value.
 */
public class MapEntry_String_String extends AbstractMapEntry_String {

	private static final long serialVersionUID = 1L;

	private String value;

	public MapEntry_String_String() {
	}

	public MapEntry_String_String(final String key, final String value) {
		setKey(key);
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}
}
