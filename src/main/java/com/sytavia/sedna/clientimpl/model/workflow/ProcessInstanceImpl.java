/*
 * Models a running workflow process instance and extends the generic process with tasks,
 * relationships, lock-owner lookup and values read from DTO properties. Tasks and relationships
 * are kept in lists that track each element's transfer state. The relationship list fills itself
 * either from the DTO or, if the DTO does not carry relationships yet, by asking the relationship
 * service for secondary-parent links. It then marks the DTO so that the next fill uses the DTO
 * data. Users such as the lock owner and the modificator are resolved through the organisation
 * service when requested. Setters on the DTO flag it as dirty so that the change is persisted.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.CloseableIterator;
import com.sytavia.sedna.client.model.ModifiableRelaSearchBySourceTerms;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.client.model.workflow.ProcessACE;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.model.workflow.TaskStatus;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.RelationshipImpl;
import com.sytavia.sedna.clientimpl.model.TOStateMaintainingSednaObjectList;
import com.sytavia.sedna.clientimpl.services.workflowservice.BpmServiceImpl;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.ProcessInstanceData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.RuntimeTaskData;

import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.lang.SoftReferenceCache;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Binds the generic process to runtime tasks and the ProcessInstanceData DTO.
 */
public class ProcessInstanceImpl
		extends
			ProcessImpl<RuntimeTask, ProcessInstanceData> implements ProcessInstance {
	@SuppressWarnings("unused")
	private static final Log log = LogFactory.getLog(ProcessInstanceImpl.class);

	private static final long serialVersionUID = -8822222317686479773L;

	/**
	 * Built once from the DTO in the constructor. Later changes to the DTO do not update it.
	 */
	private Set<TaskStatus> providedTaskStatuses;
	/**
	 * Set by the caller. It scopes getAllTasks to a task, or to none when null.
	 */
	private RuntimeTask referencingTask;

	/**
	 * Relationships of this instance, filled lazily by initializeCollection. Every change made
	 * through the list marks the DTO as dirty.
	 */
	private TOStateMaintainingSednaObjectList<Relationship, RelationshipData, RuntimeException> relationships = new TOStateMaintainingSednaObjectList<Relationship, RelationshipData, RuntimeException>(
			false, true) {
		@Override
		protected void modified() {
			setDirtyFlag(dto);
		}

		@Override
		protected void initializeCollection() {
			// When the DTO already carries relationships, they are wrapped directly and no service
			// call is made. A null array leaves the list empty.
			if (getRelationshipsInitialized()) {
				RelationshipData[] relationships = dto.getRelationships();
				if (relationships != null) {
					SEDNASessionBean session = getSEDNASession();
					for (RelationshipData rel : relationships) {
						addInitial(new RelationshipImpl(session, rel));
					}
				}
			} else {
				// An unsaved instance has no Sedna id, so the search is skipped and the list stays
				// empty.
				if (getSednaId() != null) {
					try {
						SEDNASession session = getSEDNASession();
						// The search source is this instance, identified by repository, id and its
						// instance date.
						VersionedInformationObjectReference v = session.getRelationshipFactory()
								.createVersionedReference(getContentRepositoryId(), getSednaId(), null,
										getInstanceDate());
						// Only relationships whose type is the secondary-parent relationship type
						// are searched for.
						ModifiableRelaSearchBySourceTerms relaSearchTerms = session.getRelationshipFactory()
								.createRelaSearchBySourceTerms(
										SERCollectionUtils.inlineSet(SECONDARY_PARENT_RELATIONSHIP_TYPE_INFORMATION_ID), null);

						Set<Relationship> relationshipsNew = session.getRelationshipService()
								.findRelationshipsBySourceAndTargets(v, null, null, relaSearchTerms);
						for (Relationship relationship : relationshipsNew) {
							this.addInitial(relationship);
						}

					} catch (RelationshipServiceException e) {
						// Service failures surface as the unchecked
						// LazyInitializationFailedException, because the list declares
						// RuntimeException.
						throw new LazyInitializationFailedException(e);
					}
				}

				// This is set even when the search was skipped, so later initializations take the
				// DTO branch.
				dto.setRelationshipsInitialized(true);
			}
		}
	};

	/**
	 * Runtime tasks of this instance, compared by numeric task id instead of object equality.
	 */
	private TOStateMaintainingSednaObjectList<RuntimeTask, RuntimeTaskData, RuntimeException> tasks = new TOStateMaintainingSednaObjectList<RuntimeTask, RuntimeTaskData, RuntimeException>(
			false, true) {
		private static final long serialVersionUID = -1370022788867549877L;

		// Two nulls are equal and one null is not. The same object is always equal; otherwise both
		// ids must be set and match.
		@Override
		protected boolean equals(RuntimeTask t1, RuntimeTask t2) {
			if (t1 == null) {
				return t2 == null;
			} else if (t2 == null) {
				return false;
			} else if (t1 == t2) {
				return true;
			}
			// For example, ids 7 and 7 match, but two distinct unsaved tasks with id 0 never do.
			// This keeps new tasks from merging with each other.
			long taskId1 = t1.getNumericTaskId();
			long taskId2 = t2.getNumericTaskId();

			// a task id of 0 means the task has not been persisted yet
			return taskId1 != 0L && taskId2 != 0L && taskId1 == taskId2;
		}
	};

	public ProcessInstanceImpl(SEDNASessionBean sednaSession, ProcessInstanceData data) {
		super(sednaSession, data);
		providedTaskStatuses = SEDNAUtilsImpl.safeSetValueOf(TaskStatus.class, data.getProvidedTaskStatuses());
	}

	@Override
	public void attach(SEDNASession session, SessionCacheStrategy cacheStrategy, Set<Integer> alreadySeen) {
		super.attach(session, cacheStrategy, alreadySeen);
		// Drops the cached lock owner so that it is looked up again through the newly attached
		// session.
		lockOwner.clear();
	}

	@Override
	protected List<AdditionalItem> loadAdditionalItems(String attributeDefinitionId) throws BpmServiceException {
		return getSEDNASession().getBpmService().getAdditionalItems(this, attributeDefinitionId);
	}

	public WorkflowRuntimeRepository getRepository() throws LazyInitializationFailedException {
		try {
			// Looks up the runtime repository by this instance's repository id and wraps BPM
			// failures as LazyInitializationFailedException.
			return getSEDNASession().getBpmService().findWorkflowRuntimeRepository(getContentRepositoryId());
		} catch (BpmServiceException e) {
			throw new LazyInitializationFailedException(e);
		}
	}

	public List<RuntimeTask> getTasks() {
		// Callers get a read-only view and must change tasks through addTask, removeTask or
		// setTasks.
		return tasks.unmodifiable();
	}

	Iterable<RuntimeTask> getTasksForConversion() {
		return tasks.getAllElements();
	}

	void initializeTasks(Iterable<RuntimeTask> tasks) {
		// Adds tasks as initial content, in contrast to addTask, which goes through addElement.
		this.tasks.addInitial(tasks);
	}

	public void setTasks(List<RuntimeTask> value) {
		tasks.set(value);
	}

	@Override
	public boolean addTask(RuntimeTask value) {
		return tasks.addElement(value);
	}

	public boolean removeTask(RuntimeTask value) {
		return tasks.removeElement(value);
	}

	@Override
	public RuntimeTask attachTask(RuntimeTask value) {
		return tasks.attach(value);
	}

	@Override
	public RuntimeTask detachTask(RuntimeTask value) {
		return tasks.detach(value);
	}

	public void detachAllTasks() {
		tasks.detachAll();
	}

	public Relationship attachRelationship(Relationship value) {
		return relationships.attach(value);
	}

	public Relationship detachRelationship(Relationship value) {
		return relationships.detach(value);
	}

	public void detachAllRelationships() {
		relationships.detachAll();
	}

	public void prepareForProcessTypeChange(String newProcessTypeId) {
		dto.setInformationObjectTypeId(newProcessTypeId);
	}

	public CloseableIterator<RuntimeTask> getAllTasks() throws BpmServiceException {
		// This call needs the concrete BpmServiceImpl. Without a referencing task, -1 is passed as
		// the task id.
		return ((BpmServiceImpl) getSEDNASession().getBpmService()).findAllRuntimeTasksByProcessInstance(
				getContentRepositoryId(), getSednaId(),
				referencingTask == null ? -1L : referencingTask.getNumericTaskId());
	}

	public void setMainObjectId(String mainObjectId) {
		dto.setMainObjectId(mainObjectId);
		setDirtyFlag(dto);
	}

	public String getMainObjectId() {
		return dto.getMainObjectId();
	}

	/**
	 * Fixed information ids, used as a DTO property key and as the relationship type filter.
	 */
	static final String PRIMARY_PARENT_INFORMATION_ID = "00000002-0002-9000-0000-000000000091";
	static final String SECONDARY_PARENT_RELATIONSHIP_TYPE_INFORMATION_ID = "00000018-0014-9000-0000-000000000006";

	public String getPrimaryParentObject() {
		// Reads the primary parent as a single String value of the additional DTO property under
		// this key.
		return dto.getAdditionalPropertySingleValue(PRIMARY_PARENT_INFORMATION_ID, String.class);
	}

	public boolean getRelationshipsInitialized() {
		// Decides which branch the relationship list takes when it first fills itself.
		return dto.getRelationshipsInitialized();
	}

	public List<Relationship> getRelationships() {
		return relationships.unmodifiable();
	}

	public Iterable<Relationship> getAllRelationships() {
		return relationships.getAllElements();
	}

	public void setRelationships(List<Relationship> relationships) {
		this.relationships.set(relationships);
	}

	public boolean addRelationship(Relationship relationship) {
		return this.relationships.addElement(relationship);
	}

	public boolean removeRelationship(Relationship relationship) {
		return relationships.removeElement(relationship);
	}

	@Override
	public void attach(Attribute attribute) {
		super.attach(attribute);
	}

	@Override
	public void detach(Attribute attribute) {
		super.detach(attribute);
	}

	@Override
	public void detachAllAttributes() {
		super.detachAllAttributes();
	}

	public Set<TaskStatus> getProvidedTaskStatuses() {
		return providedTaskStatuses;
	}

	public boolean getAllTasksProvided() {
		return dto.getAllTasksProvided();
	}

	@Override
	public RuntimeTask getReferencingTask() {
		return referencingTask;
	}

	public void setReferencingTask(RuntimeTask referencingTask) {
		this.referencingTask = referencingTask;
	}

	public Date getLogicalModificationDate() {
		return dto.getLogicalModificationDate();
	}

	@Override
	public Date getTechnicalModificationDate() {
		return dto.getTechnicalModificationDate();
	}

	public String getModificatorId() {
		// The modificator id is stored as a single String in an additional DTO property under this
		// fixed key.
		return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-000000000065", String.class);
	}

	public User getModificator() {
		String id = getModificatorId();
		try {
			// A null id yields null without a service call. Organisation-service errors are
			// rethrown unchecked.
			return id == null ? null : getSEDNASession().getOrgaService().findUser(id);
		} catch (OrgaServiceException e) {
			throw new LazyInitializationFailedException(e);
		}
	}

	public String getLockOwnerId() {
		return dto.getLockOwnerId();
	}

	/**
	 * Soft-referenced cache of the lock-owner user. It is cleared on attach and when the lock
	 * owner id changes.
	 */
	private SoftReferenceCache<User, LazyInitializationFailedException> lockOwner = new SoftReferenceCache<User, LazyInitializationFailedException>() {
		@Override
		protected User newObject() throws LazyInitializationFailedException {
			String id = getLockOwnerId();
			try {
				// A null or empty id gives null without calling the organisation service.
				return StringUtils.isEmpty(id) ? null : getSEDNASession().getOrgaService().findUser(id);
			} catch (OrgaServiceException e) {
				throw new LazyInitializationFailedException(e);
			}
		};
	};

	public User getLockOwner() {
		return lockOwner.get();
	}

	private void setLockOwnerId(String lockOwner) {
		dto.setLockOwnerId(lockOwner);
		// Clearing the cache makes the next getLockOwner resolve the new id.
		this.lockOwner.clear();
	}

	public String getSubject() {
		return dto.getSubject();
	}

	public void setSubject(String subject) {
		dto.setSubject(subject);
		setDirtyFlag(dto);
	}

	public int getRelationshipCount() {
		return dto.getRelationshipCount();
	}

	public String getCreatorId() {
		return dto.getCreatorId();
	}

	public void setCreatorId(String creatorId) {
		dto.setCreatorId(creatorId);
		setDirtyFlag(dto);
	}

	public List<ProcessACE> getProcessACL() {
		// permission records are not supported
		return null;
	}

	public void addProcessACE(ProcessACE ace) {
		// permission records are not supported
		throw new UnsupportedOperationException();
	}

	public void removeProcessACE(ProcessACE ace) {
		// permission records are not supported
		throw new UnsupportedOperationException();
	}

	public void setProcessACL(List<ProcessACE> processACL) {
		// permission records are not supported
		throw new UnsupportedOperationException();
	}

	public boolean isProcessACLInitialized() {
		// permission records are not supported
		return false;
	}

	public Long getHistoricalProcessInstanceId() {
		// The DTO uses -1 for "no historical instance", which is returned as null. For example, -1
		// gives null, 42 gives 42, and null stays null.
		return dto.getHistoricalProcessInstanceId() != null
				&& dto.getHistoricalProcessInstanceId().longValue() == -1L ? null
						: dto.getHistoricalProcessInstanceId();
	}

	public void setOwnerId(String ownerId) {
		dto.setOwnerId(ownerId);
		setDirtyFlag(dto);
	}

	public Date getScheduledEndDate() {
		// Both dates are read from additional DTO properties in the old Sedna timestamp form under
		// fixed keys.
		return dto.getAdditionalPropertyOldSednaTimestamp("00000029-0002-9000-0000-000000000074");
	}

	public Date getFinishedAt() {
		return dto.getAdditionalPropertyOldSednaTimestamp("00000029-0002-9000-0000-000000000075");
	}

	public Integer getPriority() {
		// Priority is a single Integer property and is null when the DTO does not hold one.
		return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-000000000073", Integer.class);
	}

	public String getAutomaticallyCreatedRelationshipId() {
		return dto.getAdditionalPropertySingleValue("automaticallyCreatedRelationshipId", String.class);
	}
}
