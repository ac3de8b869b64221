/*
 * Adapts a ReportKPIFilterData DTO to the client ReportKPIFilter interface. Group, field,
 * operator, value and index are read from and written to the DTO held by IdentifiableObjectImpl.
 * Each setter updates the DTO and then hands it to setDirtyFlag. The operator is mapped between
 * the client enum and the base reporting enum on the way in and out. Equality compares the
 * filter's content, not its id or index.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.KPIFilterOperator;
import com.sytavia.sedna.client.model.ReportKPIFilter;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ReportKPIFilterData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Objects;

public class ReportKPIFilterImpl extends IdentifiableObjectImpl<ReportKPIFilterData>
        implements ReportKPIFilter {

    private static final long serialVersionUID = -8945911909572828982L;

    public ReportKPIFilterImpl(SEDNASessionBean session, ReportKPIFilterData dto) {
        super(session, dto);
    }

    public Integer getGroup() {
        return dto.getGroup();
    }

    /**
     * Group is a nullable Integer, unlike index, so a filter can be left without a group; equals
     * treats two null groups as matching.
     */
    public void setGroup(Integer group) {
        dto.setGroup(group);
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

    public KPIFilterOperator getOperator() {
        return CommonUtils.safeValueOf(KPIFilterOperator.class, dto.getOperator());
    }

    @Override
    public void setOperator(KPIFilterOperator operator) {
        // The DTO stores the com.sytavia.sedna.base.reporting operator enum, and getOperator maps it
        // back to the client enum.
        dto.setOperator(CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.KPIFilterOperator.class, operator));
        setDirtyFlag(getDTO());
    }

    public String getValue() {
        return dto.getValue();
    }

    @Override
    public void setValue(String value) {
        dto.setValue(value);
        setDirtyFlag(getDTO());
    }

    @Override
    public int getIndex() {
        return dto.getIndex();
    }

    @Override
    public void setIndex(int index) {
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

        ReportKPIFilterImpl that = (ReportKPIFilterImpl) o;

        // Compares group, field, operator and value, with null matching only null. Id and index
        // are left out, so two filters with the same condition but different ids or positions are
        // equal.
        if (getGroup() != null ? !Objects.equals(getGroup(), that.getGroup()) : that.getGroup() != null) {
            return false;
        }
        if (getField() != null ? !Objects.equals(getField(), that.getField()) : that.getField() != null) {
            return false;
        }
        if (getOperator() != null ? !Objects.equals(getOperator(), that.getOperator()) : that.getOperator() != null) {
            return false;
        }
        if (getValue() != null ? !Objects.equals(getValue(), that.getValue()) : that.getValue() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Group is not hashed even though equals checks it. Field, operator and value are all
        // compared by equals as well, so equal filters still share a hash, and filters differing
        // only in group simply collide.
        int result = 1;
        result = 31 * result + (getField() != null ? getField().hashCode() : 0);
        result = 31 * result + (getOperator() != null ? getOperator().hashCode() : 0);
        result = 31 * result + (getValue() != null ? getValue().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ReportKPIFilterImpl[" +
                "id = [" + getId() + ']' +
                ", field = [" + getField() + ']' +
                ", operator = [" + getOperator() + ']' +
                ", value = [" + getValue() + ']' +
                ", index = [" + getIndex() + ']' +
                ']';
    }
}
