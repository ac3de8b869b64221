/*
 * Checks how the exceptions render a code with its parameters: an enum parameter becomes the
 * locale's data type word in German and lowercase under the root locale, while getParameters keeps
 * the raw value. A wrapped message is rendered in place of the outer code.
 */
package com.sytavia.sedna.base;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;
import org.junit.jupiter.api.Test;

class SednaExceptionMessageTest
{
  @Test
  void rendersCodeAndParametersWithDataTypeWordsOfTheLocale()
  {
    SednaRuntimeException e = new SednaRuntimeException(SharedErrorCode.ILLEGAL_ENUM_VALUE, "DATE");

    // the category has no text bundle in the client, so the framework names the code and its parameters
    assertEquals("SEDNA0106E: ILLEGAL_ENUM_VALUE [Datum]", e.toString(Locale.GERMAN, true));
    assertArrayEquals(new String[] { "date" }, e.getStringParameters(Locale.ROOT));
    assertArrayEquals(new Object[] { "DATE" }, e.getParameters());
  }

  @Test
  void rendersAWrappedMessageAsItsOwnText()
  {
    Message inner = new MessageImpl(SharedErrorCode.ILLEGAL_NULL_VALUE, "name");
    assertEquals("SEDNA0102E: ILLEGAL_NULL_VALUE [name]", new SednaException(SharedErrorCode.LICENSE_ERROR, inner).toString(Locale.ROOT, false));
  }
}
