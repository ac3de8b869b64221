/*
 * Declares a preAction and postAction pair that both return void, so neither can hand back a
 * replacement document; postAction also receives a BlueLineException argument.
 */
package com.sytavia.blueline.openapi;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;

/**
 * Key change listener in the Blueline API.
 */
public interface IKeyChangeListener {

	void postAction(IDocumentServer documentServer, ISession session, IDocument doc, BlueLineException ble);

	void preAction(IDocumentServer documentServer, ISession session, IDocument doc);
}
