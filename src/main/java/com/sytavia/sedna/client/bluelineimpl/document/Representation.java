/*
 * Wraps one document representation and forwards most calls to a swappable delegate. The delegate
 * is a NewRepresentation for content created here, a ThinExistingRepresentation holding only
 * summary values, or an ExistingRepresentation built from a model representation. Calls that need
 * parts, signatures or editable properties first ask the owning Document to retrieve full
 * representations while the delegate is thin, then read the delegate field afresh. Mutators set
 * the inherited dirty flag, and isDirty combines it with the delegate's own flag. The fulltext
 * flag and its change marker live in the wrapper itself, not in the delegate.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.signature.ISignature;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.SednaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A representation holds the content of a document
 */
public class Representation extends AbstractRepresentation implements ISednaObjectWrapper {
	
	
	/**
	 * 
	 * The abstract representation may be backed by an existing SEDNA document part (ExistingRepresentation)
	 * or it may be a new representation, created by this API.
	 * 
	 */
	private AbstractRepresentation implementation, oldImplementation;
	
	private Document document;
	
	/**
	 * Kept in the wrapper, so it survives delegate swaps by setImplementation and synchronizeTree;
	 * setInitFulltext loads it without marking a change.
	 */
	protected boolean fulltext;
	/**
	 * Set when setFulltext receives a value different from the current one, or through
	 * defineFulltextPropertyChanged; cleared by resetDirtyFlag and refreshWithNewCSBObject.
	 */
	protected boolean fulltextPropertyChanged = false;

	/**
	 * Creates a wrapper for a representation not yet on the server; number goes unchanged to the
	 * NewRepresentation delegate.
	 */
	Representation (final Document doc, final int number) {
		super(doc.getSession());
		implementation = new NewRepresentation(doc, number);
		document = doc;
	}
	
	/**
	 * Creates a lightweight wrapper from summary values only; parts, signatures and description
	 * are loaded on first need through requiresFullRepresentation.
	 */
	Representation (final Document doc, final String id, final String mimeType, final int representationNumber,
			final int partDocumentCount, final String type, final boolean hasAnnotations, final boolean hasSignatures) {
		super(doc.getSession());
		implementation = new ThinExistingRepresentation(doc.getSession(), id, mimeType, representationNumber, partDocumentCount, type, hasAnnotations, hasSignatures);
		document = doc;
	}
	
	/**
	 * Wraps an already loaded model representation, handing the delegate an empty part list as its
	 * last argument.
	 */
	Representation (final Document doc, final com.sytavia.sedna.client.model.Representation representation) {
		super(doc.getSession());
		implementation = new ExistingRepresentation(doc.getSession(), representation, doc, representation.hasAnnotationLayers(),
                new ArrayList<DocumentPart>());
		document = doc;
	}

	@Override
	public boolean hasSignatures() {
		
		return implementation.hasSignatures();
	}

	/**
	 * If the delegate is thin, asks the owning document to retrieve full representations; callers
	 * read implementation only after this call, so they use whatever delegate is in place
	 * afterwards.
	 */
	private void requiresFullRepresentation () {
		if (implementation instanceof ThinExistingRepresentation) {
			document.retrieveFullRepresentations();
		}
	}
	
	/**
	 * Performs the same check and retrieval as requiresFullRepresentation; used by the read-only
	 * getters.
	 */
	private void requiresFullRepresentationWithoutException () {
		if (implementation instanceof ThinExistingRepresentation) {
			document.retrieveFullRepresentations();
		}
	}
	
	/**
	 * The part is validated and possibly copied first, so the stored object may differ from the
	 * argument. A NewDocumentPart is then marked as used, which makes
	 * checkDocumentPartAndSetSession reject it if it is added again. The index is the last
	 * position: with two parts present, the count becomes 3 after the add and the index is set to
	 * 2.
	 */
	public void addPartDocument(IDocumentPart part) {
		requiresFullRepresentation();
		part = checkDocumentPartAndSetSession(part);
		this.implementation.addPartDocument(part);
		if (((DocumentPart)part).getImplementation() instanceof NewDocumentPart) {
			((NewDocumentPart) (((DocumentPart)part).getImplementation())).setAlreadyUsedByDocument();
		}
		((DocumentPart)part).setIndexInt (this.getPartDocumentCount() - 1);
		dirty = true;
	}

