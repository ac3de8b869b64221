package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;

/**
 * Represents a reference to an information object.
 * 
 * 
 */
public class InformationObjectReferenceData extends DTO implements Serializable,Cloneable
{

	private static final long serialVersionUID = -6529284303861633786L;

	//
	// Private characteristics
	//

	private static final Property[] TO_STRING_PROPERTIES = new Property[] { new Property<InformationObjectReferenceData>("repository") {
		@Override
		public Object getValue (InformationObjectReferenceData bean) throws Exception
		{
			return bean.getContentRepositoryId();
		};
	}, new Property<InformationObjectReferenceData>("instanceDate") {
		@Override
		public Object getValue (InformationObjectReferenceData bean) throws Exception
		{
			return bean.getDate();
		};
	}, new Property<InformationObjectReferenceData>("referenceId") {
		@Override
		public Object getValue (InformationObjectReferenceData bean) throws Exception
		{
			return bean.getInformationObjectId();
		};
	} };

	/**
	 * equals and hashCode cover the repository ID, date and information object ID only.
	 */
	private String contentRepositoryId;

	private Date date;

	private String informationObjectId;

	/**
	 * The index is copied by the copy constructor but ignored by equals, hashCode and toString.
	 * References that differ only in index are equal.
	 */
	private int index;
	//
	// Construction
	//

	/**
	 * Creates a new empty instance of {@link InformationObjectReferenceData}.
	 */
	public InformationObjectReferenceData()
	{
	}

	//
	// Cloning
	//

	public InformationObjectReferenceData(InformationObjectReferenceData original)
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
			this.contentRepositoryId = original.getContentRepositoryId();

			// Goes through DTO.clone rather than sharing the original's Date reference.
			this.date = DTO.clone(original.date);

			this.informationObjectId = original.informationObjectId;
			this.index = original.index;
		}

	}

	//
	// Access
	//

	/**
	 * Get the ID string of the content repository the referenced information object lives in.
	 */
	public String getContentRepositoryId ()
	{
		return this.contentRepositoryId;
	}

	/**
	 * Get the instance date of the reference.
	 */
	public Date getDate ()
	{
		return this.date;
	}

	/**
	 * Get the ID of the referenced information object.
	 */
	public String getInformationObjectId ()
	{
		return this.informationObjectId;
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Set the ID of the content repository the referenced information object lives in.
	 * 
	 * @param contentRepositoryId
	 */
	public void setContentRepositoryId (String contentRepositoryId)
	{
		this.contentRepositoryId = contentRepositoryId;
	}

	/**
	 * Set the instance date of the reference.
	 * 
	 * @param date
	 */
	public void setDate (Date date)
	{
		this.date = date;
	}

	/**
	 * Set the ID of the referenced information object.
	 * 
	 * @param referenceID
	 */
	public void setInformationObjectId (String referenceID)
	{
		this.informationObjectId = referenceID;
	}

	@Override
	protected Iterator<Property> getToStringProperties ()
	{
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}

	@Override
	public int hashCode ()
	{
		// Uses the same three fields as equals. A field added to one must be added to the other,
		// or hash-based sets will treat equal references as different. Example: with all three
		// fields null, hash is 3*31*31*31 = 89373.
		int hash = 3;
		hash = 31 * hash + (null == this.informationObjectId ? 0 : this.informationObjectId.hashCode());
		hash = 31 * hash + (null == this.date ? 0 : this.date.hashCode());
		hash = 31 * hash + (null == this.contentRepositoryId ? 0 : this.contentRepositoryId.hashCode());
		return hash;
	}

	@Override
	public boolean equals (Object obj)
	{
		if (this == obj)
			return true;

		// Requires an exact class match, so a subclass instance never equals a base instance and
		// equals stays symmetric.
		if ((obj == null) || (obj.getClass() != this.getClass()))
			return false;

		// object must be InformationObjectReferenceData at this point
		InformationObjectReferenceData other = (InformationObjectReferenceData) obj;

		// Compare one object attribute at a time. See hashCode().
		// (Both objects must be equal if the same attributes are equal.)
		return (this.informationObjectId == other.getInformationObjectId() || (this.informationObjectId != null && this.informationObjectId.equals(other
				.getInformationObjectId())))
				&& (this.date == other.getDate() || (this.date != null && this.date.equals(other.getDate())))
				&& (this.contentRepositoryId == other.contentRepositoryId || (this.contentRepositoryId != null && this.contentRepositoryId
						.equals(other.contentRepositoryId)));

	}

	@Override
	public InformationObjectReferenceData clone() throws CloneNotSupportedException
	{
		InformationObjectReferenceData c = (InformationObjectReferenceData) super.clone();
		// it's necessary to set the date correctly, because super.clone() only copies a reference of getDate()
		if (this.getDate() != null) {
			c.setDate((Date) this.getDate().clone());
		}
	    return c;
	}

}// class
