package com.sytavia.blueline;

/**
 * Byte value in the Blueline API.
 */
public interface IByteValue extends IValue {

	void setValue(byte value);
}
