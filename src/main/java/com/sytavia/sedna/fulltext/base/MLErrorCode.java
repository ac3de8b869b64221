package com.sytavia.sedna.fulltext.base;

/**
 * Category FTML. Numbers 3 to 9 are unused. Keep existing values fixed.
 */
public enum MLErrorCode
implements FulltextMessageCode
{


	BAD_ENGINE_STATE (
			1),

	NO_ENGINES (
			2),



	/** Corresponding model is not there */
	MODEL_NOT_FOUND (
			10),

	/** Can not build model while trying to restore it from storage */
	RESTORING_MODEL_FROM_STORAGE_FAILED (
			11),

	/** Something bad happened */
	UNEXPECTED_ERROR (
			999);

	
	
	private final int number;
	
	private MLErrorCode(
			final int number)
	{
		this.number = number;
	}

	
	@Override
	public String category()
	{
		return "FTML";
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
