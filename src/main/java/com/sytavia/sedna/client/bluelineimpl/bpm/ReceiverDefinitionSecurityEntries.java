/*
 * Specializes the generic extended security entries for receiver definitions. It builds
 * ReceiverDefinitionSecurityEntry objects either from an existing ACE or from explicit identifier,
 * type and rights, maps each right to permission strings through the session's receiver definition
 * right mapper, and evicts cached rights for a single receiver definition id.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.security.ReceiverDefinitionRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.IdentifiableObject;

import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Security entries of a receiver definition.
 *
 */
@NotThreadSafe
public class ReceiverDefinitionSecurityEntries extends ExtSecurityEntries<ReceiverDefinitionRight> {
	public ReceiverDefinitionSecurityEntries(Session session, IdentifiableObject securedObject, boolean readOnly) {
		super(session, securedObject, readOnly);
	}

	@Override
	protected ExtSecurityEntry<ReceiverDefinitionRight> createSecurityEntry(Session session, Ace ace, boolean isDelegate, boolean classRight) {
		// An entry built from an existing ACE keeps the given delegate flag.
		return new ReceiverDefinitionSecurityEntry(session, ace, isDelegate);
	}

	@Override
	protected ExtSecurityEntry<ReceiverDefinitionRight> createSecurityEntry(Session session, String securityIdentifierID, SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType, List<ReceiverDefinitionRight> rights) {
		return new ReceiverDefinitionSecurityEntry(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
	}

	@Override
	protected String getPermission(ReceiverDefinitionRight right) {
		// The right mapper turns a right into the permission string checked on the server.
		// getSecondaryPermission() asks the same mapper for the second string.
		return getSession().getReceiverDefinitionRightMapper().getPermission(right);
	}

	@Override
	protected String getSecondaryPermission(ReceiverDefinitionRight right) {
		return getSession().getReceiverDefinitionRightMapper().getSecondaryPermission(right);
	}

	@Override
	protected IdentifiableObject getSecuredObject() {
		return securedObject;
	}

	@Override
	protected void removeRightsFromCache(String id) {
		// The cache key pairs the fixed type name "ReceiverDefinitions" with the id, so only that
		// receiver definition's cached rights are dropped.
		GenericSecurityObject gso = new GenericSecurityObject("ReceiverDefinitions", id);
		getSession().getPermissionCache().removeFromCache(gso);
	}

	@Override
	public String getSecurityObjectTypeName() {
		// Readable type name of the secured object.
		return "receiver definition";
	}
}
