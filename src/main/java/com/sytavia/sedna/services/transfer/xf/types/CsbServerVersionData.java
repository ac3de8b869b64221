/*
 * Plain bean carrying the server version both as separate numbers and as a full string. Each
 * setter stores its part on its own, so nothing keeps versionString in step with the numeric parts
 * or derives one from the other.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

/**
 * Version of the server: major, minor, patch and build number, with qualifier, revision, build
 * timestamp (epoch milliseconds), operating system and the full version string.
 */
public class CsbServerVersionData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The int parts default to 0. An instance that was never filled reads as major 0, minor 0,
	 * patch 0 and build 0 rather than as missing.
	 */
	private int majorVersion;
	private int minorVersion;
	private int patch;
	private int buildNumber;
	private String qualifier;
	private int revision;
	/**
	 * As a long of epoch milliseconds, the timestamp can be passed to new Date(timestamp). A value
	 * of 0 means the epoch itself, not an unknown time.
	 */
	private long timestamp;
	private String os;
	private String versionString;
	/**
	 * The array is stored and returned as given, not copied.
	 */
	private String[] data;

	public int getMajorVersion() {
		return majorVersion;
	}

	public void setMajorVersion(final int majorVersion) {
		this.majorVersion = majorVersion;
	}

	public int getMinorVersion() {
		return minorVersion;
	}

	public void setMinorVersion(final int minorVersion) {
		this.minorVersion = minorVersion;
	}

	public int getPatch() {
		return patch;
	}

	public void setPatch(final int patch) {
		this.patch = patch;
	}

	public int getBuildNumber() {
		return buildNumber;
	}

	public void setBuildNumber(final int buildNumber) {
		this.buildNumber = buildNumber;
	}

	public String getQualifier() {
		return qualifier;
	}

	public void setQualifier(final String qualifier) {
		this.qualifier = qualifier;
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(final int revision) {
		this.revision = revision;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}

	public String getOs() {
		return os;
	}

	public void setOs(final String os) {
		this.os = os;
	}

	public String getVersionString() {
		return versionString;
	}

	public void setVersionString(final String versionString) {
		this.versionString = versionString;
	}

	public String[] getData() {
		return data;
	}

	public void setData(final String[] data) {
		this.data = data;
	}
}
