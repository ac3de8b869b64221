package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Base of the cache aspects whose cached calls are lookups of one object by its id and find-newer
 * calls refreshing the sub-cache of those objects. A lookup is answered from the sub-cache if the
 * object or the fact that the id is unknown is cached there; otherwise the service is called and
 * its answer cached.
 */
abstract class CacheIdLookupServiceImpl<ES extends Enum<ES> & Signature> extends CacheProceedServiceImpl<ES> {

	/**
	 * @return the sub-cache the call reads and writes
	 */
	protected abstract SubCacheContainerId getSubCacheContainerId(ES method);

	/**
	 * @return the class of the objects of a find-newer call, or null for a lookup by id
	 */
	protected abstract Class<? extends IdentifiableObject> getFindNewerType(ES method);

	@Override
	public Object proceed(ProceedingJoinPoint call) throws Throwable {
		ProceedContainer pc = null;
		try {
			pc = initProceedContainer(call);
			if (!pc.isValid() || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) {
				return call.proceed();
			}
			Class<? extends IdentifiableObject> type = getFindNewerType(pc.getMethodSignature());
			SubCacheContainerId id = getSubCacheContainerId(pc.getMethodSignature());
			return type != null ? callFindNewerMethodWithCacheMapHandling(pc, id, type) : callMethodWithCacheHandling(pc, id);
		} finally {
			recycleProceedContainer(pc);
		}
	}

	/**
	 * The lookups need exactly one String argument, the id.
	 */
	@Override
	protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc) {
		Object[] objs = pc.getArguments();
		return objs == null || objs.length != 1 || !(objs[0] instanceof String);
	}

	/**
	 * A cached object is returned; an id remembered as unknown gives null; anything else is a miss.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected <I extends IdentifiableObject> ReturnValueContainer callStep3ReadReturnValueFromMap(ProceedContainer pc, Identifiables scc) throws Throwable {
		String id = (String) pc.getArguments()[0];
		I retval = (I) scc.getCachedObject(id);
		return retval != null ? getReturnValueContainer(retval) : scc.isIgnored(id) ? getReturnValueContainer(null) : getReturnValueContainer();
	}

	/**
	 * A missing result is remembered as ignored under its id, so the next lookup answers null from
	 * the cache.
	 */
	@Override
	protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval) throws Throwable {
		if (retval == null) {
			updateIgnoredInSubContainer(ckBase, (String) pc.getArguments()[0]);
			return null;
		}
		return super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
	}
}
