/*
 * The contract for classes that register BLUE LINE to SEDNA id pairs; the shown implementations
 * use the Session as a fallback.
 */
package com.sytavia.sedna.client.bluelineimpl.security.mapping;

import com.sytavia.sedna.client.bluelineimpl.system.Session;

public interface SecurityObjectIdMappingSource {
	public void initialize(SecurityInitContext ctx, SecurityObjectIdMapper mapping, Session session);
}
