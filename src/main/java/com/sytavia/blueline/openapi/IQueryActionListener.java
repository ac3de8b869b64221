/*
 * Declares a single callback that takes the document server, session and IQueryParameter and
 * returns an IDocumentHitList.
 */
package com.sytavia.blueline.openapi;

import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.ISession;

/**
 * Query action listener in the Blueline API.
 */
public interface IQueryActionListener {

	IDocumentHitList doQuery(IDocumentServer documentServer, ISession session, IQueryParameter qParam);
}
