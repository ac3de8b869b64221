package de.sytavia.sst.shared.beanutils;

/**
 * <code>TypeConverter</code> for converting a date into a <code>java.sql.Timestamp</code> object.
 */
public class DateToSqlTimestamp
	extends DateConverter
{

	public Class getDestinationType() {
		return java.sql.Timestamp.class;
	}

	public Object convert(Object source)
		throws TypeConversionException
	{
		// Precision is that of the source, whole milliseconds; null gives null.
		return (source == null)
			? null : new java.sql.Timestamp(((java.util.Date) source).getTime());
	}

}
