/*
 * Wraps an ExtractorResult, whose reader supplies already extracted text, so it can be passed as a
 * data provider. getReader returns the wrapped result, not a Reader, and this class never closes
 * it.
 */
package com.sytavia.sedna.fulltext.base;

public class FtReaderDataProvider implements FtDataProvider
{
  private static final long serialVersionUID = -8546936848427787448L;

  private final ExtractorResult extractorResult;
  
  public FtReaderDataProvider(ExtractorResult extractorResult)
  {
    this.extractorResult = extractorResult;
  }

  
  /**
   * @return the reader
   */
  public ExtractorResult getReader()
  {
    return extractorResult;
  }

}
