package com.sytavia.foldermanager;

/**
 * Values of the FM link type in the folder manager API. Each type has the number of the folder
 * manager's link types: documents are 1, folders 3 and tasks 9 (the numbers Element reads their
 * ID prefixes "SD", "SR" and "ST" by); the others are numbered in between, each its own.
 */
public enum FMLinkType {

	DOCUMENT(1),
	FOLDER(3),
	FORM(4),
	MIGRA_DOC(7),
	MIGRA_REC(8),
	NONE(0),
	PROCESS(5),
	TASK(9),
	URL(2),
	VERSION(6);

	private final int number;

	FMLinkType(int number) {
		this.number = number;
	}

	/** Whether the link type is one of the given ones (a null type is none of them). */
	public static boolean isOfAnyType(FMLinkType linkType, FMLinkType[] fMLinkTypes) {
		if (linkType == null || fMLinkTypes == null) {
			return false;
		}
		for (FMLinkType type : fMLinkTypes) {
			if (type == linkType) {
				return true;
			}
		}
		return false;
	}

	/** The number of the link type. */
	public int ord() {
		return number;
	}
}
