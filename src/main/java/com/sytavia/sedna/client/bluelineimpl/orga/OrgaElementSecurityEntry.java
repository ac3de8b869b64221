/*
 * Security entry for orga element rights that converts permission IDs and bit arrays into
 * OrgaElementRight values, using the session's orga element right mapper and CsbBluelineUtils. It
 * is constructed only through OrgaElementSecurityEntries, because its constructors are protected.
 */
package com.sytavia.sedna.client.bluelineimpl.orga;

import com.sytavia.blueline.security.OrgaElementRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;

import java.util.ArrayList;
import java.util.List;

/**
 * ExtSecurityEntry for OrgaElements.
 */
public class OrgaElementSecurityEntry extends ExtSecurityEntry<OrgaElementRight>
{
  protected OrgaElementSecurityEntry(Session session, Ace ace, boolean isDelegate)
  {
    super(session, ace, isDelegate);
  }

  protected OrgaElementSecurityEntry(Session session, String securityIdentifierID, SecurityIdentifierType securityIdentifierType, SecurityEntryType entryType,
      List<OrgaElementRight> rights)
  {
    super(session, securityIdentifierID, securityIdentifierType, entryType, rights);
  }

  @Override
  protected OrgaElementRight getRight(String permissionID, boolean isClassRight)
  {
    // The permission ID alone selects the right; the mapper receives null as its second argument.
    return session.getOrgaElementRightMapper().getRight(permissionID, null);
  }

  /**
   * For each right, its client value serves both as the bit mask and, through
   * getSecurityContainer, as the index of the array element holding that bit. For example, a right
   * whose container is 1 is included when rights[1] and its client value share a set bit. A null
   * array yields an empty result.
   */
  @Override
  protected OrgaElementRight[] getRightsArray(long[] rights)
  {
    if (rights == null)
      return new OrgaElementRight[0];

    // collect all rights whose bit is set in their security container
    List<OrgaElementRight> rightMask = new ArrayList<OrgaElementRight>();
    for (OrgaElementRight right : OrgaElementRight.values())
    {
      long partNumber = CsbBluelineUtils.getSecurityContainer(right.getClientValue());
      if ((rights[(int) partNumber] & right.getClientValue()) > 0)
        rightMask.add(right);
    }

    // Sizing the array to the list lets toArray fill it in place, in the declaration order of
    // OrgaElementRight.
    OrgaElementRight[] rightArray = new OrgaElementRight[rightMask.size()];
    if (!rightMask.isEmpty()) rightMask.toArray(rightArray);
    return rightArray;
  }

  @Override
  protected long getRightIndex(OrgaElementRight right)
  {
    return session.getOrgaElementRightMapper().getRightIndex(right);
  }
}
