package com.sytavia.blueline;

/**
 * Integer value in the Blueline API.
 */
public interface IIntegerValue extends IValue {

	int getValue();

	void setValue(int value);
}
