/*
 * Extends an organizational element reference with a set of resolutions, which can be replaced
 * whole or changed one at a time; adding and removing each report a boolean result.
 */
package com.sytavia.sedna.client.model;

import java.util.Set;

public interface ResolvableOrganizationalElement extends OrganizationalElementReference {

	public Set<OrganizationalElementResolution> getResolutions ();

	public boolean addResolution ( OrganizationalElementResolution r );
	
	public boolean removeResolution ( OrganizationalElementResolution r );
	
	public void setResolutions ( Set<OrganizationalElementResolution> s );
	
}
