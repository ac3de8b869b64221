/*
 * A decision with a code and a name, tied to its IDecisionDefinition and rendered per ISession.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.ISession;

/**
 * Decision in the Blueline API.
 */
public interface IDecision {

	String getCode();

	IDecisionDefinition getDecisionDefinition();

	String getDisplayString(ISession session);

	String getName();
}
