/*
 * Maps BLUE LINE security object ids to SEDNA access-controlled object ids. It keeps one map per
 * security object class name, and the id mapping sources fill it during initialization.
 */
package com.sytavia.sedna.client.bluelineimpl.security.mapping;

import com.sytavia.blueline.security.ISecurityObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SecurityObjectIdMapper {
	private Map<String, Map<String, String>> mapping;

	public SecurityObjectIdMapper() {
		this.mapping = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
	}

	/**
	 * An unmapped object falls back to its own id. For example, an unregistered "x" in "MenuItems"
	 * returns "x".
	 */
	public String getAccessControlledObjectId(ISecurityObject securityObject) {
		Map<String, String> mapOfClass = this.mapping.get(securityObject.getSecurityObjectClassName());
		if (mapOfClass != null && mapOfClass.containsKey(securityObject.getSecurityObjectID())) {
			return mapOfClass.get(securityObject.getSecurityObjectID());
		} else {
			return securityObject.getSecurityObjectID();
		}
	}

	/**
	 * Returns null when nothing is registered for the object's class.
	 */
	public Map<String, String> getAccessControlMap(ISecurityObject securityObject) {
		return this.mapping.get(securityObject.getSecurityObjectClassName());
	}

	/**
	 * Registering the same BLUE LINE id again replaces the earlier SEDNA id.
	 */
	public void registerMapping(String securityClassName, String bluelineId, String sednaId) {
		Map<String, String> mapOfClass = this.mapping.get(securityClassName);
		if (mapOfClass == null) {
			mapOfClass = Collections.synchronizedMap(new HashMap<String, String>());
			this.mapping.put(securityClassName, mapOfClass);
		}
		mapOfClass.put(bluelineId, sednaId);
	}

}
