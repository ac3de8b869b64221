package com.sytavia.sedna.base;

/**
 * The enumeration SystemEventCode supports the tracking of important system events.
 * 
 */
public enum SystemEventCode {

	/**
	 * Codes are six-character strings, not numbers. Leading zeros as in "000001" are significant,
	 * and some codes contain letters ("10B001", "10C001", "10D001"), so codes must not be parsed
	 * as decimal integers. The first three characters group related events: 001 logins, 109
	 * licenses, 117 notifications, 118 agents, and 200, 201 and 202 for failed background checks,
	 * inactive servers and active servers. The last three characters number the events within a
	 * group. Identify an event by getCode(), not ordinal(): declaration order is not sorted by
	 * code, since the 109 group comes before the 107 group.
	 */
	STARTUP("000001"),
	SHUTDOWN("000002"),

	/**
	 * Performance logging is activated.
	 * <p>
	 * 
	 */
	PERFORMANCE_LOGGING_ACTIVATED("000003"),

	/**
	 * Login to which the wrong customer name was supplied. This is a security relevant issue
	 * as somebody is trying to guess the name of a customer.
	 * <p>
	 * 
	 */
	LOGIN_WITH_WRONG_CUSTOMER("001001"),

	/**
	 * Login failed because the entered password does not match with the user.
	 * <p>
	 * 
	 */
	LOGIN_WITH_WRONG_PASSWORD("001002"),

	/**
	 * Login failed.
	 * <p>
	 * Kerberos error: {0}
	 * 
	 */
	LOGIN_FAILED_KERBEROS_ERROR("001003"),

	/**
	 * A login attempt was made with an unknown user.
	 * <p>
	 * Login: {0}, tenant: {1}, IP address: {2}, login style: {3}
	 * 
	 */
	LOGIN_FAILED_USER_UNKNOWN("001004"),

	/**
	 * A login attempt was made with a wrong authentication style. The client's
	 * configuration does not match the server's configuration.
	 * <p>
	 * Client configuration authentication style: {0}, server configuration
	 * authentication style: {1}.
	 * 
	 */
	LOGIN_FAILED_WRONG_AUTHENTICATION_STYLE("001005"),

	/**
	 * A login attempt failed due to a license problem.
	 * <p>
	 * Login: {0}, tenant: {1}, IP address: {2}, login style: {3}
	 * 
	 */
	LOGIN_FAILED_LICENSE_ERROR("001006"),

	/**
	 * Login failed because the entered reset token does not match with the user.
	 * <p>
	 * 
	 */
	LOGIN_WITH_WRONG_PW_RESET_TOKEN("001007"),

	/**
	 * External authentication error - authentication service not available.
	 * <p>
	 * External authentication configuration is set, the configured service
	 * cannot be reached and the login cannot be started.
	 * 
	 */
	EXTERNAL_AUTHENTICATION_NOT_AVAILABLE("001008"),

	/**
	 * External authentication - error.
	 * <p>
	 * An error is return from the authentication service.
	 * 
	 */
	EXTERNAL_AUTHENTICATION_ERROR("001009"),

	/**
	 * External authentication - wrong credentials.
	 * <p>
	 * The given credentials are checked against the authentication service and
	 * a 'login failed' was returned.
	 * 
	 */
	EXTERNAL_AUTHENTICATION_FAILED("001010"),

	/**
	 * The account locks after too many invalid login attempts.
	 * <p>
	 * 
	 */
	ACCOUNT_LOCKED_TOO_MANY_FAILED_LOGIN_ATTEMTS("001011"),

	ERROR_STORAGE_SYSTEM_FAILED("005001"),

	/**
	 * License feature expiration soon.
	 * <p>
	 * The license for the feature {0} has only {1} days till expiration. Please check your
	 * license conditions with your system administrator.
	 * 
	 */
	LICENSE_FEATURE_EXPIRATION_SOON("109001"),

	/**
	 * License feature use limit exceeded, but tolerance value still valid.
	 * <p>
	 * Software feature {0} is licensed for up to {1} concurrent users, but currently {2}
	 * concurrent users are using this feature, which is tolerated until {3}. Please contact your
	 * system administrator to extend the contingent of user licenses.
	 * 
	 */
	LICENSE_FEATURE_LIMIT_EXCEEDED_IN_TOLERANCE("109003"),

