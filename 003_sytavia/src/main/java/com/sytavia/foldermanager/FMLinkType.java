package com.sytavia.foldermanager;

/**
 * Values of the FM link type in the folder manager API.
 */
public enum FMLinkType {

	DOCUMENT,
	FOLDER,
	FORM,
	MIGRA_DOC,
	MIGRA_REC,
	NONE,
	PROCESS,
	TASK,
	URL,
	VERSION;

	public static boolean isOfAnyType(FMLinkType linkType, FMLinkType[] fMLinkTypes) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int ord() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
