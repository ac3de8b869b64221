/*
 * Reformats a timestamp string in the year-month-day hours:minutes:seconds layout for display. It
 * parses the text to a Date and hands it, with the caller's locale settings, to the date-time
 * formatter from Formatters; text that fails to parse is logged and returned unchanged.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.ExtendedLocale;
import de.sytavia.doxis4.attribute.format.WFDateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

interface WFDateFormatter extends Formatter<String>, WFDateTime {
  static Log log = LogFactory.getLog(WFDateFormatter.class);

  @Override
  default String format(String val, ExtendedLocale localConfiguration) {
    // SimpleDateFormat is not thread-safe, so a new one per call keeps concurrent calls apart.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
      Date date = sdf.parse(val);
      return Formatters.DATE_TIME().format(date, localConfiguration);
    } catch (ParseException e) {
      log.error("Failed to format value \"" + val + "\" according to ITADate: " + e);
    }
    return val;
  }
}
