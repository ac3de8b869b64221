/*
 * Renders a whole number as display text. By default it uses the locale's NumberFormat; when the
 * locale enables custom conversion, it inserts thousands separators into the number's string form
 * and restores any minus sign.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

import java.math.BigDecimal;

interface WholeNumberFormatter extends Formatter<Number>, FormatUtils {
  @Override
  default String format(Number val, ExtendedLocale localConfiguration) {
    if (localConfiguration.isUseCustomNumberConversionAlgorithms()) {
      return convertNumberFromInternalToHuman(val != null ? val.toString() : null, localConfiguration);
    } else {
      return localConfiguration.getNumberFormat().format(val);
    }
  }

  default String convertNumberFromInternalToHuman(String value, ExtendedLocale localConfiguration) {
    if (value == null) return value;

    // The BigDecimal only supplies the sign; text that is not a number makes it throw
    // NumberFormatException.
    BigDecimal bigDecimal = new BigDecimal(value);
    int signum = bigDecimal.signum();
    // The minus is stripped so insertThousandSep sees digits only, e.g. "-1234" is grouped as
    // "1234" and then prefixed with "-" again.
    if (signum < 0) value = value.substring(1);

    String ret = insertThousandSep(value, localConfiguration);

    return signum < 0 ? "-" + ret : ret;
  }
}
