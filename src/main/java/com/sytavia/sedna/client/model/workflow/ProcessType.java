package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AllowedAsParentType;
import com.sytavia.sedna.client.model.AutoLinkCreationSupport;
import com.sytavia.sedna.client.model.FilterSecurityRegulations;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.PrimaryParentSupport;
import com.sytavia.sedna.client.model.RelationshipLimitations;
import com.sytavia.sedna.client.model.RetentionRuleAssociation;

import java.util.List;
import java.util.Set;

/**
 * ProcessType is the signature of a process and defines the editable view. It can be seen as a type.
 * Contains the {@link ProcessModel} that builds the whole model.
 * <br><br>
 * Stored in the BuildTimeRepository.
 *
 */
public interface ProcessType extends InformationObjectType, FilterSecurityRegulations, AllowedAsParentType, PrimaryParentSupport, RelationshipLimitations, AutoLinkCreationSupport {

	@Override
	public WorkflowRuntimeRepository getDefaultRepository() throws InvalidSessionException;

	/**
	 * Gets the process meta type.
	 * 
	 * @return the processMetaType
	 */
	public ProcessMetaType getProcessMetaType();

	/**
	 * Sets the process meta type.
	 * 
	 * @param processMetaType
	 *            the processMetaType to set
	 */
	public void setProcessMetaType(ProcessMetaType processMetaType);

	/**
	 * Gets the default workbasket ID.
	 * 
	 * @return The default workbasket ID
	 */
	public String getDefaultWorkbasketId();

	/**
	 * Gets the default workbasket.
	 * 
	 * @return The default workbasket
	 */
	public Workbasket getDefaultWorkbasket() throws InvalidSessionException;

	/**
	 * Sets the default workbasket ID.
	 * 
	 * @param defaultWorkbasketId
	 *            The default workbasket ID to set
	 */
	public void setDefaultWorkbasketId(String defaultWorkbasketId);

	/**
	 * Sets the default workbasket.
	 * 
	 * @param defaultWorkbasket
	 *            The default workbasket to set
	 */
	public void setDefaultWorkbasket(Workbasket defaultWorkbasket);

	/**
	 * Gets the definition for the locking mode.
	 * 
	 * @return The locking mode of this process
	 */
	public LockingMode getLockingMode();

	/**
	 * Sets the locking mode for this process
	 * <br><br>
	 * What will happen if some process is already locked and the locking mode is set from
	 * <ul>
	 * <li>ON_DEMAND_LOCKING to something else? - Fine, when the process will be modified. It will be locked automatically at first modification</li>
	 * <li>ALWAYS_LOCK_ON_PROCESS_OPEN to something else? - Fine, the lock will not be removed automatically. It remains until the process is deleted or unlocked explicitly.</li>
	 * <li>ON_DEMAND_LOCKING to ALWAYS_LOCK_ON_PROCESS_OPEN? - Fine, if the locked is locked by the processmanagers.</li>
	 * </ul>
	 * What will happen if some process is already unlocked and the locking mode is set from
	 * <ul>
	 * <li>ALWAYS_LOCK_ON_PROCESS_OPEN to something else? - Very nice! The lock is removed automatically.</li>
	 * </ul>
	 * 
	 * @param lockingMode The locking mode to set
	 */
	public void setLockingMode(LockingMode lockingMode);

	/**
	 * Gets the period for automatic cleanup of finished ad hoc tasks.
	 * 
	 * @return The period of automatic cleanup of finished ad hoc tasks.
	 */
	public int getFinishedTaskCleanupPeriod();

	/**
	 * Sets the period for automatic cleanup of finished ad hoc tasks.
	 * 
	 * @param finishedTaskCleanupPeriod
	 *            The period for automatic cleanup of finished ad hoc tasks.
	 */
	public void setFinishedTaskCleanupPeriod(int finishedTaskCleanupPeriod);

	/**
	 * Gets all retention rule associations. If none are added, the empty set is returned, never null.
	 * @return Retention rule associations, or empty set.
	 */
	public Set<RetentionRuleAssociation> getRetentionRules();

	/**
	 * Adds the retention rule.
	 * @param retentionRule Retention rule to add. Must not be null.
	 */
	public void addRetentionRule(RetentionRuleAssociation retentionRule);

	/**
	 * Removes the retention rule, if found.
	 * @param retentionRule Retention rule to remove.
	 * @return true, if retention rule was removed successfully.
	 */
	public boolean removeRetentionRule(RetentionRuleAssociation retentionRule);

	/**
	 * Sets the retention rules.
	 * @param retentionRules Set containing the retention rules. if <i>null</i> or empty, the association will be removed completely from the process type.
	 */
	public void setRetentionRules(Set<RetentionRuleAssociation> retentionRules);

