package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.security.DashboardDefinitionRight;
import com.sytavia.blueline.security.IExtSecurityEntry;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;

import java.util.ArrayList;
import java.util.List;

/**
 * Security entry of a dashboard definition for the Doxis4 ECM.
 *
 *
 * @see com.sytavia.blueline.security.IExtSecurityEntry
 */
public class DashboardDefinitionSecurityEntry extends ExtSecurityEntry<DashboardDefinitionRight>
		implements
		IExtSecurityEntry<DashboardDefinitionRight>
{

	/**
	 * Initializes a newly created DashboardDefinitionSecurityEntry instance.
	 *
	 * @param session The session to be used
	 * @param ace The underlying security entry object
	 * @param isDelegate Specifies whether the security entry contains delegate right
	 */
	protected DashboardDefinitionSecurityEntry(Session session, Ace ace, boolean isDelegate)
	{
		super(session, ace, isDelegate);
	}

	/**
	 * Initializes a newly created DashboardDefinitionSecurityEntry instance.
	 *
	 * @param session The session to be used
	 * @param securityIdentifierID The ID of the user or role to be authorized or denied
	 * @param securityIdentifierType The type of the given security identifier (user or role)
	 * @param securityEntryType The type of this security entry (permit or deny)
	 * @param rights Optional list with dashboard definition rights to be granted or denied
	 */
	protected DashboardDefinitionSecurityEntry(Session session, String securityIdentifierID, SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType,
					List<DashboardDefinitionRight> rights)
	{
		super(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
	}

	@Override
	protected DashboardDefinitionRight getRight(String permissionID, boolean classRight)
	{
		// The classRight flag does not change the lookup. Every permission ID is resolved through
		// the dashboard definition right mapper with DashboardDefinitionRight.USE as the second
		// argument.
		return getSession().getDashboardDefinitionRightMapper().getRight(permissionID, DashboardDefinitionRight.USE);
	}

	@Override
	protected DashboardDefinitionRight[] getRightsArray(long[] rights)
	{
		// A null mask yields an empty array and never null.
		if (rights == null)
		{
			return new DashboardDefinitionRight[0];
		}
		DashboardDefinitionRight[] rightArray;
		List<DashboardDefinitionRight> rightMask = new ArrayList<DashboardDefinitionRight>();
		for (DashboardDefinitionRight right : DashboardDefinitionRight.values())
		{
			// Each right's client value selects the element of the rights array that holds its
			// bit. The array must therefore have an element at every index this call returns. For
			// example, a container index of 1 means only rights[1] is tested.
			long partNumber = CsbBluelineUtils.getSecurityContainer(right.getClientValue());
			if ((rights[(int) partNumber] & right.getClientValue()) > 0)
			{
				rightMask.add(right);
			}
		}
		// The result follows the declaration order of DashboardDefinitionRight. A mask with no
		// matching bits yields a zero-length array.
		rightArray = new DashboardDefinitionRight[rightMask.size()];
		if (!rightMask.isEmpty())
		{
			rightMask.toArray(rightArray);
		}
		return rightArray;
	}

	@Override
	protected long getRightIndex(DashboardDefinitionRight right)
	{
		return getSession().getDashboardDefinitionRightMapper().getRightIndex(right);
	}
}
