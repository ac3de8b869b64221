package de.serac.shared.archiv.filter;

import com.sytavia.blueline.IDocumentFilter;

/**
 * Tiff document of the shared archive helpers.
 */
public class TiffDocument implements IDocumentFilter {

	public TiffDocument(String serverKey) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
