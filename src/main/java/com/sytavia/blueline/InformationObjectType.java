package com.sytavia.blueline;

/**
 * Values of the information object type in the Blueline API. An information object's ID in the
 * Sedna form starts with 'S' followed by one character naming its type (for example "SD..." for a
 * document, "SR..." for a folder); legacy IDs start with a digit and name no type.
 */
public enum InformationObjectType {

	DIRECTORY('I'),
	DOCUMENT('D'),
	FAVORITE('F'),
	FOLDER('R'),
	FOLDER_DEFINITION((char) 0),
	PROCESS_INSTANCE('P'),
	REPORTING_QUERY_RESULT('Q'),
	TASK('T'),
	UNKNOWN((char) 0);

	/** The type character of the ID; 0 for the types no ID carries. */
	private final char prefix;

	InformationObjectType(char prefix) {
		this.prefix = prefix;
	}

	/** The type whose IDs carry the given type character, UNKNOWN for any other character. */
	public static InformationObjectType getTypeByPrefix(char ch) {
		if (ch != 0) {
			for (InformationObjectType type : values()) {
				if (type.prefix == ch) {
					return type;
				}
			}
		}
		return UNKNOWN;
	}

	public static boolean isAnyOfTypes(String externalId, InformationObjectType[] informationObjectTypes) {
		for (InformationObjectType type : informationObjectTypes) {
			if (isOfType(externalId, type)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the ID is a Sedna-form ID of the given type: 'S' followed by the type's character. */
	public static boolean isOfType(String id, InformationObjectType informationObjectType) {
		return id != null && id.length() > 1 && id.charAt(0) == 'S' && informationObjectType.prefix != 0
				&& id.charAt(1) == informationObjectType.prefix;
	}

	/** Whether the ID is a Sedna-form ID naming one of the known types. */
	public static boolean isValidInformationObjectType(String id) {
		return id != null && id.length() > 1 && id.charAt(0) == 'S' && getTypeByPrefix(id.charAt(1)) != UNKNOWN;
	}
}
