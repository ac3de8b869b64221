/*
 * Supplies an RFC 1123 date formatter fixed to GMT and US English names.
 */
package com.sytavia.sedna.storage.datetime;

import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.FastDateFormat;

public class RFC1123FastDateTimeFormat {

    private static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT");

    private static final String RFC_1123_PATTERN = "EEE, dd MMM yyyy HH:mm:ss zzz";

    private RFC1123FastDateTimeFormat() {

    }

    public static FastDateFormat getInstance() {
        // Locale.US keeps day and month abbreviations in English whatever the default locale is.
        return FastDateFormat.getInstance(RFC_1123_PATTERN, TIME_ZONE, Locale.US);
    }

}
