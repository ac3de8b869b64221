/*
 * Wraps a StatechartTransitionData as a client transition. Condition fields, the code and the
 * decision definition id are read from and written to the dto, and each setter calls setDirtyFlag.
 * The DecisionDefinition object is loaded lazily through the session's BPM service and kept in a
 * soft-reference cache. That cache is cleared whenever the id changes or the object is attached to
 * a session, so the next read fetches the definition again.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.workflow.DecisionDefinition;
import com.sytavia.sedna.client.model.workflow.StatechartTransition;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.client.model.workflow.TransitionConditionScope;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.services.transfer.xf.types.StatechartTransitionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.lang.SoftReferenceCache;

import java.util.Set;

/**
 * Implementation of {@link StatechartTransition}
 */
public class StatechartTransitionImpl<T extends Task<T>> extends TransitionImpl<T, StatechartTransitionData> implements StatechartTransition<T> {

    private static final long serialVersionUID = 2479472681817778993L;

    public StatechartTransitionImpl(final SEDNASessionBean session, final StatechartTransitionData dto) {
        super(session, dto);
    }

    @Override
    public void attach(final SEDNASession sednaSession, final SessionCacheStrategy sessionCacheStrategy, final Set<Integer> recursionBreak) {
        // Clears the cached definition after the base attach, so the next read loads it through
        // the newly attached session instead of reusing one loaded under the previous session.
        super.attach(sednaSession, sessionCacheStrategy, recursionBreak);
        decisionDefinition.clear();
    }

    @Override
    public String getCode() {
        return dto.getCode();
    }

    @Override
    public void setCode(String code) {
        dto.setCode(code);
        setDirtyFlag(dto);
    }

    @Override
    public String getConditionCQL() {
        return dto.getConditionCQL();
    }

    @Override
    public void setConditionCQL(final String conditionCQL) {
        dto.setConditionCQL(conditionCQL);
        setDirtyFlag(dto);
    }

    @Override
    public TransitionConditionScope getConditionScope() {
        // Converts the stored transfer-layer scope into the client TransitionConditionScope;
        // setConditionScope converts in the opposite direction.
        return CommonUtils.safeValueOf(TransitionConditionScope.class, dto.getConditionScope());
    }

    @Override
    public void setConditionScope(final TransitionConditionScope transitionConditionScope) {
        dto.setConditionScope(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.TransitionConditionScope.class, transitionConditionScope));
        setDirtyFlag(dto);
    }

    @Override
    public String getConditionExtendedFrom() {
        return dto.getConditionExtendedFrom();
    }

    @Override
    public void setConditionExtendedFrom(final String extendedFrom) {
        dto.setConditionExtendedFrom(extendedFrom);
        setDirtyFlag(dto);
    }

    @Override
    public String getConditionExtendedWhere() {
        return dto.getConditionExtendedWhere();
    }

    @Override
    public void setConditionExtendedWhere(final String extendedWhere) {
        dto.setConditionExtendedWhere(extendedWhere);
        setDirtyFlag(dto);
    }

    @Override
    public Integer getMinConditionHitCount() {
        // Treats a stored -1 as "no minimum" and returns null for it; any other value, including
        // null, is returned unchanged.
        return dto.getMinConditionHitCount() == null || dto.getMinConditionHitCount().intValue() != -1 ? dto.getMinConditionHitCount() : null;
    }

    @Override
    public void setMinConditionHitCount(final Integer minCQLHitCount) {
        // Stores the value as given, so passing -1 makes the getter return null.
        dto.setMinConditionHitCount(minCQLHitCount);
        setDirtyFlag(dto);
    }

    /**
     * Holds the lazily loaded decision definition. When the cache is empty, newObject looks the
     * definition up by the current id and wraps a BpmServiceException in
     * LazyInitializationFailedException.
     */
    private SoftReferenceCache<DecisionDefinition, RuntimeException> decisionDefinition = new SoftReferenceCache<DecisionDefinition, RuntimeException>() {

        @Override
        protected DecisionDefinition newObject() throws RuntimeException {
            try {
                return getSEDNASession().getBpmService().findDecisionDefinition(getDecisionDefinitionId());
            } catch (final BpmServiceException e) {
                throw new LazyInitializationFailedException(e);
            }
        }
    };

    @Override
    public DecisionDefinition getDecisionDefinition() {
        // With no id set, this returns null without touching the cache or the service.
        return getDecisionDefinitionId() == null ? null : decisionDefinition.get();
    }

    @Override
    public void setDecisionDefinition(final DecisionDefinition decisionDefinition_) {
        // Stores only the definition's SEDNA id; passing null clears the id.
        setDecisionDefinitionId(decisionDefinition_ == null ? null : decisionDefinition_.getSednaId());
    }

    @Override
    public String getDecisionDefinitionId() {
        return dto.getDecisionDefinitionId();
    }

    @Override
    public void setDecisionDefinitionId(final String decisionDefinitionId) {
        dto.setDecisionDefinitionId(decisionDefinitionId);
        // Drops the cached definition, so a later getDecisionDefinition loads the one matching the
        // new id instead of returning a stale one.
        decisionDefinition.clear();
        setDirtyFlag(dto);
    }

}
