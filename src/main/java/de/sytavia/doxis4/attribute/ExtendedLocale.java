/*
 * Holds per-locale formatting settings: decimal and grouping separators, date and date-time
 * patterns with their FastDateFormat instances, the text for true and false, and a charset for URL
 * encoding. Most getters fill a null field lazily and fall back to Locale.getDefault() when no
 * locale was set, so a bare instance works without setup. setLocale resets the separators and
 * formats together. Setters that change a format stamp modificationDate.
 */
package de.sytavia.doxis4.attribute;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.FastDateFormat;

public final class ExtendedLocale {

    /**
     * Patterns chosen by getDateFormat and getDateTimeFormat when no pattern has been set: the DE
     * pair when the locale's country is DE, and the other pair for every other country, including
     * an empty one.
     */
    public static final String DATE_TIME_FORMAT_DE = "dd.MM.yyyy HH:mm:ss.SSS";
    public static final String DATE_FORMAT_DE = "dd.MM.yyyy";
    public static final String DATE_FORMAT_OTHER = "yyyy-MM-dd";
    /**
     * The time fields are separated by colons, as in the DE pattern, and include milliseconds.
     */
    public static final String DATE_TIME_FORMAT_OTHER = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Null until setLocale or the first getLocale call, which stores Locale.getDefault().
     */
    private Locale locale;
    private Character decimalSeparator;
    private Character thousandsSeparator;
    /**
     * A separate flag is needed because null is a valid thousands separator once
     * setThousandsSeparator stores it, so a null check alone could not tell unset from
     * deliberately empty.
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
     * Stamped at construction and by most setters; setThousandsSeparator, the boolean flag setters
     * and setScheduleNearFutureConfiguration leave it unchanged.
     */
    private Date modificationDate;

    public ExtendedLocale() {
	setModificationDate(new Date());
    }

    /**
     * Chains to the no-argument constructor first so the modification date exists, then derives
     * separators and formats from the locale; a null locale means the default one.
     */
    public ExtendedLocale(Locale locale) {
	this();
	setLocale(locale);
    }

    private boolean useCustomNumberConversionAlgorithms = false;
    private boolean useGroupingCharacter;

    public boolean isUseCustomNumberConversionAlgorithms() {
	return useCustomNumberConversionAlgorithms;
    }

    public void setUseCustomNumberConversionAlgorithms(boolean useCustomNumberConversionAlgorithms) {
	this.useCustomNumberConversionAlgorithms = useCustomNumberConversionAlgorithms;
    }

    public Date getModificationDate() {
	return modificationDate;
    }

    public void setModificationDate(Date date) {
	this.modificationDate = date;
    }

    public Locale getLocale() {
	// The default is stored, not just returned, so later calls keep giving the same locale even if
	// the JVM default changes afterwards.
	if (null == locale) {
	    locale = Locale.getDefault();
	}
	return locale;
    }

    /**
     * @param locale the locale to set
     */
    public void setLocale(Locale locale) {
	if (null == locale)
	    locale = Locale.getDefault();
	this.locale = locale;
	// Example: for Locale.GERMANY this yields ',' as the decimal separator and '.' as the grouping
	// separator, for Locale.US the reverse.
	decimalSeparator = ((DecimalFormat) DecimalFormat.getInstance(locale)).getDecimalFormatSymbols()
		.getDecimalSeparator();
	thousandsSeparator = ((DecimalFormat) DecimalFormat.getInstance(locale)).getDecimalFormatSymbols()
		.getGroupingSeparator();
	formatSymbols = ((DecimalFormat) DecimalFormat.getInstance(locale)).getDecimalFormatSymbols();
	thousandsSeparatorInitialised = true;
	dateTimeFormat = null;// will be initialised on demand by getDateTimeFormat();
	dateFormat = null;// will be initialised on demand by getDateFormat();
	// The fast formats are filled at once with the locale's MEDIUM style rather than from the
	// nulled patterns, so after setLocale getFastDateFormat and getDateFormat may describe
	// different layouts until a date setter is called.
	fastDateFormat = FastDateFormat.getDateInstance(DateFormat.MEDIUM, locale);
	fastDateTimeFormat = FastDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
	setModificationDate(new Date());
    }

