package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.exception.ConvertException;

import java.math.BigDecimal;

/**
 * Converter for descriptors of datatypes used for numbers.
 */
class NumberDescriptorConverter extends AbstractDescriptorConverter {

    /**
     * Number formatting needs only the local configuration, so no archive configuration is passed.
     */
    NumberDescriptorConverter(ILocalConfiguration localConfiguration) {
        super(localConfiguration, null);
    }

    /**
     * Converts a descriptors value of datatype 'float' (expected scheme: [-][DIGITS]+.[DIGITS]+) from internal format
     * to human readable format.
     * @param value internal value
     * @return human readable number value
     */
    public String convertToHumanReadableFloatingPoint(String value) {
        if (value == null) {
            return value;
        }

        // The sign is stripped so it is not counted during grouping, and it is added back at the
        // end. Only one leading minus is removed.
        boolean negative = value.startsWith("-");
        if (negative) {
            value = value.substring(1);
        }

        String ret;
        int decIndex = value.indexOf("."); //fetching the pos of the '.' which delimits the number in 2 parts
        // A '.' at position 0 counts as no decimal part, so ".5" goes through grouping as a whole.
        // Digits after the separator are never grouped. With "." for thousands and "," for
        // decimals, "-1234567.89" becomes "-1.234.567,89".
        if (decIndex > 0) {
            String mainPart = value.substring(0, decIndex); //fetching the main part which is prior the '.'
            String residual = value.substring(decIndex + 1); //fetching the decimal part which is after the '.'
            //format and return the number now
            mainPart = insertThousandSep(mainPart);
            ret = mainPart + getConfiguration().getDecimalSeparator() + residual;
        } else {
            //format and return the number now
            ret = insertThousandSep(value);
        }
        
        return negative ? "-" + ret : ret;
    }

    /**
     * Converts a descriptors value of datatype 'number' from internal format (expected scheme: '-0123456') to human
     * readable format with thousands separators.
     * @param value internal value
     * @return human readable number value
     */
    String convertNumberFromInternalToHuman(String value) {
        if (value == null) {
            return value;
        }

        // The value is parsed only to find its sign, and the original digits are formatted as
        // given, so leading zeros stay. With "." as the thousands separator, "-0123456" becomes
        // "-0.123.456". Non-numeric input makes BigDecimal throw NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(value);
        int signum = bigDecimal.signum();
        if (signum < 0) {
            value = value.substring(1);
        }

        String ret = insertThousandSep(value);
        return signum < 0 ? "-" + ret : ret;
    }

    /**
     * Converts a descriptors value of datatype 'currency' (value in hundredths) from internal format to human
     * readable format.
     *
     * @param value internal value
     * @return human readable currency value
     */
    String convertToHumanReadableCurrency(String value) {
        if (value == null) {
            return value;
        }

        BigDecimal bigDecimal = new BigDecimal(value);
        int signum = bigDecimal.signum();
        // Works on the absolute value so the remainder is never negative. The sign is added back
        // at the end.
        bigDecimal = bigDecimal.abs();

        BigDecimal divisor = new BigDecimal(100);
        // The value is in hundredths. With "." and ",", "123456" splits into 1234 and 56 and
        // becomes "1.234,56".
        BigDecimal[] parts = bigDecimal.divideAndRemainder(divisor);
        BigDecimal residual = parts[1];
        String res = residual + "";

        // Trailing decimal zeros are dropped. "100" gives "1", "105" gives "1,05" and "150" gives
        // "1,5".
        if (residual.intValue() == 0) { //no decimal part
            String ret = insertThousandSep(parts[0].toString());
            return signum < 0 ? "-" + ret : ret;
        } else if (residual.intValue() < 10) { //01..09 ~ zero prefixed decimal part needed
            res = "0" + residual;
        } else {
            BigDecimal[] modParts = residual.divideAndRemainder(new BigDecimal(10));
            if (modParts[1].intValue() == 0) { //only one decimal digit needed
                res = modParts[0] + "";
            }
        }

        String ret = insertThousandSep(parts[0].toString()) + getConfiguration().getDecimalSeparator() +
                res;
        return signum < 0 ? "-" + ret : ret;
    }

    /**
     * Converts a descriptors value of datatype 'currency' from the internal signed (number or string) format to
     * human readable format.
     *
     * @param item internal value
     * @return human readable currency value
     */
    String convertFromSignedToHumanReadableCurrency(String item) throws ConvertException {
        try {
            // An IllegalArgumentException from decoding is rethrown as ConvertException.
            item = SignTable.decodeSignedNumber(item,  false);
            return convertToHumanReadableCurrency(item);
        } catch (IllegalArgumentException e) {
            throw new ConvertException(e);
        }
    }

    /**
     * Converts a descriptors value of datatype 'unsigned number' from internal unsigned (string or number) format
     * (expected scheme: '0xx..xx') to human readable format
     * @param value internal value
     * @return human readable number value
     */
    String convertFromUnSignedToHumanReadableNumber(String value) {
        // Leading zeros are removed first while any minus is kept. "-0001234" becomes "-1234" and
        // then "-1.234".
        value = removeLeadingZeroes(value);
        return convertNumberFromInternalToHuman(value);
    }

    /**
     * Converts a descriptors value of datatype 'signed number' (expecting number or string) from systemcall format to
     * human readable format.
     * @param value internal value
     * @return human readable signed number value
     */
    String convertFromSignedToHumanReadableNumber(String value) throws ConvertException {
        try {
            value = SignTable.decodeSignedNumber(value,  false);
            // After decoding, formatting follows the unsigned path, including the removal of
            // leading zeros.
            return convertFromUnSignedToHumanReadableNumber(value);
        } catch (IllegalArgumentException e) {
            throw new ConvertException(e);
        }
    }

    /**
     * Converts a descriptors value of datatype 'unsigned digit' from internal unsigned (string or number) format
     * (expected scheme: '0xx..xx') to human readable format
     * @param value internal value
     * @return human readable digit value
     */
    String convertFromUnSignedToHumanReadableDigit(String value) {
        return removeLeadingZeroes(value);
    }

    /**
     * Converts a descriptors value of datatype 'signed digit' (expecting number or string) from systemcall format to
     * human readable format.
     *
     * @param value the internal value
     * @return human readable signed digit value
     */
    String convertFromSignedToHumanReadableDigit(String value)  throws ConvertException {
        try {
            value = SignTable.decodeSignedNumber(value,  false);
            // The decoded digits are stripped of leading zeros but never grouped.
            return removeLeadingZeroes(value);
        } catch (IllegalArgumentException e) {
            throw new ConvertException(e);
        }
    }

    private String removeLeadingZeroes(String str) {
        if (str == null || str.equals("")) {
            return str;
        } else if (str.startsWith("-")) {
            // The minus stays in front, so "-007" becomes "-7". Null and empty input are returned
            // unchanged.
            return "-" + str.substring(1).replaceFirst("^0+(?!$)", "");
        } else {
            return str.replaceFirst("^0+(?!$)", "");
        }
    }

    private String insertThousandSep(String str) {
        // Groups recursively from the right in blocks of three. A null separator disables
        // grouping, and strings under four characters stay as they are. The input is expected to
        // be digits only, so callers strip the sign first.
        if (null != getConfiguration().getThousandsSeparator() && str.length() >= 4) {
            return insertThousandSep(str.substring(0, (str.length() - 3))) + getConfiguration().getThousandsSeparator() +
                   str.substring(str.length() - 3, str.length());
        }
        return str;
    }

}
