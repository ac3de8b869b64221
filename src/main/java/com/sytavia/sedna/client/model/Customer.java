package com.sytavia.sedna.client.model;

import java.util.TimeZone;

/**
 * Contains information about the current client/customer system to determine
 * specific behavior statements, e.g. because of using the wrong CSB plugin for
 * a specific client/customer system or check a specific status of the running
 * system.
 * 
 * 
 * @see UserSession#getCustomer()
 */
public interface Customer {
	/**
	 * @return The {@code dataSourceJNDIName} property value.
	 */
	String getDataSourceJNDIName();

	/**
	 * @return The {@code name} property value.
	 */
	String getName();

	/**
	 * @return The {@code displayName} property value.
	 */
	String getDisplayName();

	/**
	 * @return The {@code uuid} property value.
	 */
	String getUuid();
	/**
	 * Set if this is the same schema version as the one present in the passed
	 * plugin. In order to assure a running system the two schema versions have
	 * to be the same. This check is done during logon procedure. If CSB plugin
	 * schema version and the CSB plugin schema version are not compatible then
	 * an Exception is thrown and the logon to the CSB server is aborted.
	 * 
	 * @return The {@code pluginSchemaVersionSet} property value.
	 */
	boolean isUpToDate();

	/**
	 * Gets the type of the client/customer database as string.
	 * 
	 * @return The server database type.
	 */
	String getDatabaseType();

	/**
	 * Read-only in this interface, like every other Customer property.
	 */
	boolean isBpmSupported();
	/**
	 * Service principle name for cs-server_services. Necessary for client token creation. 
	 */
	String getServicePrincipalName();
	/**
	 * Whether this User shall be used with the login mode {@link OperationMode#EXTERNAL_AUTHENTICATION}. 
	 * Will lead to an {@link InternalServiceFault} if the {@link EJBParamsBuilder} is built with this mode but the customer is configured not to support this.
	 * 
	 * @return if {@link OperationMode#EXTERNAL_AUTHENTICATION} is turned on.
	 */
	boolean isExternalAuthenticationAvailable();

	/**
	 * @return The {@code customerStatus} property value.
	 */
	CustomerStatus getCustomerStatus();
	
	/**
	 * Gets the configured delete object audit status.
	 * 
	 * @return
	 * The status if delete object audit is activated for the entire system in the client customer. <br/> ({@link AuditDeletionStatus#ENABLED} the audit delete is activated or {@link AuditDeletionStatus#DISABLED} the deactivated) 
	 * <br/> (note setting this status to {@link AuditDeletionStatus#ENABLED} will activate audit delete object 
	 * for deleted objects in all content repositories.)
	 */
	AuditDeletionStatus getAuditDeletionStatusForGlobalTable();
	
	/**
	 * Read-only here.
	 */
	boolean isPasswordResetByTokenActive();

	/**
	 * The customer's configured zone as a java.util.TimeZone.
	 */
	TimeZone getTimeZone();

}
