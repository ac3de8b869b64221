package com.sytavia.sedna.services.transfer.cxf;

import com.sytavia.sedna.services.transfer.xf.types.DTO;

import org.apache.cxf.aegis.Context;
import org.apache.cxf.aegis.type.java5.EnumType;
import org.apache.cxf.aegis.xml.MessageReader;

/**
 * Aegis type for enums that reads constant names through DTO.parseEnumValue: on the client a name
 * unknown to the local library becomes UNSUPPORTED_ENUM_VALUE, on the server only enums marked
 * UnsupportedEnumValueAllowed accept such names. Writing is unchanged.
 */
public class CSBEnumType extends EnumType {
  private final boolean client;

  public CSBEnumType(final boolean client) {
    this.client = client;
  }

  @Override
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public Object readObject(final MessageReader reader, final Context context) {
    final String value = reader.getValue();
    return value == null ? null : DTO.parseEnumValue((Class) getTypeClass(), client, value.trim());
  }
}
