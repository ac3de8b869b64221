/*
 * Strips leading zeros before the grouping step, so "0001234567" becomes "1,234,567" in an English
 * locale with grouping on.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

interface NumberLeadingZeroFormatter extends NumberFormatter{
    @Override
    default String format(String val, ExtendedLocale localConfiguration){
        val=removeLeadingZeros(val);
        return addGroupingCharacter(val, localConfiguration);
    }

}
