/*
 * Collects the parts, description, type and signatures of a representation the server does not
 * have yet, and marks itself dirty on most changes. synchronizeTree turns it into a server
 * representation. It rejects an empty part list, derives a MIME type and, if no type was set, a
 * file extension from the parts. It then adds a representation to the document's version,
 * synchronizes each part and each signature against it, and returns an ExistingRepresentation over
 * the same parts. insertPartDocument and both remove methods keep list positions in step with each
 * part's own stored index.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.signature.ISignature;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.ExceptionHandler;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.Retrievable;

import de.serac.bluelineimpl.interfaces.IInternalDocument;
import de.serac.bluelineimpl.interfaces.IInternalRepresentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class allows the construction at runtime of a new representation for a
 * document.
 * 
 */
class NewRepresentation extends AbstractRepresentation implements IInternalRepresentation {

  private static final Log log = LogFactory.getLog(NewRepresentation.class);

  private String description;
  private String type;
  /**
   * Live list of parts. Its order is the position used by getPartDocument, while each part also
   * stores its own index.
   */
  private ArrayList<DocumentPart> parts = new ArrayList<DocumentPart>();
  /**
   * Server-side representation. It is null until synchronizeTree creates it or setRepresentation
   * sets it; while it is null, several getters fall back to derived or null values.
   */
  private com.sytavia.sedna.client.model.Representation representation;
  private int number;
  /**
   * Signatures added before saving. synchronizeTree processes them after the parts.
   */
  private ArrayList<ISignature> signatures;
  private IDocument document;

  /**
   * Constructs a new representation with the given representation number.
   * 
   * @param doc
   *          The enclosing document.
   * @param number
   *          Id of the representation.
   */
  NewRepresentation(Document doc, int number) {
    super(doc.getSession());
    this.number = number;
    this.signatures = new ArrayList<>();
    this.document = doc;
  }

