/*
 * Maps between directory node rights and the rights bitmask array of an ACE for a single security
 * entry. Permission IDs and right indexes are resolved through the session's rights mapper.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.security.DirectoryNodeRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;

import java.util.ArrayList;
import java.util.List;

public class DirectoryNodeSecurityEntry extends ExtSecurityEntry<DirectoryNodeRight> {

	protected DirectoryNodeSecurityEntry(Session session, Ace ace, boolean isDelegate) {
		super(session, ace, isDelegate);
	}

	protected DirectoryNodeSecurityEntry(Session session, String securityIdentifierID, 
			SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType, List<DirectoryNodeRight> rights) {
		super(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
	}

	@Override
	protected DirectoryNodeRight[] getRightsArray(long[] rights) {
		DirectoryNodeRight[] rightArray;
		List<DirectoryNodeRight> rightMask;

		if (rights == null) {
			rightArray = new DirectoryNodeRight[0];
		} else {
			rightMask = new ArrayList<>();
			DirectoryNodeRight[] directoryNodeRights = DirectoryNodeRight.values();
			for (DirectoryNodeRight right : directoryNodeRights) {
				long partNumber = CsbBluelineUtils.getSecurityContainer(right.getClientValue());
				if ((rights[(int) partNumber] & right.getClientValue()) > 0L) {
					rightMask.add(right);
					}
				} // for
			rightArray = new DirectoryNodeRight[rightMask.size()];
			if (!rightMask.isEmpty()) {
				rightMask.toArray(rightArray);
				}
			} 
		return rightArray;
		}

	@Override
	protected DirectoryNodeRight getRight(String permissionID, boolean classRight) {
		// The classRight flag is ignored, and every lookup passes ADD_CHILD_NODE to the mapper as
		// its second argument.
		return getSession().getRightsMapper().getRight(permissionID, DirectoryNodeRight.ADD_CHILD_NODE);
	}

	@Override
	protected long getRightIndex(DirectoryNodeRight right) {
		return getSession().getRightsMapper().getRightIndex(right);
	}

}
