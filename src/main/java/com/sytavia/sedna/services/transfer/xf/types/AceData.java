package com.sytavia.sedna.services.transfer.xf.types;

/**
 * 
 * The payload class representing <code>Ace</code>.
 *
 */
public class AceData extends ModifiableData {

	private static final long serialVersionUID = 2997599080542246756L;
	
	/**
	 * All three values are held as plain strings and are not checked here. Any of them may be
	 * null, and each is passed on as given.
	 */
	private String authorizationVariant;
	private String organizationalElementId;
	private String permissionId;
	
	/**
	 * @return the authorizationVariant
	 */
	public String getAuthorizationVariant() {
		return authorizationVariant;
	}
	
	/**
	 * @return the organizationalElementId
	 */
	public String getOrganizationalElementId() {
		return organizationalElementId;
	}
	
	/**
	 * @return the permissionId
	 */
	public String getPermissionId() {
		return permissionId;
	}

	/**
	 * @param authorizationVariant the authorizationVariant to set
	 */
	public void setAuthorizationVariant(String authorizationVariant) {
		this.authorizationVariant = authorizationVariant;
	}
	
	/**
	 * @param organizationalElementId the organizationalElementId to set
	 */
	public void setOrganizationalElementId(String organizationalElementId) {
		this.organizationalElementId = organizationalElementId;
	}
	
	/**
	 * @param permissionId the permissionId to set
	 */
	public void setPermissionId(String permissionId) {
		this.permissionId = permissionId;
	}

}
