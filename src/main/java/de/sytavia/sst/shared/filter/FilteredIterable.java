/*
 * Iterable whose iterators skip whatever the subclass's accepts rejects, wrapping a fresh source
 * iterator per call.
 */
package de.sytavia.sst.shared.filter;

import java.util.Iterator;

public abstract class FilteredIterable<T> implements Iterable<T>,Filter<T>{

/*****************************************
 * Attributes
 *******************************************/

private final Iterable<T> iterable;



/*****************************************
 * Constructors
 *******************************************/
protected FilteredIterable(Iterable<T> iterable){
	this.iterable  = iterable;
}


/*****************************************
 * Methods
 *******************************************/
public FilterIterator<T> iterator(){
	Iterator<T> iterator = iterable.iterator();
	// A null source iterator is passed on as null rather than wrapped.
	if(iterator  == null){
		return null;
	}
	// Its constructor already checks the first elements, so accepts runs before iterator returns.
	return new FilterIterator<T>(iterator){
		@Override
		public boolean accepts(T o){
			return FilteredIterable.this.accepts(o);
		}
	};
}

}
