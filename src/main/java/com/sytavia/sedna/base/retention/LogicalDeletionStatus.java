package com.sytavia.sedna.base.retention;

/**
 * Declares no MAX_LENGTH, unlike the other enums in these packages.
 */
public enum LogicalDeletionStatus {

    DELETE, /*logical deletion mode*/
    RESTORE /*undelete mode*/

}
