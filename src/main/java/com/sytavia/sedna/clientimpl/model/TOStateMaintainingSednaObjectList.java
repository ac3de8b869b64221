package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * A {@link TOStateMaintainingSednaObjectCollection} backed by a list.
 */
public class TOStateMaintainingSednaObjectList<T extends SednaObject, DT extends ModifiableData, E extends Exception>
extends TOStateMaintainingSednaObjectCollection<T, List<T>, E> {

	/**
	 * Delegates to {@link #TOStateMaintainingSednaObjectList(boolean, boolean)}
	 * with <code>false</code> (no insertion and removal).
	 */
	public TOStateMaintainingSednaObjectList(boolean elementsAreIndependent) {
		this(elementsAreIndependent, false);
	}

	@Override
	protected List<T> newUnmodifiable(List<T> collection) {
		// The result is a read-only view, so later changes to the backing list still show through
		// it.
		return Collections.unmodifiableList(collection);
	}

	/**
	 * Creates the list backed by a new {@link ArrayList}.
	 */
	public TOStateMaintainingSednaObjectList(
		final boolean elementsAreIndependent,
		final boolean allowAddAndRemove) {
		super(new ArrayList<T>(), elementsAreIndependent, allowAddAndRemove);
	}

	/**
	 * Get the first index of the passed element.
	 *
	 * @return The first matching index, or <code>-1</code> if there is no match.
	 */
	public int getIndex(final T element) throws E {
		final ListIterator<T> i = unmodifiable().listIterator();
		while (i.hasNext()) {
			// Matching uses the two-argument equals of this collection, not the elements' own
			// equals.
			if (equals(i.next(), element)) {

				// next() has already stepped past the match, so previousIndex() is the index of
				// the matched element.
				return i.previousIndex();

			}
		}
		return -1;
	}
}
