package de.sytavia.sst.shared.beanutils;

/**
 * <code>TypeConverter</code> for converting a <code>Number</code> object into a <code>Byte</code> one.
 */
public class NumberToByte
	extends NumberConverter
{

	public Class getDestinationType() {
		return java.lang.Byte.class;
	}

	public Object convert(Object source)
		throws TypeConversionException
	{
		// byteValue wraps out-of-range values: 300 becomes 44; null gives null.
		return (source == null) ? null : Byte.valueOf(((Number)source).byteValue());
	}

}