	/**
	 * You do not have a valid license.
	 * <p>
	 * 
	 */
	LICENSE_INVALID("109005"),

	/**
	 * You are not licensed to use this customer.
	 * <p>
	 * 
	 */
	LICENSE_CUSTOMER_NOT_LICENSED("109006"),

	/**
	 * The license for {0} is invalid.
	 * <p>
	 * 
	 */
	LICENSE_SERVICE_DEACTIVATED("109007"),

	/**
	 * The time in which the license file was valid has expired. Either extend
	 * the license(s) or retrofit software.
	 * <p>
	 * 
	 */
	LICENSE_FEATURE_EXPIRED("109009"),

	/**
	 * The following components are used, but not licensed:
	 * {0}
	 * <p>
	 * 
	 */
	LICENSE_FEATURE_IN_USE_BUT_NOT_LICENSED("109011"),

	/**
	 * A full text server is not available.
	 * <p>
	 * 
	 */
	FULLTEXT_SERVER_ERROR("107001"),

	FULLTEXT_RECONSTRUCTION_NEEDED("107002"),

	/**
	 * Numbering within the 10C group is not contiguous: 10C006 is followed by 10C010.
	 */
	ERROR_DURING_DELETE_RELATIONSHIPS_BY_TARGET("10C001"),
	ERROR_DURING_DELETE_RELATIONSHIPS_BY_TARGET_CR("10C002"),
	ERROR_DURING_DELETE_LOGICAL_DELETED_MIGRATED_RECORD("10C003"),
	ERROR_DURING_DELETE_RELATIONSHIPS_IN_BG("10C004"),
	ERROR_DURING_DELETE_DOUBLE_RELATIONSHIPS_IN_BG("10C005"),
	ERROR_DURING_MOVE_RELATIONSHIPS_IN_BG("10C006"),
	ERROR_DURING_REMOVING_DELETED_CSCHEME_ENTRIES("10C010"),

	REPLICATION_COND_ILM_BOUNDARY_PATCHED("10D001"),

	LOCATOR_DELETION_FAILED_TERMINALLY("10D002"),

	NOTIFICATION_DEACTIVATED_DUE_TO_MISSING_RECEIVERS("117001"),

	/**
	 * Sending suppressed, reset due to insufficient rights.
	 * <p>
	 * Sending a notification failed because of insufficient rights. The notification will be
	 * deactivated now.
	 * 
	 */
	NOTIFICATION_DEACTIVATED_DUE_TO_MISSING_RIGHTS("117002"),

	NOTIFICATION_SEARCH_TIMEOUT_ENCOUNTERED("117003"),

	NOTIFICATION_SEND_EMAIL_FAILED_SOME_INVALID_RECEIVERS("117004"),

	/**
	 * No e-mail could be sent due to invalid receivers.
	 * <p>
	 * All receivers are wrong or receivers have no access permission.
	 * 
	 */
	NOTIFICATION_SEND_EMAIL_FAILED_ONLY_INVALID_RECEIVERS("117005"),

	NOTIFICATION_SEND_EMAIL_FAILED_MINIMUM_ONE_INVALID_RECEIVER("117006"),

	NOTIFICATION_SEND_EMAIL_FAILED_UNKNOWN_PROBLEM("117007"),

	NOTIFICATION_TEMPLATE_SELECTION_FAILED("117008"),

	/**
	 * No hub content repository defined.
	 * <p>
	 * The hub application cannot send any notifications, since no content repository
	 * is defined.
	 * 
	 */
	NOTIFICATION_HUB_NO_CONTENT_REPOSITORY_DEFINED("117009"),

	/**
	 * Hub content repository not permitted.
	 * <p>
	 * The defined content repository does not exist or cannot be used to create hubs.
	 * 
	 */
	NOTIFICATION_HUB_NO_CONTENT_REPOSITORY_PERMISSION("117010"),

