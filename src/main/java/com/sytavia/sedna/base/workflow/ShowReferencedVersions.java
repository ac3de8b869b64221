/*
 * Which version of a referenced item is shown: current, linked or latest.
 */
package com.sytavia.sedna.base.workflow;

public enum ShowReferencedVersions {
    CURRENT_VERSION,
    LINKED_VERSION,
    LATEST_VERSION;
}
