/*
 * Mutable holder for what the server reports about a login: previous-login statistics, session id,
 * user, role, act-as identity and locale. Some code fills it through the plain setters, and
 * callers read it through the LoginInformationInt getters.
 */
package com.sytavia.sedna.clientimpl.session;

import com.sytavia.sedna.clientimpl.LoginInformationInt;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class LoginInformationImpl implements LoginInformationInt {

  /**
   * -1 is the marker for "the server sent no previous-login data".
   * isServerProvidedPreviousLoginInformation tests only this field, so explicitly setting -1 also
   * reads as not provided.
   */
  private int numberOfPreviousFailedLogins = -1;
  private Date dateOfPreviousFailedPwCheck;
  private Date previousLastLoginDate;
  private String sessionId;
  private Locale localeInUse;
  private String loginName;
  private String userId;
  private String roleName;
  private String roleId;
  private String actAsLoginName;
  private String actAsId;

  @Override
  public boolean isServerProvidedPreviousLoginInformation() {
    // Depends only on the failed-login count. The two dates may still be null when this returns
    // true.
    return (numberOfPreviousFailedLogins != -1);
  }

  @Override
  public int getNumberOfPreviousFailedLogins() {
    return numberOfPreviousFailedLogins;
  }

  @Override
  public Date getDateOfPreviousFailedPwCheck() {
    return dateOfPreviousFailedPwCheck;
  }

  @Override
  public Date getPreviousLastLoginDate() {
    return previousLastLoginDate;
  }

  @Override
  public String getSessionId() {
    return sessionId;
  }

  @Override
  public String getLoginName() {
    return loginName;
  }

  @Override
  public String getUserId() {
    return userId;
  }

  @Override
  public String getRoleName() {
    return roleName;
  }

  @Override
  public String getRoleId() {
    return roleId;
  }

  @Override
  public String getActAsLoginName() {
    return actAsLoginName;
  }

  @Override
  public String getActAsId() {
    return actAsId;
  }

  @Override
  public Locale getLocaleInUse() {
    return localeInUse;
  }

  public void setNumberOfPreviousFailedLogins(int numberOfPreviousFailedLogins) {
    this.numberOfPreviousFailedLogins = numberOfPreviousFailedLogins;
  }

  public void setDateOfPreviousFailedPwCheck(Date dateOfPreviousFailedPwCheck) {
    this.dateOfPreviousFailedPwCheck = dateOfPreviousFailedPwCheck;
  }

  public void setPreviousLastLoginDate(Date previousLastLoginDate) {
    this.previousLastLoginDate = previousLastLoginDate;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setLoginName(String loginName) {
    this.loginName = loginName;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public void setActAsLoginName(String actAsLoginName) {
    this.actAsLoginName = actAsLoginName;
  }

  public void setActAsId(String actAsId) {
    this.actAsId = actAsId;
  }

  /**
   * Takes a language tag rather than a Locale, so "de-DE" becomes German, Germany. A null or blank
   * tag leaves the previous locale in place instead of resetting it to null.
   */
  public void setLocaleInUse(String localeInUse) {
    if(StringUtils.isNotBlank(localeInUse))
      this.localeInUse = Locale.forLanguageTag(localeInUse);
  }

  /**
   * Prints only the failed-login count, the two dates and the locale. Session id, names and ids
   * are left out of the text.
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("LoginInformationImpl{");
    sb.append("numberOfPreviousFailedLogins=").append(numberOfPreviousFailedLogins);
    sb.append(", dateOfPreviousFailedPwCheck=").append(dateOfPreviousFailedPwCheck);
    sb.append(", previousLastLoginDate=").append(previousLastLoginDate);
    sb.append(", localeInUse=").append(localeInUse);
    sb.append('}');
    return sb.toString();
  }
}
