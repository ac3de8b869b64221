/*
 * Selects whether a default folder node is found by id, name or code.
 */
package com.sytavia.sedna.base.schema;

public enum DefaultFolderNodeType {
    FOLDER_NODE_BY_ID,
    FOLDER_NODE_BY_NAME,
    FOLDER_NODE_BY_CODE;

    /**
     * Equals the length of the longest constant names, such as FOLDER_NODE_BY_CODE.
     */
    public static final int MAXLENGTH =19;
}
