/*
 * Extends the public LoginInformation with getters for session, user, role, acting-as and locale
 * details, and declares no setters.
 */
package com.sytavia.sedna.clientimpl;

import com.sytavia.sedna.client.LoginInformation;

import java.util.Locale;

@SuppressWarnings("javadoc")
public interface LoginInformationInt extends LoginInformation
{
  
  public String getSessionId();

  public String getLoginName();

  public String getUserId();

  public String getRoleName();

  public String getRoleId();

  public String getActAsLoginName();

  public String getActAsId();

  public Locale getLocaleInUse();
}
