/*
 * Declares a hook pair around a query: preAction can return a different IQueryParameter, and
 * postAction receives the documents and a RuntimeException argument and returns an IDocument
 * array.
 */
package com.sytavia.blueline.openapi;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.ISession;

/**
 * Query listener in the Blueline API.
 */
public interface IQueryListener {

	IDocument[] postAction(IDocumentServer documentServer, ISession session, IQueryParameter qParam, IDocument[] documents, RuntimeException re);

	IQueryParameter preAction(IDocumentServer documentServer, ISession session, IQueryParameter queryParam);
}
