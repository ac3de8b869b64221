package com.sytavia.sedna.client.model;

/**
 * Enum that models the replication status used for definition objects (group definition and content class definition) and appropriate instances.
 */
public enum ActivationStatus {
    /**
     * Item is activated for data replication, deactivation is possible.
     */
    ACTIVATED,
    /**
     * Item is not activated for data replication and will never be.
     */
    DEACTIVATED,
    /**
     * Item is activated for data replication and deactivation is impossible (a definition is (also) used in other target systems). The flag is irreversible and leave status DEACTIVATION only by deleting the applying object.
     */
    IRREVERS_ACT
}
