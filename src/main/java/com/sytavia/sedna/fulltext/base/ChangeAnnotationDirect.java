/*
 * Carries annotation text for the "annotation" field, either given directly or extracted lazily
 * through a supplier on the first getData call. The change kind is copied from the
 * ChangeAnnotation it is built from.
 */
package com.sytavia.sedna.fulltext.base;

import com.sytavia.sedna.fulltext.extractor.TextExtractionErrorCode;

import java.io.IOException;
import java.io.Reader;
import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;

public class ChangeAnnotationDirect extends ChangeDescription
{
  private static final long serialVersionUID = 5279965381234016050L;
  
  /**
   * Transient, so after deserialization it is null and getData then yields "".
   */
  private final transient Supplier<ExtractorResult> extractSupplier;
  /**
   * null means the text has not been determined yet. The supplier constructor leaves it null so
   * that extraction is deferred.
   */
  private String data = null;
  /**
   * Remembers a FILETOBIG failure so later getData calls rethrow it without running extraction
   * again.
   */
  private TextExtractionException toBigException = null;

  public ChangeAnnotationDirect(ChangeAnnotation ca, String data)
  {
    super("annotation");
    setChange(ca.getChange());
    this.data = data;
    this.extractSupplier = null;
  }

  public ChangeAnnotationDirect(ChangeAnnotation ca, Supplier<ExtractorResult> extractSupplier)
  {
    super("annotation");
    setChange(ca.getChange());
    this.extractSupplier = extractSupplier;
  }

  public ChangeAnnotationDirect(ChangeAnnotation ca, ExtractorResult data) throws IOException
  {
    // A null extractor result gives empty text. Otherwise the reader is drained right away.
    this(ca, (null == data) ? ("") : IOUtils.toString(data.getReader()));
  }

  public ChangeAnnotationDirect(ChangeAnnotation ca)
  {
    this(ca, "");
  }
  
  private void determineData ()
  {
    if (null == extractSupplier)
    {
      data = "";
    }
    else
    {
      if (null != toBigException)
      {
        throw toBigException;
      }
      // The try-with-resources blocks close both the reader and the extractor result, even when
      // reading fails.
      try (ExtractorResult extractorResult = extractSupplier.get();)
      {
        try (Reader reader = extractorResult.getReader();)
        {
          data = IOUtils.toString(reader);
        }
      }
      catch (TextExtractionException tee)
      {
        if (TextExtractionErrorCode.FILETOBIG.equals(tee.getCode()))
        {
          // Only FILETOBIG is cached. Other failures leave data null, so the next getData call
          // tries again.
          toBigException = tee;
        }
        throw tee;
      }
      catch (IOException e)
      {
        throw new TextExtractionException(TextExtractionErrorCode.IO_ERROR, e, "EXTRACTOR");
      }
      catch (Exception e)
      {
        throw new TextExtractionException(TextExtractionErrorCode.UNEXPECTED_ERROR, e, "");
      }
    }
  }

  public String getData()
  {
    if (null == data)
    {
      determineData();
    }
    return data;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("ANNO:");
    // Prints data as stored, which is "null" if getData has not been called yet.
    sb.append(change).append(":").append(fieldName).append("=\"").append(data).append("\"");

    return sb.toString();
  }
}
