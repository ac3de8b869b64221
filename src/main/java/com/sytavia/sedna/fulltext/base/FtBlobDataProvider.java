/*
 * Holds raw bytes together with their MIME type and file extension as input for text extraction.
 * The text constructor turns a string into UTF-8 bytes, derives a matching text MIME type and
 * leaves the extension null. Each getter returns the stored field itself, so callers of getData
 * share the same array with this object.
 */
package com.sytavia.sedna.fulltext.base;

import de.sytavia.doxis4.commons.machinelearning.util.ModelUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FtBlobDataProvider implements FtDataProvider
{
  private static final long serialVersionUID = -8546936848427787448L;

  private final String     mimeType;
  private final String     extension;
  private final byte[]     data;
  
  public FtBlobDataProvider(final String mimeType, final String extension, final byte[] data)
  {
    this.mimeType = mimeType;
    this.extension = extension;
    this.data = data;
  }
  
  /**
   * Wraps the given text as UTF-8 encoded text data
   */
  public FtBlobDataProvider(String text)
  {
    this.extension = null;
    // The same charset both encodes the bytes and builds the MIME type, so the declared type
    // always matches the stored encoding.
    Charset charset = StandardCharsets.UTF_8; 
    this.data = text.getBytes(charset);
    this.mimeType = ModelUtils.createTextMimeType(charset);
  }
  
  /**
   * @return the mimeType
   */
  public String getMimeType()
  {
    return mimeType;
  }
  
  /**
   * @return the extension
   */
  public String getExtension()
  {
    return extension;
  }

  /**
   * @return the data
   */
  public byte[] getData()
  {
    return data;
  }
}
