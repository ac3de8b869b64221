/*
 * Carries one organisation service setting, login name case sensitivity, as a free string next to
 * the modification date and expansion data it inherits.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class OrgaServiceConfigurationData extends ModificationDatedExpandableData {

	private static final long serialVersionUID = -7889470413990263504L;
	/**
	 * Kept as a string with no check of its value; it is null until set.
	 */
	private String loginNameCaseSensitivity;


	/**
	 * @return the loginNameCaseSensitivity
	 */
	public String getLoginNameCaseSensitivity() {
		return loginNameCaseSensitivity;
	}


	/**
	 * @param loginNameCaseSensitivity the loginNameCaseSensitivity to set
	 */
	public void setLoginNameCaseSensitivity(String loginNameCaseSensitivity) {
		this.loginNameCaseSensitivity = loginNameCaseSensitivity;
	}
}
