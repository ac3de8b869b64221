/*
 * Describes the locks on an object as a numeric state relative to the calling session, plus the
 * first lock's owner and the descriptor's creation time.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.model.Lock;

import de.serac.bluelineimpl.interfaces.ILockDescriptor;

import java.util.List;

public class LockDescriptor implements ILockDescriptor {
  private List<Lock> locks;
  private int lockState;
  private long creationTime = System.currentTimeMillis();

  /**
   * State is 0 for a null or empty list and 1 otherwise. It is then raised to 2 if any lock has no
   * session id, there is no session, or the ids differ. For example, two locks where one comes
   * from another session give 2.
   */
  public LockDescriptor(ISession session, List<Lock> locks) {
    this.locks = locks;

    if (this.locks == null || this.locks.isEmpty()) {
      lockState = 0;
    } else {
      lockState = 1;
    }

    if (locks != null) {
      for (Lock lock : locks) {
        // if one lock is not equal to the session id than the lock is external
        if (lock.getSessionId() == null || session == null || !lock.getSessionId().equals(session.getId())) {
          lockState = 2;
        }
      }
    }
  }

  public LockDescriptor(int lockState) {
    this.lockState = lockState;
  }

  public int getLockState() {
    return lockState;
  }

  public String getLockOwner() {
    if (locks != null && !locks.isEmpty()) {
      return User.getExternalUserId(locks.get(0).getOwnerId());
    }
    return null;
  }

  public long getCreationTime() {
    return creationTime;
  }
}
