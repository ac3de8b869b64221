package com.sytavia.sedna.client.administrationservice;

import com.sytavia.sedna.client.model.GeneralServiceConfiguration;
import com.sytavia.sedna.client.model.RelationalDatabaseInformations;

/**
 * The administration service provides functionality for the remote configuration of a cluster node in the cluster.
 *
 */
public interface AdministrationService {

    /**
     * The method provides a meta-data access to a database. This includes a list of tables and column descriptions.
     *
     * @return Relational database meta information about the database used by the "Node Services".
     * @throws AdministrationServiceException
     */
    public RelationalDatabaseInformations getRelationalDatabaseInformations() throws AdministrationServiceException;

    /**
     * Invokes the requested MBean method
     *
     * @param mBeanDomain
     *            Domain of the MBean.
     * @param mBeanName
     *            Name of the MBean.
     * @param methodName
     *            Name of the method which will be invoked.
     * @param args
     *            Additional parameter based on the method.
     * @return The result of the method cast to given type.
     * @throws AdministrationServiceException
     */
    @Deprecated
    public <O> O invokeMethodOnMBean(String mBeanDomain, String mBeanName, String methodName, Object... args)
            throws AdministrationServiceException;

    /**
     * Calls the getAttribute method of the MBean.
     *
     * @param mBeanDomain
     *            Domain of the MBean.
     * @param mBeanName
     *            Name of the MBean.
     * @param attributeName
     *            Name of the attribute which will be retrieved.
     * @return MBean attributed value.
     * @throws AdministrationServiceException
     */
    public Object getMBeanAttribute(String mBeanDomain, String mBeanName, String attributeName)
            throws AdministrationServiceException;

    /**
     * Calls the setAttribute method of the MBean.
     *
     * @param mBeanDomain
     *            Domain of the MBean.
     * @param mBeanName
     *            Name of the MBean.
     * @param attributeName
     *            Name of the attribute which will be set.
     * @param value
     *            Value to which the attribute will be set.
     * @throws AdministrationServiceException
     */
    public void setMBeanAttribute(String mBeanDomain, String mBeanName, String attributeName, Object value)
            throws AdministrationServiceException;

    /**
     * Retrieves the general service configuration for the node.
     *
     * @return {@link GeneralServiceConfiguration} which defines the general service configuration.
     * @throws AdministrationServiceException
     * @see GeneralServiceConfiguration
     */
    public GeneralServiceConfiguration getGeneralServiceConfiguration() throws AdministrationServiceException;

    /**
     * Sets general service configuration for the node.
     *
     * @param config
     *            {@link GeneralServiceConfiguration}
     * @return Updated version of the {@link GeneralServiceConfiguration}.
     * @throws AdministrationServiceException
     * @see GeneralServiceConfiguration
     */
    public GeneralServiceConfiguration updateGeneralServiceConfiguration(GeneralServiceConfiguration config)
            throws AdministrationServiceException;

    /**
     * Retrieves the node id.
     *
     * @return The id of the node.
     * @throws AdministrationServiceException
     */
    public String getNodeId() throws AdministrationServiceException;
}
