package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Iterator;

/**
 * Iterates several other {@link Iterator}s and their items.
 * I.e. {@link CompoundIterator} iterates over {@link Iterator}s over items
 */
public class CompoundIterator<T> extends UnmodifiableIterator<T>
{
	private Iterator<T>[] iterators;
	private int index;
	private T next;
	private boolean hasNext;
	
	public CompoundIterator(Iterator<T>... iterators)
	{
		this.iterators = iterators;
		index = 0;
		// Fetches the first item ahead, so hasNext answers without advancing. Construction already
		// pulls one item from the first non-empty source.
		_next();
	}
	
	private void _next()
	{
		hasNext = false;
		while (index < iterators.length)
		{
			Iterator<T> iterator = iterators[index];
			if (iterator != null && iterator.hasNext())
			{
				hasNext = true;
				next = iterator.next();
				break;
			}
			// Null or exhausted iterators are skipped. index stays put while the current one still
			// has items.
			index++;
		}
	}
	
	@Override
	public boolean hasNext()
	{
		return hasNext;
	}
	
	@Override
	public T next()
	{
		T next = this.next;
		_next();
		return next;
	}
}
