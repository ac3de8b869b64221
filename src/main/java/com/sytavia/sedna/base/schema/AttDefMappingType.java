/*
 * Lists the eight attribute-definition mapping kinds; MAXLENGTH is 27.
 */
package com.sytavia.sedna.base.schema;

public enum AttDefMappingType {

    METADATA_INHERITANCE,
    RECORD_CREATION_CRITERIA,
    CREATE_RECORD_FOR_DOCUMENT,
    CREATE_PROCESS_FOR_DOCUMENT,
    DOCUMENT_CONTENT_REP_CHANGE,
    DOCUMENT_TYPE_CHANGE,
    SCRIPTING,
    NODE_MATCHING_CRITERIA;

    /**
     * Equals the length of the longest constant name, CREATE_PROCESS_FOR_DOCUMENT.
     */
    public static final int MAXLENGTH = 27;
}
