/*
 * Lists four events on which an auto-link is established.
 */
package com.sytavia.sedna.base.schema;

public enum AutoLinkEstablishOn {

    ON_ARCHIVE,
    ON_KEY_CHANGE,
    ON_TYPE_CHANGE,
    ON_MOVE_DOC;
    
    /**
     * Equals the length of the longest constant name, ON_TYPE_CHANGE.
     */
    public static final int MAXLENGTH =14;
}
