/*
 * Formats a date with the format the locale configuration returns from getFastDateFormat, which is
 * kept apart from the date-time format.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

import java.util.Date;

interface DateFormatter extends Formatter<Date>{
    @Override
    default String format(Date val, ExtendedLocale localConfiguration){
        return localConfiguration.getFastDateFormat().format(val);
    }
}
