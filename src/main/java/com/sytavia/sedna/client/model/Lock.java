package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

/**
 * The lock instance.
 */
public interface Lock extends IdentifiableObject {

	/** Returns the ID of the connected locking session. */
	public String getSessionId();

	/** Returns the type of lock. */
	public LockType getLockType();

	/** Returns the scope of the lock. */
	public LockScope getLockScope();

	/** Returns the granularity of the lock. */
	public LockGranularity getLockGranularity();

	/**
	 * Returns the ID of the locked information object.
	 */
	public String getObjectId();

	/**
	 * Returns the meta-type of the locked information object.
	 */
	public String getObjectMetaType();

	/**
	 * Returns the ID of the content repository in which the locked information object is stored.
	 */
	public String getObjectContentRepositoryId();

	/**
	 * The object id of the context this lock covers (is null, if this is a general lock).
	 */
	public String getContextObjectId();

	/** Returns indicator, whether the lock is internal or not. */
	public boolean isInternal();

	/** Returns indicator, whether the lock is permanent or not. */
	public boolean isPermanentLock();
    
    /**
     * Returns the id of the parent object of the locked information object.
     */
    public String getParentObjectId();
	
	/**
	 * Returns the ID of the user owning the lock.
	 */
	public String getOwnerId();
	
	/**
	 * Returns the ID of the role owning the lock.
	 */
	public String getOwnerRoleId();

	/**
	 * Returns the user instance owning the lock.
	 * 
	 * @return The owner of the lock
	 * @throws InvalidSessionException
	 *             if the session is invalid
	 */
	public User getOwner() throws InvalidSessionException;
}
