/*
 * Immutable holder that pairs one extracted part's data provider with a human-readable description
 * and a URL; each getter returns the constructor value unchanged.
 */
package com.sytavia.sedna.fulltext.base;

public class FtExtractPartImpl implements FtExtractPart
{
  private static final long        serialVersionUID = -2506171438597585219L;

  /** the data provider */
  final FtDataProvider             dataProvider;

  /** a human readable description */
  final String                     description;

  /**
   * url
   */
  final String                     url;

  /**
   * No argument is checked, so any of the three may be null and is then returned as null.
   */
  public FtExtractPartImpl(final FtDataProvider dataProvider, final String description, final String url)
  {
    this.dataProvider = dataProvider;
    this.description = description;
    this.url = url;
  }

  @Override
  public FtDataProvider getDataProvider()
  {
    return dataProvider;
  }

  @Override
  public String getDescription()
  {
    return description;
  }

  @Override
  public String getUrl()
  {
    return url;
  }
}