    /**
     * Fallback used only when setLocale has not run; it builds symbols for the current locale once
     * and keeps them.
     */
    private DecimalFormatSymbols getDecimalFormat() {
	if (null == formatSymbols) {
	    formatSymbols = new DecimalFormatSymbols(getLocale());
	}
	return formatSymbols;
    }

    public String getDateFormat() {
	if (null == dateFormat) {
	    // Example: Locale.GERMANY has country DE and gets dd.MM.yyyy, while Locale.GERMAN has an
	    // empty country and gets yyyy-MM-dd.
	    dateFormat = "DE".equals(getLocale().getCountry()) ? DATE_FORMAT_DE : DATE_FORMAT_OTHER;
	}
	return dateFormat;
    }

    public String getDateTimeFormat() {
	if (null == dateTimeFormat) {
	    dateTimeFormat = "DE".equals(getLocale().getCountry()) ? DATE_TIME_FORMAT_DE : DATE_TIME_FORMAT_OTHER;
	}
	return dateTimeFormat;
    }

    /**
     * @return the fastDateFormat
     */
    public FastDateFormat getFastDateFormat() {
	// Built from getDateFormat only when no instance was stored by setLocale, a setter or
	// initializeDateFormat; the pattern string setter nulls it so the next call rebuilds it from
	// that pattern.
	if (null == fastDateFormat) {
	    fastDateFormat = FastDateFormat.getInstance(getDateFormat());
	}
	return fastDateFormat;
    }

    /**
     * @return the fastDateTimeFormat
     */
    public FastDateFormat getFastDateTimeFormat() {
	if (null == fastDateTimeFormat) {
	    fastDateTimeFormat = FastDateFormat.getInstance(getDateTimeFormat());
	}
	return fastDateTimeFormat;
    }

    public char getDecimalSeparator() {
	if (null == decimalSeparator) {
	    decimalSeparator = getDecimalFormat().getDecimalSeparator();
	}
	return decimalSeparator;
    }

    public Character getThousandsSeparator() {
	// Until setLocale or setThousandsSeparator sets the flag, the separator is re-read from the
	// symbols on each call instead of being cached.
	if (!thousandsSeparatorInitialised) {
	    thousandsSeparator = getDecimalFormat().getGroupingSeparator();
	}
	return thousandsSeparator;
    }

    /**
     * @return the formatOfTrue
     */
    public String getFormatOfTrue() {
	if (null == formatOfTrue) {
	    // The defaults are the Java literals true and false.
	    formatOfTrue = Boolean.TRUE.toString();
	}
	return formatOfTrue;
    }

    /**
     * @return the formatOfFalse
     */
    public String getFormatOfFalse() {
	if (null == formatOfFalse) {
	    formatOfFalse = Boolean.FALSE.toString();
	}
	return formatOfFalse;
    }

    public String getCharsetForUrlEncoding() {
	if (null == charsetForUrlEncoding) {
	    charsetForUrlEncoding = "UTF-8";
	}
	return charsetForUrlEncoding;
    }

    /**
     * @param decimalSeparator the decimalSeparator to set
     */
    public void setDecimalSeparator(char decimalSeparator) {
	// Overrides only this character; formatSymbols and the NumberFormat getters still use the
	// locale's own symbols.
	this.decimalSeparator = decimalSeparator;
	setModificationDate(new Date());
    }

    public void setThousandsSeparator(Character thousandsSeparator) {
	this.thousandsSeparator = thousandsSeparator;
	thousandsSeparatorInitialised = true;
    }

    /**
     * Setting a pattern string drops the cached fast format so both stay consistent; the setters
     * taking a FastDateFormat leave the pattern string untouched.
     */
    public void setDateFormat(String dateFormat) {
	this.dateFormat = dateFormat;
	this.fastDateFormat = null;// will be initialised on demand by getFastDateFormat();
	setModificationDate(new Date());
    }

    public void setDateTimeFormat(String dateTimeFormat) {
	this.dateTimeFormat = dateTimeFormat;
	this.fastDateTimeFormat = null;// will be initialised on demand by getFastDateTimeFormat();
	setModificationDate(new Date());
    }

