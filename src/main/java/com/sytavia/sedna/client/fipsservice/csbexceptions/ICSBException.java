package com.sytavia.sedna.client.fipsservice.csbexceptions;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shared contract of CSBException and CSBRuntimeException; the Throwable methods are redeclared so
 * callers holding this type can use them.
 */
public interface ICSBException {

	public abstract String getAffectedClass ();

	public abstract String getAffectedProperty ();

	public abstract String getDetailMessage ();

	public abstract String getErrorCode ();

	/** The error category */
	public abstract String getErrorCategory ();

	/**
	 * The error number, which is a four digit integer.<br>
	 * Note that some wrappers may return 0 (zero) for their methods. In this case the error code has an invalid format
	 * and could not be parsed to retrieve this information (could be null either).
	 */
	public abstract int getErrorNumber ();

	/**
	 * The error level<br>
	 * Note that this value will be null if the error code has an invalid format and could not be parsed to retrieve
	 * this information.
	 */
	public abstract Character getErrorLevel ();

	public abstract String[] getParameters ();

	public abstract String getServerStackTrace ();

	public abstract String getErrorType ();

	/**
	 * 
	 * @see #setLocalizedMessages(Map)
	 * @return
	 */
	Map<Locale, String> getLocalizedMessages ();

	/**
	 * Sets localized messages for a number of locales.
	 * 
	 * @param msgs
	 *            The map of locales
	 */
	void setLocalizedMessages ( Map<Locale, String> msgs );

	/**
	 * Returns the local message from {@link #getLocalizedMessages()}. Furthermore if {@link #getLocalizedMessages()} is
	 * empty or does not contain an exact match for the given parameter, the string equivalent of <code>locale</code> is
	 * searched step by step beginning with the full name, followed by language_country_variant, language_country and
	 * language. Finally if nothing could be found <code>null</code> is returned.<br>
	 * Considering those rules the user should always set the values from a <code>CSBException</code> to the
	 * {@link #setLocalizedMessages(Map) method so that specific variant and country codes match exactly.
	 * 
	 * @param locale
	 *            The local to be searched for
	 * @return A localized message or <code>null</code>
	 */
	default String getMessageFromLocalizedMessages ( Locale locale ) {
		String msg = null;

		// An empty map returns null without building candidates; otherwise the first candidate
		// present wins, most specific first.
		if( !getLocalizedMessages().isEmpty() ) {
			List<Locale> candidateLocales = getCandidateLocales(locale);
			for (Locale candidate : candidateLocales) {
				if( getLocalizedMessages().containsKey(candidate) ) {
					msg = getLocalizedMessages().get(candidate);
					break;
				}
			}
		}

		return msg;
	}

	/**
	 * Example: target fr_CA with default de_DE gives fr_CA, fr, de_DE, de, en. Duplicates are
	 * dropped and English is always included.
	 */
	static List<Locale> getCandidateLocales ( Locale locale ) {

		Locale targetLocale = locale;
		if( null == targetLocale ) {
			targetLocale = Locale.getDefault();
		}

		List<Locale> candidates = new LinkedList<>();

		// complete locale
		candidates.add(targetLocale);

		// language, country and variant
		if( null != targetLocale.getVariant() ) {
			Locale candidate = new Locale(targetLocale.getLanguage(), targetLocale.getCountry(), targetLocale.getVariant());
			if( !candidates.contains(candidate) ) {
				candidates.add(candidate);
			}
		}
		// language and country
		Locale candidate = new Locale(targetLocale.getLanguage(), targetLocale.getCountry());
		if( !candidates.contains(candidate) ) {
			candidates.add(candidate);
		}
		// just language
		candidate = new Locale(targetLocale.getLanguage());
		if( !candidates.contains(candidate) ) {
			candidates.add(candidate);
		}

		// complete default locale
		if( targetLocale != Locale.getDefault() ) {
			// If the default locale is already a candidate, none of its fallbacks are added.
			if( !candidates.contains(Locale.getDefault()) ) {
				List<Locale> defaultCandidates = getDefaultLocaleCandidates();
				for (Locale l : defaultCandidates) {
					if( !candidates.contains(l) ) {
						candidates.add(l);
					}
				}
			}
		}

		// english as fallback
		if( !candidates.contains(Locale.ENGLISH) ) {
			candidates.add(Locale.ENGLISH);
		}

		return candidates;
	}

	/**
	 * Filled on the first call of getDefaultLocaleCandidates and never refreshed, so a later
	 * change of Locale.getDefault() is not reflected here.
	 */
	static List<Locale> DEFAULT_LOCALE_CANDIDATES = new LinkedList<>();

	/**
	 * Caches candidates for successive request using {@link #getCandidateLocales(Locale)}. It is initialized with the
	 * first request made for this method.
	 * 
	 * @return the cached locale candidates based on {@link Locale#getDefault()}
	 */
	static List<Locale> getDefaultLocaleCandidates () {
		// A filled list is never empty, since every candidate list holds at least the target and
		// English, so later calls return it unchanged.
		synchronized (DEFAULT_LOCALE_CANDIDATES) {
			if( DEFAULT_LOCALE_CANDIDATES.isEmpty() ) {
				DEFAULT_LOCALE_CANDIDATES.addAll(getCandidateLocales(Locale.getDefault()));
			}
		}

		return DEFAULT_LOCALE_CANDIDATES;
	}

	/****************************************************************************
	 * Simple inherited overwrites
	 ****************************************************************************/

	/** {@inheritDoc} */
	public String getMessage ();

	/**
	 * {@inheritDoc}<br>
	 * This method tries to retrieve the corresponding localized message from the detailed data to do this. In case the
	 * transformation form {@link #getLocalizedMessages()} returns null the {@link #getLocalizedMessage()} of the parent
	 * is returned.
	 * 
	 * Considering a default setting of the {@link Locale}s in java the most specific message available is selected. The
	 * {@link Locale#getDefault()}'s string representation is broken down into the following parts, checking each for
	 * availability in {@link #getLocalizedMessages()}:
	 * <ol>
	 * <li>language_country_variant</li>
	 * <li>language_country</li>
	 * <li>language</li>
	 * </ol>
	 * 
	 * Finally international english is used and the result returned.
	 */
	public String getLocalizedMessage ();

	/** {@inheritDoc} */
	public Throwable getCause ();

	/** {@inheritDoc} */
	public Throwable initCause ( Throwable cause );

	/** {@inheritDoc} */
	public void printStackTrace ();

	/** {@inheritDoc} */
	public void printStackTrace ( PrintStream s );

	/** {@inheritDoc} */
	public void printStackTrace ( PrintWriter s );

	/** {@inheritDoc} */
	public Throwable fillInStackTrace ();

	/** {@inheritDoc} */
	public StackTraceElement[] getStackTrace ();

	/** {@inheritDoc} */
	public void setStackTrace ( StackTraceElement[] stackTrace );

	/** {@inheritDoc} */
	public void addSuppressed ( Throwable exception );

	/**
	 * {@inheritDoc}
	 */
	public Throwable[] getSuppressed ();
}
