/*
 * Error codes of the index service, each bound to a fixed number and reported under the category
 * "FTIDX". Numbers are grouped by area, with gaps left between groups: for example 14 to 18, 29,
 * 30 and 77 are used by no member. UNEXPECTED_ERROR stands apart at 999. toString delegates to
 * asString, so printing a code gives its MessageCode form rather than the enum name. Numbers
 * identify codes outside this enum, so changing one alters how an existing error is reported.
 */
package com.sytavia.sedna.fulltext.base;

/**
 * Error codes for the index service.
 */
public enum IndexErrorCode
implements FulltextMessageCode
{

	// Index Errors
	ILLEGAL_INDEX_TYPE (
			10),

    INDEXLIST_READ_ERROR (
            11),

    INDEXLIST_WRITE_ERROR (
            12),

    INDEX_PARTIAL_DELETION_ERROR (
            13),

	NO_SUCH_PARTITION (
			19),

	NO_SUCH_INDEX (
			20),

	INDEX_CREATION_ERROR (
			21),

	INDEX_ALREADY_EXISTS (
			22),

	INDEX_ALREADY_OPEN (
			23),

	INDEX_CLOSED (
			24),

	INDEX_NOT_READY (
			25),

	INDEX_ENGINE_ERROR (
			26),

	// Partition Errors
	PARTITION_ALREADY_EXISTS (
			27),

	PARTITION_CREATION_ERROR (
			28),


	// Configuration
	CONFIG_READ_ERROR (
			31),

	CONFIG_WRITE_ERROR (
			32),

	INDEX_FILE_DELETION_ERROR (
			33),


	// Backend exception
	REMOTE_OBJECT_INSTANTIATION_ERROR (
			40),


	// DOXIS4 Document Errors
	DOCUMENT_READ_ERROR (
			50),

	DOCUMENT_WRITE_ERROR (
			51),

	DOCUMENT_DELETE_ERROR (
			52),


	// Queries
	QUERY_PARSE_ERROR (
			60),

	QUERY_EMPTY_PARTITION_LIST (
			61),

	SEARCH_ERROR (
			62),

	HIGHLIGHTED_WORDS_RETRIEVAL_ERROR (
			63),

	UNSUPPORTED_FEATURE (
			64),


	// Index State Change (including shadow/master replication)
	INDEXSTATECHANGE_ERROR (
			65),

	INDEX_READONLY (
			66),

	INDEX_MAINTENANCE (
			67),

	DOCUMENT_BUSY_ERROR (
			68),

	INDEXSTATECHANGEFROMEXTERNAL_ERROR (
			69),

	SHADOWEXISTS (
			70),

	MASTERMISSING (
			71),

	SHADOWNOTEXISTS (
			72),

	CORRUPTINDEX (
			73),

	INDEXTYPE_NOT_CONFIGURED (
			74),

	UNSUPPORTED_LOCALE (
			75),

	CONFIGURATION_ERROR (
			76),

	BACKEND_INDEX_ALREADY_EXISTS (
			78),

	FTENGINE_QUERY_SYNTAX_ERROR (
			79),

	PARTRULE_PARSER_ERROR (
			80),

	PARTRULE_UNKNOWN_ATTRIBUTE (
			81),

	PARTRULE_COMPUTE_FAILED (
			82),

	INDEX_STATE_ERROR (
			83),

	/**
	 * Raised by NeedDetailedConfigException with the config id as parameter.
	 */
	NEED_DETAILED_INDEX_CONFIGURATION (
			84),

	BACKEND_OFFLINE(
			85), 
	
	/**
	 * Raised by InstanceNumUpdateException with the config id and the instance number as
	 * parameters.
	 */
	UPDATE_INSTANCE_NUM (
			86),

	INDEX_EMPTY (
			87),

	UNEXPECTED_ERROR (
			999);

	
	private final int number;
	
	private IndexErrorCode (
			final int number)
	{
		this.number = number;
	}

	
	@Override
	public String category()
	{
		return "FTIDX";
	}

	
	@Override
	public int number()
	{
		return this.number;
	}
	
	
	@Override
	public String toString()
	{
		return asString ();
	}
	
}
