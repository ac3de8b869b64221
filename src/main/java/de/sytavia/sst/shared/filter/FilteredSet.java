package de.sytavia.sst.shared.filter;

import java.util.Objects;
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

/*****************************************
 * Methods
 *******************************************/
/**
 * As the Set contract asks: equal to any set with the same elements, the hash being the sum of
 * the element hashes.
 */
@Override
public boolean equals(Object o){
	if(o == this){
		return true;
	}
	if(!(o instanceof Set)){
		return false;
	}
	Set<?> other = (Set<?>) o;
	return other.size() == size() && containsAll(other);
}
@Override
public int hashCode(){
	int hash = 0;
	for(T t : this){
		hash += Objects.hashCode(t);
	}
	return hash;
}

}
