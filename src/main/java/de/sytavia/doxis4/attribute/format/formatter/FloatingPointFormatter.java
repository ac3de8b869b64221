/*
 * Formats a Double either through the configuration's floating-point format or, when custom number
 * conversion is on, by working on its plain decimal text. On the custom path the thousands
 * separator goes into the integer digits and the configured decimal separator replaces the dot.
 * convertToHumanReadableFloatingPoint does that text work and relies on FormatUtils for the
 * grouping.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

import java.math.BigDecimal;

interface FloatingPointFormatter extends Formatter<Double>, FormatUtils{
    @Override
    default String format(Double val, ExtendedLocale localConfiguration){
        // The custom path works on the plain decimal text of the value and keeps all of its fraction digits
        // without rounding.
        if(localConfiguration.isUseCustomNumberConversionAlgorithms())
            return convertToHumanReadableFloatingPoint(val == null ? null
                    : (val.isNaN() || val.isInfinite()) ? val.toString()
                    : new BigDecimal(val.toString()).toPlainString(), localConfiguration);
        return localConfiguration.getFloatingPointFormat().format(val);
    }

    /**
     * Strips a leading minus, groups only the digits before the first dot, keeps the fraction text
     * as it is, then restores the sign; null comes back as null. For example, with separators "."
     * and ",", the text "-1234567.5" becomes "-1.234.567,5".
     */
    default String convertToHumanReadableFloatingPoint(String value, ExtendedLocale localConfiguration){
        if(value == null)
            return value;
        boolean negative = false;
        if(value.startsWith("-")){
            negative = true;
            value = value.substring(1);
        }
        String ret;
        int decIndex = value.indexOf(".");
        if(decIndex > 0){
            String mainPart = value.substring(0, decIndex);
            String residual = value.substring(decIndex + 1);
            mainPart = insertThousandSep(mainPart, localConfiguration);
            ret = mainPart + localConfiguration.getDecimalSeparator() + residual;
        }
        else{
            ret = insertThousandSep(value, localConfiguration);
        }
        return (negative ? "-" + ret : ret);
    }
}
