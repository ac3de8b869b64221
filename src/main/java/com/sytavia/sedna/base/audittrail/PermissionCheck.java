/*
 * Two-valued permission outcome, grant or deny, with no length constant.
 */
package com.sytavia.sedna.base.audittrail;

public enum PermissionCheck {
    GRANT,
    DENY
}