	/**
	 * Rejects parts backed by an existing server part, directly or inside a DocumentPart, and new
	 * parts already marked as used. Any other IDocumentPart that is not a DocumentPart is copied
	 * into a new DocumentPart from its FDE and raw data with this session. A DocumentPart keeps
	 * its own session and representation and only receives ours where they are null.
	 */
	private IDocumentPart checkDocumentPartAndSetSession(IDocumentPart part) {
		if ((part instanceof ExistingDocumentPart) || (part instanceof DocumentPart && ((DocumentPart)part).getImplementation() instanceof ExistingDocumentPart)) {
			throw new SEDNABlueLineException("PartDocument is already used for other document");
		}
		else if (part instanceof NewDocumentPart && ((NewDocumentPart)part).isAlreadyUsedByDocument()) {
			throw new SEDNABlueLineException("PartDocument is already used for other document");
		}
		else if (part instanceof DocumentPart && ((DocumentPart)part).getImplementation() instanceof NewDocumentPart && ((NewDocumentPart)(((DocumentPart)part).getImplementation())).isAlreadyUsedByDocument()) {
			throw new SEDNABlueLineException("PartDocument is already used for other document");
		}
		else {
			if (!(part instanceof DocumentPart)) {
				DocumentPart docPart = new DocumentPart(part.getFDE(), part.getRawData());
				docPart.setSession(this.session);
				part = docPart;
			}
			else {
				if (((DocumentPart)part).getSession() == null) {
					((DocumentPart)part).setSession(this.session);
				}
				// update representation
				if (((DocumentPart)part).getRepresentation() == null) {
					((DocumentPart)part).setRepresentation(this);
				}
			}
		}
		return part;
	}
	
	public String getDescription() {
		requiresFullRepresentationWithoutException();
		return implementation.getDescription();
	}
	
	/**
	 * Loads the full representation first if needed; partNo goes unchanged to the delegate, which
	 * decides the valid range.
	 */
	public DocumentPart getPartDocument(final int partNo) {
		requiresFullRepresentation();
		return (DocumentPart) implementation.getPartDocument(partNo);
	}
	
	
	/**
	 * Returns a document part. If file part is unloaded, null is returned
	 * 
	 * @param partNo
	 * The number of the document part in the document
	 * 
	 * @return
	 * A document part or null
	 */
	public DocumentPart getLoadedPartDocument(final int partNo) {
		// Returning null while thin avoids the server retrieval that getPartDocument would
		// trigger.
		if (implementation instanceof ThinExistingRepresentation) {
			return null;
		}
		return getPartDocument(partNo);
		
	}
	
	public DocumentPart getPartDocument(String contentObjectId) {
		requiresFullRepresentation();
		return implementation.getPartDocument(contentObjectId);
	}

	@Override
	public int getPartDocumentCount() {
		
		// Answered by the delegate without loading, so a thin representation reports the count it
		// was created with.
		return implementation.getPartDocumentCount();
	}

	public int getRepresentationNumber() {
		
		return implementation.getRepresentationNumber();
	}
	
	public String getType() {
		return implementation.getType();
		
	}
	
	public void insertPartDocument(final int before, IDocumentPart part) {
		requiresFullRepresentation();
		// Same validation and wrapping as addPartDocument; the position is passed unchanged to the
		// delegate.
		part = checkDocumentPartAndSetSession(part);
		implementation.insertPartDocument(before, part);
		dirty = true;
	}

	public void removeAllPartDocuments() {
		requiresFullRepresentation();
		implementation.removeAllPartDocuments();
		dirty = true;
	}
	
	public void removePartDocument(final int partNo) {
		requiresFullRepresentation();
		implementation.removePartDocument(partNo);
		dirty = true;
	}
	
	public void setDescription(final String description) {
		requiresFullRepresentation();
		implementation.setDescription(description);
		dirty = true;
		
	}
	
	public void setType(final String type) {
		requiresFullRepresentation();
		implementation.setType(type);
		dirty = true;
		
	}
	
	@Override
	com.sytavia.sedna.client.model.Representation getRepresentation() {
		requiresFullRepresentationWithoutException();
		return implementation.getRepresentation();
	}
	
	com.sytavia.sedna.client.model.Representation getLoadedRepresentation() {
		
		// Returns the delegate's model object without triggering retrieval, unlike
		// getRepresentation.
		return implementation.getRepresentation();
	}

