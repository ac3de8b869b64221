/*
 * Non-nillable Aegis type that maps primitive char to xsd:string. It rejects null in both
 * directions and writes a space directly instead of through CharacterType.
 */
package com.sytavia.sedna.services.transfer.cxf;

import java.io.Serializable;

import org.apache.cxf.aegis.Context;
import org.apache.cxf.aegis.type.basic.CharacterType;
import org.apache.cxf.aegis.xml.MessageReader;
import org.apache.cxf.aegis.xml.MessageWriter;
import org.apache.ws.commons.schema.constants.Constants;

/**
 * A {@code char/Character} data type.
 */
public class CharType extends CharacterType implements Serializable {
  private static final long serialVersionUID = -797698289835254556L;

  public CharType() {
    super.setNillable(false);
    setTypeClass(char.class);
    setSchemaType(Constants.XSD_STRING);
  }

  @Override
  public void writeObject(final Object object, final MessageWriter writer, final Context context) {
    if (object == null) {
      throw new IllegalArgumentException("null is not allowed for char data type!");
    }
    // Accepts either the Character ' ' or the String " ". Every other value is written by
    // CharacterType.
    if (object.equals(' ') || object.equals(" ")) {
      writer.writeValue(' ');
    } else {
      super.writeObject(object, writer, context);
    }
  }

  @Override
  public Object readObject(MessageReader reader, Context context) {
    final String value = reader.getValue();
    if (null == value) {
      throw new IllegalArgumentException("null is not allowed for char data type!");
    } else if (!value.equals(' ') && !value.equals(" ")) {
      final char[] array = value.toCharArray();
      return array.length > 0 ? array[0] : ' ';
    } else {
      return ' ';
    }
  }
}
