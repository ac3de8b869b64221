package com.sytavia.blueline;

/**
 * Boolean value in the Blueline API.
 */
public interface IBooleanValue extends IValue {

	boolean getValue();

	void setValue(boolean value);
}
