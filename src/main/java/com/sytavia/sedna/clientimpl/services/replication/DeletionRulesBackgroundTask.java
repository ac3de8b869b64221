/*
 * Runs a bulk delete or restart of deletion rules for one content repository as a background job,
 * filtered by activation dates, replication statuses, data store ids and a message pattern.
 * Callers fill the filters through the setters and then call init(), which validates them, reads
 * the batch size, counts matching rules per partition and derives the progress step total. Then
 * run() works through each partition in batches, reporting to an optional callback. run() relies
 * on the service, counts and step total that init() sets, so init() must succeed first.
 */
package com.sytavia.sedna.clientimpl.services.replication;

import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DeletionRuleCount;
import com.sytavia.sedna.client.model.ReplicationStatus;
import com.sytavia.sedna.client.replicationservice.AsyncReplicationTaskCallback;
import com.sytavia.sedna.client.replicationservice.ReplicationService;
import com.sytavia.sedna.client.replicationservice.ReplicationServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;
import com.sytavia.sedna.services.replication.ReplicationErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import de.sytavia.sst.shared.lang.MessageLevel;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class DeletionRulesBackgroundTask implements Runnable {

	private static final Log LOG = LogFactory.getLog(DeletionRulesBackgroundTask.class);

	public enum TaskType {

		DELETE, RESTART

	}

	private TaskType taskType;

	private String contentRepositoryId;

	private Date activationDateFrom;

	private Date activationDateTo;

	private Set<ReplicationStatus> replicationStatusSet;

	private Set<String> dataStoreIds;

	private String messagePattern;

	private SEDNASessionBean session;

	private ReplicationService replicationService;

	/**
	 * Batch size from the replication service; a batch returning exactly this many rules is taken
	 * to mean more may remain in that partition.
	 */
	private int recordsPerIteration;

	/**
	 * Per-partition counts from init(); run() visits partitions in this order and uses each count
	 * only to decide whether to call the service.
	 */
	private List<DeletionRuleCount> deletionRuleCounts;

	/**
	 * Only ever added to, so a second init() call would add to the previous total.
	 */
	private int numberOfSteps;

	/**
	 * Optional; when null, run() reports neither progress nor exceptions.
	 */
	private AsyncReplicationTaskCallback callBack;

	public DeletionRulesBackgroundTask() {
	}

	public void setSession(final SEDNASessionBean session) {
		this.session = session;
	}

	public void setCallBack(final AsyncReplicationTaskCallback callBack) {
		this.callBack = callBack;
	}

	public void setTaskType(final TaskType taskType) {
		this.taskType = taskType;
	}

	public void setContentRepositoryId(final String contentRepositoryId) {
		this.contentRepositoryId = contentRepositoryId;
	}

	public void setActivationDateFrom(final Date activationDateFrom) {
		this.activationDateFrom = activationDateFrom;
	}

	public void setActivationDateTo(final Date activationDateTo) {
		this.activationDateTo = activationDateTo;
	}

	public void setReplicationStatusSet(final Set<ReplicationStatus> replicationStatusSet) {
		this.replicationStatusSet = replicationStatusSet;
	}

	public void setDataStoreIds(final Set<String> dataStoreIds) {
		this.dataStoreIds = dataStoreIds;
	}

	public void setMessagePattern(final String messagePattern) {
		this.messagePattern = messagePattern;
	}

	/**
	 * Checks run in a fixed order: blank id, unknown repository, reversed dates, restart of
	 * WAITING rules. Each failure is built by createWSException, and any exception, including from
	 * service calls, is logged and rethrown unchanged.
	 */
	public void init() throws Exception {
		try {
			if (LOG.isDebugEnabled()) {
				LOG.debug("initializing " + DeletionRulesBackgroundTask.class.getSimpleName());
				displayParameters();
			}
			if (contentRepositoryId == null || contentRepositoryId.trim().isEmpty()) {
				throw createWSException(ReplicationErrorCode.INVALID_CONTENT_REPOSITORY_ID,
						"Invalid parameter contentRepositoryId. ContentRepositoryId is empty.");
			}

			final ContentRepository contentRepository = session.getStorageService().findContentRepository(
					contentRepositoryId);
			if (contentRepository == null) {
				throw createWSException(ReplicationErrorCode.INVALID_CONTENT_REPOSITORY_ID,
						"Invalid parameter contentRepositoryId. ContentRepository with id = [" + contentRepositoryId
								+ "] not found.");
			}
			// Only checked when both bounds are set; equal dates pass because before() is strict.
			if (activationDateFrom != null && activationDateTo != null && activationDateTo.before(activationDateFrom)) {
				throw createWSException(ReplicationErrorCode.START_DATE_GREATER_THAN_END_DATE,
						"Invalid parameters activationDateFrom or activationDateTo. activatenDateTo is smaller than activationDateFrom.");
			}
			// Only restarts reject WAITING; a null status set passes.
			if (taskType == TaskType.RESTART && replicationStatusSet != null
					&& replicationStatusSet.contains(ReplicationStatus.WAITING)) {
				throw createWSException(ReplicationErrorCode.CANNOT_RESTART_WAITING_RULES,
						"Invalid parameter replicationStatusSet: waiting deletion rules cannot be restarted.");
			}
			replicationService = session.getReplicationService();
			recordsPerIteration = replicationService.getDeletionRuleDeleteOrRestartPackageSize();
			deletionRuleCounts = taskType == TaskType.DELETE ? replicationService.countDeletionRulesForDeletion(
					contentRepositoryId, activationDateFrom, activationDateTo, replicationStatusSet, dataStoreIds,
					messagePattern) : replicationService.countDeletionRulesForRestart(contentRepositoryId,
					activationDateFrom, activationDateTo, replicationStatusSet, dataStoreIds, messagePattern);
			for (final DeletionRuleCount deletionRuleCount : deletionRuleCounts) {
				// Steps mirror run()'s do-while: one per batch, plus one when the count is a
				// multiple of the batch size, because a full batch forces another call. With batch
				// 100: 250 rules give ceil(2.5)=3; 200 give 2+1=3, since the third call returns
				// fewer than 100; 0 give 0+1=1, one pass that calls nothing.
				final int count = (int) Math.ceil((float) deletionRuleCount.getCount() / recordsPerIteration);
				numberOfSteps += count;
				if (deletionRuleCount.getCount() % recordsPerIteration == 0)
					++numberOfSteps;
			}
			if (LOG.isDebugEnabled()) {
				displayRuntimeSettings();
			}
		} catch (final Exception exception) {
			logException(exception);
			throw exception;
		}
	}

	/**
	 * Preferred method to log the given exception here. (Which actually does not print the potentially huge stack trace
	 * but in most cases only the exception message;)
	 */
	private void logException(final Exception exception) {
		LOG.error(exception);
	}

	@Override
	public void run() {

		if (LOG.isDebugEnabled())
			LOG.debug("running " + DeletionRulesBackgroundTask.class.getSimpleName());

		// Each callback call is wrapped on its own, so a failing callback is logged but never
		// stops processing.
		if (callBack != null) {
			try {
				callBack.setProgressNumberOfSteps(numberOfSteps);
			} catch (final Exception exception) {
				logException(exception);
			}
			try {
				callBack.setProgressStart();
			} catch (final Exception exception) {
				logException(exception);
			}
		}
		try {
			if (LOG.isDebugEnabled())
				LOG.debug("processing content repository " + contentRepositoryId);
			for (final DeletionRuleCount deletionRuleCount : deletionRuleCounts) {
				if (LOG.isDebugEnabled())
					LOG.debug("processing partition " + deletionRuleCount.getPartitionId() + " ("
							+ deletionRuleCount.getCount() + ')');
				// count starts at 0, so a partition counted as empty leaves after one pass; i only
				// numbers the debug lines.
				int i = 1;
				int count = 0;
				// Repeats while the last call handled a full batch. The stop depends on what the
				// service returns now, not on the init() count, so actual steps can differ from
				// numberOfSteps if rules change in between.
				do {
					// Progress advances before the call, so every pass, including the final short
					// or empty one, counts as one step.
					advanceProgressBar();
					if (deletionRuleCount.getCount() > 0) {
						count = processDeletionRules(deletionRuleCount.getPartitionId());
					}
					if (LOG.isDebugEnabled()) {
						LOG.debug("step " + i++ + ": " + (taskType == TaskType.DELETE ? "deleted " : "restarted ")
								+ count + " rules");
					}
				} while (count == recordsPerIteration);
			}
		} catch (final Exception exception) {
			// A failure in any partition ends the run and skips the remaining partitions; it is
			// logged and handed to the callback instead of being thrown.
			logException(exception);
			if (callBack != null) {
				try {
					callBack.setException(exception);
				} catch (final Exception e) {
					logException(e);
				}
			}
		} finally {
			if (callBack != null) {
				try {
					callBack.setProgressStop();
				} catch (final Exception exception) {
					logException(exception);
				}
			}
		}
	}

	/**
	 * Runs one batch with the same filters used for counting and returns how many rules the
	 * service reports as handled; run() compares that with recordsPerIteration.
	 */
	private int processDeletionRules(final String partitionId) throws ReplicationServiceException {

		final int count = taskType == TaskType.RESTART ? (replicationService.restartDeletionRules(partitionId,
				activationDateFrom, activationDateTo, replicationStatusSet, dataStoreIds, messagePattern))
				: (replicationService.deleteDeletionRules(partitionId, activationDateFrom, activationDateTo,
						replicationStatusSet, dataStoreIds, messagePattern));

		if (LOG.isDebugEnabled()) {
			LOG.debug("partition [" + partitionId + "]: "
					+ (taskType == TaskType.RESTART ? "restarted " : "deleted ") + count + " deletion rules");
		}

		return count;
	}

	private void advanceProgressBar() {
		if (callBack != null) {
			try {
				callBack.setProgressNextStep();
			} catch (final Exception exception) {
				logException(exception);
			}
		}
	}

	private SednaWSException createWSException(final ReplicationErrorCode replicationErrorCode, final String msg) {
		final String errorCode = replicationErrorCode.asString();
		// The error code appears both as the message prefix, as in code:message, and as its own
		// argument; the level is INFO.
		return new SednaWSException(errorCode + ':' + msg, MessageLevel.INFO.name(), errorCode, null, null, null, null);
	}

	private void displayParameters() {
		final StringBuilder sb = new StringBuilder("using the following parameters: ");
		sb.append("taskType = [").append(taskType).append("], ");
		sb.append("contentRepositoryId = [").append(contentRepositoryId).append("], ");
		sb.append("activationDateFrom = [").append(
				activationDateFrom != null ? Long.valueOf(DateTimeFormat.format(activationDateFrom)) : null).append("], ");
		sb.append("activationDateTo = [").append(
				activationDateTo != null ? Long.valueOf(DateTimeFormat.format(activationDateTo)) : null).append("], ");
		sb.append("replicationStatusSet = [");
		if (replicationStatusSet == null) {
			sb.append("null");
		} else {
			boolean first = true;
			for (final ReplicationStatus status : replicationStatusSet) {
				if (first) {
					first = false;
				} else {
					sb.append(", ");
				}
				sb.append(status.name());
			}
		}
		sb.append("], ");
		sb.append("dataStoreIds = [");
		if (dataStoreIds == null) {
			sb.append("null");
		} else {
			boolean first = true;
			for (final String dataStoreId : dataStoreIds) {
				if (first) {
					first = false;
				} else {
					sb.append(", ");
				}
				sb.append(dataStoreId);
			}
		}
		sb.append("], ");
		sb.append("messagePattern = [").append(messagePattern).append(']');
		LOG.debug(sb.toString());
	}

	private void displayRuntimeSettings() {
		final StringBuilder sb = new StringBuilder("determined the following runtime settings: ");
		sb.append("recordsPerIteration [").append(recordsPerIteration).append("], ");
		sb.append("deletionRuleCounts [");
		for (final DeletionRuleCount deletionRuleCount : deletionRuleCounts) {
			sb.append(deletionRuleCount);
		}
		sb.append("], ");
		sb.append("numberOfSteps [").append(numberOfSteps).append(']');
		LOG.debug(sb.toString());
	}

}
