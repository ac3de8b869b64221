package com.sytavia.sedna.client.lockservice;

import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.LockGranularity;
import com.sytavia.sedna.client.model.LockScope;
import com.sytavia.sedna.client.model.LockType;

import java.util.List;

/**
 * The lookups return lists because one object, owner or session can hold several locks.
 * deleteLocks takes an array, so several ids are removed in one call.
 */
public interface LockService {

  /**
   *         Delete a {@link Lock} from the SEDNA lock storage.
   * 
   * @param lockIds
   * 
   * @throws LockServiceException
   */
  public void deleteLocks(String[] lockIds) throws LockServiceException;

  /**
   * @param lockId
   *          identifier of the lock
   * @return Lock
   */
  public Lock findLock(String lockId) throws LockServiceException;

  /**
   * @param objectId
   * @param contentRepositoryId
   * @return list of locks
   */
  public List<Lock> findLocksByObjectAndContentRepositoryId(String objectId, String contentRepositoryId)
      throws LockServiceException;

  /**
   * @param objectId
   * @return list of locks
   */
  public List<Lock> findLocksByObjectId(String objectId) throws LockServiceException;

  /**
   * @param ownerId
   * @return list of locks
   */
  public List<Lock> findLocksByOwnerId(String ownerId) throws LockServiceException;

  /**
   * @param sessionId
   * @return list of locks
   */
  public List<Lock> findLocksBySessionId(String sessionId) throws LockServiceException;

  /**
   * 
   * @param lock
   * @return Lock
   * @throws LockServiceException
   */
  public Lock lockObject(Lock lock) throws LockServiceException;

  /**
   * All thirteen filters are reference types. active and expired use Boolean rather than boolean,
   * so callers can pass null for them. Most filters are Strings, so two swapped arguments still
   * compile.
   */
  public List<Lock> queryLocks(String objectId, String contentRepositoryId, String ownerId, String sessionId, LockType type,
      LockScope scope, LockGranularity granularity, String objectTypeId, String objectName, String description, Boolean active,
      Boolean expired, String order) throws LockServiceException;

  /**
   * Convenience deletion function that combines
   * {@link #findLocksByObjectId(String)} and
   * {@link #deleteLocks(String[])}. If the lock cannot be found, nothing will
   * happen.
   * 
   * @param objectId
   * @param lockId
   * @throws LockServiceException
   */
  public void removeLockFromObject(String objectId, String lockId) throws LockServiceException;

}
