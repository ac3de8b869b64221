package com.sytavia.sedna.kernel.session.management;

import com.sytavia.sedna.kernel.management.RestartTimer;
import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

/**
 * Inherits the trace flags from InstancePersistenceTraceable, so they also appear as attributes of
 * this bean.
 */
public interface SessionManagementMBean extends InstancePersistenceTraceable {

	public String MBEAN_NAME = "Sedna:type=Configuration,name=SessionManagement";

	/**
	 * Returns the interval in ms between which the cleanup-process is started
	 * that invalidates timed-out sessions.
	 * 
	 * @return interval in ms
	 */
	@RestartTimer
	public int getSessionCleanupInterval();

	/**
	 * Returns the timeout of sessions in ms.
	 * 
	 * If a session does not receive a call within this timeout it gets
	 * invalidated.
	 * 
	 * @return interval in ms.
	 */
	@RestartTimer
	public int getSessionTimeOut();

	/**
	 * Timeout in ms stored as an int, so the largest value, 2147483647, is about 24.8 days.
	 */
	public void setSessionTimeOut(int sessionTimeOut);

	/**
	 * The cleanup interval only sets how often expired sessions are removed. A session can outlive
	 * its timeout by up to one interval.
	 */
	public void setSessionCleanupInterval(int sessionCleanupInterval);

	/**
	 * Returns the surcharge to be used for computing, if a ticket expires.
	 * 
	 * Has to be greater than 1.
	 * 
	 * @return surcharge to be used for computing, if a ticket expires
	 */
	@RestartTimer
	public double getTicketSurchargeFactor();

	/**
	 * The getter docs require a value greater than 1. This interface declares no check for it.
	 */
	public void setTicketSurchargeFactor(double ticketSurchargeFactor);

	/**
	 * Returns the time-distance between checks, if a session is still valid.
	 * 
	 * @return the time-distance between checks, if a session is still valid --
	 *         (ms)
	 */
	@RestartTimer
	public int getSessionActualityCheckPeriod();

	public void setSessionActualityCheckPeriod(int sessionActualityCheckPeriod);

	/**
	 * Returns if the login is deactivated in general so that within the
	 * intended sessions do logins are deactivated as well.
	 * 
	 * @return login is deactivated in general
	 */
	public boolean isLoginDeactivated();

	public void setLoginDeactivated(boolean loginDeactivated);

	public void setDeactivatedLoginMessage(String deactivatedLoginMessage);

	public String getDeactivatedLoginMessage();

	/**
	 * Gets the timeout after which ids of recent sessions nodes are removed.
	 * This also includes ids of already invalidated session.
	 * 
	 * @return timeout after which ids of recent sessions nodes are removed in ms
	 */
	public long getRecentSessionsLifespan();

	/**
	 * Sets the timeout after which ids of recent sessions nodes are removed.
	 * This also includes ids of already invalidated sessions.
	 * 
	 * @pre value greater than zero
	 * 
	 * @param recentSessionsLifespan
	 *            timeout after which ids of recent session nodes are removed in
	 *            ms
	 */
	public void setRecentSessionsLifespan(long recentSessionsLifespan);

	/**
	 * The maximum time to wait (in ms) until a started session calcualtion is
	 * ignored and a second session calculation is therefor started.
	 * 
	 * @return maximum time to wait (in ms) until a started session calcualtion
	 *         is ignored and a second session calculation is therefor started
	 */
	public long getMaxWaitForSessionToBeComputed();

	/**
	 * A long in ms. Once exceeded, a second session calculation is started instead of waiting
	 * further.
	 */
	public void setMaxWaitForSessionToBeComputed(long maxWaitForSessionToBeComputed);

}
