/*
 * Abstract base for typed attribute values: subclasses supply the raw object through
 * getValueObject, and the base turns it into a string according to the attribute data type, caches
 * that string and compares values by it. The modified flag is either a fresh BooleanState or the
 * one owned by a ValueDescriptor, so changes made through the value show up on the descriptor.
 * getStringRepresentation passes a one-element list to convertAttributeValues and keeps the result
 * until discardStringRepresentation clears it; toString and compareTo both go through it.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IComparable;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IValue;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.BooleanState;
import com.sytavia.sedna.client.model.AttributeDataType;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of the <code>IValue</code> interface
 * 
 */
public abstract class Value implements IValue, IComparable
{
	
	private static final Log log = LogFactory.getLog(Value.class);

	/**
	 * Chooses the conversion branch in convertAttributeValues.
	 */
	protected AttributeDataType dataType;

	/**
	 * Integer given by the subclass constructor and returned unchanged by getType.
	 */
	private int bluelineType;

	/**
	 * Cached result of the conversion; null until first computed or after
	 * discardStringRepresentation.
	 */
	private String stringRepresentation;



	/**
	 * Either owned by this value or shared with the value descriptor, depending on the
	 * constructor.
	 */
	protected BooleanState modified;

	/**
	 * Optional value descriptor
	 */
	protected ValueDescriptor valueDescriptor;

	/**
	 * Date format pattern
	 */
	private static final String DATE_FORMAT_PATTERN = "yyyyMMdd";

	/**
	 * Date time format pattern
	 */
	private static final String DATETIME_FORMAT_PATTERN = "yyyyMMddHHmmssSSS";


	/**
	 * Date format
	 */
	private SimpleDateFormat dateFormat;


	/**
	 * Constructor 1
	 * 
	 * @param dataType
	 * @param type
	 */
	protected Value(AttributeDataType dataType, int type)
	{
		this.dataType = dataType;

		this.bluelineType = type;

		this.modified = new BooleanState();
	}

	/**
	 * Constructor 2
	 * 
	 * @param dataType
	 * @param type
	 * @param valueDescriptor
	 */
	protected Value(AttributeDataType dataType, int type, ValueDescriptor valueDescriptor)
	{
		this.dataType = dataType;
		this.bluelineType = type;
		// Shares the descriptor's flag object, so valueDescriptor must not be null.
		this.modified = valueDescriptor.getModified();
		this.valueDescriptor = valueDescriptor;
	}



	/**
	 * @return the modified
	 */
	BooleanState getModified()
	{
		return modified;
	}


	@Override
	public String getStringRepresentation()
	{
		String stringRep = this.stringRepresentation;
		// A null raw value gives null and nothing is cached, so the conversion is retried on the
		// next call.
		if (stringRep == null && getValueObject() != null) {
			ArrayList<Object> list = new ArrayList<Object>();
			list.add(getValueObject());
			try {
				// Only the first element is used, since the list holds just this value.
				stringRep = this.convertAttributeValues(list, this.dataType)[0];
				stringRepresentation = stringRep;
			}
			catch (SEDNABlueLineException e) {

				// The checked conversion exception is rethrown unchecked, so callers of toString
				// can receive an IllegalArgumentException.
				throw new IllegalArgumentException(e);
			}
		}
		return stringRep;

	}

	/**
	 * <b>ATTENTION</b>: besides collation order with German umlauts this is the
	 * same as the compare method of {@link String}
	 * 
	 */
	public int compareTo(Object otherValue)
	{
		// A non-null value sorts after null.
		if (otherValue == null) {
			return 1;
		}

		String thisValueString = replaceUmlaute(getStringRepresentation());
		// Another IValue is compared by its string representation, any other object by toString.
		String otherValueString = otherValue instanceof IValue ? ((IValue) otherValue).getStringRepresentation() : otherValue.toString();

		if (thisValueString != null)
			return thisValueString.compareTo(replaceUmlaute(otherValueString));
		else
			return otherValueString != null ? -1 : 0;
	}


	protected static String replaceUmlaute(String string)
	{
		// Null becomes "", and only the six German umlauts are replaced, so "Öl" compares as "Ol".
		return string == null ? "" : string.replace("ä", "a").replace("ö", "o").replace("ü", "u").replace("Ä", "A").replace("Ö", "O").replace("Ü", "U");
	}


	protected void discardStringRepresentation()
	{
		this.stringRepresentation = null;
	}

	/**
	 * For {@link AttributeDataType#DATE}
	 * 
	 * @param date
	 * @return the formatted date
	 */
	private String formatDate(Date date)
	{
		// Created on first use and kept per instance for later calls.
		if (dateFormat == null)
			dateFormat = new SimpleDateFormat(Value.DATE_FORMAT_PATTERN);

		return dateFormat.format(date);
	}

	/**
	 * For {@link AttributeDataType#DATETIME}
	 * 
	 * @param date
	 * @return the formatted date and time
	 */
	private String formatDateTime(Date date)
	{
		// Uses the same lazily created field as formatDate; millisecond output looks like
		// yyyyMMddHHmmssSSS.
		if (dateFormat == null)
			dateFormat = new SimpleDateFormat(Value.DATETIME_FORMAT_PATTERN);

		return dateFormat.format(date);
	}

