package com.sytavia.sedna.base.attribute;

public enum AttributeDataSource {
    AUTO_EXTRACT,
    TYPE_IN,
    INHERIT_FROM_CLASS,
    INHERIT_FROM_FOLDER,
    INHERIT_FROM_VOLUME,
    LOOK_UP_TABLE,
    /**
     * unknown data source (e.g. OCM attribute)
     */
    UNDEFINED;

    /**
     * INHERIT_FROM_FOLDER and INHERIT_FROM_VOLUME have 19 characters, one under this cap.
     */
    public static final int MAXLENGTH = 20;
}
