/*
 * Holds formatting settings for one locale: decimal and thousands separators, date and date-time
 * patterns with cached FastDateFormat instances, the texts for true and false, a URL-encoding
 * charset and a translate flag. Most values are computed on first read, from the locale where they
 * depend on it, and cached in fields. setLocale clears the locale-dependent caches so the next
 * read rebuilds them. Most setters stamp modificationDate with the current time.
 */
package de.sytavia.doxis4.descriptor;

import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.FastDateFormat;

public final class ILocalConfiguration {

    /**
     * Used when the locale's country is DE. Any other country, or none, gets the ISO patterns.
     */
    public static final String DATE_FORMAT_DE = "dd.MM.yyyy";
    public static final String DATE_FORMAT_OTHER = "yyyy-MM-dd"; // iso format
    public static final String DATE_TIME_FORMAT_DE = "dd.MM.yyyy HH:mm:ss.SSS";
    public static final String DATE_TIME_FORMAT_OTHER = "yyyy-MM-dd HH:mm:ss.SSS";
    private Locale locale;
    private Character decimalSeparator;
    private Character thousandsSeparator;
    /**
     * Tells "not derived yet" apart from "set to null", since setThousandsSeparator may store
     * null.
     */
    private boolean thousandsSeparatorInitialised = false;
    private String dateFormat;
    private String dateTimeFormat;
    private FastDateFormat fastDateFormat;
    private FastDateFormat fastDateTimeFormat;
    private String formatOfTrue;
    private String formatOfFalse;
    private String charsetForUrlEncoding;
    private DecimalFormatSymbols formatSymbols;
    /**
     * Set to the current time by the constructors and by most setters, so comparing it shows
     * whether settings changed since a given moment.
     */
    private Date modificationDate;
    /**
     * Only a constructor can set this. No setter changes it later.
     */
    private boolean translateDescriptorValues = true;

    public ILocalConfiguration() {
        setModificationDate(new Date());
    }

    public ILocalConfiguration(boolean translateDescriptorValues) {
        setModificationDate(new Date());
        this.translateDescriptorValues = translateDescriptorValues;
    }

    public ILocalConfiguration(Locale locale) {
        // this() already stamps the date. setLocale stamps it again and stores the locale, using
        // the default locale in place of null.
        this();
        setLocale(locale);
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date date) {
        this.modificationDate = date;
    }

    public Locale getLocale() {
        // The default locale is fixed into the field on first read, so later changes to the JVM
        // default do not reach this instance.
        if (null == this.locale) {
            this.locale = Locale.getDefault();
        }
        return this.locale;
    }

    public void setLocale(Locale locale) {
        if (null == locale) {
            locale = Locale.getDefault();
        }
        this.locale = locale;
        // Every cache derived from the locale is cleared so the next getter rebuilds it, including
        // a pattern set earlier through setDateFormat. The texts for true and false and the
        // charset do not depend on the locale and are kept.
        this.formatSymbols = null;
        this.decimalSeparator = null;
        this.thousandsSeparator = null;
        this.thousandsSeparatorInitialised = false;
        this.dateTimeFormat = null;
        this.dateFormat = null;
        this.fastDateFormat = null;
        this.fastDateTimeFormat = null;
        this.setModificationDate(new Date());
    }

    private DecimalFormatSymbols getDecimalFormat() {
        if (null == this.formatSymbols) {
            this.formatSymbols = new DecimalFormatSymbols(this.getLocale());
        }
        return this.formatSymbols;
    }

    public String getDateFormat() {
        if (null == this.dateFormat) {
            // For example, Locale.GERMANY has country DE and gives dd.MM.yyyy, while Locale.GERMAN
            // has an empty country and gives yyyy-MM-dd.
            this.dateFormat = ("DE".equals(this.getLocale().getCountry()) ? DATE_FORMAT_DE : DATE_FORMAT_OTHER);
        }
        return this.dateFormat;
    }

    public String getDateTimeFormat() {
        if (null == this.dateTimeFormat) {
            this.dateTimeFormat = ("DE".equals(this.getLocale()
                    .getCountry()) ? DATE_TIME_FORMAT_DE : DATE_TIME_FORMAT_OTHER);
        }
        return this.dateTimeFormat;
    }

    public FastDateFormat getFastDateFormat() {
        if (null == this.fastDateFormat) {
            // Built from the pattern alone, so FastDateFormat uses the JVM default locale and time
            // zone, not this instance's locale.
            this.fastDateFormat = FastDateFormat.getInstance(this.getDateFormat());
        }
        return this.fastDateFormat;
    }

