package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.CustomerStatus;
import com.sytavia.sedna.base.cache.DataKind;
import com.sytavia.sedna.services.transfer.xf.types.GeneralServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.RelationalDatabaseInformationData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import de.sytavia.doxis4.commons.report.ReportContainer;
import de.sytavia.doxis4.commons.version.SednaVersion;
import de.sytavia.doxis4.shared.RemoteInvocationContainer;
import de.sytavia.doxis4.shared.RemoteManageableService;
import de.sytavia.doxis4.shared.SystemTimeQueryable;
import de.sytavia.doxis4.shared.ValueContainer;
import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Collection;
import java.util.Map;

/**
 * Administration operations for one installation. Most methods take the ID of the configuration
 * serving library as their first argument. getCsbServerVersionShortOfLastUpdate, getDatabaseTime
 * and getRelationalDatabaseInformations take a customer ID instead. getSednaInstallationId,
 * getSednaServerVersion and getSednaVersion take no argument. Both kinds of ID are plain strings,
 * so passing the wrong one still compiles.
 */
public interface AdministrationServiceWS
extends SednaWS, SystemTimeQueryable, RemoteManageableService {

	/**
	 * Updates the customer with respect to enabling or disabling. Also tries to process the
	 * corresponding enabling or disabling operation.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library in that the customer is
	 *        stored. Must not be <code>null</code>.
	 * @param theCustomerId the ID of the customer to update
	 * @param theEnableFlag if the customer should be enabled (<code>true</code>) or disabled (<code>false</code>).
	 * @param theConfiguration the method invocation parameter container
	 * @throws SednaWSException if the customer could not be updated.
	 */
	void updateCustomer(String theConfigurationServingLibraryId, String theCustomerId, boolean theEnableFlag, RemoteInvocationContainer theConfiguration)
	throws SednaWSException;

	/**
	 * Validates the customer input with respect to enabling/disabling 
	 * @param theConfigurationServingLibraryId The ID of the configuration serving library 
	 * @param theCustomerId the ID of the customer for that the access to a library is to look up
	 * @param theEnableTransformerLibraryFlag if the customer enabled or disabled
	 * @param theEnableVisibleContentRepositoryFlag based on enabled or disabled, check for the library enabled or disabled inside the customer 
	 * @throws SednaWSException in case a validation gets exception in doing the update customer
	 */
	void validateCustomer(String theConfigurationServingLibraryId, String theCustomerId, boolean theEnableTransformerLibraryFlag, boolean theEnableVisibleContentRepositoryFlag) 
	throws SednaWSException;
	
	/**
	 * Invokes a method on the MBean with the given name.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library. Must not be <code>null</code>.
	 * @param theMBeanName the name of the MBean on that the method should be invoked. Must not be <code>null</code>.
	 * @param theMethodName the name of the method to invoke. Must not be <code>null</code>.
	 * @param theParameterContainer the method invocation parameter container
	 * @return the result of the method or <code>null</code> if the method has no result.
	 * @throws SednaWSException if the method could not be invoked.
	 */
	@Deprecated
	RemoteInvocationContainer invokeMethodOnMBean(String theConfigurationServingLibraryId, String theMBeanName, String theMethodName, RemoteInvocationContainer theParameterContainer)
	throws SednaWSException;

	/**
	 * Invokes a method on the instance of that class with the given class name.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library. Must not be <code>null</code>.
	 * @param theClassName the name of the class on that the method should be invoked. Must not be <code>null</code>.
	 * @param theMethodName the name of the method to invoke. Must not be <code>null</code>.
	 * @param theParameterContainer the method invocation parameter container
	 * @return the result of the method or <code>null</code> if the method has no result.
	 * @throws SednaWSException if the method could not be invoked.
	 */
	RemoteInvocationContainer invokeMethodOnClass(String theConfigurationServingLibraryId, String theClassName, String theMethodName, RemoteInvocationContainer theParameterContainer)
	throws SednaWSException;

	/**
	 * Invokes a method on the service with the given name.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library. Must not be <code>null</code>.
	 * @param theServiceName the name of the service on that the method should be invoked.
	 * Must not be <code>null</code>.
	 * @param theMethodName the name of the method to invoke. Must not be <code>null</code>.
	 * @param theParameterContainer the method invocation parameter container
	 * @return the result of the method or <code>null</code> if the method has no result.
	 * @throws SednaWSException if the method could not be invoked.
	 */
	RemoteInvocationContainer invokeMethodOnService(String theConfigurationServingLibraryId, String theServiceName, String theMethodName, RemoteInvocationContainer theParameterContainer)
	throws SednaWSException;

	/**
	 * Removes the encryption keys from the repository.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library.
	 * @throws SednaWSException if the keys have not been deleted successfully.
	 */
	void removeEncryptionKeys(String theConfigurationServingLibraryId)
	throws SednaWSException;

	/**
	 * Returns the Sedna installation ID. This ID is used to identify the Sedna installation.
	 * @return the installation ID as string, or <code>null</code> if no installation ID exists.
	 * @throws SednaWSException if the installation ID could not be retrieved.
	 */
	String getSednaInstallationId()
	throws SednaWSException;

	/**
	 * Returns the Server Version of the Sedna Server.
	 * @return the version number
	 * @throws SednaWSException if the version could not be retrieved.
	 */
	@Deprecated
	String getSednaServerVersion()
	throws SednaWSException;

	/**
	 * Returns the version of the sedna installation as object. 
	 * @return the version of the sedna installation.
	 * @throws SednaWSException if the version could not be obtained.
	 */
	SednaVersion getSednaVersion()
	throws SednaWSException;

	/**
	 * Returns the version of the server shortly before the last update for the given customer.
	 * @param theCustomerId the customer ID
	 * @return the version or <code>null</code>
	 * @throws SednaWSException if the version could not be retrieved.
	 */
	SednaVersion getCsbServerVersionShortOfLastUpdate(String theCustomerId)
	throws SednaWSException;
	
	/**
	 * Sets the mapping from the node identifier to the URL of the AS service.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library 
	 * @param theMapping the mapping from the node ID to the URL of the AS service. The key is the node
	 * ID, the value the URL.
	 * @throws SednaWSException if the mapping could not be updated.
	 */
	void setNodeIdUrlMapping(String theConfigurationServingLibraryId, @IgnoreWSCheck Map<String, String> theMapping)
	throws SednaWSException;

   /**
    * Returns the timestamp from the Repository Service's database
    * @param theCustomerId the customer ID
    *
    * @return the timestamp (epoch time) from the Repository Service's database.
    *
    * @throws SednaWSException if the timestamp is not retrievable
    * @see {@link SystemTimeQueryable}
    */
	long getDatabaseTime(String theCustomerId)
	throws SednaWSException;

	/**
	 * Returns whether a node uses a specific storage server.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library.
	 * @param theServerFriendlyName the client friendly name of the storage server
	 * @param theServerId the server Id of the storage server
	 * @return whether a node uses the specific storage server.
	 * @throws SednaWSException if the server information could not be retrieved.
	 */
	boolean isStorageServerUsed(String theConfigurationServingLibraryId, String theServerFriendlyName, String theServerId)
	throws SednaWSException;

	/**
	 * Returns the current free disk space as a container.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library 
	 * that is currently installed. Must not be <code>null</code>.
	 * @return the container with the current free disk space.
	 * @throws SednaWSException if the information could not be obtained.
	 */
	RemoteInvocationContainer getFreeDiskSpace(String theConfigurationServingLibraryId)
	throws SednaWSException;

	/**
	 * Retrieves basic information from the Sedna server for reporting purposes in one structure.
	 *
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library that is currently installed. Must not be
	 *        <code>null</code>.
	 * @return a {@link ReportContainer} data holder for the requested information.
	 *
	 * @throws SednaWSException if the requested information could not be obtained.
	 */
	ReportContainer getReportInformation(String theConfigurationServingLibraryId)
	throws SednaWSException;

	/**
	 * Resets the supervisor password.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library that is currently installed. Must not be <code>null</code>.
	 * @param theSupervisorPassword the new password for the supervisor
	 * @throws SednaWSException if the supervisor password could not be reset.
	 * @deprecated Obsolete
	 */
	@Deprecated
	void resetSupervisorPassword(String theConfigurationServingLibraryId, String theSupervisorPassword)
	throws SednaWSException;
	
	/**
	 * Resets the supervisor login data to the initial values
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library.
	 * @param thePasswordForAdministration the password for the supervisor; if not provided (null or empty)
	 * the initial password is used
	 * @throws SednaWSException in case the initial values could not be written or distributed
	 */
	void resetSupervisorToInitialValues(String theConfigurationServingLibraryId, String thePasswordForAdministration) 
	throws SednaWSException;

	/**
	 * Returns the configuration of the general administration service.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library.
	 * @return the configuration.
	 * @throws SednaWSException if the configuration could not be retrieved.
	 */
	GeneralServiceConfigurationData getGeneralServiceConfiguration(String theConfigurationServingLibraryId)
	throws SednaWSException;
	
	/**
	 * Updates the configuration of the general administration service.
	 * @param theConfigurationServingLibraryId The ID of the configuration serving library.
	 * @param theGeneralServiceConfiguration The configuration to store
	 * @return the up to date configuration.
	 * @throws SednaWSException if the configuration could not be changed.
	 */
	GeneralServiceConfigurationData updateGeneralServiceConfiguration(String theConfigurationServingLibraryId, GeneralServiceConfigurationData theGeneralServiceConfiguration)
	throws SednaWSException;
	
	/**
	 * Updates the customer status
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library.
	 * @param theCustomerId the customer ID
	 * @param theCustomerStatus The corresponding customer Status 
	 * @throws SednaWSException if the configuration could not be changed.
	 */
	void updateCustomerStatus(String theConfigurationServingLibraryId, String theCustomerId, CustomerStatus theCustomerStatus)
	throws SednaWSException;
	
	/**
	 * Gets the customer status
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library.
	 * @param theCustomerId the customer ID
	 * @return the customer status
	 * @throws SednaWSException if the configuration could not be retrieved.
	 */
	CustomerStatus getCustomerStatus(String theConfigurationServingLibraryId, String theCustomerId)
	throws SednaWSException;
	
	/**
	 * Checks whether the caches for the given kinds of data are outdated and refreshes them if necessary.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library.
	 * @param theRepositoryId the ID of the content repository for that the cache shall be checked. Must not be <code>null</code>.
	 * @param theNameSpace the namespace of the caches to check. Must not be <code>null</code>.
	 * @param theDataKinds the kinds of data that are to check for modification and synchronization. Must not be <code>null</code>.
	 * @throws SednaWSException if any errors occur
	 */
	void checkAndRefreshCache(String theConfigurationServingLibraryId, String theRepositoryId, String theNameSpace, Collection<DataKind> theDataKinds)
	throws SednaWSException;
	
	/**
	 * Refresh the KPI configuration cache.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library.
	 * @param theRepositoryId the ID of the content repository for that the cache shall be checked. Must not be <code>null</code>.
	 * @throws SednaWSException if any errors occur
	 */
	void refreshKPIConfigurationCache(String theConfigurationServingLibraryId, String theRepositoryId)
	throws SednaWSException;

	
	/**
	 * Returns all relational database information 
	 * @param theCustomerId the customer ID
	 * @return the relational database information
	 * @throws SednaWSException if the information could not be retrieved
	 */
	RelationalDatabaseInformationData getRelationalDatabaseInformations(String theCustomerId)
	throws SednaWSException;

	/**
	 * Reads an attribute of the MBean with the given name.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library. Must not be <code>null</code>.
	 * @param theMBeanName the name of the MBean. Must not be <code>null</code>.
	 * @param theAttributeName the name of the attribute. Must not be <code>null</code>.
	 * @return the container holding the attribute value, which may be <code>null</code>.
	 * @throws SednaWSException if the attribute could not be read.
	 */
	ValueContainer getConfigurationAttribute(String theConfigurationServingLibraryId, String theMBeanName, String theAttributeName)
	throws SednaWSException;

	/**
	 * Sets an attribute of the MBean with the given name.
	 * @param theConfigurationServingLibraryId the ID of the configuration serving library. Must not be <code>null</code>.
	 * @param theMBeanName the name of the MBean. Must not be <code>null</code>.
	 * @param theAttributeName the name of the attribute. Must not be <code>null</code>.
	 * @param theValue the container holding the new value, which may be <code>null</code>.
	 * @throws SednaWSException if the attribute could not be set.
	 */
	void setConfigurationAttribute(String theConfigurationServingLibraryId, String theMBeanName, String theAttributeName, ValueContainer theValue)
	throws SednaWSException;
}
