/*
 * The contract for classes that fill a PermissionMapper, which SecurityInitializer creates by
 * reflection.
 */
package com.sytavia.sedna.client.bluelineimpl.security.mapping;

public interface PermissionMappingSource {
	public void initialize(SecurityInitContext ctx, PermissionMapper permissionMapper);
}
