package com.sytavia.sedna.kernel.timer.management;

import com.sytavia.sedna.kernel.management.RestartTimer;

public interface TimerManagementMBean {

	public String MBEAN_NAME = "Sedna:type=Configuration,name=Timers";

	/**
	 * Returns the refresh-time of the users and folders IDs-cache.
	 * 
	 * @return milliseconds
	 */
	@RestartTimer
	public int getUserObjectRefreshPeriod();

	public void setUserObjectRefreshPeriod(int userObjectRefreshPeriod);
	
}
