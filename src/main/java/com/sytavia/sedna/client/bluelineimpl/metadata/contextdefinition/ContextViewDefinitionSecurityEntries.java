/*
 * Binds the generic ExtSecurityEntries logic to a context view definition, using its backing
 * ApplicationMetaData as the secured object and the session's context-view right mapper for
 * permissions. Both factory methods create ContextViewDefinitionSecurityEntry instances; the
 * isClassRight argument is not passed on. Cached rights are evicted under the same class name that
 * ContextViewDefinition reports as its security object class.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.contextdefinition;

import com.sytavia.blueline.security.ContextViewDefinitionRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.IdentifiableObject;

import java.util.List;

public class ContextViewDefinitionSecurityEntries extends ExtSecurityEntries<ContextViewDefinitionRight> {

	public ContextViewDefinitionSecurityEntries( final Session session, final ContextViewDefinition securedObject, final boolean readOnly) {
		// The entries are attached to the metadata record returned by getSednaObject, not to the
		// ContextViewDefinition wrapper.
		super(session, securedObject.getSednaObject(), readOnly);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected ExtSecurityEntry<ContextViewDefinitionRight> createSecurityEntry(final Session session, final Ace ace, final boolean isDelegate, final boolean isClassRight) {
		return new ContextViewDefinitionSecurityEntry(session, ace, isDelegate);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected ExtSecurityEntry<ContextViewDefinitionRight> createSecurityEntry(final Session session, final String securityIdentifierID, final SecurityIdentifierType securityIdentifierType,
			final SecurityEntryType securityEntryType, final List<ContextViewDefinitionRight> rights) {
		return new ContextViewDefinitionSecurityEntry(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
	}

	@Override
	protected IdentifiableObject getSecuredObject() {
		return this.securedObject;
	}

	@Override
	protected void removeRightsFromCache(final String id) {
		// Uses the same "ContextViewDefinitions" class name as getSecurityObjectClassName, so the
		// evicted cache key matches the one the wrapper reports.
		GenericSecurityObject gso = new GenericSecurityObject( "ContextViewDefinitions", id );
		getSession().getPermissionCache().removeFromCache(gso);
	}

	@Override
	protected String getPermission(ContextViewDefinitionRight right) {
		// Both permission lookups go to the session's context-view right mapper; the secondary one
		// below uses the same mapper.
		return getSession().getContextViewDefinitionRightMapper().getPermission(right);
	}

	@Override
	protected String getSecondaryPermission(ContextViewDefinitionRight right) {
		return getSession().getContextViewDefinitionRightMapper().getSecondaryPermission(right);
	}

	@Override
    public String getSecurityObjectTypeName() {
	    return "context view definition";
    }

}
