/*
 * A process instance is an IInformationObject that holds tasks, its BPM database, its process
 * type, a creator and a modificator. Tasks are reached by number or as collections, through find
 * methods or getLoaded methods. The instance can be locked, unlocked, refreshed for a set of task
 * statuses and committed, and it can prepare an audit trail query.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IInformationObjectLinks;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.audittrail.IAuditQuery;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * Process instance in the Blueline API.
 */
public interface IProcessInstance extends IInformationObject {

	boolean areDescriptorsCompletelyFetched();

	void commit();

	void ensureDescriptorsCompletelyFetched();

	ITask findTaskByNumber(int taskNumber);

	Collection<ITask> findTasks();

	IBpmDatabase getBpmDatabase();

	/**
	 * The returned modifier takes creation options that match those of IBpmService's creation
	 * methods and builder, namely failOnReceiverEvaluationError and startup receivers. It also
	 * takes automatic ad hoc sub task enabling and a validation process definition.
	 */
	IProcessInstance.ICreationModifier getCreationModifier();

	IUser getCreator();

	IInformationObjectLinks getLoadedInformationObjectLinks();

	ITask getLoadedRootTask();

	ITask getLoadedTaskByNumber(int taskNumber);

	Collection<ITask> getLoadedTasks();

	Date getLogicalModificationDate();

	IUser getModificator();

	Collection<ITask> getNotArchivedTasks();

	long getNumericID();

	IProcessType getProcessType();

	boolean hasInstanceRights();

	boolean isDirty(ProcessInstanceScope processInstanceScope);

	boolean isRemoved();

	IProcessInstanceLockInfo lock();

	/**
	 * The IAuditQuery returned here is the type that IAuditTrailService.searchAuditRecords takes.
	 */
	IAuditQuery prepareAuditTrailQuery();

	void refresh(boolean force, Set<TaskStatus> taskStatuses);

	ILink setMainInformationObjectID(String docID);

	boolean unlock();

	/**
	 * Creation modifier in the Blueline API.
	 */
	public interface ICreationModifier {

		void setEnableAdhocSubTasksAutomatically(boolean enableAdhocSubTasksAutomatically);

		void setFailOnReceiverEvaluationError(boolean failOnReceiverEvaluationError);

		void setStartupReceivers(IReceivers startupReceiver);

		void setValidationProcessDefinition(IProcessDefinition validationProcessDefinition);
	}
}
