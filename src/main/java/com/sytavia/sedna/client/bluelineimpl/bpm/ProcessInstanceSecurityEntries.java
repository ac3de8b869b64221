/*
 * Specialises the generic security entry list for process instance rights. The two factory methods
 * build ProcessInstanceSecurityEntry objects, and permission names for each right come from the
 * session's process instance right mapper. setSecurityIdentifier rejects class-level rights before
 * anything reaches the base class, and cache eviction targets a process class entry rather than an
 * instance entry.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.security.ProcessInstanceRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.IdentifiableObject;

import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public class ProcessInstanceSecurityEntries extends ExtSecurityEntries<ProcessInstanceRight> {

	public ProcessInstanceSecurityEntries(Session session, IdentifiableObject securedObject, boolean readOnly) {
		super(session, securedObject, readOnly);
	}

	@Override
	protected ExtSecurityEntry<ProcessInstanceRight> createSecurityEntry(final Session session, final Ace ace,
			final boolean isDelegate, final boolean classRight) {
		return new ProcessInstanceSecurityEntry(session, ace, isDelegate, classRight);
	}

	@Override
	protected ExtSecurityEntry<ProcessInstanceRight> createSecurityEntry(final Session session, final String securityIdentifierID,
			final SecurityIdentifierType securityIdentifierType, final SecurityEntryType securityEntryType,
			final List<ProcessInstanceRight> rights) {
		return new ProcessInstanceSecurityEntry(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
	}

	@Override
	protected String getPermission(final ProcessInstanceRight right) {
		// Maps a right to its primary permission name through the session's mapper;
		// getSecondaryPermission below does the same for the secondary name.
		return getSession().getProcessInstanceRightMapper().getPermission(right);
	}

	@Override
	protected String getSecondaryPermission(ProcessInstanceRight right) {
		return getSession().getProcessInstanceRightMapper().getSecondaryPermission(right);
	}

	@Override
	protected IdentifiableObject getSecuredObject() {
		return securedObject;
	}

	@Override
	protected void removeRightsFromCache(final String id) {
		// Builds its key under the "ProcessClasses" class name, not a process instance name, and
		// removes that entry from the session's permission cache.
		final GenericSecurityObject gso = new GenericSecurityObject("ProcessClasses", id);
		getSession().getPermissionCache().removeFromCache(gso);
	}

	@Override
	public void setSecurityIdentifier(final SecurityEntryType securityEntryType, final String securityIdentifierID,
			final SecurityIdentifierType securityIdentifierType, final ProcessInstanceRight... rights) {
		// If any one right is EDIT, DELETE, CREATE_PROCESS_INSTANCE or IGNORE_PARENT_RIGHTS, the
		// whole call throws before the base class sees any of the rights, so none of them is
		// applied. A null array skips the check and goes straight to the base class.
		if (rights != null) {
			for (final ProcessInstanceRight right : rights) {
				if (ProcessInstanceRight.EDIT.equals(right) || ProcessInstanceRight.DELETE.equals(right)
						|| ProcessInstanceRight.CREATE_PROCESS_INSTANCE.equals(right)
						|| ProcessInstanceRight.IGNORE_PARENT_RIGHTS.equals(right)) {
					throw new SEDNABlueLineException("Unable to set class rights");
				}
			}
		}
		super.setSecurityIdentifier(securityEntryType, securityIdentifierID, securityIdentifierType, rights);
	}

	@Override
	public String getSecurityObjectTypeName() {
		return "process instance";
	}

}
