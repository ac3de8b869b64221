/*
 * Represents a workflow decision in one of two ways: backed by a DecisionReference from the model,
 * or built from a decision code and/or a decision definition ID. For a reference, the code and the
 * decision definition are resolved lazily from the reference type and cached in fields. For the
 * code/ID form, the definition is fetched in the constructor and the code is fixed there.
 * getDisplayString chains these lookups: definition display string first, then the translated
 * name, then the code.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.DecisionType;
import com.sytavia.blueline.bpm.IDecision;
import com.sytavia.blueline.bpm.IDecisionDefinition;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.workflow.DecisionReference;
import com.sytavia.sedna.client.model.workflow.DecisionReferenceType;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NotThreadSafe
public class Decision extends AbstractBpmBaseObject implements IDecision {

	private static final Log LOG = LogFactory.getLog(Decision.class);
	private static final long serialVersionUID = -8348944128659290058L;
	/**
	 * Null for decisions built from a code or definition ID; the lazy lookups in getCode and
	 * getDecisionDefinition run only when it is set.
	 */
	DecisionReference sednaDecisionReference;
	String code = null;
	IDecisionDefinition decisionDefinition = null;

	protected Decision(ISession session, DecisionReference sednaDecisionReference) {
		super(session);
		this.sednaDecisionReference = sednaDecisionReference;
	}

	protected Decision(ISession session, String decisionCode, String decisionDefinitionId) {
		super(session);
		// Only the case where both are null is rejected; either one alone is enough.
		if (decisionCode == null && decisionDefinitionId == null) {
			throw new NullPointerException("decisionCode and decisionDefinitionId must not be null");
		}
		this.sednaDecisionReference = null;
		if (decisionDefinitionId != null) {
			// The definition is fetched eagerly here, so an unknown ID surfaces as whatever the
			// BPM service does at construction time.
			this.decisionDefinition = session.getBpmService().getDecisionDefinition(decisionDefinitionId);
		} else {
			this.decisionDefinition = null;
		}

		// An explicit code wins over the definition's code; for example, code "approve" with a
		// definition whose code is "ok" yields "approve".
		if (decisionCode != null) {
			this.code = decisionCode;
		} else if (decisionDefinition != null) {
			this.code = decisionDefinition.getCode();
		} else {
			this.code = null;
		}
	}

	@Override
	public String getCode() {
		// Resolution happens only while code is null, so a found code is cached; a NO_DECISION
		// reference keeps null and is re-evaluated on each call.
		if (code == null && sednaDecisionReference != null) {
			DecisionReferenceType sednaDecisionReferenceType = sednaDecisionReference.getDecisionReferenceType();
			if (DecisionReferenceType.IMPLICIT_DECISION.equals(sednaDecisionReferenceType)) {
				code = sednaDecisionReference.getDecision();
			} else if (DecisionReferenceType.DECISION_DEFINITION_ID.equals(sednaDecisionReferenceType)) {
				IDecisionDefinition dd = getDecisionDefinition();
				if (dd != null) {
					code = dd.getCode();
				}
			} else if (DecisionReferenceType.NO_DECISION.equals(sednaDecisionReferenceType)) {
				code = null;
			} else {
				// Any reference type other than the three handled ones is reported as an error
				// rather than yielding null.
				throw new SEDNABlueLineException("wrong DecisionReferenceType: " + sednaDecisionReferenceType);
			}
		}
		return code;
	}

	@Override
	public IDecisionDefinition getDecisionDefinition() {
		// For a DECISION_DEFINITION_ID reference, the reference's decision string is used as the
		// definition ID; other reference types never get a definition here.
		if (decisionDefinition == null && sednaDecisionReference != null
			&& DecisionReferenceType.DECISION_DEFINITION_ID.equals(sednaDecisionReference.getDecisionReferenceType())) {
			decisionDefinition = session.getBpmService().getDecisionDefinition(sednaDecisionReference.getDecision());
		}
		return decisionDefinition;
	}

	public DecisionType getDecisionType() {
		DecisionType decisionType = null;
		// A reference-backed decision takes its type from the reference by enum conversion; a
		// constructed one reports DECISION_DEFINITION_ID if a definition was found and
		// IMPLICIT_DECISION otherwise.
		if (sednaDecisionReference != null) {
			decisionType = SednaUtil.convertEnum(DecisionType.class, sednaDecisionReference.getDecisionReferenceType());
		} else if (decisionDefinition != null) {
			return DecisionType.DECISION_DEFINITION_ID;
		} else {
			return DecisionType.IMPLICIT_DECISION;
		}
		return decisionType;
	}

	@Override
	public String getDisplayString(ISession session) {
		IDecisionDefinition definition = null;
		// A failing definition lookup is only logged, so display falls back to the name or code.
		try {
			definition = getDecisionDefinition();
		} catch (BlueLineException e) {
			LOG.debug("IDecision.getDecisionDefinition failed in getDisplayString", e);
		}
		if (definition != null) {
			String displayString = definition.getDisplayString(session);
			if (displayString != null) {
				return displayString;
			}
		}
		
		try {
			// Requires the session argument to be the Session implementation; if no translation is
			// found, the code is returned instead.
			String rc = ((Session) session).getTranslatedText(getName());
			if (rc == null) {
				rc = getCode();
			}
			return rc;
		} catch (BlueLineException e) {
			LOG.debug("IDecision.getCode failed in getDisplayString", e);
			return null;
		}
	}

	@Override
	public String getName() {
		// Only reference-backed decisions carry a name; constructed ones return null.
		return sednaDecisionReference != null ? sednaDecisionReference.getDecisionName() : null;
	}

	@Override
	public DecisionReference getSednaObject() {
		return sednaDecisionReference;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return DecisionReference.class;
	}

}
