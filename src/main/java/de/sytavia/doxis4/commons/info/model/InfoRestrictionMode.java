/*
 * Names whether node info is unrestricted, restricted by config, by request, by both, or fully.
 */
package de.sytavia.doxis4.commons.info.model;

public enum InfoRestrictionMode {
    UNRESTRICTED,
    RESTRICTED_BY_NODE_CONFIG,
    RESTRICTED_BY_REQUEST,
    RESTRICTED_BY_NODE_CONFIG_AND_REQUEST,
    FULL_RESTRICTED
}
