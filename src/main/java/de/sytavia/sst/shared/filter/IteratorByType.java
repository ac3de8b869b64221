/*
 * Iterates only non-null elements whose runtime class is type or a subclass of it.
 */
package de.sytavia.sst.shared.filter;

import java.util.Iterator;

public class IteratorByType<T> extends FilterIterator<T>{

/*****************************************
 * Attributes
 =========================================*/
protected Class<? extends T> type;




/*****************************************
 * Constructors
 =========================================*/
public IteratorByType(Iterator<T> i, Class<? extends T> type){
	// Lookahead waits until type is assigned, since accepts reads it; init() then finds the first
	// match.
	super(i, false);
	this.type = type;
	init();
}




/*****************************************
 * Methods
 =========================================*/
@Override
public boolean accepts(T object){
	return object!=null && type.isAssignableFrom(object.getClass());
}
}
