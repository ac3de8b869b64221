/*
 * Declares one numbered representation of a document: a list of part documents with MIME type,
 * type, description, fulltext flag and attached signatures.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.signature.ISignature;

/**
 * Representation in the Blueline API.
 */
public interface IRepresentation {

	void addPartDocument(IDocumentPart part);

	void addSignature(ISignature sig);

	String getDescription();

	String getMimeType();

	IDocumentPart getPartDocument(int partNo);

	int getPartDocumentCount();

	int getRepresentationNumber();

	ISignature[] getSignatures();

	String getType();

	boolean hasAnnotatedPartDocuments();

	boolean isFulltext();

	void removeAllPartDocuments();

	void removePartDocument(int partNo);

	/**
	 * Returns a boolean, as removeSignature does, whereas the index-based overload returns
	 * nothing.
	 */
	boolean removePartDocument(IDocumentPart documentPart);

	boolean removeSignature(ISignature signature);

	void setDescription(String description);

	void setFulltext(boolean fulltext);

	void setType(String type);
}
