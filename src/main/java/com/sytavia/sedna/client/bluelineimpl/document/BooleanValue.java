/*
 * Represents a boolean attribute value of data type BOOL and passes type code 11 to the Value
 * base. It parses a fixed set of text spellings and formats itself in lower or upper case
 * depending on the requested format type. Values are ordered with false before true. isEmpty is
 * always false, because a primitive boolean always holds a value.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IBooleanValue;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IValue;
import com.sytavia.sedna.client.model.AttributeDataType;

public class BooleanValue extends Value implements IBooleanValue {

    private static final long serialVersionUID = -6668530703235068030L;
    /**
     * Starts as false when the no-arg constructor is used.
     */
    private boolean value;

    public BooleanValue() {
        super(AttributeDataType.BOOL, 11);
    }

    public BooleanValue(boolean value, ValueDescriptor formatDescription) {
        super(AttributeDataType.BOOL, 11, formatDescription);
        this.value = value;
    }

    @Override
    public Object getValueObject() {
        return Boolean.valueOf(value);
    }

    @Override
    public void setStringValue(String strValue) {
        if (strValue != null) {
            // "true" or "y" in any case, or "1", mean true; "false" or "n" in any case, or "0",
            // mean false. For example, "Y" gives true, while "No" throws IllegalArgumentException.
            boolean parsed = strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("y") || strValue.equals("1");
            boolean test = strValue.equalsIgnoreCase("false") || strValue.equalsIgnoreCase("n") || strValue.equals("0");
            if (test || parsed) {
                value = parsed;
                // The cached string form is dropped so it is rebuilt from the new value. Unlike
                // setValue, this path does not set the modified flag.
                discardStringRepresentation();
                return;
            }
            throw new IllegalArgumentException(strValue + " is not a boolean value");
        }
        throw new IllegalArgumentException("value must not be null");
    }

    @Override
    public boolean getValue() {
        return value;
    }

    @Override
    public void setValue(boolean value) {
        this.value = value;
        discardStringRepresentation();
        modified.set(true);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public String getFormatedString(IDescriptor desc) throws FormatException {
        switch (desc.getDescriptorFormat().getValueType()) {
            // Types -1, 0, 10, 11 and 20 use the base string representation. Types 2, 13 and 15
            // give lower-case "true" or "false", and types 3, 12 and 14 give "TRUE" or "FALSE".
            // Any other type throws.
            case -1:
            case 0:
            case 10:
            case 11:
            case 20:
                return getStringRepresentation();

            case 2:
            case 13:
            case 15:
                return Boolean.toString(value).toLowerCase();

            case 3:
            case 12:
            case 14:
                return Boolean.toString(value).toUpperCase();
        }

        throw new FormatException(
                "cannot convert boolean to format " + desc.getDescriptorFormat().getValueType());
    }

    @Override
    public IValue copy() {
        return new BooleanValue(value, valueDescriptor);
    }

    /**
     * Compare booleans in the way you expect it. False is less than true.
     *
     * Values that are not boolean values are compared by their string form against "1" or "0".
     *
     * @param otherValue
     *            value to compare to this value
     * @return a negative number if this < value, 0 if equal and a positive number if this > value.
     *
     */
    @Override
    public int compareTo(Object otherValue) {
        // A null argument sorts below any boolean value.
        if (otherValue == null)
            return +1;

        String thisBooleanBit = value ? "1" : "0";
        String otherBooleanBit;

        if (otherValue instanceof IBooleanValue) {
            otherBooleanBit = ((IBooleanValue) otherValue).getValue() ? "1" : "0";
        } else {
            // A non-boolean argument is compared by string. The string "1" therefore equals true,
            // and "2" sorts above true, because "1".compareTo("2") is -1.
            otherBooleanBit = otherValue.toString();
        }

        return thisBooleanBit.compareTo(otherBooleanBit);
    }

}
