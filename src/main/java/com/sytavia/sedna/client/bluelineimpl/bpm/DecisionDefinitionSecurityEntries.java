/*
 * Lists the security entries of one decision definition and supplies the type-specific pieces that
 * the generic ExtSecurityEntries base needs. Entries are built as DecisionDefinitionSecurityEntry
 * objects. Rights are mapped to permission IDs through the session's decision definition right
 * mapper. Cached permissions are cleared under the class name "DecisionDefinitions".
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.security.DecisionDefinitionRight;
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
 * A decision definition's security entries list.
 * 
 */
@NotThreadSafe
public class DecisionDefinitionSecurityEntries extends ExtSecurityEntries<DecisionDefinitionRight> {

	/**
	 * Create a new SecurityEntries instance.
	 * 
	 * @param securedObject the secured object
	 * @param readOnly
	 *            is in read-only mode?
	 */
	public DecisionDefinitionSecurityEntries(Session session, com.sytavia.sedna.client.model.workflow.DecisionDefinition securedObject, boolean readOnly) {
		// The read-only flag and the secured object go to the base class, which holds the
		// securedObject field that getSecuredObject later returns.
		super(session, securedObject, readOnly);
	}

	@Override
	protected ExtSecurityEntry<DecisionDefinitionRight> createSecurityEntry(Session session, Ace ace, boolean isDelegate, boolean isClassRight) {
		// isClassRight is not passed on, so entries built from an ACE differ only in their
		// delegate flag.
		return new DecisionDefinitionSecurityEntry(session, ace, isDelegate);
	}

	@Override
	protected ExtSecurityEntry<DecisionDefinitionRight> createSecurityEntry(Session session, String securityIdentifierID,
			SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType, List<DecisionDefinitionRight> rights) {
		return new DecisionDefinitionSecurityEntry(session, securityIdentifierID, securityIdentifierType, securityEntryType,
				rights);
	}

	@Override
    protected String getPermission(DecisionDefinitionRight right) {
        // Both permission lookups use the same mapper that
        // DecisionDefinitionSecurityEntry.getRight uses to map permission IDs back to rights, so
        // the two directions stay consistent.
        return this.getSession().getDecisionDefinitionRightMapper().getPermission(right);
    }

	@Override
    protected String getSecondaryPermission(DecisionDefinitionRight right) {
        return this.getSession().getDecisionDefinitionRightMapper().getSecondaryPermission(right);
    }

	@Override
	protected IdentifiableObject getSecuredObject() {
		return this.securedObject;
	}

	@Override
	protected void removeRightsFromCache(String id) {
		// The cache key pairs the class name "DecisionDefinitions" with the object ID, so only
		// this definition's cached rights are removed.
		GenericSecurityObject gso = new GenericSecurityObject("DecisionDefinitions", id);
		this.getSession().getPermissionCache().removeFromCache(gso);
	}

	@Override
	public String getSecurityObjectTypeName() {
		// This is the readable type name, not the class name used as the cache key.
		return "decision definition";
	}

}