	private String[] convertAttributeValues(List<Object> values, AttributeDataType attributeDataType) throws SEDNABlueLineException
	{
		// One output slot per input, filled in list order by index.
		String[] valueArray = new String[values.size()];
		int index = 0;
		for (Object value : values) {

			switch (attributeDataType) {
			case STRING:
			case STRING_FIXED:
				if (!(value instanceof String)) {
					throw new SEDNABlueLineException("Validation of string failed for " + value);
				}

				valueArray[index] = (String) value;
				break;
			case INTEGER:
				if (!(value instanceof Integer)) {
					throw new SEDNABlueLineException("Validation of integer failed for " + value);
				}

				valueArray[index] = ((Integer) value).toString();
				break;
			case LONGINTEGER:
				if (!(value instanceof Long)) {
					throw new SEDNABlueLineException("Validation of long failed for " + value);
				}
				valueArray[index] = ((Long) value).toString();
				break;
			case BLOB:
			{
				if (!(value instanceof byte[])) {
					throw new SEDNABlueLineException("Validation of byte failed for " + value);
				}
				byte[] byteValue = (byte[]) value;
				// BLOB bytes become Base64 text, so three bytes give four characters.
				valueArray[index] = new String(Base64.encodeBase64(byteValue));
			}
				break;
			case FLOATINGPOINT:
			{
				if (value instanceof Float) {
					// German locale and no grouping; the fraction limit of 200 keeps digits from
					// being rounded away.
					NumberFormat nf = NumberFormat.getInstance(Locale.GERMANY);
					// max 200 digits
					nf.setMaximumFractionDigits(200);
					nf.setMaximumIntegerDigits(200);
					nf.setGroupingUsed(false);
					// Going through Float.toString avoids widening artifacts: 0.1f widens directly
					// to 0.10000000149011612, but via "0.1" it stays 0.1.
					String str = nf.format(Double.parseDouble(Float.toString(((Float) value).floatValue())));
					// The German decimal comma becomes a dot, so 1234.5 is formatted as "1234,5"
					// and stored as "1234.5".
					str = str.replace(",", ".");
					valueArray[index] = str;
				}
				else if (value instanceof Double) {
					NumberFormat nf = NumberFormat.getInstance(Locale.GERMANY);
					// max 200 digits
					nf.setMaximumFractionDigits(200);
					nf.setMaximumIntegerDigits(200);
					nf.setGroupingUsed(false);
					String str = nf.format(((Double) value).doubleValue());
					str = str.replace(",", ".");
					valueArray[index] = str;
				}
				else {
					throw new SEDNABlueLineException("Validation of float failed for " + value);
				}
			}
				break;
			case BOOL:
				if (!(value instanceof Boolean)) {
					throw new SEDNABlueLineException("Validation of boolean failed for " + value);
				}
				// Gives "true" or "false".
				valueArray[index] = ((Boolean) value).toString();
				break;
			case DATE:
				if (!(value instanceof Date)) {

					if (log.isErrorEnabled()) {
						if (value == null) {
							log.error("Validation of date has failed because value is null");
						}
						else {
							log.error("Validation of date has failed because value is of type " + value.getClass().getName() + " and has value " + value.toString());
						}
					}

					// The detailed reason is logged first, and then the exception carries the
					// short message.
					throw new SEDNABlueLineException("Validation of date failed for " + value);
				}
				else {
					// Eight digits: year, month and day with no separators.
					valueArray[index] = String.valueOf(formatDate((Date) value));
				}
				break;
			case DATETIME:
				if (!(value instanceof Date)) {

					if (log.isErrorEnabled()) {
						if (value == null) {
							log.error("Validation of date/time has failed because value is null");
						}
						else {
							log.error("Validation of date/time has failed because value is of type " + value.getClass().getName() + " and has value " + value.toString());
						}
					}

					throw new SEDNABlueLineException("Validation of date failed for " + value);
				}
				else {
					valueArray[index] = String.valueOf(formatDateTime((Date) value));
				}
				break;
			case OBJECT:
				// OBJECT values are taken by toString with no type check.
				valueArray[index] = value.toString();
				break;
			default:
				// Any data type without a case here is rejected.
				throw new SEDNABlueLineException("Datatype not supported for " + value);

			}
			index++;
		}
		return valueArray;
	}

	public abstract String getFormatedString(IDescriptor desc) throws FormatException;

	public int getType()
	{
		return bluelineType;
	}
	

	public abstract Object getValueObject();	

	/**
	 * @return true/false if the value is empty
	 */
	public abstract boolean isEmpty();	

	/**
	 * @param modified the modified to set
	 */
	void setModified(BooleanState modified)
	{
		// Replacing the flag ends any sharing with a previous descriptor's flag.
		this.modified = modified;
	}

	/**
	 * @param strValue
	 */
	public abstract void setStringValue(String strValue);

	/**
	 * @return the optional value descriptor
	 */
	public ValueDescriptor getValueDescriptor()
	{
		return this.valueDescriptor;
	}

	/**
	 * @param valueDesriptor
	 */
	public void setValueDescriptor(ValueDescriptor valueDesriptor)
	{
		// Only the reference is replaced; the modified flag taken in the constructor stays as it
		// is.
		this.valueDescriptor = valueDesriptor;
	}

	/**
	 * @return Implementation of toString
	 */
	@Override
	public String toString()
	{
		// Can throw IllegalArgumentException when the conversion fails, as getStringRepresentation
		// does.
		return this.getStringRepresentation();
	}

}
