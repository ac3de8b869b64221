/*
 * Aegis bean type for AttributeData that reads each bean through the normal BeanType logic and
 * then marks the result as received by the server.
 */
package com.sytavia.sedna.services.transfer.cxf;

import com.sytavia.sedna.services.transfer.xf.types.AttributeData;

import org.apache.cxf.aegis.Context;
import org.apache.cxf.aegis.DatabindingException;
import org.apache.cxf.aegis.type.basic.BeanType;
import org.apache.cxf.aegis.type.basic.BeanTypeInfo;
import org.apache.cxf.aegis.xml.MessageReader;

class AttributeType extends BeanType {
  AttributeType(final BeanTypeInfo info) {
    super(info);
  }

  @Override
  public Object readObject(final MessageReader reader, final Context context) throws DatabindingException {
    // The cast holds because CSBDataBindingContext installs this type only for AttributeData.
    final AttributeData attributeData = (AttributeData)super.readObject(reader, context);
    attributeData.setReceivedByServer(true);
    return attributeData;
  }


}