	/**
	 * No default hub content repository defined.
	 * <p>
	 * The hub service cannot be used since neither a hub nor a default content repository is
	 * defined.
	 * 
	 */
	NOTIFICATION_HUB_NO_DEFAULT_REPOSITORY("117011"),

	NOTIFICATION_SEND_TEAMS_FAILED_UNKNOWN_PROBLEM("117012"),

	NOTIFICATION_SEND_TEAMS_FAILED_TEAM_CHANNEL_NOT_FOUND("117013"),

	/**
	 * The agent server {0} reports that an error has occurred
	 * <p>
	 * 
	 */
	AGENT_SERVER_FAILED("118001"),

	/**
	 * The agent {0} reports that an error has occurred
	 * <p>
	 * 
	 */
	AGENT_FAILED("118002"),

	/**
	 * The agent {0} deferred processing and should be restarted
	 * <p>
	 * 
	 */
	AGENT_DEFERRED("118003"),

	/**
	 * The hanging agent {0} was restarted because work package {1} exceeded the timeout
	 * of {2} seconds.
	 */
	HANGING_AGENT_RESTARTED("118004"),

	/**
	 * Process ''{0}'' cannot be activated due to errors. Please check the implemented BPP
	 * connectors, custom actions and their configuration.
	 * 
	 */
	PROCESS_DEFINITION_CAN_NOT_BE_ACTIVATED("119001"),

	/**
	 * The last three digits name the server kind and match across the 200, 201 and 202 groups: 001
	 * CSB, 002 storage, 003 fulltext, 004 FIPS, 005 agent, 006 DERPCS, 007 DES. A new server kind
	 * needs the same suffix in all three groups.
	 */
	BACKGROUND_CHECK_FAILED_ON_CSB_SERVER("200001"),
	BACKGROUND_CHECK_FAILED_ON_STORAGE_SERVER("200002"),
	BACKGROUND_CHECK_FAILED_ON_FULLTEXT_SERVER("200003"),
	BACKGROUND_CHECK_FAILED_ON_FIPS("200004"),
	BACKGROUND_CHECK_FAILED_ON_AGENT_SERVER("200005"),
	BACKGROUND_CHECK_FAILED_ON_DERPCS_SERVER("200006"),
	BACKGROUND_CHECK_FAILED_ON_DES_SERVER("200007"),
	SERVER_INACTIVE_CSB_SERVER("201001"),
	SERVER_INACTIVE_STORAGE_SERVER("201002"),
	SERVER_INACTIVE_FULLTEXT_SERVER("201003"),
	SERVER_INACTIVE_FIPS("201004"),
	SERVER_INACTIVE_AGENT_SERVER("201005"),
	SERVER_INACTIVE_DERPCS_SERVER("201006"),
	SERVER_INACTIVE_DES_SERVER("201007"),

	SERVER_ACTIVE_CSB_SERVER("202001"),
	SERVER_ACTIVE_STORAGE_SERVER("202002"),
	SERVER_ACTIVE_FULLTEXT_SERVER("202003"),
	SERVER_ACTIVE_FIPS("202004"),
	SERVER_ACTIVE_AGENT_SERVER("202005"),
	SERVER_ACTIVE_DERPCS_SERVER("202006"),
	SERVER_ACTIVE_DES_SERVER("202007"),

	ORGA_REQUEST_RESET_PW_ERROR_NO_USER("10B001"),
	ORGA_REQUEST_RESET_PW_ERROR_DUPLICATE_EMAIL("10B002"),

	/**
	 * Base category for product usage analytics events. The actual event code to be written
	 * into the log will be extended by a 2 digit minor number starting with 01 (01..99). This
	 * leads to an 8 digit event code (6+2) for product usage events.
	 */
	KPI("500001");

	/**
	 * Nothing here checks that codes are unique or exactly six characters long; every shown code
	 * is distinct. KPI's eight-character extension depends on the base being six characters. For
	 * example, KPI "500001" with minor number 07 becomes "50000107".
	 */
	private final String code;

	private SystemEventCode(String code) {
		this.code = code;
	}

	/**
	 * This returns the stored string unchanged; no minor suffix is appended here, even for KPI.
	 */
	public String getCode() {
		return code;
	}
}
