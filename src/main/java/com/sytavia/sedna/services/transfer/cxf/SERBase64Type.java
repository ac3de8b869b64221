/*
 * Reads byte[] values from base64 text on the StAX stream. An empty element gives an empty array.
 * A XOP include is handed to an MTOM ByteArrayType, but only when the context property
 * "mtom-enabled" is true; otherwise it fails. After reading, the stream is left past the element's
 * end.
 */
package com.sytavia.sedna.services.transfer.cxf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.codec.binary.Base64OutputStream;
import org.apache.cxf.aegis.Context;
import org.apache.cxf.aegis.DatabindingException;
import org.apache.cxf.aegis.type.basic.Base64Type;
import org.apache.cxf.aegis.type.mtom.AbstractXOPType;
import org.apache.cxf.aegis.type.mtom.ByteArrayType;
import org.apache.cxf.aegis.xml.MessageReader;

public class SERBase64Type extends Base64Type {
  /**
   * One shared MTOM reader, used only for XOP includes.
   */
  private static ByteArrayType optimizedType = new ByteArrayType(false, null);

  @Override
  public Object readObject(final MessageReader messageReader, final Context context) throws DatabindingException {
    final Boolean mtomFlag = context.getProperty("mtom-enabled", Boolean.class);
    // A missing property counts as disabled.
    final boolean mtomEnabled = mtomFlag != null && mtomFlag;

    XMLStreamReader reader = messageReader.getXMLStreamReader();

    final ByteArrayOutputStream bos = new ByteArrayOutputStream();

    try {
      // Moves past the start element of the value.
      reader.next();

      // find the beginning
      while (!reader.isCharacters() && !reader.isEndElement() && !reader.isStartElement()) {
        reader.next();
      }

      if (reader.isStartElement() && reader.getName().equals(AbstractXOPType.XOP_INCLUDE)) {
        // XOP include: only readable through the MTOM type
        if (mtomEnabled) {
          return optimizedType.readObject(messageReader, context);
        }
        throw new DatabindingException("Unexpected element: " + reader.getName());
      } else if (reader.isEndElement()) {
        reader.next();
        return new byte[]{};
      }

      // decode the base64 text content
      try (final Writer writer = new OutputStreamWriter(new Base64OutputStream(bos, false))) {
        while (reader.hasText() && reader.getEventType() == XMLStreamConstants.CHARACTERS) {
          final int length = reader.getTextLength();
          if (length > 0) {
            final char[] myBuffer = new char[length];
            int sourceStart = 0;
            int nCopied = 0;
            do {
              // Copies the text in chunks of length characters. A short copy ends the loop.
              nCopied = reader.getTextCharacters(sourceStart, myBuffer, 0, length);
              writer.write(myBuffer, 0, nCopied);
              sourceStart += length;
            } while (nCopied == length);
          }
          reader.next();
        }
      }

      // gobble up text and end element
      while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
        reader.next();
      }

      // don't leave it on end element.
      reader.next();
      return bos.toByteArray();
    } catch (final IOException | XMLStreamException e) {
      throw new DatabindingException("Could not parse base64Binary data.", e);
    }
  }
}
