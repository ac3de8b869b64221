package com.sytavia.sedna.client.bluelineimpl;

import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.lock.ILockInfoBase;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.lockservice.LockServiceException;
import com.sytavia.sedna.client.model.Lock;

import java.util.List;

/**
 * base class for lock informations objects
 * 
 *
 */
public class LockInfoBase implements ILockInfoBase {

    /**
     * caching flag for whether this lock was newly created
     */
	private boolean createdNow = false;
	
	/**
	 * All three IDs stay null when no lock was found. getOwnerRole then returns null without a
	 * server lookup.
	 */
	private String ownerID;
	private String roleID;
	private String sessionID;
	
	private ISession session;
	
	/**
	 * create an instance
	 * 
	 * @param session the session with which this instance is associated
	 */
	public LockInfoBase(ISession session) {
		this.session = session;
	}
	
	/**
	 * create an instance
	 * 
	 * @param session the session with which this instance should be associated
	 * @param objectId the id of the locked object
	 */
	public LockInfoBase(ISession session, String objectId) {
		this.session = session;

         
		// With a null objectId or no locks, the instance gets the empty state. Otherwise only the
		// first lock returned is used.
		Lock lockToCheck = null;
        if (objectId != null){
            List<Lock> locks;
            try {
                // Reached only for a non-null objectId. The cast then requires this package's
                // Session, or ClassCastException is thrown.
                locks = ((Session)session).getSednaSession().getLockService().findLocksByObjectId(objectId);
            } catch (LockServiceException e) {
                // Thrown from a constructor without a throws clause, so SEDNABlueLineException is
                // unchecked here.
                throw
                    new SEDNABlueLineException(e);
            }
            if(!locks.isEmpty()) {
                lockToCheck = locks.get(0);
            }
        }
        initByLock2(lockToCheck);	}
	
	/**
	 * create an instance that is a copy of another
	 * 
	 * @param other the other instance whose state to copy
	 */
	protected LockInfoBase(LockInfoBase other) {
		// createdNow is not copied, so a copy starts with createdNow false.
		this.session = other.session;
		
		ownerID = other.ownerID;
		roleID = other.roleID;
		sessionID = other.sessionID;
	}
	
	protected void initByLock2(Lock lock){
        // A non-null lock leaves createdNow unchanged. Only the no-lock branch clears it.
        if (lock!=null)
        {
            this.ownerID = lock.getOwnerId();
            this.roleID = lock.getOwnerRoleId();
            this.sessionID = lock.getSessionId();            
        }
        else    // no lock: reset to an empty state
        {
            this.ownerID = null;
            this.roleID = null;
            this.sessionID = null;
            this.createdNow = false;
        }
    }
	
	@Override
	public IUser getOwner() {
	    // The lookup runs even when ownerID is null, unlike getOwnerRole.
	    return session.getDocumentServer().getUser(session, this.ownerID);
	}

	@Override
	public String getOwnerID() {
	    return User.getExternalUserId(this.ownerID);
	}

	@Override
	public IRole getOwnerRole() {
		return this.roleID != null? session.getDocumentServer().getRole(session, this.roleID): null;
	}

	@Override
	public String getOwnerRoleID() {
	    return Role.getExternalRoleId(this.roleID);
	}

	@Override
	public String getSessionID() {
		return this.sessionID;
	}

	/**
	 * Becomes true only through setCreatedNow and is cleared only by initByLock2(null).
	 */
	public boolean isCreatedNow() {
		return this.createdNow;
	}
	
	public void setCreatedNow() {
		this.createdNow = true;
	}

	protected ISession getSession() {
		return session;
	}	
}
