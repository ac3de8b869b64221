package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IValue;
import com.sytavia.sedna.client.bluelineimpl.IValueEx;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.Enumeration;
import com.sytavia.sedna.client.model.EnumerationElement;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of {@link IValue} for enumeration attributes.
 *
 */
public class EnumerationValue extends Value implements IValue {
   
   private static final long serialVersionUID = 7538454407968098246L;
   
   private Enumeration enumeration;
   private String strValue;
   private EnumerationElement value;
   
   /**
    * Creates an enumeration value with no value.
    */
   public EnumerationValue() {
      super( AttributeDataType.ENUMERATION, IValueEx.TYPE_ENUMERATION );
   }
   
   /**
    * Creates an enumeration value with the given value and descriptor.
    * 
    * @param value The enumeration value.
    * @param descriptor The descriptor.
    */
   public EnumerationValue( EnumerationElement value, ValueDescriptor descriptor ) {
      super( AttributeDataType.ENUMERATION, IValueEx.TYPE_ENUMERATION, descriptor );
      this.value = value;
      // Both the value and the descriptor must be non-null here.
      strValue = value.getAbbreviation();
      try {
         this.enumeration = descriptor.getAttributeDefinition().getEnumeration();
      } catch (InvalidSessionException e) {
         throw new BluelineAdapterException( e );
      }
   }

   @Override
   public EnumerationElement getValueObject() {
      return value;
   }

   @Override
   public void setStringValue( String strValue ) {
      // The string is stored only after a successful lookup, so a failed match leaves the value
      // unchanged.
      if ( enumeration != null ) {
         EnumerationElement value = null;
         // There is no break, so when several elements match by abbreviation or Sedna id, the last
         // one wins.
         for ( EnumerationElement element : enumeration.getElements() )
            if ( element.getAbbreviation().equals( strValue ) || element.getSednaId().equals( strValue ) )
               value = element;
         if ( value == null ) // only checked when the enumeration is known
            throw new IllegalArgumentException( "no matching enumeration element" );
         this.value = value;
      }
      this.strValue = strValue;
      // Without an enumeration only the string is kept, and setEnumeration resolves it later.
      modified.set( true );
   }

   @Override
   public String getStringRepresentation() {
      // Returns the last string set, or the abbreviation of the last element set.
      return strValue;
   }
   
   /**
    * Gets the enumeration of the attribute.
    * 
    * @return The enumeration.
    */
   public Enumeration getEnumeration() {
      return enumeration;
   }
   
   /**
    * Sets the enumeration of the attribute.
    * 
    * @param enumeration The enumeration.
    */
   public void setEnumeration( Enumeration enumeration ) {
      this.enumeration = enumeration;
      // Resolves a string that was stored before the enumeration was known, and throws
      // IllegalArgumentException if nothing matches.
      if ( value == null && strValue != null ) {
         setStringValue( strValue );
      }
   }
   
   /**
    * Gets the enumeration value object.
    * 
    * @return The enumeration value object.
    */
   public EnumerationElement getValue() {
      return value;
   }
   
   /**
    * Sets the enumeration value object.
    * 
    * @param value The enumeration value object.
    */
   public void setValue( EnumerationElement value ) {
      this.value = value;
      strValue = value == null ? null : value.getAbbreviation();
      modified.set( true );
   }
   
   @Override
   public void setValueDescriptor( ValueDescriptor valueDescriptor ) {
      super.setValueDescriptor( valueDescriptor );
      try {
         // Only an enumeration that was already set gets refreshed, so an instance without one
         // keeps none.
         if ( enumeration != null )
            setEnumeration( valueDescriptor.getAttributeDefinition().getEnumeration() );
      } catch (InvalidSessionException e) {
         throw new BluelineAdapterException( e );
      }
   }

   @Override
   public boolean isEmpty() {
      return value == null && StringUtils.isEmpty( strValue );
   }

   @Override
   public String getFormatedString( IDescriptor desc ) throws FormatException {
      switch ( desc.getDescriptorFormat().getValueType() ) {
         case -1:
         case 10:
            return getStringRepresentation();
         
         default:
            throw new FormatException( "cannot convert enumeration to format " + desc.getDescriptorFormat().getValueType() );
      }
   }

   @Override
   public IValue copy() {
      // The copy shares the same descriptor.
      if ( value == null ) {
         EnumerationValue copy = new EnumerationValue();
         copy.setValueDescriptor( valueDescriptor );
         copy.enumeration = enumeration;
         copy.strValue = strValue;
         return copy;
      }
      return new EnumerationValue( value, valueDescriptor );
   }
}
