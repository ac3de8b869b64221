/*
 * Wraps BlackWhiteListConfigData so that the black-list and white-list group ids are read and
 * written straight through the DTO. Equality and hash code depend on exactly those two ids, and
 * toString shows them.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AuditBlackWhiteListConfig;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.BlackWhiteListConfigData;

import java.util.Objects;

public class AuditBlackWhiteListConfigImpl extends SednaObjectImpl<BlackWhiteListConfigData> implements AuditBlackWhiteListConfig {

    /**
     * Package-private, so instances are created only from within this package.
     */
    AuditBlackWhiteListConfigImpl(SEDNASessionBean session, BlackWhiteListConfigData dto) {
        super(session, dto);
    }

    public String getBlackListGroupId() {
        return dto.getBlackListGroupId();
    }

    public void setBlackListGroupId(String blackListGroupId) {
        dto.setBlackListGroupId(blackListGroupId);
    }

    public String getWhiteListGroupId() {
        return dto.getWhiteListGroupId();
    }

    public void setWhiteListGroupId(String whiteListGroupId) {
        dto.setWhiteListGroupId(whiteListGroupId);
    }

    @Override
    public String toString() {
        return "AuditBlackWhiteListConfigImpl{"
                + "whiteListGroupId=" + dto.getWhiteListGroupId()
                + ", blackListGroupId=" + dto.getBlackListGroupId()
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an instance of a subclass is never equal to a plain
        // instance.
        if (o == null || getClass() != o.getClass()) return false;
        AuditBlackWhiteListConfigImpl that = (AuditBlackWhiteListConfigImpl) o;
        return Objects.equals(getBlackListGroupId(), that.getBlackListGroupId())
            && Objects.equals(getWhiteListGroupId(), that.getWhiteListGroupId());
    }

    @Override
    public int hashCode() {
        // Hashes the same two ids that equals compares, so equal objects give equal hashes.
        return Objects.hash(getBlackListGroupId(), getWhiteListGroupId());
    }

}
