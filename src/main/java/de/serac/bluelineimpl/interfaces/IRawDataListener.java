/*
 * Supplies the raw bytes of an existing document part, whole or over a start-to-end range, as an
 * array or a stream.
 */
package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.IDocumentPart;
import java.io.InputStream;

/**
 * Raw data listener in the Blueline implementation.
 */
public interface IRawDataListener {

	byte[] getRawData(IDocumentPart existingDocumentPart);

	byte[] getRawData(IDocumentPart existingDocumentPart, long start, long end);

	InputStream getRawDataAsStream(IDocumentPart existingDocumentPart);

	InputStream getRawDataAsStream(IDocumentPart existingDocumentPart, long start, long end);
}
