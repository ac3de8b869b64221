package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Map entry with a string key and an integer value.
 */
public class MapEntry_String_Integer extends AbstractMapEntry_String {

	private static final long serialVersionUID = 1L;

	private Integer value;

	public Integer getValue() {
		return value;
	}

	public void setValue(final Integer value) {
		this.value = value;
	}
}
