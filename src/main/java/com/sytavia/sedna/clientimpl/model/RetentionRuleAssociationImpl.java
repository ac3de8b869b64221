/*
 * Client object for a retention rule association, identified by the id of the rule it references.
 * The usage type and the referenced rule are derived lazily from the DTO and kept in
 * soft-reference caches. setDTO, setAssociationUsageType and attach clear the affected caches so
 * the next getter recomputes. Equality and hash code depend only on the retention rule id, so two
 * associations with the same rule but different usage types are equal.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.RetentionRule;
import com.sytavia.sedna.client.model.RetentionRuleAssociation;
import com.sytavia.sedna.client.model.RetentionRuleAssociationUsageType;
import com.sytavia.sedna.client.retentionservice.RetentionServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleAssociationData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.lang.SoftReferenceCache;

import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class RetentionRuleAssociationImpl extends SednaObjectImpl<RetentionRuleAssociationData> implements RetentionRuleAssociation {

    public RetentionRuleAssociationImpl(SEDNASessionBean session, RetentionRuleAssociationData dto) {
        super(session, dto);
    }

    @Override
    public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
        super.attach(sednaSession, strategy, hash);
        retentionRule.clear();
    }

    /**
     * Holds the client usage type converted from the DTO's base value; when cleared or collected
     * it is rebuilt on the next get.
     */
    private SoftReferenceCache<RetentionRuleAssociationUsageType, RuntimeException> usageType = new SoftReferenceCache<RetentionRuleAssociationUsageType, RuntimeException>() {

        @Override
        protected RetentionRuleAssociationUsageType newObject() throws RuntimeException {
            return CommonUtils.safeValueOf(RetentionRuleAssociationUsageType.class, RetentionRuleAssociationImpl.this.getDTO().getUsageType());
        }
    };

    @Override
    public RetentionRuleAssociationUsageType getAssociationUsageType() {
        return usageType.get();
    }

    @Override
    public boolean isApplicationDefault() {
        // The three usage-type checks all go through the cached getter, so after a setter clears
        // the cache they see the new value.
        return RetentionRuleAssociationUsageType.APP_DEFAULT == getAssociationUsageType();
    }

    @Override
    public boolean isServerDefault() {
        return RetentionRuleAssociationUsageType.SERVER_DEFAULT == getAssociationUsageType();
    }

    @Override
    public boolean isAlwaysRetainedBy() {
        return RetentionRuleAssociationUsageType.ALWAYS_RETAINED == getAssociationUsageType();
    }

    /**
     * Sets the {@link RetentionRuleAssociationUsageType} of this assignment
     */
    @Override
    public void setAssociationUsageType(RetentionRuleAssociationUsageType retentionRuleAssociationUsageType) {
        // The DTO is written and marked dirty before the cache is cleared, so
        // getAssociationUsageType rebuilds from the new value.
        dto.setUsageType(CommonUtils.safeValueOf(com.sytavia.sedna.base.retention.RetentionRuleAssociationUsageType.class, retentionRuleAssociationUsageType));
        setDirtyFlag(dto);
        usageType.clear();
    }

    private SoftReferenceCache<RetentionRule, LazyInitializationFailedException> retentionRule = new SoftReferenceCache<RetentionRule, LazyInitializationFailedException>() {

        @Override
        protected RetentionRule newObject() throws LazyInitializationFailedException {
            // Reads the id when the cache is filled, so a DTO replaced by setDTO is honoured once
            // the cache is cleared.
            String id = getRetentionRuleId();

            try {
                // A null or empty rule id gives null without a service call. A
                // RetentionServiceException is rethrown as LazyInitializationFailedException from
                // getRetentionRule.
                return StringUtils.isEmpty(id) ? null : getSEDNASession().getRetentionService().findRetentionRule(id);
            } catch (RetentionServiceException e) {
                throw new LazyInitializationFailedException(e);
            }
        }
    };

    @Override
    public RetentionRule getRetentionRule() {
        return retentionRule.get();
    }

    @Override
    public String getRetentionRuleId() {
        return this.dto.getRetentionRuleId();
    }

    @Override
    public void setDTO(RetentionRuleAssociationData dto) {
        super.setDTO(dto);
        // The new DTO may reference a different rule or usage type, so the cached ones are dropped.
        retentionRule.clear();
        usageType.clear();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null rule id, which matches equals, where
        // StringUtils.equals treats two null ids as equal.
        return Objects.hashCode(getRetentionRuleId());
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RetentionRuleAssociation)) {
            return false;
        }

        // Any RetentionRuleAssociation implementation compares equal when the rule ids match,
        // whatever the usage types.
        return StringUtils.equals(((RetentionRuleAssociation) obj).getRetentionRuleId(), getRetentionRuleId());
    }
}
