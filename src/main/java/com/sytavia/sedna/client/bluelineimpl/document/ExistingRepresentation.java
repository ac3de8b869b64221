/*
 * Wraps a stored model Representation in an ordered list of DocumentPart wrappers, one per content
 * object, and a list of Signature wrappers, one per signature layer. The two constructors rebuild
 * these lists after a reload and carry state over from earlier part objects: the first matches old
 * parts by ID and reuses their overlay layers, and the second matches by content object reference
 * and keeps the old part object. Part edits are applied to the model at once, while removed parts
 * and archived signatures are queued in removedParts and removedSignatures. synchronizeTree writes
 * parts and signatures back in index order and deletes the queued signature layers. The queues
 * persist until resetDirtyFlag clears them, so it belongs after a successful synchronizeTree.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ContentLinkType;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.signature.ISignature;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.client.model.StorageLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every getter and setter for description, type, number and mime type delegates to the model
 * representation held here.
 */
class ExistingRepresentation extends AbstractRepresentation {

	/**
	 * Part removals call removeContentObject on this model object immediately, not at
	 * synchronization time.
	 */
	private com.sytavia.sedna.client.model.Representation representation;

	/**
	 * List position is the part number used by getPartDocument(int);
	 * usePartDocumentsFromOldImplementation and setDocumentParts replace the whole list.
	 */
	private ArrayList<DocumentPart> parts;
	/**
	 * Collects parts removed since the last resetDirtyFlag; usePartDocumentsFromOldImplementation
	 * reads it on an old instance to revive parts that reappear with the same ID.
	 */
	protected ArrayList<DocumentPart> removedParts;
	private ArrayList<ISignature> signatures;
	/**
	 * Holds only archived signatures, those whose model object has a Sedna ID; synchronizeTree
	 * deletes their layers from the model.
	 */
	private ArrayList<ISignature> removedSignatures;

	private IDocument document;
	
	/**
	 * Cached answer returned by hasAnnotatedPartDocuments while the part collection is not dirty.
	 */
	private boolean hasAnnotatedParts = false;

	private static final Log log = LogFactory.getLog(ExistingRepresentation.class);

	/**
	 * Builds a new DocumentPart for each content object; an old part whose ID equals the content
	 * object's Sedna ID donates its overlay layers and content link. The inner loop does not stop
	 * at the first match, so each matching old part adds a part.
	 */
	ExistingRepresentation(Session session, com.sytavia.sedna.client.model.Representation representation, IDocument document, boolean hasAnnotatedParts, ArrayList<DocumentPart> oldDocumentParts) {
		// Old part documents are matched to the content objects by their ID only.
		super(session);
		this.representation = representation;
		this.document = document;
		
		this.hasAnnotatedParts = hasAnnotatedParts;
		
		this.parts = new ArrayList<DocumentPart>();
		this.removedParts = new ArrayList<DocumentPart>();

		for (ContentObject contentObject: representation.getContentObjects()) {
			boolean found = false;
			for (int i2 = 0; i2 < oldDocumentParts.size(); i2++) {
				DocumentPart documentPart = oldDocumentParts.get(i2);
				// Old parts with a null ID never match and are not carried over here.
				if (documentPart.getID() != null && documentPart.getID().equals(contentObject.getSednaId())) {
					found = true;
					
					
					// Take over the overlay layers as well, check whether the storage locator points to the same representation
					List<IOverlayLayer> overlayLayers = new ArrayList<IOverlayLayer>();
					for (int i3 = 0; i3 < documentPart.getOverlayLayerCount(); i3++) {
						OverlayLayer overlayLayer = (OverlayLayer) documentPart.getOverlayLayer(i3);
						// Dirty layers and layers whose storage locator no longer matches have to be reinitialized
						boolean hasSameStorageLocatorID = !overlayLayer.isDirty()
								&& checkStorageLocators(overlayLayer.getID(), overlayLayer.getLastStorageLocatorID(), contentObject);
						if (!hasSameStorageLocatorID) {
							overlayLayer.setAreOverlaysInitialized(false);
						}
						overlayLayers.add(overlayLayer);
					}		
					
					// For linked content the link and link type come from the old part, not from
					// the model.
					if (documentPart.hasLinkedContent())
						this.parts.add(new DocumentPart(this.session, contentObject, documentPart.getContentLinkType(), documentPart.getContentLink(), document, this, overlayLayers));
					
					else
						this.parts.add(new DocumentPart(this.session, contentObject, document, this, overlayLayers));
				} 
			}

			if (!found) {
				// With no old part, the link and link type are read from the document's Sedna
				// object, so document must be a Document or the cast fails.
				if (contentObject.isLinkedContent()) {
					String link = ((Document)document).getSednaObject().getContentLink();
					ContentLinkType linkType = SednaUtil.convertContentLinkType(((Document)document).getSednaObject().getContentLinkType());
					this.parts.add(new DocumentPart(this.session, contentObject, linkType, link, document, this, new ArrayList<IOverlayLayer>()));
				}
				else
					this.parts.add(new DocumentPart(this.session, contentObject, document, this, new ArrayList<IOverlayLayer>()));				
			}
			
		}

		// Signatures are always rebuilt from the model's layers, and the removal queue starts
		// empty.
		signatures = new ArrayList<ISignature>();
		for (SignatureLayer sl : representation.getSignatureLayers()) {
			ISignature sig = new Signature(this.session, sl);
			signatures.add(sig);
		}
		removedSignatures = new ArrayList<ISignature>();
	}

