package com.sytavia.blueline;

/**
 * Long value in the Blueline API.
 */
public interface ILongValue extends IValue {

	long getValue();

	void setValue(long value);
}
