package de.sst.tools;

/**
 * Migration utils of the helper library.
 */
public class MigrationUtils {

	public static String getExternalId(String objectType, String backendId) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
