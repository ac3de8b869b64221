/*
 * Makes the grouping step of the number formatter a no-op, so digit strings come back unchanged
 * even when the configuration enables grouping.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

interface DigitFormatter extends NumberFormatter{
    @Override
    default String addGroupingCharacter(String rc, ExtendedLocale localConfiguration){
        return rc;
    }
}
