/*
 * Accepts an object only if every wrapped filter does, stopping at the first refusal; with no
 * filters, everything is accepted.
 */
package de.sytavia.sst.shared.filter;

import java.util.Arrays;

public class CompoundAndFilter<T> implements Filter<T>{

private final Iterable<Filter<T>> filters;

@SafeVarargs
public CompoundAndFilter(Filter<T>...filters){
	this(Arrays.asList(filters));
}
public CompoundAndFilter(Iterable<Filter<T>> filters){
	this.filters = filters;
}

@Override
public boolean accepts(T o){
	for(Filter<T> f:filters){
		if(!f.accepts(o)){
			return false;
		}
	}
	return true;
}
}
