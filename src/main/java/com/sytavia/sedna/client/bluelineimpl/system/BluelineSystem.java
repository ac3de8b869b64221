package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.ISystem;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;

public class BluelineSystem implements ISystem {

	private final String	name;
	private final String	id;
	public static final String MIGRATED_ID_PREFIX = "10000001";
	private final String displayName;
	private String servicePrincipalName = null;
	private boolean externalAuthAvailable;
	private boolean passwordResetActive;


	/**
	 * @param id the numeric id of the Network, as a string; may be {@code null} or empty('')
	 * @param name the name of the network
	 * @param displayName the display name of the network
	 * @param servicePrincipalName Kerberos authentication service principal name, null if no external authentication is supported
	 *        see {@code com.sytavia.sedna.client.model.systemmanagement.OrgNetwork#getServicePrincipalName()}
	 * @param isExternalAuthAvailable whether external authentication is available
	 */
	public BluelineSystem(final String id, final String name, final String displayName, String servicePrincipalName, boolean isExternalAuthAvailable) {
		this.name = name;
		// A null or blank id falls back to name. Example: id "  " with name "Net1" gives id
		// "Net1".
		if (null != id && id.trim().length() > 0) {
			this.id = id;
		} else {
			this.id = name;
		}
		this.displayName = displayName;
		this.servicePrincipalName = servicePrincipalName;
		this.externalAuthAvailable = isExternalAuthAvailable;
		// Password reset starts active until setPasswordResetActive changes it.
		this.passwordResetActive = true;
	}

	@Override
	public String getName() {
		return name;
	}
	
	public String getDisplayString() {
		return displayName;
	}

	@Override
	public String getId() {
		// long ids are converted to their external form
		if (id!=null && id.length() >= 15 ) {
			return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, id);
		}
		return id;
	}

	@Override
	public String getInternalId() {
		return id;
	}

	@Override
	public String getSecurityObjectClassName() {
		return "Systems";
	}

	@Override
	public String getSecurityObjectID() {
		String id=getInternalId();
		if (id==null || id.length()==0){
			id = name;
			if (id!=null && id.length()==4){
				id = id+"0";
			}
		}
		return id;
	}
	
	@Override
	public String toString() {
		// Shows the external and internal IDs side by side. For short IDs the two are equal.
		return getName() + " (" + getId() + ")(" + getInternalId() + ")";
	}

    public boolean isExternalAuthenticationSupported() {
		return this.externalAuthAvailable;
	}

	public String getServicePrincipalName() {
    	return this.servicePrincipalName;
	}
	
	public boolean isPasswordResetActive() {
		return this.passwordResetActive;
	}
	
	public void setPasswordResetActive(boolean passwordResetActive) {
		this.passwordResetActive = passwordResetActive;
	}

}
