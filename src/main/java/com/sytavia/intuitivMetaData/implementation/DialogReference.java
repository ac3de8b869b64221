package com.sytavia.intuitivMetaData.implementation;

/**
 * Dialog reference of the client metadata model: the reference of a class or definition to a
 * dialog (attributes {@code GUID} and {@code Type} of the referencing element), with the result
 * dialog a query dialog goes with.
 */
public class DialogReference {

	private final String id;
	private final String type;
	private final String resultDialogID;

	public DialogReference(String id, String type, String resultDef) {
		this.id = id;
		this.type = type;
		this.resultDialogID = resultDef;
	}

	public String getID() {
		return id;
	}

	/**
	 * The id of the result dialog, {@code null} if none is given.
	 */
	public String getResultDialogID() {
		return resultDialogID;
	}

	public String getType() {
		return type;
	}
}
