/*
 * Formats a digit string as a currency amount without a symbol, using the locale and grouping flag
 * from the configuration; the digits count as hundredths, so "123456" becomes "1,234.56" in an
 * English locale with grouping.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

interface CurrencyFormatter extends Formatter<String>, FormatFunctions{
    @Override
    default String format(String val, ExtendedLocale localConfiguration){
        return convertToCurrency(localConfiguration.getLocale(),val, localConfiguration.isUseGroupingCharacter());
    }
}
