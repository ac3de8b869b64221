/*
 * Holds a floating-point attribute value that can be set from a number or a parsed string,
 * compared with other double values, and rendered as text. The text form depends on the value-type
 * code of a descriptor. Each setter discards the stored string representation and flags the value
 * as modified.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDoubleValue;
import com.sytavia.blueline.IValue;
import com.sytavia.sedna.client.model.AttributeDataType;

import java.text.NumberFormat;

public class DoubleValue extends Value implements IDoubleValue {
   
   private static final long serialVersionUID = -3736050035205741422L;
   
   private double value;
   
   public DoubleValue() {
      super( AttributeDataType.FLOATINGPOINT, 4 );
   }
   
   public DoubleValue( double value, ValueDescriptor descriptor ) {
      super( AttributeDataType.FLOATINGPOINT, 4, descriptor );
      this.value = value;
   }

   @Override
   public Object getValueObject() {
      return value;
   }

   @Override
   public void setStringValue(String strValue) {
      String parseValue = strValue;
      // Only a lone comma with no dot becomes the decimal point: "3,5" parses as 3.5. Inputs such
      // as "1,234,5" or "1.234,5" stay unchanged and make Double.parseDouble throw
      // NumberFormatException.
      int pos = strValue.indexOf( ',' );
      // a single comma without any dot is taken as decimal separator
      if ( strValue.indexOf( '.' ) < 0 && pos > -1 )
         if ( strValue.indexOf( ',', pos+1 ) < 0 )
            parseValue = strValue.replace( ",", "." );
      
      value = Double.parseDouble( parseValue );
      discardStringRepresentation();
      modified.set( true );
   }

   @Override
   public double getValue() {
      return value;
   }

   @Override
   public void setValue( double value ) {
      this.value = value;
      discardStringRepresentation();
      modified.set( true );
   }

   @Override
   public int compareTo(Object obj) {
      // Casts the argument, so a non-IDoubleValue throws ClassCastException. Double.compare orders
      // NaN above every number and -0.0 below 0.0.
      return Double.compare( value, ((IDoubleValue)obj).getValue() );
   }

   @Override
   public boolean isEmpty() {
      // A primitive double has no absent state, so a value from the no-argument constructor reads
      // 0.0 rather than empty.
      return false;
   }

   @Override
   public String getFormatedString( IDescriptor desc ) throws FormatException {
      switch ( desc.getDescriptorFormat().getValueType() ) {
         case -1:
         case 0:
         case 2:
         case 3:
         case 5:
         case 10:
         case 14:
         case 15:
         case 20:
            return Double.toString( value );

         case 4:
         case 8:
            // Uses the default locale and rounds to two fraction digits, padding the integer part
            // with zeros. In an English locale, 1234.567 with length 6 gives "001,234.57".
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits( 2 );
            nf.setGroupingUsed( true );
            nf.setMinimumIntegerDigits( desc.getDescriptorFormat().getLength() );
            return nf.format( value );

         case 6:
            // Same as the grouped case but without separators, so the example gives "001234.57".
            nf = NumberFormat.getNumberInstance();
            nf.setGroupingUsed( false );
            nf.setMaximumFractionDigits( 2 );
            nf.setMinimumIntegerDigits( desc.getDescriptorFormat().getLength() );
            return nf.format( value );

         case 7:
            nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits( 2 );
            nf.setGroupingUsed( true );
            return nf.format( value );

         default:
            throw new FormatException( "cannot convert double to format " + desc.getDescriptorFormat().getValueType() );
      }
   }
   
   @Override
   public IValue copy() {
      // The copy shares the same descriptor reference.
      return new DoubleValue( value, valueDescriptor );
   }
}
