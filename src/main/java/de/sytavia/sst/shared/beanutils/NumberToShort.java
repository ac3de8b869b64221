package de.sytavia.sst.shared.beanutils;

/**
 * <code>TypeConverter</code> for converting a <code>Number</code> object into a <code>Short</code> one.
 */
public class NumberToShort
	extends NumberConverter
{

	public Class getDestinationType() {
		return java.lang.Short.class;
	}

	public Object convert(Object source)
		throws TypeConversionException
	{
		// shortValue wraps out-of-range values: 70000 becomes 4464; null gives null.
		return (source == null) ? null : Short.valueOf(((Number)source).shortValue());
	}

}
