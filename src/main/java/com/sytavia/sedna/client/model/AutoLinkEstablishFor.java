/*
 * Values read and set through getAutoLinkEstablishFor on AutoLinkCreationSupport.
 */
package com.sytavia.sedna.client.model;

public enum AutoLinkEstablishFor {
    NONE,
    PRIMARYPARENTTYPE,
    ANYMATCHINGTYPE;
}
