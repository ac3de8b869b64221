/*
 * A stored organizational element carrying a string role meta type and one resolution used as its
 * distribution list.
 */
package com.sytavia.sedna.client.model;

public interface Role extends OrganizationalElement, StorableObject {

	public String getRoleMetaType();

	public void setRoleMetaType(String rt);
	
	public OrganizationalElementResolution getDistributionListResolution( );
	
	public void setDistributionListResolution( OrganizationalElementResolution rt);
	
}
