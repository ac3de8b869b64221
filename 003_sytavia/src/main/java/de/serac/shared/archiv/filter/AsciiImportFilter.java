package de.serac.shared.archiv.filter;

import com.sytavia.blueline.IDocumentImportFilter;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.ISerClassFactory;
import java.io.File;
import java.io.InputStream;

/**
 * Ascii import filter of the shared archive helpers.
 */
public class AsciiImportFilter implements IDocumentImportFilter {

	public AsciiImportFilter(ISerClassFactory factory) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public void close() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public IDocumentPart getNextDocumentPart() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public void init(File file) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public void init(File tmpFile, String fileName) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public void init(InputStream rtfBodyAsStream, String attachmentName) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
