package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.TaskStatus;

import java.util.List;
import java.util.Set;

/**
 * A modifiable version of the {@link SearchTerms} interface.
 */
public interface ModifiableSearchTerms extends ModifiableBaseSearchTerms, SearchTerms {

	/**
	 * Limits searches to only the latest version of objects found.
	 * 
	 * @param latestVersionOnly
	 *            True if the search is to be restricted to the last version in the respective version tree
	 */
	public void setLatestVersionOnly(final boolean latestVersionOnly);

	/**
	 * Defines whether only the current version of all matching objects shall be returned.
	 * 
	 * @param currentVersionOnly
	 *            the currentVersionOnly to set
	 */
	public void setCurrentVersionOnly(final boolean currentVersionOnly);

	/**
	 * Allows to restrict the search to Root Tasks only, and thus suppress returning of any sub tasks.
	 * 
	 * @param rootTaskOnly
	 *            True if only root tasks are to be found
	 */
	public void setRootTaskOnly(final boolean rootTaskOnly);

	/**
	 * Restricts the query to certain schema types.
	 * 
	 * @param schemaTypes
	 *            the schema types
	 */
	public void setSchemaTypes(final Set<SchemaType> schemaTypes);

	/**
	 * Restricts the query to certain task statuses.
	 * 
	 * @param taskStatuses
	 *            the task statuses
	 */
	public void setTaskStatuses(final Set<TaskStatus> taskStatuses);

	/**
	 * Restricts the query to certain reminder statuses.
	 * 
	 * @param reminderStatuses
	 *            the reminder statuses
	 */
	public void setReminderStatuses(final Set<ReminderStatus> reminderStatuses);

	/**
	 * Set search term hint.
	 *
	 * @param hint
	 * @param searchTerms
	 */
	public void addHint(final Hint hint, List<String> searchTerms);

	/**
	 * Removes any search hint for the given hint key.
	 *
	 * @param hintKey
	 */
	public void removeHint(final Hint hintKey);
}
