package com.sytavia.sedna.kernel.dmn;

import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

/**
 * To provide a registration on MBean Servers with their name
 *
 */
public interface DmnServiceManagementMBean extends InstancePersistenceTraceable {

	/**
	 * The registration name for the dmn service configuration to declare with the MBean Server
	 */
	public static final String MBEAN_NAME = "Sedna:type=Configuration,name=DmnServiceManagement";

	// Get the value of a specific attribute of a Dynamic MBean.
	public boolean getIgnoreDmnDefinitionExceptions();

	// Set the value of a specific attribute of a Dynamic MBean.
	public void setIgnoreDmnDefinitionExceptions( boolean ignoreDmnDefinitionExceptions );

}
