/*
 * Turns raw attribute strings from class metadata into booleans and enum modes. Each parser
 * compares against fixed, case-sensitive tokens and falls back to a default for null or
 * unrecognised input, so a bad value never raises an exception.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.bpm.ProcessTypeDecisionMode;
import com.sytavia.blueline.bpm.TaskUserInfoPropagation;
import com.sytavia.blueline.metaDataComponents.ClipboardFilingMode;
import com.sytavia.blueline.metaDataComponents.QuickFilingMode;

public class ClassMetadataUtil {

	private ClassMetadataUtil() {
		// Utility class
	}

	/**
	 * Trims the value and accepts only "0" or "1". Anything else falls back to defaultValue, so "
	 * 1 " gives true but "true" gives the default.
	 */
	private static boolean parseBoolean(String attributeValue, boolean defaultValue) {
		if (attributeValue == null) {
			return defaultValue;
		}

		String feSupport = attributeValue.trim();
		if ("0".equals(feSupport)) {
			return false;
		}
		if ("1".equals(feSupport)) {
			return true;
		}
		return defaultValue;
	}

	/**
	 * Null or unrecognised input counts as supported (default true).
	 */
	public static boolean parseFilingEnvironmentSupport(String attributeValue) {
		return parseBoolean(attributeValue, true);
	}

	/**
	 * Null or unrecognised input counts as unsupported (default false).
	 */
	public static boolean parseQuickFilingSupport(String attributeValue) {
		return parseBoolean(attributeValue, false);
	}

	/**
	 * The trimmed tokens "Automatic" and "UseDefault" select those modes; null or any other text
	 * yields USE_DIALOG.
	 */
	public static QuickFilingMode parseQuickFilingMode(String attributeValue) {
		if (attributeValue == null) {
			return QuickFilingMode.USE_DIALOG;
		}

		String quickFilingMode = attributeValue.trim();
		if ("Automatic".equals(quickFilingMode)) {
			return QuickFilingMode.AUTOMATIC;
		}
		if ("UseDefault".equals(quickFilingMode)) {
			return QuickFilingMode.USE_DEFAULT;
		}
		return QuickFilingMode.USE_DIALOG;
	}

	/**
	 * Same pattern: "UseQuickFiling" and "UseDefault" are recognised, and everything else maps to
	 * USE_FILING_ENVIRONMENT.
	 */
	public static ClipboardFilingMode parseClipboardFilingMode(String attributeValue) {
		if (attributeValue == null) {
			return ClipboardFilingMode.USE_FILING_ENVIRONMENT;
		}

		String clipboardFilingMode = attributeValue.trim();
		if ("UseQuickFiling".equals(clipboardFilingMode)) {
			return ClipboardFilingMode.USE_QUICK_FILING;
		}
		if ("UseDefault".equals(clipboardFilingMode)) {
			return ClipboardFilingMode.USE_DEFAULT;
		}
		return ClipboardFilingMode.USE_FILING_ENVIRONMENT;
	}

	public static TaskUserInfoPropagation parseTaskUserInfoPropagation(String attributeValue) {
		// Unlike the other parsers the value is not trimmed, so a padded token maps to NONE.
		// Calling equals on the literal also turns null into NONE.
		if ("CommentItemWithReceiverInfo".equals(attributeValue)) {
			return TaskUserInfoPropagation.COMMENT_ITEM_WITH_RECEIVER_INFO;
		} else {
			return TaskUserInfoPropagation.NONE;
		}

	}

	public static ProcessTypeDecisionMode parseDecisionMode(String attributeValue) {
		if (attributeValue == null) {
			return ProcessTypeDecisionMode.SINGLE_TASK;
		}

		String decisionMode = attributeValue.trim();
		if ("MultipleTasksWithSameDefinition".equals(decisionMode)) {
			return ProcessTypeDecisionMode.MULTIPLE_TASKS_WITH_SAME_DEFINITION;
		}
		if ("MultipleTasksWithSameCode".equals(decisionMode)) {
			return ProcessTypeDecisionMode.MULTIPLE_TASKS_WITH_SAME_CODE;
		}
		if ("MultipleTasksInThisProcessClass".equals(decisionMode)) {
			return ProcessTypeDecisionMode.MULTIPLE_TASKS_IN_THIS_PROCESS_TYPE;
		}
		return ProcessTypeDecisionMode.SINGLE_TASK;
	}
}
