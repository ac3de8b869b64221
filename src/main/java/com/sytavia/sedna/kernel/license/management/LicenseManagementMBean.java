package com.sytavia.sedna.kernel.license.management;

public interface LicenseManagementMBean {

	/**
	 * JMX object name under which this MBean is registered.
	 */
	static final String MBEAN_NAME = "Sedna:type=Configuration,name=LicenseManagement";

	/**
	 * Interval für Lizenzcheck in Minuten
	 * @return long
	 */
	long getPeriod();
	/**
	 * Interval für Lizenzcheck in Minuten
	 * @param l long
	 */
	void setPeriod(long l);
}
