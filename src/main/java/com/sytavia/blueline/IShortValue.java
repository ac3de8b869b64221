package com.sytavia.blueline;

/**
 * Short value in the Blueline API.
 */
public interface IShortValue extends IValue {

	void setValue(short value);
}
