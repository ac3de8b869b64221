/*
 * Converts between decision definition rights and the permission data of a single security entry.
 * The session's decision definition right mapper handles single rights and their indices, and
 * getRightsArray tests every right against a long mask. The base ExtSecurityEntry calls these
 * overrides, and this class adds no state of its own.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.security.DecisionDefinitionRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * A decision definition's security entry.
 * 
 */
@NotThreadSafe
public class DecisionDefinitionSecurityEntry extends ExtSecurityEntry<DecisionDefinitionRight>  {
	
	protected DecisionDefinitionSecurityEntry(Session session,  Ace ace, boolean isDelegate) {
		super(session, ace, isDelegate);
	}

	protected DecisionDefinitionSecurityEntry(Session session, String securityIdentifierID,
			SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType, List<DecisionDefinitionRight> rights) {
		super(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
	}

	@Override
	protected DecisionDefinitionRight getRight(String permissionID, boolean isClassRight) {
		// isClassRight is ignored, and the mapper is always queried with null as its second
		// argument.
		return this.session.getDecisionDefinitionRightMapper().getRight(permissionID, null);
	}

	@Override
	protected long getRightIndex(DecisionDefinitionRight right) {
		return this.session.getDecisionDefinitionRightMapper().getRightIndex(right);
	}

	@Override
	protected DecisionDefinitionRight[] getRightsArray(long[] rights) {
		// A null mask yields an empty array rather than null.
		if (rights == null)
			return new DecisionDefinitionRight[0];
		List<DecisionDefinitionRight> rightMask = new ArrayList<DecisionDefinitionRight>();
		for (DecisionDefinitionRight right : DecisionDefinitionRight.values()) {
			// The container number taken from the right's client value picks which element of
			// rights holds that right's bits, and the right is listed when its bits overlap that
			// element with a positive result.
			long partNumber = CsbBluelineUtils.getSecurityContainer(right.getClientValue());
			if ((rights[(int) partNumber] & right.getClientValue()) > 0) {
				rightMask.add(right);
			}
		}

		DecisionDefinitionRight[] rightArray = new DecisionDefinitionRight[rightMask.size()];
		// With no matches, the zero-length array is returned as created. Otherwise toArray fills
		// the exactly sized array in the order of DecisionDefinitionRight.values().
		if (!rightMask.isEmpty()) {
			rightMask.toArray(rightArray);
		}

		return rightArray;
	}

}
