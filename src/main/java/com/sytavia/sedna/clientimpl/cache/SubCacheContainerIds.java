/*
 * Iterates the non-null ids from the base iterator, yielding right after each one every id in its
 * hasDataOf() collection before taking the next base id; _next returns null once both are used up.
 */
package com.sytavia.sedna.clientimpl.cache;

import de.sytavia.sst.shared.collections.AbstractIterator;

import java.util.Iterator;

public class SubCacheContainerIds
	extends AbstractIterator<SubCacheContainerId>
{
	private Iterator<SubCacheContainerId> base;

	private Iterator<SubCacheContainerId> dependsFrom;

	public SubCacheContainerIds(Iterator<SubCacheContainerId> base)
	{
		super(false);
		this.base = base;
		init();
	}

	@Override
	protected SubCacheContainerId _next()
	{
		if (dependsFrom != null && dependsFrom.hasNext())
			return dependsFrom.next();
		while (base.hasNext())
		{
			SubCacheContainerId id = base.next();
			if (id != null)
			{
				dependsFrom = id.hasDataOf().iterator();
				return id;
			}
		}
		return null;
	}
}
