/*
 * A named class of secured objects that owns its own Rights instance; SecurityObjectClasses sets
 * the name after construction, and getSecurityObjects returns null.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.security.IRights;
import com.sytavia.foldermanager.security.ISecurityObjectClass;
import com.sytavia.foldermanager.security.ISecurityObjects;

public class SecurityObjectClass implements ISecurityObjectClass
{
	private String name;
	private Rights rights = new Rights();
	
	@Override
	public String getName()
	{
		return this.name;
	}

	@Override
	public IRights getRights()
	{
		return this.rights;
	}

	@Override
	public ISecurityObjects getSecurityObjects()
	{
		return null;
	}

	public void setName(final String name2)
	{
		this.name = name2;
	}

}
