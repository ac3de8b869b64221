package com.sytavia.sedna.services.locking;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

/** Value object representing error codes of the Lock service. */
public enum LockErrorCode implements CSBMessageCode {

	/** Entity is already locked. */
	ALREADY_LOCKED(1),

	/** Entity was already unlocked. */
	NOT_LOCKED(2),

	/** Entity is already locked by another user. */
	NOT_LOCKED_BY_USER(3),

	/** Unknown internal error. */
	INTERNAL_ERROR(4, MessageLevel.ERROR),

	/** Attempt to lock a entity which is checked out on document level. */
	LOCKED_BY_DOCUMENT_CHECKOUT(6),
	
	/** Entity (process) cannot be locked as one of its documents is (DOCUMENT_CHECKOUT) or all of its documents (DOCUMENT) are locked. */
	DOCUMENT_LOCKED(7),
	
	/** The lock type requested is unsupported as the entity-content consists of content spread over checked-out and checked-in documents. */
	DOCUMENT_LOCK_GRANULARITY_TOO_LOW(8),

	/** Failed to delete a lock. */
	LOCK_RELEASE_FAILED(9),

	/** The session id was null on a permanent lock */
	SESSION_ID_NULL_FOR_PERMANENT(10, MessageLevel.ERROR),

	/** The session id was either null or equal to the current session id on a non-permanent lock */
	SESSION_ID_NULL_OR_EQUAL_TO_CURRENT_SESSION_ID_FOR_NONPERMANENT(11, MessageLevel.ERROR),

	/** No internal locks were provided */
	NO_INTERNAL_LOCKS(12),
	/** No shared locks were provided */
	NO_SHARED_LOCKS(13),

	/** A compond entity that is part of this lock request has already some locks */
	COMPOUNT_ENTITY_LOCKED(20),

	/** Folder node is already locked. */
	FOLDER_NODE_LOCKED(21, MessageLevel.ERROR),

	/** This folder node comprises relationships and at least one of them is locked. */
	RELATIONSHIP_LOCKED(22, MessageLevel.ERROR),

	/** Compound entities may not be locked just partially, if some folder nodes of the entity are already locked. */
	COMPOUND_ENTITY_LOCK_FOLDER_NODE_ALREADY_LOCKED(23, MessageLevel.ERROR),

	/** Folder nodes may not be locked if the corresponding compound entity is already locked. */
	FOLDER_NODE_LOCK_COMPOUND_ENTITY_ALREADY_LOCKED(24),

	/** Lock time-out. */
	LOCK_TIMEOUT(25),
	
	/**
	 * Number 26. Numbers 5 and 14 to 19 are not used by any constant here.
	 */
	NOT_FOR_THE_METATYPE(26),
	
	/**
	 * The Locking service makes sure that an entity (process or case) is only locked if nothing is changed on it any
	 * more - neither itself nor the layers below! Otherwise, locking is impossible, this error is just before locking.
	 * Example: P is the process, it contains a case C which has a document D. D is more than lockable!
	 * The user thinks that his call will be just possible - as the case is checked out - but in reality, it is to this
	 * checkout that his process - or the document - is changed. As the process is not checked out, the Locking service
	 * with the checkLocking = TRUE flag refuses.
	 */
	ADDITIONAL_ITEM_CHANGE_ON_LOCKED_INSTANCE(27),
	
	/** already locked if Processes/Folders locking with relationship flattening is requested. */
	RELATIONSHIPS_BY_TARGET_ALREADY_LOCKED(28),
	
	DELETE_RELATIONSHIP_BY_ID_ALREADY_LOCKED(29),
	
	DELETE_RELATIONSHIPS_LOCK_ERROR(30), 
	/**
	 * The list ends with a trailing comma and a lone semicolon, so new constants are added above
	 * this line.
	 */
	;

	/** Number part of the message code */
	private final int number;

	/** Message level of the message code */
	private final MessageLevel level;

	/** Initializes a new instance of the LockErrorCode class with the specified message level */
	private LockErrorCode(int number, MessageLevel level) {
		// The level is fixed per constant; only constants given MessageLevel.ERROR explicitly
		// report as errors.
		this.number = number;
		this.level = level;
	}

	/** Initializes a new instance of the LockErrorCode class with the default message level "Info" */
	private LockErrorCode(int number) {
		// Constants declared with just a number default to MessageLevel.INFO.
		this(number, MessageLevel.INFO);
	}

	@Override
	public String category() {
		// Every lock code shares this category; the category together with the number identifies
		// the message.
		return "LOCK";
	}

	@Override
	public int number() {
		return number;
	}

	@Override
	public MessageLevel level() {
		return level;
	}

	@Override
	public String toString() {
		// Overrides the enum default, which returns the constant name, so printing a code yields
		// the message code form from asString.
		return asString();
	}
}
