package com.sytavia.sedna.kernel.document.management;

import com.sytavia.sedna.kernel.management.Persistent;
import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

/**
 * JMX attributes for document management, registered under MBEAN_NAME. Each getter/setter pair
 * forms one attribute.
 */
public interface DocumentManagementMBean extends InstancePersistenceTraceable {
	public static final String MBEAN_NAME = "Sedna:type=Configuration,name=DocumentManagement";

	@Persistent(false)
	public boolean getSecurityTrace();

	public boolean getHashValueValidationOnStorageSystem();

	public void setHashValueValidationOnStorageSystem( final boolean doHashValueValidationOnStorageSystem );

	// Method for setting the trace.
	public void setSecurityTrace( final boolean trace );

	// Get the value of a specific attribute of a Dynamic MBean
	public int getMinSizeComputationIntervalForCurrentPartitions();

	// Set the value of a specific attribute of a Dynamic MBean
	public void setMinSizeComputationIntervalForCurrentPartitions( final int days );

	// Get the value of a specific attribute of a Dynamic MBean
	public int getMinSizeComputationIntervalForExpiredPartitions();

	// Set the value of a specific attribute of a Dynamic MBean
	public void setMinSizeComputationIntervalForExpiredPartitions( final int days );

	public int getCacheOnLocalStorageSystemMaxPriority();

	public void setCacheOnLocalStorageSystemMaxPriority( final int priority );

	public boolean getEncryptLocatorString();

	public void setEncryptLocatorString( final boolean encryptLocatorString );

	/**
	 * Under JMX naming, an is-prefixed getter also exposes a boolean attribute.
	 */
	public boolean isStorageLocatorAPIExclusiveDeletionMode();

	public void setStorageLocatorAPIExclusiveDeletionMode( final boolean isExclusiveDeletionMode );

}
