package de.sytavia.doxis4.commons.machinelearning.types;

import java.util.Arrays;
import java.util.Optional;

/**
 * The kinds of machine-learning models. An analyze method that names one of them (in any case) is
 * executed by that model type.
 */
public enum ModelType {
  CLASSIFICATION,
  WORD_EMBEDDING;

  /**
   * @param analyzeMethod name of an analyze method
   * @return the model type of that name, or empty if the method is no model type
   */
  public static Optional<ModelType> forAnalyzeMethod(final String analyzeMethod) {
    return Arrays.stream(values()).filter(type -> type.name().equalsIgnoreCase(analyzeMethod)).findFirst();
  }
}