    public FastDateFormat getFastDateTimeFormat() {
        if (null == this.fastDateTimeFormat) {
            this.fastDateTimeFormat = FastDateFormat.getInstance(this.getDateTimeFormat());
        }
        return this.fastDateTimeFormat;
    }

    public char getDecimalSeparator() {
        if (null == this.decimalSeparator) {
            // Cached as a Character so that null means "not derived yet". The char return value
            // unboxes it.
            this.decimalSeparator = this.getDecimalFormat().getDecimalSeparator();
        }
        return this.decimalSeparator;
    }

    public Character getThousandsSeparator() {
        if (!thousandsSeparatorInitialised) {
            // Derived from the locale again on each call until setThousandsSeparator sets the
            // flag.
            this.thousandsSeparator = this.getDecimalFormat().getGroupingSeparator();
        }
        return this.thousandsSeparator;
    }

    public String getFormatOfTrue() {
        if (null == this.formatOfTrue) {
            // Defaults to "true" from Boolean.toString, and likewise "false" below. If null is set
            // later, the getter falls back to the default again.
            this.formatOfTrue = Boolean.TRUE.toString();
        }
        return this.formatOfTrue;
    }

    public String getFormatOfFalse() {
        if (null == this.formatOfFalse) {
            this.formatOfFalse = Boolean.FALSE.toString();
        }
        return this.formatOfFalse;
    }

    public String getCharsetForUrlEncoding() {
        if (null == this.charsetForUrlEncoding) {
            // Defaults to UTF-8 when never set or when set to null.
            this.charsetForUrlEncoding = "UTF-8";
        }
        return this.charsetForUrlEncoding;
    }

    public void setDecimalSeparator(char decimalSeparator) {
        this.decimalSeparator = decimalSeparator;
        this.setModificationDate(new Date());
    }

    public void setThousandsSeparator(Character thousandsSeparator) {
        this.thousandsSeparator = thousandsSeparator;
        // An explicit null is kept and returned as it is, because the flag stops the getter from
        // deriving a value.
        this.thousandsSeparatorInitialised = true;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        // Clearing the cached formatter makes the next getFastDateFormat rebuild it from the new
        // pattern.
        this.fastDateFormat = null;
        this.setModificationDate(new Date());
    }

    public void setDateTimeFormat(String dateTimeFormat) {
        this.dateTimeFormat = dateTimeFormat;
        this.fastDateTimeFormat = null;
        this.setModificationDate(new Date());
    }

    public void initializeDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        // Unlike setDateFormat, builds the formatter at once. It passes the locale field directly,
        // which is still null until setLocale or getLocale has filled it.
        this.fastDateFormat = FastDateFormat.getInstance(dateFormat, this.locale);
        this.setModificationDate(new Date());
    }

    public void initializeDateTimeFormat(String dateTimeFormat) {
        this.dateTimeFormat = dateTimeFormat;
        this.fastDateTimeFormat = FastDateFormat.getInstance(dateTimeFormat, this.locale);
        this.setModificationDate(new Date());
    }

    public void setFormatOfTrue(String formatOfTrue) {
        this.formatOfTrue = formatOfTrue;
        this.setModificationDate(new Date());
    }

    public void setFormatOfFalse(String formatOfFalse) {
        this.formatOfFalse = formatOfFalse;
        this.setModificationDate(new Date());
    }

    public void setCharsetForUrlEncoding(String charsetForUrlEncoding) {
        this.charsetForUrlEncoding = charsetForUrlEncoding;
        this.setModificationDate(new Date());
    }

    public boolean isTranslateDescriptorValues() {
        return translateDescriptorValues;
    }

    @Override
    public String toString() {
        // Reads through the getters, so printing fills the lazy caches and fixes the default
        // locale into this instance.
        StringBuilder sb = new StringBuilder();
        sb.append("[decimalSeparator]");
        sb.append(this.getDecimalSeparator());
        sb.append("\n");
        sb.append("[thousandsSeparator]");
        sb.append(this.getThousandsSeparator());
        sb.append("\n");
        sb.append("[dateFormat]");
        sb.append(this.getDateFormat());
        sb.append("\n");
        sb.append("[dateTimeFormat]");
        sb.append(this.getDateTimeFormat());
        sb.append("\n");
        sb.append("[formatOfTrue]");
        sb.append(this.getFormatOfTrue());
        sb.append("\n");
        sb.append("[formatOfFalse]");
        sb.append(this.getFormatOfFalse());
        sb.append("\n");
        sb.append("[charsetForUrlEncoding]");
        sb.append(this.getCharsetForUrlEncoding());
        sb.append("\n");
        sb.append("[locale]");
        sb.append(this.getLocale());
        sb.append("\n");
        sb.append("[modDate]");
        sb.append(this.getModificationDate());
        return sb.toString();
    }

}
