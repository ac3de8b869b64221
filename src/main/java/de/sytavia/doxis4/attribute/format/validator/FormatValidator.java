package de.sytavia.doxis4.attribute.format.validator;

import de.sytavia.doxis4.attribute.format.AttributeValueType;
import de.sytavia.doxis4.attribute.validation.ValidationResult;
import de.sytavia.doxis4.attribute.validation.Validator;
import de.sytavia.doxis4.attribute.validation.Value;

/**
 * Checks a value against whatever validator its attribute value type supplies, and reports the
 * value as ok when that type has none; the type is fixed at construction.
 */
class FormatValidator implements Validator {
  private final AttributeValueType valueType;

  public FormatValidator(AttributeValueType valueType) {
    this.valueType = valueType;
  }

  @Override
  public ValidationResult<?> validate(Value value) {
    return valueType.getValidator().isPresent() ? valueType.getValidator().get().validate(value) : value.ok();
  }
}
