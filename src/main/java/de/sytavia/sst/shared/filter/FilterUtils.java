/*
 * Shared accept-all, reject-all and non-null filters, plus inversion; the unchecked casts hold
 * because these lambdas never use the argument's type.
 */
package de.sytavia.sst.shared.filter;

public class FilterUtils {

public static final Filter<?> ALL = o -> true;
public static final Filter<?> NONE = o -> false;
public static final Filter<?> NOT_NULL = o -> o != null;

@SuppressWarnings("unchecked")
public static <T> Filter<T> none() {
	return (Filter<T>) NONE;
}

@SuppressWarnings("unchecked")
public static <T> Filter<T> all() {
	return (Filter<T>) ALL;
}

public static <T> Filter<T> invert(Filter<T> filter){
	return o->!filter.accepts(o);
}

}
