/*
 * Base for changes that pair a field name with an arbitrary value object.
 */
package com.sytavia.sedna.fulltext.base;

public abstract class ChangeKeyValue extends ChangeDescription
{
  private static final long serialVersionUID = 1215653349581927212L;

  protected final Object value;

  public ChangeKeyValue(String theFieldName, Object theValue)
  {
    super(theFieldName);
    value = theValue;
  }

  /**
   * Used for change-only markers: the field name and value are both null.
   */
  public ChangeKeyValue(Change theChange)
  {
    super(null);
    value = null;
    change = theChange;
  }

  public Object getValue()
  {
    return value;
  }
}
