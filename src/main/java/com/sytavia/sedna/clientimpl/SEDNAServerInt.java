/*
 * Adds members to SEDNAServer for bean lookup by name and class, flushing the profile log, setting
 * a local timeout in milliseconds, and getting a SEDNASessionBean for a session id and properties,
 * which can throw SessionServiceException.
 */
package com.sytavia.sedna.clientimpl;

import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.util.Properties;

@SuppressWarnings("javadoc")
public abstract class SEDNAServerInt extends SEDNAServer
{

  public abstract <T> T getBean(String beanName, Class<? extends T> beanClass);

  public abstract void flushProfileLog();

  @SuppressWarnings("exports")
  public abstract SEDNASessionBean getSEDNASession(java.lang.String sessionId,
      Properties sednaSessionProperties)
      throws SessionServiceException;

  public abstract void setLocalTimeout(java.lang.Long timeoutMillis);
  
}
