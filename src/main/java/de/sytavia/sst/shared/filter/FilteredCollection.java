/*
 * Backing-store collection where only add consults the filter, passing accepted elements to the
 * store and rejected ones to onRejected; iteration and size pass straight through.
 */
package de.sytavia.sst.shared.filter;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public class FilteredCollection<T> extends AbstractCollection<T>{

/*****************************************
 * Attributes
 *******************************************/
private final Filter<T> filter;
private final Collection<T> store;

/*****************************************
 * Constructors
 *******************************************/
public FilteredCollection(Collection<T> store, Filter<T> filter){
	this.store = store;
	// A null filter is allowed only if a subclass implements Filter itself and so filters for
	// itself.
	if(filter == null){
		if(!(this instanceof Filter)){
			throw new IllegalArgumentException("filter is mandatory, if the object isn't itself a filter");
		}
		this.filter = (Filter<T>) this;
	}
	else{
		this.filter = filter;
	}
}


/*****************************************
 * Methods
 *******************************************/
@Override
public Iterator<T> iterator(){
	return store.iterator();
}
@Override
public int size(){
	return store.size();
}
/**
 * Its result becomes add's return value; false means unchanged.
 */
protected boolean onRejected(T t){
	return false;
}
@Override
public boolean add(T t){
	return filter.accepts(t) ? store.add(t) : onRejected(t);
}

}
