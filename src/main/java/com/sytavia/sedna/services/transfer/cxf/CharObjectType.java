/*
 * Nillable Aegis type that maps java.lang.Character to xsd:string. It reads only the first
 * character and writes the value as a one-character string.
 */
package com.sytavia.sedna.services.transfer.cxf;

import org.apache.cxf.aegis.Context;
import org.apache.cxf.aegis.DatabindingException;
import org.apache.cxf.aegis.type.AegisType;
import org.apache.cxf.aegis.xml.MessageReader;
import org.apache.cxf.aegis.xml.MessageWriter;
import org.apache.ws.commons.schema.constants.Constants;

/**
 * A {@link Character} data type.
 */
public class CharObjectType extends AegisType {

  public CharObjectType() {
    setNillable(true);
    setTypeClass(Character.class);
    setSchemaType(Constants.XSD_STRING);
  }

  @Override
  public Object readObject(final MessageReader reader, final Context context) throws DatabindingException {
    final String value = reader.getValue();
    // Null or empty text gives null. Longer text is cut to its first character, so "ab" gives 'a'.
    return value == null || value.length() == 0 ? null : value.charAt(0);
  }

  @Override
  public void writeObject(Object object, final MessageWriter writer, final Context context) throws DatabindingException {
    // A null value writes no text at all.
    if (object != null) {
      writer.writeValue(new String(new char[]{(Character)object}));
    }
  }
}
