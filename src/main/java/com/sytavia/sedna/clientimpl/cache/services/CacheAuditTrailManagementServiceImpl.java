/*
 * Puts a session cache around three AuditTrailManagementServiceImpl methods that each take and
 * return a Set. proceed builds a ProceedContainer and runs the real method directly when the call
 * is invalid or the session cache is off. Otherwise it sends audit-category updates to the
 * AUDITTRAIL_AUDITCATEGORIES container, and operation-type creates and updates to
 * AUDITTRAIL_OPERATIONTYPES. Those calls go through the base class's callMethodWithCacheHandling,
 * and the container is recycled in finally.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.services.audittrailservice.AuditTrailManagementServiceImpl;

import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheAuditTrailManagementServiceImpl extends CacheProceedServiceImpl<CacheAuditTrailManagementServiceImpl.MethodSignature> {

	/**
	 * Each constant names a method whose signature string is built once from
	 * AuditTrailManagementServiceImpl's class, the method name and a single Set parameter.
	 */
	protected enum MethodSignature implements Signature {
		createOperationTypes(Type.Set, "createOperationTypes", Type.Set),
		updateAuditCategories(Type.Set, "updateAuditCategories", Type.Set),
		updateOperationTypes(Type.Set, "updateOperationTypes", Type.Set);

		private String     signature;
		private Type       returnType;
		private Type[]     params;

		private MethodSignature(Type returnType, String methodName, Type ... params) {
			this.returnType = returnType;
			this.params = params;
			signature = Type.getSignature(AuditTrailManagementServiceImpl.class, methodName, params);
		}

		@Override
		public String getSignatureTail() {
			return this.signature;
		}

		@Override
		public Type getReturn() {
			return this.returnType;
		}

		@Override
		public Type[] getParams() {
			return this.params;
		}
	}

	@Override
	protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc) {
		Object[] objs = pc.getArguments();
		boolean retval = false;
		switch (pc.getMethodSignature()) {
		case updateAuditCategories:
		case createOperationTypes:
		case updateOperationTypes:
			retval = objs == null || objs.length != 1 || !(objs[0] instanceof Set);
			break;
		default:
			retval = super.callStep1IsParameterCheckFailed(pc);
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
			pc = this.initProceedContainer(call);
			// Invalid calls, or calls made with the session cache off, skip caching.
			if (!pc.isValid() || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) { //not supported or off
				return call.proceed();
			}
			Object retval = null;
			switch (pc.getMethodSignature()) {
			case updateAuditCategories:
				retval = callMethodWithCacheHandling(pc, SubCacheContainerId.AUDITTRAIL_AUDITCATEGORIES);
				break;
			case createOperationTypes:
			case updateOperationTypes:
				// Creating and updating operation types share one container, so both calls affect
				// the same cached set.
				retval = callMethodWithCacheHandling(pc, SubCacheContainerId.AUDITTRAIL_OPERATIONTYPES);
				break;
			default:
			}
			return retval;
		} finally {
			this.recycleProceedContainer(pc);
		}
	}

}
