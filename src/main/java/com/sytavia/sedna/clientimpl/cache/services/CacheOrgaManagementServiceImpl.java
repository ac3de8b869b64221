/*
 * Adds a caching layer around the organisation-management write operations of
 * OrgaManagementServiceImpl, reached through an AspectJ join point. The MethodSignature enum lists
 * the intercepted methods with their return and parameter types, and the switches below branch on
 * those constants. proceed resolves the call into a ProceedContainer and bypasses all cache logic
 * when the container is invalid or the session cache is off. Otherwise it hands the call, with a
 * sub-container id, to the inherited callMethodWithCacheHandling. The two overridden hooks check
 * argument shapes and, on write-back, drop or refresh cached groups, roles, users and workbasket
 * ids that the change may have made stale.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.services.orgaservice.OrgaManagementServiceImpl;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheOrgaManagementServiceImpl extends CacheProceedServiceImpl<CacheOrgaManagementServiceImpl.MethodSignature> {

	/**
	 * Each constant pairs a method name with its return type and parameter types.
	 */
	protected enum MethodSignature implements Signature {

		deleteGroup								(Type.Void,		"deleteGroup", Type.String),	// actual parameter is not an Id. This is important for createParamId in deleteGroup method
		deleteGroups							(Type.Void,		"deleteGroups", Type.StringArray),
		
		deleteRole								(Type.Void,		"deleteRole", Type.String),	// actual parameter is not an Id. This is important for createParamId in deleteRole method
		deleteRoles								(Type.Void,		"deleteRoles", Type.StringArray),

		deleteUserLogically						(Type.User,		"deleteUserLogically", Type.String),
		deleteUserPhysically					(Type.Boolean, "deleteUserPhysically", Type.String, Type.String, Type.String),
		
		reactivateInactiveAccount				(Type.Boolean,	"reactivateInactiveAccount", Type.String),

		addOrgaElementsToGroup					(Type.Void,		"addOrgaElementsToGroup", Type.String, Type.List),
		removeOrgaElementsFromGroup				(Type.Void,		"removeOrgaElementsFromGroup", Type.String, Type.List),

		addUsersToRole							(Type.Void,		"addUsersToRole", Type.String, Type.List),
		removeUsersFromRole						(Type.Void,		"removeUsersFromRole", Type.String, Type.List);
		
		private String signature;
		private Type returnType;
		private Type[] params;
		
		/**
		 * The signature tail is computed once per constant from OrgaManagementServiceImpl, the
		 * method name and the listed params, so those params have to be the real method's
		 * parameter types.
		 */
		private MethodSignature(Type returnType, String methodName, Type... params) {
			this.returnType = returnType;
			this.params = params;
			this.signature = Type.getSignature(OrgaManagementServiceImpl.class, methodName, params);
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
		public Type [] getParams() {
			return this.params;
		}
	}	
	
	
	/**
	 * Rejects calls whose arguments have the wrong count or types. For example,
	 * deleteUserPhysically("u1", null, "x") passes because the last two may be null, while ("u1",
	 * 5, null) fails. Methods without a case here, deleteGroup and deleteRole, fall back to the
	 * base check.
	 */
	@Override
	protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc) {
		
		Object[] objs = pc.getArguments();
		
		boolean retval = false;
		
		switch (pc.getMethodSignature()) {
		
			case deleteUserLogically:
			case reactivateInactiveAccount:
				retval = objs == null || objs.length != 1 || (!(objs[0] instanceof String));
				break;
			case deleteUserPhysically:
				retval = objs == null || objs.length != 3 || (!(objs[0] instanceof String)) || (!(objs[1] instanceof String) && objs[1] != null) || (!(objs[2] instanceof String) && objs[2] != null);
				break;
		
				
			case addOrgaElementsToGroup:
			case removeOrgaElementsFromGroup:
			case addUsersToRole:
			case removeUsersFromRole:
				retval = objs == null || objs.length != 2 || (!(objs[0] instanceof String)) || (!(objs[1] instanceof List));
				break;
	
			case deleteGroups:
			case deleteRoles:
				// A String[] is required here, so a List or a single String fails the check.
				retval = objs == null || objs.length != 1 || (!(objs[0] instanceof String[]));
				break;
	
			default:
				retval = super.callStep1IsParameterCheckFailed(pc);
				break;
		}
		
		return retval;
		
	}
	
	/**
	 * For write methods this hook invalidates cache entries instead of storing the result. It
	 * returns retval unchanged, except in the default branch, where the base class's result is
	 * returned.
	 */
	@Override
	protected <I extends IdentifiableObject> Object 
	callStep4WriteReturnValueToMap(ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval) throws Throwable {
		
    	switch (pc.getMethodSignature()) {
    		
			// orga entity
			case deleteUserLogically:
			case deleteUserPhysically:
				
				// now users are gone, we need to reset the involved groups and roles
				dropSubContainer(SubCacheContainerId.ORGA_GROUPS, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_DYNAMICGROUPS, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_USERS, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_ROLES_OF_USER, pc.getSession());	
				dropSubContainer(SubCacheContainerId.ORGA_DIRECT_GROUPS_OF_ORGAELEMENT, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_GROUPS_OF_ORGAELEMENT, pc.getSession());
				// Workbasket ids are dropped in every invalidating branch here, not only in this
				// one.
				dropSubContainer(SubCacheContainerId.BPM_ACCESSIBLE_WORKBASKET_IDS, pc.getSession());
				break;
				
			case reactivateInactiveAccount:
				
				// reload the reactivated user with the session cache off and put it into the cache
				
				boolean ok = (boolean)retval;
				
				// A refreshed user is written back only when the call reports success and ckBase
				// is already cached; otherwise nothing is stored.
				if (ok && this.getCacheManager().contains(ckBase)) {
					
					SEDNASessionBean session = pc.getSession(); 
					
					// The block may only throw Exception, so any other Throwable from the base
					// hook is wrapped in one. With cache mode off, a cache layer like this one's
					// proceed passes calls straight through, so findUser is not answered from
					// cache.
					session.executeWithCacheModeOff(() -> {
						try {
							// The argument is the user-name string checked in step 1. The fetched
							// user, not the boolean retval, goes to the base write-back.
							super.callStep4WriteReturnValueToMap(pc, ckBase, session.getOrgaService().findUser((String)pc.getArguments()[0]));
						} catch (Exception e) {
							throw e;
						} catch (Throwable t) {
							throw new Exception(t);
						}
						return null;
					});
					
				}
				
				break;
	
				
			case deleteRoles:
				
				// Only the named roles leave the container under ckBase (proceed routes
				// deleteRoles with ORGA_ROLES). The per-element group containers lose the entries
				// for inputIds(0). Containers spanning many users are dropped whole.
				removeFromSubContainer(ckBase, (String[])pc.getArguments()[0]);
				removeFromSubContainer(SubCacheContainerId.ORGA_DIRECT_GROUPS_OF_ORGAELEMENT, pc.getSession(), pc.inputIds(0));
				removeFromSubContainer(SubCacheContainerId.ORGA_GROUPS_OF_ORGAELEMENT, pc.getSession(), pc.inputIds(0));
				dropSubContainer(SubCacheContainerId.ORGA_USERS, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_ROLES_OF_USER, pc.getSession());	
				dropSubContainer(SubCacheContainerId.BPM_ACCESSIBLE_WORKBASKET_IDS, pc.getSession());
				
				break;
	
			case deleteGroups:
				// Unlike deleteRoles, group containers are dropped wholesale here, not trimmed by
				// name.
				dropSubContainer(SubCacheContainerId.ORGA_GROUPS, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_DYNAMICGROUPS, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_USERS, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_ROLES_OF_USER, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_DIRECT_GROUPS_OF_ORGAELEMENT, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_GROUPS_OF_ORGAELEMENT, pc.getSession());
				dropSubContainer(SubCacheContainerId.BPM_ACCESSIBLE_WORKBASKET_IDS, pc.getSession());
				break;
				
			case addOrgaElementsToGroup:
			case removeOrgaElementsFromGroup:
				
				// the only way to solve that efficiently is to drop all related containers
				
				dropSubContainer(SubCacheContainerId.ORGA_ROLES, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_GROUPS, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_DYNAMICGROUPS, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_USERS, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_DIRECT_GROUPS_OF_ORGAELEMENT, pc.getSession());
				dropSubContainer(SubCacheContainerId.ORGA_GROUPS_OF_ORGAELEMENT, pc.getSession());
				dropSubContainer(SubCacheContainerId.BPM_ACCESSIBLE_WORKBASKET_IDS, pc.getSession());
				break;
				
			case addUsersToRole:
			case removeUsersFromRole:
				
				// now the inserted user may have to be dropped from cache
				
				dropSubContainer(ckBase, pc.getSession());
				
				dropSubContainer(SubCacheContainerId.ORGA_ROLES_OF_USER, pc.getSession());
				dropSubContainer(SubCacheContainerId.BPM_ACCESSIBLE_WORKBASKET_IDS, pc.getSession());
				break;
			default:
				// Reached by deleteGroup and deleteRole, which get the base write-back behaviour.
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
				break;

    	}
		
		return retval;
		
	}
	
	
	/**
	 * Gives the base class every MethodSignature constant.
	 */
	@Override
	protected MethodSignature[] getMethodValues() {
		return MethodSignature.values();
	}
	
	/**
	 * Entry point for each intercepted call. It picks the sub-container id per method and returns
	 * whatever the chosen path returns.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object proceed(ProceedingJoinPoint call) throws Throwable {
		
		ProceedContainer pc = null;
		try {
			pc = initProceedContainer(call);
			// If pc is invalid or the session has its cache off, the call goes straight to the
			// target with no cache work.
			if (!pc.isValid() || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) {
				// session based cache mode gets highest priority
				return call.proceed();
			}
			Object retval = null;
			switch (pc.getMethodSignature()) {
				
				case addUsersToRole:
				case removeUsersFromRole:
					// Role membership changes are routed with the users container, which the
					// write-back hook then drops.
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.ORGA_USERS);
					break;
				
				case addOrgaElementsToGroup:
				case removeOrgaElementsFromGroup:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.ORGA_GROUPS);
					break;
					
				case deleteUserLogically:
				case reactivateInactiveAccount:
				case deleteUserPhysically:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.ORGA_USERS); // likely only one thing to drop, users
					break;
	
				case deleteGroups:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.ORGA_GROUPS); // likely only one thing to drop, groups
					break;
	
				case deleteRoles:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.ORGA_ROLES); // likely only one thing to drop, roles
					break;
	
				case deleteGroup:
				case deleteRole:
					// params (and therefore arguments, too) are no ids so we handle them pass-through
					retval = pc.proceed();
					break;
			}
			return retval;
		}
		finally {
			// Runs on every exit path, including the early pass-through return and thrown
			// exceptions.
			recycleProceedContainer(pc);
		}
	}

}
