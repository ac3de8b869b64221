/*
 * Carries the licence terms of one feature, identified by its ID, as a bean. The fields are
 * independent: setting unlimited does not clear or change the limit, unit or tolerance.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.Date;

/**
 * The licence of one feature: whether it is unlimited, else its limit, unit and tolerance, and
 * when it expires.
 */
public class LicenseFeatureInfoData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private boolean unlimited;
	/**
	 * Limit and tolerance are primitive longs, so they read as 0 when never set, and a 0 alone
	 * does not show whether a value was given.
	 */
	private long limit;
	private String unit;
	private long tolerance;
	private Date expiration;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public boolean isUnlimited() {
		return unlimited;
	}

	public void setUnlimited(final boolean unlimited) {
		this.unlimited = unlimited;
	}

	public long getLimit() {
		return limit;
	}

	public void setLimit(final long limit) {
		this.limit = limit;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(final String unit) {
		this.unit = unit;
	}

	public long getTolerance() {
		return tolerance;
	}

	public void setTolerance(final long tolerance) {
		this.tolerance = tolerance;
	}

	public Date getExpiration() {
		return expiration;
	}

	public void setExpiration(final Date expiration) {
		this.expiration = expiration;
	}
}
