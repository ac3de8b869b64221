/*
 * Wraps a ReportKPIAggregationData DTO as a client-side ReportKPIAggregation. Type, field,
 * attribute id and index are all read from and written to the DTO held by IdentifiableObjectImpl.
 * Every setter writes the DTO first and then passes it to setDirtyFlag. getType and setType map
 * between the client enum and the base reporting enum stored in the DTO. Equality and hashing work
 * on the DTO values rather than on object reference.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ReportKPIAggregation;
import com.sytavia.sedna.client.model.ReportKPIAggregationType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ReportKPIAggregationData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ReportKPIAggregationImpl extends IdentifiableObjectImpl<ReportKPIAggregationData>
        implements ReportKPIAggregation {

    private static final long serialVersionUID = -4043559399735497128L;

    public ReportKPIAggregationImpl(SEDNASessionBean session, ReportKPIAggregationData dto) {
        super(session, dto);
    }

    public ReportKPIAggregationImpl(SEDNASessionBean session, ReportKPIAggregation other) {
        // Builds the new object's DTO by passing the other aggregation's DTO through the
        // ReportKPIAggregationData constructor twice. The cast needs other.getDTO() to return a
        // ReportKPIAggregationData; any other DTO type throws ClassCastException.
        super(session, new ReportKPIAggregationData(new ReportKPIAggregationData((ReportKPIAggregationData) other.getDTO())));
    }

    public ReportKPIAggregationType getType() {
        return CommonUtils.safeValueOf(ReportKPIAggregationType.class, dto.getType());
    }

    @Override
    public void setType(ReportKPIAggregationType type) {
        // The DTO holds the com.sytavia.sedna.base.reporting enum, so the client enum is mapped across
        // here and mapped back in getType.
        dto.setType(CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportKPIAggregationType.class, type));
        // Every setter here passes the DTO to setDirtyFlag after writing it, and a new setter
        // should keep the same order so it behaves like the rest.
        setDirtyFlag(getDTO());
    }

    public String getField() {
        return dto.getField();
    }

    @Override
    public void setField(String field) {
        dto.setField(field);
        setDirtyFlag(getDTO());
    }

    public String getAttributeId() {
        return dto.getAttributeId();
    }

    @Override
    public void setAttributeId(String id) {
        dto.setAttributeId(id);
        setDirtyFlag(getDTO());
    }

    @Override
    public int getIndex() {
        return dto.getIndex();
    }

    @Override
    public void setIndex(@Nonnull int index) {
        dto.setIndex(index);
        setDirtyFlag(getDTO());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ReportKPIAggregationImpl that = (ReportKPIAggregationImpl) o;

        // Two aggregations are equal when id, type, field and attribute id match, with null equal
        // only to null. Index is not compared, so the same aggregation at another position still
        // counts as equal.
        if (getId() != null ? !Objects.equals(getId(), that.getId()) : that.getId() != null) {
            return false;
        }
        if (getType() != null ? getType() != that.getType() : that.getType() != null) {
            return false;
        }
        if (getField() != null ? !Objects.equals(getField(), that.getField()) : that.getField() != null) {
            return false;
        }
        if (getAttributeId() != null ? !Objects.equals(getAttributeId(), that.getAttributeId()) : that.getAttributeId() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes type, field and attribute id but leaves out id. Since these are a subset of what
        // equals compares, equal objects still get equal hashes.
        int result = 1;
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getField() != null ? getField().hashCode() : 0);
        result = 31 * result + (getAttributeId() != null ? getAttributeId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ReportKPIAggregationImpl[" +
                "id = [" + getId() + ']' +
                ", type = [" + getType() + ']' +
                ", attributeId = [" + getAttributeId() + ']' +
                ", field = [" + getField() + ']' +
                "idx = [" + getIndex() + ']' +
                ']';
    }
}
