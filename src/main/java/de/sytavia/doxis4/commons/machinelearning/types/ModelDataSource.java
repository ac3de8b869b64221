package de.sytavia.doxis4.commons.machinelearning.types;

import java.io.Serializable;

/**
 * The data source a machine-learning model is created (trained) from. Passed through the full-text service interfaces, which are implemented by the server.
 */
public interface ModelDataSource extends Serializable {
}
