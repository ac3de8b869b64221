/*
 * Translates an exception from a service call into a BlueLine exception and always throws. It
 * walks the cause chain to the first ServiceException. If there is none, it throws
 * BluelineAdapterException. An error code starting with "SECU", with both session and security
 * object present, gives SEDNABLSecurityException naming the user, object and right. Anything else
 * gives SEDNABlueLineException wrapping the original exception.
 */
package com.sytavia.sedna.client.bluelineimpl.util;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.security.ISecurityObject;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABLSecurityException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.exception.ServiceException;

import org.apache.commons.logging.LogFactory;

public class ExceptionHandler
{

  public static void throwBlueLineException(ISession session, ISecurityObject so, long right, Exception e)
  {
    ServiceException serviceException = null;
    Throwable throwable;
    for (throwable = e; throwable != null && !(throwable instanceof ServiceException); throwable = throwable.getCause())
      ;

    if (throwable == null)
    {
      throw new BluelineAdapterException(e);
    }
    else
    {
      serviceException = (ServiceException)throwable;
      String errorCode = serviceException.getErrorCode();
      if (errorCode != null && errorCode.startsWith("SECU") && so != null && session != null)
      {
        LogFactory.getLog(ExceptionHandler.class).info(serviceException.getMessage(), serviceException);
        throw new SEDNABLSecurityException(session.getUser(), so, right, serviceException.getMessage(), serviceException);
      }
      throw new SEDNABlueLineException(e);
    }
  }

}
