/*
 * Formats a date with the format returned by getFastDateTimeFormat, so the same Date value can
 * print differently than through the DATE formatter.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

import java.util.Date;

interface DateTimeFormatter extends Formatter<Date>{
    @Override
    default String format(Date val, ExtendedLocale localConfiguration){
        return localConfiguration.getFastDateTimeFormat().format(val);
    }
}
