/*
 * Holds one KPI aggregation entry of a report: an aggregation type, a field name, an attribute ID
 * and an integer index, on top of the ID and state kept by IdentifiableData. An entry can be built
 * empty, built from explicit values, or copied from another entry; a copy takes all four fields
 * from its source but ends up with a null ID.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.reporting.ReportKPIAggregationType;

public class ReportKPIAggregationData extends IdentifiableData {

    // ============================================================================

    private static final long serialVersionUID = 7090829199562280469L;

    private ReportKPIAggregationType type;
    private String field;
    private String attributeId;
    /**
     * A plain int, so the index reads as 0 until it is set, and that cannot be told apart from an
     * explicit 0.
     */
    private int index;

    // ============================================================================

    public ReportKPIAggregationData() {
        super();
    }

    /**
     * Reads the fields of proto directly, so proto must not be null; super(proto) runs first, so
     * the later setId(null) overrides any ID the superclass copied.
     */
    public ReportKPIAggregationData(final ReportKPIAggregationData proto) {
        super(proto);

        // copy old content over
        this.type = proto.type;
        this.field = proto.field;
        this.attributeId = proto.attributeId;
        this.index = proto.index;

        // the copy gets no ID of its own
        setId(null);
    }

    /**
     * Calls super() first, so id and state, which live in the superclass, are set through the
     * inherited setters and override whatever that constructor left there.
     */
    public ReportKPIAggregationData(final String id, final ReportKPIAggregationType type, final String field,
            final String attributeId, final int index, final TOState state) {
        super();
        super.setId(id);
        this.type = type;
        this.field = field;
        this.attributeId = attributeId;
        this.index = index;
        super.setState(state);
    }

    // ============================================================================

    public ReportKPIAggregationType getType() {
        return type;
    }

    public void setType(final ReportKPIAggregationType type) {
        this.type = type;
    }

    public String getField() {
        return field;
    }

    public void setField(final String field) {
        this.field = field;
    }

    public String getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(final String attributeId) {
        this.attributeId = attributeId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(final int idx) {
        this.index = idx;
    }

    // ============================================================================

}
