package de.sytavia.doxis4.commons.machinelearning.types;

import java.io.Serializable;

/**
 * Configuration of a machine-learning engine (backend) that serves as the target of a model operation. Passed through the full-text service interfaces, which are implemented by the server.
 */
public interface BackendConfiguration extends Serializable {
}
