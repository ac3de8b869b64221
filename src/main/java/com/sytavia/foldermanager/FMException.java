/*
 * Unchecked exception of the folder manager that carries an integer error code next to its
 * message: the constructors taking a code store it, and those taking only a message or a cause
 * store 0. The codes are the constants 1 to 46 below, so 0 is free to mean that no code was given.
 */
package com.sytavia.foldermanager;

/**
 * Unchecked exception of the folder manager; most carry one of the ERR_ codes below.
 */
public class FMException extends RuntimeException {

	/**
	 * Declared because RuntimeException is Serializable; this value identifies the class's
	 * serialized form.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Codes are numbered 1 to 46 without gaps; the number, not the name, is what getErrorCode
	 * returns.
	 */
	public static final int ERR_ACCESSDENIED_NODE_CHANGE_ATTRIBUTES = 1;

	public static final int ERR_ACCESS_DENIED = 2;

	public static final int ERR_ATTRIBNAME_NOTEXISTS = 3;

	public static final int ERR_ATTRIBNAME_NOTSET = 4;

	public static final int ERR_CALL_SERVERINFO = 5;

	public static final int ERR_COMPOUNDENTITY_NOTLOCKED = 6;

	public static final int ERR_DUPLICATENAME = 7;

	public static final int ERR_DUPLICATE_ID = 8;

	public static final int ERR_DUPLICATE_LABELNAME = 9;

	public static final int ERR_DUPLICATE_REFERENCE = 10;

	public static final int ERR_ELEMDEF_NOTEXISTS = 11;

	public static final int ERR_ELEMENT_OPERATION_NOT_ALLOWED_FOR_VIRTUAL_GROUP_NODES = 12;

	public static final int ERR_FILINGVIEW_SETFAIL = 13;

	public static final int ERR_INVALID_ARGUMENT = 14;

	public static final int ERR_INVALID_ATTRIBDEF_ID = 15;

	public static final int ERR_INVALID_ATTRIBNAME = 16;

	public static final int ERR_INVALID_COMPOUNDENTITY_TYPE_ID = 17;

	public static final int ERR_INVALID_DATABASE_ID = 18;

	public static final int ERR_INVALID_DATABASE_NAME = 19;

	public static final int ERR_INVALID_DMS_RESULTLISTDEF_ID = 20;

	public static final int ERR_INVALID_NODETYPE = 21;

	public static final int ERR_INVALID_NODE_TYPE_FOR_QUICK_SEARCH = 22;

	public static final int ERR_INVALID_PARAMETER = 23;

	public static final int ERR_INVALID_PARENTNODE = 24;

	public static final int ERR_INVALID_QUERYTYPE = 25;

	public static final int ERR_INVALID_QUICK_SEARCH_DEFINITION_ID = 26;

	public static final int ERR_INVALID_REFERENCE = 27;

	public static final int ERR_INVALID_RETENTIONRULE_ID = 28;

	public static final int ERR_INVALID_SESSION = 29;

	public static final int ERR_LINKTYPE_NOTSUPPORTED = 30;

	public static final int ERR_MISSING_COMPOUNDENTITY_TYPE = 31;

	public static final int ERR_MISSING_CONTENT_REPOSITORY = 32;

	public static final int ERR_MULTIVAL_DESC_NOT_ALLOWED_FOR_VIRTUAL_GROUP_NODES = 33;

	public static final int ERR_NODE_CREATEFAIL = 34;

	public static final int ERR_NODE_NOTFOUND = 35;

	public static final int ERR_NODE_NOTLOCAL = 36;

	public static final int ERR_NODE_TYPE_DOES_NOT_SUPPORT_VIRTUAL_GROUP_NODES = 37;

	public static final int ERR_NOTIMPL = 38;

	public static final int ERR_NOTSUPPORTED = 39;

	public static final int ERR_NO_REFRESH_FOR_DIRTY_NODE = 40;

	public static final int ERR_OPERATION_NOT_ALLOWED_EDIT_PRES_OF_NODE_DEF = 41;

	public static final int ERR_OPERATION_NOT_ALLOWED_FOR_NEW_NODES = 42;

	public static final int ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES = 43;

	public static final int ERR_OPERATION_ONLY_FOR_STATIC_NODES = 44;

	public static final int ERR_QUERYTYPE_NOTSET = 45;

	public static final int ERR_UNLOCKDOCUMENT_FAILED = 46;

	private final int errorCode;

	/**
	 * Builds the message from the code, so FMException(35) reads "Folder manager error 35".
	 */
	public FMException(int errorCode) {
		super("Folder manager error " + errorCode);
		this.errorCode = errorCode;
	}

	/**
	 * Keeps the caller's message as given; the code is not added to it.
	 */
	public FMException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * Message only; the code stays 0.
	 */
	public FMException(String message) {
		super(message);
		this.errorCode = 0;
	}

	/**
	 * The message comes from the cause as Throwable builds it, from the cause's class name and
	 * message, and the code stays 0.
	 */
	public FMException(Throwable cause) {
		super(cause);
		this.errorCode = 0;
	}

	/** Returns the ERR_ code, or 0 when the exception carries none. */
	public int getErrorCode() {
		return errorCode;
	}
}
