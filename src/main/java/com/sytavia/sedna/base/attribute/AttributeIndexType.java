package com.sytavia.sedna.base.attribute;

/**
 * index type, representation in Database
 */

public enum AttributeIndexType {
    /**
     * Arguments are (versionDependent, horizontal), in that order.
     */
    HORIZONTAL_INDEXED(true, true),
    HORIZONTAL(true, true),
    HORIZONTAL_VERSIONINDEPENDENT(false, true),
    HORIZONTAL_INDEXED_VERSIONINDEPENDENT(false, true),
    VERTICAL(true, false),
    VERTICAL_BLOB(true, false),
    VERTICAL_VERSIONINDEPENDENT(false, false),
    /**
     * The actual value does not necessarily represent the initial situation: The user can choose to index dynamic classes.
     */
    DYNAMIC(null, null),
    ;

    /**
     * Both flags are null only for DYNAMIC, and then all three is-methods below return false.
     */
    public final Boolean versionDependent;
    public final Boolean horizontal;
    /**
     * HORIZONTAL_INDEXED_VERSIONINDEPENDENT, the longest name, has 37 characters.
     */
    public static final int MAXLENGTH = 40;

    AttributeIndexType(Boolean versionDependent, Boolean horizontal) {
        this.versionDependent = versionDependent;
        this.horizontal = horizontal;
    }

    public boolean isHorizontal(){
        return horizontal!=null && horizontal;
    }

    public boolean isVertical(){
        return horizontal!=null && !horizontal;
    }

    public boolean isVersionDependent() {
        return versionDependent!=null && versionDependent;
    }
}
