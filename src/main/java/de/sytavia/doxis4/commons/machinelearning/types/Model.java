package de.sytavia.doxis4.commons.machinelearning.types;

import java.io.Serializable;

/**
 * A machine-learning model as the full-text service creates, stores and executes it. Passed through the full-text service interfaces, which are implemented by the server.
 */
public interface Model extends Serializable {
}
