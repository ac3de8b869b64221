package com.sytavia.blueline;

/**
 * Document hit list in the Blueline API.
 */
public interface IDocumentHitList {

	IDocument[] getDocumentObjects();

	IDocument[] getDocuments();

	IInformationObject[] getInformationObjects();

	long getTotalHitCount();

	boolean isResultSetTruncated();
}
