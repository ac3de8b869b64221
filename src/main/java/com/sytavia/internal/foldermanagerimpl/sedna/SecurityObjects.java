/*
 * Empty collection of security objects: the count is always zero and every lookup, by index, GUID
 * or name, returns null.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.security.ISecurityObject;
import com.sytavia.foldermanager.security.ISecurityObjects;

public class SecurityObjects implements ISecurityObjects
{

	@Override
	public ISecurityObject getItem(final int index)
	{
		return null;
	}

	@Override
	public int getCount()
	{
		return 0;
	}

	@Override
	public ISecurityObject getItemByGUID(final String GUID)
	{
		return null;
	}

	@Override
	public ISecurityObject getItemByName(final String name)
	{
		return null;
	}

}
