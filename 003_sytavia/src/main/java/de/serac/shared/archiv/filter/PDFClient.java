package de.serac.shared.archiv.filter;

import com.sytavia.blueline.IDocumentFilter;

/**
 * PDF client of the shared archive helpers.
 */
public class PDFClient implements IDocumentFilter {

	public PDFClient(String pdfHostName, int pdfHostPort, String tmpDir) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
