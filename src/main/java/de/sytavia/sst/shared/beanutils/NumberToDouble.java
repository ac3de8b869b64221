package de.sytavia.sst.shared.beanutils;

/**
 * <code>TypeConverter</code> for converting a <code>Number</code> object into a <code>Double</code> one.
 */
public class NumberToDouble
	extends NumberConverter
{

	public Class getDestinationType() {
		return java.lang.Double.class;
	}

	public Object convert(Object source)
		throws TypeConversionException
	{
		// Large longs may round: 9007199254740993 becomes 9007199254740992.0; null gives null.
		return (source == null) ? null : Double.valueOf(((Number)source).doubleValue());
	}

}
