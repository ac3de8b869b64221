/*
 * Holds the rights of one security object class in two tables, each sorted by BLUE LINE right
 * value and wrapped as a synchronized map. permissionMap gives the SEDNA permission id of each
 * right. securityObjectTypes4Create marks which rights are create permissions and holds the
 * security object type each of them creates. The getters return the live maps, so iterating them
 * needs a lock on the map itself.
 */
package com.sytavia.sedna.client.bluelineimpl.security.mapping;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class PermissionMapping implements Serializable {
    private static final long serialVersionUID = -2118830034137929313L;

    private String securityObjectClassName;/*
     * e.g. "TemplateDocument"
     */
    private Map<Long /* BLUE LINE permission value */, String /*
     * SEDNA permmission id e.g.
     * "00000003-0008-9000-0000-000000000025"
     */> permissionMap;

    private Map<Long, String> securityObjectTypes4Create;

    public PermissionMapping(String securityObjectClassName) {
        this.securityObjectClassName = securityObjectClassName;
        this.permissionMap = Collections.synchronizedMap(new TreeMap<>());
        this.securityObjectTypes4Create = Collections.synchronizedMap(new TreeMap<>());
    }

    public String getSecurityObjectClassName() {
        return securityObjectClassName;
    }

    public String getPermissionId(long right) {
        return permissionMap.get(right);
    }

    /**
     * True only for rights that were added with a non-null security object type.
     */
    public boolean isCreatePermission(long right) {
        return securityObjectTypes4Create.containsKey(right);
    }

    public String getSecurityObjectType4Create(long right) {
        return securityObjectTypes4Create.get(right);
    }

    /**
     * A put replaces any earlier id for the same right. A null type leaves any earlier create
     * entry for that right in place rather than removing it.
     */
    public void addPermissionId(long bluelineRight, String sednaPermissionId, String secuTypeId4Create) {
        permissionMap.put(bluelineRight, sednaPermissionId);
        if (secuTypeId4Create != null) {
            securityObjectTypes4Create.put(bluelineRight, secuTypeId4Create);
        }
    }

    /**
     * Returns the live map, so changes made through it affect later lookups.
     */
    public Map<Long, String> getPermissionMap() {
        return permissionMap;
    }

    public Map<Long, String> getSecurityObjectTypes4Create() {
        return securityObjectTypes4Create;
    }
}
