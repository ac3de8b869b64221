/*
 * Declares the JMX management interface for AIP event processing: a per-step event cap, the timer
 * interval and a retry limit, each a read-write attribute.
 */
package com.sytavia.sedna.kernel.aip.management;

import com.sytavia.sedna.kernel.management.RestartTimer;

public interface AIPManagementMBean {

	String MBEAN_NAME = "Sedna:type=Configuration,name=AIPManagement";

	int getMaxAipEventsPerProcessingStepAndEventType();

	void setMaxAipEventsPerProcessingStepAndEventType(int aValue);


	@RestartTimer
	int getProcessingTimerInterval();

	void setProcessingTimerInterval(int aValue);

	int getMaxNumberOfRetriesForEvent();

	void setMaxNumberOfRetriesForEvent(int aValue);
}
