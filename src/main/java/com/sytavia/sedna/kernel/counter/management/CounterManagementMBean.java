/*
 * Declares the JMX counter management interface. It adds only its ObjectName constant to what it
 * inherits from InstancePersistenceTraceable.
 */
package com.sytavia.sedna.kernel.counter.management;

import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

public interface CounterManagementMBean extends InstancePersistenceTraceable {

	String MBEAN_NAME = "Sedna:type=Configuration,name=CounterManagement";

}
