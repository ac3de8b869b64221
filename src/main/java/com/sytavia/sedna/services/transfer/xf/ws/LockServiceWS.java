package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.locking.LockGranularity;
import com.sytavia.sedna.base.locking.LockScope;
import com.sytavia.sedna.base.locking.LockType;
import com.sytavia.sedna.services.transfer.xf.types.LockData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

public interface LockServiceWS extends SednaWS {

	/**
	 * Deletes one or more locks.
	 *
	 * @param sessionId The session.
	 * @param lockIds An array of lock identifiers.
	 */
	public void deleteLocks(String sessionId, String[] lockIds) throws SednaWSException;

	/**
	 * Returns a lock.
	 *
	 * @param sessionId The session.
	 * @param lockId The lock's identifier.
	 */
	public LockData findLock(String sessionId, String lockId) throws SednaWSException;

	/**
	 * Returns an array of one or more locks.
	 *
	 * @param sessionId The session.
	 * @param objectId The locked object's identifier.
	 * @param contentRepositoryId The content repository's identifier.
	 */
	public LockData[] findLocksByObjectAndContentRepositoryId(String sessionId, String objectId,
			String contentRepositoryId) throws SednaWSException;

	/**
	 * Returns an array of all locks.
	 *
	 * @param sessionId The session.
	 * @param objectId The locked object's identifier.
	 */
	public LockData[] findLocksByObjectId(String sessionId, String objectId) throws SednaWSException;

	/**
	 * Returns an array of all locks.
	 *
	 * @param sessionId The session.
	 * @param ownerId The lock owner's identifier.
	 */
	public LockData[] findLocksByOwnerId(String sessionId, String ownerId) throws SednaWSException;

	/**
	 * Returns all locks.
	 *
	 * @param sessionId The session.
	 * @param lockSessionId Session of the locked object. If null, then for all sessions.
	 */
	public LockData[] findLocksBySessionId(String sessionId, String lockSessionId) throws SednaWSException;

	/**
	 * Adds a lock to an object. This lock prevents deletion of the object and/or its
	 * predecessor until it is removed.
	 *
	 * @param sessionId The session.
	 * @param lock The lock to be added to the object.
	 */
	public LockData lockObject(String sessionId, LockData lock) throws SednaWSException;

	/**
	 * Returns an array of locks filtered according to specified criteria.
	 *
	 * @param sessionId The session.
	 * @param contentRepositoryId The content repository's identifier. Null is not allowed.
	 * @param scHiddenId The filtered object's identifier.
	 * @param lockOwnerUser The locking user's identifier.
	 * @param scHiddenId_2 The session identifier. This session is in turn used to return objects
	 * that are locked in that session.
	 * @param lockType The type of lock. The following types are possible:
	 * <ul>
	 *   <li><b>0</b> = exclusive</li>
	 *   <li><b>1</b> = shared</li>
	 *   <li><b>2</b> = protected-write</li>
	 * </ul>
	 * @param lockScope The lifespan of the lock. The following types are possible:
	 * <ul>
	 *   <li><b>0</b> = session locks are canceled when the session ends.</li>
	 *   <li><b>1</b> = user locks are canceled when the user object ends.</li>
	 *   <li><b>2</b> = permanent locks are not canceled when the system is shut down.</li>
	 * </ul>
	 * @param owningSpace The namespace to which the locking user belongs.
	 * @param onwerId The namespace-unique name of the locking user.
	 * @param scHiddenClass The metatype of the locked objects.
	 * @param includeOwn Determines whether locks for the user determined by the
	 * <b>lockOwnerUser</b> parameter should be included as well.
	 * @param includeExpired Determines whether expired locks should be included.
	 * @param orderBy The order the results should be returned in.
	 */
	public LockData[] queryLocks(String sessionId, String contentRepositoryId, String scHiddenId,
			String lockOwnerUser, String scHiddenId_2, LockType lockType, LockScope lockScope,
			LockGranularity granularity, String owningSpace, String onwerId, String scHiddenClass,
			@IgnoreWSCheck Boolean includeOwn, @IgnoreWSCheck Boolean includeExpired, String orderBy)
			throws SednaWSException;

	/**
	 * Releases an object from a lock.
	 *
	 * @param sessionId The session.
	 * @param contentRepositoryId The content repository's identifier
	 * @param hiddenIdPrev The locked object's identifier.
	 */
	public void removeLockFromObject(String sessionId, String contentRepositoryId, String hiddenIdPrev)
			throws SednaWSException;

}
