package com.sytavia.sedna.fulltext.base;

import java.io.UnsupportedEncodingException;

/**
 * ChangeDescription for data used to create additional indices.
 */
public class ChangeAdditionalItem extends ChangeDescription
{
  private static final long serialVersionUID = 74262633872736478L;
  
  protected final byte[] value;
  protected final String mimeType;

  /**
   * The mime type decides how toString renders the data.
   */
  public ChangeAdditionalItem(String theFieldName, byte[] data, String mimeType)
  {
    super(theFieldName);
    value = data;
    this.mimeType = mimeType;
  }

  /**
   * A change-only item carries no data or mime type, so toString prints "<EMPTY>".
   */
  public ChangeAdditionalItem(String theFieldName, Change theChange)
  {
    super(theFieldName);
    value = null;
    mimeType = null;
    change = theChange;
  }

  /**
   * Method to replace the data of a ChangeAdditionalItem while keeping the other attributes unchanged. 
   * @param cai ChangeAdditionalItem with all it's attributes besides the actual binary data to be used in a new instance.
   * @param value the new binary data
   */
  public ChangeAdditionalItem(ChangeAdditionalItem cai, byte[] value)
  {
    // Keeps field name, change and mime type from cai and replaces only the data.
    super(cai.getFieldName());
    ChangeAdditionalItem.this.change = cai.getChange();
    this.mimeType = cai.getMimeType();
    this.value = value;
  }

  public String getMimeType()
  {
    return mimeType;
  }

  public byte[] getValue()
  {
    return value;
  }

  @Override
  public String toString()
  {
    String dataString;
    if ((null != mimeType) && (null != value))
    {
      try
      {
        // Only text/plain data is decoded as UTF-8 and printed. Any other type is shown as "DATA".
        dataString = mimeType.startsWith("text/plain") ? ("\"" + new String(value, "utf-8") + "\"") : "DATA";
      }
      catch (UnsupportedEncodingException ignored)
      {
        dataString = "<unsupported encoding>";
      }
    }
    else
    {
      dataString = "<EMPTY>";
    }
    return "ADDITEM:" + change + ":" + fieldName + " = " + dataString;
  }
}
