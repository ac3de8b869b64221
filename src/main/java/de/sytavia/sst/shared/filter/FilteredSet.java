package de.sytavia.sst.shared.filter;

import java.util.Set;

/**
 * Duplicate rejection comes only from the Set passed as store. This class adds filtering, not
 * uniqueness.
 */
public class FilteredSet<T> extends FilteredCollection<T> implements Set<T>{

/*****************************************
 * Constructors
 *******************************************/
public FilteredSet(Set<T> store, Filter<T> filter){
	super(store, filter);
}

}
