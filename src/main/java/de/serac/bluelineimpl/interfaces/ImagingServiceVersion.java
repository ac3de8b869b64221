package de.serac.bluelineimpl.interfaces;

/**
 * Imaging service version of the Blueline implementation: the version an imaging service reports,
 * "major.minor.build", and its parts. The render service wrapper of the imaging service client
 * reads it from the service.
 */
public abstract class ImagingServiceVersion {

	public abstract int getBuild();

	public abstract int getMajor();

	public abstract int getMinor();

	/** The version as the service reports it. */
	public abstract String getVersion();
}
