package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.TaskStatus;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Definition of an interface for search terms which allow to select information objects. Several
 * search term containers can be combined in boolean AND/OR fashion.<br>
 * <br>
 * In such a search, at least one controlling attribute of type {@link StringAttribute} is taken into
 * account. If more than one of such attributes is needed in the search the second and subsequent
 * will have to be added to the search in individual search term containers, if only one attribute
 * is treated as the mandatory one, all subsequent ones can be added to the same container.
 */
public interface SearchTerms extends BaseSearchTerms {

   /**
    * Flag restricting hits to current versions. It is read independently of isLatestVersionOnly,
    * so both can be set together.
    */
   boolean isCurrentVersionOnly();

   /**
    * Separate from isCurrentVersionOnly; setting one does not imply the other.
    */
   boolean isLatestVersionOnly();

   /**
    * Flag restricting task hits to root tasks. Unlike the status sets below, it carries no
    * documented AND or OR rule.
    */
   boolean isRootTaskOnly();

   /**
    * The schema types applied in this search term container.
    * Attention: Works as AND! To work with OR put single {@link SearchTerms}s into
    * {@link SearchTermsContainer}.
    * @return The set of schema types to search for.
    */
   Set<SchemaType> getSchemaTypes();

   /**
    * The task statuses applied in this search term container.
    * Attention: Works as AND! To work with OR put single {@link SearchTerms}s into
    * {@link SearchTermsContainer}.
    * @return The set of task statuses to search for.
    */
   Set<TaskStatus> getTaskStatuses();

   /**
    * The reminder statuses applied in this search term container.
    * Attention: Works as AND! To work with OR put single {@link SearchTerms}s into
    * {@link SearchTermsContainer}.
    * @return The set of reminder statuses to search for.
    */
   Set<ReminderStatus> getReminderStatuses();

   /**
    * Gets all hints for fulltext searches. <code>Null</code> if no hints are set.<br/>
    * Use additional parameter {@link Hint} to make the search faster.
    */
   Map<Hint, List<String>> getHints();

}
