/*
 * Declares a hook pair keyed by document ID: preAction receives and returns an IDocumentID, and
 * postAction gets the document, the ID and a RuntimeException argument and returns an IDocument.
 */
package com.sytavia.blueline.openapi;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;

/**
 * Doc ID query listener in the Blueline API.
 */
public interface IDocIDQueryListener {

	IDocument postAction(IDocumentServer documentServer, ISession session, IDocument document, IDocumentID id, RuntimeException runtimeException);

	IDocumentID preAction(IDocumentServer documentServer, ISession session, IDocumentID id);
}
