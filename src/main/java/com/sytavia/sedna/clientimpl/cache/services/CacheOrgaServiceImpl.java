/*
 * Routes each intercepted OrgaServiceImpl call that matches a MethodSignature through the
 * id-lookup caching of CacheIdLookupServiceImpl. Its proceed asks getFindNewerType whether the
 * call is a find-newer refresh, and getSubCacheContainerId which sub-cache the call reads and
 * writes. A lookup and the find-newer call for the same kind of object share one sub-cache, so a
 * refresh updates exactly what later lookups read. For find-newer calls, callStepFindAllIds
 * supplies the full id set of the matching kind from the session's orga service.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.services.orgaservice.OrgaServiceImpl;

import java.util.Set;

/**
 * Cache aspect for OrgaServiceImpl. Groups, roles, users and dynamic groups looked up by id are
 * read from and written to their sub-caches; the find-newer calls refresh those sub-caches
 * incrementally. All other calls, and those handled by the annotation-based cache, go straight
 * to the service.
 */
public class CacheOrgaServiceImpl extends CacheIdLookupServiceImpl<CacheOrgaServiceImpl.MethodSignature> {

	/**
	 * Signature tails are computed once, when the enum is initialised, from OrgaServiceImpl, the
	 * method name and the parameter types; a lookup takes one String id, a find-newer call one
	 * Date.
	 */
	protected enum MethodSignature implements Signature {

		findGroup			(Type.Group,		"findGroup", Type.String),
		findRole			(Type.Role,			"findRole", Type.String),
		findUser			(Type.User,			"findUser", Type.String),
		findDynamicGroup	(Type.DynamicGroup,	"findDynamicGroup", Type.String),

		findNewerGroups		(Type.LastDeletionDateContainer,	"findNewerGroups", Type.Date),
		findNewerRoles		(Type.LastDeletionDateContainer,	"findNewerRoles", Type.Date),
		findNewerUsers		(Type.LastDeletionDateContainer,	"findNewerUsers", Type.Date);

		private String signature;
		private Type returnType;
		private Type[] params;

		private MethodSignature(Type returnType, String methodName, Type... params) {
			this.returnType = returnType;
			this.params = params;
			this.signature = Type.getSignature(OrgaServiceImpl.class, methodName, params);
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
			case findGroup:
			case findNewerGroups:
				return SubCacheContainerId.ORGA_GROUPS;
			case findRole:
			case findNewerRoles:
				return SubCacheContainerId.ORGA_ROLES;
			case findUser:
			case findNewerUsers:
				return SubCacheContainerId.ORGA_USERS;
			// Dynamic groups have no find-newer counterpart, so their sub-cache is only filled by
			// single lookups.
			case findDynamicGroup:
				return SubCacheContainerId.ORGA_DYNAMICGROUPS;
			default:
				// Every constant has a case above; a new constant without one makes each of its
				// calls throw here, since proceed asks for the sub-cache of every valid call.
				throw new IllegalArgumentException(method.name());
		}
	}

	@Override
	protected Class<? extends IdentifiableObject> getFindNewerType(MethodSignature method) {
		switch (method) {
			case findNewerGroups:
				return Group.class;
			case findNewerRoles:
				return Role.class;
			case findNewerUsers:
				return User.class;
			default:
				return null;
		}
	}

	@Override
	protected Set<String> callStepFindAllIds(ProceedContainer pc) throws Throwable {
		switch (pc.getMethodSignature()) {
			case findNewerGroups:
				return pc.getSession().getOrgaService().findAllGroupIds();
			case findNewerRoles:
				return pc.getSession().getOrgaService().findAllRoleIds();
			case findNewerUsers:
				return pc.getSession().getOrgaService().findAllUserIds();
			default:
				return super.callStepFindAllIds(pc);
		}
	}
}
