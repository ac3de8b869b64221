/*
 * Holds a nullable String attribute value and checks it against the value type of a descriptor.
 * Setting the value, directly or through setStringValue, raises the modified flag kept by the
 * Value base. getStringRepresentation returns the raw string instead of the base class's cached
 * conversion. getFormatedString switches on the descriptor's numeric value type and returns the
 * value unchanged when it passes that type's check; otherwise it throws a FormatException whose
 * message names the type through getValueTypeName. Comparison removes German umlauts with the base
 * class's replaceUmlaute before comparing.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IStringValue;
import com.sytavia.blueline.IValue;
import com.sytavia.sedna.client.model.AttributeDataType;

import de.sst.tools.BluelineUtils;
import de.sst.tools.DescriptorValueConverter;

import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;

/**
 * Value class to implement a {@link IStringValue}
 * 
 */
public class StringValue extends Value implements IStringValue
{
	/**
	 * Used only for debug output when a date parse or a converter check fails inside
	 * getFormatedString.
	 */
	private static final Log log = BluelineUtils.getLog(StringValue.class);
	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 5651781831187683388L;

	/**
	 * Raw value; both null and "" are possible, and isEmpty treats both as empty.
	 */
	private String value;

	/**
	 * Constructor 1
	 * 
	 * @param dataType
	 */
	public StringValue(AttributeDataType dataType) {
		// The base class creates a fresh modified flag here, so this value owns it alone.
		super(dataType, 10);
	}

	/**
	 * Constructor 2
	 * 
	 * @param dataType
	 * @param value
	 * @param valueDescriptor
	 */
	public StringValue(AttributeDataType dataType, String value, ValueDescriptor valueDescriptor) {
		// The base takes its modified flag from valueDescriptor, so the descriptor must not be
		// null and both report the same modified state.
		super(dataType, 10, valueDescriptor);
		this.value = value;
	}

	@Override
	public Object getValueObject() {
		return value;
	}

	/**
	 * @see com.sytavia.blueline.IStringValue#getValue()
	 */
	@Override
	public String getValue()
	{
		return value;
	}

	/**
	 * @see com.sytavia.blueline.IStringValue#setValue(java.lang.String)
	 */
	@Override
	public void setValue(String value)
	{
		this.value = value;

		// Raised on every call, even when the new string equals the old one.
		modified.set(true);
	}

	/**
	 * @see com.sytavia.blueline.IComparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object obj)
	{
		// Uses obj.toString() rather than the other value's string representation. "Übel" against
		// "Ubel" gives 0 because both become "Ubel"; ß and other accented letters are compared as
		// they are.
		return replaceUmlaute(value).compareTo(replaceUmlaute(obj.toString()));
	}

	@Override
	public String getStringRepresentation()
	{
		return value;
	}

	@Override
	public void setStringValue(String strValue)
	{
		setValue(strValue);
	}

	/**
	 * For example an entered attribute has not a NULL value here, but an empty String...
	 */
	@Override
	public boolean isEmpty()
	{
		// True for both null and "", so an attribute that was entered but left blank counts as
		// empty.
		return StringUtils.isEmpty(value);
	}


	private boolean isUpperCase(String str)
	{
		if (str == null)
			return true;
		// "ß".toUpperCase() yields "SS", so an all-caps value containing ß would fail the
		// equality; with ß turned into S, "STRAßE" counts as uppercase. A null string counts as
		// uppercase.
		String teststr = str.replace("ß", "S");
		return teststr.equals(teststr.toUpperCase());
	}

	private boolean isLowerCase(String str)
	{
		if (str == null)
			return true;
		// Strings without letters pass both case checks, so "123" is both upper- and lowercase
		// here.
		return str.equals(str.toLowerCase());
	}

