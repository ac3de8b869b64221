package de.serac.shared.archiv.filter;

import com.sytavia.blueline.IDocumentFilter;

/**
 * PDF document of the shared archive helpers.
 */
public class PDFDocument implements IDocumentFilter {

	public PDFDocument(String serverKey, String text, String version) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
