package com.sytavia.sedna.base.retention;

public enum PrivilegedDeleteMode {

    ALLOW_PRIVILEGED_DELETE, /*allow other ecm users with higher privileged rights to delete also*/
    DISALLOW_PRIVILEGED_DELETE, /*do not allow other ecm users or DVD deletion*/
    DEACTIVATE_PRIVILEGED_DELETE; /*during review phase, deactivate the standard delete for everybody*/

    /**
     * DEACTIVATE_PRIVILEGED_DELETE, the longest constant name, has 28 of 64 characters.
     */
    public static final int MAX_LENGTH = 64;

}
