/*
 * Search terms on top of BaseSearchTermsData that carry current-version, latest-version and
 * root-task flags plus schema-type, task-status and reminder-status arrays. toString reads the
 * date range, trash behaviour and property bag from the base class and joins them, with the
 * current-version flag and any recognised hints, into one line.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.schema.SchemaType;
import com.sytavia.sedna.base.workflow.ReminderStatus;
import com.sytavia.sedna.base.workflow.TaskStatus;
import com.sytavia.sedna.kernel.datetime.DateFormat;

import de.sytavia.doxis4.commons.query.Hint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Search terms that add version, root-task, schema-type and status filters to BaseSearchTermsData.
 * clone() gives the copy its own schemaTypes, taskStatuses and reminderStatus.
 */
public class SearchTermsData extends BaseSearchTermsData implements Cloneable{
	private boolean currentVersionOnly;
	private boolean latestVersionOnly;
	private boolean rootTaskOnly;
	private SchemaType[] schemaTypes;
	private TaskStatus[] taskStatuses;
	/**
	 * The field is named reminderStatus, while its accessors are getReminderStatuses and
	 * setReminderStatuses; clone() refers to the field name.
	 */
	private ReminderStatus[] reminderStatus;


	public boolean isCurrentVersionOnly() {
		return currentVersionOnly;
	}

	public void setCurrentVersionOnly(boolean currentVersionOnly) {
		this.currentVersionOnly = currentVersionOnly;
	}

	public boolean isLatestVersionOnly() {
		return latestVersionOnly;
	}


	public void setLatestVersionOnly(boolean latestVersionOnly) {
		this.latestVersionOnly = latestVersionOnly;
	}


	public boolean isRootTaskOnly() {
		return rootTaskOnly;
	}


	public void setRootTaskOnly(boolean rootTaskOnly) {
		this.rootTaskOnly = rootTaskOnly;
	}


	public SchemaType[] getSchemaTypes() {
		return schemaTypes;
	}


	public void setSchemaTypes(SchemaType[] schemaTypes) {
		this.schemaTypes = schemaTypes;
	}


	public TaskStatus[] getTaskStatuses() {
		return taskStatuses;
	}


	public void setTaskStatuses(TaskStatus[] taskStatuses) {
		this.taskStatuses = taskStatuses;
	}


	public ReminderStatus[] getReminderStatuses() {
		return reminderStatus;
	}


	public void setReminderStatuses(ReminderStatus[] reminderStatus) {
		this.reminderStatus = reminderStatus;
	}


	/**
	 * super.clone() copies fields shallowly, which would leave array fields shared. schemaTypes,
	 * taskStatuses and reminderStatus are passed through the clone helper.
	 */
	@Override
	public SearchTermsData clone() {
		try {
			SearchTermsData d = (SearchTermsData) super.clone();
			d.schemaTypes = clone(schemaTypes);
			d.taskStatuses = clone(taskStatuses);
			d.reminderStatus = clone(reminderStatus);
			return d;
		} catch (CloneNotSupportedException e) {
			// Wraps the checked exception as unchecked, so callers of clone() need no try block.
			throw new RuntimeException(e);  // Should not happen
		}
	}
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("SearchTerms(");
		List<String> values = new ArrayList<>();
		
		// The date part appears only when both start and end are set; a range with just one side
		// set is left out entirely.
		if (getStartDate() != null && getEndDate() != null) {
		values.add("Date("
				+ (getStartDate() != null ? DateFormat.format(getStartDate()) : "null")
				+ ","
				+ (getEndDate() != null ? DateFormat.format(getEndDate()) : "null") + ")");
		}
		
		// This entry is always added, so the output is never empty inside the parentheses: with no
		// dates, null trash behaviour and no hints, the result is "SearchTerms(all versions)". The
		// latest-version and root-task flags, schema types and statuses never appear in the
		// string.
		values.add(isCurrentVersionOnly() ? "current version only" : "all versions");

		if (getQueryTrashBehaviour() != null)
			values.add(getQueryTrashBehaviour().toString());
		// Only property-bag attributes whose definition id starts with "sthints." count. The rest
		// of the id, upper-cased, must name a Hint constant; an id "sthints.x" with values
		// {"a","b"} renders as the hint's toString() followed by "(a,b)", and with no values just
		// the hint.
		String hintsString = getPropertyBag().stream()
				.filter(attribute -> attribute.getAttributeDefinitionId().startsWith("sthints."))
				.map(attribute -> {
					String enumStr = attribute.getAttributeDefinitionId().substring("sthints.".length());
					try {
						Hint hint = Hint.valueOf(enumStr.toUpperCase(Locale.ENGLISH));
						String[] parms = attribute.getValues();
						return hint.toString() + (parms.length != 0 ? "(" + Arrays.stream(parms).collect(Collectors.joining(","))
								+ ")" : "");
					} catch (IllegalArgumentException e) {
						// A suffix that names no Hint becomes null here and is dropped by the
						// nonNull filter, so unknown hints are skipped without failing toString.
						return null;
					}
				}).filter(Objects::nonNull)
				.collect(Collectors.joining(","));
		// The Hints(...) part is added only when at least one hint was recognised.
		if (!hintsString.isEmpty()) 
			values.add("Hints("+hintsString+")");

		// Entries are joined with commas in the order added: date, version flag, trash behaviour,
		// then hints.
		return "SearchTerms(" + values.stream().collect(Collectors.joining(","))+")";
	}

}
