/*
 * A task is an IInformationObject and an IProcessItem inside a process instance, with parent
 * links, receivers, status, dates and the users who accepted, finished, created or modified it.
 * accept, assign and complete return task collections. Ad hoc sub task definitions and
 * dependencies can be added, removed and validated. Like the instance, a task can be locked,
 * committed and checked for dirtiness per ProcessInstanceScope.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.security.ProcessPermission;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Task in the Blueline API.
 */
public interface ITask extends IInformationObject, IProcessItem {

	/**
	 * accept, assign and both complete overloads return a Collection of ITask rather than void.
	 */
	Collection<ITask> accept();

	IDependency addNewAdhocDependency(ITaskDefinition sourceTaskDefinition, ITaskDefinition destinationTaskDefinition);

	ITaskDefinition addNewAdhocSubTaskDefinition();

	Collection<ITask> assign(IWorkbasket workbasket);

	void cancel();

	void commit();

	Collection<ITask> complete();

	/**
	 * The decision can come from findPossibleDecisions, whose IPossibleDecision entries expose
	 * getDecision, or from IBpmService.createDecisionObject.
	 */
	Collection<ITask> complete(IDecision decision);

	ITask findParentTask();

	List<IPossibleDecision> findPossibleDecisions();

	IUser getAcceptedBy();

	Date getAcceptedDate();

	List<ITaskDefinition> getAdhocSubTaskDefinitions();

	String getCode();

	Date getCreationDate();

	IUser getCreator();

	IWorkbasket getCurrentWorkbasket();

	String getDisplayString(ISession session);

	IUser getFinishedBy();

	Date getFinishedDate();

	List<ITaskDefinition> getLoadedAdhocSubTaskDefinitions();

	ITask getLoadedParentTask();

	Date getModificationDate();

	IUser getModificator();

	String getName();

	int getNumber();

	int getParentNumber();

	ITask getParentTask();

	IProcessInstance getProcessInstance();

	String getProcessInstanceID();

	Date getReadyDate();

	IReceivers getReceivers();

	TaskStatus getStatus();

	String getSummary();

	ITaskDefinition getTaskDefinition();

	boolean hasAdhocSubTaskDefinitions();

	boolean hasPermission(ProcessPermission permission);

	boolean isAdhoc();

	boolean isBuildtime();

	boolean isDirty(ProcessInstanceScope processInstanceScope);

	boolean isFCFS();

	boolean isRootTask();

	IProcessInstanceLockInfo lock();

	boolean removeAdhocSubTaskDefinition(ITaskDefinition adhocSubTaskDefinition);

	void setReceivers(IReceivers receiver);

	void setTaskMetaType(TaskMetaType taskMetaType);

	/**
	 * Each IProcessModelValidationResult carries an error code, message, stack trace and
	 * validation targets named by property.
	 */
	List<IProcessModelValidationResult> validateAdhocSubTaskDefinitions();
}
