package com.sytavia.blueline;

/**
 * Double value in the Blueline API.
 */
public interface IDoubleValue extends IValue {

	double getValue();

	void setValue(double value);
}
