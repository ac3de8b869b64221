/*
 * Holds a single primitive long as a Blueline value of the LONGINTEGER attribute type. It parses
 * the value from strings, compares it with other long values and renders it according to the
 * descriptor's value type as plain decimal, zero-padded or locale-grouped text.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ILongValue;
import com.sytavia.blueline.IValue;
import com.sytavia.sedna.client.model.AttributeDataType;

import java.text.NumberFormat;

/**
 * Implementation of {@link ILongValue} interface for SEDNA. See Blueline api documentation for further details.
 * 
 */
public class LongValue extends Value implements ILongValue {

  private static final long serialVersionUID = -1186713832279736375L;

  private long value;

  /**
   * Creates a new instance of {@link LongValue}.
   * 
   * @param value long value.
   * @param valueDescriptor The associated descriptor.
   */
  public LongValue(final long value, final ValueDescriptor valueDescriptor) {
    super(AttributeDataType.LONGINTEGER, 3, valueDescriptor);
    this.value = value;
  }

  /**
   * Creates a new instance of {@link LongValue}.
   */
  public LongValue() {
    super(AttributeDataType.LONGINTEGER, 3);
  }

  /**
   * Returns type specific value representation.
   * 
   * @return value major value object.
   */
  @Override
  public Object getValueObject() {
    return Long.valueOf(this.value);
  }

  @Override
  public void setStringValue(String strValue) {
    // Parses with Long's string constructor, so null or non-numeric text throws
    // NumberFormatException before any state changes. After that the cached string form is dropped
    // and the value is marked modified.
    this.value = new Long(strValue).longValue();
    discardStringRepresentation();
    this.modified.set(true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long getValue() {
    return value;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setValue(long value) {
    // Drops the cached string form. Unlike setStringValue, it leaves the modified flag as it was.
    this.value = value;
    discardStringRepresentation();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int compareTo(final Object obj) {
    // The argument must be an ILongValue, otherwise a ClassCastException is thrown. Ordering is
    // numeric.
    return Long.valueOf(this.value).compareTo(((ILongValue) obj).getValue());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isEmpty() {
    // A primitive long has no absent state, so even 0 counts as a value.
    return false;
  }

  @Override
  public String getFormatedString(IDescriptor desc) throws FormatException {
    switch (desc.getDescriptorFormat().getValueType()) {
      case -1:
      case 0:
      case 2:
      case 3:
      case 5:
      case 10:
      case 14:
      case 15:
      case 20:
        return Long.toString(value);

      case 6:
      {
        // Pads with leading zeros to the descriptor length without grouping; for example 42 with
        // length 5 gives "00042".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setGroupingUsed(false);
        nf.setMinimumIntegerDigits(desc.getDescriptorFormat().getLength());
        return nf.format(value);
      }

      case 7:
      {
        // Grouping separators follow the default locale; for example 1234567 gives "1,234,567" in
        // an English locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setGroupingUsed(true);
        return nf.format(value);
      }

      case 8:
      {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setGroupingUsed(true);
        nf.setMinimumIntegerDigits(desc.getDescriptorFormat().getLength());
        return nf.format(value);
      }

      default:
        // Any other value type cannot be rendered and is reported as FormatException.
        throw new FormatException("cannot convert long to format " + desc.getDescriptorFormat().getValueType());

    }

  }

  @Override
  public IValue copy() {
    // The copy is built from the value alone and shares the same descriptor object.
    return new LongValue(value, this.valueDescriptor);
  }
}
