/*
 * Collects ready-made validators for attribute text: character-class checks, date-pattern parsing
 * and two coded numeric layouts, plus factories for custom date patterns and named formats. Each
 * validator reads the value's optional string and answers through the value's own ok, error or
 * result methods. The character-class validators give null instead of a result when there is no
 * string, whereas the date, SIGNED and POSITIVE validators accept a missing string.
 */
package de.sytavia.doxis4.attribute.format.validator;

import de.sytavia.doxis4.attribute.format.AttributeValueType;
import de.sytavia.doxis4.attribute.validation.ValidationResult;
import de.sytavia.doxis4.attribute.validation.Validator;
import de.sytavia.doxis4.attribute.validation.Value;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class FormatValidators {

  /**
   * isNumeric accepts digits only, so text with a sign or decimal point, such as "-5" or "1.5",
   * fails.
   */
  public static final Validator NUMBER = value -> value.getStringValue().map(val -> value.result(StringUtils.isNumeric(val))).orElse(null);
  public static final Validator ALPHA = value -> value.getStringValue().map(val -> value.result(StringUtils.isAlphaSpace(val))).orElse(null);
  /**
   * Spaces have no case, so "AB CD" passes while "Ab" fails the upper-case part.
   */
  public static final Validator ALPHA_UPPERCASE = value -> value.getStringValue().map(val -> value.result(StringUtils.isAlphaSpace(val) && Strings.isUpperCase(val))).orElse(null);
  public static final Validator ALPHA_LOWERCASE = value -> value.getStringValue().map(val -> value.result(StringUtils.isAlphaSpace(val) && Strings.isLowerCase(val))).orElse(null);
  public static final Validator ALPHANUM = value -> value.getStringValue().map(val -> value.result(StringUtils.isAlphanumericSpace(val))).orElse(null);
  public static final Validator ALPHANUM_UPPERCASE = value -> value.getStringValue().map(val -> value.result(StringUtils.isAlphanumericSpace(val) && Strings.isUpperCase(val))).orElse(null);
  public static final Validator ALPHANUM_LOWERCASE = value -> value.getStringValue().map(val -> value.result(StringUtils.isAlphanumericSpace(val) && Strings.isLowerCase(val))).orElse(null);
  public static final Validator ANY_UPPERCASE = value -> value.getStringValue().map(val -> value.result(Strings.isUpperCase(val))).orElse(null);
  public static final Validator ANY_LOWERCASE = value -> value.getStringValue().map(val -> value.result(Strings.isLowerCase(val))).orElse(null);

  /**
   * An empty pattern accepts everything. The parser keeps SimpleDateFormat's default leniency, so
   * out-of-range fields roll over instead of failing, and parse succeeds when only a leading part
   * of the text matches the pattern.
   */
  public static Validator DATE(Optional<String> pattern) {
    return value -> pattern.map(pat -> {
      try {
        if (value.getStringValue().isPresent()) {
          new SimpleDateFormat(pat).parse(value.getStringValue().get());
          return value.ok();
        } else {
          return value.ok();
        }
      } catch (ParseException e) {
        // The raw cast gives the error branch the same result type as the ok branches inside the
        // lambda.
        return (ValidationResult) value.error();
      }
    }).orElse(value.ok());
  }

  public static final Validator ITA_DATE = DATE(Optional.of("yyyyMMdd"));
  public static final Validator WF_DATETIME = DATE(Optional.of("yyyy-MM-dd HH:mm:ss"));
  /**
   * Accepts N or P followed by the letters a to s. The letters a to i and k to s form two groups
   * that may not both appear, and j belongs to neither; e.g. "Pkkj" passes and "Pak" fails.
   */
  public static final Validator SIGNED = value -> {
    if (!value.getStringValue().isPresent())
      return value.ok();

    String stringValue = value.getStringValue().get();

    // A declared length must equal the string length exactly.
    if (value.getLength().map(len -> len != stringValue.length()).orElse(false)) return value.error();
    // An empty string skips this check and the loop, so it passes unless a declared length forbids
    // it.
    if (stringValue.length() > 0 && stringValue.charAt(0) != 'N' && stringValue.charAt(0) != 'P') return value.error();

    boolean negFound = false;
    boolean posFound = false;
    boolean rc = true;
    // Starts after the sign letter and stops at the first character outside a to s, because rc is
    // part of the loop condition.
    for (int i = 1; rc && i < stringValue.length(); ++i) {
      char c = stringValue.charAt(i);
      switch (c) {
        case 'a':
        case 'b':
        case 'c':
        case 'd':
        case 'e':
        case 'f':
        case 'g':
        case 'h':
        case 'i':
          negFound = true;
          break;
        case 'k':
        case 'l':
        case 'm':
        case 'n':
        case 'o':
        case 'p':
        case 'q':
        case 'r':
        case 's':
          posFound = true;
          break;
        case 'j':
          break;
        default:
          rc = false;
      }
    }
    if (negFound && posFound) rc = false;

    return value.result(rc);
  };
  /**
   * Accepts only digits, under the same exact-length rule; an empty string passes when no length
   * is declared.
   */
  public static final Validator POSITIVE = value -> {
    if (!value.getStringValue().isPresent())
      return value.ok();

    String stringValue = value.getStringValue().get();

    if (value.getLength().map(len -> len != stringValue.length()).orElse(false)) return value.error();

    for (int i = 0; i < stringValue.length(); ++i) {
      char c = stringValue.charAt(i);
      if (!Character.isDigit(c)) return value.error();
    }
    return value.ok();

  };

  /**
   * Resolves the name through AttributeValueType.valueOf and wraps it in a new FormatValidator on
   * each call.
   */
  public static Validator FORMAT(String format) {
    return new FormatValidator(AttributeValueType.valueOf(format));
  }

}
