package de.sytavia.doxis4.attribute.format;

/**
 * Datum und Zeitpunkt als String mit dem festgelegt Format "yyyy-MM-dd HH:mm:ss" (Ohne Milisekunden)
 *
 */
public interface WFDateTime {

    /**
     * The format is nineteen characters with no fraction of a second.
     * ExtendedLocale.DATE_TIME_FORMAT_OTHER differs, adding milliseconds.
     */
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

}
