package de.sytavia.doxis4.attribute.format.formatter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.sytavia.doxis4.attribute.DescriptorException;
import de.sytavia.doxis4.attribute.ExtendedLocale;

import java.util.GregorianCalendar;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class FormattersTest
{
  @Test
  @SuppressWarnings("unchecked")
  void formatsAValueByItsAttributeType() throws DescriptorException
  {
    ExtendedLocale german = new ExtendedLocale(Locale.GERMANY);
    // a currency string holds minor units
    assertEquals("12345,67", Formatters.FOR("STRING", "currency").format("1234567", german));
    assertEquals("05.03.2024", Formatters.FOR("DATE", null).format(new GregorianCalendar(2024, 2, 5).getTime(), german));
    // no locale set: the JVM default's country (not DE on the build machines) picks the pattern
    assertEquals("2024-03-05 14:30:05.000",
        Formatters.FOR("DATETIME", null).format(new GregorianCalendar(2024, 2, 5, 14, 30, 5).getTime(), new ExtendedLocale()));
  }

  /** A session's date-time style (short date, medium time) widens no letter inside a quoted literal. */
  @Test
  @SuppressWarnings("unchecked")
  void formatsADateTimeWithQuotedLiteralsOfTheLocale() throws DescriptorException
  {
    ExtendedLocale canadianFrench = new ExtendedLocale(Locale.CANADA_FRENCH);
    canadianFrench.setDateTimeFormat(3, 2);
    assertEquals("2024-03-05 14 h 30 min 05 s",
        Formatters.FOR("DATETIME", null).format(new GregorianCalendar(2024, 2, 5, 14, 30, 5).getTime(), canadianFrench));
  }

  @Test
  void refusesAnUnknownDataType()
  {
    assertThrows(DescriptorException.class, () -> Formatters.FOR("NO_SUCH_TYPE", null));
  }
}
