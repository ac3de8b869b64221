/*
 * Checks a create permission through the session's security service and turns failures into
 * NoPermissionException: a denied check throws one keyed "Security.notGranted", and a
 * RuntimeException whose cause is a ServiceException or a NoPermissionException is wrapped or
 * unwrapped into one.
 */
package com.sytavia.sedna.client.bluelineimpl.util;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Java utility class for handling BlueLineSecurity BlueLine API calls
 * 
 */
public class BlSecurityUtils
{

  public static final void checkPermission (final SEDNASession session, String securityObjectTypeId,  String permissionId) throws NoPermissionException 
  {
    
    try {
      if (!session.getSecurityService().hasCreatePermission(securityObjectTypeId, permissionId))
      {
        throw new NoPermissionException("Security.notGranted");
      }
    } catch (RuntimeException e)
    {
      if (e.getCause()instanceof ServiceException)
      {
        throw new NoPermissionException(e);
      } 
      if (e.getCause()instanceof NoPermissionException)
      {
         throw (NoPermissionException)e.getCause();
      }
      // Any other RuntimeException, including one with no cause, is rethrown unchanged.
      throw e;
    }
  }
}
