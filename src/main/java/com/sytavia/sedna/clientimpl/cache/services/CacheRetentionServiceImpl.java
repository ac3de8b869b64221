/*
 * Puts retention rule lookups behind the session cache as AspectJ around advice. proceed sends the
 * by-id and by-name-and-namespace lookups through the base cache handling, and sends the
 * newer-than lookup through its find-newer variant. All three use the retention rules
 * sub-container. Step 3 answers lookups from cached rules or from ignored keys, step 4 records a
 * null result as an ignored key, and callStepFindAllIds supplies every rule id from the session's
 * retention service. Steps 3 and 4 build the ignored key for the name lookup the same way, so the
 * two must change together.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.NameableObject;
import com.sytavia.sedna.client.model.RetentionRule;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.services.retentionservice.RetentionServiceImpl;

import java.util.Collection;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheRetentionServiceImpl extends CacheProceedServiceImpl<CacheRetentionServiceImpl.MethodSignature> {

	/**
	 * Each constant keeps its return type and parameter types, plus a signature string built by
	 * Type.getSignature from RetentionServiceImpl and the method name.
	 */
	protected static enum MethodSignature implements Signature {
		findNewerRetentionRules(Type.LastDeletionDateContainer, "findNewerRetentionRules", Type.Date),
		findRetentionRule(Type.RetentionRule, "findRetentionRule", Type.String),
		findRetentionRuleByNameAndNamespaceId(Type.RetentionRule, "findRetentionRuleByNameAndNamespaceId", Type.String, Type.String)
		;
		private String signature;
		private Type returnType;
		private Type[] params;
		
		MethodSignature(Type returnType, String methodName, Type... params) {
			this.returnType = returnType;
			this.params = params;
			this.signature = Type.getSignature(RetentionServiceImpl.class, methodName, params);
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
		boolean retval = false;
		Object[] objs = pc.getArguments();
		switch (pc.getMethodSignature()) {
			// instanceof rejects null, so the cache path only sees non-null ids, names and
			// namespace ids. That is what lets step 3 call equals on them.
			case findRetentionRule : 
				retval = objs == null
						|| objs.length != 1
						|| ! (objs[0] instanceof String); 
				break;
			case findRetentionRuleByNameAndNamespaceId : 
				retval = objs == null
						|| objs.length != 2
						|| ! (objs[0] instanceof String)
						|| ! (objs[1] instanceof String); 
				break;
			default:
				retval = super.callStep1IsParameterCheckFailed(pc);
				break;
		}
		return retval;
	}

	@Override
	protected <I extends IdentifiableObject> ReturnValueContainer callStep3ReadReturnValueFromMap(
			ProceedContainer pc, Identifiables scc) throws Throwable {
		switch (pc.getMethodSignature()) {
			case findRetentionRule :
				String id = (String) pc.getArguments()[0];
				Object retval = scc.getCachedObject(id);
				// A cached rule is returned as is. An id marked ignored after an earlier null
				// result yields a container holding null. Otherwise the no-argument container is
				// returned.
				return retval != null ? getReturnValueContainer(retval) : 
						(scc.isIgnored(id) ? getReturnValueContainer(null) : getReturnValueContainer());
			case findRetentionRuleByNameAndNamespaceId :
				String name = (String) pc.getArguments()[0];
				String namespaceId = (String) pc.getArguments()[1];
				Collection<NameableObject> col = scc.getCachedObjects();
				// Returns the first cached object whose name and namespace id both match.
				for(NameableObject no : col) {
					if(name.equals(no.getName()) && namespaceId.equals(no.getNamespaceId())) {
						return getReturnValueContainer(no);
					}
				}
				// With no match, the ignored key for name "r1" and namespace "ns" is the
				// RetentionServiceImpl class name followed by
				// "#findRetentionRuleByNameAndNamespaceId#r1#ns", exactly as step 4 writes it.
				return scc.isIgnored(CLASS_NAME+"#"+(pc.getMethodSignature()).name() + "#" + name + "#" + namespaceId) ? getReturnValueContainer(null) : getReturnValueContainer();
		}
		return super.callStep3ReadReturnValueFromMap(pc, scc);
	}

	@Override
	protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(
			ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval) throws Throwable {
		switch (pc.getMethodSignature()) {
			case findRetentionRule : 
				if (retval == null) {
					updateIgnoredInSubContainer(ckBase, (String) pc.getArguments()[0]);
				} else {
					retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
				}
				break;
			case findRetentionRuleByNameAndNamespaceId :
				if (retval == null) {
					// Builds the same key that step 3 checks. A change to either format breaks the
					// null-result shortcut.
					String key = CLASS_NAME+"#"+(pc.getMethodSignature()).name() + "#" + pc.getArguments()[0] + "#" + pc.getArguments()[1];
					updateIgnoredInSubContainer(ckBase, key);
				} else {
					retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
				}
				break;
			default:
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
				break;
		}
		return retval;
	}

	/**
	 * Fully qualified RetentionServiceImpl name, used as the prefix of ignored keys for the name
	 * lookup.
	 */
	private static final String CLASS_NAME = RetentionServiceImpl.class.getName();
	
	@Override
	protected MethodSignature[] getMethodValues() {
		return MethodSignature.values();
	}


	@Override
	public Object proceed(ProceedingJoinPoint call) throws Throwable {
		ProceedContainer pc = null;
		try {
			pc = initProceedContainer(call);
			// Invalid calls and sessions with caching off skip every cache step and run the
			// intercepted method directly.
			if(! pc.isValid() || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) {
				return call.proceed();
			}
			Object retval = null;
			switch (pc.getMethodSignature()) {
				case findRetentionRule: 
				case findRetentionRuleByNameAndNamespaceId: 
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.RETENTION_RETENTIONRULES);
					break;
				case findNewerRetentionRules :
					retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.RETENTION_RETENTIONRULES, RetentionRule.class);
					break;
			}
			return retval;
		} finally {
			// Runs on every exit, including the bypass return and exceptions.
			recycleProceedContainer(pc);
		}
	}
	
	@Override
	protected Set<String> callStepFindAllIds(CacheProceedServiceImpl<MethodSignature>.ProceedContainer pc) throws Throwable {
		Set<String> retval = null;
		switch (pc.getMethodSignature()) {
			case findNewerRetentionRules : 
				retval = pc.getSession().getRetentionService().findAllRetentionRuleIds();
				break;
			default:
				retval = super.callStepFindAllIds(pc);
				break;
		}
		return retval;
	}
	
}
