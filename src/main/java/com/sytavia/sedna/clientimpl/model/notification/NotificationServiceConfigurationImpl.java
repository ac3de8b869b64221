/*
 * Exposes a notification-service configuration transfer object through
 * NotificationServiceConfiguration, reading each setting directly from the dto and writing changes
 * back into it. Setters call setDirtyFlag(dto) after storing. The two boolean flags for own-change
 * notifications and descriptor-conversion warnings do so only when the value actually differs.
 * Values given to setTeamsPasswords and setProxyPassword pass through StringEncryptor.encrypt
 * before storage, so their getters return the stored encrypted text rather than what was set.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.model.notification.NotificationServiceConfiguration;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.ModificationDatedObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.NotificationServiceConfigurationData;

import de.sytavia.doxis4.commons.StringEncryptor;

public class NotificationServiceConfigurationImpl<T extends NotificationServiceConfigurationData> extends ModificationDatedObjectImpl<T> implements NotificationServiceConfiguration {

  private static final long serialVersionUID = 2346902139429339901L;

  public NotificationServiceConfigurationImpl(SEDNASessionBean session, T dto) {
    super(session, dto);
  }

  @Override
  public char getDecimalSeparator() {
    // Unlike getThousandsSeparator, which returns a Character, this returns a primitive char and
    // so has no null case at this level.
    return dto.getDecimalSeparator();
  }

  @Override
  public void setDecimalSeparator(char decimalSeparator) {
    dto.setDecimalSeparator(decimalSeparator);
    setDirtyFlag(dto);
  }

  @Override
  public Character getThousandsSeparator() {
    return dto.getThousandsSeparator();
  }

  @Override
  public void setThousandsSeparator(Character character) {
    dto.setThousandsSeparator(character);
    setDirtyFlag(dto);
  }

  @Override
  public String getDateFormatPattern() {
    return dto.getDateFormatPattern();
  }

  @Override
  public void setDateFormatPattern(String pattern) {
    dto.setDateFormatPattern(pattern);
    setDirtyFlag(dto);
  }

  @Override
  public String getDatetimeFormatPattern() {
    return dto.getDatetimeFormatPattern();
  }

  @Override
  public void setDatetimeFormatPattern(String pattern) {
    dto.setDatetimeFormatPattern(pattern);
    setDirtyFlag(dto);
  }

  @Override
  public int getObjectSubscriptionDelay() {
    return dto.getObjectSubscriptionDelay();
  }

  @Override
  public void setObjectSubscriptionDelay(int delay) {
    dto.setObjectSubscriptionDelay(delay);
    setDirtyFlag(dto);
  }

  @Override
  public String getJndiNameOfMailService() {
    return dto.getJndiNameOfMailService();
  }

  @Override
  public void setJndiNameOfMailService(String nameOfMailService) {
    dto.setJndiNameOfMailService(nameOfMailService);
    setDirtyFlag(dto);
  }

  @Override
  public String getSenderAddress() {
    return dto.getSenderAddress();
  }

  @Override
  public void setSenderAddress(String address) {
    dto.setSenderAddress(address);
    setDirtyFlag(dto);
  }

  @Override
  public String getReplyToAddress() {
    return dto.getReplyToAddress();
  }

  @Override
  public void setReplyToAddress(String address) {
    dto.setReplyToAddress(address);
    setDirtyFlag(dto);
  }

  @Override
  public boolean isAuthenticatedUserCacheDisabled() {
    return dto.isAuthenticatedUserCacheDisabled();
  }

  @Override
  public void setAuthenticatedUserCacheDisabled(boolean value) {
    dto.setAuthenticatedUserCacheDisabled(value);
    setDirtyFlag(dto);
  }

  public boolean isSendNotificationOnOwnChanges() {
    return dto.isSendNotificationOnOwnChanges();
  }

  public void setSendNotificationOnOwnChanges(boolean value) {
    // Compares first, so setting the current value leaves the dirty flag untouched. For example,
    // calling with true when the dto already holds true changes nothing.
    if (dto.isSendNotificationOnOwnChanges() != value) {
      dto.setSendNotificationOnOwnChanges(value);
      setDirtyFlag(dto);
    }
  }

  public boolean isUseWarningIfDescriptorConversionFails() {
    return dto.isUseWarningIfDescriptorConversionFails();
  }

  public void setUseWarningIfDescriptorConversionFails(boolean value) {
    // Uses the same change check as setSendNotificationOnOwnChanges.
    if (dto.isUseWarningIfDescriptorConversionFails() != value) {
      dto.setUseWarningIfDescriptorConversionFails(value);
      setDirtyFlag(dto);
    }
  }

  public String getExcludedUsers() {
    return dto.getExcludedUsers();
  }

  public void setExcludedUsers(String excludedUsers) {
    dto.setExcludedUsers(excludedUsers);
    setDirtyFlag(dto);
  }

  public String getExcludedEvents() {
    return dto.getExcludedEvents();
  }

  public void setExcludedEvents(String excludedEvents) {
    dto.setExcludedEvents(excludedEvents);
    setDirtyFlag(dto);
  }

  public String getClientId() {
    return dto.getClientId();
  }

  public void setClientId(String value) {
    dto.setClientId(value);
    setDirtyFlag(dto);
  }

  public String getTeamsUsernames() {
    return dto.getTeamsUsernames();
  }

  public void setTeamsUsernames(String value) {
    dto.setTeamsUsernames(value);
    setDirtyFlag(dto);
  }

  public String getTeamsPasswords() {
    // Returns the stored value, which after setTeamsPasswords is the StringEncryptor output, not
    // the plain text that was passed in.
    return dto.getTeamsPasswords();
  }

  public void setTeamsPasswords(String value) {
    // Null bypasses the encryptor and clears the stored password. Any other value, including an
    // empty string, is encrypted first.
    if (value == null) {
      dto.setTeamsPasswords(null);
    } else {
      dto.setTeamsPasswords(StringEncryptor.encrypt(value));
    }
    // The dirty flag is set even for null, so clearing the password also counts as a change.
    setDirtyFlag(dto);
  }

  public String getProxyHost() {
    return dto.getProxyHost();
  }

  public void setProxyHost(String value) {
    dto.setProxyHost(value);
    setDirtyFlag(dto);
  }

  public String getProxyPort() {
    // The port is kept as a String, so no numeric range is checked here.
    return dto.getProxyPort();
  }

  public void setProxyPort(String value) {
    dto.setProxyPort(value);
    setDirtyFlag(dto);
  }

  public String getProxyUsername() {
    return dto.getProxyUsername();
  }

  public void setProxyUsername(String value) {
    dto.setProxyUsername(value);
    setDirtyFlag(dto);
  }

  public String getProxyPassword() {
    // Like getTeamsPasswords, this returns the encrypted form produced by setProxyPassword.
    return dto.getProxyPassword();
  }

  public void setProxyPassword(String value) {
    // Follows the same null rule as setTeamsPasswords: null clears the value and anything else is
    // encrypted before storing.
    if (value == null) {
      dto.setProxyPassword(null);
    } else {
      dto.setProxyPassword(StringEncryptor.encrypt(value));
    }
    setDirtyFlag(dto);
  }

}
