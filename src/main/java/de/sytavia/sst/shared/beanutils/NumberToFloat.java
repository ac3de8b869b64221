package de.sytavia.sst.shared.beanutils;

/**
 * <code>TypeConverter</code> for converting a <code>Number</code> object into a <code>Float</code> one.
 */
public class NumberToFloat
	extends NumberConverter
{

	public Class getDestinationType() {
		return java.lang.Float.class;
	}

	public Object convert(Object source)
		throws TypeConversionException
	{
		// Precision drops beyond 24 bits: 16777217 becomes 16777216.0; null gives null.
		return (source == null) ? null : Float.valueOf(((Number)source).floatValue());
	}

}
