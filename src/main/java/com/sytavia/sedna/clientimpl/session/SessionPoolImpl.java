/*
 * Session pool keyed by customer, built on KeyedPool. start creates a customer's pool, and refresh
 * schedules a refresh of it. getSession borrows an entry, checks it against the server and returns
 * its proxy. The size getters map to the base-class limits or to the configuration.
 */
package com.sytavia.sedna.clientimpl.session;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.SessionPool;
import com.sytavia.sedna.client.exception.SessionPoolException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

import de.sytavia.sst.shared.lang.AutoCloseableWrapper;
import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.pool.KeyedPool;
import de.sytavia.sst.shared.pool.PoolConfiguration;
import de.sytavia.sst.shared.pool.PoolTimeoutException;

class SessionPoolImpl extends KeyedPool<String, PooledSession> implements SessionPool {

  private final PoolConfiguration<PooledSession> configuration;

  SessionPoolImpl(final PoolConfiguration<PooledSession> configuration) {
    super(configuration);
    this.configuration = configuration;
  }

  @Override
  public int getMinSize() {
    return getLowSizeLimit();
  }

  @Override
  public int getMaxSize() {
    return getHighSizeLimit();
  }

  @Override
  public int getMaxConcurrency() {
    return configuration.getMaxConcurrency();
  }

  @Override
  public int getMaxSizeExcess() {
    return configuration.getMaxSizeExcess();
  }

  @Override
  public long getMaxPreInstantiationAge() {
    return configuration.getMaxPreInstantiationAge();
  }

  @Override
  public void start(final String customer) {
    createPool(customer);
  }

  public SEDNASession getSession(final String customer, final long timeout) {
    // The borrowed entry sits in a wrapper that is closed when the try block ends. getAndClear
    // takes the entry out only on the successful path, so an exception from check leaves the entry
    // in the wrapper when it is closed.
    try (AutoCloseableWrapper<PooledSession, RuntimeException> w = new AutoCloseableWrapper<>(getElement(customer, timeout), RuntimeException.class)) {
      PooledSession pooledSession = w.get();
      // getElement returning null is treated as a pool that has already been shut down.
      if(pooledSession == null)
        throw new SessionPoolException("pool already shut down", null, ErrorCode.POOL0001);
      pooledSession.check();
      return w.getAndClear().publicSession();
    }
    catch(PoolTimeoutException e) {
      throw new SessionPoolException(e.getMessage(), e, ErrorCode.POOL0002);
    }
    catch(Exception e) {
      LangUtils.throwRuntimeException(e);
      // Only there so the method ends in a throw. throwRuntimeException is the call meant to leave
      // the method.
      throw new AssertionError();
    }
  }

  @Override
  public SEDNASession getSession(final String customer) {
    return getSession(customer, 0);
  }

  @Override
  public void refresh(final String customer) {
    scheduleRefresh(customer);
  }
}
