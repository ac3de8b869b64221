package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

/** The interface to implement a extracted parts implementation. */
public interface FtExtractPart extends Serializable
{
  /**
   * returns the data provider to extract the real text
   */
  FtDataProvider getDataProvider();

  /** the human readable description of this part */
  String getDescription();

  /**
   * returns the URL of the extracted part
   */
  String getUrl();
}
