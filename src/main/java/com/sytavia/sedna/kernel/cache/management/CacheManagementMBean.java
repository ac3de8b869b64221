/*
 * Declares the JMX cache management interface with a refresh period attribute.
 */
package com.sytavia.sedna.kernel.cache.management;

import de.sytavia.sst.shared.lang.LangUtils;

public interface CacheManagementMBean {

	String MBEAN_NAME = "Sedna:type=Configuration,name=CacheManagement";

	/**
	 * Computed once when the interface is initialised. The 60000L factor keeps the conversion from
	 * minutes to milliseconds in long arithmetic.
	 */
	long VALIDITY_PERIOD = LangUtils.getSystemProperty("com.sytavia.sedna.cache.validityPeriodMinutes", 0, 0, Integer.MAX_VALUE) * 60000L;

	int getRefreshPeriodSeconds();

	void setRefreshPeriodSeconds(int aValue);
}
