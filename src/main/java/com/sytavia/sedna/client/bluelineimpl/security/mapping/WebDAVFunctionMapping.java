/*
 * Registers id mappings for WebDAVFunctions security objects. It looks up the IECM security object
 * type named "WebDAVFunctions", lists every object registered under it and maps the GUID in each
 * object's class name to the object's SEDNA id under the "WebDAVFunctions" class. The type is
 * optional, so without it nothing is registered.
 */
package com.sytavia.sedna.client.bluelineimpl.security.mapping;

import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.exception.SessionClosedException;
import com.sytavia.sedna.client.model.AcoReference;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.securityservice.SecurityManagementService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebDAVFunctionMapping implements SecurityObjectIdMappingSource {
	private static final String PREFIX = "GUID=";

	private Log log = LogFactory.getLog(WebDAVFunctionMapping.class);

	public void initialize(SecurityInitContext ctx, SecurityObjectIdMapper mapping, Session session) {
		try {
			SecurityObjectType itemSecType = ctx.getIECMSecurityObjectTypeByName("WebDAVFunctions");

			if (itemSecType == null) // the WebDAVFunctions object type is optional
				return;

			// The context's session is tried first. If it is closed, the session passed in is used
			// instead.
			SecurityManagementService sms;
			try {
				sms = ctx.getSednaSession().getSecurityManagementService();
			} catch (SessionClosedException e) { // fall back to the given session
				sms = session.getSednaSession().getSecurityManagementService();
			}
			List<AcoReference> acos = sms.findAllRegisteredObjects(itemSecType.getSednaId());

			// Objects whose class name has no usable GUID are skipped with a warning rather than
			// failing the whole load.
			for (AcoReference aco : acos) {
				String guid = extractGuid(aco.getClassName());
				if (guid != null)
					mapping.registerMapping("WebDAVFunctions", guid, aco.getObjectId());
				else
					log.warn("Unexpected class name format for WebDAV function: " + aco.getClassName());
			}

		} catch (Exception e) {
			// Any failure is logged with the context's session id and rethrown wrapped. This stops
			// SecurityInitializer from running any later source.
			log.error("Initializing WenDAV function rights has failed for session \"" + ctx.getSednaSession().getSessionID() + "\"", e);
			throw new SEDNABlueLineException(e);
		}
	}

	/**
	 * For example, "GUID=abc" yields "abc", while a bare "GUID=" or a name with another prefix
	 * yields null.
	 */
	private String extractGuid(String classname) {
		if (classname.startsWith(PREFIX) && classname.length() > PREFIX.length()) {
			return classname.substring(PREFIX.length());
		}
		return null;
	}

}
