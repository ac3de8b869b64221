/*
 * Fills the PermissionMapper from every SecurityClassDef entry. For each permission entry, it
 * resolves a SEDNA permission id, either the fixed id or one found by IECM permission name. It
 * then applies a substitution table and registers the right either as a plain right or as a create
 * right with a resolved security object type. Missing permissions and types that are known to be
 * optional are logged at a lower level than the others, and the rest of the entries are still
 * processed.
 */
package com.sytavia.sedna.client.bluelineimpl.security.mapping;

import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.iecm.SecurityClassDef;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.client.model.SecurityObjectType;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SystemPermissionMapping implements PermissionMappingSource {
	private static final Log log = LogFactory.getLog(SystemPermissionMapping.class);

	public void initialize(SecurityInitContext ctx, PermissionMapper permissionMapper) {
		try {

			// This substitution table is applied to every resolved id below. It stays empty when
			// the namespace has no "use" permission, and ids then pass through unchanged.
			HashMap<String /* guid */, String /* uuid */> tmpPermissionMapping = new HashMap<String, String>();
			if (ctx.getIECMPermissionByName("use") != null) /*
			 * permission ...072 is replaced by IECM.use
			 */
			{
				tmpPermissionMapping.put("00000003-0008-9000-0000-000000000072", ctx.getIECMPermissionByName("use").getSednaId());
			}

			for (SecurityClassDef mapping : SecurityClassDef.values()) {
				if (mapping.getPermissions() != null) {
					for (SecurityClassDef.PermissionMapping perm : mapping.getPermissions()) {
						long right = perm.getRight();
						String permissionId = perm.getPermissionId();

						// A fixed permission id takes precedence. The lookup by name runs only
						// when no fixed id is given.
						if (permissionId == null && perm.getIecmPermission() != null) {
							Permission permission = ctx.getIECMPermissionByName(perm.getIecmPermission().getName());
							if (permission != null)
								permissionId = permission.getSednaId();
							else {
								// When the lookup fails, permissionId stays null, which matters
								// for the registration below.
								String permissionName = perm.getIecmPermission().getName();

								/**
								 * These permissions are optional, so their absence is
								 * not logged as a warning
								 */
								if ("createProcessInstance".equals(permissionName) || "deleteProcessInstance".equals(permissionName)
										|| "createDocRef".equals(permissionName) || "deleteDocRef".equals(permissionName)
										|| "changeWfCreationContext".equals(permissionName) || "adhocProcessInstance".equals(permissionName)
										|| "changeWorkbasketMembers".equals(permissionName) || "changeWorkbasketAbsence".equals(permissionName)
										|| "createPersonalWorkbasket".equals(permissionName) || "createSharedWorkbasket".equals(permissionName)
										|| "designPrivateAdhocTempl".equals(permissionName) || "designGlobalAdhocTempl".equals(permissionName)
										|| "changeDescriptorDefinitions".equals(permissionName) || "editProcessInstance".equals(permissionName)
										|| "performWfQuery".equals(permissionName))
								{
									log.info("optional permission not found: " + permissionName);
								} else
								{
									log.warn("required permission not found: " + permissionName);
								}
							}
						}

						// The substitution also applies to fixed ids taken from SecurityClassDef,
						// not only to ids found by name.
						if (permissionId != null && tmpPermissionMapping.containsKey(permissionId))
							permissionId = tmpPermissionMapping.get(permissionId);

						// Plain rights are registered even when permissionId is null. A later
						// PermissionMapper.getPermissionIds(class, rights) call then throws for
						// that right instead of silently skipping it.
						if (perm.getSecurityObjectType() == null)
							permissionMapper.registerPermissionId(mapping.getName(), right, permissionId);
						else {
							String securityObjectType = perm.getSecurityObjectType();
							// A value containing '-' is taken as a SEDNA id as it stands. A value
							// without one is treated as a name and resolved in the IECM namespace.
							if (securityObjectType.indexOf('-') < 0) {
								SecurityObjectType secType = ctx.getIECMSecurityObjectTypeByName(securityObjectType);
								if (secType != null)
									securityObjectType = secType.getSednaId();
								else {
									// tolerate absence of optional security object types
									if ("wfWorkbaskets".equals(securityObjectType) || "wfQueryClasses".equals(securityObjectType)
											|| "wfAggregationSummaries".equals(securityObjectType) || "wfProcessDefinitions".equals(securityObjectType)
											|| "wfDocRefListDefinitions".equals(securityObjectType) || "wfPIViewDefinitions".equals(securityObjectType)
											|| "wfResultDlgDefinitions".equals(securityObjectType)
											|| "wfWorkbasketDefinitions".equals(securityObjectType)
											|| "wfWorkbasketViewDefinitions".equals(securityObjectType)) {
										log.debug("optional security object type not found: " + securityObjectType);
									} else {
										log.warn("required security object type not found: " + securityObjectType);
									}
									// An unresolved type causes this create right to be skipped
									// below.
									securityObjectType = null;
								}
							}
							// Unlike plain rights, a create right is registered only when both its
							// permission id and its type are known.
							if (permissionId != null && securityObjectType != null)
								permissionMapper.registerPermissionId(mapping.getName(), right, permissionId, securityObjectType);
						}
					}
				}
			}

		} catch (ServiceException e) {
			// Only ServiceException is caught here. Runtime exceptions, including the
			// SEDNABlueLineException that SecurityInitContext throws, reach SecurityInitializer,
			// which wraps them there.
			throw new SEDNABlueLineException(e);
		}
	}
}
