package com.sytavia.sedna.client.model;

/**
 * annotation fulltext usage configuration for a content class
 */
public enum AnnotationFulltextUsage {

    /**
     * none
     */
    NONE,

    /**
     * referenced
     */
    REFERENCED,

    /**
     * all for each content in the volume
     */
    ALL

}
