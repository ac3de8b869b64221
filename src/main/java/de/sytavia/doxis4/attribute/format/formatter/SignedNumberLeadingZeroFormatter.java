/*
 * Decodes a signed digit string, strips leading zeros, groups as NumberFormatter does and prefixes
 * a minus when the raw value starts with N; null and empty values pass through. For example,
 * without grouping "N000123a" becomes "-1239".
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

interface SignedNumberLeadingZeroFormatter extends NumberLeadingZeroFormatter{
    @Override
    default String format(String val, ExtendedLocale localConfiguration){
        String origItem = val;
        String rc;
        if(origItem == null || "".equals(origItem)){
            rc = origItem;
        }
        else{
            String convertedItem = convertFromSignedValues(origItem);
            rc=removeLeadingZeros(convertedItem);
            rc=addGroupingCharacter(rc, localConfiguration);
            if(origItem.startsWith("N"))
                rc="-" + rc;
        }
        return rc;
    }
}
