/*
 * Immutable view over a CsbServerVersionData that can also be built from major, minor and patch
 * numbers alone. It orders versions field by field through major, minor, patch and build number,
 * and formats a readable version string. Most getters read straight from the wrapped data.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.services.transfer.xf.types.CsbServerVersionData;

import de.sytavia.sst.shared.collections.ComparatorUtils;
import de.sytavia.sst.shared.lang.StringUtils;

import java.util.Date;
import java.util.Formatter;

public class CsbServerVersionImpl implements CsbServerVersion {

	private final CsbServerVersionData data;

	public CsbServerVersionImpl(final CsbServerVersionData dto) {
		data = dto;
	}

	public CsbServerVersionImpl(final int major, final int minor, final int patch) {
		this(newDto(major, minor, patch));
	}

	private static CsbServerVersionData newDto(final int major, final int minor, final int patch) {
		final CsbServerVersionData result = new CsbServerVersionData();
		result.setMajorVersion(major);
		result.setMinorVersion(minor);
		result.setPatch(patch);
		return result;
	}

	@Override
	public int getBuildNumber() {
		return data.getBuildNumber();
	}

	public String[] getData() {
		return data.getData();
	}

	@Override
	public int getMajorVersion() {
		return data.getMajorVersion();
	}

	@Override
	public int getMinorVersion() {
		return data.getMinorVersion();
	}

	public String getOs() {
		return data.getOs();
	}

	@Override
	public int getPatch() {
		return data.getPatch();
	}

	public String getQualifier() {
		return data.getQualifier();
	}

	public int getRevision() {
		return data.getRevision();
	}

	public long getTimestamp() {
		return data.getTimestamp();
	}

	@Override
	public String getVersionString() {
		return data.getVersionString();
	}

	// missing or negative values are treated as equal
	private static int compareIntField(final Integer lValue, final Integer rValue) {
		// Each field is compared only when both values are present and non-negative, so passing
		// null for a field means that field is not checked at all.
		if ((lValue == null) || (lValue < 0) || (rValue == null) || (rValue < 0)) {
			return 0;
		}

		// The raw difference is passed to ComparatorUtils.normalizeComparisonResult; for example a
		// minor of 2 against 3 gives a difference of -1.
		return ComparatorUtils.normalizeComparisonResult(lValue - rValue);
	}

	/**
	 * Fields are checked in order and the first non-zero result wins. For example, against version
	 * 5.2.1 build 7, the call (5, 3, null, null) stops at minor and returns a negative value,
	 * while (5, 2, 1, null) returns 0 whatever the build number.
	 */
	public int compareTo(final Integer major, final Integer minor, final Integer patch, final Integer buildNumber) {
		int cmp;

		if ((cmp = compareIntField(getMajorVersion(), major)) != 0) {
			return cmp;
		}
		if ((cmp = compareIntField(getMinorVersion(), minor)) != 0) {
			return cmp;
		}
		if ((cmp = compareIntField(getPatch(), patch)) != 0) {
			return cmp;
		}

		return compareIntField(getBuildNumber(), buildNumber);
	}

	@Override
	public int compareTo(final CsbServerVersion o) {
		// Delegates with all four fields of the other version.
		return compareTo(o.getMajorVersion(), o.getMinorVersion(), o.getPatch(), o.getBuildNumber());
	}

	@Override
	public String toString() {
		final StringBuilder result = new StringBuilder();
		try (Formatter f = new Formatter(result)) {
			// Major and minor are padded to two digits, so 5.2 patch 1 with qualifier "beta" and
			// build 3 gives "v05.02P1 beta  Hotfix 3"; revision and timestamp are added only when
			// positive, and the timestamp is printed as a Date.
			f.format("v%02d.%02dP%d", getMajorVersion(), getMinorVersion(), getPatch());
			String s;
			if (!StringUtils.isEmpty(s = getQualifier())) {
				f.format(" %s ", s);
			}
			int n;
			if ((n = getBuildNumber()) > 0) {
				f.format(" Hotfix %d", n);
			}
			if ((n = getRevision()) > 0) {
				f.format(" r%d", n);
			}
			long t;
			if ((t = getTimestamp()) > 0) {
				f.format(" (built at %s)", new Date(t));
			}
		}
		return result.toString();
	}

}
