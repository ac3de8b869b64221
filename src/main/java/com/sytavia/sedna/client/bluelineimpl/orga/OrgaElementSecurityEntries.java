/*
 * Ties the generic security-entry list to orga element rights. The base class calls these hooks to
 * build OrgaElementSecurityEntry objects from ACEs or explicit values. It uses them to turn rights
 * into permission strings through the session's orga element right mapper, and to evict an
 * element's cached permissions.
 */
package com.sytavia.sedna.client.bluelineimpl.orga;

import com.sytavia.blueline.security.OrgaElementRight;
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
 * ExtSecurityEntries for OrgaElements.
 */
public class OrgaElementSecurityEntries extends ExtSecurityEntries<OrgaElementRight>
{
  public OrgaElementSecurityEntries(Session session, IdentifiableObject securedObject, boolean readOnly)
  {
    super(session, securedObject, readOnly);
  }

  @Override
  protected ExtSecurityEntry<OrgaElementRight> createSecurityEntry(Session session, Ace ace, boolean isDelegate, boolean classRight)
  {
    // Only the ACE and delegate flag are passed on; the entry type takes no class-right argument.
    return new OrgaElementSecurityEntry(session, ace, isDelegate);
  }

  @Override
  protected ExtSecurityEntry<OrgaElementRight> createSecurityEntry(Session session, String securityIdentifierID, SecurityIdentifierType securityIdentifierType,
      SecurityEntryType securityEntryType, List<OrgaElementRight> rights)
  {
    return new OrgaElementSecurityEntry(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
  }

  @Override
  protected String getPermission(OrgaElementRight right)
  {
    // Primary and secondary permissions both come from the session's mapper, so changes to
    // right-to-permission mapping belong there.
    return getSession().getOrgaElementRightMapper().getPermission(right);
  }

  @Override
  protected String getSecondaryPermission(OrgaElementRight right)
  {
    return getSession().getOrgaElementRightMapper().getSecondaryPermission(right);
  }

  @Override
  protected IdentifiableObject getSecuredObject()
  {
    return securedObject;
  }

  @Override
  protected void removeRightsFromCache(String id)
  {
    // The cache entry is addressed by the fixed type name "OrganisationalElements" plus the
    // element id, so removal only hits entries stored under that same pair.
    GenericSecurityObject gso = new GenericSecurityObject("OrganisationalElements", id);
    getSession().getPermissionCache().removeFromCache(gso);
  }

  @Override
  public String getSecurityObjectTypeName()
  {
    // Human-readable name of the secured object type.
    return "orga element";
  }
}
