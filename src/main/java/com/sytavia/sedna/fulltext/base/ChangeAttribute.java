/*
 * A key/value change to a named attribute field, formatted by toString as
 * "ATTR:<change>:<field>=<value>".
 */
package com.sytavia.sedna.fulltext.base;

public class ChangeAttribute extends ChangeKeyValue
{
  private static final long serialVersionUID = 4607873197291122442L;

  public ChangeAttribute(String theFieldName, Object theValue)
  {
    super(theFieldName, theValue);
  }

  /**
   * Change-only form: the field name and value are null.
   */
  public ChangeAttribute(Change theChange)
  {
    super(theChange);
  }

  @Override
  public String toString()
  {
    return "ATTR:" + change + ":" + fieldName + "=" + String.valueOf(value);
  }
}
