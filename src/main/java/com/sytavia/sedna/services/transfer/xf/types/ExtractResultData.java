package com.sytavia.sedna.services.transfer.xf.types;

/**
* Contains description and extracted information of a fetch operation for a representation.
*/
public class ExtractResultData extends ExpandableNonModifiableData
{
	private static final long	serialVersionUID	= -4621581283136319232L;
	
	private String description;
	/**
	 * The clone inherited from ExpandableNonModifiableData deep-copies the property bag but leaves
	 * this array shared between the original and the clone.
	 */
	private ExtractResultPartData[] extracts;

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * @param extracts the extracts to set
	 */
	public void setExtracts(ExtractResultPartData[] extracts)
	{
		this.extracts = extracts;
	}
	
	/**
	 * @return the extracts
	 */
	public ExtractResultPartData[] getExtracts()
	{
		return this.extracts;
	}

}
