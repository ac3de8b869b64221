/*
 * Intercepts the listed SecurityManagementServiceImpl calls and, once the service has answered,
 * brings the security sub-caches in line with the change. proceed picks the sub-cache from the
 * signature, callStep1IsParameterCheckFailed makes sure deletions carry their ids, and
 * callStep4WriteReturnValueToMap removes, replaces or drops entries. Deletions return nothing, so
 * the cache is updated only from their arguments; the other calls return the changed security
 * object type, which is written back. Dependent sub-caches are dropped whole rather than patched.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.services.securityservice.SecurityManagementServiceImpl;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Cache aspect for SecurityManagementServiceImpl. Deletions remove the deleted ids from the
 * security sub-caches; calls that change a security object type write the returned type into its
 * sub-cache and drop the session's cached permission values, which depend on it. All other calls
 * go straight to the service.
 */
public class CacheSecurityManagementServiceImpl extends CacheProceedServiceImpl<CacheSecurityManagementServiceImpl.MethodSignature> {

	/**
	 * Five deletions taking ids as a String or a String array, then seven calls whose result is a
	 * SecurityObjectType.
	 */
	protected enum MethodSignature implements Signature {

		deletePermission				(Type.Void,		"deletePermission", Type.String),
		deletePermissions				(Type.Void,		"deletePermissions", Type.StringArray),
		deleteSecurityObjectType		(Type.Void,		"deleteSecurityObjectType", Type.String),
		deleteSecurityObjectTypes		(Type.Void,		"deleteSecurityObjectTypes", Type.StringArray),
		deleteFilterRuleTypes			(Type.Void,		"deleteFilterRuleTypes", Type.StringArray),

		createSecurityObjectType		(Type.SecurityObjectType,	"createSecurityObjectType", Type.SecurityObjectType, Type.TemplateName),
		updateSecurityObjectType		(Type.SecurityObjectType,	"updateSecurityObjectType", Type.SecurityObjectType),
		addPermission					(Type.SecurityObjectType,	"addPermission", Type.String, Type.String),
		removePermission				(Type.SecurityObjectType,	"removePermission", Type.String, Type.String, Type.Boolean),
		addDenyAdminsDelegate			(Type.SecurityObjectType,	"addDenyAdminsDelegate", Type.String, Type.String),
		removeDenyAdminsDelegate		(Type.SecurityObjectType,	"removeDenyAdminsDelegate", Type.String, Type.String),
		deactivateInstanceLevelRights	(Type.SecurityObjectType,	"deactivateInstanceLevelRights", Type.String, Type.Boolean);

		private String signature;
		private Type returnType;
		private Type[] params;

		private MethodSignature(Type returnType, String methodName, Type... params) {
			this.returnType = returnType;
			this.params = params;
			this.signature = Type.getSignature(SecurityManagementServiceImpl.class, methodName, params);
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
	protected MethodSignature[] getMethodValues() {
		return MethodSignature.values();
	}

	@Override
	public Object proceed(ProceedingJoinPoint call) throws Throwable {
		ProceedContainer pc = null;
		try {
			pc = initProceedContainer(call);
			// Invalid containers and sessions with the cache off call the service untouched, so
			// none of the removals below happen for them.
			if (!pc.isValid() || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) {
				return call.proceed();
			}
			// deleteSecurityObjectType and deleteSecurityObjectTypes fall into the default branch,
			// which is the sub-cache they delete from.
			switch (pc.getMethodSignature()) {
				case deletePermission:
				case deletePermissions:
					return callMethodWithCacheHandling(pc, SubCacheContainerId.SECURITY_PERMISSIONS);
				case deleteFilterRuleTypes:
					return callMethodWithCacheHandling(pc, SubCacheContainerId.SECURITY_FILTERRULETYPES);
				default:
					// every other signature concerns security object types
					return callMethodWithCacheHandling(pc, SubCacheContainerId.SECURITY_SECURITYOBJECTTYPES);
			}
		} finally {
			recycleProceedContainer(pc);
		}
	}

	/**
	 * Deletions need the ids as their first argument: a String for the single variants, a String
	 * array for the others.
	 */
	@Override
	protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc) {
		Object[] objs = pc.getArguments();
		switch (pc.getMethodSignature()) {
			case deletePermission:
			case deleteSecurityObjectType:
				return objs == null || objs.length != 1 || !(objs[0] instanceof String);
			case deletePermissions:
			case deleteSecurityObjectTypes:
			case deleteFilterRuleTypes:
				// For example, deletePermissions with {"a", "b"} passes, while a single String or
				// a second argument fails the check.
				return objs == null || objs.length != 1 || !(objs[0] instanceof String[]);
			default:
				return super.callStep1IsParameterCheckFailed(pc);
		}
	}

	@Override
	protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval) throws Throwable {
		// retval is null for the void deletions and is returned unchanged; only the default branch
		// may replace it with what the base step returns.
		switch (pc.getMethodSignature()) {
			case deletePermission:
				// Example: deleting permission "p1" takes "p1" out of SECURITY_PERMISSIONS; the
				// drop that follows discards every cached security object type, not only those
				// naming "p1".
				removeFromSubContainer(ckBase, (String) pc.getArguments()[0]);
				// security object types list their permissions
				dropSubContainer(SubCacheContainerId.SECURITY_SECURITYOBJECTTYPES, pc.getSession());
				break;
			case deletePermissions:
				removeFromSubContainer(ckBase, (String[]) pc.getArguments()[0]);
				dropSubContainer(SubCacheContainerId.SECURITY_SECURITYOBJECTTYPES, pc.getSession());
				break;
			case deleteSecurityObjectType:
				removeFromSubContainer(ckBase, (String) pc.getArguments()[0]);
				// Cached permission values depend on the deleted type, so they are discarded for
				// the session; the permissions sub-cache itself is kept.
				dropSubContainer(SubCacheContainerId.SECURITY_PERMISSION_VALUES, pc.getSession());
				break;
			case deleteSecurityObjectTypes:
				removeFromSubContainer(ckBase, (String[]) pc.getArguments()[0]);
				dropSubContainer(SubCacheContainerId.SECURITY_PERMISSION_VALUES, pc.getSession());
				break;
			case deleteFilterRuleTypes:
				// Filter rule types have no dependent sub-cache here, so only the ids are removed.
				removeFromSubContainer(ckBase, (String[]) pc.getArguments()[0]);
				break;
			default:
				// the changed security object type replaces the cached one
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
				// Runs after the type is written, for each of the seven changing calls, so no
				// cached permission value outlives the change.
				dropSubContainer(SubCacheContainerId.SECURITY_PERMISSION_VALUES, pc.getSession());
				break;
		}
		return retval;
	}
}
