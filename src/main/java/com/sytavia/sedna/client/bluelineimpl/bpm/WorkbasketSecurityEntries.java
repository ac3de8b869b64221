/*
 * Adapts the generic security entry list to workbaskets. Entries are built as
 * WorkbasketSecurityEntry objects, and rights become primary and secondary permission strings
 * through the session's workbasket right mapper. Cached permissions are evicted per object under
 * the "Workbaskets" type.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.blueline.security.WorkbasketRight;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.IdentifiableObject;

import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public class WorkbasketSecurityEntries extends ExtSecurityEntries<WorkbasketRight> {

	public WorkbasketSecurityEntries(final Session session, final IdentifiableObject securedObject, final boolean readOnly) {
		super(session, securedObject, readOnly);
	}

	/**
	 * The class-right flag is ignored; every entry built from an ACE is a plain workbasket entry
	 * that keeps only the delegate flag.
	 */
	@Override
	protected ExtSecurityEntry<WorkbasketRight> createSecurityEntry(final Session session, final Ace ace, boolean isDelegate, boolean isClassRight) {
		return new WorkbasketSecurityEntry(session, ace, isDelegate);
	}

	@Override
	protected ExtSecurityEntry<WorkbasketRight> createSecurityEntry(final Session session, final String securityIdentifierID, final SecurityIdentifierType type, final SecurityEntryType entryType,
			final List<WorkbasketRight> rights) {
		return new WorkbasketSecurityEntry(session, securityIdentifierID, type, entryType, rights);
	}

	@Override
	protected String getPermission(final WorkbasketRight right) {
		return getSession().getWorkbasketRightMapper().getPermission(right);
	}

	@Override
	protected String getSecondaryPermission(final WorkbasketRight right) {
		return getSession().getWorkbasketRightMapper().getSecondaryPermission(right);
	}

	@Override
	protected IdentifiableObject getSecuredObject() {
		return securedObject;
	}

	/**
	 * Builds a lookup key from the "Workbaskets" type name and the object ID, so only that
	 * workbasket's cached rights are dropped.
	 */
	@Override
	protected void removeRightsFromCache(final String objectID) {
		final GenericSecurityObject so = new GenericSecurityObject("Workbaskets", objectID);
		getSession().getPermissionCache().removeFromCache(so);
	}

	@Override
	public String getSecurityObjectTypeName() {
		return "workbasket";
	}
}
