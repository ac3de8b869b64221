/*
 * Declares the JMX management interface for audit trail settings. It covers a search result cap,
 * parallel lifetime executions, a timer interval and feed limits by count and by age in days. It
 * also holds switches for XML abstracts, auditing of search subscriptions and display names in
 * records.
 */
package com.sytavia.sedna.kernel.audit.management;

import com.sytavia.sedna.kernel.management.RestartTimer;
import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

public interface AuditTrailManagementMBean extends InstancePersistenceTraceable {

	String MBEAN_NAME = "Sedna:type=Configuration,name=AuditTrailManagement";

	void setMaxSearchResults(int value);

	int getMaxSearchResults();

	int getNumberOfParallelLifetimeExecutions();

	void setNumberOfParallelLifetimeExecutions(int aValue);


	@RestartTimer
	int getTimerIntervalInSeconds();

	void setTimerIntervalInSeconds(int aValue);

	/**
	 * These boolean attributes use a get prefix rather than is, which JMX accepts as well.
	 */
	boolean getCreateXmlAbstract();

	void setCreateXmlAbstract(boolean aValue);

	boolean getAuditSearchSubscriptions();

	void setAuditSearchSubscriptions(boolean aValue);

	boolean getLogDisplayNameInAuditRecords();

	void setLogDisplayNameInAuditRecords(boolean aValue);

	int getAuditTrailFeedMaxCount();

	void setAuditTrailFeedMaxCount(int aValue);

	int getAuditTrailFeedMaxAgeInDays();

	void setAuditTrailFeedMaxAgeInDays(int aValue);
}
