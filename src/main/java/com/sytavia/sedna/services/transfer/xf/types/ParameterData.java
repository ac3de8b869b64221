/*
 * Holds a name and a value string, and neither is checked or required here.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

/**
 * A named string parameter passed to a server operation.
 */
public class ParameterData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Values are strings only, so any other type must be converted by the caller.
	 */
	private String value;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}
}
