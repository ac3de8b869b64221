package de.sytavia.doxis4.commons.machinelearning.util;

import java.nio.charset.Charset;

/**
 * Helpers for the data that machine-learning models are run on.
 */
public final class ModelUtils {

  private ModelUtils() {
    super();
  }

  /**
   * @param charset encoding of the text
   * @return the mime type of plain text in that encoding, e.g. "text/plain; charset=UTF-8"
   */
  public static String createTextMimeType(final Charset charset) {
    return "text/plain; charset=" + charset.name();
  }
}
