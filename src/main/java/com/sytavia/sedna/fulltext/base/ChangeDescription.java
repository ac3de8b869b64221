/*
 * Serializable base for all field changes: it holds the field name and a change kind (NONE, ADD,
 * CHANGE or DEL). Subclasses must provide toString.
 */
package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

public abstract class ChangeDescription implements Serializable
{
  private static final long serialVersionUID = -3597089053135238378L;

  public enum Change
  {
    NONE, ADD, CHANGE, DEL;
  }

  protected final String fieldName;
  /**
   * Defaults to NONE. Constructors that take a Change, or setChange, override it.
   */
  protected Change change = Change.NONE;

  public ChangeDescription(String theFieldName)
  {
    fieldName = theFieldName;
  }

  public String getFieldName()
  {
    return fieldName;
  }

  public void setChange(Change change)
  {
    this.change = change;
  }

  public Change getChange()
  {
    return change;
  }

  @Override
  public abstract String toString();
}
