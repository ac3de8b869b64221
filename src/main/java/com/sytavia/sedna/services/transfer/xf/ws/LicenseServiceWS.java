package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.license.LicenseCounter;
import com.sytavia.sedna.services.transfer.xf.types.LicenseInfoData;
import com.sytavia.sedna.services.transfer.xf.types.LicenseInfoData400;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

/**
 * There are three forms of license info. The first takes only a session; the later two add version
 * numbers in the order minor, major, service, which is easy to swap because all three are ints.
 * getLicenseInfo_since_4_0_0 returns LicenseInfoData400 instead of LicenseInfoData. Plain counters
 * are keyed by a String name, and LicenseCounter counters are read and deleted per year.
 * getCounterValue returns a boxed Long, unlike the primitive long of the other readers, so
 * unboxing it needs a null check. deleteCounterByLikeName uses SQL LIKE matching: the pattern
 * invoice% removes every counter whose name starts with invoice. deleteLicenseCounter removes a
 * counter for every year and returns an int; deleteLicenseCounterByYear removes one year and
 * returns a boolean.
 */
public interface LicenseServiceWS extends SednaWS {

	/**
	 * @see #getLicenseInfo_since_2_4_0(String, int, int, int)
	 * @param sessionId
	 * @throws SednaWSException
	 */
	public LicenseInfoData getLicenseInfo(String sessionId) throws SednaWSException;

	/**
	 * @since 2.4.0
	 * @param sessionId
	 * @param versionMinor
	 * @param versionMajor
	 * @param versionService
	 * @return LicenseInfoData
	 * @throws SednaWSException
	 */
	public LicenseInfoData getLicenseInfo_since_2_4_0(String sessionId, int versionMinor, int versionMajor, int versionService) throws SednaWSException;

	/**
	 * @since 4.0.0
	 * @param sessionId
	 * @param versionMinor
	 * @param versionMajor
	 * @param versionService
	 * @return LicenseInfoData400
	 * @throws SednaWSException
	 */
	public LicenseInfoData400 getLicenseInfo_since_4_0_0(String sessionId, int versionMinor, int versionMajor, int versionService) throws SednaWSException;

	/**
	 * Determines and increases the next counter for a user. Each user can use
	 * his own counter.
	 *
	 * @param sessionId The session.
	 * @param counterName The counter's name. (optional)
	 * @param limit The counter's limit. (optional)
	 * @param delay Determines the reason for the counter.
	 */
	public long getNextCounterValue(String sessionId, String counterName, long limit, long delay)
			throws SednaWSException;

	/**
	 * Returns the value of a counter.
	 *
	 * @param sessionId The session.
	 * @param counterName The counter's name.
	 */
	@IgnoreWSCheck
	public Long getCounterValue(String sessionId, String counterName) throws SednaWSException;

	/**
	 * Deletes a counter by its name.
	 *
	 * @param sessionId The session.
	 * @param counterName The counter's name.
	 */
	public boolean deleteCounterByName(String sessionId, String counterName) throws SednaWSException;

	/**
	 * Deletes counters by their names. Counter names must include the % symbol.
	 * SQL LIKE clause wildcards are accepted.
	 *
	 * @param sessionId The session.
	 * @param namePattern The name pattern.
	 */
	public int deleteCounterByLikeName(String sessionId, String namePattern) throws SednaWSException;

	/**
	 * Returns the next counter value. If the counter does not yet exist, it is
	 * created and initialized when called for the first time.
	 *
	 * @param sessionId
	 * @param counter
	 * @param limit
	 * @param delay
	 */
	public long getNextLicenseCounterValue(String sessionId, LicenseCounter counter, long limit, long delay)
			throws SednaWSException;

	/**
	 * Returns the counter value for a user and the specified counter, and also
	 * the specified year.
	 *
	 * @param sessionId
	 * @param counter
	 * @param year
	 */
	public long getLicenseCounterValue(String sessionId, LicenseCounter counter, int year)
			throws SednaWSException;

	/**
	 * Returns the counter value for a user and the specified counter in the
	 * current year.
	 *
	 * @param sessionId
	 * @param counter
	 */
	public long getLicenseCounterValueForCurrentYear(String sessionId, LicenseCounter counter)
			throws SednaWSException;

	/**
	 * Deletes a counter for the specified year.
	 *
	 * @param sessionId
	 * @param counter
	 * @param year
	 */
	public boolean deleteLicenseCounterByYear(String sessionId, LicenseCounter counter, int year)
			throws SednaWSException;

	/**
	 * Deletes a counter by its name in any year.
	 *
	 * @param sessionId
	 * @param counter
	 */
	public int deleteLicenseCounter(String sessionId, LicenseCounter counter) throws SednaWSException;

}
