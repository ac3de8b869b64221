/*
 * Holds a byte-array attribute value of data type BLOB and passes type code 13 to the Value base.
 * Text conversion uses the platform default charset both ways: setStringValue encodes with
 * String.getBytes and getStringRepresentation decodes with new String. Both setters flag the value
 * as modified. copy wraps the same array reference together with the same descriptor.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IBinaryValue;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IValue;
import com.sytavia.sedna.client.model.AttributeDataType;

public class BinaryValue
        extends
        Value
        implements
        IBinaryValue {

    private static final long serialVersionUID = 3527560632374278808L;
    
    private byte[] value;

    public BinaryValue(byte[] value, ValueDescriptor formatDescription) {
        super(AttributeDataType.BLOB, 13, formatDescription);
        this.value = value;
    }

    public BinaryValue() {
        super(AttributeDataType.BLOB, 13);
    }

    @Override
    public byte[] getValueObject() {
        return value;
    }

    @Override
    public void setStringValue(String strValue) {
        // A null string throws NullPointerException here.
        this.value = strValue.getBytes();
        modified.set(true);
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
        modified.set(true);
    }

    @Override
    public boolean isEmpty() {
        // A null array and a zero-length array both count as empty.
        return this.value == null || this.value.length == 0;
    }

    @Override
    public String getFormatedString(IDescriptor desc) throws FormatException {
        switch (desc.getDescriptorFormat().getValueType()) {
            // Only format types -1 and 10 are accepted; every other type throws FormatException.
            case -1:
            case 10:
                return getStringRepresentation();
            default:
                throw new FormatException(
                        "cannot convert document reference to format " + desc.getDescriptorFormat().getValueType());
        }
    }

    @Override
    public String getStringRepresentation() {
        if (value != null) {
            return new String(value);
        }
        // Returns null when no bytes were ever set, for example after the no-arg constructor.
        return null;
    }

    @Override
    public IValue copy() {
        return new BinaryValue(value, valueDescriptor);
    }
}