	/**
	 * Matches updated parts by reference identity with the content object. The matched part object
	 * stays in the list and only receives the implementation of a freshly built part, so
	 * references to it held elsewhere remain valid.
	 */
	ExistingRepresentation(Session session, com.sytavia.sedna.client.model.Representation representation, IDocument csbDocument, ArrayList<DocumentPart> updatedDocumentParts, boolean hasAnnotatedParts) {
		super(session);
		
		this.representation = representation;
		this.document = csbDocument;
		
		this.hasAnnotatedParts = hasAnnotatedParts;
		
		this.parts = new ArrayList<DocumentPart>();
		this.removedParts = new ArrayList<DocumentPart>();

		for (ContentObject contentObject: representation.getContentObjects()) {
			String tmpFile = null;
			DocumentPart part = null;
			for (DocumentPart documentPart: updatedDocumentParts) {
				if (documentPart.getContentObject() == contentObject) {
					if (documentPart.hasTempFile()) {
						tmpFile = documentPart.getTempFile();
					}
					
					// Take over the overlay layers as well, without rechecking the storage locators
					ArrayList<IOverlayLayer> overlayLayers = new ArrayList<IOverlayLayer>();
					// Uses the complete layer count and skips null entries, since getOverlayLayer
					// may return null at some positions.
					for (int i = 0; i < documentPart.getCompleteOverlayLayerCount(); i++) {
						IOverlayLayer overlayLayer = documentPart.getOverlayLayer(i);
						if (overlayLayer != null) {
							overlayLayers.add(overlayLayer);
						}
					}				
					
					DocumentPart newPart = 
						documentPart.hasLinkedContent() ?
							new DocumentPart(this.session, contentObject, documentPart.getContentLinkType(), documentPart.getContentLink(), csbDocument, this, overlayLayers) :
								new DocumentPart(this.session, contentObject, csbDocument, this, overlayLayers);
												
					// If several updated parts reference the same content object, the last one
					// wins, and its temp file is the one reapplied below.
					part = documentPart;
					part.setImplementation(newPart.getImplementation());
				}
			}
			
			if (part == null) {
				if (contentObject.isLinkedContent()) {
					String link = ((Document)csbDocument).getSednaObject().getContentLink();
					ContentLinkType linkType = SednaUtil.convertContentLinkType(((Document)csbDocument).getSednaObject().getContentLinkType());
					part = new DocumentPart(this.session, contentObject, linkType, link, csbDocument, this, new ArrayList<IOverlayLayer>());
				}
				else
					part = new DocumentPart(this.session, contentObject, csbDocument, this, new ArrayList<IOverlayLayer>());	
			}
			
			// The temp file is set again after the implementation swap so the part keeps its
			// pending upload.
			if (tmpFile != null) {
				part.setTempFile(tmpFile);
			}
			this.parts.add(part);
		}

		signatures = new ArrayList<ISignature>();
		for (SignatureLayer sl : representation.getSignatureLayers()) {
			ISignature sig = new Signature(this.session, sl);
			signatures.add(sig);
		}
		removedSignatures = new ArrayList<ISignature>();

	}	
	
