package de.sytavia.sst.shared.beanutils;

/**
 * <code>TypeConverter</code> for converting a <code>Number</code> object into a <code>Long</code> one.
 */
public class NumberToLong
	extends NumberConverter
{

	public Class getDestinationType() {
		return java.lang.Long.class;
	}

	public Object convert(Object source)
		throws TypeConversionException
	{
		// Fractions truncate toward zero: -2.7 becomes -2; null gives null.
		return (source == null) ? null : Long.valueOf(((Number)source).longValue());
	}

}
