/*
 * Read-only view of one access control entry, exposing its authorization variant, organizational
 * element id and permission id straight from the wrapped AceData.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.AuthorizationVariant;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AceData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

/**
 * <p>
 * <b>implementation of the model {@link Ace}</b>
 * </p>
 */
public class AceImpl extends SednaObjectImpl<AceData> implements Ace {
	private static final long serialVersionUID = 4985906861614352924L;

	AceImpl(SEDNASessionBean session, AceData data) {
		super(session, data);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.sytavia.sedna.client.model.Ace#getAuthorizationVariant()
	 */
	@Override
	public AuthorizationVariant getAuthorizationVariant() {
		// The variant is kept as a string in the data and is converted back to the enum through
		// CommonUtils.safeValueOf.
		return CommonUtils.safeValueOf(AuthorizationVariant.class, dto.getAuthorizationVariant());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.sytavia.sedna.client.model.Ace#getOrganizationalElementId()
	 */
	@Override
	public String getOrganizationalElementId() {
		return dto.getOrganizationalElementId();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.sytavia.sedna.client.model.Ace#getPermissionId()
	 */
	@Override
	public String getPermissionId() {
		return dto.getPermissionId();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Leaves out the organizational element id, so two entries that differ only in that id
		// print the same text.
		return getAuthorizationVariant() + " " + getPermissionId();
	}
}
