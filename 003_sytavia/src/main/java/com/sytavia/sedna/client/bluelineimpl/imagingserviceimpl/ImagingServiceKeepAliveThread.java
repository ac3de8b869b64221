package com.sytavia.sedna.client.bluelineimpl.imagingserviceimpl;

import de.serac.bluelineimpl.interfaces.IInternalRenderServiceWrapper;

/**
 * Imaging service keep alive thread of the Blueline implementation.
 */
public class ImagingServiceKeepAliveThread {

	public static ImagingServiceKeepAliveThread getInstance() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void addRenderServiceWrapper(String imagingServiceID, IInternalRenderServiceWrapper renderService) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void deleteRenderServiceWrapper(String imagingServiceId) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