    public void setFastDateFormat(FastDateFormat fastDateFormat) {
	this.fastDateFormat = fastDateFormat;
	setModificationDate(new Date());
    }

    public void setFastDateTimeFormat(FastDateFormat fastDateTimeFormat) {
	this.fastDateTimeFormat = fastDateTimeFormat;
	setModificationDate(new Date());
    }

    public void setFormatOfTrue(String formatOfTrue) {
	this.formatOfTrue = formatOfTrue;
	setModificationDate(new Date());
    }

    public void setFormatOfFalse(String formatOfFalse) {
	this.formatOfFalse = formatOfFalse;
	setModificationDate(new Date());
    }

    /**
     * Use a style constant from {@link DateFormat}
     */
    public void setDateFormat(int dateStyle) {
	// Takes the library's style instance, widens it through correctYearFormat and copies its
	// pattern back, so the string and the fast format describe the same layout.
	this.fastDateFormat = correctYearFormat(FastDateFormat.getDateInstance(dateStyle, getLocale()));
	this.dateFormat = fastDateFormat.getPattern();
	setModificationDate(new Date());
    }

    /**
     * Use a style constant from {@link DateFormat}
     */
    public void setDateTimeFormat(int dateStyle, int timeStyle) {
	this.fastDateTimeFormat = correctYearFormat(
		FastDateFormat.getDateTimeInstance(dateStyle, timeStyle, getLocale()));
	this.dateTimeFormat = fastDateTimeFormat.getPattern();
	setModificationDate(new Date());
    }

    /**
     * Normalises a locale style pattern to fixed-width fields: short years become four digits,
     * single day, month and hour letters are doubled, non-breaking spaces and ", " become plain
     * spaces, and Polish gets a fixed pattern. Example: M/d/yy becomes M/d/yyyy, then M/dd/yyyy,
     * then MM/dd/yyyy. A new instance in the current locale is built only when something changed;
     * otherwise the given one is returned.
     */
    private FastDateFormat correctYearFormat(FastDateFormat dtf) {
	String pattern = dtf.getPattern();
	boolean changed = false;
	if (pattern.contains("yy") && !pattern.contains("yyyy")) {
	    pattern = pattern.replace("yy", "yyyy");
	    changed = true;
	}
	// Runs after the yy step, so a single y is widened only when no four-digit year exists yet.
	if (pattern.contains("y") && !pattern.contains("yyyy")) {
	    pattern = pattern.replace("y", "yyyy");
	    changed = true;
	}
	if (pattern.contains("YY") && !pattern.contains("YYYY")) {
	    pattern = pattern.replace("YY", "YYYY");
	    changed = true;
	}
	// Day and 12-hour letters go through replaceOutsideQuotes so that a d or h inside a quoted
	// literal stays text.
	if (pattern.contains("d") && !pattern.contains("dd")) {
	    pattern = replaceOutsideQuotes(pattern, 'd', "dd");
	    changed = true;
	}
	if (pattern.contains("D") && !pattern.contains("DD")) {
	    pattern = pattern.replace("D", "DD");
	    changed = true;
	}
	// Month and the remaining letters use plain replace, which also changes such letters inside
	// quoted literals.
	if (pattern.contains("M") && !pattern.contains("MM")) {
	    pattern = pattern.replace("M", "MM");
	    changed = true;
	}
	if (pattern.contains("H") && !pattern.contains("HH")) {
	    pattern = pattern.replace("H", "HH");
	    changed = true;
	}
	if (pattern.contains("h") && !pattern.contains("hh")) {
	    pattern = replaceOutsideQuotes(pattern, 'h', "hh");
	    changed = true;
	}
	if (pattern.contains("\u00A0")) {
	    pattern = pattern.replace('\u00A0', ' ');
	    changed = true;
	}
	// Only a comma followed by a space is replaced, so a bare comma remains even though changed is
	// set.
	if (pattern.contains(",")) {
	    pattern = pattern.replace(", ", " ");
	    changed = true;
	}
	// Compares the whole language tag, so only a plain pl locale matches, not pl-PL, and the fixed
	// pattern replaces everything derived above.
	if (locale != null && "pl".equals(locale.toLanguageTag())) {
	    pattern = "dd.MM.yyyy HH:mm:ss";
	    changed = true;
	}
	if (changed)
	    return FastDateFormat.getInstance(pattern, getLocale());
	return dtf;
    }

