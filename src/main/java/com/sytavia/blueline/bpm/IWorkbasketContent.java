/*
 * Declares a view of a workbasket's content, and getWorkbasket leads back to that workbasket. One
 * of two init overloads sets the view up: one takes a view definition, the other a filter view
 * plus initial filters. The view has getter and setter pairs for databases, process types, task
 * meta types, reminder date bounds, select mode and statement. query and fetchNext both return an
 * IDocumentHitList, and getTasks and refreshTasks both return ITask lists.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.QuerySelectMode;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Workbasket content in the Blueline API.
 */
public interface IWorkbasketContent {

	void close();

	IDocumentHitList fetchNext();

	Set<IDatabase> getBpmDatabases();

	Date getMaxReminderDate();

	Date getMinReminderDate();

	Set<IProcessType> getProcessTypes();

	Date getQueryTimestamp();

	QuerySelectMode getSelectMode();

	String getSqlStatement();

	Set<TaskMetaType> getTaskMetaTypes();

	List<ITask> getTasks();

	/**
	 * The total is a long, unlike the int hit limits of a content view definition.
	 */
	long getTotalHitCount();

	IWorkbasket getWorkbasket();

	void init(IWorkbasketContentViewDefinition workbasketContentViewDefinition);

	void init(WorkbasketContentViewFilterView filterView, Set<WorkbasketContentViewFilter> initialFilters);

	boolean isClosed();

	boolean isResultSetTruncated();

	IDocumentHitList query();

	List<ITask> refreshTasks(boolean returnAlsoNewTasks, boolean force);

	void setBpmDatabases(Set<IDatabase> workflowDatabase);

	void setMaxReminderDate(Date maxReminderDate);

	void setMinReminderDate(Date minReminderDate);

	void setProcessTypes(Set<IProcessType> processTypes);

	void setSelectMode(QuerySelectMode mode);

	void setSqlStatement(String cqlStatement);

	void setTaskMetaTypes(Set<TaskMetaType> taskMetaTypes);
}
