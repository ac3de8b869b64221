/*
 * Configuration values for notification delivery: number and date formatting, mail sender and
 * reply-to settings, a subscription delay, a user cache switch, event and user exclusions, a
 * client id, user name and password lists, and proxy settings. Defaults come from instance
 * initializer blocks, which Java runs in source order before any constructor body. A new instance
 * therefore starts with keyConfiguration at SHORT_NAME and sendNotificationOnOwnChanges true,
 * while the other fields keep Java defaults. Apart from setKeyConfiguration, the accessors store
 * and return values as given, without parsing or validation.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.notification.KeyConfiguration;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

/**
 * DataTransferObject for notification service configuration.
 */
public class NotificationServiceConfigurationData extends ModificationDatedExpandableData {

	private static final long serialVersionUID = 6418227310620971605L;

	/**
	 * Primitive char, so it can never be null and reads as the zero character until set. Unlike
	 * the thousands separator, an unset value cannot be told apart from a set one.
	 */
	private char decimalSeparator;

	/**
	 * Wrapper type, so it can stay null when no thousands separator has been set.
	 */
	private Character thousandsSeparator;

	private String dateFormatPattern;

	/**
	 * The accessors spell this Datetime, so the bean property is datetimeFormatPattern even though
	 * the field is dateTimeFormatPattern. Anything that maps by property name sees the lowercase t
	 * form.
	 */
	private String dateTimeFormatPattern;

	public char getDecimalSeparator() {
		return decimalSeparator;
	}

	/**
	 * @param decimalSeparator the decimalSeparator to set
	 */
	public void setDecimalSeparator(char decimalSeparator) {
		this.decimalSeparator = decimalSeparator;
	}

	@IgnoreWSCheck
	public Character getThousandsSeparator() {
		return thousandsSeparator;
	}

	/**
	 * @param thousandsSeparator the thousandsSeparator to set
	 */
	public void setThousandsSeparator(Character thousandsSeparator) {
		this.thousandsSeparator = thousandsSeparator;
	}

	public String getDateFormatPattern() {
		return dateFormatPattern;
	}

	/**
	 * @param dateFormatPattern the dateFormatPattern to set
	 */
	public void setDateFormatPattern(String dateFormatPattern) {
		this.dateFormatPattern = dateFormatPattern;
	}

	public String getDatetimeFormatPattern() {
		return dateTimeFormatPattern;
	}

	/**
	 * @param datetimeFormatPattern the datetimeFormatPattern to set
	 */
	public void setDatetimeFormatPattern(String datetimeFormatPattern) {
		this.dateTimeFormatPattern = datetimeFormatPattern;
	}
	

	/**
	 * The key configuration.
	 */
	private KeyConfiguration keyConfiguration;
	{
		// Set in an initializer block, so the implicit default constructor and every later object
		// start with SHORT_NAME.
		this.keyConfiguration = KeyConfiguration.SHORT_NAME;
	}

	/**
	 * The object subscription delay.
	 */
	private int objectSubscriptionDelay;

	/**
	 * The jndi name of the mail service.
	 */
	private String jndiNameOfMailService;

	/**
	 * The sender address.
	 */
	private String senderAddress;

	/**
	 * The reply to address.
	 */
	private String replyToAddress;
	/**
	 * The cache configuration switch for authenticated users.
	 */
	private boolean authenticatedUserCacheDisabled;

	/**
	 * @return the keyConfiguration.
	 */
	@Deprecated
	public KeyConfiguration getKeyConfiguration() {
		// setKeyConfiguration discards its argument and no other method here assigns the field, so
		// the value read is the one the initializer set.
		return this.keyConfiguration;
	}

	/**
	 * The given value is ignored.
	 * 
	 * @param keyConfiguration the keyConfiguration
	 */
	@Deprecated
	public void setKeyConfiguration(KeyConfiguration keyConfiguration) {
	}

	/**
	 * @return the objectSubscriptionDelay.
	 */
	public int getObjectSubscriptionDelay() {
		// No unit is fixed here; the value is a plain int that is 0 when never set.
		return this.objectSubscriptionDelay;
	}

	/**
	 * @param objectSubscriptionDelay the objectSubscriptionDelay to set.
	 */
	public void setObjectSubscriptionDelay(int objectSubscriptionDelay) {
		this.objectSubscriptionDelay = objectSubscriptionDelay;
	}

