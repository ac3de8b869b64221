package com.sytavia.blueline.tools.pdfsignature;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * IPDF signature writer in the Blueline API: adds its signature to a PDF.
 */
public interface IPDFSignatureWriter {

	/**
	 * Writes the PDF read from pdf with the signature added (as an incremental update) to
	 * signedPdf.
	 */
	void sign(InputStream pdf, OutputStream signedPdf);
}
