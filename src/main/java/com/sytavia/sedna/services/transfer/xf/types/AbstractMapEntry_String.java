package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

/**
 * Base of the map entries with a string key; transfers one entry of a map.
 */
public abstract class AbstractMapEntry_String extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(final String key) {
		this.key = key;
	}
}
