package de.sytavia.sst.shared.beanutils;

/**
 * <code>TypeConverter</code> for converting a date into a <code>java.sql.Date</code> object.
 */
public class DateToSqlDate
	extends DateConverter
{

	public Class getDestinationType() {
		return java.sql.Date.class;
	}

	public Object convert(Object source)
		throws TypeConversionException
	{
		// Keeps every millisecond of the source; null gives null, a non-Date source a
		// ClassCastException.
		return (source == null)
			? null : new java.sql.Date(((java.util.Date) source).getTime());
	}

}
