package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.agents.IAgentExecutionObject;

/**
 * Implementation-side extension of {@link IAgentExecutionObject}.
 */
public interface IInternalAgentExecutionObject extends IAgentExecutionObject {
}