	/**
	 * @return the jndiNameOfMailService.
	 */
	public String getJndiNameOfMailService() {
		return this.jndiNameOfMailService;
	}

	/**
	 * @param jndiNameOfMailService the jndiNameOfMailService to set.
	 */
	public void setJndiNameOfMailService(String jndiNameOfMailService) {
		this.jndiNameOfMailService = jndiNameOfMailService;
	}

	/**
	 * @return the senderAddress.
	 */
	public String getSenderAddress() {
		return this.senderAddress;
	}

	/**
	 * @param senderAddress the senderAddress to set.
	 */
	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	/**
	 * @return the replyToAddress.
	 */
	public String getReplyToAddress() {
		return this.replyToAddress;
	}

	/**
	 * @param replyToAddress the replyToAddress to set.
	 */
	public void setReplyToAddress(String replyToAddress) {
		this.replyToAddress = replyToAddress;
	}

	/**
	 * @return the AuthenticatedUserCacheDisabled.
	 */
	public boolean isAuthenticatedUserCacheDisabled() {
		return authenticatedUserCacheDisabled;
	}

	/**
	 * @param authenticatedUserCacheDisabled the authenticatedUserCacheDisabled to set.
	 */
	public void setAuthenticatedUserCacheDisabled(boolean authenticatedUserCacheDisabled) {
		this.authenticatedUserCacheDisabled = authenticatedUserCacheDisabled;
	}

	private boolean sendNotificationOnOwnChanges;
	{
		// Defaults to true, unlike the other boolean flags in this class, which start false.
		this.sendNotificationOnOwnChanges = true;
	}

	public boolean isSendNotificationOnOwnChanges() {
		return sendNotificationOnOwnChanges;
	}

	public void setSendNotificationOnOwnChanges(boolean sendNotificationOnOwnChanges) {
		this.sendNotificationOnOwnChanges = sendNotificationOnOwnChanges;
	}

	private boolean useWarningIfDescriptorConversionFails;
	{
		this.useWarningIfDescriptorConversionFails = false;
	}

	/**
	 * These exclusion lists, credentials and proxy settings are each a single string. Any list
	 * separator or number format is left to the code that reads them; proxyPort in particular is
	 * not parsed as a number here.
	 */
	private String excludedEvents;
	private String excludedUsers;
	private String clientId;
	private String teamsUsernames;
	private String teamsPasswords;
	private String proxyHost;
	private String proxyPort;
	private String proxyUsername;
	private String proxyPassword;
	
	public boolean isUseWarningIfDescriptorConversionFails() {
		return useWarningIfDescriptorConversionFails;
	}

	public void setUseWarningIfDescriptorConversionFails(boolean useWarningIfDescriptorConversionFails) {
		this.useWarningIfDescriptorConversionFails = useWarningIfDescriptorConversionFails;
	}
	
	public String getExcludedUsers() {
		return excludedUsers;
	}

	public String getExcludedEvents() {
		return excludedEvents;
	}
	
	public void setExcludedEvents(String excludedEvents) {
		this.excludedEvents = excludedEvents;
	}

	public void setExcludedUsers(String excludedUsers) {
		this.excludedUsers = excludedUsers;
	}
	
	public String getClientId() {
		return this.clientId;
	}
	
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	public String getTeamsUsernames() {
		return this.teamsUsernames;
	}
	
	public void setTeamsUsernames(String teamsUsernames) {
		this.teamsUsernames = teamsUsernames;
	}
	
	public String getTeamsPasswords() {
		return this.teamsPasswords;
	}
	
	public void setTeamsPasswords(String teamsPasswords) {
		this.teamsPasswords = teamsPasswords;
	}
	
	public String getProxyHost() {
		return this.proxyHost;
	}
	
	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}
	
	public String getProxyPort() {
		return this.proxyPort;
	}
	
	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}
	
	public String getProxyUsername() {
		return this.proxyUsername;
	}
	
	public void setProxyUsername(String proxyUsername) {
		this.proxyUsername = proxyUsername;
	}
	
	public String getProxyPassword() {
		return this.proxyPassword;
	}
	
	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}
}
