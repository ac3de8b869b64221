/*
 * Registers id mappings for MenuItems security objects. It looks up the IECM security object type
 * named "MenuItems", lists every object registered under it and maps the GUID in each object's
 * class name to the object's SEDNA id under the "MenuItems" class. Unlike the Applications and
 * WebDAVFunctions sources, a missing type is an error here.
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

public class MenuItemMapping implements SecurityObjectIdMappingSource {
	private static final String PREFIX = "GUID=";

	private Log log = LogFactory.getLog(MenuItemMapping.class);

	public void initialize(SecurityInitContext ctx, SecurityObjectIdMapper mapping, Session session) {
		try {
			SecurityObjectType menuItemSecType = ctx.getIECMSecurityObjectTypeByName("MenuItems");
			
			// The MenuItems object type has to be available in order to make sure that the system has been initialized 
			// with Doxis4 cubeDesigner and security works at all
			if(menuItemSecType == null)
			{
				// This exception is caught by the outer handler below, logged and wrapped a second
				// time in a SEDNABlueLineException.
				throw new SEDNABlueLineException("SecurityType \"MenuItems\" is missing. System might not be initialized with Doxis4 cubeDesigner");
			}

			// The context's session is tried first. If it is closed, the session passed in is used
			// instead.
			SecurityManagementService sms;
			try {
				sms = ctx.getSednaSession().getSecurityManagementService();
			} catch (SessionClosedException e) { // fall back to the given session
				sms = session.getSednaSession().getSecurityManagementService();
			}
			List<AcoReference> acos = sms.findAllRegisteredObjects(menuItemSecType.getSednaId());

			// Objects whose class name has no usable GUID are skipped with a warning rather than
			// failing the whole load.
			for (AcoReference aco : acos) {
				String guid = extractGuid(aco.getClassName());
				if (guid != null)
					mapping.registerMapping("MenuItems", guid, aco.getObjectId());
				else
					log.warn("Unexpected class name format for menu item: " + aco.getClassName());
			}

		} catch (Exception e) {
			log.error("Initializing menu item rights has failed for session \"" + ctx.getSednaSession().getSessionID() + "\"", e);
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