	/**
	 * @return the visibility
	 */
	public Visibility getVisibility();

	/**
	 * @param visibility
	 *            the visibility to set
	 */
	public void setVisibility(Visibility visibility);

	/**
	 * Gets the process type IDs from {@link #setVisibleForProcessTypeIds(Set)}
	 * @return The set of ProcessType IDs
	 */
	public Set<String> getVisibleForProcessTypeIds();

	/**
	 * Adds to the set of visible ProcessType IDs
	 * @param processTypeIds Set of ProcessType IDs to be added to the set.
	 */
    public void addVisibleForProcessTypeIds(Set<String> processTypeIds);

	/**
	 * Sets the process type IDs that are permitted to set this ProcessType as a refinement process 
	 * of their tasks. Has an effect only on <b>Visibility.RESTRICTED</b>, cannot be set otherwise.
	 * <br><br>
	 * @param processTypeIds The proces type IDs to be set
	 */
	public void setVisibleForProcessTypeIds(Set<String> processTypeIds);

	/**
	 * Adds the ProcessType ID to the existing ones 
	 * @param processTypeId The ID to add
	 */
	public void addVisibleForProcessTypeIds(String processTypeId);

	/**
	 * Removes the ProcessType ID from the ones set.
	 * @param processTypeId The ID to remove
	 */
	public void removeVisibleForProcessTypeId(String processTypeId);

	
	/**
	 * Description:<br>
	 * If true, the ProcessType is meant to be reused only, and cannot be started from the client, only as a refinement
	 * to existing tasks. The ReuseOnly is always true for {@link Visibility#RESTRICTED} and {@link Visibility#PRIVATE}.
	 * <br><br>
	 * @return true, if reuse only mode is activated. 
	 */
	public boolean isReuseOnly();

	/**
	 * Sets ReuseOnly mode. It does not have to be set by the user - it is done automatically. 
	 * The value is always true for {@link Visibility#RESTRICTED} and {@link Visibility#PRIVATE}. 
	 * 
	 * @param reuseOnly value to set.
	 */
	public void setReuseOnly(boolean reuseOnly);

	/**
	 * @return the inherit Versions to SoftLinks
	 */
	public ShowReferencedVersions getShowReferencedVersions();

	/**
	 * @param showReferencedVersions
	 *            the showReferencedVersions to set
	 */
	public void setShowReferencedVersions(ShowReferencedVersions showReferencedVersions);

	/**
	 * Returns the process permissions as an unmodifiable list.
	 * Do not try to cast to a modifiable type!
	 * 
	 * @return the access control list for this process. The result is unmodifiable, i.e. an immutable type.
	 */
	public List<ProcessACE> getProcessACL();

	/**
	 * Adds the given ProcessACE, i.e. a relation between organizational element and permissions
	 * @param ace The ProcessACE to add
	 */
	public boolean addProcessACE(ProcessACE ace);

	/**
	 * Removes the given ProcessACE
	 * @param ace the ProcessACE to remove
	 */
	public boolean removeProcessACE(ProcessACE ace);

	/**
	 * Sets the process ACL.
	 * @param processACL
	 *            The process ACL to set, or <i>null</i> to empty the list.
	 */
	public void setProcessACL(List<ProcessACE> processACL);

	/**
	 * @return the agentDefinitionId
	 */
	public Set<String> getAgentDefinitionIds();

	/**
	 * @return the agentDefinition
	 */
	public Set<AgentDefinition> getAgentDefinitions();

	/**
	 * @param agentDefinitionIds
	 *            the agentDefinitionIds to set
	 */
	public void setAgentDefinitionIds(Set<String> agentDefinitionIds);

	/**
	 * @param agentDefinitions
	 *            the agentDefinitions to set
	 */
	public void setAgentDefinitions(Set<AgentDefinition> agentDefinitions);

	/**
	 * @return the useFallbackWBOnCompletedWithError
	 */
	public boolean getUseFallbackWBOnCompletedWithError();

	/**
	 * @param useFallbackWBOnCompletedWithError
	 *            the useFallbackWBOnCompletedWithError to set
	 */
	public void setUseFallbackWBOnCompletedWithError(boolean useFallbackWBOnCompletedWithError);

	/**
	 * @return the grantAccessToMainObjectOnly
	 */
	public boolean getGrantAccessToMainObjectOnly();

	/**
	 * @param grantAccessToMainObjectOnly
	 *            the grantAccessToMainObjectOnly to set
	 */
	public void setGrantAccessToMainObjectOnly(boolean grantAccessToMainObjectOnly);
}
