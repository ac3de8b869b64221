/*
 * Client view of an OidcAuthRequestData. The constructor passes the session and data to
 * SednaObjectImpl, and both getters read directly from the inherited dto field.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.OidcAuthRequest;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.OidcAuthRequestData;

public class OidcAuthRequestImpl extends SednaObjectImpl<OidcAuthRequestData> implements OidcAuthRequest {

	protected OidcAuthRequestImpl(SEDNASessionBean session, OidcAuthRequestData dto) {
		super(session, dto);
	}

	@Override
	public String getAuthRequest() {
		return dto.getAuthRequest();
	}

	@Override
	public byte[] getRpToken() {
		return dto.getRpToken();
	}

}
