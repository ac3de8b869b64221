package com.sytavia.sedna.client.model;

/**
 * Enum that specifies the kind of data source used and the related entity as the source.
 */
public enum AttributeDataSource {

    /**
     * All values are read from an external database by means of user-programmed components.
     */
    AUTO_EXTRACT,

    /**
     * The values are entered manually at runtime by the user.
     */
    TYPE_IN,

    /**
     * The value is determined when the information object is created and defined by the class characteristics. This attribute is only set in the class. The attribute can be defined per class and as OPENCTS.
     */
    INHERIT_FROM_CLASS,

    /**
     * The value is determined when information objects are created and taken over from the parent volumes. This attribute type is only set in folders and can be defined across the folders at all levels OPENCTS.   * This attribute type exists only in folders and can be defined across the folder hierarchy.
     */
    INHERIT_FROM_FOLDER,

    /**
     * The value is determined when the information object is created and inherited from the volume attributes. This attribute type can only be defined in the volume and can be overwritten in the class definitions (old ADDITIONAL ATTRIBUTE) OPENCTS.   * This attribute type exists only in volumes.
     */
    INHERIT_FROM_VOLUME,

    /**
     * The values are assigned by a lookup table
     */
    LOOK_UP_TABLE,

    /**
     * Any value is undefined
     */
    UNDEFINED
}
