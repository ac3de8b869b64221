/*
 * Keeps a separate countdown for each thread. set starts a wait on the calling thread that throws
 * TimeoutException, naming the formatted duration, once it expires. get reports that thread's
 * remaining time, or null when no timeout is set.
 */
package com.sytavia.sedna.clientimpl.session;

import com.sytavia.sedna.client.exception.TimeoutException;

import de.sytavia.sst.shared.runtime.AbstractWaitWithTimeout;
import de.sytavia.sst.shared.runtime.WaitWithTimeout;
import de.sytavia.sst.shared.text.DurationFormatUtils;

class LocalTimeout {
  private ThreadLocal<WaitWithTimeout<TimeoutException>> localTimeout = new ThreadLocal<>();

  public void set(Long timeout) {
    // A null, zero or negative value clears the timeout for this thread instead of failing.
    if(timeout == null || timeout <= 0) {
      localTimeout.set(null);
      return;
    }
    // A value such as 3,000,000,000 ms is rejected here, not silently truncated.
    if(Integer.MAX_VALUE < timeout)
      throw new IllegalArgumentException("the local timeout must for compatibility reasons not be larger than Integer.MAX_VALUE");
    localTimeout.set(new AbstractWaitWithTimeout<TimeoutException>(timeout, 100) {
      protected void timeoutExpired(Object s) throws TimeoutException {
        throw new TimeoutException("local timeout of \"" + DurationFormatUtils.autoFormatDuration(getTimeout()) + "\" expired");
      }
    });
  }

  public Long get() {
    WaitWithTimeout<TimeoutException> w = localTimeout.get();
    if(w != null)
      return w.getRemainingTime(this);
    return w == null ? null : w.getRemainingTime(null);
  }
}
