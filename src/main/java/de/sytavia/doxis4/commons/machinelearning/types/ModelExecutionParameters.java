package de.sytavia.doxis4.commons.machinelearning.types;

import java.io.Serializable;

/**
 * Parameters of one execution of a machine-learning model. Passed through the full-text service interfaces, which are implemented by the server.
 */
public interface ModelExecutionParameters extends Serializable {
}
