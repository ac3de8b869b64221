/*
 * Holds a single int as a typed attribute value and formats it according to a descriptor's
 * value-type code. Setters store the int, discard the superclass's string representation and mark
 * the value as modified; string input is parsed through the same path.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IIntegerValue;
import com.sytavia.blueline.IValue;
import com.sytavia.sedna.client.model.AttributeDataType;

import java.text.NumberFormat;

/**
 * Implementation of an integer value.
 * 
 */
public class IntegerValue extends Value implements IIntegerValue {
	private static final long serialVersionUID = 8961384738180426545L;
	private int value;

	/**
	 * Creates an empty integer value.
	 */
	public IntegerValue() {
		// Leaves the int at its default of 0.
		super(AttributeDataType.INTEGER, 2);
	}

	public IntegerValue(final int value, final ValueDescriptor valueDescriptor) {
		super(AttributeDataType.INTEGER, 2, valueDescriptor);
		this.value = value;
	}

	@Override
	public Object getValueObject() {
		return value;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public void setValue(int value) {
		this.value = value;
		discardStringRepresentation();
		// setStringValue also goes through this method, so both ways of setting discard the string
		// form and set the modified flag.
		modified.set(true);
	}

	@Override
	public int compareTo(Object obj) {
		if (obj instanceof IIntegerValue) {
			// Compares numerically only against other IIntegerValue instances; any other object,
			// including null, makes this value count as greater.
			return new Integer(this.value).compareTo(new Integer(((IIntegerValue) obj).getValue()));
		}

		return 1;
	}

	@Override
	public void setStringValue(String strValue) {
		// Invalid text such as "12a" makes Integer.parseInt throw NumberFormatException before
		// anything changes.
		this.setValue(Integer.parseInt(strValue));
	}

	@Override
	public boolean isEmpty() {
		// An int always holds a number, so this value never reports itself as empty.
		return false;
	}

	@Override
	public String getFormatedString(final IDescriptor desk) throws FormatException {
		switch (desk.getDescriptorFormat().getValueType()) {
		case -1:
		case 0:
		case 2:
		case 3:
		case 5:
		case 10:
		case 14:
		case 15:
		case 20:
			// For these codes the value is plain decimal with no grouping or padding, e.g. 1234567
			// gives "1234567".
			return Integer.toString(value);
		case 6: {
			// Pads with zeros to the descriptor length, e.g. length 5 and value 42 give "00042".
			NumberFormat nf = NumberFormat.getIntegerInstance();
			nf.setGroupingUsed(false);
			nf.setMinimumIntegerDigits(desk.getDescriptorFormat().getLength());
			return nf.format(value);
		}
		case 7: {
			NumberFormat nf = NumberFormat.getIntegerInstance();
			nf.setGroupingUsed(true);
			// Uses the default locale's grouping separator, e.g. 1234567 gives "1,234,567" in an
			// English locale.
			return nf.format(value);
		}
		case 8: {
			NumberFormat nf = NumberFormat.getIntegerInstance();
			nf.setGroupingUsed(true);
			nf.setMinimumIntegerDigits(desk.getDescriptorFormat().getLength());
			return nf.format(value);
		}
		default:
			// Any other code is rejected with FormatException and not converted.
			throw new FormatException("cannot convert integer to format " + desk.getDescriptorFormat().getValueType());
		}

	}

	@Override
	public IValue copy() {
		// The copy gets the same int and the same descriptor reference.
		return new IntegerValue(this.value, this.valueDescriptor);
	}
}
