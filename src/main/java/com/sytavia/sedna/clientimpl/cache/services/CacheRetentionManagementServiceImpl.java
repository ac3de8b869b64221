/*
 * Wraps retention rule deletion as AspectJ around advice so that a successful delete also updates
 * the session cache. proceed runs the method directly for an invalid call or when caching is off.
 * Otherwise it passes deleteRetentionRule to the base cache handling with the retention rules
 * sub-container. The parameter check requires a single non-null String id, and the write step
 * removes that id from the sub-container only when the service returned true.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.services.retentionservice.RetentionServiceManagementImpl;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheRetentionManagementServiceImpl extends CacheProceedServiceImpl<CacheRetentionManagementServiceImpl.MethodSignature> {

	/**
	 * The single constant records the Boolean return, one String parameter and the signature built
	 * from RetentionServiceManagementImpl.
	 */
	protected static enum MethodSignature implements Signature {
		deleteRetentionRule(Type.Boolean, "deleteRetentionRule", Type.String)
		;
		private String signature;
		private Type returnType;
		private Type[] params;
		
		MethodSignature(Type returnType, String methodName, Type... params) {
			this.returnType = returnType;
			this.params = params;
			this.signature = Type.getSignature(RetentionServiceManagementImpl.class, methodName, params);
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
	protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc) {
		Object[] objs = pc.getArguments();
		boolean retval = false;
		switch (pc.getMethodSignature()) {
			case deleteRetentionRule : 
				retval = objs == null
						|| objs.length != 1
						|| ! (objs[0] instanceof String); 
				break;
			default:
				retval = super.callStep1IsParameterCheckFailed(pc);
				break;
			
		}
		return retval;
	}

	@Override
	protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(
			ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval) throws Throwable {
		switch (pc.getMethodSignature()) {
			case deleteRetentionRule : 
				// Removes the deleted rule's id only on true; a false result leaves the cache as
				// it was. The base write step is not called here, so the Boolean itself is not
				// stored and is returned as given.
				boolean ok = (boolean) retval;
				if (ok) {
					removeFromSubContainer(ckBase, (String) pc.getArguments()[0]);
				}
				break;
			default:
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
				break;
		}
		return retval;
	}

	@Override
	protected MethodSignature[] getMethodValues() {
		return MethodSignature.values();
	}


	@Override
	public Object proceed(ProceedingJoinPoint call) throws Throwable {
		ProceedContainer pc = null;
		try {
			pc = initProceedContainer(call);
			if(! pc.isValid() || 
					pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) {
				return call.proceed();
			}
			Object retval = null;
			switch (pc.getMethodSignature()) {
				case deleteRetentionRule: 
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.RETENTION_RETENTIONRULES);
					break;
			}
			return retval;
		} finally {
			// Runs on every exit path, including the direct proceed for a bypassed call.
			recycleProceedContainer(pc);
		}
	}

}
