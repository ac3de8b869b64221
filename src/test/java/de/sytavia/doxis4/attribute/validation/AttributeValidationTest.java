/*
 * Tests attribute validators: the per-type validator from AttributeValueType and script validators
 * from Validators.SCRIPT. Each is run on a Value and checked for an OK result, its error message,
 * or a thrown exception.
 */
package de.sytavia.doxis4.attribute.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.sytavia.doxis4.attribute.format.AttributeValueType;

import org.junit.jupiter.api.Test;

class AttributeValidationTest
{
  /**
   * The message supplier's {0} is filled with the value, so "12a" gives "Value 12a is invalid".
   */
  private static ValidationResult<?> validate(AttributeValueType type, Object value, Integer length)
  {
    return type.getValidator().get().validate(Value.of(value, length, () -> "Value {0} is invalid"));
  }

  @Test
  void acceptsAValueInItsFormatAndRefusesOthers()
  {
    assertTrue(validate(AttributeValueType.numberleadingzero, "00123", 5).isOK());
    ValidationResult<?> notANumber = validate(AttributeValueType.number, "12a", null);
    assertFalse(notANumber.isOK());
    assertEquals("Value 12a is invalid", notANumber.getErrorMessage());
    // The length is 5, but "123" has only 3 characters.
    assertFalse(validate(AttributeValueType.numberleadingzero, "123", 5).isOK(), "wrong length");
    assertFalse(validate(AttributeValueType.signednumberleadingzero, "Nak", null).isOK(), "mixed signs");
  }

  @Test
  void validatesWithAScriptAndRefusesANonBooleanResult()
  {
    // The script sees the value as value; its boolean result decides whether the validation is OK.
    assertTrue(Validators.SCRIPT("groovy", "value.length() < 4").validate(Value.of("abc", null, null)).isOK());
    assertFalse(Validators.SCRIPT("groovy", "value.length() < 4").validate(Value.of("abcd", null, null)).isOK());
    // A script that returns a number does not give a not-OK result; it throws ValidationException.
    assertThrows(ValidationException.class,
        () -> Validators.SCRIPT("groovy", "value.length()").validate(Value.of("abc", null, null)));
  }
}
