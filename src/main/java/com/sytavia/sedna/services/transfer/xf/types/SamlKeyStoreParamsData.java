package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

/**
 * Parameters for creating the SAML key store: key alias, password, validity in days and the
 * distinguished name of the certificate.
 */
public class SamlKeyStoreParamsData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String alias;
	private String passwd;
	private int validity;
	private String DName;

	public String getAlias() {
		return alias;
	}

	public void setAlias(final String alias) {
		this.alias = alias;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(final String passwd) {
		this.passwd = passwd;
	}

	public int getValidity() {
		return validity;
	}

	public void setValidity(final int validity) {
		this.validity = validity;
	}

	public String getDName() {
		return DName;
	}

	public void setDName(final String DName) {
		this.DName = DName;
	}
}
