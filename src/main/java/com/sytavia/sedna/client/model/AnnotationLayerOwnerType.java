package com.sytavia.sedna.client.model;

/**
 * Config parameters for the default role and unit to attach to the annotation
 */
public enum AnnotationLayerOwnerType {

    /**
     * Current logged in user
     */
    USER,

    /**
     * The passed role ID together with unit ID
     */
    UNIT,

    /**
     * The passed role ID without units
     */
    ROLE

}
