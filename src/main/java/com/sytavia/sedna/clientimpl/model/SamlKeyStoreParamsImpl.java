/*
 * Exposes SAML key store parameters (alias, password, validity and distinguished name) as a
 * modifiable client object backed by its transfer DTO. Each getter reads and each setter writes
 * the DTO held by the base class, so changes land directly in the data that travels to the
 * service.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ModifiableSamlKeyStoreParams;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.SamlKeyStoreParamsData;

public class SamlKeyStoreParamsImpl extends SednaObjectImpl<SamlKeyStoreParamsData> implements ModifiableSamlKeyStoreParams {

	/**
	 * Protected, so instances come only from this package or from subclasses.
	 */
	protected SamlKeyStoreParamsImpl(SEDNASessionBean session, SamlKeyStoreParamsData dto) {
		super( session, dto );
	}

	@Override
	public String getAlias() {
		return dto.getAlias();
	}

	@Override
	public String getPasswd() {
		return dto.getPasswd();
	}

	@Override
	public int getValidity() {
		return dto.getValidity();
	}

	@Override
	public String getDName() {
		return dto.getDName();
	}

	@Override
	public void setAlias( String alias ) {
		dto.setAlias( alias );
	}

	@Override
	public void setPasswd( String passwd ) {
		dto.setPasswd( passwd );
	}

	@Override
	public void setValidity( int validity ) {
		dto.setValidity( validity );
	}

	@Override
	public void setDName( String dname ) {
		dto.setDName( dname );
	}

}
