/*
 * Holds a date attribute value as a java.util.Date and converts text into it and back. A null
 * value means empty. Text input goes through the pattern set with setDateFormat if there is one.
 * Otherwise it is tried against a fixed list of patterns, chosen by the type code and by whether
 * the text looks like it carries a time. Each successful set drops the cached string form and
 * marks the value modified.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IDateValue;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IValue;
import com.sytavia.sedna.client.model.AttributeDataType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateValue extends Value implements IDateValue {
	private static final long serialVersionUID = -6146182839400873095L;
	
	private Date value;
	private String dateFormat;

	public DateValue(AttributeDataType dataType) {
		// DATE maps to type code 6 and every other data type to 8, and setStringValue compares
		// getType() with 6 to pick its pattern list.
		super(dataType, dataType == AttributeDataType.DATE ? 6 : 8);
	}

	public DateValue(Date value, AttributeDataType dataType, ValueDescriptor descriptor) {
		super(dataType, dataType == AttributeDataType.DATE ? 6 : 8, descriptor);
		this.value = value;
	}

	@Override
	public Object getValueObject() {
		return value;
	}

	@Override
	public void setStringValue(String strValue) {
		// A pattern set with setDateFormat replaces all built-in patterns, and a mismatch throws
		// without touching the current value.
		if (dateFormat != null) {
			try {
				value = new SimpleDateFormat(dateFormat).parse(strValue);
				discardStringRepresentation();
				modified.set(true);
			} catch (ParseException e) {
				throw new IllegalArgumentException("illegal date format - expected " + dateFormat);
			}
		} else {
			// This local shadows the field, so the stored date and the modified flag stay
			// unchanged when no pattern matches.
			Date value = null;

			SimpleDateFormat[] formats;
			// type 6 is a plain date, anything else may carry a time
			if (getType() == 6) {
				formats = new SimpleDateFormat[] { new SimpleDateFormat("yyyyMMdd"), new SimpleDateFormat("yyyy-MM-dd"),
						new SimpleDateFormat("dd.MM.yyyy"),
						new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH),
						new SimpleDateFormat("yyyyMMddHHmmssSSS") };
			} else {
				boolean timeStampIncluded = false;
				if (strValue != null) {
					String val = strValue.trim();
					// Text longer than 10 characters, or text with a colon, counts as a timestamp,
					// such as the 14-character yyyyMMddHHmmss form. This check must come first
					// because SimpleDateFormat.parse ignores trailing text, so yyyyMMdd alone
					// would accept such input and drop its time.
					if (val.length() > 10 || val.indexOf(":") > -1) {
						timeStampIncluded = true;
					}
				}

				if (timeStampIncluded) {
					// The millisecond pattern comes first because the seconds pattern would match
					// the first 14 digits of a 17-digit string and lose the milliseconds.
					formats = new SimpleDateFormat[] { new SimpleDateFormat("yyyyMMddHHmmssSSS"),
							new SimpleDateFormat("yyyyMMddHHmmss"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
							new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"), new SimpleDateFormat("yyyyMMdd HH:mm:ss"),
							new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH) };
				} else {
					formats = new SimpleDateFormat[] { new SimpleDateFormat("yyyyMMdd"), new SimpleDateFormat("yyyy-MM-dd"),
							new SimpleDateFormat("dd.MM.yyyy"),

							new SimpleDateFormat("yyyyMMddHHmmssSSS"), new SimpleDateFormat("yyyyMMddHHmmss"),
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"),
							new SimpleDateFormat("yyyyMMdd HH:mm:ss"),

							new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH) };
				}
			}

			for (int i = 0; i < formats.length && value == null; i++) {
				try {
					// Non-lenient parsing rejects out-of-range fields, such as a 13th month,
					// instead of rolling them into the next year.
					formats[i].setLenient(false);
					value = formats[i].parse(strValue);
				} catch (ParseException e) {
				}
			}

			if (value == null)
				throw new IllegalArgumentException("illegal date format: " + strValue);

			this.value = value;
			discardStringRepresentation();
			modified.set(true);
		}
	}

	/* (non Javadoc)
	 * @see com.sytavia.blueline.IDateValue#getValue()
	 */
	public Date getValue() {
		return value;
	}
	
	public void setDateFormat(String format) {
		dateFormat = format;
	}

	/**
	 * Sets the value of the object to the given date
	 * @param value
	 *            {@link Date} to set
	 */
	public void setValue(Date value) {
		this.value = value;

		discardStringRepresentation();
		modified.set(true);
	}

	public int compareTo(Object obj) {
		// Expects obj to be an IDateValue and this value to be non-empty.
		return this.value.compareTo(((IDateValue) obj).getValue());
	}

	public boolean isEmpty() {
		return value == null;
	}

	public String getFormatedString(IDescriptor desc) throws FormatException {
		// The listed value types get a compact date with no time, and type 9 gets date and time,
		// both in the default time zone. Any other type throws FormatException.
		switch (desc.getDescriptorFormat().getValueType()) {
		case -1:
		case 0:
		case 1:
		case 10:
		case 14:
		case 15:
		case 20:
			return new SimpleDateFormat("yyyyMMdd").format(value);
		case 9:
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value);
		default:
			throw new FormatException(
					"cannot convert document reference to format " + desc.getDescriptorFormat().getValueType());
		}
	}

	public IValue copy() {
		return new DateValue(value, dataType, valueDescriptor);
	}
}
