/*
 * Loads the file named by the inherited filename into representation 0 of the document, one part
 * at a time, through import filter 2 from the session's document server; descriptor extraction
 * stays with the inherited methods.
 */
package com.sytavia.sedna.client.bluelineimpl.document.extract;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentImportFilter;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IRepresentation;
import com.sytavia.blueline.ISession;

import java.io.File;

public class FileDocumentExtractor extends BaseDocumentExtractor {

	public FileDocumentExtractor(ISession session, IDocument document, String filename) {
		super(session, document, filename);
	}

	/**
	 * Extract all parts of the given document to the (normal) representation.
	 */
	@Override
	public void extractDocumentData() {
		
		IRepresentation representation = this.document.getRepresentation(0);
		IDocumentImportFilter documentImportFilter = this.session.getDocumentServer().getDocumentImportFilter(2);
		documentImportFilter.init(new File(this.filename));
		IDocumentPart documentPart = null;
		
		// Reads until the filter returns null, and appends every part in the order the filter
		// yields it.
		while ((documentPart = documentImportFilter.getNextDocumentPart()) != null) {
			representation.addPartDocument(documentPart);
		} 
	}

}
