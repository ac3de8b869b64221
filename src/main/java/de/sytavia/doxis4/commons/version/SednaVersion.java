package de.sytavia.doxis4.commons.version;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Version information about a software component, and information about the environment in which it was compiled.<br>
 * Version information can be <code>compared</code>.<br>
 * Instances can be restored from an {@link SednaVersionImpl#getEncodedRepresentation() encoded String representation}.<br>
 * Instances can be <code>initialized</code> with version information that is loaded from
 * <dt>
 * <dd>a Property file in the classpath.
 * <dd>a String representation that was produced by {@link SednaVersionImpl#getEncodedRepresentation()}.
 * </dt>
 * 
 * Can be serialized for remote processing.
 *
 */
public class SednaVersion  implements Serializable, Comparable<SednaVersion> {

	/** version number. */
	private static final long serialVersionUID = -2442329570483746759L;
	/** standard logger. */
	private final static Log log = LogFactory.getLog(SednaVersion.class);
  public static final String QUALIFIER_SNAPSHOT = "SNAPSHOT";

	/** name of property file that would normally contain the version information. */
	protected String propertyFileName;

	/**
	 * Version text, filled from the property "version" of the property file.
	 */
	private String version = "";
	/**
	 * Revision from which the software was built. Filled from the property "buildNumber" of the property file.
	 */
	private int revisionNumber;
	/**
	 * Time in millisecs since 1970 when the software was built. Filled from the property file.
	 */
	private long timestamp;
	/**
	 * Operating system on which the version info was calculated, with version and architecture: e.g. "Windows Server 2008 R2 6.1,amd64".
	 * Filled from System Properties "os.name", "os.version", os.arch
	 */
	private String os;
	/**
	 * Major version: e.g. "2". Part of version format Vx.y. Filled from the property file.
	 */
	private int majorVersion;
	/**
	 * Minor version: e.g. "3". Part of version format Vx.y. Filled from the property file.
	 */
	private int minorVersion;
	/**
	 * Patch version: e.g. "0". Part of version format Vx.y.z. Filled from the property file.
	 */
	private int patch;
	/**
	 * Qualifier of version: e.g. "SNAPSHOT". or "". Part of version format Vx.y.z.qualifier. Filled from the property file.
	 */
	private String sednaVersionQualifier = "";

  private int sednaVersionBuildNumber;

  public SednaVersion() {
	  this.os = "";
	  this.majorVersion = -1;
	  this.minorVersion = -2;
	  this.patch = -3;
	  this.sednaVersionBuildNumber = -4;
	  this.timestamp = -5;
	  this.revisionNumber = -6;
  }

  public int getBuildNumber(){
    return this.sednaVersionBuildNumber;
  }
  
  public int getPatch() {
    return this.patch;
  }
  
  public int getMajorVersion() {
    return this.majorVersion;
  }

  public int getMinorVersion() {
    return this.minorVersion;
  }

  public String getQualifier() {
    return this.sednaVersionQualifier;
  }

  @XmlTransient
  public boolean isSnapshot() {
    return QUALIFIER_SNAPSHOT.equalsIgnoreCase( getQualifier() );
  }

  public int getRevisionNumber() {
    return this.revisionNumber;
  }

  public String getOs() {
    return this.os;
  }

  public long getTimestamp() {
    return this.timestamp;
  }
  
  public String getVersion() {
    return this.version;
  }
  
  public void setVersion(String version) {
    this.version = version;
  }
  
  public void setRevisionNumber(int revisionNumber) {
    this.revisionNumber = revisionNumber;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setOs(String os) {
    this.os = os;
  }

  public void setMajorVersion(int sednaVersionMajorVersion) {
    this.majorVersion = sednaVersionMajorVersion;
  }

  public void setMinorVersion(int sednaVersionMinorVersion) {
    this.minorVersion = sednaVersionMinorVersion;
  }

  public void setQualifier(String sednaVersionQualifier) {
    this.sednaVersionQualifier = sednaVersionQualifier;
  }

  public void setPatch(int sednaVersionIncrementalVersion) {
    this.patch = sednaVersionIncrementalVersion;
  }

  public void setBuildNumber(int sednaVersionBuildNumber) {
    this.sednaVersionBuildNumber = sednaVersionBuildNumber;
  }

  private void setDefaultValues() {
    this.version = "";
    this.revisionNumber = -6;
    this.timestamp = -5;
    this.os = "";
    this.majorVersion = -1;
    this.minorVersion = -2;
    this.patch = -3;
    this.sednaVersionQualifier = "";
    this.sednaVersionBuildNumber = -4;
  }

  public String toString(boolean includeDetails) {
    String major = "V" + ((this.majorVersion > 9) ? this.majorVersion : "0" + this.majorVersion);
    String minor = "" + ((this.minorVersion > 9) ? this.minorVersion : "0" + this.minorVersion);
    String oldVersionString = major + "." + minor + "P" + this.patch;
    if (includeDetails) {
      oldVersionString += (this.sednaVersionBuildNumber > 0 ? "." + this.sednaVersionBuildNumber : "") + " " + "(" + this.revisionNumber + ")"
          + " " + this.sednaVersionQualifier + " [" + this.os + "]";
    }

    return oldVersionString;
  }

  @Override
  public String toString() {
    return this.toString(true);
  }

  @Override
  public int compareTo(SednaVersion anotherCsbServerVersion) {
    return this.compareTo(anotherCsbServerVersion, true);
  }

  /**
   * Safely compare two versions components
   *  @return null if the comparison version number is negative. Otherwise return the value of calling Integer.compare(int x, int y)
   */
  private Integer compare(int v1, int v2) {
    // negative values mark unset components and are not compared
    if (v1 >= 0 && v2 >= 0) {
      return Integer.compare(v1, v2);
    } else {
      return null;
    }

  }
  

  /**
   * compare 2 SednaVersions.<br>
   * The qualifier is included only if checkQualifier is true.
   * 
   * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object. 
   * Components that are negative in one of the versions are skipped. Without checkQualifier, version 10.0.0.Snapshot is 'equal' to 10.0.0
   */
  public int compareTo(SednaVersion anotherCsbServerVersion, boolean checkQualifier) {
    if (anotherCsbServerVersion == null) 
      return -1;

    Integer res = this.compare(this.getMajorVersion(), anotherCsbServerVersion.getMajorVersion());
    if (res != null && res != 0) {
      log.debug("major version (" + this.getMajorVersion() + " > " + anotherCsbServerVersion.getMajorVersion() + ")");
      return res;
    }
    res = this.compare(this.getMinorVersion(), anotherCsbServerVersion.getMinorVersion());
    if (res != null && res != 0) {
      log.debug("minor version (" + this.getMinorVersion() + " > " + anotherCsbServerVersion.getMinorVersion() + ")");
      return res;
    }

    res = this.compare(this.getPatch(), anotherCsbServerVersion.getPatch());
    if (res != null && res != 0) {
      log.debug("patch version (" + this.getPatch() + " > " + anotherCsbServerVersion.getPatch() + ")");
      return res;
    }

    // build number irrelevant

    if (checkQualifier) {
      String thisQualifier = this.getQualifier();
      String otherQualifier = anotherCsbServerVersion.getQualifier();
      if (thisQualifier.isEmpty() != otherQualifier.isEmpty()) {
        // a release (empty qualifier) is newer than any qualified version
        res = thisQualifier.isEmpty() ? 1 : -1;
      } else {
        res = thisQualifier.compareTo(otherQualifier);
      }
      if (res != 0) {
        log.debug("qualifier version (" + this.getQualifier() + " != " + anotherCsbServerVersion.getQualifier() + ")");
        return res;
      }
    }

    return 0;
  }



}
