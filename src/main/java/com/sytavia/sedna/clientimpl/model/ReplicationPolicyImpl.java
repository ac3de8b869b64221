/*
 * Client-side model of one replication policy that wraps a ReplicationPolicyData transfer object.
 * Most getters read the DTO directly, and most setters write it and mark it dirty. save() then
 * hands the whole object to the session's replication management service and adopts the DTO that
 * comes back. Related objects such as data stores, the content repository and the time slice are
 * not held; each call looks them up through the session's storage or scheduling service using the
 * ids in the DTO. getProcessingStatus combines those lookups into one
 * ReplicationPolicyProcessingStatusImpl snapshot.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.ReplicationPolicyProcessingStatus;
import com.sytavia.sedna.client.model.ReplicationPolicyStatus;
import com.sytavia.sedna.client.model.ReplicationRuleType;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.client.model.StorageSystemStatus;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.model.TimeSliceStatus;
import com.sytavia.sedna.client.replicationservice.ReplicationServiceException;
import com.sytavia.sedna.client.schedulingservice.SchedulingServiceException;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.ReplicationPolicyData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;

public class ReplicationPolicyImpl extends NameableObjectImpl<ReplicationPolicyData> implements ReplicationPolicy {

	private static final long serialVersionUID = 8414248064181819684L;

	/**
	 * Held outside the DTO; the factory sets it right after construction, and setting it marks
	 * nothing dirty.
	 */
	private String securityObjectTypeId;

	public ReplicationPolicyImpl(SEDNASessionBean session, ReplicationPolicyData dto) {
		super(session, dto);
	}

	@Override
	public String getContentRepositoryId() {
		return this.getDTO().getContentRepositoryId();
	}

	public int getDelay() {
		return this.getDTO().getDelay();
	}

	public int getDeletionDelay() {
		return this.getDTO().getDeletionDelay();
	}

	public String getDocumentFilter() {
		return this.getDTO().getDocumentFilter();
	}

	public int getPriority() {
		return this.getDTO().getPriority();
	}

	@Override
	public ReplicationRuleType getRuleType() {
		// The DTO stores the rule type as an enum name; CommonUtils.safeValueOf turns it back into
		// a ReplicationRuleType constant.
		return CommonUtils.safeValueOf(ReplicationRuleType.class, this.getDTO().getRuleType());
	}

	@Override
	public String getSecurityObjectTypeId() {
		return this.securityObjectTypeId;
	}

	@Override
	public String getSourceDataStoreId() {
		return this.getDTO().getSourceDataStoreId();
	}

	@Override
	public String getTargetDataStoreId() {
		return this.getDTO().getTargetDataStoreId();
	}

	public String getTimeSliceId() {
		return this.getDTO().getTimeSliceId();
	}

	@Override
	public boolean isSynchronous() {
		return this.getDTO().isSynchronous();
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		// The session check sits outside the try block, so an invalid session is reported as
		// InvalidSessionException instead of being wrapped.
		checkSessionValidity();
		try {
			// A missing SEDNA id means the policy has not been stored yet, so it is created;
			// otherwise it is updated. In both branches the DTO of the object the service returns
			// replaces the local one.
			if (this.getSednaId() == null) {
				ReplicationPolicyImpl replicationPolicyImpl = (ReplicationPolicyImpl) this.getSEDNASession()
						.getReplicationManagementService().createReplicationPolicy(this);
				this.dto = replicationPolicyImpl.getDTO();
			} else {
				ReplicationPolicyImpl replicationPolicyImpl = (ReplicationPolicyImpl) this.getSEDNASession()
						.getReplicationManagementService().updateReplicationPolicy(this);
				this.dto = replicationPolicyImpl.getDTO();
			}
		} catch (Exception e) {
			// Any exception from either service call, checked or unchecked, is rethrown as
			// ObjectStorageFailedException with the original as its cause.
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	public void setDelay(int delay) {
		this.getDTO().setDelay(delay);
		// Every setter that changes stored data follows this pattern: write the DTO field, then
		// flag the DTO through setDirtyFlag.
		setDirtyFlag(this.getDTO());
	}

	public void setDeletionDelay(int deletionDelay) {
		this.getDTO().setDeletionDelay(deletionDelay);
		setDirtyFlag(this.getDTO());
	}

	public void setDocumentFilter(String documentFilter) {
		this.getDTO().setDocumentFilter(documentFilter);
		setDirtyFlag(this.getDTO());
	}

	public void setPriority(int priority) {
		this.getDTO().setPriority(priority);
		setDirtyFlag(this.getDTO());
	}

	public void setSecurityObjectTypeId(String securityObjectTypeId) {
		this.securityObjectTypeId = securityObjectTypeId;
	}

	public void setSourceDataStoreId(String sourceDataStoreId) {
		this.getDTO().setSourceDataStoreId(sourceDataStoreId);
		setDirtyFlag(this.getDTO());
	}

	public void setSynchronous(boolean synchronous) {
		this.getDTO().setSynchronous(synchronous);
		setDirtyFlag(this.getDTO());
	}

	public void setTargetDataStoreId(String targetDataStoreId) {
		this.getDTO().setTargetDataStoreId(targetDataStoreId);
		setDirtyFlag(this.getDTO());
	}

	public void setTimeSliceId(String timeSliceId) {
		this.getDTO().setTimeSliceId(timeSliceId);
		setDirtyFlag(this.getDTO());
	}

	@Deprecated
	public void setWatermarkUsed(boolean isWatermarkUsed) {
		this.getDTO().setWatermarkUsed(isWatermarkUsed);
		setDirtyFlag(this.getDTO());
	}

	@Deprecated
	public void setWatermarkUsedForDeletion(boolean isWatermarkUsedForDeletion) {
		this.getDTO().setWatermarkUsedForDeletion(isWatermarkUsedForDeletion);
		setDirtyFlag(this.getDTO());
	}

	@Override
	public ContentRepository getContentRepository() throws InvalidSessionException {
		// Returns null without contacting the storage service when no content repository id is
		// set. A ServiceException from the lookup is rethrown as
		// LazyInitializationFailedException.
		ContentRepository contentRepository = null;

		checkSessionValidity();
		try {
			if (this.getContentRepositoryId() != null) {
				contentRepository = this.getSEDNASession().getStorageService()
						.findContentRepository(this.getContentRepositoryId());
			}
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		return contentRepository;
	}

	@Override
	public DataStore getSourceDataStore() throws InvalidSessionException {
		// The source and target lookups differ only in which id they use. A null id gives null,
		// and a StorageServiceException is rethrown as LazyInitializationFailedException.
		DataStore sourceDataStore = null;

		checkSessionValidity();
		try {
			if (this.getSourceDataStoreId() != null) {
				sourceDataStore = this.getSEDNASession().getStorageService()
						.findDataStore(this.getSourceDataStoreId());
			}
		} catch (StorageServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}

		return sourceDataStore;
	}

	@Override
	public DataStore getTargetDataStore() throws InvalidSessionException {
		DataStore targetDataStore = null;
		checkSessionValidity();
		try {
			if (this.getTargetDataStoreId() != null) {
				targetDataStore = this.getSEDNASession().getStorageService()
						.findDataStore(this.getTargetDataStoreId());
			}
		} catch (StorageServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		return targetDataStore;
	}

	public TimeSlice getTimeSlice() throws InvalidSessionException {
		// Follows the same pattern through the scheduling service: a null time slice id gives null
		// without a service call.
		TimeSlice timeslice = null;

		checkSessionValidity();
		try {
			if (this.getTimeSliceId() != null) {
				timeslice = this.getSEDNASession().getSchedulingService().findTimeSlice(this.getTimeSliceId());
			}
		} catch (SchedulingServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}

		return timeslice;
	}

	public ReplicationPolicyProcessingStatus getProcessingStatus() throws InvalidSessionException {
		// Skips the last-processing-date lookup, so the returned status carries a null date.
		return getProcessingStatus(false);
	}

	public ReplicationPolicyProcessingStatus getProcessingStatus(boolean withLastProcessingDate)
			throws InvalidSessionException {

		// The steps are: the time slice status from the scheduling service, the storage systems of
		// both data stores, and optionally the last processing date. Each service failure becomes
		// LazyInitializationFailedException.
		checkSessionValidity();

		TimeSliceStatus timeSliceStatus;
		StorageSystem sourceStorageSystem;
		StorageSystem targetStorageSystem;
		Date lastProcessingDate = null;

		try {
			timeSliceStatus = getSEDNASession().getSchedulingService().getTimeSliceStatus(this.getTimeSliceId(), null);
		} catch (SchedulingServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		sourceStorageSystem = this.getSourceDataStore().getStorageSystem();
		targetStorageSystem = this.getTargetDataStore().getStorageSystem();
		
		if (withLastProcessingDate) {
			try {
				// This extra replication service call runs only when requested; otherwise
				// lastProcessingDate stays null.
				lastProcessingDate = getSEDNASession().getReplicationService().getLastProcessingDate(this);
			} catch (ReplicationServiceException e) {
				throw new LazyInitializationFailedException(e.getMessage(), e);
			}
		}

		boolean sourceStatus; // possible values: ACTIVE, READ_ONLY, READ_ONLY_BROKEN, DEACTIVATED, BROKEN, FAILED, READ_ONLY_FAILED
		// Reduces the source storage system status to one flag. Any status not listed in the cases
		// reaches default and throws IllegalArgumentException with the status name.
		switch(sourceStorageSystem.getStatus()) {
		case ACTIVE:
			sourceStatus = true;
			break;
		case READ_ONLY:
			// a read-only source counts as active except for replication rule types
			sourceStatus = this.getRuleType() != ReplicationRuleType.REPLICATION && this.getRuleType() != ReplicationRuleType.EXTERNAL_REPLIC;
			break;
		case DEACTIVATED:
		case BROKEN:
		case READ_ONLY_BROKEN:
		case FAILED:
		case READ_ONLY_FAILED:
			sourceStatus = false;
			break;
		default:
			throw new IllegalArgumentException(ErrorMessages.getMessage("Model.datatypeNotSupported", sourceStorageSystem.getStatus().name()));
		};

		// The target is checked more strictly than the source: only ACTIVE counts, so a READ_ONLY
		// target yields false.
		boolean targetStatus = targetStorageSystem.getStatus() == StorageSystemStatus.ACTIVE;

		// The policy-level flag is true only for ReplicationPolicyStatus.ACTIVE, so a stored
		// status that maps to null gives false.
		return new ReplicationPolicyProcessingStatusImpl(this.getReplicationPolicyStatus() == ReplicationPolicyStatus.ACTIVE, timeSliceStatus.isActive(), sourceStatus,
				targetStatus, lastProcessingDate);
	}

	public int getMaxReplicationRulesPerProcessingStep() {
		int result = 0;
		// Returns 0 when the additional property is absent. A policy created by the factory with a
		// limit of 25 returns 25.
		if (this.getDTO().hasAdditionalProperty("MAX_RULES_PER_STEP")) {
			result = this.getDTO().getAdditionalPropertySingleValue("MAX_RULES_PER_STEP", Integer.class);
		}
		return result;
	}

	public void setMaxReplicationRulesPerProcessingStep(int maxReplicationRulesPerProcessingStep) {
		// Written through the inherited setAdditionalProperty, whereas the factory writes the DTO
		// directly with TOState.CREATE.
		setAdditionalProperty("MAX_RULES_PER_STEP", maxReplicationRulesPerProcessingStep);
		setDirtyFlag(this.getDTO());
	}

	public boolean isIlmWithoutDeletion() {
		return this.getDTO().isIlmWithoutDeletion();
	}

	public void setIlmWithoutDeletion(boolean ilmWithoutDeletion) {
		this.getDTO().setIlmWithoutDeletion(ilmWithoutDeletion);
	}

	@Override
	public ReplicationPolicyStatus getReplicationPolicyStatus() {
		// The stored name is converted back the same way as in getRuleType.
		return CommonUtils.safeValueOf(ReplicationPolicyStatus.class, this.getDTO().getReplicationPolicyStatus());
	}

	public void setReplicationPolicyStatus(ReplicationPolicyStatus replicationPolicyStatus) {
		this.getDTO().setReplicationPolicyStatus((replicationPolicyStatus != null) ? replicationPolicyStatus.name() : null);
	}
}
