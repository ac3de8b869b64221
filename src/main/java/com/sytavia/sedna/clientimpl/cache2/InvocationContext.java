/*
 * Bundles the intercepted AspectJ call with the session bean, so handlers can check the session's
 * cache mode and run the intercepted method. Both fields are public and final.
 */
package com.sytavia.sedna.clientimpl.cache2;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import de.sytavia.sst.shared.lang.LangUtils;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * <u>
 * <h3>invocation/caching shared parameters</h3>
 * </u>
 *
 */
public class InvocationContext
{
  public final SEDNASessionBean session;
  public final ProceedingJoinPoint call;

  public InvocationContext(ProceedingJoinPoint call, SEDNASessionBean session)
  {
    this.call = call;
    this.session = session;
  }

  /**
   * indicates wether cache-updates are allowed / desired
   */
  public boolean cacheWritable()
  {
    // Each call reads the session's current cache mode, so a mode change is seen at the next
    // check.
    return session.getSessionCacheMode().isWriteable();
  }

  /**
   * indicates wether cache-reads are allowed / desired
   */
  public boolean cacheReadable()
  {
    return session.getSessionCacheMode().isReadable();
  }

  public <T> T callOriginalOperation() throws Exception
  {
    // proceed() declares Throwable; wrapping it through LangUtils lets this method declare only
    // Exception. The cast to T is unchecked, so a wrong type surfaces where the caller uses the
    // result.
    return LangUtils.TryT(() -> (T) call.proceed(), true).MapErrorsToException().Run();
  }
}
