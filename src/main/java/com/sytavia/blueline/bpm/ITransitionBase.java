/*
 * Declares a named transition from a source task definition to a destination task definition, with
 * a display string that depends on the session and a comparison with another transition.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.ISession;

/**
 * Transition base in the Blueline API.
 */
public interface ITransitionBase {

	boolean checkEquals(ITransitionBase transition);

	ITaskDefinition getDestinationTaskDefinition();

	String getDisplayString(ISession session);

	String getName();

	ITaskDefinition getSourceTaskDefinition();
}
