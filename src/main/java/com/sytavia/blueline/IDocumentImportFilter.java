package com.sytavia.blueline;

import java.io.File;
import java.io.InputStream;

/**
 * Document import filter in the Blueline API.
 */
public interface IDocumentImportFilter {

	void close();

	IDocumentPart getNextDocumentPart();

	void init(File file);

	void init(File tmpFile, String fileName);

	void init(InputStream rtfBodyAsStream, String attachmentName);
}
