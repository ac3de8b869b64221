package com.sytavia.sedna.client.model;

/**
 * Type of an AttributeDefinitionMapping
 */
public enum AttDefMappingType {

    /**
     * Metadata Inheritance transfers Attributes from the source Content Repository to a Target Information Object Type.
     */
    METADATA_INHERITANCE,

    /**
     * Record Creation Criteria based Attribute Definition Mapping maps the sourceAttributeDefinition on the defaulttarget attribute definition.
     */
    RECORD_CREATION_CRITERIA,

    /**
     * CreateRecordForDocument transfers formally common Attributes to the Record.
     */
    CREATE_RECORD_FOR_DOCUMENT,

    /**
     * CreateProcessForDocument transfers formally common Attributes to the Process.
     */
    CREATE_PROCESS_FOR_DOCUMENT,

    /**
     * Attribute Definition Mapping for Document Content Repository Change
     */
    DOCUMENT_CONTENT_REP_CHANGE,

    /**
     * Attribute Definition Mapping for Document Type Change
     */
    DOCUMENT_TYPE_CHANGE,

    /**
     * AttributeDefinitionMapping with scritping enabled to do some parameterized action by server side script
     */
    SCRIPTING,

    /**
     * AttributeDefinitionMapping (pair of attribute definitions) used to do comparison of remote repository nodes
     * with local (if entry in attribute on remote matches entry in attribute on local record -> its ok)
     */
    NODE_MATCHING_CRITERIA

}
