package com.sytavia.blueline;

/**
 * Float value in the Blueline API.
 */
public interface IFloatValue extends IValue {

	double getValue();

	void setValue(float value);
}
