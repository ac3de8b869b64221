/*
 * Answers a group-membership query from the cache. It merges the cached users, groups and roles
 * and keeps those whose member-of-groups list contains the group id passed as the first argument.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerMap;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.aspectj.lang.Signature;

public class FindGroupMembers extends Handler{

	public FindGroupMembers(Signature signature,Cache annotation){
		super(annotation);
	}
	@SuppressWarnings("unchecked")
	@Override
	public Object run(InvocationContext ctx,CacheManager cacheManager)throws Throwable{
		SubCacheContainerMap<String,OrganizationalElement> users = (SubCacheContainerMap<String,OrganizationalElement>)containerForRead(ctx,cacheManager,SubCacheContainerId.ORGA_USERS);
		SubCacheContainerMap<String,OrganizationalElement> groups = (SubCacheContainerMap<String,OrganizationalElement>)containerForRead(ctx,cacheManager,SubCacheContainerId.ORGA_GROUPS);
		SubCacheContainerMap<String,OrganizationalElement> roles = (SubCacheContainerMap<String,OrganizationalElement>)containerForRead(ctx,cacheManager,SubCacheContainerId.ORGA_ROLES);
		// If any of the three containers is unavailable, the base handler runs the real service
		// call. This way a partial cache never yields an incomplete member list.
		if(users == null || groups == null || roles == null){
			return super.run(ctx,cacheManager);
		}
		String groupId = (String)ctx.call.getArgs()[0];
		// The result is a new List holding the matching users first, then groups, then roles.
		return Stream.concat(Stream.concat(users.getCachedObjects().stream(),groups.getCachedObjects().stream()),roles.getCachedObjects().stream())
				.filter(o->o.getMemberOfGroups().contains(groupId))
				.collect(Collectors.toList());
	}
}
