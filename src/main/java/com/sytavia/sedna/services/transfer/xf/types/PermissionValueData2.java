/*
 * Adds one flag, grantedIfOwner, to PermissionValueData; it is false until set.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class PermissionValueData2 extends PermissionValueData {

	private static final long serialVersionUID = -630397457877406692L;
	
	private boolean grantedIfOwner = false;
	
	public boolean isGrantedIfOwner() {
		return this.grantedIfOwner;
	} 

	public void setGrantedIfOwner(final boolean isOwnerDependent) {
		this.grantedIfOwner = isOwnerDependent;
	}
	
}
