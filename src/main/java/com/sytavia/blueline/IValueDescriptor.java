/*
 * Describes a descriptor whose values are added one at a time or replaced as a whole array, as
 * strings, dates, integers, longs, doubles or booleans.
 */
package com.sytavia.blueline;

import de.serac.bluelineimpl.interfaces.IDescriptorInternal;

/**
 * Value descriptor in the Blueline API.
 */
public interface IValueDescriptor extends IDescriptor {

	void addValue(String value);

	void addValue(IDateValue value);

	void addValue(IIntegerValue value);

	void addValue(ILongValue value);

	void addValue(IDoubleValue value);

	void addValue(IBooleanValue value);

	IDescriptorInternal getDescriptor();

	String[] getStringValues();

	IValue[] getValues();

	void setValue(String value);

	void setValues(String[] values);

	void setValues(IDateValue[] values);

	void setValues(IIntegerValue[] values);

	void setValues(ILongValue[] values);

	void setValues(IDoubleValue[] values);

	void setValues(IBooleanValue[] values);

	/**
	 * This overload takes any IValue kind, so one array may mix value types.
	 */
	void setValues(IValue[] values);
}
