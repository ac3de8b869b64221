package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.locking.LockGranularity;
import com.sytavia.sedna.base.locking.LockScope;
import com.sytavia.sedna.base.locking.LockType;

/**
 * Carries the attributes of one lock. It adds no validation, so any combination of values,
 * including nulls, can be set. Its identity comes from IdentifiableData.
 */
public class LockData extends IdentifiableData
{
	private static final long serialVersionUID = 6700068141256941048L;

	/**
	 * Both flags are false until they are set.
	 */
	private boolean internal;
	private boolean permanentLock;

	/**
	 * The String identifiers are null until they are set, and nothing here requires any of them to
	 * be present.
	 */
	private String objectMetaType;
	private String objectContentRepositoryId;
	private String objectId;
	private String ownerId;
	private String ownerRoleId;
	private String parentObjectId;
	private String contextObjectId;
	private String sessionId;

	/**
	 * The granularity, scope and type are null until they are set, because no default value is
	 * given.
	 */
	private LockGranularity lockGranularity;
	private LockScope lockScope;
	private LockType lockType;

	/**
	 * @return the value of contextObjectId
	 */
	public String getContextObjectId()
	{
		return contextObjectId;
	}
	/**
	 * @param contextObjectId the new contextObjectId to set.
	 */
	public void setContextObjectId(String contextObjectId)
	{
		this.contextObjectId = contextObjectId;
	}
	/**
	 * @return the value of internal
	 */
	public boolean isInternal()
	{
		return internal;
	}
	/**
	 * @param internal the new internal to set.
	 */
	public void setInternal(boolean internal)
	{
		this.internal = internal;
	}
	/**
	 * @return the value of lockGranularity
	 */
	public LockGranularity getLockGranularity()
	{
		return lockGranularity;
	}
	/**
	 * @param lockGranularity the new lockGranularity to set.
	 */
	public void setLockGranularity(LockGranularity lockGranularity)
	{
		this.lockGranularity = lockGranularity;
	}
	/**
	 * @return the value of lockObjectMetaType
	 */
	public String getObjectMetaType()
	{
		return objectMetaType;
	}
	/**
	 * @param lockObjectMetaType the new lockObjectMetaType to set.
	 */
	public void setObjectMetaType(String lockObjectMetaType)
	{
		// The parameter is named lockObjectMetaType, but it is stored in objectMetaType, which
		// getObjectMetaType returns.
		this.objectMetaType = lockObjectMetaType;
	}
	/**
	 * @return the value of lockScope
	 */
	public LockScope getLockScope()
	{
		return lockScope;
	}
	/**
	 * @param lockScope the new lockScope to set.
	 */
	public void setLockScope(LockScope lockScope)
	{
		this.lockScope = lockScope;
	}
	/**
	 * @return the value of lockType
	 */
	public LockType getLockType()
	{
		return lockType;
	}
	/**
	 * @param lockType the new lockType to set.
	 */
	public void setLockType(LockType lockType)
	{
		this.lockType = lockType;
	}
	/**
	 * @return the value of objectContentRepositoryId
	 */
	public String getObjectContentRepositoryId()
	{
		return objectContentRepositoryId;
	}
	/**
	 * @param objectContentRepositoryId the new objectContentRepositoryId to set.
	 */
	public void setObjectContentRepositoryId(String objectContentRepositoryId)
	{
		this.objectContentRepositoryId = objectContentRepositoryId;
	}
	/**
	 * @return the value of objectId
	 */
	public String getObjectId()
	{
		return objectId;
	}
	/**
	 * @param objectId the new objectId to set.
	 */
	public void setObjectId(String objectId)
	{
		this.objectId = objectId;
	}
	/**
	 * @return the value of ownerId
	 */
	public String getOwnerId()
	{
		return ownerId;
	}
	/**
	 * @param ownerId the new ownerId to set.
	 */
	public void setOwnerId(String ownerId)
	{
		this.ownerId = ownerId;
	}
	/**
	 * @return the value of ownerRoleId
	 */
	public String getOwnerRoleId()
	{
		return ownerRoleId;
	}
	/**
	 * @param ownerRoleId the new ownerRoleId to set.
	 */
	public void setOwnerRoleId(String ownerRoleId)
	{
		this.ownerRoleId = ownerRoleId;
	}
	/**
	 * @return the value of parentObjectId
	 */
	public String getParentObjectId()
	{
		return parentObjectId;
	}
	/**
	 * @param parentObjectId the new parentObjectId to set.
	 */
	public void setParentObjectId(String parentObjectId)
	{
		this.parentObjectId = parentObjectId;
	}
	/**
	 * @return the value of sessionId.
	 */
	public String getSessionId()
	{
		return sessionId;
	}
	/**
	 * @param sessionId the new sessionId to set.
	 */
	public void setSessionId(String sessionId)
	{
		// The session id is stored independently of permanentLock, and nothing here links the two.
		this.sessionId = sessionId;
	}
	/**
	 * @return the value of permanentLock.
	 */
	public boolean isPermanentLock()
	{
		return permanentLock;
	}
	/**
	 * @param sessionLock the new sessionLock to set.
	 */
	public void setPermanentLock(boolean sessionLock)
	{
		// The argument, named sessionLock, is stored in permanentLock and read back by
		// isPermanentLock.
		this.permanentLock = sessionLock;
	}
}
