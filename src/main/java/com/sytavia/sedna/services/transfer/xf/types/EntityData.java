package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.schema.LifecycleState;

import java.util.Date;

/**	An entity refers to physical/electronic documents, or other information units
 *  managed by our Doxis4 repository.
 */
public abstract class EntityData extends ContentRepositorySearchableData {

	/**
	 * Changing this value makes instances serialized under the old value unreadable by Java
	 * serialization.
	 */
	private static final long serialVersionUID = 3580733413691528532L;
	
	// Flag, whether this entity is in the final state
	private boolean isFinal;
	
	/**
	  * Creation date of this document
	  */
	private Date creationDate;

	/**
	 * The time the first instance of this document was registered in
	 * doxis4
	 */
	private Date firstInstanceDate;

	/**
	 * The time the last instance of this document was registered in doxis4
	 */

	private Date lastInstanceDate;

	/**
	 * The id of the entity type that describes the entity
	 */
	private String entityTypeId;

	/**
	 * The id of the owner for this entity.
	 */
	private String ownerId;

	/**
	 * The id of the lock.
	 */
	private String lockId;

	/**
	 * The id of the lock owner.
	 */
	private String lockOwnerId;

	/**
	 * The ID of the lock owner role
	 */
	private String lockOwnerRoleId;

	/**
	 * The version string of the first version of this entity
	 */
	private String firstVersionString;

	/**
	 * The version string of the last version of this entity
	 */
	private String lastVersionString;
	
	/** The document lifecycle and retention state. */
	private LifecycleState lifecycleState;
	
	/**
	 * Null until set, like the other checkout field.
	 */
	private Date isCheckedOutAt;
	private String isCheckedOutBy;
	/**
	 * Instantiates a new entity data.
	 */
	public EntityData()
	{
		super();
	}

	/**
	 * Copy constructor.
	 * @param original the original object to copy from. may be null.
	 */
	public EntityData(EntityData original)
	{
		// The superclass copy runs first and also accepts null.
		super(original);
		// A null original leaves every field at its default.
		if (null == original)
		{
			return;
		}
		// Dates go through DTO.clone, so the copy gets its own Date references; the string fields
		// below are immutable and can be shared.
		this.isFinal = original.isFinal;
		this.creationDate = DTO.clone(original.creationDate);
		this.firstInstanceDate = DTO.clone(original.firstInstanceDate);
		this.lastInstanceDate = DTO.clone(original.lastInstanceDate);
		this.entityTypeId = original.entityTypeId;
		this.ownerId = original.ownerId;
		this.lockId = original.lockId;
		this.lockOwnerId = original.lockOwnerId;
		this.lockOwnerRoleId = original.lockOwnerRoleId;
		this.firstVersionString = original.firstVersionString;
		this.lastVersionString = original.lastVersionString;
		// The lifecycle state is assigned directly, so the copy and the original share the same
		// reference.
		this.lifecycleState = original.lifecycleState;
		// The checkout date is cloned like the other dates; the checkout user is shared as a
		// string.
		this.isCheckedOutAt = DTO.clone(original.isCheckedOutAt);
		this.isCheckedOutBy = original.isCheckedOutBy;
	}

	/**
	 * Gets the entity type id.
	 * 
	 * @return the entity type id
	 */
	public String getEntityTypeId()
	{
		// DocumentData reads and writes this same field as its document type id.
		return entityTypeId;
	}

	/**
	 * Gets if the entity is in the final state.
	 * @return is final state.
	 */
	public boolean isFinal()
	{
		// Defaults to false.
		return this.isFinal;
	}
	
	/**
	 * Sets the flag for final state.
	 * @param isFinal if true the entity will be in the final state.
	 */
	public void setFinal(boolean isFinal)
	{
		this.isFinal = isFinal;
	}

	
	/**
	 * Sets the entity type id.
	 * 
	 * @param entityTypeID the new entity type id
	 */
	public void setEntityTypeId(String entityTypeID)
	{
		this.entityTypeId = entityTypeID;
	}

	/**
	 * Gets the creation date.
	 * 
	 * @return the creation date
	 */
	public Date getCreationDate()
	{
		// Returns the stored Date itself; only the copy constructor detaches dates.
		return creationDate;
	}

	/**
	 * Sets the creation date.
	 * 
	 * @param creationDate the new creation date
	 */
	public void setCreationDate(Date creationDate)
	{
		// Stores the Date as given, without cloning, so later changes by the caller show up here.
		this.creationDate = creationDate;
	}

