package de.sytavia.sst.shared.filter;

/**
 * The ALL and NONE lambdas never look at their argument, so they can serve any element type.
 */
public interface Filter<T>{
	
	@SuppressWarnings("rawtypes")
	public static final Filter<?> ALL = o -> true;
	@SuppressWarnings("rawtypes")
	public static final Filter<?> NONE = o -> false;
	
	/**
	 * Returns in case the passed <code>object</code> should be accepted or not. 
	 * @param object	the object to check
	 * @return 			<code>true</code> 	in case of acceptance (that is: <code>object</code> should be included)
	 * 					<code>false</code>	in case of refusal (that is: <code>object</code> should be excluded)
	 */
	boolean accepts(T object);
	
}