	/**
	 * Returns the implementation
	 * @return the implementation
	 */
	AbstractRepresentation getImplementation() {
		return implementation;
	}

	/**
	 * Sets the implementation, remembering the previous one
	 * @param implementation
	 *
	 */
	void setImplementation(AbstractRepresentation implementation) {
		// Remembering the previous delegate lets useOldImplementation restore it;
		// releaseOldImplementation drops that reference.
		oldImplementation = this.implementation;
		this.implementation = implementation;
		 
	}

	
	
	void releaseOldImplementation() {
	    this.oldImplementation = null;
	}
	
	 void useOldImplementation() {
	    // Does nothing when no previous delegate is held, for example after
	    // releaseOldImplementation.
	    if (null != this.oldImplementation) {
	        this.implementation = this.oldImplementation;
	    }
	}
	 
	/**
	 * Synchronizes the implementation and keeps this wrapper as the result
	 * 
	 * @param docs
	 * @param context
	 * @param newRetrievables
	 */
	AbstractRepresentation synchronizeTree(Document docs, DocumentContext context, List<Retrievable> newRetrievables) {
		
		// The delegate may return a different object after synchronizing, so the field is
		// replaced; returning this keeps the wrapper, not the delegate, in the caller's tree.
		implementation = implementation.synchronizeTree(docs, context, newRetrievables);
		return this;
	}

	void checkDocumentContent (final Document doc, DocumentContext context, boolean throwExcetion) {
		implementation.checkDocumentContent(doc, context, throwExcetion);
	}

	/**
	 * Clears the delegate's flags together with the wrapper's dirty and fulltext change flags, so
	 * isDirty reports false afterwards.
	 */
	void resetDirtyFlag(Document doc) {
		this.implementation.resetDirtyFlag(doc);
		this.fulltextPropertyChanged = false;
		dirty = false;
		
	}

	@Override
	public boolean isDirty() {
		
		// True if the wrapper was changed through one of its own mutators or the delegate reports
		// changes of its own.
		return super.isDirty() ||implementation.isDirty();
	}

	/**
	 * Returns the owning document
	 * @return the owning document
	 */
	public Document getDocument() {
		return document;
	}
	
	public com.sytavia.sedna.client.model.Representation getSednaObject () {
		// Goes through getRepresentation, so a thin representation is fully retrieved first.
		return getRepresentation();
	}
	
