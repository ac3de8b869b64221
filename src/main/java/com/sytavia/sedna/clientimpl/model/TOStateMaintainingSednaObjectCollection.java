/*
 * Keeps a collection of model objects plus a list of removed ones, and stamps each element's DTO
 * with a TOState recording its change. ADD and REMOVE are used when elements are independent,
 * CREATE and DELETE otherwise, and UPDATE or null for kept elements. Contents load lazily, since
 * the first call to unmodifiable, modifiable, iterator or a mutator runs initializeCollection.
 * Subclasses supply newUnmodifiable and may override equals, replace, clone, validate and the
 * modified hook.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.sst.shared.collections.CompoundIterable;
import de.sytavia.sst.shared.collections.IdentitySet;
import de.sytavia.sst.shared.lang.Consumer1;
import de.sytavia.sst.shared.lang.LangUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class TOStateMaintainingSednaObjectCollection<T extends SednaObject, C extends Collection<T>, E extends Exception>
	implements Iterable<T> {

	private static final long serialVersionUID = -6986166444492633089L;

	private C collection;
	private C unmodifiableCollection;
	/**
	 * Null until the first recorded removal, which is why every reader checks for null.
	 */
	private List<T> removedElements;
	private TOState addState;
	private TOState removeState;
	/**
	 * When false, adding an element equal to a removed one revives the removed instance instead of
	 * adding a new one.
	 */
	private boolean allowAddAndRemove;
	private boolean elementsAreIndependent;
	private boolean initialized = false;

	public TOStateMaintainingSednaObjectCollection(C collection, boolean elementsAreIndependent, boolean allowAddAndRemove) {
		this.collection = collection;
		this.unmodifiableCollection = newUnmodifiable(collection);
		this.elementsAreIndependent = elementsAreIndependent;
		if (elementsAreIndependent) {
			addState = TOState.ADD;
			removeState = TOState.REMOVE;
		} else {
			addState = TOState.CREATE;
			removeState = TOState.DELETE;
		}
		this.allowAddAndRemove = allowAddAndRemove;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Sets initialized, so a later access will not run initializeCollection and refill the
	 * collection. The removal history is discarded as well.
	 */
	public void detachAll() {
		collection.clear();
		if (removedElements != null) {
			removedElements = null;
		}
		initialized = true;
	}

	protected abstract C newUnmodifiable(C collection);

	public C unmodifiable() throws E {
		init();
		return unmodifiableCollection;
	}

	public C modifiable() throws E {
		init();
		return collection;
	}

	/**
	 * Does not trigger loading. It visits current elements first and removed ones second.
	 */
	public <EX extends Exception> void forEachLoadedElement(Consumer1<T, EX> op) throws EX {
		if (collection != null) {
			for (T t : collection) {
				op.accept(t);
			}
		}
		if (removedElements != null) {
			for (T t : removedElements) {
				op.accept(t);
			}
		}
	}

	/**
	 * Iterator's signature cannot declare E, so any loading failure goes to
	 * LangUtils.throwRuntimeException.
	 */
	@Override
	public Iterator<T> iterator() {
		try {
			init();
		} catch (Exception e) {
			LangUtils.throwRuntimeException(e);
		}
		return unmodifiableCollection.iterator();
	}

	/**
	 * Takes in stored elements only: the DTO state must be null, otherwise it throws
	 * IllegalArgumentException. It skips init, state stamping and modified.
	 */
	public void addInitial(T t) {
		TOState state = ((ModifiableData) t.getDTO()).getState();
		if (state != null) {
			throw new IllegalArgumentException("");
		}
		collection.add(t);
	}

	public void addInitial(Iterable<T> objects) {
		if (objects != null) {
			for (T t : objects) {
				addInitial(t);
			}
		}
	}

	protected boolean equals(T object1, T object2) {
		return Objects.equals(object1, object2);
	}

	protected T replace(T source, T target) {
		return source;
	}

	protected ModifiableData getDTO(T t) {
		return (ModifiableData) t.getDTO();
	}
	
	protected boolean isPersisted(T t) {
		if(t==null) {
			return false;
		}
		TOState state = getDTO(t).getState();
		return state==null || state==TOState.UPDATE;
	}

	protected void initializeCollection() throws E {
	}

	/**
	 * The flag is set before loading, so calls that initializeCollection makes back into this
	 * class do not reload. If loading throws, the flag is reset and the next access retries.
	 */
	private void init() throws E {
		if (!initialized) {
			initialized = true;
			boolean success = false;
			try {
				initializeCollection();
				success = true;
			} finally {
				if (!success) {
					initialized = false;
				}
			}
		}
	}

	public boolean addElement(T t) throws E {
		init();
		boolean added = _addElement(t, null);
		modified();
		return added;
	}
	
	protected void validate(T t) {
		
	}
	
	protected T clone(T t) {
		return t;
	}

	private boolean _addElement(T t, Set<T> addedElements) {
		validate(t);
		t = clone(t);		
		// Example for dependent elements: a removed persisted element sits in removedElements with
		// DELETE. Adding an equal one takes the old instance back, clears its state to null and
		// appends it. If the added element carries UPDATE, the revived one gets UPDATE, or null
		// when elements are independent.
		if (!allowAddAndRemove && removedElements != null) {
			Iterator<T> i = removedElements.iterator();
			while (i.hasNext()) {
				T e = i.next();
				if (equals(e, t)) {
					i.remove();
					e = replace(e, t);
					if (((ModifiableData) t.getDTO()).getState() == TOState.UPDATE) {
						if (elementsAreIndependent) {
							getDTO(e).setState(null);
						} else {
							getDTO(e).setState(TOState.UPDATE);
						}
					} else if (getDTO(e).getState() == removeState) {
						getDTO(e).setState(null);
					}
					if (addedElements != null) {
						addedElements.add(e);
					}
					return collection.add(e);
				}
			}
		}
		// An equal element already present is swapped through replace, keeps its earlier non-null
		// state and moves to the end, and the method returns false.
		Iterator<T> i = collection.iterator();
		while (i.hasNext()) {
			T e = i.next();
			if (equals(e, t)) {
				TOState s = getDTO(e).getState();
				e = replace(e, t);
				if (s != null) {
					getDTO(e).setState(s);
				}
				if (addedElements != null) {
					addedElements.add(e);
				}
				i.remove();
				collection.add(e);
				return false;
			}
		}
		boolean added = collection.add(t);
		getDTO(t).setState(addState);
		if (addedElements != null) {
			addedElements.add(t);
		}
		return added;
	}

	/**
	 * A CREATE or ADD element was only added locally, so removing it leaves no record.
	 */
	private void recordRemoved(T t) {
		t = clone(t);
		ModifiableData dto = getDTO(t);
		TOState state = dto.getState();
		if (state == TOState.CREATE || state == TOState.ADD) {
			return;
		}
		if (removedElements == null) {
			removedElements = new ArrayList<>();
		}
		dto.setState(removeState);
		removedElements.add(t);
	}

	/**
	 * Removes only the first equal element. With no match nothing changes and modified is not
	 * called.
	 */
	public boolean removeElement(T t) throws E {
		init();
		Iterator<T> i = collection.iterator();
		while (i.hasNext()) {
			T e = i.next();
			if (equals(e, t)) {
				i.remove();
				recordRemoved(e);
				modified();
				return true;
			}
		}
		return false;
	}

	protected void modified() {

	}

	protected List<T> getRemovedElements() {
		return Collections.unmodifiableList(removedElements == null ? Collections.emptyList() : removedElements);
	}

	@SuppressWarnings("unchecked")
	public Iterable<T> getAllElements() {
		return new CompoundIterable<>(new Iterable[] { collection == null ? Collections.emptyList() : collection, getRemovedElements() });
	}

	/**
	 * Example: with current elements A (null) and B (CREATE) and newValue A and C, A keeps its
	 * state and C gets addState. B is not persisted, so it is dropped with no removal recorded. A
	 * null newValue empties the collection.
	 */
	public void set(C newValue) throws E {
		init();
		if (newValue == unmodifiableCollection || newValue == collection) {
			return;
		}
		// Holds the exact instances kept or added, so the sweep below compares by identity rather
		// than by equals.
		final Set<T> addedElements = new IdentitySet<>();
			if (newValue != null) {
				for (T t : newValue) {
					_addElement(t, addedElements);
				}
			}
			Iterator<T> i = collection.iterator();
			while (i.hasNext()) {
				T t = i.next();
				if (!addedElements.contains(t)) {
					if(isPersisted(t)) {
						recordRemoved(t);
					}
					i.remove();					
				}
			}
		modified();
	}

	/**
	 * Merges an incoming element and returns the one it displaced, or null. An incoming
	 * removeState element evicts its equal and is itself recorded as removed. Otherwise an equal
	 * removed element is withdrawn first; failing that, an equal current element is swapped for t.
	 */
	public T attach(T t) throws E {
		init();
		TOState state = getDTO(t).getState();
		if (state == removeState) {
			Iterator<T> i = collection.iterator();
			while (i.hasNext()) {
				T e = i.next();
				if (equals(e, t)) {
					i.remove();
					recordRemoved(t);
					modified();
					return e;
				}
			}
			recordRemoved(t);
			modified();
			return null;
		}
		T previous = null;
		if (removedElements != null) {
			Iterator<T> i = removedElements.iterator();
			while (i.hasNext()) {
				T e = i.next();
				if (equals(e, t)) {
					previous = e;
					i.remove();
					break;
				}
			}
		}
		if (previous == null) {
			Iterator<T> i = collection.iterator();
			while (i.hasNext()) {
				T e = i.next();
				if (equals(e, t)) {
					previous = e;
					i.remove();
					collection.add(t);
					if (!Objects.equals(getDTO(t).getState(), getDTO(previous).getState())) {
						modified();
					}
					return previous;
				}
			}
		}
		// Appends t even when an equal removed element was found, and calls modified only for a
		// non-null state.
		collection.add(t);
		if (getDTO(t).getState() != null) {
			modified();
		}
		return previous;
	}

	/**
	 * Looks in the removed list before the collection and changes no state. It never calls
	 * modified.
	 */
	public T detach(T t) throws E {
		init();
		if (removedElements != null) {
			Iterator<T> i = removedElements.iterator();
			while (i.hasNext()) {
				T e = i.next();
				if (equals(e, t)) {
					i.remove();
					return e;
				}
			}
		}
		Iterator<T> i = collection.iterator();
		while (i.hasNext()) {
			T e = i.next();
			if (equals(e, t)) {
				i.remove();
				return e;
			}
		}
		return null;
	}

}
