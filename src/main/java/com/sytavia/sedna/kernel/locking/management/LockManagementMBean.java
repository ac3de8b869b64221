/*
 * JMX contract for lock configuration: an object name plus the attributes inherited from
 * InstancePersistenceTraceable.
 */
package com.sytavia.sedna.kernel.locking.management;

import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

public interface LockManagementMBean extends InstancePersistenceTraceable {

	static final String MBEAN_NAME = "Sedna:type=Configuration,name=LockManagement";

}
