package com.sytavia.sedna.client.bluelineimpl.metadata.contextdefinition;

import com.sytavia.blueline.security.ContextViewDefinitionRight;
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
 * One security entry holding context view definition rights. Translations between rights,
 * permissions and indexes all go through the session's right mapper.
 */
public class ContextViewDefinitionSecurityEntry extends ExtSecurityEntry<ContextViewDefinitionRight> implements IExtSecurityEntry<ContextViewDefinitionRight> {

	/**
	 * constructs the security entry on the basis of the supplied Ace object.
	 * 
	 * @param session
	 * @param ace	Ace object which supplies the information for the construction of the security entry
	 * @param isDelegate	defines whether this entry represents a delegated set of rights
	 */
	protected ContextViewDefinitionSecurityEntry(Session session, Ace ace, boolean isDelegate) {
		super(session, ace, isDelegate);
	}

	/**
	 * constructs the security entry on the basis of the supplied security identifier, security identifier type and security entry type. The rights
	 * supplied by the parameter rights will be included.
	 * 
	 * @param session
	 * @param securityIdentifierID
	 * @param securityIdentifierType
	 * @param securityEntryType
	 * @param rights
	 */
	protected ContextViewDefinitionSecurityEntry(Session session, String securityIdentifierID, SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType, List<ContextViewDefinitionRight> rights) {
		super(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
	}

	@Override
	protected ContextViewDefinitionRight getRight(final String permissionID, final boolean classRight) {
		// classRight is ignored. The lookup always passes ContextViewDefinitionRight.EDIT as the
		// mapper's second argument.
		return getSession().getContextViewDefinitionRightMapper().getRight( permissionID, ContextViewDefinitionRight.EDIT );
	}

	/**
	 * A null mask gives an empty array. For each known right, getSecurityContainer selects which
	 * long in the array holds its bit, and the right is kept when that bit is set. For example,
	 * with a client value of 4 in container 0, rights[0] = 5 keeps the right because 5 & 4 = 4. An
	 * array shorter than the selected container index throws.
	 */
	@Override
	protected ContextViewDefinitionRight[] getRightsArray( long[] rights ) {
		if( rights == null ) {
			return new ContextViewDefinitionRight[0];
		}
		List<ContextViewDefinitionRight> rightMask = new ArrayList<>();
		for( final ContextViewDefinitionRight right : ContextViewDefinitionRight.values() ) {
			long partNumber = CsbBluelineUtils.getSecurityContainer(right.getClientValue());
			if ((rights[(int)partNumber] & right.getClientValue()) > 0L) {
				rightMask.add( right );
			}
		}
		ContextViewDefinitionRight[] rightArray = new ContextViewDefinitionRight[rightMask.size()];
		if( !rightMask.isEmpty() ) {
			rightMask.toArray( rightArray );
		}
		return rightArray;
	}

	@Override
	protected long getRightIndex(final ContextViewDefinitionRight right) {
		return getSession().getContextViewDefinitionRightMapper().getRightIndex(right);
	}
}
