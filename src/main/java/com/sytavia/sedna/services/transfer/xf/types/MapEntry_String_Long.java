package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Map entry with a string key and a long value.
 */
public class MapEntry_String_Long extends AbstractMapEntry_String {

	private static final long serialVersionUID = 1L;

	private Long value;

	public Long getValue() {
		return value;
	}

	public void setValue(final Long value) {
		this.value = value;
	}
}