	public Class<? extends SednaObject> getSednaType () {
		return com.sytavia.sedna.client.model.Representation.class;
	}

	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return implementation.toString();
	}

	
	/**
	 * Returns the fulltext flag
	 */
	public boolean isFulltext() {
		return fulltext;
	}

	public void setInitFulltext(boolean fulltext) {
		this.fulltext = fulltext;
	}
	
	public void setFulltext(boolean fulltext) {
		requiresFullRepresentation();
		// The change marker is set only on a real change, for example true to false, while dirty
		// is set on every call, even when the value stays the same.
		if (this.fulltext != fulltext) {
			this.fulltextPropertyChanged = true;
		}
	    this.fulltext = fulltext;
	    dirty = true;
	}

	@Override
	public String getExtendedType() {
		requiresFullRepresentationWithoutException();
		return implementation.getExtendedType();
	}

	@Override
	public final ISignature getSignature(final int sigNo) {
		requiresFullRepresentation();
		return implementation.getSignature(sigNo);
	}

	@Override
	public final int getSignatureCount() {
		requiresFullRepresentation();
		return implementation.getSignatureCount();
	}

	@NotSupported(reason=NotSupported.Reason.FUTURE_VERSION)
	public final ISignature[] getSignatures() {
		requiresFullRepresentation();
		return implementation.getSignatures();
	}

	/**
	 * 
	 * Add a signature.
	 *
	 * @param sig
	 * 
	 */
	@Override
	public void addSignature(ISignature sig) {
		ISession mySession = this.getSession();
		// The permission check runs only for a document whose ID is present and is not "<new>". A
		// session lacking the right gets an exception naming its login and, when present, its
		// current role.
		if(document!=null && document.getID()!=null && !"<new>".equals(document.getID())) {
			if(!document.hasRight(mySession, 2048L)) {
				throw new SEDNABlueLineException("SECU0015I: The caller " + (mySession!=null?mySession.getUser().getLogin():"") + ((mySession!=null && mySession.getCurrentRole()!=null)?" (logged in within role = '"+mySession.getCurrentRole().getName()+"')":"") + " does not have the addSignature permission on document '" + document.getID() + "'", 3, 15, 0);
			}
		}
		requiresFullRepresentation();
		implementation.addSignature(sig);
		dirty = true;
	}


	/**
	 * Returns accociated mime type
	 */
	@Override
	public String getMimeType() {
		return implementation.getMimeType();
	}

	/**
	 * Returns true, if at least one part document hasAnnotations returns true
	 */
	@Override
	public boolean hasAnnotatedPartDocuments() {
		return implementation.hasAnnotatedPartDocuments();
	}

	/**
	 * Is part document collection loaded
	 */
	@Override
	public boolean isPartDocumentCollectionLoaded() {
		return implementation.isPartDocumentCollectionLoaded();
	}

	/**
	 * Remove a document part from representation
	 */
	@Override
	public boolean removePartDocument(IDocumentPart documentPart) {
		requiresFullRepresentation();
		boolean remove = implementation.removePartDocument(documentPart);
		dirty = true;
		return remove;
	}

	/**
	 * Returns true if the fulltext property, or that of one of the current or removed parts, has changed.
	 */
	@Override
	public boolean isFulltextPropertyChanged() {
		boolean fulltextPropertyChangedByDocumentParts = false;
		// Parts are scanned only when the delegate is not thin, so this query never triggers
		// retrieval; a thin delegate reports only the wrapper's own flag.
		if (!(implementation instanceof ThinExistingRepresentation)) {
			for (int i = 0; i < getPartDocumentCount(); i++) {
				DocumentPart documentPart = getPartDocument(i);
				if (documentPart.isFulltextPropertyChanged()) {
					fulltextPropertyChangedByDocumentParts = true;
				}
			}
		}
		if (implementation instanceof ExistingRepresentation) {
			// Parts removed before saving are checked too, so a fulltext change on such a part
			// still counts.
			for(DocumentPart documentPart: ((ExistingRepresentation) implementation).removedParts) {
				// Might be removed parts that have the property changed.
				if (documentPart.isFulltextPropertyChanged()) {
					fulltextPropertyChangedByDocumentParts = true;
				}
			}
		}
		return this.fulltextPropertyChanged || fulltextPropertyChangedByDocumentParts;
	}

	/**
	 * @param rep
	 * @param keepNewObjects
	 */
	public void refreshWithNewCSBObject(Representation rep, boolean keepNewObjects) {
		// Adopts rep's fulltext value and delegate and clears both change flags, so the wrapper
		// looks freshly loaded.
		fulltext = rep.fulltext;
		fulltextPropertyChanged = false;
		dirty = false;
		AbstractRepresentation oldImplementation = implementation;
		implementation = rep.implementation;
		// When the old delegate had its parts loaded and both delegates are
		// ExistingRepresentation, the new one reuses those part objects; keepNewObjects is passed
		// through.
		if (oldImplementation.isPartDocumentCollectionLoaded()) {
			if(implementation instanceof ExistingRepresentation &&  oldImplementation instanceof ExistingRepresentation) {
				((ExistingRepresentation)implementation).usePartDocumentsFromOldImplementation((ExistingRepresentation)oldImplementation, keepNewObjects);
			}
		}				
		
	}

	@Override
	public boolean isArchived() {
		// A representation counts as archived once its delegate reports a server ID.
		return getID()!=null;
	}

	@Override
	public void setDocumentParts(DocumentPart[] docParts) {
		// Passed straight to the delegate without loading the full representation.
		implementation.setDocumentParts(docParts);
		
	}
	
	@Override
    public List<DocumentPart> getDocumentParts() {
	    return implementation.getDocumentParts();
	}

	@Override
	public String getID() {
		return implementation.getID();
	}

	
	/**
	 * Indicates that the implementation has set a new fulltext value.
	 */
    protected void defineFulltextPropertyChanged() {
        // Marks a change without touching the fulltext value itself.
        this.fulltextPropertyChanged = true;
    }

    /**
     * Removes a signature from the representation.
     */
    @Override
    public boolean removeSignature(ISignature signature) {
        // Loads the full representation first; the delegate's result is returned as is.
        requiresFullRepresentation();
        return this.implementation.removeSignature(signature);
    }

}
