package com.sytavia.sedna.clientimpl.cache;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Interface for the implementation of a proceed of after execution a method.
 */
public interface CacheProceedService {

	/**
	 * Call back to proceed with the original method invocation.
	 * 
	 * @param pjp The {@link ProceedingJoinPoint} from the pointcut.
	 * @return The result of a method.
	 * @throws Throwable If one of the given aspects has an error.
	 */
	public Object proceed(ProceedingJoinPoint pjp) throws Throwable;

}