	private String getValueTypeName(int valueType)
	{
		// Gives the quoted label used only in the FormatException message; an unlisted code is
		// printed as its number.
		String valueTypeName = "";

		switch (valueType) {
		case 0:
			valueTypeName = "\"Alphanum\"";
			break;
		case 10:
			valueTypeName = "\"Any\"";
			break;
		case 11:
			valueTypeName = "\"Alpha\"";
			break;
		case 20:
			valueTypeName = "\"Binary\"";
			break;
		case 16:
			valueTypeName = "\"Custom\"";
			break;
		case 12:
			valueTypeName = "\"Alpha uppercase\"";
			break;
		case 13:
			valueTypeName = "\"Alpha lowercase\"";
			break;
		case 14:
			valueTypeName = "\"Alphanum uppercase\"";
			break;
		case 15:
			valueTypeName = "\"Alphanum lowercase\"";
			break;
		case 1:
			valueTypeName = "\"ITA date\"";
			break;
		case 7:
			valueTypeName = "\"Numeric (VALUE_TYPE_DIGIT)\"";
			break;
		case 5:
			valueTypeName = "\"Number\"";
			break;
		case 3:
			valueTypeName = "\"Any uppercase\"";
			break;
		case 2:
			valueTypeName = "\"Any lowercase\"";
			break;
		case 4:
			valueTypeName = "\"Currency\"";
			break;
		case 9:
			valueTypeName = "\"WF date/time\"";
			break;
		case 6:
			valueTypeName = "\"Number with leading zeros (NUMBER_LEADINGZERO)\"";
			break;
		case 8:
			valueTypeName = "\"Numeric with leading zeros (DIGIT_LEADINGZERO)\"";
			break;
		case 19:
			valueTypeName = "\"Currency with sign\"";
			break;
		case 17:
			valueTypeName = "\"Number with leading zeros and sign (SIGNED_NUMBER_LEADING_ZERO)\"";
			break;
		case 18:
			valueTypeName = "\"Numeric with leading zeros and sind (SIGNED_DIGIT_LEADING_ZERO)\"";
			break;
		default:
			valueTypeName = "" + valueType;
		}
		return valueTypeName;
	}


	@Override
	public String getFormatedString(IDescriptor desc) throws FormatException
	{
		// A null or empty value is returned as it is for any value type, with no check.
		if (value == null || value.length() == 0)
			return value;

		// Each case returns the value when its check passes; a failed check or an unknown type
		// breaks out to the exception at the end.
		switch (desc.getDescriptorFormat().getValueType()) {
		case 10:
		case 20:
		case 16:
		case -1:
			// All strings are ok!
			return value;
		case 0:
			// Letters, digits and spaces only, judged by Character's letter and digit classes, so
			// umlauts pass and "A-1" fails.
			if (StringUtils.isAlphanumericSpace(value))
				return value;
			break;
		case 1:
			//date
			try {
				// A new format is made on each call; any parse exception is logged at debug level
				// and leads to the FormatException.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				sdf.parse(value);
				return value;
			} catch (Exception t) {
				log.debug("Parsing date value failed",t);
			}
			break;
		case 2:
			if (isLowerCase(value))
				return value;
			break;
		case 3:
			if (isUpperCase(value))
				return value;
			break;
		case 4:
		case 6:
		case 8:
		case 17:
		case 18:
		case 19:
			DescriptorValueConverter dvc = new DescriptorValueConverter();
			// When the converter throws, correct stays false and the value is rejected.
			boolean correct = false;
			try {
				// The converter checks the currency and leading-zero number types against the
				// descriptor; a thrown BlueLineException leaves correct false.
				correct = dvc.validateDescriptorValue(null, desc, value);
			} catch (BlueLineException e) {
				log.debug("Validating descriptor value failed",e);
			}
			if (correct)
				return value;
			break;
		case 7:
		case 5:
			// isNumeric accepts only digits, so "-5", "1.5" and "1 000" fail for types 5 and 7.
			if (StringUtils.isNumeric(value))
				return value;
			break;
		case 9:
			//datetime
			try {
				// The value has to parse with dashes between the date fields and colons between
				// the time fields; failures go to the debug log.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdf.parse(value);
				return value;
			} catch (Exception t) {
				log.debug("Parsing date value failed",t);
			}
			break;
		case 11:
			if (StringUtils.isAlphaSpace(value))
				return value;
			break;
		case 14:
			// Both checks must hold, for example "AB 12" passes and "Ab 12" fails.
			if (StringUtils.isAlphanumericSpace(value) && isUpperCase(value))
				return value;
			break;
		case 15:
			if (StringUtils.isAlphanumericSpace(value) && isLowerCase(value))
				return value;
			break;
		case 12:
			if (StringUtils.isAlphaSpace(value) && isUpperCase(value))
				return value;
			break;
		case 13:
			if (StringUtils.isAlphaSpace(value) && isLowerCase(value))
				return value;
			break;
		default:
			log.debug("Unkown value type: " + desc.getDescriptorFormat().getValueType());
			break;
		}
		// Reached by every failed check and by unknown types; the message carries the value, the
		// type label and the descriptor length.
		throw new FormatException("cannot convert string \"" + value + "\" to format " + getValueTypeName(desc.getDescriptorFormat().getValueType()) + " (Length: " + desc.getLength() + ")");
	}

	@Override
	public IValue copy()
	{
		// The copy reuses the same descriptor and therefore, through constructor 2, the same
		// modified flag, so it needs a non-null valueDescriptor.
		return new StringValue(dataType, value, valueDescriptor);
	}
}
