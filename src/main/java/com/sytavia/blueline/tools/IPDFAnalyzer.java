package com.sytavia.blueline.tools;

/**
 * IPDF analyzer in the Blueline API.
 */
public interface IPDFAnalyzer {

	void close();

	IPDFAnalyzer.IPDFProperties getPDFProperties();

	/**
	 * Document information read from a PDF file.
	 */
	public interface IPDFProperties {

		Object getCreationDate();

		Object getCreator();

		Object getCreatorTool();

		Object getKeywords();

		Object getModificationDate();

		Object getProducer();

		Object getSubject();

		Object getTitle();

		Object getVersion();
	}
}
