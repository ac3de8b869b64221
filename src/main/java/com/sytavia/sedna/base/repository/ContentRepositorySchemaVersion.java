/*
 * Maps each table schema version to the column names used to join the horizontal, vertical and
 * blob tables and to identify attributes in them. Each constant passes nine column names to the
 * constructor, which stores them in final fields that plain getters return. Callers pick a
 * version, often CURRENT_VERSION, and use the returned names. Adding a version means supplying all
 * nine names in constructor order.
 */
package com.sytavia.sedna.base.repository;

/**
 * Definiert die Tabellenstruktur.
 *
 */
/*
 * If new Versions are added, all java-Columns maps with the tablename ending on _V, _VI, _I must be updated dynamically. See BigTableWrapper.
 */
public enum ContentRepositorySchemaVersion {
    /** In dieser Version wird Spalte UUID_HI und VUUID oder UUID als ID verwendet. */
    VERSION_0("UUID_HI", "VUUID", "UUID", "VUUID_V", "ATTRIBUTE_UUID_V", "UUID_VI", "ATTRIBUTE_UUID_I", "VUUID_B",
            "ATTRIBUTE_UUID_B"),
    /**
     * In dieser Version wird Spalte INSTANCE_NUM_HI und INSTANCE_VERSION_NUM oder INSTANCE_NUM als ID
     * verwendet.
     */
    VERSION_1("INSTANCE_NUM_HI", "INSTANCE_VERSION_NUM", "INSTANCE_NUM", "INSTANCE_VERSION_NUM_V",
            "ATTRIBUTE_NUM_V", "INSTANCE_NUM_VI", "ATTRIBUTE_NUM_VI", "INSTANCE_VERSION_NUM_B",
            "ATTRIBUTE_NUM_B");

    /**
     * The first three hold the horizontal-table join columns: version-independent (UUID_HI or
     * INSTANCE_NUM_HI), per version, and plain ID.
     */
    private final String horizontalVersionIndependentJoinColumn;
    private final String horizontalVersionJoinColumn;
    private final String horizontalJoinColumn;
    private final String verticalJoinColumn;
    private final String verticalAttributeIdColumn;
    private final String verticalVersionIndependentAttributeIdColumn;
    /**
     * Blob-table join column and attribute ID column, for example VUUID_B and ATTRIBUTE_UUID_B in
     * VERSION_0.
     */
    private final String blobJoinColumn;
    private final String blobAttributeIdColumn;
    /**
     * Declared last, although it is the sixth constructor argument.
     */
    private final String verticalVersionIndependentJoinColumn;

    /**
     * Points at VERSION_1, so code reading it gets the INSTANCE_NUM-based columns, and changing it
     * switches all such callers at once.
     */
    public static final ContentRepositorySchemaVersion CURRENT_VERSION = VERSION_1;

    /**
     * Arguments are positional, and the sixth and seventh are the version-independent vertical
     * join and attribute ID columns. For example, VERSION_1 maps INSTANCE_NUM_VI and
     * ATTRIBUTE_NUM_VI to them. Swapping any two strings still compiles but yields wrong column
     * names.
     */
    private ContentRepositorySchemaVersion(String horizontalVersionIndependentJoinColumn,
            String horizontalVersionJoinColumn, String horizontalJoinColumn, String verticalJoinColumn,
            String verticalAttributeIdColumn, String verticalVersionIndependentJoinColumn,
            String verticalVersionIndependentAttributeIdColumn, String blobJoinColumn, String blobAttributeIdColumn) {
        this.horizontalVersionIndependentJoinColumn = horizontalVersionIndependentJoinColumn;
        this.horizontalVersionJoinColumn = horizontalVersionJoinColumn;
        this.horizontalJoinColumn = horizontalJoinColumn;
        this.verticalJoinColumn = verticalJoinColumn;
        this.verticalAttributeIdColumn = verticalAttributeIdColumn;
        this.verticalVersionIndependentJoinColumn = verticalVersionIndependentJoinColumn;
        this.verticalVersionIndependentAttributeIdColumn = verticalVersionIndependentAttributeIdColumn;
        this.blobJoinColumn = blobJoinColumn;
        this.blobAttributeIdColumn = blobAttributeIdColumn;
    }

    public String getHorizontalVersionIndependentJoinColumn() {
        return horizontalVersionIndependentJoinColumn;
    }

    public String getHorizontalJoinColumn() {
        return horizontalJoinColumn;
    }

    public String getVerticalJoinColumn() {
        return verticalJoinColumn;
    }

    public String getVerticalAttributeIdColumn() {
        return verticalAttributeIdColumn;
    }

    public String getBlobJoinColumn() {
        return blobJoinColumn;
    }

    public String getHorizontalVersionJoinColumn() {
        return horizontalVersionJoinColumn;
    }

    public String getVerticalVersionIndependentJoinColumn() {
        return verticalVersionIndependentJoinColumn;
    }

    public String getVerticalVersionIndependentAttributeIdColumn() {
        return verticalVersionIndependentAttributeIdColumn;
    }

    public String getBlobAttributeIdColumn() {
        return blobAttributeIdColumn;
    }

}
