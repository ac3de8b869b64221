/*
 * Parses internal date strings written in fixed compact patterns and formats them again with the
 * date or date-time format from the local configuration. The descriptor's value type picks the
 * parse pattern first, and the descriptor type is used only when there is no value type. That
 * choice also decides whether the output shows the time.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.util.AttributeValueType;
import de.sytavia.doxis4.descriptor.util.DescriptorType;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

class DateDescriptorConverter extends AbstractDescriptorConverter {

    /**
     * DATETIME_FORMAT and DEFAULT_FORMAT share the 17-digit pattern, and DATE_FORMAT and
     * ITADATE_FORMAT share the 8-digit one.
     */
    private FastDateFormat DATETIME_FORMAT = FastDateFormat.getInstance("yyyyMMddHHmmssSSS");
    private FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

    private FastDateFormat DEFAULT_FORMAT = FastDateFormat.getInstance("yyyyMMddHHmmssSSS");
    private FastDateFormat ITADATE_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

    // WFDATETIME
    private FastDateFormat WFDATETIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    DateDescriptorConverter(ILocalConfiguration localConfiguration) {
        super(localConfiguration, null);
    }

    /**
     * Selection: a wfdatetime value type parses the dash-and-colon form with time; itadate parses
     * 8 digits as a date only. Any other non-null value type keeps the default 17-digit pattern
     * with time. DATETIME or DATE decide only when the value type is null. A null type uses the
     * default.
     */
    String convertToHumanReadableDate(String s, DescriptorType type) throws ConvertException {
        Date dt;
        FastDateFormat fmt = DEFAULT_FORMAT;
        boolean addTime = true;

        if (type != null) {
            AttributeValueType valueType = type.getValueType();
            if (null != valueType) {
                if (valueType == AttributeValueType.wfdatetime) {
                    fmt = WFDATETIME_FORMAT;
                    addTime = true;
                } else if (valueType == AttributeValueType.itadate) {
                    fmt = ITADATE_FORMAT;
                    addTime = false;
                    // A longer input, such as a 17-digit timestamp, is cut to its first 8
                    // characters so that only the date digits reach the yyyyMMdd pattern.
                    if (s.length() > 8) {
                        // Only the date part is parsed
                        s = s.substring(0, 8);
                    }
                }
            } else if (type == DescriptorType.DATETIME) {
                fmt = DATETIME_FORMAT;
                addTime = true;
            } else if (type == DescriptorType.DATE) {
                fmt = DATE_FORMAT;
                addTime = false;
                if (s.length() > 8) {
                    // Only the date part is parsed
                    s = s.substring(0, 8);
                }
            }
        }

        try {
            dt = fmt.parse(s);
        } catch (ParseException e) {
            // Only the parser's message is kept; any parse failure surfaces as a ConvertException.
            throw new ConvertException(e.getMessage());
        }

        return convertToHumanReadableDate(dt, addTime);
    }

    /**
     * Returns null for a null date. includeTime picks the configured date-time format, otherwise
     * the date-only one.
     */
    String convertToHumanReadableDate(Date date, boolean includeTime) {
        if (date == null) {
            return null;
        }
        FastDateFormat localFormat;
        if (includeTime) {
            localFormat = this.getConfiguration().getFastDateTimeFormat();
        } else {
            localFormat = this.getConfiguration().getFastDateFormat();
        }
        return localFormat.format(date);
    }
}
