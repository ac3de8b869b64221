/*
 * Names three auto-link targets: none, primary parent type, any matching type.
 */
package com.sytavia.sedna.base.schema;

public enum AutoLinkEstablishFor {

    NONE,
    PRIMARYPARENTTYPE,
    ANYMATCHINGTYPE;

    public static final int MAXLENGTH =18;
}
