/*
 * Adapts a model retention rule to the IRetentionRule and RetentionRuleAdapter interfaces. Plain
 * values pass straight through, and model enums are translated into the integer codes or
 * evaluation constants those interfaces expect. Every method reads the wrapped rule at call time,
 * so the adapter copies no state. Missing or unlisted enum values fall back to 0 for codes, and to
 * USE_RETENTION_BASE_DATE with a logged warning for the base date evaluation.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.IRetentionRule;
import com.sytavia.blueline.RetentionBaseDateEvaluation;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.DisposalActionMax;
import com.sytavia.sedna.client.model.DisposalActionMin;
import com.sytavia.sedna.client.model.DurationRounding;
import com.sytavia.sedna.client.model.DurationUnit;
import com.sytavia.sedna.client.model.RetentionBaseDateDefinition;

import de.sytavia.doxis4.attribute.internal.adapter.loadable.RetentionRuleAdapter;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * RetentionRule.
 *
 */
public class RetentionRule implements IRetentionRule, RetentionRuleAdapter {

	/**
	 * the wrapped model retention rule.
	 */
	private com.sytavia.sedna.client.model.RetentionRule rule;

	private static final Log LOG = LogFactory.getLog(RetentionRule.class);

	public RetentionRule(com.sytavia.sedna.client.model.RetentionRule rule) {
		super();
		this.rule = rule;
	}

	public String getDescription() {
		return rule.getDescription();
	}

	@Override
	public String getId() {
		// A historic ID that is not blank wins and is returned trimmed, so "  R7 " gives "R7". A
		// null, empty or whitespace-only one falls back to the database ID, the same value
		// getInternalId returns.
		String histId = rule.getHistoricId();
		if (histId != null && histId.trim().length() > 0) {
			return histId.trim();
		}
		return rule.getSednaId();
	}

	public String getInternalId() {
		return rule.getSednaId();
	}

	public int getMaxDurationCount() {
		return rule.getMaxDurationCount();
	}

	/**
	 * Codes are NEXT_DAY 3, NEXT_MONTH 2 and NEXT_YEAR 1. Null and any other value give 0, so
	 * callers cannot tell a missing rounding from an unlisted one.
	 */
	private int transformDurationRounding(DurationRounding rounding) {
		if (rounding == null) {
			return 0;
		}
		if (rounding.equals(DurationRounding.NEXT_DAY)) {
			return 3;
		}

		if (rounding.equals(DurationRounding.NEXT_MONTH)) {
			return 2;
		}

		if (rounding.equals(DurationRounding.NEXT_YEAR)) {
			return 1;
		}

		return 0;
	}

	public int getMaxDurationRounding() {
		DurationRounding rounding = rule.getMaxDurationRounding();
		return transformDurationRounding(rounding);
	}

	/**
	 * Codes are DAYS 2, MONTHS 1 and YEARS 0. Null and unlisted units also give 0, so a missing
	 * unit reads the same as years.
	 */
	private int transformDurationUnit(DurationUnit unit) {
		if (unit == null) {
			return 0;
		}
		if (unit.equals(DurationUnit.DAYS)) {
			return 2;
		}

		if (unit.equals(DurationUnit.MONTHS)) {
			return 1;
		}

		if (unit.equals(DurationUnit.YEARS)) {
			return 0;
		}

		return 0;
	}

	public int getMaxDurationUnit() {
		DurationUnit unit = rule.getMaxDurationUnit();
		return transformDurationUnit(unit);
	}

	public int getMinDurationCount() {
		return rule.getMinDurationCount();
	}

	public int getMinDurationRounding() {
		DurationRounding rounding = rule.getMinDurationRounding();
		return transformDurationRounding(rounding);
	}

	public int getMinDurationUnit() {
		DurationUnit unit = rule.getMinDurationUnit();
		return transformDurationUnit(unit);
	}

	@Override
	public String getName() {
		return rule.getName();
	}

	public Date getValidFrom() {
		return rule.getValidFromDate();
	}

	public Date getValidTo() {
		return rule.getValidToDate();
	}

	public boolean isUseDocumentDate() {
		// The combined definition (base date or first version date) makes both this method and
		// isUseRetentionBaseDate return true; every other definition sets at most one of them.
		RetentionBaseDateDefinition rbdd = rule.getRetentionBaseDateDefinition();
		return RetentionBaseDateDefinition.USE_RETENTION_BASE_DATE_OR_INSTANCE_DATE_OF_FIRST_VERSION.equals(rbdd)
				|| RetentionBaseDateDefinition.USE_INSTANCE_DATE_OF_FIRST_VERSION.equals(rbdd);
	}

