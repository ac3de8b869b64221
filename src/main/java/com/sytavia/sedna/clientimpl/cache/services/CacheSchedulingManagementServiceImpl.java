/*
 * Intercepts holiday changes of the scheduling management service as AspectJ around advice. All
 * three void methods go through the base cache handling on the holiday sub-container, unless the
 * call is invalid or caching is off for the session. Their write step stores nothing. It drops the
 * session's whole holiday sub-container rather than updating single entries.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.services.schedulingservice.SchedulingManagementServiceImpl;

import java.util.Date;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheSchedulingManagementServiceImpl extends CacheProceedServiceImpl<CacheSchedulingManagementServiceImpl.MethodSignature> {

	/**
	 * The constants pair each void holiday method with its parameter types and the signature built
	 * from SchedulingManagementServiceImpl.
	 */
	protected static enum MethodSignature implements Signature {
			replaceHolidays(Type.Void, "replaceHolidays", Type.Date, Type.Date, Type.List),
			addHolidays(Type.Void, "addHolidays", Type.List),
			removeHolidays(Type.Void, "removeHolidays", Type.List)
			;
			private String signature;
			private Type returnType;
			private Type[] params;
			MethodSignature(Type returnType, String methodName, Type... params) {
				this.returnType = returnType;
				this.params = params;
				this.signature = Type.getSignature(SchedulingManagementServiceImpl.class, methodName, params);
			}
			
			@Override
			public String getSignatureTail() {
				return signature;
			}
			@Override
			public Type getReturn() {
				return returnType;
			}
			@Override
			public Type[] getParams() {
				return params;
			}
	}
	
	@Override
	protected MethodSignature[] getMethodValues() {
		return MethodSignature.values();
	}
	
	@Override
	protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc) {
		Object[] objs = pc.getArguments();
		boolean retval = false;
		switch (pc.getMethodSignature()) {
			case addHolidays : 
			case removeHolidays:
				// addHolidays and removeHolidays need exactly one argument, and it must be a List.
				// A null argument fails because instanceof is false for it.
				retval = objs == null
				|| objs.length != 1
				|| ! (objs[0] instanceof List); 
				break;
			case replaceHolidays:
				retval = objs == null
				|| objs.length != 3
				||!((objs[0] instanceof Date) || objs[0] == null)
				||!((objs[1] instanceof Date) || objs[1] == null)
				|| !((objs[2] instanceof List) || objs[2] == null); 
				break;
			default:
				retval = super.callStep1IsParameterCheckFailed(pc);
				break;
		}
		return retval;
	}
	
	@Override
	protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(
			ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval)
			throws Throwable {
		switch (pc.getMethodSignature()) {
			case addHolidays : 
			case removeHolidays :
			case replaceHolidays:
				// Each change drops the session's holiday sub-container as a whole instead of
				// editing entries. retval is returned unchanged.
				dropSubContainer(SubCacheContainerId.SCHEDULE_HOLIDAY, pc.getSession());
				break;
			default:
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
				break;
		}
		return retval;
	}
	
	
	@Override
	public Object proceed(ProceedingJoinPoint call) throws Throwable {
		ProceedContainer pc = null;
		try {
			pc = initProceedContainer(call);
			if(! pc.isValid() || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) {
				return call.proceed();
			}
			Object retval = null;
			switch (pc.getMethodSignature()) {
				case addHolidays : 
				case removeHolidays:
				case replaceHolidays:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.SCHEDULE_HOLIDAY);
					break;
			}
			return retval;
		} finally {
			// Runs on every exit, including the bypass return.
			recycleProceedContainer(pc);
		}
	}
	
}
