/*
 * Extends the imaging service connector with its load state, attaching a document part, telling
 * whether that part is new, and unloading.
 */
package com.sytavia.sedna.client.bluelineimpl.imagingserviceimpl;

import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.imagingservice.IImagingServiceConnector;
import com.sytavia.blueline.imagingservice.LoadState;

/**
 * Serv img in the Blueline implementation.
 */
public interface IServImg extends IImagingServiceConnector {

	LoadState getLoadState();

	void initDocumentPart(IDocumentPart documentPart);

	boolean isNewDocumentPart();

	void unload();
}
