/*
 * Grant and deny variants, each plain, inverted, or with subgroup membership.
 */
package com.sytavia.sedna.client.model;

public enum AuthorizationVariant {
    GRANT,
    GRANT_INVERTED,
    GRANT_WITH_SUBGROUP_MEMBERSHIP,
    DENY,
    DENY_INVERTED,
    DENY_WITH_SUBGROUP_MEMBERSHIP;
}
