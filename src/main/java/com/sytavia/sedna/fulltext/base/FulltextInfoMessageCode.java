package com.sytavia.sedna.fulltext.base;

/**
 * Info codes in category FTXINF. Numbers 1 to 11 are used and 999 belongs to ANONYMOUS. Keep
 * existing numbers unchanged.
 */
public enum FulltextInfoMessageCode
implements FulltextMessageCode
{
	
	LEGACY_PARTITIONING (
			1),
	
	LEGACY_MAPPING (
			2),
	
	SHARD_USAGE (
			3),
	
	MEMORY_SIZE (
			4),
	
	/** "The index needs to be upgraded (reconstructed) to match recent software." */
	NEEDS_UPGRADE(
			5),
	
	/** "Important Files are corrupt." */
	CORRUPT(
			6),
	
	/** "Corresponding reindex tasks are active" */
	REINDEX_TASKS (
			7), 
	
	/** "This OpenSearch index uses obsolete index template names." */
	LEGACY_TEMPLATE_NAME(
			8), 
	
	/** "Empty index. Index either empty or corrupted. Please start a Rebuild." */
	EMPTY_INDEX(
			9), 
	
	/** "Issues in gaining further information about the state of the index" */
	RETRIEVAL_ERROR(
			10), 
	
	/** "This OpenSearch index uses obsolete index templates." */
	LEGACY_TEMPLATES(
			11),
	
	ANONYMOUS (
			999);

	
	private final int number;
	
	private FulltextInfoMessageCode (
			final int number)
	{
		this.number = number;
	}

	
	@Override
	public String category()
	{
		return "FTXINF";
	}

	
	@Override
	public int number()
	{
		return this.number;
	}
	
	
	@Override
	public String toString()
	{
		// toString delegates to asString, which the MessageCode interface provides.
		return asString ();
	}
	
}
