/*
 * Runs, as a Runnable, the removal of one attribute definition from each content repository in a
 * list through the session's storage management service. Callers fill it through the setters, may
 * call init to log the parameters, and then run it. run reports the step count, progress,
 * long-runners, the aborting exception and the stop signal to an optional callback; without a
 * callback, failures are only logged. Each progress call has its own try, so a progress update
 * that throws does not stop the removal.
 */
package com.sytavia.sedna.clientimpl.services.storageservice;

import com.sytavia.sedna.client.storageservice.AsyncStorageTaskCallback;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class RemoveAttrdefBackgroundTask implements Runnable {

	private static final Log LOG = LogFactory.getLog(RemoveAttrdefBackgroundTask.class);

	private List<String> contentRepositoryIds;

	private String attributeDefinitionId;

	/**
	 * Step total handed to the callback; processRepositories advances one step per repository, so
	 * three ids give three next-step calls after this total.
	 */
	private int numberOfSteps;

	private AsyncStorageTaskCallback callback;
	
	private SEDNASessionBean session;

	public void setSession(SEDNASessionBean session) {
		this.session = session;
	}

	public void setCallback(AsyncStorageTaskCallback callback) {
		this.callback = callback;
	}

	public String getAttributeDefinitionId() {
		return attributeDefinitionId;
	}

	public void setAttributeDefinitionId(String attributeDefinitionId) {
		this.attributeDefinitionId = attributeDefinitionId;
	}

	public List<String> getContentRepositoryIds() {
		return contentRepositoryIds;
	}

	public void setContentRepositoryIds(List<String> contentRepositoryIds) {
		this.contentRepositoryIds = contentRepositoryIds;
	}

	public int getNumberOfSteps() {
		return numberOfSteps;
	}

	public void setNumberOfSteps(int numberOfSteps) {
		this.numberOfSteps = numberOfSteps;
	}

	/**
	 * Only logs the parameters, and only at debug level; an exception from that logging is logged
	 * at error level and rethrown to the caller.
	 */
	public void init() {
		try {
			if (LOG.isDebugEnabled()) {
				LOG.debug("initializing attribute definition removal callback");
				displayParameters();
			}
		} catch (Exception exception) {
			logException(exception);
			throw exception;
		}
	}

	private void logException(Exception e) {
		LOG.error(e);
	}

	@Override
	public void run() {

		if (LOG.isDebugEnabled()) {
			LOG.debug("running " + RemoveAttrdefBackgroundTask.class.getSimpleName());
		}

		// The step total is sent before the start signal, and each call has its own try so a
		// throwing first call does not skip the second.
		if (callback != null) {
			try {
				callback.setProgressNumberOfSteps(numberOfSteps);
			} catch (Exception e) {
				logException(e);
			}
			try {
				callback.setProgressStart();
			} catch (Exception e) {
				logException(e);
			}
		}

		// Anything thrown out of the loop ends here: a null repository list, a failure other than
		// StorageServiceException, or a StorageServiceException rethrown when a callback exists.
		// It is logged and handed to the callback, and the repositories not yet processed are
		// skipped.
		try {
			processRepositories();
		} catch (Exception e) {
			logException(e);
			if (callback != null) {
				try {
					callback.setException(e);
				} catch (Exception e2) {
					logException(e2);
				}
			}
		} finally {
			// In finally, so the callback receives the stop signal after success and after failure
			// alike.
			if (callback != null) {
				try {
					callback.setProgressStop();
				} catch (Exception e) {
					logException(e);
				}
			}
		}
	}

	private void processRepositories() throws Exception {
		for (String id : contentRepositoryIds) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("processing content repository " + id);
			}
			// The step advances before the removal, so a repository whose removal fails still
			// counts as a step.
			advanceProgressBar();
			try {
				session.getStorageManagementService().removeAttributeDefinitionFromContentRepository(id, attributeDefinitionId);
			} catch (StorageServiceException e) {
				// Without a callback, every StorageServiceException is logged and the loop goes
				// on. With one, TRANS0012I is passed on as a long-runner and the loop goes on; any
				// other code aborts the repositories not yet processed.
				if (callback != null) {
					if (e.getErrorCode().equals("TRANS0012I")) {
						registerLongrunner(e);
					} else {
						throw e;
					}
				} else {
					logException(e);
				}
			}
		}
	}

	private void registerLongrunner(StorageServiceException e) throws IOException {
		// Copies the detail message line by line, drops each line that contains the marker and
		// ends every kept line with a newline. For example, three lines with the middle one marked
		// give two lines. An exception from addLongrunners is not caught here and reaches run.
		try (BufferedReader bufReader = new BufferedReader(new StringReader(e.getDetailMessage()))) {
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = bufReader.readLine()) != null) {
				if (!line.contains("[CSB version")) {
					sb.append(line).append('\n');
				}
			}
			callback.addLongrunners(sb.toString());
		}
	}

	private void advanceProgressBar() {
		if (callback != null) {
			try {
				callback.setProgressNextStep();
			} catch (Exception e) {
				logException(e);
			}
		}
	}

	/**
	 * Called only under debug logging; a null repository list is written as null rather than
	 * passed to String.join.
	 */
	private void displayParameters() {
		StringBuilder sb = new StringBuilder("using the following parameters: ");
		sb.append("attributeDefinition = [").append(attributeDefinitionId).append("], ");
		sb.append("contentRepositories = [");
		if (contentRepositoryIds == null) {
			sb.append("null");
		} else {
			sb.append(String.join(", ", contentRepositoryIds));
		}
		sb.append("], ");
		sb.append("numberOfSteps = [").append(numberOfSteps).append(']');
		LOG.debug(sb.toString());
	}

}
