/*
 * Builds new, unsaved replication policies on the client side. An overload fills a
 * ReplicationPolicyData transfer object from its arguments, wraps it in a ReplicationPolicyImpl
 * bound to the factory's session and marks the DTO for creation. The create permission is checked
 * before anything is built, and validation runs afterwards only when a validator bean can be
 * found. The deprecated overload forwards to the shorter one, so both share one code path. The
 * lazily looked-up validator is the only state the factory keeps of its own.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.factory.ReplicationFactory;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.ReplicationPolicyStatus;
import com.sytavia.sedna.client.model.ReplicationRuleType;
import com.sytavia.sedna.clientimpl.model.validation.ReplicationPolicyValidator;
import com.sytavia.sedna.services.transfer.xf.types.ReplicationPolicyData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

public class ReplicationFactoryImpl extends AbstractFactory implements ReplicationFactory {

	/**
	 * Cached validator bean; it stays null until a lookup in getReplicationPolicyValidator returns
	 * one.
	 */
	private ReplicationPolicyValidator replicationPolicyValidator;

	/**
	 * @deprecated use
	 *             {@link #createReplicationPolicy(String, String, ReplicationRuleType, String, String, String, String, int, int, boolean, String, int, boolean, ReplicationPolicyStatus, String)}
	 *             instead
	 */
	@Deprecated
	public ReplicationPolicy createReplicationPolicy(String namespaceId, String replicationPolicyName,
			ReplicationRuleType replicationRuleType, String timeSliceId, String contentRepositoryId,
			String sourceDataStoreId, String targetDataStoreId, int priority, int delay, int deletionDelay,
			boolean synchronous, String documentFilter, int maxRetries, long retryDelay,
			int maxReplicationRulesPerProcessingStep, boolean ilmWithoutDeletion,
			ReplicationPolicyStatus replicationPolicyStatus, String securityObjectTypeId) throws NoPermissionException {
		
		// Passes on only the arguments both overloads share, so the result is the same unsaved
		// policy the newer overload returns.
		return createReplicationPolicy(namespaceId, replicationPolicyName, replicationRuleType, timeSliceId, contentRepositoryId, sourceDataStoreId,
				targetDataStoreId, delay, deletionDelay, synchronous, documentFilter, maxReplicationRulesPerProcessingStep, ilmWithoutDeletion, replicationPolicyStatus, securityObjectTypeId);
		
	}

	public ReplicationPolicy createReplicationPolicy(String namespaceId, String replicationPolicyName,
			ReplicationRuleType replicationRuleType, String timeSliceId, String contentRepositoryId,
			String sourceDataStoreId, String targetDataStoreId, int delay, int deletionDelay, boolean synchronous,
			String documentFilter, int maxReplicationRulesPerProcessingStep, boolean ilmWithoutDeletion,
			ReplicationPolicyStatus replicationPolicyStatus, String securityObjectTypeId) throws NoPermissionException {

		// When no security object type id is given, the permission check falls back to a fixed
		// default id. The policy itself still records the raw argument, so its
		// getSecurityObjectTypeId returns null in that case.
		checkCreatePermission(((securityObjectTypeId != null) ? securityObjectTypeId : "00000008-0009-9000-0000-000000000001"),
				"00000003-0008-9000-0000-000000000011");

		ReplicationPolicyData dto = new ReplicationPolicyData();
		dto.setNamespaceId(namespaceId);
		dto.setName(replicationPolicyName);
		// Enum values are stored in the DTO by name, and a null enum stays null instead of
		// failing.
		dto.setRuleType((replicationRuleType != null) ? replicationRuleType.name() : null);
		dto.setTimeSliceId(timeSliceId);
		dto.setContentRepositoryId(contentRepositoryId);
		dto.setSourceDataStoreId(sourceDataStoreId);
		dto.setTargetDataStoreId(targetDataStoreId);
		dto.setDelay(delay);
		dto.setDeletionDelay(deletionDelay);
		// Priority is fixed at 1 here; it can be changed later through setPriority on the returned
		// policy.
		dto.setPriority(1);
		dto.setSynchronous(synchronous);
		dto.setDocumentFilter(documentFilter);
		dto.setIlmWithoutDeletion(ilmWithoutDeletion);
		dto.setReplicationPolicyStatus((replicationPolicyStatus != null) ? replicationPolicyStatus.name() : null);
		// The per-step rule limit has no dedicated DTO field and travels as an additional
		// property. ReplicationPolicyImpl reads it back under the same key, so both places must
		// use the same key.
		dto.setAdditionalProperty("MAX_RULES_PER_STEP", maxReplicationRulesPerProcessingStep, TOState.CREATE);

		ReplicationPolicyImpl replicationPolicy = new ReplicationPolicyImpl(this.session, dto);
		replicationPolicy.setSecurityObjectTypeId(securityObjectTypeId);
		// Marks the DTO as new. Nothing here sends the policy to a service, so the caller must
		// still call save() on the returned object; save() chooses create or update by whether a
		// SEDNA id is present.
		SednaObjectImpl.setCreateFlag(dto);

		// validate object if a validator bean is available
		if (getReplicationPolicyValidator() != null) {
			validateUserInput(getReplicationPolicyValidator(), replicationPolicy, "replicationPolicy");
		}

		return replicationPolicy;
	}

	/**
	 * @return the replicationPolicyValidator
	 */
	public synchronized ReplicationPolicyValidator getReplicationPolicyValidator() {
		// lazy look up (optional dependency)
		if (this.replicationPolicyValidator == null) {
			// The method is synchronized, so concurrent callers do not run parallel lookups. If
			// the lookup yields null, the field stays null, the lookup is tried again on every
			// later call, and validation is skipped.
			this.replicationPolicyValidator = getBean("replicationPolicyValidator", ReplicationPolicyValidator.class);
		}
		return replicationPolicyValidator;
	}

}
