package com.sytavia.blueline;

/**
 * Values of the information object type in the Blueline API.
 */
public enum InformationObjectType {

	DIRECTORY,
	DOCUMENT,
	FAVORITE,
	FOLDER,
	FOLDER_DEFINITION,
	PROCESS_INSTANCE,
	REPORTING_QUERY_RESULT,
	TASK,
	UNKNOWN;

	public static InformationObjectType getTypeByPrefix(char ch) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static boolean isAnyOfTypes(String externalId, InformationObjectType[] informationObjectTypes) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static boolean isOfType(String id, InformationObjectType informationObjectType) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static boolean isValidInformationObjectType(String id) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