  @Override
  public void addPartDocument(IDocumentPart part) {
    parts.add((DocumentPart) part);
    dirty = true;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  @NotSupported(reason = NotSupported.Reason.NOT_YET_IMPLEMENTED)
  public String getExtendedType() {
    if (representation != null) {
      return representation.getExtendedType();
    }
    else {
      return null;
    }

  }

  @Override
  public DocumentPart getPartDocument(int partNo) {
    try {
      return parts.get(partNo);
    }
    catch (IndexOutOfBoundsException e) {
      // Negative or too large part numbers surface as SEDNABlueLineException instead of
      // IndexOutOfBoundsException.
      throw new SEDNABlueLineException("Index of document part is out of range: " + e.getMessage(), e);
    }
  }

  @Override
  public int getPartDocumentCount() {
    return parts.size();
  }

  @Override
  public int getRepresentationNumber() {
    return number;
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public void insertPartDocument(int before, IDocumentPart part) {
    // Inserting shifts later parts one place to the right, so the loop raises their stored indices
    // by one. For example, inserting at 1 into parts indexed 0, 1, 2 gives the new part index 1,
    // and the former 1 and 2 become 2 and 3.
    parts.add(before, (DocumentPart) part);
    dirty = true;
    ((DocumentPart) part).setIndexInt(before);

    for (int i = before + 1; i < parts.size(); i++) {
      DocumentPart part1 = parts.get(i);
      part1.setIndexInt(part1.getIndex() + 1);
    }
  }

  @Override
  public void removeAllPartDocuments() {
    parts.clear();
    dirty = true;
  }

  @Override
  public void removePartDocument(int partNo) {
    // An out-of-range number throws from getPartDocument, so the null check only covers a null
    // stored at that position.
    DocumentPart part = getPartDocument(partNo);

    if (part != null) {
      // Removes the first element equal to part, which is the one at partNo unless an equal part
      // appears earlier in the list. correctIndices then receives the removed position.
      parts.remove(part);
      dirty = true;
      correctIndices(parts, partNo);
    }
  }

  /**
   * Sets the description of the representation
   */
  @Override
  public void setDescription(String description) {
    this.description = description;
    dirty = true;
  }

  @Override
  public void setType(String type) {
    // This check only logs. A null value, or a non-empty value without a leading dot such as
    // "pdf", is still stored; ".pdf" and "" pass silently.
    if ((type == null) || (!"".equals(type)) && (!type.startsWith("."))) {
      log.debug("The type of a representation should be a valid file extension starting with a dot. Current value: " + type);
    }
    this.type = type;
    dirty = true;
  }

  @Override
  com.sytavia.sedna.client.model.Representation getRepresentation() {
    return representation;
  }

  void setRepresentation(com.sytavia.sedna.client.model.Representation representation) {
    this.representation = representation;
    dirty = true;
  }

  private String determineMimeType(DocumentContext context) {
    String mimeType = null;
    // Each part derives its type from the context's allowed MIME types, or from the metadata
    // service's types when no context is given. A part that fails is logged and skipped.
    for (int i = 0; i < getPartDocumentCount(); i++) {
      try {
        MimeType[] mimeTypes;
        if (context != null) {
          mimeTypes = context.getAllowedMimeTypes();
        }
        else {
          mimeTypes = session.getMetaDataService().getMimeTypes();
        }
        String currentMimeType = getPartDocument(i).determineMimeType(mimeTypes);
        if (mimeType == null) {
          mimeType = currentMimeType;
        }
        else {
          // The first differing type switches the result to "multipart/mixed". It stays that way,
          // since no single part type equals it, while two parts with the same type give that
          // type.
          if (!mimeType.equals(currentMimeType)) {
            mimeType = "multipart/mixed";
          }
        }
      }
      catch (BlueLineException e) {
        log.error("Reading mime types has failed", e);
      }
    }
    // Reached when there are no parts, or when every part failed or returned null.
    if (mimeType == null) {
      mimeType = "application/octet-stream";
    }
    return mimeType;
  }

  @Override
  void resetDirtyFlag(Document document) {

    if (parts == null)
      return;
    for (int i = 0; i < parts.size(); i++) {
      // Each part receives its current list position and this representation.
      parts.get(i).resetDirtyFlag(i, this);
    }
  }

  /**
   * Inserts the changes into the original object.
   * 
   * @param document
   *          The parent document.
   * @param newRetrievables
   *          Caches the retrievables created with this method.
   * @param context
   *          Optional context.
   * @return The synchronized representation.
   */
  @Override
  AbstractRepresentation synchronizeTree(Document document, DocumentContext context, List<Retrievable> newRetrievables) {
    // Saving needs at least one part, and this check runs before any server object is created.
    if (parts.isEmpty()) {
      throw new SEDNABlueLineException("Cannot store empty representation " + this.getRepresentationNumber());
    }
    try {

      // step 1: setup representation
      String mimeType = determineMimeType(context);
      try {
        boolean hasDefaultRepresentation = (document.getVersion().getDefaultRepresentation() != null);
        // A representation created here becomes the version's default only if the version has none
        // yet. An existing server representation is reused, so a repeated call does not add
        // another.
        if (representation == null) {
          representation = document.getVersion().addRepresentation(description, !hasDefaultRepresentation, mimeType, number);

        }
      }
      catch (LazyInitializationFailedException e) {
        // The lazy initialization failure is passed to ExceptionHandler together with the
        // document's archive class.
        ExceptionHandler.throwBlueLineException(session, document.getArchiveClass(), 32L, e);
      }

      String repType = getType();

      // Without an explicit type, the type is taken from the parts' file name extensions. "a.pdf"
      // and "b.pdf" give ".pdf", while "a.pdf" and "b.tif" reduce it to "" and leave the type
      // unset. Parts without a file name or a dot are ignored.
      if ((repType == null) || (repType.trim().length() == 0)) {
        try {
          String newType = null;
          for (int i = 0; i < getPartDocumentCount(); i++) {

            IDocumentPart part = getPartDocument(i);

            if (part != null) {
              String fileName = part.getFilename();

              if (fileName != null) {
                int pos = fileName.lastIndexOf('.');
                if (pos > -1) {
                  String extension = fileName.substring(pos).trim();

                  if (newType == null) {
                    newType = extension;
                  }
                  else {
                    if (!newType.equals(extension)) {
                      newType = "";
                    }
                  }
                }
              }

            }
          }
          // Only a single common, non-empty extension is stored. It goes through setType, so the
          // field and the dirty flag change too.
          if ((newType != null) && (!"".equals(newType))) {
            setType(newType);
            repType = newType;
          }

        }
        catch (Exception e) {
          // A failure while deriving the extension is only logged, and the representation is saved
          // with its type unchanged.
          log.error("Error estimating the type of the representation", e);
        }
      }

      representation.setType(repType);

      boolean hasAnnotations = false;

      // step 2: setup parts
      List<PartDocumentIndex> pdIndices = new ArrayList<PartDocumentIndex>();
      for (int i = 0; i < parts.size(); i++) {
        hasAnnotations = hasAnnotations || (parts.get(i).getCompleteOverlayLayerCount() > 0);
        // Each entry pairs the list position with the part's own stored index, so parts are
        // written in the order sort leaves them but fetched by list position.
        PartDocumentIndex pdIndex = new PartDocumentIndex(i, parts.get(i).getIndex());
        pdIndices.add(pdIndex);
      }
      sort(pdIndices);
      int j = 0;
      for (PartDocumentIndex indexContainer : pdIndices) {
        // Parts are synchronized with the consecutive numbers 0, 1, 2 in that order, regardless of
        // gaps in their stored indices.
        parts.get(indexContainer.arrayIndex).synchronizeTree(j++, this, context, newRetrievables);
      }

      // step 3: setup signatures
      for (int i = 0; i < signatures.size(); i++) {
        ((Signature) signatures.get(i)).synchronizeTree(this, context, newRetrievables);
      }

      // hasAnnotations is true if any part had at least one overlay layer. The returned object
      // shares this part list.
      return new ExistingRepresentation(session, representation, document, parts, hasAnnotations);
    }
    catch (ObjectCreationFailedException e) {
      // Creation failures are rethrown unchecked as SEDNABlueLineException.
      throw new SEDNABlueLineException(e);
    }
  }

  /**
   * Returns the enclosing document.
   * 
   * @return The enclosing document.
   */
  @Override
  public IDocument getDocument() {
    return document;
  }

  /**
   * Returns a string representation for debugging.
   * 
   * @return Non reliable string representation.
   */
  @Override
  public String toString() {
    return "Representation " + number;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isFulltext() {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setFulltext(boolean fulltext) {
    // Fulltext is not stored by this class. The call only marks the representation dirty, and
    // isFulltext keeps returning false.
    dirty = true;
  }

  /**
   * Return signature with requested signature number.
   * 
   * @param sigNo
   *          {@inheritDoc}
   * @return {@inheritDoc}
   */
  @Override
  public final ISignature getSignature(int sigNo) {
    // Out-of-range numbers give null here, unlike getPartDocument, which throws.
    return (sigNo > -1 && sigNo < signatures.size()) ? signatures.get(sigNo) : null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getSignatureCount() {
    return signatures.size();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ISignature[] getSignatures() {
    // Builds a new array, so changes to it do not alter the signature list.
    ISignature[] rc = new ISignature[signatures.size()];
    Iterator<ISignature> it = signatures.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i] = it.next();
      i++;
    }
    return rc;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addSignature(ISignature sig) {
    // Both checks run before the add, so a rejected signature leaves the list and the dirty flag
    // untouched.
    if (((IInternalDocument) document).hasLinkedContent()) {
      throw new SEDNABlueLineException("Signatures are not allowed for documents with linked content.");
    }
    if (parts != null) {
      for (DocumentPart part : parts) {
        if (part.hasLinkedContent()) {
          throw new SEDNABlueLineException("Signatures are not allowed for content objects with linked content.");
        }
      }
    }
    signatures.add(sig);
    dirty = true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getMimeType() {
    if (representation != null) {
      return representation.getMimeType();
    }
    else {
      // Before synchronization, the type is derived from the parts using the metadata service's
      // MIME types.
      return determineMimeType(null);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasAnnotatedPartDocuments() {
    // Without a server representation, any part with overlay layers gives true. Otherwise the
    // first part without a content object gives false.
    if (isPartDocumentCollectionDirty()) {
      for (int i = 0; i < getPartDocumentCount(); i++) {
        com.sytavia.sedna.client.model.Representation rep = getRepresentation();
        if (rep == null) {
          DocumentPart documentPart = getPartDocument(i);
          if (documentPart.getCompleteOverlayLayerCount() > 0) {
            return true;
          }
          continue;
        }
        ContentObject contentObject = rep.getContentObjectAt(i);
        if (contentObject == null) {
          return false;
        }
        if (!contentObject.getAnnotationLayers().isEmpty()) {
          return true;
        }
      }
      return false;
    }
    else {
      // When the part collection is unchanged, the answer comes from the server representation
      // alone, or false without one.
      if (representation == null) {
        return false;
      }
      return representation.hasAnnotationLayers();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isPartDocumentCollectionLoaded() {
    // True as soon as the list has at least one part, so an emptied representation counts as not
    // loaded and the object-based remove finds nothing.
    return !parts.isEmpty();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removePartDocument(IDocumentPart documentPart) {
    if (documentPart == null) {
      return false;
    }

    int removeIndex = -1;

    if (isPartDocumentCollectionLoaded()) {
      for (int i = 0; i < parts.size(); i++) {
        String sednaId = null;
        DocumentPart dPart = parts.get(i);

        if (dPart != null) {
          ContentObject cObject = dPart.getContentObject();

          if (cObject != null) {
            sednaId = cObject.getSednaId();
          }
        }

        // When the list part has a content object ID, parts match by ID, ignoring case, and the
        // argument must then be an AbstractDocumentPart. Otherwise equals decides. The loop does
        // not stop, so the last match wins.
        if (documentPart != null && sednaId != null) {
          AbstractDocumentPart docPart = (AbstractDocumentPart) documentPart;
          ContentObject contentObject = docPart.getContentObject();
          if (contentObject != null) {
            String contentObjectId = contentObject.getSednaId();
            if (contentObjectId != null && contentObjectId.equalsIgnoreCase(sednaId)) {
              removeIndex = i;
            }
          }
        }
        else {
          if (dPart != null && dPart.equals(documentPart)) {
            removeIndex = i;
          }
        }

      }

      // Removal updates the following indices through correctIndices and marks the representation
      // dirty. false means no match was found.
      if (removeIndex != -1) {
        parts.remove(removeIndex);
        correctIndices(parts, removeIndex);
        dirty = true;
        return true;
      }
    }
    return false;
  }

  /**
   * Fulltext information is currently write-only. Therefore the property
   * cannot be considered to be changed.
   * 
   * @return Always false.
   */
  @Override
  public boolean isFulltextPropertyChanged() {
    return false;
  }

  @Override
  public String getID() {
    if (representation != null) {
      return representation.getSednaId();
    }
    else {
      return null;
    }
  }

  /**
   * Helper method for initializing the list of parts.
   * 
   * @param docParts
   *          Document parts.
   */
  @Override
  public void setDocumentParts(DocumentPart[] docParts) {
    // Replaces the list with a copy of the array and, unlike the other part changes, does not mark
    // the representation dirty.
    parts = new ArrayList<DocumentPart>(Arrays.asList(docParts));
  }

  /**
   * Returns the document parts as a list.
   * 
   * @return The document parts of this representation.
   */
  @Override
  public List<DocumentPart> getDocumentParts() {
    // Returns the live list, so changes made through it bypass the dirty flag and the index
    // updates.
    return parts;
  }

  @Override
  boolean hasSignatures() {
    return !signatures.isEmpty();
  }

  @Override
  public boolean removeSignature(ISignature signature) {
    // Removal relies on the signatures' equals and does not mark the representation dirty.
    return signatures.remove(signature);
  }

  /**
   * For newly created representations the content of part documents is checked
   * here by forwarding the request to the part documents.
   * 
   * @param document
   *          Parent document.
   * @param context
   *          Optional context.
   * @param throwException
   *          Forwarded to the part documents.
   */
  @Override
  void checkDocumentContent(Document document, DocumentContext context, boolean throwException) {
    ArrayList<DocumentPart> currentParts = parts;

    // A null or empty part list is skipped without any check.
    if (currentParts != null && !currentParts.isEmpty()) {
      for (DocumentPart documentPart : currentParts) {
        documentPart.checkDocumentContent(document, context, throwException);
      }
    }
  }
}
