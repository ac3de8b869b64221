package com.sytavia.sedna.services.transfer.xf.types;

/**
 * This is an abstract base for layer data. The copy constructor copies every field, including the
 * deprecated alternativeOwnerId.
 */
public abstract class LayerData
	extends
		StorableData
{
	private static final long serialVersionUID = -1920626458059404463L;
	private String contentObjectId;
	private String name;
	private int number;
	private String ownerId;
	private String alternativeOwnerId;
	private String representationId;
	
	/**
	 * Default constructor.
	 */
	public LayerData()
	{
	}
	
	/**
	 * Initializing constructor.
	 */
	public LayerData(LayerData original)
	{
		// The original is passed to the super constructor even when it is null, because the null
		// check below covers only this class's fields.
		super(original);
		// With a null original, the strings here stay null and number stays 0.
		if(null != original)
		{
			// Only references are copied, but all copied fields except number are Strings and
			// number is an int, so the copy is independent.
			this.contentObjectId = original.contentObjectId;
			this.name = original.name;
			this.number = original.number;
			this.ownerId = original.ownerId;
			this.alternativeOwnerId = original.alternativeOwnerId;
			this.representationId = original.representationId;
		}
	}
	
	/**
	 * @return the value of contentObjectId.
	 */
	public String getContentObjectId()
	{
		return contentObjectId;
	}
	/**
	 * @return the value of name.
	 */
	public String getName()
	{
		return name;
	}
	/**
	 * @return the value of number.
	 */
	public int getNumber()
	{
		return number;
	}
	/**
	 * @return the value of ownerId.
	 */
	public String getOwnerId()
	{
		return ownerId;
	}
	/**
	 * @return the value of representationId.
	 */
	public String getRepresentationId()
	{
		return representationId;
	}
	/**
	 * @param contentObjectId the new contentObjectId to set.
	 */
	public void setContentObjectId(String contentObjectId)
	{
		this.contentObjectId = contentObjectId;
	}
	/**
	 * @param name the new name to set.
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	/**
	 * @param number the new number to set.
	 */
	public void setNumber(int number)
	{
		this.number = number;
	}
	/**
	 * @param ownerId the new ownerId to set.
	 */
	public void setOwnerId(String ownerId)
	{
		this.ownerId = ownerId;
	}
	/**
	 * @param representationId the new representationId to set.
	 */
	public void setRepresentationId(String representationId)
	{
		this.representationId = representationId;
	}
	/**
	 * @return the value of alternativeOwnerId.
	 */
	@Deprecated
	public String getAlternativeOwnerId()
	{
		// This field is deprecated, yet the copy constructor still copies it.
		return alternativeOwnerId;
	}
	/**
	 * @param alternativeOwnerId the new alternativeOwnerId to set.
	 */
	@Deprecated
	public void setAlternativeOwnerId(String alternativeOwnerId)
	{
		this.alternativeOwnerId = alternativeOwnerId;
	}
}
