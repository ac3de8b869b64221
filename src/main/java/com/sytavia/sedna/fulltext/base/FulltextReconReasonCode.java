package com.sytavia.sedna.fulltext.base;

/**
 * Reasons for a reconstruction, in category FTXRSN. Numbers 9 to 11 are unused, so the values jump
 * from 8 to 12.
 */
public enum FulltextReconReasonCode
implements FulltextMessageCode
{
	/** Fulltext combination changed on infotype. */
	FTCOMB_CHANGED_ON_INFTYPE (1),
	
	/** Fulltext attribute <AttributeName> within infotype <NameOftheInfoType> defined.*/
	FTATTR_ADDED_TO_INFTYPE (2),
	
	/** Activated fulltext content indexation on infotype. */
	ACTIVATED_FT_CONTENT_INDEXATION_ON_INFTYPE (3),

	/**  Changed fulltext annotation usage on infotype. */
	CHGD_FT_ANNOTATION_USAGE_ON_INFTYPE (4),

	/**  Changed fulltext add items on infotype. */
	CHGD_FT_ADDITEMS_ON_INFTYPE (5),

	/**  Attributes of fulltext combination changed. */
	ATTR_CHGD_FTCOMB (6),

	/**  Fulltext copy attribute (schema) defined. */
	FTCOPY_ATTR_DEFINED (7),

	/**  Fulltext (global) attribute resolved into schema. */
	FT_ATTR_DEFINED (8),

	/** Configuration needs update (Number of shards changed) */
	SHARDS_COUNT_CHANGE_NEEDED (12),

	/** The fulltext engine used by the system was updated. Including Language analyzers, this could change focus of the words.
	 * The fulltext server creates the index accordingly to the information, available at creation time. Also Languages can
	 * bring updated (changed) analyzer, both same reasons to reindex.
	 * */
	FTENGINE_CHANGED (13),
	
	/** Since an Index might has languages associated, each changed language should invoke a reindex */
	FTLOCALE_CHANGED (14),
	
	/** Something in the partitioning rules changed. If this is different to the already configured rules, a reconstruction has to be done.*/
	FTPARTRULES_CHANGED (15),
	
	/** Length of partioning rule array changed. Needs reconstruction */
	FTPARTRULECOUNT_CHANGED (16),

	/** Type of one of the partitioing rules changed. Needs reconstruction */
	FTPARTRULETYPE_CHANGED (17),
	
	/** Flag of one of the partitioing rules changed. Needs reconstruction */
	FTPARTRULEDATADEPENDEND_CHANGED (18),
	
	/**
	 * 999 is kept apart from the numbered reasons. Any new reason takes a free number below it.
	 */
	ANONYMOUS (999);

	private final int number;
	
	private FulltextReconReasonCode (
			final int number)
	{
		this.number = number;
	}


	@Override
	public String category ()
	{
		return "FTXRSN";
	}


	@Override
	public int number ()
	{
		return this.number;
	}
	
	
	@Override
	public String toString()
	{
		return asString ();
	}


}
