package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

/**
 * Super class for all Replication Rules.
 * Covers source and target DataStores etc.
 * Where it makes sense, this class provides meaningful defaults.
 */
public interface ReplicationPolicy extends NameableObject, StorableObject {

	/**
	 * Id of the ContentRepository that relies on this Replication Policy.
	 * @return ID of the content repository
	 */
	public String getContentRepositoryId();


	/**
	 * The ContentRepository that relies on this Replication Policy.
	 * @return	content repository of this replication policy
	 *
	 * @throws InvalidSessionException
	 */
	public ContentRepository getContentRepository() throws InvalidSessionException;


	/**
	 * The delay in days after the activation date and the time of reaching the TimeSlice.
	 * @return The delay in days.
	 */
	public int getDelay();


	/**
	 * The period in days after the submission of the replication rule on
	 * the registered storage target after which the data source shall be deleted.
	 * 
	 * @return The deletion period
	 */
	public int getDeletionDelay();


	/**
	 * Returns the boolean document filter of the classification.
	 * @return the document filter
	 */
	public String getDocumentFilter();


	/**
	 * Priority is not used anymore.
	 * @return the priority
	 *
	 * @deprecated Priority is not used anymore.
	 */
	@Deprecated
	public int getPriority();


	/**
	 * Returns the rule type of this ReplicationPolicy.
	 * @return	the rule type of this ReplicationPolicy
	 */
	public ReplicationRuleType getRuleType();


	/**
	 * The DataStore the Content will be read from.
	 * This does not necessarily need to be the primary DataStore.
	 * @return The ID of the source {@link DataStore}.
	 */
	public String getSourceDataStoreId();


	/**
	 * The source {@link DataStore} the content will be read from. This does not necessarily need to be the primary DataStore.
	 * 
	 * @return The source {@link DataStore}.
	 * @throws InvalidSessionException
	 */
	public DataStore getSourceDataStore() throws InvalidSessionException;


	/**
	 * The target DataStore the Content will be written to.
	 * @return The ID of the target {@link DataStore}.
	 */
	public String getTargetDataStoreId();


	/**
	 * The target DataStore the Content will be written to.
	 * @return The target {@link DataStore}.
	 * @throws InvalidSessionException
	 */
	public DataStore getTargetDataStore() throws InvalidSessionException;


	/**
	 * The TimeSlice the Content in the source DataStore will be eligible for.
	 * @return The timeslice Id the content in the source {@link DataStore} will be eligible for.
	 */
	public String getTimeSliceId();


	/**
	 * The TimeSlice the Content in the source DataStore will be eligible for.
	 * @return The timeslice the content in the source {@link DataStore} will be eligible for.
	 * @throws InvalidSessionException
	 */
	public TimeSlice getTimeSlice() throws InvalidSessionException;


	/**
	 * True if the replication must be done synchronously (ie. replicate during submission).
	 * @return <code>true</code> if the replication must be done synchronously, <code>false</code> otherwise.
	 */
	public boolean isSynchronous();


	/**
	 * The delay in days after the activation date and the time of reaching the TimeSlice.
	 *
	 * @param delay The delay in days.
	 */
	public void setDelay(final int delay);


	/**
	 * The period in days after the submission of the replication rule on
	 * the registered storage target after which the data source shall be deleted.
	 * 
	 * @param deletionDelay The deletion period
	 */
	public void setDeletionDelay(final int deletionDelay);


	/**
	 * Sets the boolean document filter of the classification.
	 *
	 * @param documentFilter the new document filter to be set
	 */
	public void setDocumentFilter(final String documentFilter);


	/**
	 * Priority is not used anymore.
	 * @param priority the priority
	 *
	 * @deprecated Priority is not used anymore.
	 */
	@Deprecated
	public void setPriority(final int priority);


	/**
	 * The DataStore the content will be read from. This does not necessarily need to be the primary DataStore.
	 * @param sourceDataStoreId The ID of the source {@link DataStore}.
	 */
	public void setSourceDataStoreId(final String sourceDataStoreId);


	/**
	 * True if the replication must be done synchronously (ie. replicate during submission).
	 * @param synchronous <code>true</code> if the replication must be done synchronously
	 */
	public void setSynchronous(final boolean synchronous);


	/**
	 * The target DataStore the content will be written to.
	 * @param targetDataStoreId The ID of the target {@link DataStore}.
	 */
	public void setTargetDataStoreId(final String targetDataStoreId);


	/**
	 * The TimeSlice the content in the source DataStore will be eligible for.
	 * @param timeSliceId The timeslice Id the content in the source {@link DataStore} will be eligible for.
	 */
	public void setTimeSliceId(final String timeSliceId);


	/**
	 * @param watermarkUsed The watermarkUsed to set
	 * @deprecated Replication from DO or PO is not supported anymore and watermark authentication has to be done in client.
	 */
	@Deprecated
	public void setWatermarkUsed(final boolean watermarkUsed);


	/**
	 * @param watermarkUsedForDeletion The watermarkUsedForDeletion to set
	 * @deprecated Replication from DO or PO is not supported anymore and watermark authentication has to be done in client.
	 */
	@Deprecated
	public void setWatermarkUsedForDeletion(final boolean watermarkUsedForDeletion);


	/**
	 * @return the information of the ReplicationPolicy processing status
	 * @throws InvalidSessionException
	 */
	public ReplicationPolicyProcessingStatus getProcessingStatus() throws InvalidSessionException;


	/**
	 * @param doEvaluate true if prioritized rules have to be evaluated (something like a getAttributes())
	 * @return the information of the ReplicationPolicy processing status
	 * @throws InvalidSessionException
	 */
	public ReplicationPolicyProcessingStatus getProcessingStatus(final boolean doEvaluate) throws InvalidSessionException;


	/**
	 * This is the maximum amount of prioritized replication rules that have to be processed in case of {@link ReplicationProcessingAdaptionStrategy} REPLICATION_RULE_PRIORITY.
	 * If this value is not set or is < 0 it will be ignored.
	 * @return maximum amount of prioritized replication rules per processing step
	 */
	public int getMaxReplicationRulesPerProcessingStep();


	/**
	 * Set the maximum amount prioritized replication rules per processing step.
	 * <br />
	 * NOTICE: If this value will be set it has to be greater than -1.
	 * @param maxReplicationRulesPerProcessingStep maximum amount of prioritized replication rules per processing step
	 */
	public void setMaxReplicationRulesPerProcessingStep(final int maxReplicationRulesPerProcessingStep);


	/**
	 * @return true if ILM will be done without deletion
	 */
	public boolean isIlmWithoutDeletion();


	/**
	 * @param ilmWithoutDeletion true if ILM will be done without deletion
	 */
	public void setIlmWithoutDeletion(final boolean ilmWithoutDeletion);


	/**
	 * Returns the status of this replication policy.
	 * 
	 * @return the status
	 */
	public ReplicationPolicyStatus getReplicationPolicyStatus();


	/**
	 * Sets the status of this replication policy.
	 * 
	 * @param status
	 *            the status to set
	 */
	public void setReplicationPolicyStatus(final ReplicationPolicyStatus status);

	/**
	 * @return the ID of the security object type given when this replication policy was created; {@code null} for one read from the server
	 */
	public String getSecurityObjectTypeId();
}
