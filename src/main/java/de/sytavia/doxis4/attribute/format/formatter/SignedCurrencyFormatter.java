/*
 * Decodes a signed digit string and reads it as a currency amount in hundredths, prefixing a minus
 * when the raw value starts with N; null and empty values pass through. For example, "N00012345"
 * becomes "-123.45" in an English locale.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

interface SignedCurrencyFormatter extends Formatter<String>, FormatFunctions{
    @Override
    default String format(String val, ExtendedLocale localConfiguration){
        String rc;
        if(val == null || "".equals(val)){
            rc = val;
        }
        else{
            String convertedItem = convertFromSignedValues(val);
            rc=convertToCurrency(localConfiguration.getLocale(),convertedItem, localConfiguration.isUseGroupingCharacter());
            if(val.startsWith("N"))
                rc="-" + rc;
        }
        return rc;
    }
}
