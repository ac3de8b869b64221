/*
 * Wraps a content object that is already stored in the archive as a document part. It loads the
 * file descriptor (FDE) and content lazily, keeps overlay layers in step with the content object's
 * annotation layers, and writes pending raw data and layer changes back during synchronizeTree.
 * Reads fall through a chain of sources: a file supplied by scripting, then the raw-data listener
 * registered for the server, then pending or cached data, and finally the content object or its
 * content link. Content read by getFDE stays in memory up to the archive's file limit and goes to
 * a temporary file beyond it. Setters mark the part dirty, and resetDirtyFlag clears the pending
 * data and the MIME-type flag after a commit.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ContentLinkType;
import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IAttachmentExtractor;
import com.sytavia.blueline.IDataStore;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IFDE;
import com.sytavia.blueline.IFileFDE;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.IRepresentation;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IStampOverlay;
import com.sytavia.blueline.IStorageLocator;
import com.sytavia.blueline.audittrail.AuditTrailStringProperty;
import com.sytavia.blueline.audittrail.IAuditRecord;
import com.sytavia.blueline.audittrail.IAuditTargetReference;
import com.sytavia.blueline.audittrail.IAuditTrailFactory;
import com.sytavia.blueline.imagingservice.IImagingServiceConnector;
import com.sytavia.blueline.openapi.OpenApiException;
import com.sytavia.sedna.client.bluelineimpl.audittrail.BlAuditRecord;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.AbstractOverlay;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.imagingservice.ServImg;
import com.sytavia.sedna.client.bluelineimpl.metadata.ArchiveClass;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.OpenApiInvoker;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.RetrievalResult;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.StorageSystemStatus;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;

import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalDocumentPart;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import de.serac.bluelineimpl.interfaces.IInternalOverlayLayer;
import de.serac.shared.archiv.fde.FDE;
import de.serac.shared.archiv.fde.FileFDE;
import de.serac.shared.util.Tools;
import de.sst.tools.BluelineUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of IDocumentPart, e.g., for file loaded from the archiv
 *
 */
class ExistingDocumentPart extends AbstractDocumentPart implements IInternalDocumentPart {
  private static final long serialVersionUID = -7802002229814054071L;
  private static final Log log = LogFactory.getLog(ExistingDocumentPart.class);

  /**
   * Backing content object; most getters delegate to it, and its ID being null is what marks the
   * content as not yet stored.
   */
  private ContentObject contentObject;
  /**
   * Stays null until getFDE or a raw-data read fills it, either by decoding the bytes in a
   * retrieval result or by building one in createFileFDE.
   */
  private IFDE fde;
  /**
   * True when fde was built locally by createFileFDE rather than decoded; synchronizeTree copies
   * file-name changes back only for such FDEs, and getFilenameFromContentObjectAndFDE refuses
   * their names.
   */
  private boolean isGeneratedFDE = false;
  /**
   * One wrapper per annotation layer of contentObject, in the content object's order as built by
   * initOverlayLayers; removals here also remove the matching annotation layer from contentObject.
   */
  private List<OverlayLayer> overlayLayers;

  private transient IDocument doc; // document containing this part
  /**
   * Paired with tempData: a successful retrieveContent leaves exactly one of the two non-null, and
   * getLength and the whole-content stream reader prefer them over the content object.
   */
  private File tempFile = null; // set if the content exceeded the file limit and was stored in a temporary file
  private byte[] tempData = null; // set if the content was read into memory and not stored in a temporary file
  /**
   * Owning representation; getDocument goes through it, while the doc field is used for rights
   * checks and content-link properties.
   */
  private transient AbstractRepresentation representation;

  // if raw data is changed, the transient part is set
  private transient RawData rawData = null;

  /**
   * Target for saving pending raw data in synchronizeTree; set only through
   * setDataStoreInternally, because setDataStore always throws.
   */
  private transient IDataStore dataStore = null;
  private String nameInDataStore = null;
  /**
   * Keeps logAuditTrailForReadAccess from writing more than one read record for this instance.
   */
  private boolean auditTrailWritten = false;

  /**
   * Set only when setMimeType actually changes the type; together with pending raw data it enables
   * the checks in checkDocumentContent, and resetDirtyFlag clears it.
   */
  private boolean mimeTypeChanged = false;

  /**
   * Constructor to create a document part
   *
   * @param session
   *            Session
   * @param contentObject
   *            Doxis4 content object
   * @param document
   *            Document containing the document part
   */
  public ExistingDocumentPart(Session session, ContentObject contentObject, IDocument document, AbstractRepresentation representation, List<IOverlayLayer> oldOverlayLayers) {
    // Existing overlay layer objects from oldOverlayLayers are reused where they match, and dirty
    // is reset after building so a freshly loaded part starts unmodified.
    super(session);
    this.contentObject = contentObject;
    this.doc = document;
    this.representation = representation;
    initOverlayLayers(oldOverlayLayers);
    dirty = false;
  }

  /**
   * Variant for linked content: the link is stored through the superclass setter, bypassing this
   * class's setContentLink, which refuses to run unless linked content already exists and would
   * also rewrite file name, length and MIME type.
   */
  public ExistingDocumentPart(Session session, ContentObject contentObject, ContentLinkType linkType, String link, IDocument document, AbstractRepresentation representation,
      List<IOverlayLayer> oldOverlayLayers) {
    super(session);
    super.setContentLink(linkType, link);
    this.contentObject = contentObject;
    dirty = false;
    this.doc = document;
    this.representation = representation;
    initOverlayLayers(oldOverlayLayers);
  }

  /**
   * For each annotation layer, reuses the first old layer with the same ID, or, for an old layer
   * without ID, the one wrapping the identical annotation object; a match is updated in place,
   * otherwise a new wrapper is created. Example: old [A with ID x, B without ID wrapping L2],
   * annotation layers [L1 with ID x, L2, L3] gives [A, B, new layer for L3]. oldOverlayLayers must
   * not be null, and its elements must be OverlayLayer instances because of the casts.
   */
  private void initOverlayLayers(List<IOverlayLayer> oldOverlayLayers) {
    List<AnnotationLayer> annotationLayers = contentObject.getAnnotationLayers();
    List<OverlayLayer> overlayLayers = new ArrayList<>(annotationLayers.size());
    for (AnnotationLayer layer : annotationLayers) {
      IOverlayLayer oldOverlayLayer = null;
      for (IOverlayLayer oldOverlay : oldOverlayLayers) {
        String oldOverlayID = ((IInternalOverlayLayer) oldOverlay).getID();
        if (oldOverlayID != null) {
          if (!oldOverlayID.equals(layer.getSednaId())) {
            continue;
          } else {
            oldOverlayLayer = oldOverlay;
          }
        } else {
          // Layers without an ID have not been stored yet, so the only possible match is by
          // reference to the same annotation layer object.
          if (layer != ((OverlayLayer) oldOverlay).getSednaObject()) {
            continue;
          } else {
            oldOverlayLayer = oldOverlay;
          }
        }
        // Stops at the first match, so a later old layer with the same ID is never reused.
        break;
      }
      if (oldOverlayLayer != null) {
        ((OverlayLayer) oldOverlayLayer).update(layer);
        overlayLayers.add((OverlayLayer) oldOverlayLayer);
      } else {
        overlayLayers.add(new OverlayLayer(session, layer, this.doc));
      }
    }
    this.overlayLayers = overlayLayers;
  }

