package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.schema.LifecycleState;

/**
 * Core of an information object: type ID, owner, rights flag, lifecycle state and attribute array.
 */
public class InformationObjectBaseData extends ContentRepositorySearchableData
{

	private static final long serialVersionUID = -385295307494858545L;

	//
	// Private characteristics
	//

	private AttributeData[] attributes;

	private String informationObjectTypeId;

	private String ownerId;

	private boolean additionalRights;
	
	private LifecycleState lifecycleState;

	//
	// Construction
	//

	/**
	 * Creates a new empty instance of {@link InformationObjectBaseData}.
	 */
	public InformationObjectBaseData()
	{
	}

	//
	// Cloning
	//

	/**
	 * Creates a new instance of {@link InformationObjectBaseData} that copies all the values from the {@code original} instance.
	 */
	public InformationObjectBaseData(InformationObjectBaseData original)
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
			// The strings and the lifecycle state are shared by reference with the original. Only
			// the attributes array below gets new elements.
			this.informationObjectTypeId = original.informationObjectTypeId;
			this.ownerId = original.ownerId;

			this.additionalRights = original.additionalRights;
			this.lifecycleState = original.lifecycleState;
			
			// The attributes are copied one by one
			if (null != original.attributes)
			{
				// New array of the same length. Each element goes through the AttributeData copy
				// constructor, so the two arrays hold different element objects.
				this.attributes = new AttributeData[original.attributes.length];

				int i = 0;
				for (AttributeData attributeData : original.attributes)
				{
					this.attributes[i] = new AttributeData(attributeData);
					++i;
				}
			}
		}

	}

	//
	// Access
	//

	public AttributeData[] getAttributes ()
	{
		return this.attributes;
	}

	public String getInformationObjectTypeId ()
	{
		return this.informationObjectTypeId;
	}

	public String getOwnerId ()
	{
		return this.ownerId;
	}

	public void setAttributes (AttributeData[] attributes)
	{
		// Stores the caller's array as given. Unlike the copy constructor, this does not copy the
		// elements.
		this.attributes = attributes;
	}

	public void setInformationObjectTypeId (String informationObjectTypeID)
	{
		this.informationObjectTypeId = informationObjectTypeID;
	}

	public void setOwnerId (String ownerID)
	{
		this.ownerId = ownerID;
	}

	public boolean isAdditionalRights()
	{
		return this.additionalRights;
	}

	public void setAdditionalRights( boolean additionalRights )
	{
		this.additionalRights=additionalRights;
	}

	public LifecycleState getLifecycleState()
	{
		return this.lifecycleState;
	}

	public void setLifecycleState(LifecycleState state)
	{
		this.lifecycleState=state;
		
	}

}// class
