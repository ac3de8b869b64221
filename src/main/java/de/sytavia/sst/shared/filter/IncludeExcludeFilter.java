/*
 * Filter built from optional include and exclude sets: exclusion always wins, and an absent
 * include set lets through anything not excluded.
 */
package de.sytavia.sst.shared.filter;

import java.util.HashSet;
import java.util.Set;

public class IncludeExcludeFilter<T> implements Filter<T>{

/*****************************************
 * Attributes
 *******************************************/
private Set<T> includes;
private Set<T> excludes;



/*****************************************
 * Methods
 *******************************************/
private Set<T> createAndGetIncludes(){
	if(includes == null){
		includes = createSet();
	}
	return includes;
}
private Set<T> createAndGetExcludes(){
	if(excludes == null){
		excludes = createSet();
	}
	return excludes;
}
public void addIncluded(T o){
	createAndGetIncludes().add(o);
}
/**
 * An empty argument still creates an empty include set, which then rejects everything.
 */
public void addAllIncluded(Set<? extends T> included){
	createAndGetIncludes().addAll(included);
}
public void addExcluded(T o){
	createAndGetExcludes().add(o);
}
public void addAllExcluded(Set<? extends T> excluded){
	createAndGetExcludes().addAll(excluded);
}
/**
 * For includes {a, b} and excludes {b}: a passes, b is excluded, c fails the include check.
 */
@Override
public boolean accepts(T o){
	// - excludes: if o is a part of excludes ==> false
	// - includes:
	//	- null 			==> true
	//	- otherwise		==> contains(o)
	return excludes==null ? 
		includes==null ? 
			true : 
			includes.contains(o) ://includes not null
		!excludes.contains(o) &&
			(includes==null ? 
			true : 
			includes.contains(o));
}
protected Set<T> createSet(){
	return new HashSet<>();
}
}
