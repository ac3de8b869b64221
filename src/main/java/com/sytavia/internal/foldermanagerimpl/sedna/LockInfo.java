package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMLockState;
import com.sytavia.foldermanager.ILockInfo;
import com.sytavia.relationship.RMLockState;
import com.sytavia.sedna.client.bluelineimpl.LockInfoBase;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Lock;

import java.util.List;

/**
 * The Class LockInfo.
 */
public class LockInfo extends LockInfoBase implements ILockInfo {

	/**
	 * Instantiates a new lock info.
	 * 
	 * @param session
	 *            the session
	 */
	public LockInfo(ISession session) {
		// A new instance starts unlocked, with no user or lock id, until setLockState or init
		// fills them.
		super(session);
		this.lockState = RMLockState.NOLOCK;
	}

	/**
	 * Instantiates a new lock info.
	 * 
	 * @param source
	 *            the source
	 */
	protected LockInfo(LockInfo source) {
		// The copy takes state, user and id directly, so it reports the same lock without asking
		// the lock service.
		super(source);
		this.lockState = source.lockState;
		this.lockUser = source.lockUser;
		this.lockID = source.getLockID();
	}

	public FMLockState getLockState() {
		return getFMLockState(this.lockState);
	}
	
	/**
	 * Any state other than the three listed, including null, maps to null.
	 */
	public FMLockState getFMLockState(RMLockState lockState)
	{
		FMLockState fmState = null;

		if (lockState == RMLockState.NOLOCK)
			fmState = FMLockState.NOLOCK;
		else if (lockState == RMLockState.LOCKBYSELF)
			fmState = FMLockState.LOCKBYSELF;
		else if (lockState == RMLockState.LOCKBYOTHER)
			fmState = FMLockState.LOCKBYOTHER;	
		
		return fmState;
	}

	public String getUser() {
		return this.lockUser;
	}

	public String getClient() {
		return null;
	}

	/**
	 * Sets the lock state.
	 * 
	 * @param lockState
	 *            the lock state
	 * @param lock
	 *            the lock
	 */
	public void setLockState(RMLockState lockState, Lock lock) {
		// With a null lock, user, id and base lock data are all cleared, so none of the previous
		// lock's details remain.
		this.lockState = lockState;
		if (lock != null){
			initByLock(lock);
		} else {
			this.lockUser = null;
			this.lockID = null;
			super.initByLock2(null);
		}
	}

	/**
	 * Inits the by lock.
	 * 
	 * @param lock
	 *            the lock
	 */
	private void initByLock(Lock lock) {
		super.initByLock2(lock);
		this.lockID = lock.getSednaId();
		// If the owner id resolves to no user, lockUser is cleared.
		IUser user = ((Session) getSession()).getOrgaCache().getUserByInternalId(lock.getOwnerId());

		if (user != null)
			this.lockUser = user.getName();
		else
			this.lockUser = null;
	}

	public void init(String objId, boolean refresh) {
		try {
			// A self-held lock is kept as is unless refresh is requested, which avoids a lock
			// service call.
			if (RMLockState.LOCKBYSELF.equals(this.lockState)){
				if (!refresh){
					return;
				}
			}

			List<Lock> locks = ( (Session) getSession()).getSednaSession().getLockService().findLocksByObjectId(objId);
			if (!locks.isEmpty()){
				// Only the first lock returned is used.
				Lock lock = locks.get(0);
				initByLock(lock);
				// A lock held by this session is locked by self, any other lock is locked by other.
				if (getSession() != null && this.getSessionID().equals(getSession().getId())){
					this.lockState = RMLockState.LOCKBYSELF;
				} else {
					this.lockState = RMLockState.LOCKBYOTHER;
				}
			} else {
				this.lockState = RMLockState.NOLOCK;
				this.lockUser = null;
				super.initByLock2(null);
				this.lockID = null;
			}
		} catch (FMException e) {
			// FMException passes through unchanged. Anything else is wrapped below, so callers
			// only see FMException.
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	public String getLockID() {
		return this.lockID;
	}

	/** The lock state. */
	private RMLockState lockState;

	/** The lock user. */
	private String lockUser;

	/** The lock id. */
	private String lockID;
}
