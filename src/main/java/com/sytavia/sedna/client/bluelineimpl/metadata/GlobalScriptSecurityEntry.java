/*
 * Represents one security entry on a global script. It converts between GlobalScriptRight values
 * and their permission-ID and bitmask forms, using the session's GlobalScriptRightMapper and
 * CsbBluelineUtils.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.security.GlobalScriptRight;
import com.sytavia.blueline.security.IExtSecurityEntry;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;

import java.util.ArrayList;
import java.util.List;

public class GlobalScriptSecurityEntry extends ExtSecurityEntry<GlobalScriptRight> implements IExtSecurityEntry<GlobalScriptRight>
{
	protected GlobalScriptSecurityEntry(Session session, Ace ace, boolean isDelegate)
	{
		super(session, ace, isDelegate);
	}
	
	protected GlobalScriptSecurityEntry(Session session, String ownerID, SecurityIdentifierType ownerType, SecurityEntryType type, List<GlobalScriptRight> rights)
	{
		super(session, ownerID, ownerType, type, rights);
	}

	@Override
	protected GlobalScriptRight getRight(String permissionId, boolean isClassRight)
	{
		// The isClassRight flag is not used; the lookup passes GlobalScriptRight.USE as the
		// mapper's second argument.
		return getSession().getGlobalScriptRightMapper().getRight(permissionId, GlobalScriptRight.USE);
	}

	@Override
	protected GlobalScriptRight[] getRightsArray(long[] ownerRightsMask)
	{
		// A null mask yields an empty array, not null.
		if (ownerRightsMask == null)
			return new GlobalScriptRight[0];
		
		List<GlobalScriptRight> rightMask = new ArrayList<>();
		GlobalScriptRight[] rights = GlobalScriptRight.values();
		for(GlobalScriptRight right : rights)
		{
			// Each right's client value selects which element of the mask array holds its bits,
			// and the right is included when that element shares any of those bits. For example,
			// if a right maps to element 1, only ownerRightsMask[1] is tested. Results keep the
			// declaration order of GlobalScriptRight.values().
			long partNumber = CsbBluelineUtils.getSecurityContainer(right.getClientValue());
			if((ownerRightsMask[(int) partNumber] & right.getClientValue()) > 0)
				rightMask.add(right);
		}
		
		// Sized to the number of matches, so an empty list gives a zero-length array and the copy
		// step is skipped.
		GlobalScriptRight[] rightArray = new GlobalScriptRight[rightMask.size()];
		if (rightMask.isEmpty() == false)
		{
			rightMask.toArray(rightArray);
		}

		return rightArray;
	}

	@Override
	protected long getRightIndex(GlobalScriptRight right)
	{
		// The numeric index for a right also comes from the session's mapper.
		return getSession().getGlobalScriptRightMapper().getRightIndex(right);
	}
}
