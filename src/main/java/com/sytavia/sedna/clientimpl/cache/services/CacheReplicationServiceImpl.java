/*
 * Intercepts replication and storage lookups as AspectJ around advice and routes them through the
 * session cache of the base class. proceed builds a ProceedContainer, runs the intercepted method
 * directly when the call is invalid or caching is off for the session, and otherwise picks a
 * sub-container per method. The overridden steps do four things: they add per-method argument
 * checks, answer policy lookups from cached objects, record a null single-policy result as an
 * ignored id, and supply all policy ids for the newer-than lookup.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.ReplicationRuleType;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.services.replication.ReplicationServiceImpl;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheReplicationServiceImpl extends CacheProceedServiceImpl<CacheReplicationServiceImpl.MethodSignature> {

	/**
	 * Each constant names an intercepted method and keeps its return type and parameter types. It
	 * also keeps the signature string that Type.getSignature builds from ReplicationServiceImpl,
	 * the method name and those parameters, computed once per constant when the enum loads.
	 */
	protected static enum MethodSignature implements Signature {
		findNewerReplicationPolicies(Type.LastDeletionDateContainer, "findNewerReplicationPolicies", Type.Date),
		findReplicationPoliciesByRuleType(Type.List, "findReplicationPoliciesByRuleType", Type.ReplicationRuleType),
		findReplicationPolicy(Type.ReplicationPolicy, "findReplicationPolicy", Type.String),
		findPartitionsForTimeFrame(Type.List, "findPartitionsForTimeFrame", Type.ContentRepository, Type.Date, Type.Date),
		findClearableDataStores(Type.List, "findClearableDataStores")
		;
		private String signature;
		private Type returnType;
		private Type[] params;
		
		MethodSignature(Type returnType, String methodName, Type... params) {
			this.returnType = returnType;
			this.params = params;
			this.signature = Type.getSignature(ReplicationServiceImpl.class, methodName, params);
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
		// A failed check is reported as true. instanceof is false for null, so a null id or rule
		// type fails. findNewerReplicationPolicies and findClearableDataStores use the base check.
		switch (pc.getMethodSignature()) {
			case findReplicationPolicy:
				retval = objs == null
						|| objs.length != 1
						|| ! (objs[0] instanceof String);
				break;
			case findReplicationPoliciesByRuleType:
				retval = objs == null
						|| objs.length != 1
						|| ! (objs[0] instanceof ReplicationRuleType);
				break;
			case findPartitionsForTimeFrame:
				retval = objs == null
						|| objs.length != 3
						|| ! (objs[0] instanceof ContentRepository)
						||((! (objs[1] instanceof Date)) && objs[1] != null)
						||((! (objs[2] instanceof Date)) && objs[2] != null);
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
			case findReplicationPolicy :
				String id = (String) pc.getArguments()[0];
				Object retval = scc.getCachedObject(id);
				// There are three outcomes. A cached policy is returned as is. An id marked
				// ignored, which step 4 does when the service returned null, yields a container
				// holding null. Anything else gets the no-argument container.
				return retval != null ? getReturnValueContainer(retval) : 
						(scc.isIgnored(id) ? getReturnValueContainer(null) : getReturnValueContainer());
			case findReplicationPoliciesByRuleType :
				ReplicationRuleType ruleType = (ReplicationRuleType) pc.getArguments()[0];
				List<ReplicationPolicy> lRp = new LinkedList<ReplicationPolicy>();
				Collection<ReplicationPolicy> col = scc.getCachedObjects();
				// Collects every cached policy whose rule type equals the argument, which the
				// parameter check keeps non-null. The result may be an empty list.
				for(ReplicationPolicy rp : col) {
					if(ruleType.equals(rp.getRuleType())) {
						lRp.add(rp);
					}
				}
				return getReturnValueContainer(lRp);
		}
		return super.callStep3ReadReturnValueFromMap(pc, scc);
	}

	@Override
	protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(
			ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval)
			throws Throwable {
		switch (pc.getMethodSignature()) {
			case findReplicationPolicy : 
				// A null result is kept as an ignored id rather than as a cached object, which is
				// what lets step 3 answer a repeated lookup with null.
				if (retval == null) {
					updateIgnoredInSubContainer(ckBase, (String) pc.getArguments()[0]);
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

	@Override
	protected MethodSignature[] getMethodValues() {
		return MethodSignature.values();
	}


	@Override
	public Object proceed(ProceedingJoinPoint call) throws Throwable {
		ProceedContainer pc = null;
		try {
			pc = initProceedContainer(call);
			// An invalid call or a session with caching off goes straight to the intercepted
			// method through call.proceed(), skipping every cache step.
			if(! pc.isValid() ||
					pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) {
				return call.proceed();
			}
			Object retval = null;
			switch (pc.getMethodSignature()) {
				case findReplicationPolicy: 
				case findReplicationPoliciesByRuleType:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.REPLICATION_REPLICATIONPOLICIES);
					break;
				case findPartitionsForTimeFrame:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_PARTITIONS);
					break;
				case findNewerReplicationPolicies :
					// The newer-than lookup shares the policy sub-container with the by-id and
					// by-rule-type lookups and passes ReplicationPolicy.class as the element type.
					retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.REPLICATION_REPLICATIONPOLICIES, ReplicationPolicy.class);
					break;
				
				case findClearableDataStores:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_DATASTORES);
					break;
			}
			return retval;
		} finally {
			// Runs on every exit, including the bypass return and exceptions. pc is still null if
			// initProceedContainer threw.
			recycleProceedContainer(pc);
		}
	}

	@Override
	protected Set<String> callStepFindAllIds(CacheProceedServiceImpl<MethodSignature>.ProceedContainer pc) throws Throwable {
		Set<String> retval = null;
		switch (pc.getMethodSignature()) {
			case findNewerReplicationPolicies : 
				// Asks the session's replication service for every policy id. All other signatures
				// defer to the base class.
				retval = pc.getSession().getReplicationService().findAllReplicationPolicyIds();
				break;
			default:
				retval = super.callStepFindAllIds(pc);
				break;
		}
		return retval;
	}
	
}
