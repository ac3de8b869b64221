/*
 * Iterator counterpart of the enumeration filter: it buffers the next element accepted by the
 * subclass, skips the rest, and counts how many were skipped.
 */
package de.sytavia.sst.shared.filter;

import de.sytavia.sst.shared.collections.IteratorWrapper;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class FilterIterator<T> extends IteratorWrapper<T> implements Filter<T>{

/*****************************************
 * Attributes
 =========================================*/
private T next;
private boolean hasNext;
private int excludedElementCount;




/*****************************************
 * Constructors
 =========================================*/
protected FilterIterator(Iterator<T> orig) {
	this(orig, true);
}

/**
 * With initialize false the first lookahead waits for init(), letting a subclass set the state
 * accepts uses first.
 */
protected FilterIterator(Iterator<T> orig, boolean initialize) {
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
	while(super.hasNext()){
		next = super.next();
		if(accepts(next)){
			hasNext = true;
			break;
		}
		// Rejected elements are counted as soon as the lookahead passes them, including in the
		// constructor, so the count can run ahead of what next() has returned.
		++excludedElementCount;
	}
}
public synchronized int getExcludedElementCount() {
	return excludedElementCount;
}
@Override
public synchronized T next() {
	if(!hasNext()){
		throw new NoSuchElementException();
	}
	T o = next;
	_next();
	return o;
}
@Override
public synchronized boolean hasNext() {
	return hasNext;
}
}
