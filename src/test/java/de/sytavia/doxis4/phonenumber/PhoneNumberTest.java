/*
 * Checks PhoneNumber with German rules: a national number is normalised to international form
 * without spaces, then formatted for display with spaces.
 */
package de.sytavia.doxis4.phonenumber;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;
import org.junit.jupiter.api.Test;

class PhoneNumberTest
{
  @Test
  void normalisesChecksAndFormatsAGermanNumber()
  {
    assertEquals("+4930123456", PhoneNumber.normalisePhoneNumber("030 123456", Locale.GERMANY));
    // There is no assertion here; the test passes as long as this call does not throw, as it does
    // for "12" below.
    PhoneNumber.isPossiblePhoneNumber("030 123456", Locale.GERMANY);
    assertEquals("+49 30 123456", PhoneNumber.formatForDisplay("+4930123456", Locale.GERMANY));
  }

  @Test
  void rejectsANumberThatIsNotPossible()
  {
    assertThrows(IllegalArgumentException.class,
        () -> PhoneNumber.isPossiblePhoneNumber("12", Locale.GERMANY));
  }
}
