/*
 * Converts between stored permission ids and RecordInstanceRight values for one folder-instance
 * security entry. getRight() maps two permission ids to different rights depending on whether the
 * entry carries class rights, and hands all other ids to the session's mapper. getRightsArray()
 * decodes a rights mask split across several long slots, and getRightIndex() returns a right's
 * client value.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.security.RecordInstanceRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;

import java.util.ArrayList;
import java.util.List;

public class FolderInstanceSecurityEntry extends ExtSecurityEntry<RecordInstanceRight> {

	protected FolderInstanceSecurityEntry(Session session, Ace ace, boolean isDelegate, boolean classRight) {
		super(session, ace, isDelegate, classRight);
	}

	protected FolderInstanceSecurityEntry(Session session, Ace ace, boolean isDelegate) {
		super(session, ace, isDelegate);
	}

	protected FolderInstanceSecurityEntry(Session session, String securityIdentifierID,
			SecurityIdentifierType securityIdentifierType, SecurityEntryType entryType,
			List<RecordInstanceRight> rights) {
		super(session, securityIdentifierID, securityIdentifierType, entryType, rights);
	}

	@Override
	protected RecordInstanceRight getRight(String permissionID, boolean classRight) {
		// The same two ids mean folder-level rights on an instance entry but EDIT or DELETE on a
		// class entry.
		if ("00000003-0008-9000-0000-000000000004".equals(permissionID) && !classRight) {
			return RecordInstanceRight.UPDATE_FOLDER;
		}

		else if ("00000003-0008-9000-0000-000000000005".equals(permissionID) && !classRight) {
			return RecordInstanceRight.DELETE_FOLDER;
		}

		else if ("00000003-0008-9000-0000-000000000004".equals(permissionID) && classRight) {
			return RecordInstanceRight.EDIT;
		}

		else if ("00000003-0008-9000-0000-000000000005".equals(permissionID) && classRight) {
			return RecordInstanceRight.DELETE;
		}

		// Any other id goes to the mapper, with ADD_COMMENT_ITEM as the default argument.
		return session.getFolderInstanceRightMapper().getRight(permissionID,
				RecordInstanceRight.ADD_COMMENT_ITEM);
	}

	@Override
	protected RecordInstanceRight[] getRightsArray(long[] rights) {
		// A null mask yields an empty array, not null.
		if (rights == null) {
			return new RecordInstanceRight[0];
		}

		List<RecordInstanceRight> rightMask = new ArrayList<RecordInstanceRight>();
		long partNumber;
		for (RecordInstanceRight right : RecordInstanceRight.values()) {
			// Each right's client value picks the slot that holds its bit, and the right is
			// included when the AND of that slot with the value is positive.
			partNumber = CsbBluelineUtils.getSecurityContainer(right.getClientValue());
			if ((rights[(int) partNumber] & right.getClientValue()) > 0) {
				rightMask.add(right);
			}
		}
		// The array is sized to the match count, so an empty mask still returns a zero-length
		// array.
		RecordInstanceRight[] rightArray = new RecordInstanceRight[rightMask.size()];
		if (!rightMask.isEmpty()) {
			rightMask.toArray(rightArray);
		}
		return rightArray;
	}

	@Override
	protected long getRightIndex(RecordInstanceRight right) {
		// The index is the same client value that getRightsArray() tests against the mask.
		return right.getClientValue();
	}

}
