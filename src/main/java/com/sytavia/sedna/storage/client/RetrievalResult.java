/*
 * Carries the response of a content retrieval: a single-use input stream plus its length, type,
 * archive date, a byte array and optional range and cache details. The stream can be consumed
 * once, either directly through getInputStream or through getContent or getContentAsUTF8String,
 * which read to the end and then close it. Range and partial-content values are filled in through
 * setters after construction.
 */
package com.sytavia.sedna.storage.client;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RetrievalResult {
  
  private final static Log LOG = LogFactory.getLog(RetrievalResult.class);
  
  private final InputStream inputStream;
  
  private final String contentType;
  
  /**
   * Kept as a private copy in the constructor and copied again by getFde, so neither side can
   * alter the other's array; null stays null.
   */
  private final byte[] fde;
  
  private final long contentLength;
  
  /**
   * These range values stay 0, and partialContent stays false, until the setters are called.
   */
  private long contentRangeStart;
  
  private long contentRangeEnd;
  
  private long contentRangeTotal;
  
  private String[] externalCacheProperties;
  
  private boolean partialContent;
  
  private final Date archiveDate;
 
  public RetrievalResult(final InputStream inputStream,
                         final long contentLength,
                         final String contentType,
                         final byte[] fde,
                         final Date archiveDate) {
    
    this.inputStream = inputStream;
    this.contentLength = contentLength;
    this.contentType = contentType;
    this.fde = ArrayUtils.clone(fde);
    this.archiveDate = archiveDate;
  }
  
  /**
   * Date on which the target object was stored in storage system.
   *
   * @return the current archive date.
   */
  public Date getArchiveDate() {
    return archiveDate;
  }

  public InputStream getInputStream() {
    return inputStream;
  }
  
  /**
   * Convenience method to return the content as UTF-8 string.
   * @return the content as UTF-8 string.
   * @throws IOException
   */
  public String getContentAsUTF8String() throws IOException {
    try {
      // Reads the stream to its end, and the finally block closes it even when reading or decoding
      // fails, so the content can be fetched this way only once.
      return IOUtils.toString(inputStream, StandardCharsets.UTF_8);
    } finally {
      closeQuietly();
    }
  }
  
  private void closeQuietly() {
    try {
      if(inputStream != null) {
        inputStream.close();
      }
      
    } catch (final IOException ioe) {
      // Close failures are only logged, so the caller sees the read result or the read's own
      // exception instead.
      LOG.warn("IOException occurred on stream close.", ioe);
    } 
  }
  
  /**
   * Convenience method to return the content as byte array. Note that this method will have
   * problems with memory exceptions if the content is large.
   * 
   * @return the complete content as byte array.
   * @throws IOException
   */
  public byte[] getContent() throws IOException {
    try {
      // The check uses the declared length, not the bytes actually read: a declared 3,000,000,000
      // exceeds 2,147,483,647 and fails before reading, while a negative length passes. The stream
      // is closed in either case.
      if(contentLength > Integer.MAX_VALUE) {
        throw new IOException("The raw data is too large to retrieve in memory (" + contentLength + " bytes).");
      }
      
      return IOUtils.toByteArray(inputStream);
      
    } finally {
      closeQuietly();
    }
  }
  
  public long getContentLength() {
    return contentLength;
  }
  
  public String getContentType() {
    return contentType;
  }
  
  public byte[] getFde() {
    byte[] copy = null;
    if(fde != null) {
      copy = new byte[fde.length];
      System.arraycopy(fde, 0, copy, 0, fde.length);
    }
    return copy;
  }
  
  public void setContentRangeStart(final long contentRangeStart) {
    this.contentRangeStart = contentRangeStart;
  }
    
  public void setPartialContent(final boolean partialContent) {
    this.partialContent = partialContent;
  }
    
  public void setContentRangeEnd(final long contentRangeEnd) {
    this.contentRangeEnd = contentRangeEnd;    
  }
  
  public long getContentRangeStart() {
    return contentRangeStart;
  }
  
  public long getContentRangeEnd() {
    return contentRangeEnd;
  }
  
  public boolean isPartialContent() {
    return partialContent;
  }
  
  public void setContentRangeTotal(final long totalBytes) {
    this.contentRangeTotal = totalBytes;
  }
  
  public long getContentRangeTotal() {
    return contentRangeTotal;
  }
  
  /**
   * Returns a fixed-size view backed by the stored array, or an immutable empty list when nothing
   * was set.
   */
  public List<String> getExternalCacheProperties() {
    if(externalCacheProperties != null) {
      return Arrays.asList(externalCacheProperties);
    }
    return Collections.emptyList();
  }
  
  /**
   * Stores the varargs array itself; calling with no arguments stores an empty array, which also
   * yields an empty list.
   */
  public void setExternalCacheProperties(final String ... name) {
    this.externalCacheProperties = name; 
  }

}
