package de.sytavia.doxis4.descriptor.converter;

import org.apache.commons.lang3.StringUtils;

/**
 * SignTable is used to encode/decode a signed (+/-) number into/from a string
 * Supported Signs are: 
 * <ul>
 *  <li>digits 		(0-9)</li>
 *  <li>leadingzero (0)</li>
 *  <li>P			as prefix for positive values</li>
 *  <li>N			as prefix for negative values</li>
 * </ul>
 * signwise the following values are supported
 * 
 * digit |	sign 0		sign +	    sign -
 * ______|___________________________________   
 * 0	 |	  j	   		  j			  j	
 * 1	 | 	  k			  k			  i
 * 2	 |	  l			  l			  h
 * 3	 |	  m			  m			  g
 * 4	 |	  n			  n			  f
 * 5	 |	  o			  o			  e
 * 6	 |	  p			  p			  d
 * 7	 |	  q			  q			  c
 * 8	 |	  r			  r			  b
 * 9	 |    s		      s	    	  a
 *
 */
public class SignTable {

	/**
	 * Take a signed number and encode it, a value of 0 will be converted to its number representation <br/>
	 * e.g '00123' with maxLength 5 --&gt; 'Pjklm'
	 * @param source the source to encode
	 * @param maxLength the maximal length of the source, shorter numbers are padded with leading 'j'
	 * @param allowWildcards allow '*' and '?' even if those are not valid target characters from the table above
	 * @return the encoded number.
	 * @throws IllegalArgumentException if the String is not empty but can not be parsed to a number
	 */
	public static String encodeSignedNumber(String source, int maxLength, boolean allowWildcards) {
		// A null or empty source is returned unchanged, with no 'P' or 'N' prefix.
		if(source != null && !"".equals(source)) {
			StringBuilder builder = new StringBuilder(maxLength);
			// The length check counts the whole input, including any sign, so '-12345' with
			// maxLength 5 fails here.
			if(source.length() > maxLength) {
				throw new IllegalArgumentException("the source to encode must contain maximal " + maxLength + " characters but "
					+ source.length() + " were encountered. (" + source + ")");
			}
			boolean bPositive = true; // is the number positive (use offset 'j' to create it)
			if(source.startsWith("-")) {
				bPositive = false;
				builder.append("N");
				source = source.substring(1);
				if(source.length() == maxLength) {
					if(source.startsWith("0")) {
						source = source.substring(1); // cut leading zero
					} else {
						throw new IllegalArgumentException("the source to encode must contain maximal " + (maxLength-1) + " characters but "
								+ source.length() + " were encountered. (" + source + ")");
					}
				}
			} else {
				if(source.startsWith("+")) {
					source = source.substring(1);
				} else {
					// An unsigned source of full length leaves no room for the 'P' prefix, so one
					// leading zero is dropped: '00123' with maxLength 5 becomes '0123', while
					// '12345' is rejected.
					if(source.length() == maxLength) {
						if(source.startsWith("0")) {
							source = source.substring(1); // cut leading zero
						} else {
							throw new IllegalArgumentException("the source to encode must contain maximal " + (maxLength-1) + " characters but "
									+ source.length() + " were encountered. (" + source + ")");
						}
					}
				}
				builder.append("P");
			}

			// Padding is skipped when a '*' is present, so such a pattern can be shorter than
			// maxLength. A pattern holding only '?' is still padded.
			if (!(allowWildcards && source.contains("*"))) {
				// fill up to length
				for(int i = source.length() + 1; i < maxLength; i++) {
					builder.append("j");
				}
			}

			// Zero maps to 'j' for either sign, so the padding works for both. For example, '-12'
			// with maxLength 5 gives 'N', two padding 'j', then 'ih': 'Njjih'.
			if(StringUtils.isNotEmpty(source)) {
				for(char c : source.toCharArray()) {
					if(c >= '0' && c <= '9') {
						// build the encoded char: positive digits count up from 'j',
						// negative digits count down from 'j'
						builder.append((char) ('j' + ( bPositive ? c - '0' : '0' - c)));
					} else if (allowWildcards && (c == '*' || c == '?')) {
						builder.append(c);
					} else if (allowWildcards) {
						throw new IllegalArgumentException("the numbers to encode can only contain values [0:9] or wildcards [*?] but "
								+ c + " was encountered");
					} else {
						throw new IllegalArgumentException("the numbers to encode can only contain values [0:9] but " + c + " was encountered");
					}
				}
			}
			return builder.toString();
		}
		return source;
	}

	/**
	 * Decode a string into a signed number
	 * @param source the string to decode
	 * @param useLeadingZeros keep the leading zeros in the decoded number
	 * @throws IllegalArgumentException if the source cannot be converted with the SignTable
	 * @return the decoded number
	 */
	public static String decodeSignedNumber(String source, boolean useLeadingZeros) {
		// A null or empty source is returned unchanged.
		if(source == null || "".equals(source)) {
			return source;
		}

		final int maxLengthToDecode = source.length();
		StringBuilder builder = new StringBuilder(maxLengthToDecode);

		boolean bPositive = true; // is the number positive
		// Only 'N' marks a negative number. Any other first character counts as positive and is
		// dropped unchecked by the substring below.
		if(source.startsWith("N")) {
			bPositive = false;
			builder.append("-");
		} else if(useLeadingZeros) {
			// With useLeadingZeros the positive prefix becomes a '0', so 'Pjklm' decodes to
			// '00123', which has the length of the encoded value.
			builder.append("0");
		}
		source = source.substring(1);
		
		// how many leading zeros?
		int startDecodeAt = source.length();
		char[] sourceArray = source.toCharArray();
		// Leading 'j' are padding zeros; they are dropped or emitted as '0'. If every character is
		// 'j', startDecodeAt stays at the end and the value is zero.
		for(int i = 0; i < sourceArray.length; i++) {
			if('j' == sourceArray[i]) {
				// leading zero
				if(useLeadingZeros) {
					builder.append("0"); // prepend leading zeros
				}
			} else {
				startDecodeAt = i; // from this pos the decoding begins
				break;
			}
		}
		if(!useLeadingZeros && sourceArray.length > 0 && startDecodeAt == sourceArray.length) {
			builder.append("0"); // the value zero keeps one digit
		}

		// decode value
		int decodedInt;
		for(int i = startDecodeAt; i < sourceArray.length; i++) {
			char c = source.charAt(i);
			if(bPositive) {
				if(c < 'j' || c > 's') {
					// invalid
					throw new IllegalArgumentException("the characters to decode only allow positive values [j:s] but " + c + " was encountered");
				} else {
					// decode positive value
					decodedInt = c - 'j';
				}
			} else {
				// Negative digits run downward: 'i' gives 1 and 'a' gives 9. A 'j' after the first
				// nonzero digit is accepted and gives 0, so 'Njjih' decodes to '-12'.
				if(c < 'a' || c > 'j') {
					// invalid
					throw new IllegalArgumentException("the characters to decode only allow negative values [a:i] but " + c + " was encountered");
				} else {
					// decode negative value
					decodedInt = 'a' + 9 - c;
				}
			}
			// The int is appended as one decimal digit per encoded character.
			builder.append(decodedInt);
		}
		return builder.toString();
	}
}
