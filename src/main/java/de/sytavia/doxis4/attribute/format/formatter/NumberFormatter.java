/*
 * Returns the digit string as given, or grouped for the locale when the configuration asks for
 * grouping. Subinterfaces change either the preprocessing in format or the grouping step in
 * addGroupingCharacter.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

interface NumberFormatter extends Formatter<String>, FormatFunctions{
    @Override
    default String format(String val, ExtendedLocale localConfiguration){
        return addGroupingCharacter(val, localConfiguration);
    }

    default String addGroupingCharacter(String rc, ExtendedLocale localConfiguration){
        if(localConfiguration.isUseGroupingCharacter()){
            return addGroupingCharacter(localConfiguration.getLocale(),rc);
        }
        return rc;
    }


}
