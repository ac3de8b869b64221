/*
 * Gives a name for the local host, falling back from the canonical host name to the IP address and
 * then to "unknown".
 */
package com.sytavia.sedna.clientimpl.util;

import de.sytavia.sst.shared.lang.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class SystemEventUtils
{
   private SystemEventUtils() {}

   public static String getHostName() {
      // The fallback is kept when the local host cannot be resolved or both lookups give empty
      // strings.
      String hostIdentification = "unknown"; 
      try {
         InetAddress addr = InetAddress.getLocalHost();
         if (StringUtils.isNotEmpty(addr.getCanonicalHostName())) {
            hostIdentification = addr.getCanonicalHostName();
         } else if (StringUtils.isNotEmpty(addr.getHostAddress())) {
            hostIdentification = addr.getHostAddress();
         }
      } catch (UnknownHostException e) {
         // do nothing
      }   
      return hostIdentification;
   }
}