	/**
	 * True only when an annotation layer with the overlay layer's ID lists a locator equal to the
	 * old one; a null list or null IDs give false. Example: layer A with locators L1 and L2 and
	 * old locator L2 gives true, while old locator L3 gives false.
	 */
	private boolean checkStorageLocators(String overlayLayerID, String oldLastStorageLocatorID, ContentObject co) {
		List<AnnotationLayer> annotationLayers = co.getAnnotationLayers();
		if (annotationLayers == null) {
			return false;
		}
		for (AnnotationLayer annotationLayer : annotationLayers) {
			if ((annotationLayer.getSednaId() != null) && (overlayLayerID != null) && (annotationLayer.getSednaId().equals(overlayLayerID))) {
				for (StorageLocator storageLocator : annotationLayer.getStorageLocators()) {
					if ((storageLocator.getLocator() != null) && (storageLocator.getLocator().equals(oldLastStorageLocatorID))) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	@Override
	public void addPartDocument(IDocumentPart iPart) {
		// Appends only; unlike insertPartDocument it sets no index and does not touch the model.
		parts.add((DocumentPart) iPart);
	}

	@Override
	public String getDescription() {
		return representation.getDescription();
	}

	@Override
	@NotSupported(reason=NotSupported.Reason.NOT_YET_IMPLEMENTED)
	public String getExtendedType() {
		return representation.getExtendedType();
	}

	@Override
	public DocumentPart getPartDocument(int partNo) {
		// A bad index becomes a SEDNABlueLineException instead of a null result.
		try {
			return this.parts.get(partNo);
		} catch (IndexOutOfBoundsException e) {
			throw new SEDNABlueLineException("Index of document part is out of range: " + e.getMessage(), e);
		}
	}

	@Override
	public DocumentPart getPartDocument(String contentObjectId) {
		ArrayList<DocumentPart> currentParts = parts;
		for (DocumentPart part : currentParts) {
			
			if (part.getContentObject() != null && part.getContentObject().getSednaId() != null
					&& part.getContentObject().getSednaId().equals(contentObjectId)) {
				return part;
			}
		}
		return null;
	}

	@Override
	public IDocument getDocument() {
		return document;
	}

	@Override
	public int getPartDocumentCount() {
		return parts.size();
	}

	@Override
	public int getRepresentationNumber() {
		return representation.getNumber();
	}

	@Override
	public String getType() {
		return representation.getType();
	}

	@Override
	public void insertPartDocument(int before, IDocumentPart part) {
		this.parts.add(before, (DocumentPart) part);
		((DocumentPart) part).setIndexInt(before);
		
		for (int i = before+1; i < this.parts.size(); i++) {
			DocumentPart part1 = this.parts.get(i);
			part1.setIndexInt(part1.getIndex()+1);
		}
	}


	@Override
	public void removeAllPartDocuments() {
		ArrayList<DocumentPart> currentParts = parts;
		DocumentPart[] myParts = currentParts.toArray(new DocumentPart[currentParts.size()]);
		
		for (DocumentPart part : myParts) {
			if (part.getContentObject() != null) {
				this.representation.removeContentObject(part.getContentObject());
			}
			if (currentParts.remove(part)) {
				removedParts.add(part);
			}
		}

	}

	@Override
	public boolean hasSignatures() {
		return !signatures.isEmpty();
	}

	@Override
	public void removePartDocument(int partNo) {
		DocumentPart part = getPartDocument(partNo);
		if (part != null) {
			if (part.getContentObject() != null) {
				this.representation.removeContentObject(part.getContentObject());
			}
			if (this.parts.remove(part)) {
				this.removedParts.add(part);
				correctIndices(parts, partNo);
			}
			if (part.isFulltext()) {
				part.fulltextPropertyChanged  = true;
			}
			if (document instanceof Document) {
				((Document)document).calculateFulltextDescriptor();
			}
		}
	}


	@Override
	public void setDescription(String desc) {
		this.representation.setDescription(desc);
	}

	@Override
	public void setType(String type) {
		if (type == null || (!type.startsWith("."))) {
			log.debug("The type of a representation should be a valid file extension "
					+ "starting with a dot. Current value: " + type);
		}
		this.representation.setType(type);
	}

	@Override
	com.sytavia.sedna.client.model.Representation getRepresentation() {
		return representation;
	}

	/**
	 * Example: two image/tiff parts give image/tiff, while image/tiff then application/pdf gives
	 * multipart/mixed; a null mime type after a non-null one also gives multipart/mixed. Parts
	 * whose lookup throws are logged and skipped. With no usable value it falls back to the
	 * model's mime type, then application/octet-stream, so it never returns null.
	 */
	private String determineMimeType() {
		String mimeType = null;
		for (int i = 0; i < getPartDocumentCount(); i++) {
			try {
				String currentMimeType = getPartDocument(i).getMimeType();
				if (mimeType == null) {
					mimeType = currentMimeType;
				} else {
					if (!mimeType.equals(currentMimeType)) {
						mimeType = "multipart/mixed";
					}
				}
			} catch (BlueLineException e) {
				log.error("Reading mime types has failed", e);
			}
		}
		if (mimeType == null) {
			if (representation != null && representation.getMimeType() != null) {
				mimeType = representation.getMimeType();
			} else {
				mimeType = "application/octet-stream";
			}
		}
		return mimeType;
	}

	/**
	 * Acts only when the computed mime type differs from the stored one. Example: a.pdf and b.pdf
	 * set the type to .pdf, while a.pdf and b.tif, or any part without a file name or extension,
	 * give UNKNOWN and leave the type unchanged. With no parts the type stays null and null is
	 * written; synchronizeTree only calls this after rejecting an empty list.
	 */
	protected void updateMimeType() {
		String mimeType = determineMimeType();
		if (mimeType != null && !mimeType.equals(getRepresentation().getMimeType())) {
			if (getType() != null && getType().startsWith(".")) {
				/*
				 * Rep type can be updated on the fly only when it conforms to a file extension
				 * and should be in synch with the mime type.
				 */
				String type = null;
				ArrayList<DocumentPart> currentParts = parts;
				for (DocumentPart part : currentParts) {
					String fileName = part.getFilename();
					if (fileName != null) {
						int dot = fileName.lastIndexOf(".");
						if (dot > -1) {
							String thisType = fileName.substring(dot);
							if (type == null) {
								type = thisType;
							} else {
								if (!type.equals(thisType)) {
									type = "UNKNOWN";
								}
							}
						} else {
							type = "UNKNOWN";
						}
					} else {
						type = "UNKNOWN";
					}
				}
				if (!"UNKNOWN".equals(type)) {
					representation.setType(type);
				}
			}
			/* Update mime type on the fly. */
			getRepresentation().setMimeType(mimeType);
		}
	}
	
	
	@Override
	void checkDocumentContent(Document document, DocumentContext context, boolean throwExcetion) {
		ArrayList<DocumentPart> currentParts = parts;
		if (null == currentParts || currentParts.isEmpty()) {
			return;			
		}
		
		for (DocumentPart documentPart: currentParts) {
			documentPart.checkDocumentContent(document, context, throwExcetion);
		}		
	}	
	
	@Override
	AbstractRepresentation synchronizeTree(Document document, DocumentContext context, List<Retrievable> newRetrievables){
		ArrayList<DocumentPart> currentParts = parts;
		if (currentParts == null || currentParts.isEmpty()) {
			throw new SEDNABlueLineException("Cannot store empty representation " + getRepresentationNumber(),
					3, 10002, 0);
		}
		List<PartDocumentIndex> partDocumentIndexList = getSortedPartDocumentIndices(currentParts);
		int i = 0;
		for (PartDocumentIndex partDocumentIndex  : partDocumentIndexList) {
			currentParts.get(partDocumentIndex.arrayIndex).synchronizeTree(i++,this,context, newRetrievables);
		}
		if (document != null && document.hasRight(context.getSession(), 8388608L) && document.getMutability() > 3) {
			updateMimeType();
		}
		for (ISignature removedSignature : removedSignatures) {
			Signature sig = (Signature) removedSignature;
			SignatureLayer layerToRemove=null;
			// Every queued signature must match a layer by Sedna ID, or the internal error is
			// thrown. If several layers match, the last one is removed.
			if (sig != null && sig.getSednaObject()!=null && sig.getSednaObject().getSednaId()!=null) {
				for (SignatureLayer layer : representation.getSignatureLayers()) {
					if (sig.getSednaObject().getSednaId().equals(layer.getSednaId())) {
						layerToRemove=layer;
					}
				}
			}
			if (layerToRemove != null) {
				this.representation.removeSignatureLayer(layerToRemove);
			} else {
				throw new SEDNABlueLineException("Internal error: signature not found");
			}
		}
		for (int i1=0; i1<this.signatures.size(); i1++){
			((Signature)this.signatures.get(i1)).synchronizeTree(this,context, newRetrievables);
		}
		return this;

	}


	@Override
	void resetDirtyFlag(Document document) {
		ArrayList<DocumentPart> currentParts = parts;
		if (currentParts == null) {
			return;
		}
		for (int i = 0; i < currentParts.size(); i++) {
			currentParts.get(i).resetDirtyFlag(i, this);
		}
		removedParts.clear();
		removedSignatures.clear();
		dirty = false;
	}

	public String toString() {
		return "Representation " + this.representation.getNumber();
	}

	@Override
	public boolean isFulltext() {
		return false;
	}

	@Override
	public void setFulltext(boolean fulltext) {
		this.dirty = true;
	}

	@Override
	public final ISignature getSignature(int sigNo) {
		// An out-of-range number yields null, unlike getPartDocument(int), which throws.
		if (sigNo > -1 && sigNo < signatures.size()) {
			return signatures.get(sigNo);
		} else {
			return null;
		}
	}

	@Override
	public final int getSignatureCount() {
		return signatures.size();
	}

	@Override
	public final ISignature[] getSignatures() {
		ISignature[] rc = new ISignature[signatures.size()];
		Iterator<ISignature> it = signatures.iterator();
		int i = 0;
		while (it.hasNext()) {
			rc[i] = it.next();
			i++;
		}
		return rc;
	}

	@Override
	public void addSignature(ISignature sig) {
		signatures.add(sig);
	}

	public String getMimeType() {
		return representation.getMimeType();
	}

	@Override
	public boolean hasAnnotatedPartDocuments() {
		if (this.isPartDocumentCollectionDirty()) {
			ArrayList<DocumentPart> currentParts = parts;
			int documentCount = this.representation.getContentObjects().size();
			
			for (int i = 0; i < documentCount; i++) {
				IDocumentPart documentPart = currentParts.get(i);
				int overLayCount = documentPart.getOverlayLayerCount();
				if (overLayCount > 0) {
					return true;
				}
			}
			return false;
		}		
		return this.hasAnnotatedParts;
	}
	
	public void setHasAnnotatedParts(boolean b) {
		hasAnnotatedParts = b;
	}	
	
	public boolean isPartDocumentCollectionLoaded() {
		// An empty list counts as not loaded, so removePartDocument(IDocumentPart) returns false
		// on an empty representation.
		return !parts.isEmpty();
	}
	
	/**
	 * A list entry with a content object ID is compared case-insensitively with the argument's
	 * content object ID; entries without one fall back to equals. The last match wins. Unlike the
	 * index variant it sets dirty but does not recalculate the fulltext descriptor.
	 */
	public boolean removePartDocument(IDocumentPart documentPart) {
		if (null == documentPart) {
			return false;
		}
		int removeIndex = -1;
		if (this.isPartDocumentCollectionLoaded()) {
			ArrayList<DocumentPart> currentParts = parts;
			for (int i = 0; i < currentParts.size(); i++) {
				String sednaId = null;
				DocumentPart dPart = currentParts.get(i);
				if (dPart != null) {
					ContentObject cObject = dPart.getContentObject();
					if (cObject != null) {
						sednaId = cObject.getSednaId();
					}
				}
				
	
				if ((null != documentPart) && (sednaId != null)) {
					// The argument must be an AbstractDocumentPart, or the cast throws
					// ClassCastException.
					AbstractDocumentPart docPart = (AbstractDocumentPart) documentPart;
					ContentObject contentObject = docPart.getContentObject();
					if (null != contentObject) {
						String contentObjectId = contentObject.getSednaId();
						if ((null != contentObjectId) && (contentObjectId.equalsIgnoreCase(sednaId))) {
							removeIndex = i;
						}
					}
				} else if (dPart != null && dPart.equals(documentPart)) {
					removeIndex = i;
				}
			}
			if (removeIndex != -1) {
				DocumentPart dPart = currentParts.get(removeIndex);
				if (dPart.getContentObject() != null) {
					this.representation.removeContentObject(dPart.getContentObject());
				}
				DocumentPart removedPart = currentParts.remove(removeIndex);
				if (removedPart != null) {
					this.removedParts.add(removedPart);
				}
				this.dirty = true;
				correctIndices(currentParts, removeIndex);
				return true;
			}	
		}
		
		return false;		
	}
	
	public boolean isFulltextPropertyChanged() {
		return false;
	}

	/**
	 * Builds a new list that prefers old part objects, refreshed from the new ones: first by ID
	 * across the old current and removed parts, then by content object index across the old
	 * current parts only, else the new part. Each match adds an entry, so one new part can yield
	 * several.
	 */
	public void usePartDocumentsFromOldImplementation(ExistingRepresentation oldImplementation, boolean keepNewObjects) {
		
		ArrayList<DocumentPart> newParts = parts;
		ArrayList<DocumentPart> oldImplementationParts = oldImplementation.parts;
		
		ArrayList<DocumentPart> oldImplementationRemovedParts = oldImplementation.removedParts;
		ArrayList<DocumentPart> currentParts = new ArrayList<DocumentPart>();
		
		// Start with new part document objects. For each new part document, 
		// we check whether this part document object was there before...
		for (DocumentPart part : newParts) {
			boolean found = false;
			
			// Parts without an ID go straight to matching by index.
			if (null != part.getID()) {
				for (DocumentPart oldPart : oldImplementationParts) {
					if (part.getID().equals(oldPart.getID())) {						
						oldPart.refreshWithNewCSBObject(part);
						found = true;
						currentParts.add(oldPart);
					}
				}
				
				for (DocumentPart oldPart : oldImplementationRemovedParts) {
					if (part.getID().equals(oldPart.getID())) {						
						oldPart.refreshWithNewCSBObject(part);
						found = true;
						currentParts.add(oldPart);
					}
				}
					
			}
			if (!found) { // fall back to matching by content object index
				for (DocumentPart oldPart : oldImplementationParts) {
					if (null != part.getContentObject() && null != oldPart.getContentObject() && part.getContentObject().getIndex() == oldPart.getContentObject().getIndex()) {
						oldPart.refreshWithNewCSBObject(part);
						found = true;
						currentParts.add(oldPart);
					}
				}								
			}	
			
			if (! found) {
				log.debug("Use new part document object for ID " + part.getID());
				currentParts.add(part);
			}
		}

		// Optionally keep old part documents that have no ID yet
		if (keepNewObjects) {
			// These old parts are appended after all matched parts, whatever their earlier
			// position.
			for (DocumentPart part : oldImplementationParts) {
				if (null == part.getID()) {
					currentParts.add(part);
				}
			}
		}
		// Only the list is replaced; removedParts of this instance is left as it was.
		parts = currentParts;
	}
	
	
	public String getID() {
		if (null != this.representation) {
			return this.representation.getSednaId();
		} else {
			return null;
		}

	}
	
	public void setDocumentParts(DocumentPart[] docParts) {
		// The parts are copied into a growable ArrayList because Arrays.asList is fixed-size;
		// indices and the model are not updated.
		parts = new ArrayList<DocumentPart>(Arrays.asList(docParts));	
	}
	
	public List<DocumentPart> getDocumentParts() {
		// Returns the live list, so changes by the caller alter this representation's parts
		// directly.
		return parts;
	}
	
	
	private boolean isSignatureArchived(ISignature signature) {
		// Archived means a Signature whose model object has a Sedna ID; signatures that were never
		// stored do not qualify.
		return (signature instanceof Signature)  && ((Signature)signature).getSednaObject() != null && ((Signature)signature).getSednaObject().getSednaId() != null;
	}
	

	@Override
	public boolean removeSignature(ISignature signature) {
				
		if (document != null && isSignatureArchived(signature) && !document.hasRight(getSession(), 8192L)) {
			throw new SEDNABlueLineException("You are not entitled to remove signatures");
		}

		if (this.signatures.remove(signature)) {
			dirty = true;
			if (isSignatureArchived(signature)) {
				removedSignatures.add(signature);
			}			
			return true;
		} else {
			return false;
		}
	}
}
