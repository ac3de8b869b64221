/*
 * Shared string helpers for attribute values kept as digit strings. They render currency with the
 * last two digits as the fraction, remove leading zeros, replace letters in signed values with
 * digits and group whole numbers by locale. The formatter interfaces mix this in and call these
 * methods from their format methods. The signed formatters decode first, and only then strip
 * zeros, group or convert to currency.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public interface FormatFunctions {
    Log LOG = LogFactory.getLog(FormatFunctions.class);

	/**
	 * Below 15 significant digits the value goes through a double divided by 100 and the locale's
	 * currency format. From 15 digits on it is laid out by hand, so no digit is lost to double
	 * precision. A null or blank item yields formatted zero, and a non-numeric item makes
	 * parseDouble throw NumberFormatException.
	 */
	default String convertToCurrency(Locale locale, String item, boolean addGroupingCharacter) {
		String str = "";
		if (getNumberOfDigits(item) < 15) {
			double val = 0;
			if (item != null && item.trim().length() != 0) {
				val = Double.parseDouble(item) / 100;
			}
			NumberFormat form = DecimalFormat.getCurrencyInstance(locale);
			// doxis uses "" - just to be sure we remove any special
			// characters...
			if (form instanceof DecimalFormat) {
				DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
				symbols.setCurrencySymbol("");
				if (addGroupingCharacter) {
					form.setGroupingUsed(true);
				}
				else {
					form.setGroupingUsed(false);
				}
				((DecimalFormat) form).setDecimalFormatSymbols(symbols);
			}
			str = form.format(val);
			// remove any whitespace
			String nbsp = "\u00A0";
			// Without its symbol the currency format can leave a non-breaking space where the
			// symbol stood, and trim alone does not remove that character.
			if (str.startsWith(nbsp)) {
				str = str.substring(1);
			}
			if (str.endsWith(nbsp)) {
				str = str.substring(0, str.length() - 1);
			}
			str = str.trim();
		}
		else {
			// 15 or more significant digits, we do it manually
			char decimalSeparator = ',';
			char groupingSeparator = '.';
			NumberFormat form = DecimalFormat.getCurrencyInstance(locale);
			if (form instanceof DecimalFormat) {
				DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
				groupingSeparator = symbols.getGroupingSeparator();
				decimalSeparator = symbols.getDecimalSeparator();
			}
			item = removeLeadingZeros(item);
			str = "";
			int j = 0;
			// j counts the digits already placed from the right. The decimal separator goes before
			// the third digit from the right, and a grouping separator goes before every third
			// digit after that. For example, "123456789012345" in an English locale with grouping
			// becomes "1,234,567,890,123.45".
			for (int i = item.length() - 1; i >= 0; i--) {
				if (j == 2) {
					str = decimalSeparator + str;
				} else if (addGroupingCharacter &&
						(j - 2) % 3 == 0) {
					str = groupingSeparator + str;
				}
				str = item.charAt(i) + str;
				j++;
			}
		}
		return str;
	}

	/**
	 * Removes zeros from the left but always keeps the last character, so "000" becomes "0" and
	 * "0012" becomes "12"; an empty string stays empty.
	 */
	default String removeLeadingZeros(String str) {
		StringBuilder strBuffer = new StringBuilder(str);
		int i = 0;
		for (i = 0; i < strBuffer.length() - 1; i++) {
			if (strBuffer.charAt(i) != '0') {
				break;
			}
		}
		strBuffer.replace(0, i, "");
		return strBuffer.toString();
	}

	/**
	 * How many characters remain without the leading zeros
	 * 
	 * @param item
	 *            String to calculate
	 * @return number of characters without leading zeros
	 */
	default int getNumberOfDigits(String item) {
		if (item == null || item.trim().length() == 0) {
			return 0;
		}
		int numberOfLeadingZeros = 0;
		for (int j = 0; (j < item.length()) && (item.charAt(j) == '0'); j++) {
			numberOfLeadingZeros++;
		}
		return item.length() - numberOfLeadingZeros;
	}

	/**
	 * Replaces lowercase a to i with 9 down to 1, j with 0, and k to s with 1 up to 9, then drops
	 * the first character, which the signed formatters check for N themselves. For example,
	 * "N0012a" becomes "00129".
	 */
	default String convertFromSignedValues(String origItem) {
		// for signed values
		String  str = origItem.replace("a", "9");
		str = str.replace("b", "8");
		str = str.replace("c", "7");
		str = str.replace("d", "6");
		str = str.replace("e", "5");
		str = str.replace("f", "4");
		str = str.replace("g", "3");
		str = str.replace("h", "2");
		str = str.replace("i", "1");
		str = str.replace("j", "0");
		str = str.replace("k", "1");
		str = str.replace("l", "2");
		str = str.replace("m", "3");
		str = str.replace("n", "4");
		str = str.replace("o", "5");
		str = str.replace("p", "6");
		str = str.replace("q", "7");
		str = str.replace("r", "8");
		str = str.replace("s", "9");
		str = str.substring(1);
		return str;
	}

	/**
	 * A string that parses as a long goes through the locale's number format, which also drops
	 * leading zeros. Anything else, such as a number beyond the long range, gets the locale's
	 * grouping character every three characters from the right.
	 */
	default String addGroupingCharacter(Locale locale, String input) {
		String rc = input;
		NumberFormat nf = NumberFormat.getInstance(locale);
		try {
			long digitalNumber = Long.parseLong(rc);
			String myString = nf.format(digitalNumber);
			rc = myString;
		} catch (NumberFormatException e) {
			String result = "";
			char groupingCharacter = getGroupingCharacter(locale);
			int j = 0;
			for (int i = rc.length() - 1; i >= 0; i--) {
				if (j > 0 && (j % 3) == 0)
				{
					result = groupingCharacter + result;
				}
				result = rc.charAt(i) + result;
				j++;
			}
			rc = result;
		}
		return rc;
	}

	/**
	 * Falls back to a dot and logs at info level when the locale's instance cannot be read as a
	 * DecimalFormat.
	 */
	static char getGroupingCharacter(Locale locale) {
		char groupingCharacter = '.';
		try {
			DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(locale);
			groupingCharacter = df.getDecimalFormatSymbols().getGroupingSeparator();
		} catch (Exception e) {
			LOG.info("getGroupingCharacterFailed: " +e);
		}
		return groupingCharacter;
	}

}
