package com.sytavia.sedna.client.model;

/**
 * Enumeration for the Annotation type
 */
public enum AnnotationType {

    /**
     * A Note-Annotation
     */
    NOTE,

    /**
     * Freehand Annotation
     */
    FREEHAND,

    /**
     * A Comment-Annotation
     */
    COMMENT,

    /**
     * An Arrow
     */
    ARROW,

    /**
     * A Marker
     */
    MARKER,

    /**
     * Unknown type
     */
    UNKNOWN
}
