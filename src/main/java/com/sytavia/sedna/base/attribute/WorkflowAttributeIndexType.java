/*
 * Pairs each workflow index type with an AttributeIndexType and a flag telling whether it is
 * process-level; NO_WORKFLOW has null for both. The two static lookups translate an
 * AttributeIndexType into its workflow counterpart.
 */
package com.sytavia.sedna.base.attribute;

public enum WorkflowAttributeIndexType {
    TASK_INDEXED( AttributeIndexType.HORIZONTAL_INDEXED, false ),
    TASK( AttributeIndexType.HORIZONTAL, false ),
    PROCESS( AttributeIndexType.HORIZONTAL_VERSIONINDEPENDENT, true ),
    PROCESS_INDEXED( AttributeIndexType.HORIZONTAL_INDEXED_VERSIONINDEPENDENT, true ),
    TASK_VERTICAL( AttributeIndexType.VERTICAL, false ),
    TASK_VERTICAL_BLOB(AttributeIndexType.VERTICAL_BLOB,false),
    PROCESS_VERTICAL( AttributeIndexType.VERTICAL_VERSIONINDEPENDENT, true ),
    NO_WORKFLOW( null,null ),
    ;
    public static final int MAXLENGTH = 40;

    public final AttributeIndexType indexType;
    public final Boolean process;

    WorkflowAttributeIndexType(AttributeIndexType indexType, Boolean process) {
        this.indexType = indexType;
        this.process = process;
    }

    /**
     * Linear scan for the first constant whose indexType matches by identity; a null argument
     * returns NO_WORKFLOW, and an unmatched type such as DYNAMIC returns null.
     */
    public static WorkflowAttributeIndexType getSynonym(AttributeIndexType attributeIndexType) {
        for( WorkflowAttributeIndexType t : values() ) {
            if( attributeIndexType == t.indexType) {
                return t;
            }
        }
        return null;
    }

    /**
     * Task-level types map to their process twin; all others fall through to getSynonym, so
     * VERTICAL_BLOB yields TASK_VERTICAL_BLOB. A null argument throws NullPointerException from
     * the switch.
     */
    public static WorkflowAttributeIndexType getProcessIndexType(AttributeIndexType attributeIndexType) {
        switch( attributeIndexType ) {
            case HORIZONTAL_INDEXED: return PROCESS_INDEXED;
            case HORIZONTAL: return PROCESS;
            case VERTICAL: return PROCESS_VERTICAL;
            default: return getSynonym( attributeIndexType);
        }
    }

}
