/*
 * A key/value change to a custom key field, formatted by toString as
 * "CUSTOM:<change>:<field>=<value>".
 */
package com.sytavia.sedna.fulltext.base;

public class ChangeCustomKey extends ChangeKeyValue
{
  private static final long serialVersionUID = 3626797340029108280L;

  public ChangeCustomKey(String theFieldName, Object theValue)
  {
    super(theFieldName, theValue);
  }

  public ChangeCustomKey(Change theChange)
  {
    super(theChange);
  }

  @Override
  public String toString()
  {
    return "CUSTOM:" + change + ":" + fieldName + "=" + String.valueOf(value);
  }
}
