/*
 * Trigger events, held as a set by AutoLinkCreationSupport through getAutoLinkEstablishOn.
 */
package com.sytavia.sedna.client.model;

public enum AutoLinkEstablishOn {
    ON_ARCHIVE,
    ON_KEY_CHANGE,
    ON_TYPE_CHANGE,
    ON_MOVE_DOC;
}
