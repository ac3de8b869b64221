/*
 * Declares the lock service operations as ServiceMethod constants built from NAME and a method
 * string. They cover locking an object, removing a lock, deleting and querying locks, and finding
 * locks by object, by object and content repository, by owner or by session.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.lockservice.LockService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Please do not use this class, because it is for internal use only!
 */
public class LockServiceMapping {

    /**
     * The constructor is protected, so this package and subclasses can still create instances; the
     * class itself carries only static constants.
     */
    protected LockServiceMapping() { }

    /**
     * The name is taken at initialization from LockService's simple name rather than a literal. It
     * must therefore stay declared before the constants that pass it on, or they would see it
     * unset.
     */
    public static final String NAME = LockService.class.getSimpleName();
    
    public static final ServiceMethod DELETELOCKS = new ServiceMethod(NAME,
                                                                      "deleteLocks");

    public static final ServiceMethod FINDLOCK = new ServiceMethod(NAME,
                                                                   "findLock");

    public static final ServiceMethod FINDLOCKSBYOBJECTANDCONTENTREPOSITORYID = new ServiceMethod(NAME,
                                                                                                  "findLocksByObjectAndContentRepositoryId");

    public static final ServiceMethod FINDLOCKSBYOBJECTID = new ServiceMethod(NAME,
                                                                              "findLocksByObjectId");

    public static final ServiceMethod FINDLOCKSBYOWNERID = new ServiceMethod(NAME,
                                                                             "findLocksByOwnerId");

    public static final ServiceMethod FINDLOCKSBYSESSIONID = new ServiceMethod(NAME,
                                                                               "findLocksBySessionId");

    public static final ServiceMethod LOCKOBJECT = new ServiceMethod(NAME,
                                                                     "lockObject");

    public static final ServiceMethod QUERYLOCKS = new ServiceMethod(NAME,
                                                                     "queryLocks");

    public static final ServiceMethod REMOVELOCKFROMOBJECT = new ServiceMethod(NAME,
                                                                               "removeLockFromObject");
}
