/*
 * Provides client-side counter operations, each sent to the server as a remote call through the
 * session's communication handler. Every request passes the session ID first, then the pool ID
 * and/or key name. Replies come back as boxed objects that are cast or narrowed to the interface
 * types, and any exception in a call, including a failed cast, goes through the inherited
 * logAndCreateServiceException, so callers only see CounterServiceException.
 */
package com.sytavia.sedna.clientimpl.services.counterservice;

import com.sytavia.sedna.client.counterservice.CounterService;
import com.sytavia.sedna.client.counterservice.CounterServiceException;
import com.sytavia.sedna.clientimpl.comm.mapping.CounterServiceMapping;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CounterServiceImpl extends SEDNAService<CounterServiceException> implements
CounterService {

  private static final Log logger = LogFactory.getLog(CounterServiceImpl.class);

  public CounterServiceImpl() {
    super(CounterServiceException.class);
  }

  @Override
  protected Log getLogger() {
    return logger;
  }

  @Override
  public Long getValue(long poolID, String keyName) throws CounterServiceException {
    try {
      // The version check runs before any remote call, so on an older server no request is sent at
      // all.
      if (!getSession().isServerVersionGreaterOrEqual_4_0()) {
        // Servers older than 4.0 cannot report the value, so no value is returned
        return null;
      }
      return (Long) getSession().getCommunicationHandler().invokeRemoteMethod(
          CounterServiceMapping.GET_VALUE,
          new Object[] { getSession().getSessionID(), poolID, keyName });
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  protected CounterServiceException newServiceException(String message, Throwable e) {
    return new CounterServiceException(message, e);
  }

  @Override
  public long getNextValue(long poolID, String keyName, long startValue,
      long increment) throws CounterServiceException {
    try {
      // The reply is unboxed to a primitive long; a null reply would raise NullPointerException
      // inside the try and so surface as CounterServiceException.
      return (Long) getSession().getCommunicationHandler().invokeRemoteMethod(
          CounterServiceMapping.GET_NEXT_VALUE,
          new Object[] { getSession().getSessionID(), poolID, keyName, startValue,
          increment });
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public boolean delete(long poolID, String keyName)
      throws CounterServiceException {
    try {
      return (Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(
          CounterServiceMapping.DELETE,
          new Object[] { getSession().getSessionID(), poolID, keyName });
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public int delete(String keyName) throws CounterServiceException {
    try {
      // Casting to Number rather than Integer accepts any numeric reply, so a Long count of 3
      // becomes 3, while intValue keeps only the low 32 bits of larger values.
      return ((Number) getSession().getCommunicationHandler()
          .invokeRemoteMethod(CounterServiceMapping.DELETE_BY_NAME,
              new Object[] { getSession().getSessionID(), keyName }))
          .intValue();
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public int delete(long poolID) throws CounterServiceException {
    try {
      return ((Number) getSession().getCommunicationHandler()
          .invokeRemoteMethod(CounterServiceMapping.DELETE_BY_ID,
              new Object[] { getSession().getSessionID(), poolID }))
          .intValue();
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
}
