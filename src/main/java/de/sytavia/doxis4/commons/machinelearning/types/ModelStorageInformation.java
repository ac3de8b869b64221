package de.sytavia.doxis4.commons.machinelearning.types;

import java.io.Serializable;

/**
 * Where the results of a machine-learning model execution are stored. Passed through the full-text service interfaces, which are implemented by the server.
 */
public interface ModelStorageInformation extends Serializable {
}
