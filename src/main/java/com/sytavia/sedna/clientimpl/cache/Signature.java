package com.sytavia.sedna.clientimpl.cache;

/**
 * Describes a method for the cache proceed service: signature tail plus return and parameter
 * types.
 */
public interface Signature
{
	/**
	 * Returns the signature tail of the method.
	 * 
	 * @return The signature tail of the actual method signature.
	 */
	String getSignatureTail();

	/**
	 * Returns the return type of a {@code Method}.
	 * 
	 * @return The return type of a {@code Method}.
	 */
	CacheProceedServiceImpl.Type getReturn();

	/**
	 * Returns the parameter types of a {@code Method}.
	 * 
	 * @return The parameter types of a {@code Method}.
	 */
	CacheProceedServiceImpl.Type[] getParams();

}
