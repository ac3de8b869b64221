/*
 * Exposes a ReportQueryComponentData DTO as a ReportQueryComponent, keeping type, subtype, value,
 * creator email and hash in the DTO held by IdentifiableObjectImpl. Type and subtype are stored as
 * base reporting enums and mapped back to the client enums by the getters. Every setter marks the
 * DTO through setDirtyFlag after writing. Two components are equal when their type, subtype and
 * value match, whatever their ids.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ReportQueryComponent;
import com.sytavia.sedna.client.model.ReportQueryComponentSubtype;
import com.sytavia.sedna.client.model.ReportQueryComponentType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ReportQueryComponentData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Objects;

public class ReportQueryComponentImpl extends IdentifiableObjectImpl<ReportQueryComponentData>
        implements ReportQueryComponent {

    private static final long serialVersionUID = 631648326772778321L;

    public ReportQueryComponentImpl(SEDNASessionBean session, ReportQueryComponentData dto) {
        super(session, dto);
    }

    @Override
    public ReportQueryComponentType getType() {
        return CommonUtils.safeValueOf(ReportQueryComponentType.class, dto.getType());
    }

    @Override
    public void setType(ReportQueryComponentType type) {
        // Maps the client enum to the com.sytavia.sedna.base.reporting enum held by the DTO.
        // setSubtype does the same.
        dto.setType(CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportQueryComponentType.class, type));
        setDirtyFlag(getDTO());
    }

    @Override
    public ReportQueryComponentSubtype getSubtype() {
        return CommonUtils.safeValueOf(ReportQueryComponentSubtype.class, dto.getSubtype());
    }

    @Override
    public void setSubtype(ReportQueryComponentSubtype subtype) {
        dto.setSubtype(CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportQueryComponentSubtype.class, subtype));
        setDirtyFlag(getDTO());
    }

    @Override
    public String getValue() {
        return dto.getValue();
    }

    @Override
    public void setValue(String value) {
        dto.setValue(value);
        setDirtyFlag(getDTO());
    }

    public String getCreatorEmail() {
        return dto.getCreatorEmail();
    }

    public void setCreatorEmail(String creatorEmail) {
        dto.setCreatorEmail(creatorEmail);
        setDirtyFlag(getDTO());
    }

    public String getHash() {
        return dto.getHash();
    }

    public void setHash(String hash) {
        dto.setHash(hash);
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

        ReportQueryComponentImpl that = (ReportQueryComponentImpl) o;

        // Type and subtype are enums and are compared by reference, which is exact for enum
        // constants, while value goes through Objects.equals.
        if (getType() != null ? getType() != that.getType() : that.getType() != null) {
            return false;
        }
        if (getSubtype() != null ? getSubtype() != that.getSubtype() : that.getSubtype() != null) {
            return false;
        }
        if (getValue() != null ? !Objects.equals(getValue(), that.getValue()) : that.getValue() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields equals compares, starting from 1 and multiplying by 31
        // per step. An all-null component therefore hashes to 29791 (1·31·31·31).
        int result = 1;
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getSubtype() != null ? getSubtype().hashCode() : 0);
        result = 31 * result + (getValue() != null ? getValue().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReportQueryComponent [");
        // Shows the id through getSednaId, and only the value is wrapped in quotes.
        sb.append("id = ").append(getSednaId());
        sb.append(", type = ").append(getType());
        sb.append(", subtype = ").append(getSubtype());
        sb.append(", value = '").append(getValue()).append('\'');
        sb.append(']');
        return sb.toString();
    }
}