	public boolean isUseRetentionBaseDate() {
		RetentionBaseDateDefinition rbdd = rule.getRetentionBaseDateDefinition();
		return RetentionBaseDateDefinition.USE_RETENTION_BASE_DATE_OR_INSTANCE_DATE_OF_FIRST_VERSION.equals(rbdd)
				|| RetentionBaseDateDefinition.USE_RETENTION_BASE_DATE.equals(rbdd);
	}

	@Override
	public String getFullyQualifiedName() {
		// A session failure while resolving the name yields null instead of an exception, so
		// callers must handle a null name.
		try {
			return rule.getFullyQualifiedName();
		} catch (InvalidSessionException e) {
			return null;
		}
	}

	@Override
	public String toString() {

		// A rule named Invoices with historic ID R7 and database ID 42 prints as "Invoices (R7,
		// 42)"; without a historic ID, both IDs shown are the same.
		return this.getName() + " (" + this.getId() + ", " + this.getInternalId() + ")";
	}

	public String getMandate() {
		return rule.getMandate();
	}

	public int getMaxDisposalAction() {
		// Codes are LOGICAL_DELETE 1, DESTROY_AUTOMATICALLY 2, TRANSFER 3, RETAIN_PERMANENTLY 4
		// and REVIEW 5; null or any other action gives 0.
		if (rule.getDisposalActionMax() == null) {
			return 0;
		}

		if (rule.getDisposalActionMax().equals(DisposalActionMax.DESTROY_AUTOMATICALLY)) {
			return 2;
		}
		if (rule.getDisposalActionMax().equals(DisposalActionMax.LOGICAL_DELETE)) {
			return 1;
		}

		if (rule.getDisposalActionMax().equals(DisposalActionMax.RETAIN_PERMANENTLY)) {
			return 4;
		}

		if (rule.getDisposalActionMax().equals(DisposalActionMax.REVIEW)) {
			return 5;
		}

		if (rule.getDisposalActionMax().equals(DisposalActionMax.TRANSFER)) {
			return 3;
		}

		return 0;
	}

	public int getMinDisposalAction() {
		// Only LOGICAL_DELETE 1 and REVIEW 5 are mapped, with the same codes as the maximum
		// action; null and every other value give 0.
		if (rule.getDisposalActionMin() == null) {
			return 0;
		}

		if (rule.getDisposalActionMin().equals(DisposalActionMin.LOGICAL_DELETE)) {
			return 1;
		}
		if (rule.getDisposalActionMin().equals(DisposalActionMin.REVIEW)) {
			return 5;
		}

		return 0;
	}

	public RetentionBaseDateEvaluation getRetentionBaseDateEvaluation() {
		// This check is needed because a switch on a null enum throws NullPointerException.
		if (rule.getRetentionBaseDateDefinition() != null) {
			switch (rule.getRetentionBaseDateDefinition()) {
			case USE_INSTANCE_DATE_OF_FIRST_VERSION:
				return RetentionBaseDateEvaluation.USE_FIRST_VERSION_DATE;
			case USE_RETENTION_BASE_DATE:
				return RetentionBaseDateEvaluation.USE_RETENTION_BASE_DATE;
			case USE_RETENTION_BASE_DATE_OR_INSTANCE_DATE_OF_FIRST_VERSION:
				return RetentionBaseDateEvaluation.USE_RETENTION_BASE_DATE_OR_FIRST_VERSION_DATE;
			case USE_MAX_RETENTION_BASE_VERSION_CREATION_OR_LAST_VERSION_INSTANCE:
				return RetentionBaseDateEvaluation.USE_RETENTION_BASE_DATE_OR_MOST_RECENT_VERSION_DATE;
			case USE_CLASSIFICATION_DATE:
				return RetentionBaseDateEvaluation.USE_CLASSIFICATION_DATE;
			case USE_OPENING_DATE_OF_PARENT_CONTAINER:
				return RetentionBaseDateEvaluation.USE_OPENING_DATE_OF_PARENT_CONTAINER;
			case USE_CLOSING_DATE_OF_PARENT_CONTAINER:
				return RetentionBaseDateEvaluation.USE_CLOSING_DATE_OF_PARENT_CONTAINER;
			case USE_RETRIEVAL_DATE:
				return RetentionBaseDateEvaluation.USE_RETRIEVAL_DATE;
			case USE_PERMANENT:
				return RetentionBaseDateEvaluation.USE_PERMANENT;
			// Reached for any model definition not listed above; the rule still gets the base date
			// default, and the warning is the only trace.
			default:
				LOG.warn("Unknown RetentionBaseDateEvaluation " + rule.getRetentionBaseDateDefinition()
						+ " from server for retention rule " + rule.getSednaId());
				return RetentionBaseDateEvaluation.USE_RETENTION_BASE_DATE;
			}
		} else {
			LOG.warn("RetentionBaseDateEvaluation from server is null for retention rule " + rule.getSednaId());
			return RetentionBaseDateEvaluation.USE_RETENTION_BASE_DATE;
		}
	}

}
