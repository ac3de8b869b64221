package de.sytavia.doxis4.phonenumber;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

/**
 * String helper for phone numbers.
 */
public class PhoneNumber {

	/** throws an exception if the specified string is not a possible phone number */
	public static void isPossiblePhoneNumber(String sPhoneNo, Locale localeInclCountry) {
		// The parsed number is discarded. Only the exception matters here.
		PhoneNumber.isPossiblePhoneNumber_internal(sPhoneNo, localeInclCountry);
	} 


	/** throws an exception if the specified string is not a possible phone number; returns null for a blank string */
	private static Phonenumber.PhoneNumber isPossiblePhoneNumber_internal(String sPhoneNo, Locale localeInclCountry) {
		// Blank input, including whitespace only, is not an error. Callers get null back, and the
		// public check passes without throwing.
		if (isBlank(sPhoneNo)) {
			return null;
		}
		Phonenumber.PhoneNumber rc = null;
		try {

			PhoneNumberUtil oUtil = PhoneNumberUtil.getInstance();
			String regionCode = extractRegionCode(localeInclCountry);

			rc = oUtil.parse(sPhoneNo, regionCode);

			// validation
			PhoneNumberUtil.ValidationResult validation = oUtil.isPossibleNumberWithReason(rc);
			// Only IS_POSSIBLE passes. IS_POSSIBLE_LOCAL_ONLY is also rejected, since such a
			// number cannot be dialled from outside its area.
			switch (validation) {
				case IS_POSSIBLE:
					break;
				case IS_POSSIBLE_LOCAL_ONLY:
				case INVALID_COUNTRY_CODE:
				case TOO_SHORT:
				case INVALID_LENGTH:
				case TOO_LONG:
					throw new IllegalArgumentException("The provided phone number '" + sPhoneNo + "' is not a valid one within region '" + regionCode + "'. " + "Details: " + validation);
			}

		} catch (NumberParseException e1) {
			throw new IllegalArgumentException("The provided phone number '" + sPhoneNo + "' can't be parsed. " + "Remember to provide an international format (with region code, eg. +49 ) or a locale including the country." + " Details: " + e1.getMessage());
		}
		return rc; // valid
	}


	
	/** normalise the given telephone number into E.164 format, optionally appending the extension after an "x".
	 * The country of the given locale is used as region for numbers without an international prefix.
	 * @throws {@link IllegalArgumentException} if the given number is not valid */
	public static String normalisePhoneNumber(String sPhoneNo, Locale localeInclCountry, boolean includedExtension) {
		Phonenumber.PhoneNumber phoneNumberObj = isPossiblePhoneNumber_internal(sPhoneNo, localeInclCountry);
		if (null == phoneNumberObj) {
			return null;
		}
		
		PhoneNumberUtil oUtil = PhoneNumberUtil.getInstance();
		// Example: "030 123456" with Locale.GERMANY gives region "DE" and the result
		// "+4930123456". E.164 has no extension field, so the extension is appended below.
		String normalizedNumber = oUtil.format(phoneNumberObj, PhoneNumberUtil.PhoneNumberFormat.E164);
		// The result then looks like "+4930123456x12".
		if (includedExtension && !isBlank(phoneNumberObj.getExtension())) {
			normalizedNumber += "x" + phoneNumberObj.getExtension();
		}
		return normalizedNumber;
	}
	
	/** normalise the given telephone number into E.164 format.
	 * The country of the given locale is used as region for numbers without an international prefix.
	 * @throws {@link IllegalArgumentException} if the given number is not valid. it will include the extensionCode. */
	public static String normalisePhoneNumber(String sPhoneNo, Locale localeInclCountry) {
		return normalisePhoneNumber(sPhoneNo, localeInclCountry, true);
	}



	private static String extractRegionCode(Locale localeInclCountry) {
		if (null != localeInclCountry && !isBlank(localeInclCountry.getCountry())) {
			return localeInclCountry.getCountry();
		}
		// With no region, parse accepts only numbers written with a leading "+". National forms
		// such as "030 123" then fail to parse.
		return null;
	}


	/** normalise the given telephone number into E.164 format.
	 * It does not assume any locale, so you should better use the other method.
	 * @throws {@link IllegalArgumentException} if the given number is not valid */
	public static String normalisePhoneNumber(String sPhoneNo) {
		// This passes no locale, so only "+"-prefixed numbers are accepted.
		return normalisePhoneNumber(sPhoneNo, null);
	}
	
	
	/** put the local number (eg 032 123) into other format (+44 123123). For display outputs.
	 * @throws {@link IllegalArgumentException} if the given number is not valid and convertable.  */
	public static String formatForDisplay(String normalisedPhoneNo, Locale localeInclCountry) {
		
		try {
			PhoneNumberUtil oUtil = PhoneNumberUtil.getInstance();
			String regionCode = extractRegionCode(localeInclCountry);

			Phonenumber.PhoneNumber rc = oUtil.parse(normalisedPhoneNo, regionCode);
			
	    // The number is parsed again but not checked for possibility before formatting.
	    return oUtil.format(rc, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL); // more readable format
	    
		} catch (NumberParseException e1) {
			throw new IllegalArgumentException("The provided phone number '" + normalisedPhoneNo + "' can't be parsed. " + "Remember to provide an international format (with region code, eg. +49 ) or a locale including the country." + " Details: " + e1.getMessage());
		}
	    
	}



  private static boolean isBlank(String s) {
    return (null==s || "".equals(s.trim()));
  }

}
