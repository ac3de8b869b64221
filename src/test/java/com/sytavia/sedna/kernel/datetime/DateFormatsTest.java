/*
 * Converts a fixed moment between Date, its long forms (the digits of yyyyMMdd and
 * yyyyMMddHHmmssSSS) and XML date-time text, and checks how short forms are filled up and invalid
 * ones refused.
 */
package com.sytavia.sedna.kernel.datetime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytavia.sedna.base.ParseException;

import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.jupiter.api.Test;

class DateFormatsTest
{
  /**
   * Month index 2 is March, so this is 5 March 2024, 14:30:15.123 in the default time zone.
   */
  private static final Date MOMENT = new Date(new GregorianCalendar(2024, 2, 5, 14, 30, 15).getTimeInMillis() + 123);

  @Test
  void convertsDatesToTheirLongAndXmlForms()
  {
    assertEquals(20240305L, DateFormat.format(MOMENT));
    assertEquals(new GregorianCalendar(2024, 2, 5).getTime(), DateFormat.parse(20240305L));
    assertEquals(20240305143015123L, DateTimeFormat.format(MOMENT));
    assertEquals(MOMENT, DateTimeFormat.parse(20240305143015123L));
    XMLDateTime xml = XMLDateTime.getXMLDateTimeInstance();
    assertEquals(MOMENT, xml.parse(xml.format(MOMENT)));
  }

  @Test
  void fillsUpShortFormsAndRefusesInvalidOnes()
  {
    // A bare year is filled up to the first day of that year.
    assertEquals("20240101", DateFormat.roundup("2024"));
    assertEquals(20240301000000000L, DateTimeFormat.roundup(202403L));
    assertThrows(ParseException.class, () -> DateFormat.roundup("12345"));
    // Month 13 is refused on parse.
    assertThrows(ParseException.class, () -> DateTimeFormat.parse(20241345000000000L));
    // 30 February fails validation without throwing.
    assertFalse(DateFormat.validate(20240230L));
  }
}
