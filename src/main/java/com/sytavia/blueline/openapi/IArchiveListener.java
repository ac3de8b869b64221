/*
 * Declares a hook pair with the document server, session and document: preAction returns an
 * IDocument, and postAction returns nothing but also receives a BlueLineException argument.
 */
package com.sytavia.blueline.openapi;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;

/**
 * Archive listener in the Blueline API.
 */
public interface IArchiveListener {

	void postAction(IDocumentServer documentServer, ISession session, IDocument doc, BlueLineException blueLineException);

	/**
	 * Returns an IDocument, so an implementation can hand back a different document than the one
	 * it received.
	 */
	IDocument preAction(IDocumentServer documentServer, ISession session, IDocument doc);
}
