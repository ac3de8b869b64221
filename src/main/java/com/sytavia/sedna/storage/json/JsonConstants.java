/*
 * Holds the JSON key names for id, creation time, last access time and size.
 */
package com.sytavia.sedna.storage.json;

public class JsonConstants {

    public static final String ID = "id";

    public static final String CREATION_TIME = "creationTime";

    public static final String LAST_ACCESS_TIME = "lastAccessTime";

    public static final String SIZE = "size";

}
