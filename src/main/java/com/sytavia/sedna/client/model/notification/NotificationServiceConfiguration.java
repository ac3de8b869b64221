package com.sytavia.sedna.client.model.notification;

import com.sytavia.sedna.client.model.ModificationDatedObject;

/**
 * Service-wide notification settings. Several values are plain strings that must be split or
 * parsed by their users, such as the comma separated lists and the proxy port.
 */
public interface NotificationServiceConfiguration extends ModificationDatedObject {

	/**
	 * Decimal separator to be used in the body templates
	 *
	 * Default: .
	 */
	char getDecimalSeparator();

	/**
	 * The decimal separator is a primitive char, so it always has a value. The thousands separator
	 * below is a Character, so it can be null.
	 */
	void setDecimalSeparator(char decimalSeparator);

	/**
	 * Thousands separator to be used in the body templates
	 *
	 * Default: ,
	 */
	Character getThousandsSeparator();

	void setThousandsSeparator(Character thousandsSeparator);

	/**
	 * Date format pattern, see {@link SimpleDateFormat} how to define a pattern
	 */
	String getDateFormatPattern();

	/**
	 * Both patterns use SimpleDateFormat syntax, e.g. "dd.MM.yyyy" for the date and "dd.MM.yyyy
	 * HH:mm" for the datetime pattern.
	 */
	void setDateFormatPattern(String dateFormatPattern);

	/**
	 * Datetime format pattern, see {@link SimpleDateFormat} how to define a pattern
	 */
	String getDatetimeFormatPattern();

	void setDatetimeFormatPattern(String datetimeFormatPattern);

	/**
	 * Delay of the object subscription in seconds
	 */
	int getObjectSubscriptionDelay();

	/**
	 * The value is in seconds, e.g. 300 delays the object subscription by five minutes.
	 */
	void setObjectSubscriptionDelay(int objectSubscriptionDelay);

	/**
	 * JNDI name of the mail service in the used application server
	 */
	String getJndiNameOfMailService();

	void setJndiNameOfMailService(String jndiNameOfMailService);

	/**
	 * The default sender address of a notification
	 */
	String getSenderAddress();

	void setSenderAddress(String senderAddress);

	/**
	 * The default reply address of a notification
	 */
	String getReplyToAddress();

	void setReplyToAddress(String replyToaddress);

	/**
	 * Flag indicating whether the cache of users used to check subscriptions for its eligibility is disabled
	 */
	boolean isAuthenticatedUserCacheDisabled();

	void setAuthenticatedUserCacheDisabled(boolean authenticatedUserCacheDisabled);

	/**
	 * Flag indicating whether the user who changed an object should receive a notification for this change according
	 * to its subscriptions
	 */
	boolean isSendNotificationOnOwnChanges();

	void setSendNotificationOnOwnChanges(boolean sendNotificationOnOwnChanges);

	/**
	 * Flag indicating whether a warning shall be used in the notification body instead of an exception if a
	 * descriptor cannot be converted into a readable string
	 */
	boolean isUseWarningIfDescriptorConversionFails();

	void setUseWarningIfDescriptorConversionFails(boolean useWarningIfDescriptorConversionFails);

	/**
	 * comma separated list of users which will never trigger a notification - for training purpose or system
	 * scripts
	 */
	String getExcludedUsers();

	/**
	 * Takes names separated by commas, e.g. "batch,training". The excluded events below use the
	 * same format.
	 */
	void setExcludedUsers(String excludedUsers);

	/**
	 * comma separated list of event which will never trigger a notification
	 */
	String getExcludedEvents();

	void setExcludedEvents(String excludedEvents);

	String getClientId();

	void setClientId(String clientId);

	String getTeamsUsernames();

	void setTeamsUsernames(String teamsUsernames);

	String getTeamsPasswords();

	void setTeamsPasswords(String teamsPasswords);

	String getProxyHost();

	void setProxyHost(String proxyHost);

	/**
	 * The port is held as a String, so this type does not check that it is numeric or within the
	 * valid port range.
	 */
	String getProxyPort();

	void setProxyPort(String proxyPort);

	String getProxyUsername();

	void setProxyUsername(String proxyUsername);

	String getProxyPassword();

	void setProxyPassword(String proxyPassword);
	

}
