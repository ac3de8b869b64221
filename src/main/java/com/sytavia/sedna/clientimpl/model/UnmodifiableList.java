/*
 * Presents a list supplied by the caller as read-only. Queries, equality, hashing and the string
 * form are passed to the wrapped list, while every mutating method, on the list and on its
 * iterators, throws UnsupportedOperationException with the Model.unmodifiableList message. The
 * list is held by reference, not copied, so changes made to it elsewhere show through the wrapper.
 * That includes changes made through getModifiableList from this package. Iteration goes through
 * listIterator, whose wrapper blocks remove, set and add, and subList results are wrapped by
 * Collections.unmodifiableList.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.clientimpl.messages.ErrorMessages;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Immutable wrapper over a {@link List}.<br/>
 * Trying to call any method that would change the collection content will result in an
 * {@link UnsupportedOperationException}.
 * 
 */
public class UnmodifiableList<E> implements List<E>, Serializable
{
	/**
	 * generated serial
	 */
	private static final long serialVersionUID = 174440528358760224L;

	/**
	 * content list, cannot be modified through this object
	 */
	private final List<E> arrayList;

	/**
	 * Constructor
	 * 
	 * @param arrayList
	 *            list to wrap
	 */
	public UnmodifiableList(List<E> arrayList)
	{
		// Keeps the given reference itself; a null argument is accepted here, but the delegating
		// queries such as size or contains would then throw NullPointerException.
		this.arrayList = arrayList;
	}

	@Override
	public boolean add(E o)
	{
		// Each mutator throws before touching the content, so the wrapped list is left unchanged
		// by a rejected call.
		throw new UnsupportedOperationException(ErrorMessages.getString("Model.unmodifiableList")); //$NON-NLS-1$
	}

	@Override
	public void add(int index, E element)
	{
		throw new UnsupportedOperationException(ErrorMessages.getString("Model.unmodifiableList")); //$NON-NLS-1$
	}

	@Override
	public boolean addAll(Collection<? extends E> c)
	{
		throw new UnsupportedOperationException(ErrorMessages.getString("Model.unmodifiableList")); //$NON-NLS-1$
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> c)
	{
		throw new UnsupportedOperationException(ErrorMessages.getString("Model.unmodifiableList")); //$NON-NLS-1$
	}

	@Override
	public void clear()
	{
		throw new UnsupportedOperationException(ErrorMessages.getString("Model.unmodifiableList")); //$NON-NLS-1$
	}

	@Override
	public boolean contains(Object o)
	{
		return arrayList.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c)
	{
		return arrayList.containsAll(c);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Any List implementation may compare equal, so from this side a wrapper and a plain list
		// with the same elements in the same order are equal.
		if (!(obj instanceof List))
		{
			return false;
		}

		List other = (List) obj;
		// Null content equals nothing except this same instance, which the identity check above
		// already accepted.
		if (this.arrayList == null)
		{
			return false;
		}
		// Delegates to the content list's equals, which compares element by element in order; for
		// example, a wrapper over [a, b] equals a plain [a, b] but not [b, a].
		if (!this.arrayList.equals(other))
		{
			return false;
		}

		return true;
	}

	@Override
	public String toString()
	{
		return arrayList.toString();
	}

	@Override
	public E get(int index)
	{
		return arrayList.get(index);
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Null content gives 31; otherwise the content hash, as for an equal plain list.
		result = (arrayList == null) ? prime * result : arrayList.hashCode();
		return result;
	}

	@Override
	public int indexOf(Object o)
	{
		return arrayList.indexOf(o);
	}

	@Override
	public boolean isEmpty()
	{
		return arrayList.isEmpty();
	}

	@Override
	public Iterator<E> iterator()
	{
		// Routing through listIterator makes the returned iterator's remove throw too, instead of
		// handing out the content list's own iterator.
		return listIterator();
	}

	@Override
	public int lastIndexOf(Object o)
	{
		return arrayList.lastIndexOf(o);
	}

	/**
	 * Immutable wrapper over a {@link ListIterator}
	 * 
	 */
	private static class UnmodifiableListIterator<T> implements ListIterator<T>
	{
		/**
		 * wrapped iterator
		 */
		private ListIterator<T> wrappee;

		/**
		 * Constructor
		 * 
		 * @param wrappee
		 *            wrappee iterator
		 */
		private UnmodifiableListIterator(ListIterator<T> wrappee)
		{
			this.wrappee = wrappee;
		}

		@Override
		public boolean hasNext()
		{
			return wrappee.hasNext();
		}

		@Override
		public T next()
		{
			return wrappee.next();
		}

		@Override
		public boolean hasPrevious()
		{
			return wrappee.hasPrevious();
		}

		@Override
		public T previous()
		{
			return wrappee.previous();
		}

		@Override
		public int nextIndex()
		{
			return wrappee.nextIndex();
		}

		@Override
		public int previousIndex()
		{
			return wrappee.previousIndex();
		}

		/**
		 * Blocking remove, set and add here closes the paths an iterator would otherwise open into
		 * the content list.
		 */
		@Override
		public void remove()
		{
			throw new UnsupportedOperationException(ErrorMessages.getString("Model.unmodifiableList")); //$NON-NLS-1$
		}

		@Override
		public void set(T o)
		{
			throw new UnsupportedOperationException(ErrorMessages.getString("Model.unmodifiableList")); //$NON-NLS-1$
		}

		@Override
		public void add(T o)
		{
			throw new UnsupportedOperationException(ErrorMessages.getString("Model.unmodifiableList")); //$NON-NLS-1$
		}

	}

	@Override
	public ListIterator<E> listIterator()
	{
		return new UnmodifiableListIterator<E>(arrayList.listIterator());
	}

	@Override
	public ListIterator<E> listIterator(int index)
	{
		return new UnmodifiableListIterator<E>(arrayList.listIterator(index));
	}

	@Override
	public E remove(int index)
	{
		throw new UnsupportedOperationException(ErrorMessages.getString("Model.unmodifiableList")); //$NON-NLS-1$
	}

	@Override
	public boolean remove(Object o)
	{
		throw new UnsupportedOperationException(ErrorMessages.getString("Model.unmodifiableList")); //$NON-NLS-1$
	}

	@Override
	public boolean removeAll(Collection<?> c)
	{
		throw new UnsupportedOperationException(ErrorMessages.getString("Model.unmodifiableList")); //$NON-NLS-1$
	}

	@Override
	public boolean retainAll(Collection<?> c)
	{
		throw new UnsupportedOperationException(ErrorMessages.getString("Model.unmodifiableList")); //$NON-NLS-1$
	}

	@Override
	public E set(int index, E element)
	{
		throw new UnsupportedOperationException(ErrorMessages.getString("Model.unmodifiableList")); //$NON-NLS-1$
	}

	@Override
	public int size()
	{
		return arrayList.size();
	}

	@Override
	public List<E> subList(int fromIndex, int toIndex)
	{
		// The sublist is a view of the content list, wrapped so it cannot be changed; later
		// changes to the content still show through it.
		return Collections.unmodifiableList(arrayList.subList(fromIndex, toIndex));
	}

	@Override
	public Object[] toArray()
	{
		return arrayList.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a)
	{
		return arrayList.toArray(a);
	}
	
	
	/**
	 * 
	 * @return		the content list, which can be modified from within this package
	 */
	List<E> getModifiableList()
	{
		// Returns the very reference this wrapper reads from, so edits made through it change what
		// every holder of this wrapper sees.
		return arrayList;
	}

}
