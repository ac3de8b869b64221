package com.sytavia.blueline;

/**
 * String value in the Blueline API.
 */
public interface IStringValue extends IValue {

	String getValue();

	void setValue(String value);
}
