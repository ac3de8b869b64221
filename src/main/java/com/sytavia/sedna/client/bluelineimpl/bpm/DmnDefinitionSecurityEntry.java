/*
 * Translates between DMN definition rights and the permission data of a single security entry. The
 * session's DMN definition right mapper handles single rights and indices, while getRightsArray
 * tests every DmnDefinitionRight against a long mask.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.security.DmnDefinitionRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;

import java.util.ArrayList;
import java.util.List;

public class DmnDefinitionSecurityEntry extends ExtSecurityEntry<DmnDefinitionRight>  {

	protected DmnDefinitionSecurityEntry(Session session,  Ace ace, boolean isDelegate) {
		super(session, ace, isDelegate);
	}

	protected DmnDefinitionSecurityEntry(Session session, String securityIdentifierID,
			SecurityIdentifierType securityIdentifierType, SecurityEntryType entryType, List<DmnDefinitionRight> rights) {
		super(session, securityIdentifierID, securityIdentifierType, entryType, rights);
	}

	@Override
    protected DmnDefinitionRight getRight(String permissionID, boolean isClassRight) {
		// isClassRight is not used, and the lookup passes null as the mapper's second argument.
		return this.session.getDmnDefinitionRightMapper().getRight(permissionID, null);
	}

	@Override
    protected DmnDefinitionRight[] getRightsArray(long[] rights) {
		// A null mask gives an empty array rather than null.
		if (rights == null)
			return new DmnDefinitionRight[0];
		List<DmnDefinitionRight> rightMask = new ArrayList<DmnDefinitionRight>();
		for (DmnDefinitionRight right : DmnDefinitionRight.values()) {
			long partNumber = CsbBluelineUtils.getSecurityContainer(right.getClientValue());
			// getSecurityContainer turns the right's client value into the index of the mask
			// element to test, and the right is listed when the AND of the two is positive.
			if ((rights[(int) partNumber] & right.getClientValue()) > 0) {
				rightMask.add(right);
			}
		}

		DmnDefinitionRight[] rightArray = new DmnDefinitionRight[rightMask.size()];
		// toArray fills the exactly sized array in the order of DmnDefinitionRight.values(), while
		// an empty match list returns the zero-length array unchanged.
		if (!rightMask.isEmpty()) {
			rightMask.toArray(rightArray);
		}

		return rightArray;
	}

	@Override
    protected long getRightIndex(DmnDefinitionRight right) {
		return this.session.getDmnDefinitionRightMapper().getRightIndex(right);
	}

}
