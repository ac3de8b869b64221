package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Iterator;

/**
 * Abstract super class for all TV Beans providing an identifier.
 * 
 */
public abstract class IdentifiableData extends ModificationDatedExpandableData implements IIdentifiableData
{
	private static final long serialVersionUID = -703264552856066612L;

	protected static final String PROPERTY_ID = "id";

	/**
	 * toString prints this value under the "id" label.
	 */
	private static final Property[] TO_STRING_PROPERTIES = new Property[] { new Property<IdentifiableData>(PROPERTY_ID) {
		@Override
		public Object getValue (IdentifiableData bean) throws Exception
		{
			return bean.getId();
		};
	} };

	private String id;

	//
	// Construction
	//

	/**
	 * Creates a new empty instance of {@link IdentifiableData}.
	 */
	public IdentifiableData()
	{
	}

	//
	// Cloning
	//

	/**
	 * Creates a new instance of {@link IdentifiableData} that copies all the values from the {@code original} instance.
	 */
	public IdentifiableData(IdentifiableData original)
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
			// A null original leaves the new instance empty. The ID string is shared, not copied.
			this.id = original.id;
		}

	}

	//
	// Access
	//

	/**
	 * Get the ID string of the current element.
	 * In case the ID is null, it was not set before.
	 */
	@Override
	public String getId ()
	{
		return this.id;
	}

	/**
	 * Set the ID of the current element.
	 * 
	 * @param id
	 */
	@Override
	public void setId (String id)
	{
		this.id = id;
	}

	@Override
	protected IdentifiableData clone () throws CloneNotSupportedException
	{
		// Narrows the return type so subclasses can cast it further.
		return (IdentifiableData) super.clone();
	}

	@Override
	protected Iterator<Property> getToStringProperties ()
	{
		// Superclass properties come first, so the ID is printed after them.
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}
}
