package com.sytavia.sedna.base.audittrail;

/**
 * Declares no length cap; OBJECT_LIFETIME, the longest name, has 15 characters.
 */
public
enum PreserveStatus {

    /**
     *Information is preserved until its audit-trail counterpart is archived.
     */
    UNTIL_ARCHIVED,
    /**
     * Information is always preserved, even after its audit-trail counterpart is archived.
     */
    INDEFINITE,
    /**
     * Information is preserved for the lifetime of an object and is deleted thereafter.
     */
    OBJECT_LIFETIME,
    /**
     * Information is not preserved at all, neither during the lifetime of an object, nor after the object is deleted.
     */
    NOT_PRESERVED;
}
