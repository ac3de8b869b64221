/*
 * Deprecated pass-throughs: each method only forwards its arguments to the matching SednaUtil
 * check, so the behaviour and exceptions are those of SednaUtil.
 */
package com.sytavia.sedna.client.bluelineimpl.util;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

@Deprecated
public class ParameterUtils {
	/** 
	 * Use SednaUtil.checkSession instead. 
	 * Checks the given session.
	 */
	@Deprecated
	public static void checkSession(ISession session) throws SEDNABlueLineException {
	    SednaUtil.checkSession(session);
	}
	
	/** 
	 * Use SednaUtil.checkParameterNotNull instead. 
	 */
	@Deprecated
	public static void checkParameterNull(Object object, String parameterName) throws SEDNABlueLineException {
		SednaUtil.checkParameterNotNull(object, parameterName);
	}


}
