package de.sst.tools;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDescriptorValueConverter;
import com.sytavia.blueline.ISession;

import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.converter.DescriptorConverterFactory;
import de.sytavia.doxis4.descriptor.converter.SignTable;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.util.AttributeDataType;
import de.sytavia.doxis4.descriptor.util.AttributeValueType;

/**
 * Converts the values of string descriptors between their filing format and their display form,
 * by the descriptor's value type (the codes of the descriptor formats: 4 currency in hundredths,
 * 6 number with leading zeros, 17 to 19 the signed forms written with the sign table, ...).
 */
public class DescriptorValueConverter implements IDescriptorValueConverter {

	/** The descriptor type code of string descriptors. */
	private static final int STRING_DESCRIPTOR = 10;

	/** The value types by their codes (the index); null where a code names none. */
	private static final AttributeValueType[] VALUE_TYPES = {
			AttributeValueType.alphanum, AttributeValueType.itadate, AttributeValueType.anylowercase,
			AttributeValueType.anyuppercase, AttributeValueType.currency, AttributeValueType.number,
			AttributeValueType.numberleadingzero, AttributeValueType.digit, AttributeValueType.digitleadingzero,
			AttributeValueType.wfdatetime, AttributeValueType.any, AttributeValueType.alpha,
			AttributeValueType.alphauppercase, AttributeValueType.alphalowercase, AttributeValueType.alphanumuppercase,
			AttributeValueType.alphanumlowercase, AttributeValueType.free, AttributeValueType.signednumberleadingzero,
			AttributeValueType.signeddigitleadingzero, AttributeValueType.signedcurrency, AttributeValueType.binary };

	/**
	 * The display form of a string descriptor's value in the session's locale; the values of other
	 * descriptor types and of unknown value types are shown as filed. The flag says whether numbers
	 * get the locale's thousands separator. A value that does not fit its value type throws.
	 */
	@Override
	public String convertFilingFormatToDisplayString(ISession session, int descriptorType, int valueType, String value, boolean flag) {
		if (descriptorType != STRING_DESCRIPTOR || valueType < 0 || valueType >= VALUE_TYPES.length || value == null) {
			return value;
		}
		ILocalConfiguration configuration = new ILocalConfiguration(session.getLocale());
		if (!flag) {
			configuration.setThousandsSeparator(null);
		}
		try {
			return DescriptorConverterFactory.createSimpleConverter(configuration).convertToLocal(value, AttributeDataType.STRING,
					VALUE_TYPES[valueType]);
		} catch (ConvertException | DescriptorNotDefinedException | IllegalArgumentException e) {
			throw new FormatException("The value \"" + value + "\" is not a valid " + VALUE_TYPES[valueType] + " value");
		}
	}

	/**
	 * Whether a value in filing format fits the value type of the descriptor's format: the currency
	 * and number types take digits (currency and the plain number also a leading minus), the
	 * signed types a sign table code; every other value type accepts any text. The first argument
	 * is not used (callers pass null).
	 */
	public boolean validateDescriptorValue(Object value, IDescriptor desc, String filingValue) {
		if (filingValue == null || filingValue.isEmpty()) {
			return true;
		}
		switch (desc.getDescriptorFormat().getValueType()) {
		case 4:
		case 5:
			return filingValue.matches("-?[0-9]+");
		case 6:
		case 7:
		case 8:
			return filingValue.matches("[0-9]+");
		case 17:
		case 18:
		case 19:
			try {
				return filingValue.length() > 1 && SignTable.decodeSignedNumber(filingValue, false).matches("-?[0-9]*");
			} catch (IllegalArgumentException e) {
				return false;
			}
		default:
			return true;
		}
	}
}
