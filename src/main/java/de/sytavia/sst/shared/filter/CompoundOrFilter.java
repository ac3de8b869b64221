/*
 * Accepts an object as soon as any wrapped filter does, skipping the rest; with no filters,
 * everything is rejected.
 */
package de.sytavia.sst.shared.filter;

import java.util.Arrays;

public class CompoundOrFilter<T> implements Filter<T> {

private final Iterable<Filter<T>> filters;

@SafeVarargs
public CompoundOrFilter(Filter<T>...filters){
	this(Arrays.asList(filters));
}
public CompoundOrFilter(Iterable<Filter<T>> filters){
	this.filters = filters;
}

@Override
public boolean accepts(T o){
	for(Filter<T> f:filters){
		if(f.accepts(o)){
			return true;
		}
	}
	return false;
}
}
