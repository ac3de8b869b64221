/*
 * Runs the fixed lists of mapping sources against one shared SecurityInitContext, so the cached
 * namespace, types and permissions are fetched only once. Each source class is created through its
 * no-argument constructor and initialized in array order.
 */
package com.sytavia.sedna.client.bluelineimpl.security.mapping;

import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

public class SecurityInitializer {
	private SecurityInitContext ctx;
	private Class<?>[] permissionMappingSources = { SystemPermissionMapping.class };
	/**
	 * The sources run in this order. A failure in one stops the rest, so MenuItemMapping failing
	 * means the other three never run.
	 */
	private Class<?>[] securityObjectIdMappingSources = { MenuItemMapping.class, WorkBasketMapping.class, ApplicationMapping.class,
			WebDAVFunctionMapping.class };

	public SecurityInitializer(Session session) {
		this.ctx = new SecurityInitContext(session);
	}

	/**
	 * Any exception, whether from creating a source or from running it, is wrapped in a
	 * SEDNABlueLineException.
	 */
	public void init(PermissionMapper permissionMapper) {
		try {
			for (Class<?> sourceType : permissionMappingSources) {
				PermissionMappingSource source = (PermissionMappingSource) sourceType.newInstance();
				source.initialize(ctx, permissionMapper);
			}
		} catch (Exception e) {
			throw new SEDNABlueLineException(e);
		}
	}

	/**
	 * The session argument is handed to each source, which uses it when the context's session is
	 * closed.
	 */
	public void init(SecurityObjectIdMapper securityObjectIdMapper, Session session) {
		try {
			for (Class<?> sourceType : securityObjectIdMappingSources) {
				SecurityObjectIdMappingSource source = (SecurityObjectIdMappingSource) sourceType.newInstance();
				source.initialize(ctx, securityObjectIdMapper, session);
			}
		} catch (Exception e) {
			throw new SEDNABlueLineException(e);
		}
	}

}
