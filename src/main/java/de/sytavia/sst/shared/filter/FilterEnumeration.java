/*
 * Wraps an enumeration and yields only elements the subclass's accepts approves, reading one
 * accepted element ahead so hasMoreElements can answer without consuming input.
 */
package de.sytavia.sst.shared.filter;

import de.sytavia.sst.shared.collections.EnumerationWrapper;

import java.util.Enumeration;

public abstract class FilterEnumeration<T> extends EnumerationWrapper<T> implements Filter<T>{

/*****************************************
 * Attributes
 =========================================*/
private T next;
private boolean hasNext;




/*****************************************
 * Constructors
 =========================================*/
protected FilterEnumeration(Enumeration<T> orig){
	this(orig, true);
}

/**
 * Pass false when accepts needs subclass fields set first; the subclass then calls init() to fetch
 * the first match.
 */
protected FilterEnumeration(Enumeration<T> orig, boolean initialize){
	super(orig);
	if(initialize){
		_next();
	}
}

protected void init(){
	_next();
}




/*****************************************
 * Methods
 =========================================*/
private void _next() {
	hasNext = false;
	while(super.hasMoreElements()){
		next = super.nextElement();
		if(accepts(next)){
			hasNext = true;
			break;
		}
	}
}
@Override
public synchronized T nextElement() {
	// Return the buffered element after buffering the next accepted one.
	T o = next;
	_next();
	return o;
}
@Override
public synchronized boolean hasMoreElements() {
	return hasNext;
}
}