    /**
     * Replaces each occurrence of the letter in a date pattern that stands outside a quoted
     * literal, so "h 'h'" with 'h' and "hh" gives "hh 'h'".
     */
    public static String replaceOutsideQuotes(String pattern, char letter, String replacement) {
	StringBuilder sb = new StringBuilder();
	boolean inQuote = false;
	for (int i = 0; i < pattern.length(); i++) {
	    char c = pattern.charAt(i);
	    // The quote toggles the state and is then appended itself; a doubled quote toggles twice
	    // and so leaves the state as before.
	    if (c == '\'')
		inQuote = !inQuote;
	    if (c == letter && !inQuote)
		sb.append(replacement);
	    else
		sb.append(c);
	}
	return sb.toString();
    }

    public void setCharsetForUrlEncoding(String charsetForUrlEncoding) {
	this.charsetForUrlEncoding = charsetForUrlEncoding;
	setModificationDate(new Date());
    }

    /**
     * Returns a new integer-style format on each call, ignoring the separator overrides and
     * useGroupingCharacter held here.
     */
    public NumberFormat getNumberFormat() {
	return NumberFormat.getIntegerInstance(getLocale());
    }

    public NumberFormat getFloatingPointFormat() {
	return NumberFormat.getNumberInstance(getLocale());
    }

    /**
     * @return the useGroupingCharacter
     */
    public boolean isUseGroupingCharacter() {
	return useGroupingCharacter;
    }

    /**
     * @param useGroupingCharacter the useGroupingCharacter to set
     */
    public void setUseGroupingCharacter(boolean useGroupingCharacter) {
	this.useGroupingCharacter = useGroupingCharacter;
    }

    public void initializeDateFormat(String dateFormat) {
	this.dateFormat = dateFormat;
	// Unlike setDateFormat(String), builds the fast format at once, and it uses the locale field
	// directly instead of calling getLocale.
	fastDateFormat = FastDateFormat.getInstance(dateFormat, locale);
	setModificationDate(new Date());
    }

    public void initializeDateTimeFormat(String dateTimeFormat) {
	this.dateTimeFormat = dateTimeFormat;
	fastDateTimeFormat = FastDateFormat.getInstance(dateTimeFormat, locale);
	setModificationDate(new Date());
    }

    private boolean translationEnbled = true;

    /**
     * @return the translationEnbled
     */
    public boolean isTranslationEnabled() {
	return translationEnbled;
    }

    /**
     * @param translationEnbled the translationEnbled set the translation
     */
    public void setTranslationEnabled(boolean translationEnbled) {
	this.translationEnbled = translationEnbled;
    }

    @Override
    public String toString() {
	// Uses the getters, so printing an instance also fills any lazily derived fields.
	return "[decimalSeparator]" + getDecimalSeparator() + "\n" + "[thousandsSeparator]" + getThousandsSeparator()
		+ "\n" + "[dateFormat]" + getDateFormat() + "\n" + "[dateTimeFormat]" + getDateTimeFormat() + "\n"
		+ "[formatOfTrue]" + getFormatOfTrue() + "\n" + "[formatOfFalse]" + getFormatOfFalse() + "\n"
		+ "[charsetForUrlEncoding]" + getCharsetForUrlEncoding() + "\n" + "[locale]" + getLocale() + "\n"
		+ "[modDate]" + getModificationDate();
    }

    /**
     * Defaults to 3; within this class it is only read through its getter.
     */
    private int scheduleNearFutureConfiguration = 3;

    /**
     * @return the scheduleNearFutureConfiguration
     */
    public int getScheduleNearFutureConfiguration() {
	return scheduleNearFutureConfiguration;
    }

    /**
     * @param scheduleNearFutureConfiguration the scheduleNearFutureConfiguration to set
     */
    public void setScheduleNearFutureConfiguration(int scheduleNearFutureConfiguration) {
	this.scheduleNearFutureConfiguration = scheduleNearFutureConfiguration;
    }

}
