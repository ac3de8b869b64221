package com.sytavia.sedna.services.notification;

/**
 * Used to indicate which type of context is relevant for a specific notification. Results
 * can be an iBPMS object, a document selection from a search, or no context at all.
 */
public enum NotificationType {
    
    /** The notification is not related to a specific context, it is just a notification (or its context is not known) */
    ALL,
    
    /** The notification points to a specific iBPMS object */
    OBJECT,
    
    /** The notification points to a search document selection */
    SEARCH_ENTITY,
    
    /**
     * Deprecated constants stay declared so that existing references to them still resolve;
     * removing one would break those references.
     */
    @Deprecated
    SEARCH_COMPOUND_ENTITY,
    
    @Deprecated
    SEARCH_AUDIT_TRAIL,
}
