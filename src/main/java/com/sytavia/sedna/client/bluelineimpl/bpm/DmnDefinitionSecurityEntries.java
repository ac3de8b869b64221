/*
 * Lists the security entries of one DMN definition by filling in the hooks of ExtSecurityEntries.
 * Entries are created as DmnDefinitionSecurityEntry objects, and rights are mapped through the
 * session's DMN definition right mapper. Cached rights are cleared under "DmnDefinitions", the
 * class name DmnDefinition reports for its security object, and DmnDefinition creates this list
 * lazily and not read-only.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.security.DmnDefinitionRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.IdentifiableObject;

import java.util.List;

/**
 * A DMN definition's security entry list.
 * 
 */
public class DmnDefinitionSecurityEntries extends ExtSecurityEntries<DmnDefinitionRight> {

	/**
	 * Create a new SecurityEntries instance.
	 * 
	 * @param securedObject the secured object
	 * @param isReadOnly
	 *            is in read-only mode?
	 */
	public DmnDefinitionSecurityEntries(Session session, IdentifiableObject securedObject, boolean isReadOnly) {
		// Any IdentifiableObject is accepted as the secured object and handed to the base class
		// with the read-only flag.
		super(session, securedObject, isReadOnly);
	}

	@Override
	protected ExtSecurityEntry<DmnDefinitionRight> createSecurityEntry(Session session, Ace ace, boolean isDelegate, boolean isClassRight) {
		// The class-right flag is dropped, and only the delegate flag reaches the entry.
		return new DmnDefinitionSecurityEntry(session, ace, isDelegate);
	}

	@Override
	protected ExtSecurityEntry<DmnDefinitionRight> createSecurityEntry(Session session, String securityIdentifierID,
			SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType, List<DmnDefinitionRight> rights) {
		return new DmnDefinitionSecurityEntry(session, securityIdentifierID, securityIdentifierType, securityEntryType,
				rights);
	}

	@Override
    protected String getPermission(DmnDefinitionRight right) {
		// These lookups must agree with DmnDefinitionSecurityEntry.getRight, which uses the same
		// mapper to go from permission ID back to right.
		return this.getSession().getDmnDefinitionRightMapper().getPermission(right);
	}

	@Override
    protected String getSecondaryPermission(DmnDefinitionRight right) {
		return this.getSession().getDmnDefinitionRightMapper().getSecondaryPermission(right);
	}

	@Override
	protected IdentifiableObject getSecuredObject() {
		return this.securedObject;
	}

	@Override
	protected void removeRightsFromCache(String id) {
		// The key must use the same class name as DmnDefinition.getSecurityObjectClassName, so
		// that the cached rights for this ID are found and removed.
		GenericSecurityObject gso = new GenericSecurityObject("DmnDefinitions", id);
		this.getSession().getPermissionCache().removeFromCache(gso);
	}

	@Override
	public String getSecurityObjectTypeName() {
		return "DMN definition";
	}

}
