package com.sytavia.sedna.fulltext.base;

/**
 * Enum defining different types of supported Contentlink Data.
 */
public enum ContentlinkType
{
  /**
   * Passed with each contentlink and printed in parentheses by ChangeContentContentlink.toString.
   */
  URL,
  UNC,
  DX4;
}