	/**
	 * Gets the first instance date.
	 * 
	 * @return the first instance date
	 */
	public Date getFirstInstanceDate()
	{
		return firstInstanceDate;
	}

	/**
	 * Sets the first instance date.
	 * 
	 * @param firstInstanceDate the new first instance date
	 */
	public void setFirstInstanceDate(Date firstInstanceDate)
	{
		// Stored without cloning.
		this.firstInstanceDate = firstInstanceDate;
	}

	/**
	 * Gets the last instance date.
	 * 
	 * @return the last instance date
	 */
	public Date getLastInstanceDate()
	{
		return lastInstanceDate;
	}

	/**
	 * Sets the last instance date.
	 * 
	 * @param lastInstanceDate the new last instance date
	 */
	public void setLastInstanceDate(Date lastInstanceDate)
	{
		// Stored without cloning.
		this.lastInstanceDate = lastInstanceDate;
	}

	/**
	 * Gets the owner id.
	 * 
	 * @return the owner id
	 */
	public String getOwnerId()
	{
		return ownerId;
	}

	/**
	 * Sets the owner id.
	 * 
	 * @param ownerId the new owner id
	 */
	public void setOwnerId(String ownerId)
	{
		this.ownerId = ownerId;
	}

	/**
	 * Gets the lock id.
	 * 
	 * @return the lock id
	 */
	public String getLockId()
	{
		return lockId;
	}

	/**
	 * Sets the lock id.
	 * 
	 * @param lockId the new lock id
	 */
	public void setLockId(String lockId)
	{
		this.lockId = lockId;
	}

	/**
	 * Gets the lock owner id.
	 * 
	 * @return the lock owner id
	 */
	public String getLockOwnerId()
	{
		return lockOwnerId;
	}

	/**
	 * Sets the lock owner id.
	 * 
	 * @param lockOwnerId the new lock owner id
	 */
	public void setLockOwnerId(String lockOwnerId)
	{
		this.lockOwnerId = lockOwnerId;
	}

	/**
	 * Gets the lock owner role id.
	 * 
	 * @return the lock owner role id
	 */
	public String getLockOwnerRoleId()
	{
		return lockOwnerRoleId;
	}

	/**
	 * Sets the lock owner role id.
	 * 
	 * @param lockOwnerRoleId the new lock owner role id
	 */
	public void setLockOwnerRoleId(String lockOwnerRoleId)
	{
		this.lockOwnerRoleId = lockOwnerRoleId;
	}

	/**
	 * Gets the first version string.
	 * 
	 * @return the first version string
	 */
	public String getFirstVersionString()
	{
		return firstVersionString;
	}

	/**
	 * Sets the first version string.
	 * 
	 * @param firstVersionString the new first version string
	 */
	public void setFirstVersionString(String firstVersionString)
	{
		this.firstVersionString = firstVersionString;
	}

	/**
	 * Gets the last version string.
	 * 
	 * @return the last version string
	 */
	public String getLastVersionString()
	{
		return lastVersionString;
	}

	/**
	 * Sets the last version string.
	 * 
	 * @param lastVersionString the new last version string
	 */
	public void setLastVersionString(String lastVersionString)
	{
		this.lastVersionString = lastVersionString;
	}

	/**
	 * Setter for new value of lifecycleState.
	 * 
	 * @param lifecycleState The new value for lifecycleState
	 */
	public void setLifecycleState(LifecycleState lifecycleState)
	{
		this.lifecycleState = lifecycleState;
	}

	/**
	 * Getter for lifecycleState of the Doxis4 document.
	 * 
	 * @return lifecycleState value
	 */
	public LifecycleState getLifecycleState()
	{
		// Null until set.
		return lifecycleState;
	}
	
	public Date getIsCheckedOutAt()
	{
		// Returns the stored Date itself, not a copy.
		return isCheckedOutAt;
	}
	public String getIsCheckedOutBy()
	{
		return isCheckedOutBy;
	}
	
	public void setIsCheckedOutAt(Date isCheckedOutAt)
	{
		// Stored without cloning, unlike in the copy constructor.
		this.isCheckedOutAt = isCheckedOutAt;
	}
	
	public void setIsCheckedOutBy(String isCheckedOutBy)
	{
		this.isCheckedOutBy = isCheckedOutBy;
	}
}
