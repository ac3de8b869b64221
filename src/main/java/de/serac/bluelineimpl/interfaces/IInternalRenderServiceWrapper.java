package de.serac.bluelineimpl.interfaces;

/**
 * Internal render service wrapper in the Blueline implementation.
 */
public interface IInternalRenderServiceWrapper {

	void endSession(String imagingServiceId);

	ImagingServiceVersion getVersionInfo();

	void keepAlive(String imagingServiceID);

	void startSession(String imagingServiceID);
}
