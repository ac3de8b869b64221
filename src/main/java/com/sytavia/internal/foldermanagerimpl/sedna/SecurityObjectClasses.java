/*
 * Ordered collection of security object classes that starts with one class named "FolderNodes";
 * further classes can be added from within the package.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.security.ISecurityObjectClass;
import com.sytavia.foldermanager.security.ISecurityObjectClasses;

import java.util.Iterator;
import java.util.Vector;

public class SecurityObjectClasses implements ISecurityObjectClasses
{
	private Vector<SecurityObjectClass> objClasses = new Vector<SecurityObjectClass>();
	
	private static final String FOLDER_NODES = "FolderNodes";
	
	public SecurityObjectClasses()
	{
		this.addSecurityClass(FOLDER_NODES);
	}
	
	@Override
	public ISecurityObjectClass getItem(final int idx)
	{
		return this.objClasses.get(idx);
	}

	@Override
	public int getCount()
	{
		return this.objClasses.size();
	}

	@Override
	public ISecurityObjectClass getItemByName(final String name)
	{
		// Linear search that returns the first class whose name equals the argument, or null if
		// none matches; addSecurityClass does not check for duplicates, so a later class with the
		// same name is never returned.
		final Iterator<SecurityObjectClass> it = this.objClasses.iterator();
		while (it.hasNext())
		{
			final SecurityObjectClass objClass = it.next();
			if (objClass.getName().equals(name))
			{
				return objClass;
			}
		}
		return null;
	}

	void addSecurityClass(final String name)
	{
		final SecurityObjectClass objClass = new SecurityObjectClass();
		objClass.setName( name );
		this.objClasses.add(objClass);
	} 
	
	
}
