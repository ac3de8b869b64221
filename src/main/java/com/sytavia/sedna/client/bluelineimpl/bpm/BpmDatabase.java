/*
 * Wraps a workflow-runtime database and tracks which workbaskets the current user may see and
 * which organizational elements have workbasket assignments. setAllowedWorkbasketIDs must run
 * before either getter of allowed workbaskets, because both read the ID set and
 * Collections.unmodifiableSet rejects null. A null argument loads every workbasket from the BPM
 * service and marks access as unrestricted. Otherwise, the given IDs restrict access and are
 * resolved to workbaskets lazily. Assigned organizational elements are read once from the runtime
 * repository and kept for later calls.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.DatabaseType;
import com.sytavia.blueline.bpm.IBpmDatabase;
import com.sytavia.blueline.bpm.IResolvableOrgaElement;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NotThreadSafe
public class BpmDatabase extends Database implements IBpmDatabase {

	private static final Log LOG = LogFactory.getLog(BpmDatabase.class);
	/**
	 * Null until setAllowedWorkbasketIDs runs; afterwards it is the source for
	 * getAllowedWorkbaskets.
	 */
	private Set<String> allowedWorkbasketIDs = null;
	/**
	 * Filled at once in the unrestricted case; in the restricted case it stays null until
	 * getAllowedWorkbaskets resolves the IDs.
	 */
	private Set<IWorkbasket> allowedWorkbaskets = null;
	private Set<IResolvableOrgaElement> assignedOrgaElements = null;
	/**
	 * A separate flag is needed because the set itself is assigned at the start of loading; the
	 * flag is set only after the loop finishes.
	 */
	private boolean assignedOrgaElementsInitialized = false;
	/**
	 * Null means the allowed set was never given; isAccessRestricted treats that the same as
	 * false.
	 */
	private Boolean accessRestricted = null;

	public BpmDatabase(Session sess, ContentRepository contRepo) {
		super(sess, contRepo, DatabaseType.WFL_RUNTIME);
	}

	/**
	 * get the Set of allowed/visible workbaskets for this database
	 */
	@Override
	public Set<String> getAllowedWorkbasketIDs() {
		// Throws NullPointerException if setAllowedWorkbasketIDs has not been called yet.
		return Collections.unmodifiableSet(allowedWorkbasketIDs);
	}

	public void setAllowedWorkbasketIDs(Set<String> allowedWorkbasketIDs) {
		// Null means no restriction: every workbasket the BPM service returns becomes allowed, and
		// the ID set is derived from them.
		if (allowedWorkbasketIDs == null) {
			accessRestricted = false;
			this.allowedWorkbasketIDs = new HashSet<>();
			List<IWorkbasket> workbaskets = null;
			try {
				workbaskets = session.getBpmService().getWorkbaskets(false);
				allowedWorkbaskets = new HashSet<>(workbaskets);
			} catch (BlueLineException e) {
				LOG.error("error in retrieving workbaskets: ", e);
				// If the service fails, both sets end up empty, so nothing is visible rather than
				// the call failing.
				allowedWorkbaskets = new HashSet<>();
			}

			for (IWorkbasket iWorkbasket : allowedWorkbaskets) {
				this.allowedWorkbasketIDs.add(iWorkbasket.getID());
			}
		} else {
			accessRestricted = true;
			// The caller's set is stored as is, not copied, so later changes the caller makes to
			// it show through the getters.
			this.allowedWorkbasketIDs = allowedWorkbasketIDs;
		}
	}

	@Override
	public synchronized Set<IWorkbasket> getAllowedWorkbaskets() {
		final Set<String> ids = getAllowedWorkbasketIDs();
		// Each allowed ID is resolved through the BPM service and the result is kept, so the
		// lookups run only on the first call.
		if (allowedWorkbaskets == null) {
			Set<IWorkbasket> wbs = new HashSet<>();
			for (String workbasketId : ids) {
				wbs.add(session.getBpmService().getWorkbasket(workbasketId));
			}
			allowedWorkbaskets = wbs;
		}
		return Collections.unmodifiableSet(allowedWorkbaskets);
	}

	public Set<IResolvableOrgaElement> getAssignedOrgaElements() {
		if (!assignedOrgaElementsInitialized) {
			assignedOrgaElements = new HashSet<>();

			// The cast requires this database's model object to be a WorkflowRuntimeRepository; a
			// null assignment set leaves the result empty.
			Set<ResolvableOrganizationalElement> resolvableOrganizationalElements = ((WorkflowRuntimeRepository) getSednaObject())
				.getWorkbasketAssignments();
			if (resolvableOrganizationalElements != null) {
				for (ResolvableOrganizationalElement resolvableOrganizationalElement : resolvableOrganizationalElements) {
					assignedOrgaElements.add(new ResolvableOrgaElement(session, resolvableOrganizationalElement));
				}
			}

			assignedOrgaElementsInitialized = true;
		}
		// Returns the internal set itself, so changes a caller makes to it stay in the cache.
		return assignedOrgaElements;
	}

	@Override
	public boolean isAccessRestricted() {
		// Boolean.TRUE.equals maps the unset (null) state to false.
		return Boolean.TRUE.equals(accessRestricted);
	}

}
