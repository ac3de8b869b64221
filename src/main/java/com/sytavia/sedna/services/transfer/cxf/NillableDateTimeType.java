package com.sytavia.sedna.services.transfer.cxf;

import de.sytavia.sst.shared.lang.LangUtils;

import java.util.Date;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.cxf.aegis.Context;
import org.apache.cxf.aegis.DatabindingException;
import org.apache.cxf.aegis.type.basic.DateTimeType;
import org.apache.cxf.aegis.xml.MessageReader;
import org.apache.cxf.aegis.xml.MessageWriter;
import org.apache.ws.commons.schema.constants.Constants;

/**
 * Provides capability of serialization/deserialization of {@code null} values (nillable).
 */
public class NillableDateTimeType extends DateTimeType {
  /**
   * Created once during class initialization. A configuration failure is rethrown as a runtime
   * exception, so the class fails to load.
   */
  private static DatatypeFactory datatypeFactory;

  static {
    try {
      datatypeFactory = DatatypeFactory.newInstance();
    } catch (final DatatypeConfigurationException e) {
      LangUtils.throwRuntimeException(e);
    }
  }

  public NillableDateTimeType() {
    setNillable(true);
    setTypeClass(Date.class);
    setSchemaType(Constants.XSD_DATETIME);

  }

  @Override
  public Object readObject(final MessageReader reader, final Context context) throws DatabindingException {
    String value = reader.getValue();
    if (value == null) return null;
    // Cuts the text at the first space, or at an earlier comma if one exists. For example, "X,
    // rest" becomes "X". A comma with no space anywhere leaves idxSpc at -1, so the text is not
    // cut.
    value = value.trim();
    int idxSpc = value.indexOf(' ');
    int idxCom = value.indexOf(',');
    if (idxCom != -1 && idxCom < idxSpc) {
      idxSpc = idxCom;
    }
    if (idxSpc != -1) {
      value = value.substring(0, idxSpc);
    }
    XMLGregorianCalendar cal;
    try {
      cal = datatypeFactory.newXMLGregorianCalendar(value);
      // The parsed xs:dateTime is converted to a Date through GregorianCalendar, keeping any time
      // zone it carries.
      return cal.toGregorianCalendar().getTime();
    } catch (final Exception e) {
      // Any parse failure becomes a DatabindingException carrying the cause.
      throw new DatabindingException("Could not parse xs:dateTime: " + e.getMessage(), e);
    }
  }

  @Override
  public void writeObject(final Object object, final MessageWriter writer, final Context context) {
    if (object == null) {
      // Null is written as a null string value rather than going through DateTimeType.
      writer.writeValue((String)null);
    } else {
      super.writeObject(object, writer, context);
    }
  }

}
