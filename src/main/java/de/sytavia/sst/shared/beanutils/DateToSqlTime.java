package de.sytavia.sst.shared.beanutils;

/**
 * <code>TypeConverter</code> for converting a date into a <code>java.sql.Time</code> object.
 */
public class DateToSqlTime
	extends DateConverter
{

	public Class getDestinationType() {
		return java.sql.Time.class;
	}

	public Object convert(Object source)
		throws TypeConversionException
	{
		// Copies the full millisecond value, date part included; null gives null.
		return (source == null)
			? null : new java.sql.Time(((java.util.Date) source).getTime());
	}

}
