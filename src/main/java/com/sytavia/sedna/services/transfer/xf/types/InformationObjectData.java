package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/**
 * Data class representing Information Object Data
 */
public class InformationObjectData extends InformationObjectBaseData
{

	private static final long serialVersionUID = -385295307494858545L;

	//
	// Private characteristics
	//

	private Date creationDate;

	private String modificatorId;

	private String VUUID;

	//
	// Construction
	//

	/**
	 * Creates a new empty instance of {@link InformationObjectData}.
	 */
	public InformationObjectData()
	{
	}

	//
	// Cloning
	//

	/**
	 * Creates a new instance of {@link InformationObjectData} that copies all the values from the {@code original} instance.
	 */
	public InformationObjectData(InformationObjectData original)
	{
		//
		// Clone all properties from base class
		//

		super(original);

		//
		// Clone all properties from this class
		//

		if (null != original)
		{
			// The Date goes through DTO.clone instead of sharing the mutable reference. The string
			// fields are shared.
			this.creationDate = DTO.clone(original.creationDate);
			this.modificatorId = original.modificatorId;
			this.VUUID = original.VUUID;
		}

	}

	//
	// Access
	//

	public Date getCreationDate ()
	{
		return this.creationDate;
	}

	public String getModificatorId ()
	{
		return this.modificatorId;
	}

	public String getVUUID ()
	{
		return this.VUUID;
	}

	public void setCreationDate (Date creationDate)
	{
		this.creationDate = creationDate;
	}

	public void setModificatorId (String modificatorID)
	{
		this.modificatorId = modificatorID;
	}

	public void setVUUID (String vuuid)
	{
		this.VUUID = vuuid;
	}

	@Override
	protected InformationObjectData clone () throws CloneNotSupportedException
	{
		// Narrows the return type for callers; the work is done in the superclass clone.
		return (InformationObjectData) super.clone();
	}

}// class
