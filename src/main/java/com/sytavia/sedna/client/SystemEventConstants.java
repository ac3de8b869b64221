/*
 * Holds fixed string labels naming a system event's application, class, cause and type.
 */
package com.sytavia.sedna.client;

public final class SystemEventConstants {
    public static final String SYSTEM_EVENT_APPLICATION_ID = "Java API";
    public static final String EVENT_CLASS_STORAGESERVICE = "StorageService";
    public static final String CONTENT_BLOB_NOT_FOUND = "ContentBlobNotFound";
    public static final String EVENT_TYPE_ERROR = "ERROR";
    
    /**
     * Private so the class cannot be instantiated.
     */
    private SystemEventConstants() {
        
    }
}
