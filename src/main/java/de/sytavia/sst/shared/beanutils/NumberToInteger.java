package de.sytavia.sst.shared.beanutils;

/**
 * <code>TypeConverter</code> for converting a <code>Number</code> object into a <code>Integer</code> one.
 */
public class NumberToInteger
	extends NumberConverter
{

	public Class getDestinationType() {
		return java.lang.Integer.class;
	}

	public Object convert(Object source)
		throws TypeConversionException
	{
		// Fractions truncate and longs wrap: 2.7 becomes 2, 4294967297 becomes 1.
		return (source == null) ? null : Integer.valueOf(((Number)source).intValue());
	}

}
