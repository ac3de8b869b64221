package de.sytavia.doxis4.commons.machinelearning.types;

import java.io.Serializable;

/**
 * The result of one execution of a machine-learning model. Passed through the full-text service interfaces, which are implemented by the server.
 */
public interface ModelExecutionResult extends Serializable {
}
