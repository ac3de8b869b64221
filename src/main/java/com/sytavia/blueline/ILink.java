/*
 * Declares a link from a source document and folder node to a target document, with a state and a
 * commit step.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.bpm.State;

/**
 * Link in the Blueline API.
 */
public interface ILink {

	void commit();

	String getSourceDocumentId();

	String getSourceFolderNodeId();

	IInformationObject getSourceInformationObject();

	State getState();

	String getTargetDocumentId();
}
