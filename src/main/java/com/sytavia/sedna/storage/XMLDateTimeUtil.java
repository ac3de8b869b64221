/*
 * Converts between java.util.Date and XML Schema dateTime text through one DatatypeFactory created
 * when the class loads.
 */
package com.sytavia.sedna.storage;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class XMLDateTimeUtil
{
	private static final DatatypeFactory datatypeFactory;

	static
	{
		// A factory failure is rethrown unchecked, so class initialization fails and every later
		// use of the class fails too.
		try
		{
			datatypeFactory = DatatypeFactory.newInstance();
		}
		catch (DatatypeConfigurationException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static String toXMLDateTimeString(Date date)
	{
		// The calendar uses the JVM's default time zone, so the text carries that zone's offset.
		final GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		XMLGregorianCalendar xmlCalendar = datatypeFactory.newXMLGregorianCalendar(calendar);

		return xmlCalendar.toXMLFormat();
	}

	public static Date toDate(String xmlDateTimeString)
	{
		XMLGregorianCalendar xmlCalendar = datatypeFactory.newXMLGregorianCalendar(xmlDateTimeString);
		GregorianCalendar gregorianCalendar = xmlCalendar.toGregorianCalendar();

		return gregorianCalendar.getTime();
	}
}
