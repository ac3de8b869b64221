/*
 * Registers id mappings for Applications security objects. It looks up the IECM security object
 * type named "Applications", lists every object registered under it and maps the GUID in each
 * object's class name to the object's SEDNA id under the "Applications" class. The type is
 * optional, so without it nothing is registered and no error is raised.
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

public class ApplicationMapping implements SecurityObjectIdMappingSource {
	private static final String PREFIX = "GUID=";

	private Log log = LogFactory.getLog(ApplicationMapping.class);

	public void initialize(SecurityInitContext ctx, SecurityObjectIdMapper mapping, Session session) {
		try {
			SecurityObjectType itemSecType = ctx.getIECMSecurityObjectTypeByName("Applications");
			if (itemSecType == null) // the Applications object type is optional
				return;

			SecurityManagementService sms;
			// The context's session is tried first. If it is closed, the session passed in is used
			// instead.
			try {
				sms = ctx.getSednaSession().getSecurityManagementService();
			} catch (SessionClosedException e) { // fall back to the given session
				sms = session.getSednaSession().getSecurityManagementService();
			}
			List<AcoReference> acos = sms.findAllRegisteredObjects(itemSecType.getSednaId());

			for (AcoReference aco : acos) {
				String guid = extractGuid(aco.getClassName());
				if (guid != null)
					mapping.registerMapping("Applications", guid, aco.getObjectId());
				else
					log.warn("Unexpected class name format for application: " + aco.getClassName());
			}

		} catch (Exception e) {
			// Any failure, including one from the registration loop, is logged with the context's
			// session id and rethrown wrapped.
			log.error("Initializing application rights has failed for session \"" + ctx.getSednaSession().getSessionID() + "\"", e);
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
