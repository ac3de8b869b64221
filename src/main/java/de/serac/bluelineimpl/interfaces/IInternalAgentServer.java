package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.agents.IAgentServer;

/**
 * Implementation-side extension of {@link IAgentServer}.
 */
public interface IInternalAgentServer extends IAgentServer {
}
