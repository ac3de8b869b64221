package com.sytavia.sedna.fulltext.base;

import java.io.Reader;

/**
 * Being AutoCloseable, it fits in try-with-resources; close it after reading.
 */
public interface ExtractorResult extends AutoCloseable
{
  /**
   * a {@link Reader} that returns the text of the {@link ExtractorResult}
   */
  Reader getReader() throws TextExtractionException;

}
