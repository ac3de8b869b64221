package com.sytavia.blueline.openapi;

import com.sytavia.blueline.IDocumentServer;

/**
 * Init listener in the Blueline API.
 */
public interface IInitListener {

	void action(IDocumentServer documentServer);
}
