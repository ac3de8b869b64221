/*
 * Tests StringEncryptor.isEncrypted: text wrapped as ENC3(...) or ENC(...) counts as encrypted,
 * while plain text, a missing closing parenthesis and null do not.
 */
package de.sytavia.doxis4.commons;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StringEncryptorTest
{
  @Test
  void recognisesEncryptedValues()
  {
    assertTrue(StringEncryptor.isEncrypted("ENC3(AAEC)"));
    assertTrue(StringEncryptor.isEncrypted("ENC(AAEC)"));
    assertFalse(StringEncryptor.isEncrypted("secret"));
    assertFalse(StringEncryptor.isEncrypted("ENC3(AAEC"));
    assertFalse(StringEncryptor.isEncrypted(null));
  }
}
