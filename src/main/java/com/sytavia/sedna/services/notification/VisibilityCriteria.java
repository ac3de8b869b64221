package com.sytavia.sedna.services.notification;

/**
 * The visibility of notifications to be fetched
 */
public enum VisibilityCriteria {
    /** Only personal notifications shall be fetched **/
    PERSONAL,
    /** Only public notifications shall be fetched **/
    PUBLIC,
    /** both personal and public should be fetched **/
    BOTH
}
