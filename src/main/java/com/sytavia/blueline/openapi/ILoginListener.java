/*
 * Declares a login hook pair: preAction gets the document server, an ISystem and the user name;
 * postAction gets the user name, an ISession and a general Exception argument instead of the
 * system.
 */
package com.sytavia.blueline.openapi;

import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;

/**
 * Login listener in the Blueline API.
 */
public interface ILoginListener {

	void postAction(IDocumentServer documentServer, String user, ISession session, Exception exception);

	void preAction(IDocumentServer documentServer, ISystem system, String user);
}
