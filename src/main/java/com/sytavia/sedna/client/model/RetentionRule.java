package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * A retention rule.
 */
public interface RetentionRule extends NameableAccessControlledObject, StorableObject {

	/**
	 * Returns the description.
	 * 
	 * @return The description.
	 */
	String getDescription();

	/**
	 * Sets the description.
	 * 
	 * @param description The new description.
	 */
	void setDescription(String description);

	/**
	 * Returns the mandate.
	 * 
	 * @return The mandate.
	 */
	String getMandate();

	/**
	 * Sets the mandate.
	 * 
	 * @param mandate The new mandate.
	 */
	void setMandate(String mandate);

	/**
	 * Returns the tag.
	 * 
	 * @return The tag.
	 */
	String getTag();

	/**
	 * Sets the tag.
	 * 
	 * @param s The new tag.
	 */
	void setTag(String s);

	/**
	 * Returns the last modification user.
	 * 
	 * @return The last modification user.
	 */
	String getLastModifiedBy();

	/**
	 * Returns the reason for the change.
	 * 
	 * @return The reason for the change.
	 */
	String getReasonForChange();

	/**
	 * Sets the reason for the change.
	 * 
	 * @param s the new reason for the change.
	 */
	void setReasonForChange(String s);

	/**
	 * Returns the last modification date of the retention period.
	 * 
	 * @return The last modification date of the retention period.
	 */
	Date getLastModificationDateOfRetentionPeriod();

	/**
	 * Gets the minimal count of the duration.
	 * 
	 * @return The count.
	 */
	int getMinDurationCount();

	/**
	 * Sets the minimal count of the duration.
	 * 
	 * @param count The new count.
	 */
	void setMinDurationCount(int count);

	/**
	 * Gets the minimal duration unit.
	 * 
	 * @return The minimal duration unit.
	 */
	DurationUnit getMinDurationUnit();

	/**
	 * Sets the minimal duration unit.
	 * 
	 * @param durationUnit The new minimal duration unit.
	 */
	void setMinDurationUnit(DurationUnit durationUnit);

	/**
	 * Gets the minimal duration rounding.
	 * 
	 * @return The minimal duration rounding.
	 */
	DurationRounding getMinDurationRounding();

	/**
	 * Sets the minimal duration rounding.
	 * 
	 * @param durationRounding The new minimal duration rounding.
	 */
	void setMinDurationRounding(DurationRounding durationRounding);

	/**
	 * Gets the max duration count.
	 * 
	 * @return The max duration count.
	 */
	int getMaxDurationCount();

	/**
	 * Sets the max duration count.
	 * 
	 * @param count the new max duration count.
	 */
	void setMaxDurationCount(int count);

	/**
	 * Gets the max duration unit.
	 * 
	 * @return The max duration unit.
	 */
	DurationUnit getMaxDurationUnit();

	/**
	 * Sets the max duration unit.
	 * 
	 * @param durationUnit The max duration unit.
	 */
	void setMaxDurationUnit(DurationUnit durationUnit);

	/**
	 * Gets the max duration rounding.
	 * 
	 * @return The max duration rounding.
	 */
	DurationRounding getMaxDurationRounding();

	/**
	 * Sets the max duration rounding.
	 * 
	 * @param durationRounding The max duration rounding.
	 */
	void setMaxDurationRounding(DurationRounding durationRounding);

	/**
	 * Returns the min expiry date.
	 * Should not be {@code null}. 
	 * 
	 * @return The min expiry date.
	 */
	Date getMinExpiryDate();

	/**
	 * Sets the min expiry date.
	 * Should not be {@code null}.
	 * 
	 * @param minExpiryDate The min expiry date.
	 */
	void setMinExpiryDate(Date minExpiryDate);

	/**
	 * Returns the max expiry date.
	 * 
	 * @return The max expiry date or {@code null}.
	 */
	Date getMaxExpiryDate();

	/**
	 * Sets the max expiry date.
	 * 
	 * @param maxExpiryDate The max expiry date.
	 */
	void setMaxExpiryDate(Date maxExpiryDate);

	/**
	 * Returns the retention rule change propagation type.
	 * 
	 * @return The retention rule change propagation type.
	 */
	RetentionRuleChangePropagationType getRetentionRuleChangePropagationType();

	/**
	 * Sets the retention rule change propagation type.
	 * 
	 * @param retentionRuleChangePropagationType The retention rule change propagation type.
	 */
	void setRetentionRuleChangePropagationType(RetentionRuleChangePropagationType retentionRuleChangePropagationType);

	/**
	 * Returns the retention rule change mode.
	 * 
	 * @return The retention rule change mode.
	 */
	RetentionRuleChangeMode getRetentionRuleChangeMode();

	/**
	 * Sets the retention rule change mode.
	 * 
	 * @param retentionRuleChangeMode The retention rule change mode.
	 */
	void setRetentionRuleChangeMode(RetentionRuleChangeMode retentionRuleChangeMode);

	/**
	 * Returns the valid from date.
	 * 
	 * @return The valid from date.
	 */
	Date getValidFromDate();

	/**
	 * Sets the valid from date.
	 * 
	 * @param validFromDate The valid from date.
	 */
	void setValidFromDate(Date validFromDate);

	/**
	 * Returns the valid to date.
	 * 
	 * @return The valid to date.
	 */
	Date getValidToDate();

	/**
	 * Sets the valid to date.
	 * 
	 * @param validToDate The valid to date.
	 */
	void setValidToDate(Date validToDate);

	/**
	 * Returns the retention base date definition.
	 * 
	 * @return The retention base date definition.
	 */
	RetentionBaseDateDefinition getRetentionBaseDateDefinition();

	/**
	 * Sets the retention base date definition.
	 * 
	 * @param retentionBaseDateDefinition The new retention base date definition.
	 */
	void setRetentionBaseDateDefinition(RetentionBaseDateDefinition retentionBaseDateDefinition);

	/**
	 * Returns the disposal action max
	 * 
	 * @return The disposal action max.
	 */
	DisposalActionMax getDisposalActionMax();

	/**
	 * Sets the disposal action max
	 * 
	 * @param disposalActionMax The disposal action max.
	 */
	void setDisposalActionMax(DisposalActionMax disposalActionMax);

	/**
	 * Returns the disposal action min.
	 * 
	 * @return The disposal action min.
	 */
	DisposalActionMin getDisposalActionMin();

	/**
	 * Sets the disposal action min.
	 * 
	 * @param disposalActionMin The disposal action min.
	 */
	void setDisposalActionMin(DisposalActionMin disposalActionMin);

	/**
	 * Returns the historic id.
	 * 
	 * @return The historic id.
	 */
	String getHistoricId();

	/**
	 * Returns the privileged delete mode.
	 * 
	 * @return The privileged delete mode.
	 */
	PrivilegedDeleteMode getPrivilegedDeleteMode();

	/**
	 * Sets the privileged delete mode.
	 * 
	 * @param privilegedDeleteMode The privileged delete mode.
	 */
	void setPrivilegedDeleteMode(PrivilegedDeleteMode privilegedDeleteMode);

	/**
	 * @return the ID of the security object type given when this retention rule was created; {@code null} for one read from the server
	 */
	String getSecurityObjectTypeId();

}
