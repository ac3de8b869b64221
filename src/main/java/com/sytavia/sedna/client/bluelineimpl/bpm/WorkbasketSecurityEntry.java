/*
 * One security entry on a workbasket, converting between WorkbasketRight values, permission IDs
 * and the bit-mask words the base entry works with, all through the session's workbasket right
 * mapper.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.blueline.security.WorkbasketRight;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public class WorkbasketSecurityEntry extends ExtSecurityEntry<WorkbasketRight> {

	protected WorkbasketSecurityEntry(Session session, Ace ace, boolean isDelegate) {
		super(session, ace, isDelegate);
	}

	protected WorkbasketSecurityEntry(final Session session, final String securityIdentifierID, final SecurityIdentifierType securityIdentifierType, final SecurityEntryType securityEntryType, final List<WorkbasketRight> rights) {
		super(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
	}

	/**
	 * The class-right flag is ignored, and null is always passed as the mapper's second argument.
	 */
	@Override
	protected WorkbasketRight getRight(String permissionID, boolean isClassRight) {
		return session.getWorkbasketRightMapper().getRight(permissionID, null);
	}

	@Override
	protected long getRightIndex(WorkbasketRight right) {
		return session.getWorkbasketRightMapper().getRightIndex(right);
	}

	/**
	 * A null mask array gives an empty array. Each right's client value selects one word of arr
	 * through its security container, and the right is kept when its bits overlap that word.
	 * Example: word 0b0110 and client value 0b0100 give 4, which is above 0, so the right is
	 * included, in enum order.
	 */
	@Override
	protected WorkbasketRight[] getRightsArray(long[] arr) {
		if (arr==null) {
			return new WorkbasketRight[0];
		}
		List<WorkbasketRight> maskList = new ArrayList<>();
		for (WorkbasketRight r: WorkbasketRight.values()) {
			// a right is granted if its bit is set in the container word it belongs to
			long container = CsbBluelineUtils.getSecurityContainer(r.getClientValue());
			if ((arr[((int) container)] & r.getClientValue())>0 ) {
				maskList.add(r);
			}
		}
		WorkbasketRight[] rights = new WorkbasketRight[maskList.size()];
		if (!maskList.isEmpty()) {
			maskList.toArray(rights);
		}
		return rights;
	}
}
