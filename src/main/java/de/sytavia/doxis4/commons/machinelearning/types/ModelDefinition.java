package de.sytavia.doxis4.commons.machinelearning.types;

import java.io.Serializable;

/**
 * The definition of a machine-learning model to be created. Passed through the full-text service interfaces, which are implemented by the server.
 */
public interface ModelDefinition extends Serializable {
}
