/*
 * Routes each intercepted SecurityServiceImpl call that matches a MethodSignature through
 * CacheIdLookupServiceImpl. getFindNewerType marks the three find-newer calls and names the object
 * class they refresh, and getSubCacheContainerId pairs each lookup with the find-newer call of the
 * same kind on one sub-cache. callStepFindAllIds fetches the full id set of that kind from the
 * session's security service. The security object types sub-cache filled here is the same one
 * CacheSecurityManagementServiceImpl updates or drops when permissions or types change.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.services.securityservice.SecurityServiceImpl;

import java.util.Set;

/**
 * Cache aspect for SecurityServiceImpl. Permissions, security object types and filter rule types
 * looked up by id are read from and written to their sub-caches; the find-newer calls refresh
 * those sub-caches incrementally. All other calls go straight to the service.
 */
public class CacheSecurityServiceImpl extends CacheIdLookupServiceImpl<CacheSecurityServiceImpl.MethodSignature> {

	/**
	 * Every lookup takes one String id, matching the single-argument check of the base class;
	 * every find-newer call takes one Date.
	 */
	protected enum MethodSignature implements Signature {

		findPermission					(Type.Permission,			"findPermission", Type.String),
		findSecurityObjectType			(Type.SecurityObjectType,	"findSecurityObjectType", Type.String),
		findFilterRuleType				(Type.FilterRuleType,		"findFilterRuleType", Type.String),

		findNewerPermissions			(Type.LastDeletionDateContainer,	"findNewerPermissions", Type.Date),
		findNewerSecurityObjectTypes	(Type.LastDeletionDateContainer,	"findNewerSecurityObjectTypes", Type.Date),
		findNewerFilterRuleTypes		(Type.LastDeletionDateContainer,	"findNewerFilterRuleTypes", Type.Date);

		private String signature;
		private Type returnType;
		private Type[] params;

		private MethodSignature(Type returnType, String methodName, Type... params) {
			this.returnType = returnType;
			this.params = params;
			this.signature = Type.getSignature(SecurityServiceImpl.class, methodName, params);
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
	protected SubCacheContainerId getSubCacheContainerId(MethodSignature method) {
		switch (method) {
			case findPermission:
			case findNewerPermissions:
				return SubCacheContainerId.SECURITY_PERMISSIONS;
			case findSecurityObjectType:
			case findNewerSecurityObjectTypes:
				return SubCacheContainerId.SECURITY_SECURITYOBJECTTYPES;
			case findFilterRuleType:
			case findNewerFilterRuleTypes:
				return SubCacheContainerId.SECURITY_FILTERRULETYPES;
			default:
				// Unreachable for the six constants; a new constant needs a case here, since
				// proceed asks for the sub-cache of every valid call.
				throw new IllegalArgumentException(method.name());
		}
	}

	@Override
	protected Class<? extends IdentifiableObject> getFindNewerType(MethodSignature method) {
		switch (method) {
			case findNewerPermissions:
				return Permission.class;
			case findNewerSecurityObjectTypes:
				return SecurityObjectType.class;
			case findNewerFilterRuleTypes:
				return FilterRuleType.class;
			default:
				// A null result sends the call down the lookup path, where the id is read from and
				// written to the sub-cache.
				return null;
		}
	}

	@Override
	protected Set<String> callStepFindAllIds(ProceedContainer pc) throws Throwable {
		switch (pc.getMethodSignature()) {
			case findNewerPermissions:
				return pc.getSession().getSecurityService().findAllPermissionIds();
			case findNewerSecurityObjectTypes:
				return pc.getSession().getSecurityService().findAllSecurityObjectTypeIds();
			case findNewerFilterRuleTypes:
				return pc.getSession().getSecurityService().findAllFilterRuleTypeIds();
			default:
				// Only the find-newer signatures need the full id set; the others defer to the
				// base.
				return super.callStepFindAllIds(pc);
		}
	}
}
