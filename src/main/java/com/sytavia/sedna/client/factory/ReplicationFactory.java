/*
 * Declares the creation of a replication policy from its full set of fields: rule type, query and
 * metadata strings, delete time, priority, retry status, user, status and activity flag. The
 * source and target content repositories are passed as Strings, not as ContentRepository objects.
 */
package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.ReplicationPolicyStatus;
import com.sytavia.sedna.client.model.ReplicationRuleType;

public interface ReplicationFactory {
	
	public ReplicationPolicy createReplicationPolicy( final String _name, final String _comment, final ReplicationRuleType _replicationRuleType, final String _sourceContentRepository,
			final String _targetContentRepository, final String _query, final String _metadata, final int _deleteTime, final int _priority, final boolean _active, final String _user, final int _statusOfRetry,
			final boolean _useExisting, final ReplicationPolicyStatus _status, final String _statusOfReplication ) throws NoPermissionException;
	
	/**
	 * Calls to this overload compile with a deprecation warning. It also takes OK,
	 * _replicationSizeAtStart and _sumOfReplicatedInformationObjectsAtStart. That gives eighteen
	 * arguments against fifteen in the form above, so calling the wrong overload positionally
	 * fails to compile on argument count.
	 */
	@Deprecated
	public ReplicationPolicy createReplicationPolicy( final String _name, final String _comment, final ReplicationRuleType _replicationRuleType, final String _sourceContentRepository,
			final String _targetContentRepository, final String _query, final String _metadata, final int _deleteTime, final int _priority,
			final int OK, final boolean _active, final String _user, final int _statusOfRetry, final long _replicationSizeAtStart,
			final int _sumOfReplicatedInformationObjectsAtStart, final boolean _useExisting, final ReplicationPolicyStatus _status, final String _statusOfReplication ) throws NoPermissionException;
}
