/*
 * Parses an eight-digit year-month-day string and prints it with the DATE formatter under the same
 * configuration; text that fails to parse is logged and returned unchanged.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;
import de.sytavia.doxis4.attribute.format.ITADate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

interface ITADateFormatter extends Formatter<String>, ITADate{
    Log log = LogFactory.getLog(ITADateFormatter.class);

    @Override
    default String format(String val, ExtendedLocale localConfiguration){
        // A fresh SimpleDateFormat per call, since that class keeps mutable parse state and must
        // not be shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try{
            Date date = sdf.parse(val);
            return Formatters.DATE().format(date, localConfiguration);
        }catch(ParseException e){
            log.error("Failed to format value \"" + val + "\" according to ITADate: " + e);
            return val;
        }
    }
}
