/*
 * Defines the full text service's message codes, grouped by comments into lookup, ticket, index,
 * search server and other errors. Each constant stores a number and a level. The one-argument
 * constructor defaults the level to MessageLevel.ERROR, so only TOO_MANY_ERRORS and
 * DUPLICATE_FULLTEXT_SERVER_NODE_ID differ, since they pass INFO explicitly. All of the constants
 * report the category FLTXT. toString hands off to asString, which comes from CSBMessageCode
 * because the enum does not define it.
 */
package com.sytavia.sedna.services.fulltext;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

/**
 * Message codes for the full text service.
 * <p>
 * Categories: <ul>
 * <li>FLTXT: {@link FullTextServiceErrorCode}
 * </ul>
 * </p>
 */
public enum FullTextServiceErrorCode implements CSBMessageCode {
    
	//==========================================================================
	// INTERNAL LOOKUP RELATED ERRORS
	//==========================================================================
	LOOKUP_ERROR_CONTROLLER(1),
	LOOKUP_ERROR_FACTORY(2),
	REMOTE_ERROR(3),
    DESCRIPTOR_FORMAT_ERROR(4),

	//==========================================================================
	// MESSAGE TICKET RELATED ERRORS
	//==========================================================================
	TICKET_CREATION_ERROR_SERVER(5),
	TICKET_CREATION_ERROR_DATASTORE(6),
	TICKET_VALIDATION_ERROR(7),
	
	//==========================================================================
	// INDEX RELATED ERRORS
	//==========================================================================
	TEXT_EXTRACTION_ERROR(8),
	INDEX_ACCESS_ERROR(9),
	INDEX_OPTIMIZE_ERROR(10),
	
	FULLTEXT_SERVER_NOT_DEFINED_FOR_CR(11),

	//==========================================================================
	// SEARCH SERVER ERRORS
	//==========================================================================
	TOO_MANY_ERRORS(12, MessageLevel.INFO),
	
	//==========================================================================
	// Other Errors
	//==========================================================================
	UNEXPECTED_INTERNAL_ERROR(13),
	
	/**
	 * Passes INFO explicitly, so this code is not raised at the ERROR level that its neighbours
	 * get by default.
	 */
	DUPLICATE_FULLTEXT_SERVER_NODE_ID(14, MessageLevel.INFO),
	
	RECONSTRUCTIONBUFFER_TO_SMALL(15),
	
	INFORMATIONOBJECT_ALREADY_DELETED(16),
	
	NOLONGERSUPPORTED(17),
	
	SYNTAXERROR_FTQUERY(18),
	
	MISSINGFTDESCRIPTOR(19),
	
	INFORMATIONOBJECTNOTFOUND(20),
	
	INFORMATIONOBJECTTYPENOTFOUND(21),
	
	MISSINGFULLTEXTINDEXCONFIG(22),
	
	/**
	 * Numbers run from 1 to 28 without gaps, and this deprecated constant still holds 23.
	 */
	@Deprecated
	SHADOW_EXISTS(23),
	
	MISSINGOPTION(24),
	
	NO_FULLTEXT_SERVER_DEFINED(25),
	
	DESCRIPTOR_NOT_FOUND(26),
	
	UPGRADE_ERROR_NOEXTERNAL(27),
	
	RECONSTRUCT_CORRUPT_WITH_SHADOW(28);
	
	private final int number;
	private final MessageLevel level;
	
	private FullTextServiceErrorCode(final int num, final MessageLevel level) {
		number = num;
		this.level = level;
	}
	
	/**
	 * Delegates to the two-argument constructor with ERROR, the level used by every constant that
	 * names only a number.
	 */
	private FullTextServiceErrorCode(final int num) {
		this(num, MessageLevel.ERROR);
	}

	public String category() {
		return "FLTXT";
	}

	public int number() {
		return number;
	}	
	
	@Override
	public MessageLevel level() {
		return level;
	}

	/**
	 * Overrides Enum's default of printing the constant name, so string conversion yields the
	 * asString() form instead.
	 */
	@Override
	public String toString() {
		return asString();
	}
}
