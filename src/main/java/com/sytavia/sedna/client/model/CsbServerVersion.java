package com.sytavia.sedna.client.model;

/**
 * <p>
 * Provides access to the version data of the cs-server to which the client is
 * currently connected. Note that the cs-server version is independent from the
 * csb version which is a higher-level version representing all components
 * belonging to the CSB.
 * </p>
 */
public interface CsbServerVersion extends Comparable<CsbServerVersion> {

	/**
	 * Gets a string representation of the version data.
	 * 
	 * @return a string representation of the version data.
	 */
	String getVersionString();

	/**
	 * Gets the major version
	 * 
	 * @return The major version of the cs-server used to logon.
	 */
	int getMajorVersion();

	/**
	 * Gets the minor version
	 * 
	 * @return The minor version of the cs-server used to logon.
	 */
	int getMinorVersion();

	/**
	 * Gets the patch
	 * 
	 * @return The patch increment of the cs-server used to logon.
	 */
	int getPatch();

	/**
	 * Gets the revision
	 * 
	 * @return The revision of the cs-server used to logon.
	 */
	int getRevision();

	/**
	 * Gets the qualifier
	 * 
	 * @return The qualifier of the cs-server used to logon, set for
	 *         testing and development servers, null for the final and productive
	 *         versions.
	 */
	String getQualifier();

	/**
	 * Gets the name and version of the operating system on which the cs-server
	 * is running.
	 * 
	 * @return the name and version of the operating system on which the
	 *         cs-server is running. For example: Red_hat-4.0.5-Linux-2.6.32-SP1
	 */
	String getOs();

	/**
	 * Gets the date/time when the cs-server was built.
	 * 
	 * @return the date/time when the cs-server was built in milliseconds since
	 *         1970/1/1.
	 */
	long getTimestamp();

	/**
	 * Gets the build number of the cs-server build.
	 * @return build number.
	 */
	int getBuildNumber();

	/**
	 * Gets various data representing the version and build in a string array.
	 * The array entries contain the following values:
	 * <ul>
	 * <li>0 - major version</li>
	 * <li>1 - minor version</li>
	 * <li>2 - patch</li>
	 * <li>3 - revision</li>
	 * <li>4 - qualifier</li>
	 * <li>5 - OS</li>
	 * <li>6 - build timestamp (string representation)</li>
	 * <li>7 - build number</li>
	 * </ul>
	 * 
	 * @return version data in string form.
	 */
	String[] getData();

	/**
	 * Explicitly compares this {@link CsbServerVersion} instance to the provided version information.
	 * Some possible scenarios:
	 * <ul>
	 *   <li>
	 *     Check if {@link CsbServerVersion} instance is greater than some known version:
	 *     <pre><code>
	 *     boolean greaterThanSomeKnownVersion = compareTo(knownMajor, knownMinor, 0, 0) == 1
	 *     </code></pre>
	 *  </li>
	 *  <li>
	 *    Check if {@link CsbServerVersion} instance is smaller than some known version:
	 *     <pre><code>
	 *     boolean smallerThanSomeKnownVersion = compareTo(knownMajor, knownMinor, 0, 0) == -1
	 *     </code></pre>
	 *  </li>
	 *  <li>
	 *   <pre><code>
	 *     boolean equal = compareTo(knownMajor, knownMinor, 0, 0) == 0
	 *     </code></pre>
	 *  </li>
	 * </ul>
	 * @param major the major version number(starting at 1 with no upper limit)
	 * @param minor the minor version number(starting at 0 with no upper limit)
	 * @param patch the patch number(starting at 0 with no upper limit)
	 * @param revision the revision number(starting at 0 with no upper limit)
	 * @return An integer < 0 if this Version is “less” than the specified Version, 0 if they are equal, and > 0 if this Version is “greater”. 
	 */
	int compareTo(Integer major, Integer minor, Integer patch, Integer revision);
}
