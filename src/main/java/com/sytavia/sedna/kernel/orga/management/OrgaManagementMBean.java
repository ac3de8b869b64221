/*
 * JMX contract for organisation configuration: an object name plus the
 * InstancePersistenceTraceable attributes.
 */
package com.sytavia.sedna.kernel.orga.management;

import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

public interface OrgaManagementMBean extends InstancePersistenceTraceable {

	static final String MBEAN_NAME = "Sedna:type=Configuration,name=OrgaManagement";

}
