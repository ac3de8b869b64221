package com.sytavia.sedna.client.bluelineimpl.imagingserviceimpl;

import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.imagingservice.LoadState;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentPart;
import com.sytavia.sedna.client.bluelineimpl.document.NewDocumentPart;

/**
 * The connection of one document part (none for a file) to the imaging service of a session. It
 * starts never loaded (nothing of this client loads a part into the service); unloading gives the
 * part up. A connector made for a part that was not archived yet can be given the archived part
 * later (initDocumentPart).
 */
public class ServImgConnector implements IServImg {

	private IDocumentPart documentPart;

	private boolean newDocumentPart;

	private LoadState loadState = LoadState.NEVER_LOADED;

	public ServImgConnector(IDocumentPart documentPart) {
		this.documentPart = documentPart;
		this.newDocumentPart = documentPart instanceof NewDocumentPart
				|| documentPart instanceof DocumentPart && ((DocumentPart) documentPart).getImplementation() instanceof NewDocumentPart;
	}

	@Override
	public synchronized LoadState getLoadState() {
		return loadState;
	}

	@Override
	public synchronized void initDocumentPart(IDocumentPart documentPart) {
		this.documentPart = documentPart;
		this.newDocumentPart = false;
	}

	@Override
	public synchronized boolean isNewDocumentPart() {
		return newDocumentPart;
	}

	@Override
	public synchronized void unload() {
		loadState = LoadState.UNLOADED;
		documentPart = null;
	}
}