  /**
   * Rejected for linked content. A layer already attached to a document is added as a copy made by
   * the OverlayLayer copy constructor, never as itself; an unattached layer is adopted directly
   * after its overlays are marked initialized. Both paths attach the added layer to the document
   * and mark the part dirty.
   */
  @Override
  public void addOverlayLayer(IOverlayLayer ovLayer) {
    if (hasLinkedContent()) {
      throw new SEDNABlueLineException("OverlayLayers are not allowed for documents with content links");
    }
    if (((OverlayLayer) ovLayer).isAttachedToDocument()) {
      OverlayLayer ol = new OverlayLayer(ovLayer, true);
      overlayLayers.add(ol);
      ol.attachToDocument();
    } else {
      ((OverlayLayer) ovLayer).setAreOverlaysInitialized(true);
      overlayLayers.add((OverlayLayer) ovLayer);
      ((OverlayLayer) ovLayer).attachToDocument();
    }
    dirty = true;
  }

  /**
   * Reads the stream in 1024-byte chunks, counting bytes until the total exceeds the file limit
   * configured for this server's archive; from then on everything goes to a session temp file, and
   * the count stops. Example with limit 2000: the first chunk brings the total to 1024 and is
   * buffered; the second brings it to 2048, so a temp file is created, the 1024 buffered bytes and
   * this chunk are written, and the rest streams there. Content exactly at the limit stays in
   * memory.
   */
  private void retrieveContent(RetrievalResult retrievalResult) throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    FileOutputStream fos = null;
    try (InputStream inputStream = retrievalResult.getInputStream()) {
      byte[] bytes = new byte[1024];
      int totalLength = 0;
      int length = 0;
      File tempFile = null;
      while ((length = inputStream.read(bytes)) != -1) {
        if (fos != null) {
          fos.write(bytes, 0, length);
        } else {
          totalLength += length;
          if (totalLength > BLConfig.getArchiv(session.getDocumentServer().getServerKey()).getFileLimit()) {
            tempFile = session.createTempFile();
            fos = new FileOutputStream(tempFile);
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // buffered bytes; nulling bos keeps tempData unset and stops the finally block from
            // closing it again.
            bos.close();
            fos.write(bos.toByteArray());
            bos = null;
            fos.write(bytes, 0, length);
          } else {
            bos.write(bytes, 0, length);
          }
        }
      }
      // The fields are assigned only after the whole stream was read; if a read fails, they keep
      // their previous values and finally still closes the temp file stream.
      this.tempFile = tempFile;
      if (null != bos) {
        tempData = bos.toByteArray();
      }
    } finally {
      if (null != fos) {
        fos.close();
      }
      if (null != bos) {
        bos.close();
      }
    }
  }

  /**
   * Resets isGeneratedFDE first because createFileFDE sets it back to true. The FDE is decoded
   * with the session's server key when the result has non-empty FDE bytes, otherwise it is
   * generated; a null result generates one and skips content caching. IOExceptions from caching
   * become FormatException.
   */
  private void retrieveFDE(RetrievalResult retrievalResult, boolean retrieveContent) {
    this.isGeneratedFDE = false;
    if (retrievalResult != null) {
      byte[] bytes = retrievalResult.getFde();
      if (bytes != null && bytes.length > 0) {
        String serverKey = getSession().getServerKey();
        this.fde = decodeFDE(bytes, serverKey);
      } else {
        this.fde = createFileFDE();
      }
      if (retrieveContent) {
        try {
          retrieveContent(retrievalResult);
        } catch (IOException e) {
          throw new FormatException(e);
        }
      }
    } else {
      this.fde = createFileFDE();
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.sytavia.blueline.IDocumentPart#getFDE()
   */
  @Override
  public IFDE getFDE() {
    // Loads the FDE only once, from the converted retrieval, and also caches the whole content so
    // that later getLength and whole-content stream reads can avoid another retrieval. Service and
    // session failures are rethrown as FormatException.
    if (this.fde == null) {
      RetrievalResult retrievalResult;
      try {
        log.debug("getFDE " + getIdentifier());
        retrievalResult = contentObject.getRawDataAsRetrievalResult();
        log.debug("getFDE received retrieval result " + getIdentifier());
      } catch (ServiceException | InvalidSessionException e) {
        throw new FormatException(e);
      }
      retrieveFDE(retrievalResult, true);
    }
    return fde;
  }

  /**
   * Returns an extension without the dot for the trimmed MIME type, e.g. "image/jpeg " gives
   * "jpg". Types outside the fixed list are looked up through the session. The result is never
   * null: a missing content object, a blank type or no match all give "".
   */
  private String createExtensionFromMimeType() {
    if (contentObject == null)
      return "";
    String mimeType = contentObject.getMimeType();
    if (mimeType != null)
      mimeType = mimeType.trim();
    if (mimeType == null || "".equals(mimeType)) {
      return "";
    }

    if ("application/msword".equals(mimeType))
      return "doc";
    if ("application/pdf".equals(mimeType))
      return "pdf";
    if ("application/rtf".equals(mimeType))
      return "rtf";
    if ("image/gif".equals(mimeType))
      return "gif";
    if ("image/jpeg".equals(mimeType))
      return "jpg";
    if ("image/png".equals(mimeType))
      return "png";
    if ("image/tiff".equals(mimeType))
      return "tif";
    if ("text/html".equals(mimeType))
      return "htm";
    if ("text/xml".equals(mimeType))
      return "xml";
    if ("text/plain".equals(mimeType))
      return "txt";
    if ("application/vnd.ms-excel".equals(mimeType))
      return "xls";
    if ("application/vnd.ms-powerpoint".equals(mimeType))
      return "ppt";
    if ("application/vnd.visio".equals(mimeType))
      return "vsd";
    if ("application/postscript".equals(mimeType))
      return "ps";

    if (session != null) {
      String extension = session.getExtensionForMimeType(mimeType);
      if (extension != null)
        return extension;
    }
    return "";
  }

  /**
   * Fills the long name, both format descriptions and an 8.3-style short name. Each setter that
   * throws FormatException is retried with a truncated value; if that retry throws too (e.g.
   * substring past the end), it is only logged. Example: "report_final.pdf" gives ext "pdf", base
   * cut to "report_f", short name "report_f.pdf". Example: "invoice" with type application/pdf
   * gives long name "invoice.pdf" and short name "invoice.pdf".
   */
  public void initFileName(FileFDE fde, String name) {
    try {
      fde.setLongFileName(name);
    } catch (FormatException e) {
      try {
        fde.setLongFileName(name.substring(0, 512));
      } catch (RuntimeException t) {
        log.info("Could not set long file name " + t);
      }
    }
    String ext;
    String shortFileName;
    int lastPointPos = name.lastIndexOf('.');
    // A dot at position 0 or as the last character is not treated as a separator, so names like
    // ".profile" or "data." take the MIME-type branch.
    if (lastPointPos > 0 && lastPointPos + 1 < name.length()) {
      ext = name.substring(lastPointPos + 1);
      // The dot's index equals the length of the base name, so a base longer than 8 characters is
      // cut to its first 8.
      if (lastPointPos > 8)
        shortFileName = name.substring(0, 8);
      else
        shortFileName = name.substring(0, name.lastIndexOf('.'));
    } else {
      ext = createExtensionFromMimeType();
      if (!"".equals(ext)) {
        try {
          fde.setLongFileName(name + "." + ext);
        } catch (FormatException e) {
          try {
            fde.setLongFileName((name + "." + ext).substring(0, 512));
          } catch (RuntimeException t) {
            log.info("Could not set long file name " + t);
          }
        }
      }
      // Without an extension the short name may keep 12 characters; with one, the base is limited
      // to 8 so that a dot and three characters can follow.
      if ("".equals(ext) && name.length() >= 12) {
        shortFileName = name.substring(0, 12);
      } else if (!"".equals(ext) && name.length() >= 8) {
        shortFileName = name.substring(0, 8);
      } else {
        shortFileName = name;
      }
    }

    try {
      fde.setFormatDescription(ext);
    } catch (FormatException e) {
      try {
        fde.setFormatDescription(ext.substring(0, 80));
      } catch (RuntimeException t) {
        log.info("Could not set short format description" + t);
      }
    }

    try {
      fde.setShortFormatDescription(ext);
    } catch (FormatException e) {
      try {
        fde.setShortFormatDescription(ext.substring(0, 8));
      } catch (RuntimeException t) {
        log.info("Could not set short format description" + t);
      }
    }

    // The format descriptions above keep the full extension, but the short name takes at most
    // three characters: "docx" gives the suffix ".doc".
    if (ext.length() > 3)
      ext = ext.substring(0, 3);
    if (ext.length() != 0)
      shortFileName = shortFileName + "." + ext;

    try {
      fde.setShortFileName(shortFileName);
    } catch (FormatException e) {
      try {
        fde.setShortFileName(shortFileName.substring(0, 12));
      } catch (RuntimeException t) {
        log.info("Could not set short file name" + t);
      }
    }
  }

  /**
   * Builds a file FDE from the content object's metadata when no stored one exists. A blank file
   * name is replaced by "File." plus the session's extension for the MIME type, e.g. "File.pdf";
   * if neither exists, no names are set. The path is split at the last backslash, or at the last
   * slash when there is none: "C:\in\a.txt" gives directory "C:\in" and name "a.txt". A directory
   * that cannot be set is only logged. Calling this sets isGeneratedFDE.
   */
  private FileFDE createFileFDE() {
    String serverKey = getSession().getServerKey();
    FileFDE fileFDE = new CSBFileFDE(serverKey);
    String filename = contentObject.getFullFileName();
    if (filename == null || filename.trim().length() == 0) {
      String mimeType = contentObject.getMimeType();
      if (mimeType != null) {
        filename = session.getExtensionForMimeType(mimeType);
      }
      if (filename != null) {
        filename = "File." + filename;
      }
    }
    if (filename != null) {
      int lastSlash = filename.lastIndexOf('\\');
      if (lastSlash < 0)
        lastSlash = filename.lastIndexOf('/');
      // A separator at index 0 or as the last character does not split, and the whole string is
      // used as the file name.
      if (lastSlash > 0 && lastSlash < filename.length() - 1) {
        String dirName = filename.substring(0, lastSlash);
        try {
          fileFDE.setDirectory(dirName);
        } catch (FormatException e) {
          log.info("Could not set directory name \"" + dirName + "\" for generated FDE: " + e.getMessage());
        }
        initFileName(fileFDE, filename.substring(lastSlash + 1));
      } else {
        initFileName(fileFDE, filename);
      }
    }
    // Date, size and alias come from the content object and this part; program type and the
    // read-only setting are fixed values.
    fileFDE.setFileDate(contentObject.getContentModificationDate());
    fileFDE.setFileSize(contentObject.getLength());
    fileFDE.setProgramType("U");
    fileFDE.setReadOnly("CSB", 1);
    this.isGeneratedFDE = true;
    fileFDE.setAliasName(aliasName);
    return fileFDE;
  }

  @Override
  public IOverlayLayer getOverlayLayer(int idx) {
    List<OverlayLayer> overlayLayers = this.overlayLayers;
    if (idx < 0 || idx >= overlayLayers.size()) {
      throw new SEDNABlueLineException("OverlayLayer " + idx + " does not exist");
    }
    return overlayLayers.get(idx);
  }

  @Override
  public int getOverlayLayerCount() {
    return overlayLayers.size();
  }

  /**
   * Skipped when the part has no document; otherwise the session must hold the right the document
   * checks for this value, or viewing is refused.
   */
  private void checkViewRight() {
    if (doc != null && !doc.hasRight(session, 32L)) {
      throw new SEDNABlueLineException("You are not entitled to display this document");
    }
  }

  /**
   * Same check as checkViewRight; it differs only in the exception type it throws.
   */
  private void checkViewRight2() {
    if (doc != null && !doc.hasRight(session, 32L)) {
      throw new BluelineAdapterException("You are not entitled to display this document");
    }
  }

  /**
   * Get raw data
   *
   * @return byte[]
   */
  public synchronized byte[] getRawDataFromStorageSystem1(boolean readConverted, long start, long end) {
    // Pending raw data from setRawData or setRawDataAsStream wins over the stored content, and
    // start and end are not passed to it. The in-memory cache is not consulted here.
    // ServiceException becomes BlueLineException; session and IO errors become
    // SEDNABlueLineException.
    try {
      checkViewRight2();
      if (rawData != null) {
        return rawData.getData();
      }
      return getRawDataFromContentObject(readConverted, start, end);
    } catch (ServiceException e) {
      throw new BlueLineException(e);
    } catch (InvalidSessionException | IOException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  @Override
  public synchronized byte[] getRawDataFromStorageSystem(long start, long end) {
    // Ranged read of the unconverted content.
    return getRawDataFromStorageSystem1(false, start, end);
  }

  public byte[] getRawDataFromStorageSystem1(boolean readConverted) {
    // -1 for both bounds means the whole content; readConverted chooses between the converted and
    // unconverted retrieval.
    return getRawDataFromStorageSystem1(readConverted, -1, -1);
  }

  @Override
  public byte[] getRawDataFromStorageSystem() {
    return getRawDataFromStorageSystem1(false);
  }

  /**
   * A content link takes precedence over the content object. Otherwise the ranged retrieval
   * overloads are used even for -1/-1. If no FDE exists yet, it is taken from this same result
   * without caching content; a failure there is logged and does not stop the read.
   */
  private InputStream getRawDataAsStreamFromContentObject(boolean readConverted, long start, long end) throws InvalidSessionException, ServiceException {
    log.debug("getRawDataAsStream " + getIdentifier());
    if (getContentLinkType() != null) {
      return getRawDataAsStreamFromContentLink(start, end);
    }
    RetrievalResult retrievalResult = readConverted ? getContentObject().getRawDataAsRetrievalResult(start, end)
        : getContentObject().getUnconvertedRawDataAsRetrievalResult(start, end);
    log.debug("getRawDataAsStream: received retrieval result " + getIdentifier());
    try {
      if (this.fde == null) {
        retrieveFDE(retrievalResult, false);
      }
    } catch (RuntimeException e) {
      log.error("Reading FDE failed", e);
    }
    InputStream inputStream = retrievalResult.getInputStream();
    log.debug("getRawDataAsStream: finished " + getIdentifier());
    return inputStream;
  }

  /**
   * Unlike the stream variant, -1/-1 selects the unranged retrieval overloads. The FDE side effect
   * and its logged failure are the same as in getRawDataAsStreamFromContentObject.
   */
  private byte[] getRawDataFromContentObject(boolean readConverted, long start, long end) throws InvalidSessionException, ServiceException, IOException {
    log.debug("getRawData " + getIdentifier());
    if (getContentLinkType() != null) {
      return getRawDataFromContentLink(start, end);
    }

    RetrievalResult retrievalResult;
    if (readConverted) {
      if (start == -1 && end == -1)
        retrievalResult = getContentObject().getRawDataAsRetrievalResult();
      else
        retrievalResult = getContentObject().getRawDataAsRetrievalResult(start, end);
    } else {
      if (start == -1 && end == -1)
        retrievalResult = getContentObject().getUnconvertedRawDataAsRetrievalResult();
      else
        retrievalResult = getContentObject().getUnconvertedRawDataAsRetrievalResult(start, end);
    }

    log.debug("getRawData: received retrieval result " + getIdentifier());
    try {
      if (this.fde == null) {
        retrieveFDE(retrievalResult, false);
      }
    } catch (RuntimeException e) {
      log.error("Reading FDE failed", e);
    }
    byte[] content = retrievalResult.getContent();
    log.debug("getRawData: received content " + getIdentifier());
    return content;
  }

  /**
   * Fetch raw data im Blueline format. Does not check IFileFDE for read redirection!
   **/
  @Override
  public InputStream getRawDataAsStreamFromStorageSystem(long start, long end) {
    // Always unconverted and never copied to a temp file; no view-right check beyond the one in
    // the internal method.
    return getRawDataAsStreamFromStorageSystemInternal(false, start, end, false);
  }

  /**
   * Fetch raw data im Blueline format.
   */
  private synchronized InputStream getRawDataAsStreamFromStorageSystemInternal(boolean readConverted, long start, long end, boolean copyToTempFile) {
    // Only a whole-content request (-1, -1) can be served locally, in this order: pending raw
    // data, the in-memory cache, the temp file. A temp file that has gone missing falls through to
    // the storage system silently. Ranged requests always go to the content object. A stream over
    // the cache reads the cached array directly, as ByteArrayInputStream does not copy.
    checkViewRight();
    try {
      InputStream is = null;
      if (start == -1 && end == -1) {
        if (this.rawData != null) {
          is = this.rawData.getDataAsStream(copyToTempFile);
        } else if (this.tempData != null) {
          is = new ByteArrayInputStream(tempData);
        } else if (this.tempFile != null) {
          try {
            is = new FileInputStream(this.tempFile);
          } catch (FileNotFoundException e) {
            // ignore
          }
        }
      }
      if (is == null) {
        is = getRawDataAsStreamFromContentObject(readConverted, start, end);
      }
      return is;
    } catch (ServiceException | InvalidSessionException e) {
      throw new BlueLineException(e);
    }
  }

  /**
   * Fetch raw data im Blueline format. Does not check IFileFDE for read redirection!
   **/
  @Override
  public InputStream getRawDataAsStreamFromStorageSystem() {
    return getRawDataAsStreamFromStorageSystem(false);
  }

  public InputStream getRawDataAsStreamFromStorageSystem(boolean copyToTempFile) {
    // copyToTempFile matters only when pending raw data exists; it is passed to
    // RawData.getDataAsStream.
    return getRawDataAsStreamFromStorageSystemInternal(false, -1, -1, copyToTempFile);
  }

  @Override
  protected void finalize() throws Throwable {
    // Runs at garbage collection: the cached temp file is deleted if it still exists, a failed
    // delete is logged, and deleteFileFromScripting runs after that whether or not the deletion
    // failed.
    super.finalize();
    try {
      // now delete old file if exists
      if (tempFile != null && tempFile.exists()) {
        boolean removed = tempFile.delete();
        if (!removed) {
          log.debug("Deleting temporary file \"" + tempFile.getName() + "\" was not possible.");
        }
      }
    } catch (RuntimeException t) {
      log.warn("Deleting temporary file \"" + tempFile.getName() + "\" failed.", t);
    }
    deleteFileFromScripting();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.sytavia.blueline.IDocumentPart#removeAllOverlayLayers()
   */
  @Override
  public void removeAllOverlayLayers() {
    // The first pass runs canDeleteAnnotations on every stored layer before anything is removed,
    // so a refusal thrown there leaves all layers in place. The second pass removes from the end
    // so that the indexes still to be visited do not shift.
    List<OverlayLayer> overlayLayers = this.overlayLayers;
    for (int i = 0; i < overlayLayers.size(); i++) {
      OverlayLayer ovl = overlayLayers.get(i);
      if (!ovl.isNew()) {
        // only new overlay can be removed so we have to throw an exception if the overlay cannot be deleted:
        ovl.canDeleteAnnotations(session);
      }
    }
    for (int i = overlayLayers.size() - 1; i >= 0; i--) {
      removeOverlayLayer(i);
    }
    dirty = true;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.sytavia.blueline.IDocumentPart#removeOverlayLayer(int)
   */
  @Override
  public void removeOverlayLayer(int idx) {
    // Stored layers need the delete permission, and a layer holding any stored stamp overlay
    // cannot be removed. The backing annotation layer, if any, is removed from contentObject
    // before the wrapper leaves the list. An invalid index throws from List.get.
    List<OverlayLayer> overlayLayers = this.overlayLayers;
    OverlayLayer layer = overlayLayers.get(idx);
    if (!layer.isNew()) {
      layer.canDeleteAnnotations(session);
    }
    for (int i = 0; i < layer.getOverlayCount(); i++) {
      AbstractOverlay ovl = (AbstractOverlay) layer.getOverlay(i);
      if ((ovl instanceof IStampOverlay) && (!ovl.isNew())) {
        throw new SEDNABlueLineException("It's not allowed to remove annotation layer which containt stamps");
      }
    }
    AnnotationLayer annotationLayer = layer.getAnnotationLayer();
    if (annotationLayer != null)
      contentObject.removeAnnotationLayer(annotationLayer);
    overlayLayers.remove(layer);
    dirty = true;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.sytavia.blueline.IDocumentPart#setFDE(com.sytavia.blueline.IFDE)
   */
  @Override
  public void setFDE(IFDE fde) {
    // The FDE of a stored part can only be read; it is never replaced.
    throw new SEDNABlueLineException("Can't change FDE of existing part");
  }

  /**
   * Change the raw data
   */
  @Override
  public synchronized void setRawData(byte[] rawData) {
    // Allowed only while the content object has no ID; the bytes are kept as pending RawData until
    // synchronizeTree saves them. This setter does not set dirty.
    if (contentObject.getSednaId() != null)
      throw new BluelineAdapterException("Changing the raw data of an existing content object is not allowed");

    this.rawData = new RawData(rawData);
  }

  @Override
  public ContentObject getContentObject() {
    return contentObject;
  }

  /**
   * @return int
   */
  @Override
  public int getCompleteOverlayLayerCount() {
    // Each overlayLayer in the list overlayLayers of this dos has its own AnnotationLayer
    // So we will return the size of the list overlayLayers to receive all OverlayLayers.
    return overlayLayers.size();
  }

  /**
   * Liefert den Dateinamen, über den dieser Part verfügt
   *
   * @return String
   */
  @Override
  public String getFilename() {
    // Precedence: alias name, then the long name of a file FDE whose name was changed, then the
    // content object's full file name. Names ending in ".serci" (trimmed, any case) give null.
    if (aliasName != null)
      return aliasName;

    // In der Legacy gibt es oft FileFDE ohne Dateinamen, dann gilt der Dateiname des ContentObjects
    if (fde != null && 3 == fde.getFDEType() && ((FileFDE) fde).isFileNameChanged()) {
      return ((IFileFDE) fde).getLongFileName();
    } else {
      String fileName = contentObject.getFullFileName();
      // Ignore SERCI files names
      if (fileName != null && fileName.trim().toLowerCase().endsWith(".serci")) {
        fileName = null;
      }
      return fileName;
    }
  }

  @Override
  public String getFilenameFromContentObjectAndFDE() {
    // Same first two steps as getFilename, but with no ".serci" filter. When the content object
    // has no file name, getFDE is called, which may trigger a retrieval, and its long name is used
    // only for a decoded FDE, never a generated one.
    if (aliasName != null)
      return aliasName;
    if (this.fde != null && 3 == this.fde.getFDEType() && ((FileFDE) this.fde).isFileNameChanged()) {
      return ((IFileFDE) this.fde).getLongFileName();
    } else {
      String fileName = contentObject.getFullFileName();
      if (fileName == null) {
        // fallback to FDE
        IFDE fde = getFDE();
        if (fde != null && fde.getFDEType() == 3 && !this.isGeneratedFDE) { // do not return generated FDE names
          IFileFDE fileFDE = (IFileFDE) fde;
          fileName = fileFDE.getLongFileName();
        }
      }
      return fileName;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.sytavia.blueline.IDocumentPart#getLength()
   */
  @Override
  public long getLength() {
    // The cache exists only after getFDE has read the content; until then the length comes from
    // the content object's metadata.
    if (tempData != null) {
      return tempData.length;
    }

    if (tempFile != null) {
      return tempFile.length();
    }

    return contentObject.getLength();
  }

  @Override
  public Date getModificationDate() {
    return contentObject.getModificationDate();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.sytavia.blueline.IDocumentPart#determineMimeType(MimeType[])
   */
  @Override
  public String determineMimeType(MimeType[] allowedTypes) {
    // allowedTypes is not consulted; the stored MIME type is returned as it is.
    return contentObject.getMimeType();
  }

  @Override
  protected void resetDirtyFlag(int pos, AbstractRepresentation representation) {
    // Called after a commit: pending raw data and the MIME-type flag are dropped before each
    // overlay layer copies state from this part. A RuntimeException while copying is only logged,
    // so the reset itself always completes.
    dirty = false;
    rawData = null;
    mimeTypeChanged = false;
    // Even if the modification of annotations before the document was store
    // or the document has just bin loaded from archive fails, we will commit the document
    try {
      for (int i = 0; i < getOverlayLayerCount(); i++) {
        IOverlayLayer layer = getOverlayLayer(i);
        ((OverlayLayer) layer).copyStateFromDTO(this);
      }
    } catch (RuntimeException e) {
      log.warn("Uncritical internal error", e);
    }
  }

  @Override
  protected ExistingDocumentPart synchronizeTree(int pos, AbstractRepresentation representation, DocumentContext context, List<Retrievable> newRetrievables) {
    // A part without a session takes the one from the document context.
    if (session == null)
      setSession(context.getSession());

    // Only a generated FDE whose file name was changed pushes its long name to the content object,
    // trimmed and only when it differs. Example: generated "File.pdf" renamed to " scan.pdf "
    // stores "scan.pdf".
    if (this.fde != null && isGeneratedFDE && this.fde.getFDEType() == 3 && ((FileFDE) this.fde).isFileNameChanged()) {
      String oldName = contentObject.getFullFileName();
      String newName = ((IFileFDE) this.fde).getLongFileName();
      if (newName != null)
        newName = newName.trim();
      if (oldName != null)
        oldName = oldName.trim();
      if ((newName != null) && ((oldName == null) || (!oldName.equals(newName)))) {
        contentObject.setFullFileName(newName);
      }
    }

    // Pending raw data is saved with the data store chosen through setDataStoreInternally, and the
    // new locator is reported. rawData itself is cleared later, in resetDirtyFlag.
    if (rawData != null) {
      StorageLocator sl = rawData.save(context, contentObject, newRetrievables, true, dataStore, nameInDataStore, null);
      this.reportStorageLocator(sl);
    }

    List<OverlayLayer> overlayLayers = this.overlayLayers;
    // Layers are synchronized after the content, in list order.
    for (OverlayLayer layer : overlayLayers) {
      layer.synchronizeTree(this, context, newRetrievables);
    }
    return this;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.sytavia.blueline.IDocumentPart#isFulltext()
   */
  @Override
  public boolean isFulltext() {
    return false;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.sytavia.blueline.IDocumentPart#setFulltext(boolean)
   */
  @Override
  public void setFulltext(boolean fulltext) {
    // The value is not stored, so isFulltext stays false; the call only marks the part dirty.
    dirty = true;
  }

  @Override
  public String getHashValue() {
    if (contentObject != null) {
      return contentObject.getHashValue();
    }
    return null;
  }

  @Override
  public String getHashAlgorithm() {
    if (contentObject != null) {
      return contentObject.getHashAlgorithm();
    }
    return null;
  }

  @Override
  public String getMimeType() {
    return contentObject.getMimeType();
  }

  @Override
  public void setRepresentation(Representation representation) {
  }

  @Override
  public synchronized IImagingServiceConnector getImagingServiceConnector() {
    // Uses the part's own session, so the session check in the overload always passes.
    return getImagingServiceConnector(session);
  }

  @Override
  public void setMimeType(String mimeType) {
    // The flag is set only on a real change, but the type is always written, the representation
    // refreshed and the part marked dirty.
    if (CsbBluelineUtils.stringsDiffer(mimeType, contentObject.getMimeType())) {
      mimeTypeChanged = true;
    }
    contentObject.setMimeType(mimeType);
    if (this.representation instanceof ExistingRepresentation) {
      ((ExistingRepresentation) this.representation).updateMimeType();
    }
    dirty = true;
  }

  /**
   * Appends the retrieval URLs of one locator, each ending in the URL-encoded ticket fetched for
   * its storage system. If that system is neither ACTIVE nor READ_ONLY, its alternative URLs come
   * before the main URL, otherwise after it. Without a stored retrieval URL, base "S" becomes
   * "S/retrieve.do?repositoryId=R&id=L&ticket=T". A SessionServiceException is logged and adds
   * nothing for this locator; an invalid session throws.
   */
  private void handleStorageLocator(StorageLocator sl, List<String> urls) {
    String url = sl.getRetrievalURL();
    String storageSystemUrl = null;
    String ticket = null;
    String dbSelectorAtStorageSystem = null;
    try {
      storageSystemUrl = sl.getDataStore().getStorageSystem().getUrl();
      dbSelectorAtStorageSystem = sl.getDataStore().getDbSelectorAtStorageSystem();
      if (this.session == null) {
        throw new SEDNABlueLineException("Unable to handle storage locator");
      }
      ticket = CSBWrapper.fetchDataStoreTicket(this.session.getSednaSession(), storageSystemUrl, dbSelectorAtStorageSystem);
      if (!storageSystemUrl.endsWith("/")) {
        storageSystemUrl = storageSystemUrl + "/";
      }
      if (ticket != null) {
        ticket = URLEncoder.encode(ticket);
      }
    } catch (InvalidSessionException e) {
      throw new SEDNABlueLineException(e);
    } catch (SessionServiceException e) {
      log.error(e);
      return;
    }
    boolean useAlternativeURLsFirst = !(StorageSystemStatus.ACTIVE.equals(sl.getStorageSystemStatus()) || StorageSystemStatus.READ_ONLY.equals(sl.getStorageSystemStatus()));
    if (useAlternativeURLsFirst) {
      for (String alternativeURL : sl.getAlternativeRetrievalURLs()) {
        if (alternativeURL != null) {
          urls.add(alternativeURL + ticket);
        }
      }
    }
    if (url == null) {
      url = storageSystemUrl + (storageSystemUrl.endsWith("/") ? "" : "/") + "retrieve.do?repositoryId=" + dbSelectorAtStorageSystem + "&id=" + sl.getLocator() + "&ticket=" + ticket;
    } else {
      url = url + ticket;
    }
    urls.add(url);
    if (!useAlternativeURLsFirst) {
      for (String alternativeURL : sl.getAlternativeRetrievalURLs()) {
        if (alternativeURL != null) {
          urls.add(alternativeURL + ticket);
        }
      }
    }
  }

  /**
   * The decision comes only from a JVM system property parsed with Boolean.parseBoolean and
   * defaulting to "false"; a RuntimeException while reading it is logged and yields false.
   */
  private boolean isUseStrictRetrievalProfile(RetrievalProfile retrievalProfile) {
    try {
      boolean rc = Boolean.parseBoolean(System.getProperty("de.sytavia.doxis4.client.strictRetrievalProfiles", "false"));
      if (rc) {
        log.debug("Using strict retrieval proviles.");
      }
      return rc;
    } catch (RuntimeException e) {
      log.debug("Exception in UseStrictRetrievalProfile for " + System.getProperty("de.sytavia.doxis4.client.strictRetrievalProfiles"), e);
      return false;
    }
  }

  @Override
  public String[] getRetrievalURLs() {
    // The locator picked by the retrieval profile (the session's, else the user's) contributes
    // URLs first; unless strict mode is on, every other locator follows, with the picked one
    // skipped by ID. Example: locators A, B, C with B picked give B, A, C in non-strict mode and
    // only B in strict mode. Any failure while picking is logged, and no locators give an empty
    // array.
    List<String> urls = new ArrayList<>();
    List<StorageLocator> sls = contentObject.getStorageLocators();
    StorageLocator slmain = null;
    boolean useStrictRetrievalProfile = false;
    if (!sls.isEmpty()) {
      try {
        // Ueber SessionService bestimmen, welche Retrievalurls angeboten werden
        List<StorageLocator> locators = new ArrayList<>();
        locators.addAll(sls);
        RetrievalProfile retrievalProfile = this.session.getSednaSession().getRetrievalProfile();
        if (retrievalProfile == null) {
          retrievalProfile = this.session.getSednaSession().getUser().getRetrievalProfile();
        }
        useStrictRetrievalProfile = isUseStrictRetrievalProfile(retrievalProfile);
        slmain = this.session.getSednaSession().getStorageService().getStorageLocatorFromRetrievalProfile(retrievalProfile, locators);
      } catch (Exception e) {
        log.error("Cannot fetch storage locator from retrieval profile", e);
      }
      if (slmain != null) {
        handleStorageLocator(slmain, urls);
      }
    }
    if (!useStrictRetrievalProfile) {
      for (StorageLocator sl : sls) {
        if (slmain != null && slmain.getSednaId().equals(sl.getSednaId())) {
          continue;
        }
        handleStorageLocator(sl, urls);
      }
    }
    String[] rc = new String[urls.size()];
    if (rc.length > 0) {
      urls.toArray(rc);
    }
    return rc;
  }

  // Document Template

  @Override
  public String getDocumentTemplate() {
    // Takes the text after the first "TemplateID", cuts it at the next comma and keeps what
    // follows the first "=". Example: "FDE:Foo=1, TemplateID = T7 ,Bar=2" gives "T7". Without the
    // "FDE:" prefix or that key, or with an empty value, the result is null. The search is plain
    // text, so "TemplateID" inside an earlier entry also matches.
    String efd = contentObject.getExtendedFormatDescription();
    if (efd == null)
      return null;
    efd = efd.trim();
    if (!efd.startsWith("FDE:"))
      return null;
    int pos = efd.indexOf("TemplateID");
    if (pos < 0)
      return null;
    String id = efd.substring(pos + 10);
    pos = id.indexOf(',');
    if (pos > -1)
      id = id.substring(0, pos);
    pos = id.indexOf('=');
    if (pos > -1)
      id = id.substring(pos + 1);
    id = id.trim();
    if (id.length() == 0)
      id = null;
    return id;
  }

  private String getDocumentTemplateValue(String documentTemplate) {
    // Builds the whole description for a single template, or null to clear it when the template is
    // empty.
    if (documentTemplate != null && documentTemplate.length() > 0) {
      return "FDE:TemplateID=" + documentTemplate;
    } else {
      return null;
    }
  }

  @Override
  public void setDocumentTemplate(String pdocumentTemplate) {
    // Changes only the TemplateID entry and keeps all other entries as they were written, spaces
    // included. Example: "FDE:A=1,TemplateID=old" with "new" gives "FDE:A=1,TemplateID=new", and
    // with null gives "FDE:A=1". A blank description is replaced outright; one without the "FDE:"
    // prefix is refused.
    String currentDescription = contentObject.getExtendedFormatDescription();
    String documentTemplate = pdocumentTemplate;

    // remove leading or trailing spaces
    if (documentTemplate != null)
      documentTemplate = documentTemplate.trim();

    // remove leading or trailing spaces
    if (currentDescription != null)
      currentDescription = currentDescription.trim();

    if ((currentDescription == null) || (currentDescription.length() == 0)) {
      contentObject.setExtendedFormatDescription(getDocumentTemplateValue(documentTemplate));
    } else {
      if (!currentDescription.startsWith("FDE:")) {
        //
        // This should not happen!
        //
        log.error("Extended Description doesn't start with \"FDE:\". " + "Cannot overwrite the value: \"" + currentDescription + "\"");
        throw new SEDNABlueLineException("Extended Description doesn't start with \"FDE:\". " + "Cannot overwrite the value.");
      }

      //
      // Remove "FDE:"
      //
      currentDescription = currentDescription.substring(4);

      // remove leading or trailing spaces
      currentDescription = currentDescription.trim();

      //
      // Split all the parts of the FDE
      //
      String[] parts;

      // "".split(",") would return one empty element, which would wrongly count as an existing
      // entry in the check below.
      if (currentDescription.length() == 0) {
        parts = new String[0];
      } else {
        parts = currentDescription.split(",");
      }

      boolean partFound = false;

      // Iterate all values
      for (int i = 0; i < parts.length; i++) {
        // Look for the tag
        String part = parts[i].trim();

        // remove leading or trailing spaces
        if ((part != null) && (part.length() > 0)) {
          if (part.startsWith("TemplateID")) {
            partFound = true;

            if ((documentTemplate == null) || (documentTemplate.length() <= 0)) {
              // Delete this tag
              parts[i] = null;
            } else {
              // Overwrite the value
              parts[i] = "TemplateID=" + documentTemplate;
            }
          }
        }
      }

      // Rebuilds whenever a template is given or any entry existed. Removing the only entry
      // therefore leaves "FDE:" rather than null: "FDE:TemplateID=old" with null gives "FDE:".
      // dirty is set only on this rebuild path.
      if ((documentTemplate != null) && (documentTemplate.length() != 0) || (parts.length != 0)) {
        StringBuilder newDescription = new StringBuilder(256);
        newDescription.append("FDE:");

        boolean needComma = false;

        for (int i = 0; i < parts.length; i++) {
          if (parts[i] != null) {
            if (needComma) {
              newDescription.append(",");
            }
            newDescription.append(parts[i]);
            needComma = true;
          }
        }
        // A missing TemplateID entry is appended at the end, after a comma when other entries were
        // written.
        if (!partFound) {
          if ((documentTemplate != null) && (documentTemplate.length() > 0)) {
            if (needComma) {
              newDescription.append(",");
            }
            newDescription.append("TemplateID=" + documentTemplate);
          }
        }
        contentObject.setExtendedFormatDescription(newDescription.toString());
        dirty = true;
      } else {
        // set to null
        contentObject.setExtendedFormatDescription(null);
      }
    }
  }

  private String getIdentifier() {
    // Label for debug log lines only: document ID (or "NewDoc"), then file name and length.
    return (doc != null ? doc.getDocumentID().getID() : "NewDoc") + "_"
        + (contentObject != null ? contentObject.getFullFileName() + "_" + contentObject.getLength() : "Unknown");
  }

  @Override
  public boolean isDirty() {
    // Dirty if the part itself, any overlay layer or the content object has changes.
    if (this.dirty)
      return true;
    List<OverlayLayer> overlayLayers = this.overlayLayers;
    for (OverlayLayer ol : overlayLayers) {
      if (ol.isDirty())
        return true;
    }
    return this.contentObject.isDirty();
  }

  @Override
  public IDocumentServer getDocumentServer() {
    return session.getDocumentServer();
  }

  @Override
  public IDocument getDocument() {
    // Goes through the representation rather than the doc field, so a part without a
    // representation has no document here.
    if (representation != null) {
      return representation.getDocument();
    }
    return null;
  }

  @Override
  public IRepresentation getRepresentation() {
    return representation;
  }

  @Override
  public byte[] getRawData() {
    // Sources in order: a file supplied by scripting (after the view-right check), then the
    // raw-data listener registered for the server key, then the converted content from the storage
    // system. A null result from a step falls through to the next; listener failures are logged
    // and rethrown as SEDNABlueLineException.
    byte[] bytes = null;
    if (loadFileFromScripting()) {
      checkViewRight();
      bytes = getRawDataFromFile(-1, -1);
      if (bytes != null)
        return bytes;
    }
    try {
      bytes = OpenApiInvoker.getRawDataListener(((IInternalDocumentServer) getDocumentServer()).getServerKey()).getRawData(this);
    } catch (OpenApiException e) {
      log.error("Error in RawDataListener", e);
      throw new SEDNABlueLineException(e);
    } catch (RuntimeException t) {
      log.error("Error in RawDataListener", t);
      throw new SEDNABlueLineException(t);
    }
    if (bytes != null)
      return bytes;
    return getRawDataFromStorageSystem1(true);
  }

  @Override
  public byte[] getRawData(long start, long end) {
    // Same order as getRawData for a byte range, but exceptions from the listener are not caught
    // or logged here.
    if (loadFileFromScripting()) {
      checkViewRight();
      byte[] bytes = getRawDataFromFile(start, end);
      if (bytes != null)
        return bytes;
    }
    byte[] bytes = OpenApiInvoker.getRawDataListener(((IInternalDocumentServer) getDocumentServer()).getServerKey()).getRawData(this, start, end);
    if (bytes != null)
      return bytes;
    return getRawDataFromStorageSystem1(true, start, end);
  }

  @Override
  public InputStream getRawDataAsStream() {
    return getRawDataAsStream(false);
  }

  /**
   * copyToTempFile reaches only the pending raw data in the last step; the scripting and listener
   * sources ignore it.
   */
  public InputStream getRawDataAsStream(boolean copyToTempFile) {
    if (loadFileFromScripting()) {
      checkViewRight();
      InputStream is = getRawDataAsStreamFromFile(-1, -1);
      if (is != null)
        return is;
    }
    InputStream inputStream = OpenApiInvoker.getRawDataListener(((IInternalDocumentServer) getDocumentServer()).getServerKey()).getRawDataAsStream(this);
    if (inputStream != null) {
      return inputStream;
    }
    return getRawDataAsStreamFromStorageSystemInternal(true, -1, -1, copyToTempFile);
  }

  @Override
  public InputStream getRawDataAsStream(long start, long end) {
    if (loadFileFromScripting()) {
      checkViewRight();
      InputStream is = getRawDataAsStreamFromFile(start, end);
      if (is != null)
        return is;
    }
    InputStream inputStream = OpenApiInvoker.getRawDataListener(((IInternalDocumentServer) getDocumentServer()).getServerKey()).getRawDataAsStream(this, start, end);
    if (inputStream != null) {
      return inputStream;
    }
    return getRawDataAsStreamFromStorageSystemInternal(true, start, end, false);
  }

  @Override
  public String getID() {
    // Null means the content has not been stored yet, which logAuditTrailForReadAccess uses to
    // skip logging.
    ContentObject contentObject = getContentObject();
    if (contentObject != null) {
      return contentObject.getSednaId();
    }
    return null;
  }

  @Override
  public void setDataStore(IDataStore dataStore, String nameInDataStore) {
    // Stored parts keep their data store; the internal setter for pending data is
    // setDataStoreInternally.
    throw new SEDNABlueLineException("Setting the data store is not allowed for content objects, which are alreday stored");
  }

  @Override
  public synchronized IImagingServiceConnector getImagingServiceConnector(ISession session) {
    // A different session is rejected only when both sessions and both session IDs are non-null;
    // any null skips the check. The connector is created for the given session, not this.session.
    if ((session != null) && ((this.session != null) && (((session.getId()) != null) && ((this.session.getId()) != null))) && (!session.getId().equals(this.session.getId()))) {
      throw new SEDNABlueLineException(
          "The content object was not loaded by the provided session (" + session.getId() + ", but by " + this.session.getId() + ")");
    }
    return ServImg.getImagingServiceConnectorInstance(session, this);
  }

  @Override
  public boolean removeOverlayLayer(IOverlayLayer overlayLayer) {
    // Layers are matched with equals, and the last match wins. The same delete-permission and
    // stamp checks apply as in removeOverlayLayer(int). A match without a backing annotation layer
    // is not removed and the method returns false.
    if (overlayLayer == null)
      return false;
    OverlayLayer layerToDelete = null;
    List<OverlayLayer> overlayLayers = this.overlayLayers;
    for (OverlayLayer layer : overlayLayers) {
      if (layer.equals(overlayLayer))
        layerToDelete = layer;
    }
    if (layerToDelete != null) {
      if (!layerToDelete.isNew()) {
        layerToDelete.canDeleteAnnotations(session);
      }
      for (int i = 0; i < layerToDelete.getOverlayCount(); i++) {
        AbstractOverlay ovl = (AbstractOverlay) layerToDelete.getOverlay(i);
        if ((ovl instanceof IStampOverlay) && (!ovl.isNew())) {
          throw new SEDNABlueLineException("It's not allowed to remove annotation layer which containt stamps");
        }
      }
      AnnotationLayer annotationLayer = layerToDelete.getAnnotationLayer();
      if (annotationLayer != null) {
        contentObject.removeAnnotationLayer(annotationLayer);
        dirty = true;
        return overlayLayers.remove(layerToDelete);
      }
    }
    return false;
  }

  @Override
  public void setAliasName(String name) {
    this.setAliasNameInternal(name);
    dirty = true;
  }

  public void setAliasNameInternal(String pname) {
    // An empty name is stored as null, and an FDE already loaded gets the same alias.
    String name = ("".equals(pname)) ? null : pname;
    aliasName = name;
    if (this.fde != null) {
      ((FDE) this.fde).setAliasName(name);
    }
  }

  /**
   * Set the raw data as an input stream.
   *
   * @param inputStream
   *            the input stream
   */
  @Override
  public synchronized void setRawDataAsStream(InputStream inputStream) {
    // Unlike setRawData, this is blocked only for content links, not for stored content, and it
    // marks the part dirty. Stream errors become SEDNABlueLineException.
    if (getContentLinkType() != null)
      throw new SEDNABlueLineException("Changing the raw data of an existing content object of type content link is not allowed");

    try {
      rawData = new RawData(inputStream, 0);
      dirty = true;
    } catch (IOException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  @Override
  public boolean isFulltextPropertyChanged() {
    return false;
  }

  /**
   * Chooses where synchronizeTree saves pending raw data; there is no check or dirty flag here.
   */
  public void setDataStoreInternally(IDataStore dataStore, String nameInDataStore) {
    this.dataStore = dataStore;
    this.nameInDataStore = nameInDataStore;
  }

  /**
   * Set the index at which this part should appear in the list of document parts.
   *
   * As document parts are serialized in the same ordering as returned by IDocument.getDocumentParts() note that this index position is only valid for a locked document.
   *
   * @param index
   */
  @Override
  public void setIndexInt(int index) {
    // Writes the index only when it differs, so an unchanged position leaves the content object
    // untouched.
    if (contentObject.getIndex() != index) {
      contentObject.setIndex(index);
    }
  }

  @Override
  public boolean isInputStreamUsed() {
    // False whenever there is no pending raw data.
    return rawData != null && rawData.isInputStreamUsed();
  }

  public void setIndex(int index) {
    setIndexInt(index);
  }

  @Override
  public int getIndex() {
    return contentObject.getIndex();
  }

  @Override
  public void setContentLink(ContentLinkType linkType, String link) {
    if (!hasLinkedContent()) {
      throw new SEDNABlueLineException("Setting the content link is not allowed for content object with raw data");
    }
    super.setContentLink(linkType, link);
    if (ContentLinkType.UNC.equals(getContentLinkType())) {
      File f = new File(getContentLink());
      if (f.canRead()) {
        contentObject.setLength(f.length());
      }
      if (getContentLink() != null) {
        String filename = getContentLink();
        String mimeType = null;
        int lastDot = filename.lastIndexOf('.');
        if ((lastDot > 0) && ((lastDot < filename.length() - 2))) {
          String extension = filename.substring(lastDot + 1).toLowerCase();
          // use archive class
          MimeType[] allowedTypes = ((ArchiveClass) getDocument().getArchiveClass()).getMimeTypes();
          for (int m = 0; (m < allowedTypes.length) && (mimeType == null); m++) {
            List<String> extensions = allowedTypes[m].getFileExtensions();
            for (int e = 0; (e < extensions.size()) && (mimeType == null); e++) {
              if (extensions.get(e).equals(extension)) {
                mimeType = allowedTypes[m].getMimeName();
              }
            }
          }
        }
        if ((mimeType != null) && ((!mimeType.equals(getMimeType())))) {
          setMimeType(mimeType);
        }
      }
      contentObject.setFullFileName(getContentLink());
    }
    if (this.doc != null) {
      ((Document) this.doc).setContentLinkProperties(linkType, link);
    }
  }

  @Override
  public void addStorageLocator(IDataStore dataStore, String locator) {
    // Stored parts cannot gain storage locators through this interface.
    throw new SEDNABlueLineException("Setting the data store is not allowed for content objects, that are alreday stored");
  }

  @Override
  public List<IStorageLocator> getStorageLocators() {
    // Each locator is wrapped together with its single-instance flag; the list is rebuilt on every
    // call and cannot be modified.
    List<IStorageLocator> storageLocators = new ArrayList<>();
    for (StorageLocator sednaStorageLocator : contentObject.getStorageLocators()) {
      storageLocators.add(new BlStorageLocator(this.session, sednaStorageLocator, isSingleInstanceLocator(sednaStorageLocator)));
    }
    return Collections.unmodifiableList(storageLocators);
  }

  @Override
  public void logAuditTrailForReadAccess() {
    // Writes one read record with three targets: document version, representation and this part. A
    // repository ID shorter than 5 characters is replaced by the internal ID of the session's
    // database. The record may be ignored by the audit service, and auditTrailWritten is set only
    // after logging succeeds, so a failed attempt can be retried.
    if (auditTrailWritten || (getID() == null)) {
      return; // don't logging audit trail records twice or for objects that have not been committed to the archiv yet
    }
    IRepresentation rep = getRepresentation();
    assert rep != null;
    IDocument docVersion = getDocument();
    assert docVersion != null;

    IAuditTrailFactory auditTrailFactory = session.getDocumentServer().getAuditTrailService(session).getFactory();
    IAuditTargetReference target1Reference = auditTrailFactory.createReferenceForDocumentVersion(docVersion);
    String contentRepositoryID = docVersion.getDatabaseID();
    if (contentRepositoryID.length() < 5) {
      // This is old IDocument implementation
      contentRepositoryID = session.getDatabase(docVersion.getDatabaseID()).getInternalID();
    }
    IAuditTargetReference target2Reference = auditTrailFactory.createTargetReference(contentRepositoryID, ((AbstractRepresentation) rep).getID(), null, null);
    IAuditTargetReference target3Reference = auditTrailFactory.createTargetReference(contentRepositoryID, getID(), null, null);

    try {
      String description = addDisplayNameAndType(docVersion);

      IAuditRecord auditRecord = auditTrailFactory.createAuditRecord(null, 10850001, new IAuditTargetReference[]{target1Reference, target2Reference, target3Reference});
      ((BlAuditRecord) auditRecord).setMayBeIgnored(true);
      auditRecord.setStringProperty(AuditTrailStringProperty.OBJECT_NAME, description);

      session.getDocumentServer().getAuditTrailService(session).log(auditRecord);
      this.auditTrailWritten = true;
    } catch (InvalidSessionException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  /**
   * Return display name and type of a document or null, if both values are not available
   *
   * @throws InvalidSessionException
   **/
  private String addDisplayNameAndType(IDocument documentVersion) throws InvalidSessionException {
    // Example: name "Invoice" and type "PDF" give "Invoice (PDF)"; only the type gives "PDF";
    // neither gives null.
    String objectName = null;
    String displayName = documentVersion.getDisplayName();
    String displayType = documentVersion.getDisplayType();
    if (StringUtils.isNotEmpty(displayName)) {
      if (StringUtils.isNotEmpty(displayType)) {
        objectName = displayName + " (" + displayType + ')';
      } else {
        objectName = displayName;
      }
    } else if (StringUtils.isNotEmpty(displayType)) {
      objectName = displayType;
    }
    return objectName;
  }

  /**
   * Copys the content of this object to a temporary file and returns a file descriptor.
   */
  private synchronized File copyContentToTemporaryFile() {
    // Copies the content only for files whose name ends in ".msg" or ".eml" in any case, e.g.
    // "Mail.EML"; any other name, or no name (default ".dat"), returns null. The extension keeps
    // its dot and becomes the temp file's suffix. If copying fails, the partial file is deleted
    // before rethrowing.
    String extension = ".dat";
    String fileName = getFilename();

    if (fileName != null) {
      int pos = fileName.lastIndexOf('.');
      if (pos > -1) {
        extension = fileName.substring(pos);
      }
    }
    if (!(".msg".equalsIgnoreCase(extension) || ".eml".equalsIgnoreCase(extension))) {
      log.debug("IAttachmentExtactor was not created for " + fileName);
      return null;
    }
    File tmpFile;
    try {
      tmpFile = Tools.createTempFile(new File(BLConfig.getGlobal(null).getTmpDir()), extension, "14");
    } catch (IOException e) {
      throw new SEDNABlueLineException(e);
    }
    try (InputStream stream = this.getRawDataAsStream(true); OutputStream outputStream = new FileOutputStream(tmpFile)) {
      BluelineUtils.copyStream(stream, outputStream);
    } catch (IOException e) {
      tmpFile.delete();
      throw new SEDNABlueLineException(e);
    }
    return tmpFile;
  }

  @Override
  public IAttachmentExtractor getAttachmentExtractor() {
    // For non-mail content the file is null and is passed on as it is.
    File file = copyContentToTemporaryFile();
    return new AttachmentExtractor(session, file);
  }

  @Override
  public void checkDocumentContent(Document document, DocumentContext context, boolean throwException) {
    // Parts whose FDE type is not 3 are skipped, while a part with no FDE loaded yet is still
    // checked. Checks run only for new raw data or a changed MIME type. With throwException, the
    // MIME type must be one of the context's allowed types. A configured check level above 0 then
    // runs guessMimeType, with its flag set when the level is above 1.
    if (fde != null && fde.getFDEType() != 3) {
      // do not check external objects
      return;
    }
    if (rawData != null || mimeTypeChanged) {
      if (throwException) {
        boolean found = false;
        for (MimeType type : context.getAllowedMimeTypes()) {
          if (type.getMimeName().equals(getMimeType())) {
            found = true;
            break;
          }
        }
        if (!found) {
          throw new SEDNABlueLineException("SEDNA0204I: MIME type '" + getMimeType() + "' is not a member of document type '" + context.getArchiveClass().getFullyQualifiedName() + "'",
              3, 204, 0);
        }
      }
      if (BLConfig.getArchiv(session.getServerKey()).getCheckMimeTypeBeforeCommit() > 0) {
        guessMimeType(rawData, BLConfig.getArchiv(session.getServerKey()).getCheckMimeTypeBeforeCommit() > 1);
      }
    }
  }
}
