/*
 * Index types, each carrying two public Boolean flags: version dependence and horizontal layout.
 */
package com.sytavia.sedna.client.model;

public enum AttributeIndexType {
    HORIZONTAL_INDEXED( true,  true),
    HORIZONTAL(true,  true),
    HORIZONTAL_VERSIONINDEPENDENT( false,  true),
    HORIZONTAL_INDEXED_VERSIONINDEPENDENT( false,  true),
    VERTICAL( true, false),
    VERTICAL_BLOB(true,  false),
    VERTICAL_VERSIONINDEPENDENT(false,  false),
    /**
     * Both flags are null here, so readers must check for null before unboxing them.
     */
    DYNAMIC(null, null);

    public final Boolean versionDependent;
    public final Boolean horizontal;

    AttributeIndexType(final Boolean versionDependent, final Boolean horizontal) {
        this.versionDependent = versionDependent;
        this.horizontal = horizontal;
    }
}
