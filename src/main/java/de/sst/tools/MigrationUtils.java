package de.sst.tools;

/**
 * Helpers for the IDs of the Blueline API, which name the object types of the migrated system by
 * an eight-digit prefix (for example "10000002" for descriptors).
 */
public class MigrationUtils {

	/**
	 * The external (Blueline) ID of a backend object of the given type. The backend keeps the
	 * objects taken over from the migrated system under GUIDs that start with their type's prefix
	 * ("10000002" followed by the rest of a new GUID for a descriptor) and every other object under
	 * its own GUID, so the backend ID itself is the external ID: the API's lookups find an object
	 * by the ID its getter returned and the factory hands that ID on to the backend as it is.
	 */
	public static String getExternalId(String objectType, String backendId) {
		return backendId;
	}
}
