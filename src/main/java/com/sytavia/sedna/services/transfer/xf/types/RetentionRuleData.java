/*
 * Carries a retention rule as a plain bean: identifying text (tag, description, mandate, historic
 * id), a validity window, a minimum and a maximum retention period each built from a count, a unit
 * and a rounding, a disposal action for each bound, explicit expiry dates, and the settings for
 * rule changes, their propagation and privileged deletion. Each setter only stores what it
 * receives and each getter returns it. No method checks ranges, orders the validity dates or keeps
 * the minimum at or below the maximum. Name and access-control state come from
 * NameableAccessControlledData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.retention.DisposalActionMax;
import com.sytavia.sedna.base.retention.DisposalActionMin;
import com.sytavia.sedna.base.retention.DurationRounding;
import com.sytavia.sedna.base.retention.DurationUnit;
import com.sytavia.sedna.base.retention.PrivilegedDeleteMode;
import com.sytavia.sedna.base.retention.RetentionBaseDateDefinition;
import com.sytavia.sedna.base.retention.RetentionRuleChangeMode;
import com.sytavia.sedna.base.retention.RetentionRuleChangePropagationType;

import java.util.Date;

public class RetentionRuleData extends NameableAccessControlledData {
	/**
	 * Fixed stream identity for Java serialization; changing it makes instances serialized under
	 * the old value unreadable.
	 */
	private static final long serialVersionUID = -551629505681133365L;
	private String tag;
	private String description;
	private String historicId;
	private String lastModifiedBy;
	private String mandate;
	private String reasonForChange;
	/**
	 * Both bounds may be null; the setters store the given Date reference without copying, so a
	 * caller that later mutates its Date also changes this object.
	 */
	private Date validFromDate;
	private Date validToDate;
	private DisposalActionMax disposalActionMax;
	private DisposalActionMin disposalActionMin;
	private Date lastModificationDateOfRetentionPeriod;
	/**
	 * The maximum period is the triple count, rounding and unit. The count is a primitive int, so
	 * an unset count reads as 0, while an unset unit or rounding reads as null.
	 */
	private int maxDurationCount;
	private DurationRounding maxDurationRounding;
	private DurationUnit maxDurationUnit;
	/**
	 * Same triple for the minimum period. Nothing here compares it with the maximum, so for
	 * example a minimum of 10 years and a maximum of 5 years is stored as given.
	 */
	private int minDurationCount;
	private DurationRounding minDurationRounding;
	private DurationUnit minDurationUnit;
	private RetentionBaseDateDefinition retentionBaseDateDefinition;
	private RetentionRuleChangeMode retentionRuleChangeMode;
	private RetentionRuleChangePropagationType retentionRuleChangePropagationType;
	private PrivilegedDeleteMode privilegedDeleteMode;

	/**
	 * Expiry dates are held apart from the duration fields. No method in this class derives them
	 * from a count and a unit, so the two stay consistent only if callers set both.
	 */
	private Date maxExpiryDate;
	private Date minExpiryDate;
	
	public String getDescription() {
		return this.description;
	}

	public DisposalActionMax getDisposalActionMax() {
		return this.disposalActionMax;
	}

	public DisposalActionMin getDisposalActionMin() {
		return this.disposalActionMin;
	}

	public String getHistoricId() {
		return this.historicId;
	}

	/**
	 * Returns the stored Date reference itself, so mutating the result alters this object's state;
	 * the other Date getters behave the same way.
	 */
	public Date getLastModificationDateOfRetentionPeriod() {
		return this.lastModificationDateOfRetentionPeriod;
	}

	public String getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public String getMandate() {
		return this.mandate;
	}

	public int getMaxDurationCount() {
		return this.maxDurationCount;
	}

	public DurationRounding getMaxDurationRounding() {
		return this.maxDurationRounding;
	}

	public DurationUnit getMaxDurationUnit() {
		return this.maxDurationUnit;
	}

	public int getMinDurationCount() {
		return this.minDurationCount;
	}

	public DurationRounding getMinDurationRounding() {
		return this.minDurationRounding;
	}

	public DurationUnit getMinDurationUnit() {
		return this.minDurationUnit;
	}

	public String getReasonForChange() {
		return this.reasonForChange;
	}

	public RetentionBaseDateDefinition getRetentionBaseDateDefinition() {
		return this.retentionBaseDateDefinition;
	}

	public RetentionRuleChangeMode getRetentionRuleChangeMode() {
		return this.retentionRuleChangeMode;
	}

	public RetentionRuleChangePropagationType getRetentionRuleChangePropagationType() {
		return this.retentionRuleChangePropagationType;
	}

	public String getTag() {
		return this.tag;
	}

	public Date getValidFromDate() {
		return this.validFromDate;
	}

	public Date getValidToDate() {
		return this.validToDate;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHistoricId(String historicId) {
		this.historicId = historicId;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public void setMandate(String mandate) {
		this.mandate = mandate;
	}

	public void setReasonForChange(String reasonForChange) {
		this.reasonForChange = reasonForChange;
	}

	public void setValidFromDate(Date validFromDate) {
		this.validFromDate = validFromDate;
	}

	public void setValidToDate(Date validToDate) {
		this.validToDate = validToDate;
	}

	public void setDisposalActionMax(DisposalActionMax disposalActionMax) {
		this.disposalActionMax = disposalActionMax;
	}

	public void setDisposalActionMin(DisposalActionMin disposalActionMin) {
		this.disposalActionMin = disposalActionMin;
	}

	public void setLastModificationDateOfRetentionPeriod(Date lastModificationDateOfRetentionPeriod) {
		this.lastModificationDateOfRetentionPeriod = lastModificationDateOfRetentionPeriod;
	}

	/**
	 * Accepts any int, including zero and negative values, with no range check;
	 * setMinDurationCount behaves the same way.
	 */
	public void setMaxDurationCount(int maxDurationCount) {
		this.maxDurationCount = maxDurationCount;
	}

	public void setMaxDurationRounding(DurationRounding maxDurationRounding) {
		this.maxDurationRounding = maxDurationRounding;
	}

	public void setMaxDurationUnit(DurationUnit maxDurationUnit) {
		this.maxDurationUnit = maxDurationUnit;
	}

	public void setMinDurationCount(int minDurationCount) {
		this.minDurationCount = minDurationCount;
	}

	public void setMinDurationRounding(DurationRounding minDurationRounding) {
		this.minDurationRounding = minDurationRounding;
	}

	public void setMinDurationUnit(DurationUnit minDurationUnit) {
		this.minDurationUnit = minDurationUnit;
	}

	public void setRetentionBaseDateDefinition(RetentionBaseDateDefinition retentionBaseDateDefinition) {
		this.retentionBaseDateDefinition = retentionBaseDateDefinition;
	}

	public void setRetentionRuleChangeMode(RetentionRuleChangeMode retentionRuleChangeMode) {
		this.retentionRuleChangeMode = retentionRuleChangeMode;
	}

	public void setRetentionRuleChangePropagationType(
			RetentionRuleChangePropagationType retentionRuleChangePropagationType) {
		this.retentionRuleChangePropagationType = retentionRuleChangePropagationType;
	}

	public Date getMaxExpiryDate() {
		return maxExpiryDate;
	}

	public Date getMinExpiryDate() {
		return minExpiryDate;
	}

	public void setMaxExpiryDate(Date maxExpiryDate) {
		this.maxExpiryDate = maxExpiryDate;
	}

	public void setMinExpiryDate(Date minExpiryDate) {
		this.minExpiryDate = minExpiryDate;
	}

	public PrivilegedDeleteMode getPrivilegedDeleteMode() {
		return privilegedDeleteMode;
	}

	/**
	 * Like the other enum setters, this accepts null, and the getter then returns null.
	 */
	public void setPrivilegedDeleteMode(PrivilegedDeleteMode privilegedDeleteMode) {
		this.privilegedDeleteMode = privilegedDeleteMode;
	}
	
	
}
