/*
 * Supplies the global-script parts of ExtSecurityEntries. It builds GlobalScriptSecurityEntry
 * objects either from ACEs or from explicit rights. It translates rights into permission strings
 * through the session's GlobalScriptRightMapper, and it clears cached permissions for an owner.
 * GlobalScriptCSB creates one instance per editable script and saves it during commit.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.security.GlobalScriptRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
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
 * Used for Security changes on global scripts.
 */
public class GlobalScriptSecurityEntries extends ExtSecurityEntries<GlobalScriptRight> implements IExtSecurityEntries<GlobalScriptRight>
{
	public GlobalScriptSecurityEntries(Session session, IdentifiableObject securedObject, boolean readOnly)
	{
		super(session, securedObject, readOnly);
	}

	@Override
	protected ExtSecurityEntry<GlobalScriptRight> createSecurityEntry(Session session, Ace ace, boolean isDelegate, boolean classRight)
	{
		// The classRight flag is not passed on; entries are built from the ACE and the delegate
		// flag only.
		return new GlobalScriptSecurityEntry(session, ace, isDelegate);
	}

	@Override
	protected ExtSecurityEntry<GlobalScriptRight> createSecurityEntry(Session session, String securityIdentifierID, SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType, List<GlobalScriptRight> rights)
	{
		return new GlobalScriptSecurityEntry(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
	}

	@Override
	protected IdentifiableObject getSecuredObject()
	{
		return securedObject;
	}

	@Override
	protected void removeRightsFromCache(String ownerID)
	{
		// Cached permissions are keyed by the GlobalScripts type name and the owner ID, so this
		// drops that owner's cached global-script rights.
		GenericSecurityObject gso = new GenericSecurityObject("GlobalScripts", ownerID);
		getSession().getPermissionCache().removeFromCache(gso);
	}

	@Override
	protected String getPermission(GlobalScriptRight right) {
		// The primary and secondary permissions both come from the same mapper.
		return getSession().getGlobalScriptRightMapper().getPermission(right);
	}

	@Override
	protected String getSecondaryPermission(GlobalScriptRight right)
	{
		return getSession().getGlobalScriptRightMapper().getSecondaryPermission(right);
	}
	
	@Override
	public void setSecuredObject(IdentifiableObject securedObject)
	{
		// Lets the secured record be replaced after construction, since a new script has no record
		// until it is first saved.
		this.securedObject = securedObject;
	}

	@Override
	public String getSecurityObjectTypeName()
	{
		// A readable label for the kind of object these entries secure.
		return "global script";
	}
}
