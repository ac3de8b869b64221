/*
 * Adapts the generic extended security-entry handling to dashboard definitions. The constructor
 * hands the base class the definition's underlying object, and both createSecurityEntry overloads
 * build DashboardDefinitionSecurityEntry instances. Permission names come from the session's
 * dashboard-definition right mapper. Cache eviction targets a GenericSecurityObject under the
 * "DashboardDefinitions" class name and the given ID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.security.DashboardDefinitionRight;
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
 * Security entries of a dashboard definition for the Doxis4 ECM.
 */
public class DashboardDefinitionSecurityEntries extends ExtSecurityEntries<DashboardDefinitionRight>
{

	/**
	 * Initializes a newly created DashboardDefinitionSecurityEntries instance.
	 *
	 * @param session The session to be used
	 * @param securedObject The secured object this instance accesses
	 * @param readOnly Specifies whether modification of the security entries will be allowed or not
	 */
	public DashboardDefinitionSecurityEntries(Session session, DashboardDefinition securedObject, boolean readOnly)
	{
		// The base class secures the definition's underlying object, not the definition wrapper,
		// and keeps the read-only flag that decides whether entries may be changed.
		super(session, securedObject.getSednaObject(), readOnly);
	}

	@Override
	protected ExtSecurityEntry<DashboardDefinitionRight> createSecurityEntry(Session session, Ace ace, boolean isDelegate, boolean isClassRight)
	{
		// isClassRight is not passed on; an entry read from an access control entry is built from
		// the ace and the delegate flag alone.
		return new DashboardDefinitionSecurityEntry(session, ace, isDelegate);
	}

	@Override
	protected ExtSecurityEntry<DashboardDefinitionRight> createSecurityEntry(Session session, String securityIdentifierID, SecurityIdentifierType securityIdentifierType,
					SecurityEntryType securityEntryType, List<DashboardDefinitionRight> rights)
	{
		return new DashboardDefinitionSecurityEntry(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
	}

	@Override
	protected IdentifiableObject getSecuredObject()
	{
		// Returns the object stored by the base class, which is the underlying object supplied in
		// the constructor.
		return securedObject;
	}

	@Override
	protected void removeRightsFromCache(String id)
	{
		// Remove from cache

		GenericSecurityObject gso = new GenericSecurityObject("DashboardDefinitions", id);
		// Evicts the cached rights for the ID so later checks reload them instead of using values
		// from before the change.
		getSession().getPermissionCache().removeFromCache(gso);
	}

	@Override
	protected String getPermission(DashboardDefinitionRight right)
	{
		return getSession().getDashboardDefinitionRightMapper().getPermission(right);
	}

	@Override
	protected String getSecondaryPermission(DashboardDefinitionRight right)
	{
		// The secondary permission is also resolved through the session's right mapper, so primary
		// and secondary names come from one mapping.
		return getSession().getDashboardDefinitionRightMapper().getSecondaryPermission(right);
	}

	@Override
	public String getSecurityObjectTypeName()
	{
		return "dashboard definition";
	}
}
