/*
 * Transition exposes a workflow model StatechartTransition through the transition interface, and
 * its getters read values straight from that model object. Setters and setDirty throw
 * NotImplementedException, so instances are read-only views. The decision definition is resolved
 * from the id stored on the model through the session's BPM service.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.NotImplementedException;
import com.sytavia.blueline.bpm.IDecisionDefinition;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.TransitionConditionScope;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.workflow.StatechartTransition;

import de.serac.bluelineimpl.interfaces.bpm.IInternalTransition;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NotThreadSafe
public class Transition extends TransitionBase implements IInternalTransition {
	private static final long serialVersionUID = 8160500802278980530L;

	private static final Log LOG = LogFactory.getLog(Transition.class);

	/**
	 * Constructor of a Transition object
	 */
	public Transition(ISession session, ITaskDefinition srcTaskDefinition, ITaskDefinition destTaskDefinition, StatechartTransition<? extends com.sytavia.sedna.client.model.workflow.Task> sednaTransition, boolean runtime) {
		// The superclass keeps the session and the model transition that the getters below read.
		super(session, srcTaskDefinition, destTaskDefinition, sednaTransition, runtime);
	}

	@Override
	public String getCode() {
		return getSednaObject().getCode();
	}

	@Override
	public void setCode(String string) {
		throw new NotImplementedException();
	}

	@Override
	public String getConditionExtendedFrom() {
		return getSednaObject().getConditionExtendedFrom();
	}

	@Override
	public String getConditionExtendedWhere() {
		return getSednaObject().getConditionExtendedWhere();
	}

	@Override
	public Integer getConditionMinimumHitCount() {
		return getSednaObject().getMinConditionHitCount();
	}

	@Override
	@Deprecated
	public String getConditionSQLStatement() {
		// Deprecated alias that returns the same CQL text as getConditionStatement.
		return getConditionStatement();
	}

	@Override
	public String getConditionStatement() {
		return getSednaObject().getConditionCQL();
	}

	@Override
	public TransitionConditionScope getConditionScope() {
		// Unlike the other getters, this one checks for a null model object and returns null
		// instead of throwing. Otherwise it maps the model's scope value to
		// TransitionConditionScope through SednaUtil.convertEnum.
		return getSednaObject() != null ? SednaUtil.convertEnum(TransitionConditionScope.class, getSednaObject().getConditionScope()) : null;
	}

	@Override
	public IDecisionDefinition getDecisionDefinition() {
		String decisionDefinitionId = getSednaObject().getDecisionDefinitionId();
		if(decisionDefinitionId != null) {
			try {
				// A BlueLineException from the lookup is logged as a warning and yields null, so
				// callers get the same result as when no id is stored.
				return session.getBpmService().getDecisionDefinition(decisionDefinitionId);
			} catch (BlueLineException e) {
				LOG.warn("Error in getting decisionDefinitionId: " + decisionDefinitionId + " from cache!");
				return null;
			}
		}

		return null;
	}

	@Override
	public void setDecisionDefinition(IDecisionDefinition decisionDefinition) {
		throw new NotImplementedException();
	}

	@Override
	public StatechartTransition<? extends com.sytavia.sedna.client.model.workflow.Task> getSednaObject() {
		// Unchecked cast of the inherited sednaTransition field, which the superclass constructor
		// stores.
		return (StatechartTransition<? extends com.sytavia.sedna.client.model.workflow.Task>) sednaTransition;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return StatechartTransition.class;
	}

	public boolean isDefault() {
		// Matches the condition text case-insensitively, so "DEFAULT" counts. A null condition
		// gives false.
		return "default".equalsIgnoreCase(getConditionStatement());
	}

	@Override
	public void setDirty(boolean dirty) {
		throw new NotImplementedException("transitions can not get dirty, because we have no adhoc transitions");
	}

}
