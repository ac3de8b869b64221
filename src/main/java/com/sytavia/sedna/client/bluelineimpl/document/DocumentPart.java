/*
 * Wraps a document part and forwards almost every operation to an AbstractDocumentPart delegate.
 * The delegate is a NewDocumentPart when content comes from the caller (bytes, stream, file or
 * content link) and an ExistingDocumentPart when a content object is loaded with a document. The
 * delegate can be swapped by synchronizeTree, setImplementation or refreshWithNewCSBObject, so
 * callers keep the same wrapper while the backing part changes. On top of delegation, the wrapper
 * keeps its own fulltext flag with a change marker and an imaging service connector that is
 * created lazily under a lock. It also keeps an optional temporary file path, which the finalizer
 * deletes. Raw data setters are refused while the part has linked content.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.ContentLinkType;
import com.sytavia.blueline.IAttachmentExtractor;
import com.sytavia.blueline.IDataStore;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IFDE;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.IRepresentation;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IStorageLocator;
import com.sytavia.blueline.imagingservice.IImagingServiceConnector;
import com.sytavia.blueline.imagingservice.LoadState;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.imagingserviceimpl.IServImg;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.SednaObject;

import de.serac.bluelineimpl.config.BLConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DocumentPart extends AbstractDocumentPart implements ISednaObjectWrapper{
	private final static Log log = LogFactory.getLog(DocumentPart.class);
	private static final long serialVersionUID = 293340790027246934L;
	/**
	 * The delegate that receives nearly every call. Every constructor assigns it, and it may later
	 * be replaced.
	 */
	private AbstractDocumentPart implementation;
	/**
	 * Volatile so the unlocked null check in the getImagingServiceConnector overloads sees a
	 * reference fully assigned by another thread. Both overloads share this field.
	 */
	private volatile IServImg myImagingServiceConnector = null;
	/**
	 * Serializes creation and re-initialization of the connector across threads, so at most one
	 * connector is built per check.
	 */
	private final ReentrantLock myImagingServiceConnectorLock = new ReentrantLock();
	/**
	 * Set by setFulltext only when the value actually changes; cleared by resetDirtyFlag.
	 */
	protected boolean fulltextPropertyChanged=false;
	/**
	 * The wrapper's own copy of the flag, which isFulltext reads instead of asking the delegate.
	 */
	protected boolean fulltext;
	/**
	 * Temporary file path. When it is non-null, the finalizer tries to delete the file.
	 */
	private String tmp = null;
	
	public DocumentPart(IFDE fde, byte[] rawData){
		implementation = new NewDocumentPart(session);
		implementation.setFDE(fde);
		implementation.setRawData(rawData);
	}
	
	/**
	 * The whole stream is read into memory by read, which also closes it, before the bytes reach
	 * the new part.
	 */
	public DocumentPart(IFDE fde, InputStream rawDataInputStream) {
		implementation = new NewDocumentPart(null);
		implementation.setFDE(fde);
		implementation.setRawData(read(rawDataInputStream));
	}

	/** Provide a stream and an FDE to create a document part from.
	 * 
	 * @param rawDataInputStream
	 * @param fde
	 */
	public DocumentPart(InputStream rawDataInputStream, IFDE fde) {
		// Delegates with a length of 0.
		this(rawDataInputStream, fde, 0);
	}

	/** Use a stream and its length as arguments to construct a document part.
	 * 
	 * @param rawDataInputStream
	 * @param fde
	 * @param length
	 */
	public DocumentPart(InputStream rawDataInputStream, IFDE fde, long length) {
		implementation = new NewDocumentPart(null);
		implementation.setFDE(fde);
		// Both IOException and RuntimeException from setContent are wrapped in
		// SEDNABlueLineException, so callers see a single exception type.
		try {
			((NewDocumentPart)implementation).setContent(rawDataInputStream, length);
		} catch (RuntimeException | IOException e1) {
			throw new SEDNABlueLineException(e1);
		}
	}

	/**
	 * A part created this way has a content link instead of raw data, so setRawData and
	 * setRawDataAsStream will reject data when the delegate reports linked content.
	 */
	public DocumentPart(Session newSession, ContentLinkType contentLinkType, String contentLink) {
		implementation = new NewDocumentPart(newSession, contentLinkType, contentLink);
	}

	public DocumentPart(Session newSession, ContentObject contentObject, IDocument inDocument, AbstractRepresentation inRepresentation, List<IOverlayLayer> overlayLayers) {
		super(newSession);
		implementation = new ExistingDocumentPart(newSession, contentObject, inDocument, inRepresentation, overlayLayers);
		// The session is given both to the delegate's constructor and again through setSession on
		// the delegate.
		implementation.setSession(newSession);
	}
	
	public DocumentPart(Session newSession, ContentObject contentObject, ContentLinkType contentLinkType, String contentLink, IDocument inDocument, AbstractRepresentation inRepresentation, List<IOverlayLayer> overlayLayers) {
		super(newSession);
		implementation = new ExistingDocumentPart(newSession, contentObject, contentLinkType, contentLink, inDocument, inRepresentation, overlayLayers);
		implementation.setSession(newSession);
	}
	
	public DocumentPart(IFDE fde, File file) {
		implementation = new NewDocumentPart(null);
		implementation.setFDE(fde);
		
		try {
			((NewDocumentPart) implementation).setContent(file);
		} catch (RuntimeException | IOException e1) {
			throw new SEDNABlueLineException(e1);
		}
	}
	
	/**
	 * Reads in 4096-byte chunks until read returns a count of zero or less (-1 at end of stream),
	 * collecting everything in memory. An empty stream gives a zero-length array.
	 * Try-with-resources closes the buffered wrapper and with it the given stream. An IOException
	 * is rethrown as SEDNABlueLineException.
	 */
	public static byte[] read(InputStream stream) {
		try (InputStream in = new BufferedInputStream(stream)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int red;
			do {
				red = in.read(buffer);
				if (red > 0) {
					out.write(buffer, 0, red);
				}
			} while (red > 0);
			return out.toByteArray();
		} catch (IOException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	@Override
	public void addOverlayLayer(IOverlayLayer ovLayer) {
		implementation.addOverlayLayer(ovLayer);		
	}

	@Override
	public IFDE getFDE() {
		return implementation.getFDE();
	}

	@Override
	public IOverlayLayer getOverlayLayer(int ovNo) {
		return implementation.getOverlayLayer(ovNo);
	}

	@Override
	public int getOverlayLayerCount() {
		return implementation.getOverlayLayerCount();
	}

	@Override
	public byte[] getRawData() {
		return implementation.getRawData();
	}

	@Override
	public InputStream getRawDataAsStream() {
		return implementation.getRawDataAsStream();
	}

	@Override
	public void removeAllOverlayLayers() {
		implementation.removeAllOverlayLayers();		
	}

	@Override
	public void removeOverlayLayer(int ovNo) {
		implementation.removeOverlayLayer(ovNo);		
	}

	@Override
	public void setFDE(IFDE fde) {
		implementation.setFDE(fde);		
	}

	@Override
	public void setRawData(byte[] rawData) {
		// Raw data and a content link exclude each other. The check uses the delegate's
		// hasLinkedContent, so it reflects whichever delegate is current.
		if (hasLinkedContent()) {
			throw(new SEDNABlueLineException("RawData are not allowed for documents with content links"));
		}
		implementation.setRawData(rawData);		
	}
	
	public AbstractDocumentPart getImplementation() {
		return implementation;
	}
	
	/**
	 * Package-private, so only code in this package can swap the delegate directly.
	 */
	void setImplementation(AbstractDocumentPart implementation) {
		this.implementation = implementation;
	}

	@Override
	protected ContentObject getContentObject() {
		return implementation.getContentObject();
	}

	@Override
	public void setSession(Session newSession) {
		super.setSession(newSession);
		// implementation is null until a constructor assigns it; a call before that updates only
		// the wrapper's session.
		if (implementation != null) {
			implementation.setSession(newSession);
		}
	}

	@Override
	public int getCompleteOverlayLayerCount() {
		return implementation.getCompleteOverlayLayerCount();
	}

	@Override
	protected DocumentPart synchronizeTree(int pos, AbstractRepresentation inRepresentation, DocumentContext documentContext, List<Retrievable> contentObjectCoData) {
		// The delegate may return a different AbstractDocumentPart, which the wrapper adopts.
		// Returning this keeps existing references to the wrapper valid.
		implementation = implementation.synchronizeTree(pos, inRepresentation, documentContext, contentObjectCoData);
		return this;
	}
	
	@Override
	protected void resetDirtyFlag(int pos, AbstractRepresentation inRepresentation) {
		implementation.resetDirtyFlag(pos, inRepresentation);
		// The fulltext change marker is cleared together with the delegate's dirty state, so a
		// saved part no longer reports the fulltext change.
		fulltextPropertyChanged=false;
	}

	@Override
	public String getFilename() {
		return implementation.getFilename();
	}

	@Override
	public String getFilenameFromContentObjectAndFDE() {
		return implementation.getFilenameFromContentObjectAndFDE();
	}

	@Override
	public long getLength() {
		return implementation.getLength();
	}

	@Override
	public Date getModificationDate() {
		return implementation.getModificationDate();
	}

	@Override
	public String determineMimeType(MimeType[] allowedTypes) {
		return implementation.determineMimeType(allowedTypes);
	}

	@Override
	public ContentObject getSednaObject() {
		return getContentObject();
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return ContentObject.class;
	}

	@Override
	public boolean isFulltext() {
		return fulltext;
	}
	/** Sets the initial fulltext flag without marking the property as changed.
	 * 
	 * @param fulltext
	 */
	public void setInitFullText(boolean fulltext){
		this.fulltext=fulltext;
	}

	@Override
	public void setFulltext(boolean fulltext) {
		// The marker is set only on a real change and is never cleared here. For example, true to
		// true leaves it untouched, while false to true and back to false leaves it true until
		// resetDirtyFlag runs.
		if  (this.fulltext!=fulltext) {
			fulltextPropertyChanged=true;
		}
		this.fulltext=fulltext;
		// The delegate is updated as well as the wrapper's own copy.
		implementation.setFulltext(fulltext);
	}

	@Override
	public String getHashValue() {
		return implementation.getHashValue();
	}

	@Override
	public String getHashAlgorithm() {
		return implementation.getHashAlgorithm();
	}

	@Override
	public String getMimeType() {
		return implementation.getMimeType();
	}

	@Override
	public String[] getRetrievalURLs() {
		return implementation.getRetrievalURLs();
	}

	@Override
	public void setMimeType(String mimeType) {
		implementation.setMimeType(mimeType);
	}

	@Override
	public String getDocumentTemplate() {
		return implementation.getDocumentTemplate();
	}

	@Override
	public void setDocumentTemplate(String documentTemplate) {
		implementation.setDocumentTemplate(documentTemplate);
	}

	@Override
	public byte[] getRawData(long start, long end) {
		return implementation.getRawData(start, end);
	}

	@Override
	public InputStream getRawDataAsStream(long start, long end) {
		return implementation.getRawDataAsStream(start, end);
	}

	@Override
	public boolean isDirty() {
		return implementation.isDirty();
	}

	@Override
	public IDocumentServer getDocumentServer() {
		return implementation.getDocumentServer();
	}

	@Override
	public IDocument getDocument() {
		return implementation.getDocument();
	}

	@Override
	public IRepresentation getRepresentation() {
		return implementation.getRepresentation();
	}

	@Override
	public void setRepresentation(Representation rep) {
		implementation.setRepresentation(rep);
	}

	/**
	 * Double-checked creation: the cheap volatile read skips the lock once a connector exists.
	 * Unlike the session overload, this overload never replaces an existing connector, even an
	 * unloaded one. The delegate's connector must be an IServImg, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public IImagingServiceConnector getImagingServiceConnector() {
		if (myImagingServiceConnector == null) {
			myImagingServiceConnectorLock.lock();
			try {
				//If another thread created an ImagingServiceConnector while the current thread was waiting for the lock we can avoid creating a
				//second one.
				if (myImagingServiceConnector == null) {
					myImagingServiceConnector = (IServImg) implementation.getImagingServiceConnector();
				}
			} finally {
				myImagingServiceConnectorLock.unlock();
			}
		}
		return myImagingServiceConnector;
	}

	@Override
	public String getID() {
		// Returns null while there is no content object.
		ContentObject contentObject = getContentObject();
		if (contentObject != null) {
			return contentObject.getSednaId();
		} else {
			return null;
		}
	}

	@Override
	public byte[] getRawDataFromStorageSystem() {
		return implementation.getRawDataFromStorageSystem();
	}

	@Override
	public byte[] getRawDataFromStorageSystem(long start, long end) {
		return implementation.getRawDataFromStorageSystem(start, end);
	}

    @Override
    public InputStream getRawDataAsStreamFromStorageSystem() {
        return implementation.getRawDataAsStreamFromStorageSystem();
    }

    @Override
    public InputStream getRawDataAsStreamFromStorageSystem(long start, long end) {
        return implementation.getRawDataAsStreamFromStorageSystem(start, end);
    }

	@Override
	public void setDataStore(IDataStore dataStore, String nameInDataStore) {
		implementation.setDataStore(dataStore, nameInDataStore);
	}

	@Override
	public IImagingServiceConnector getImagingServiceConnector(ISession session) {
		// The connector is rebuilt for the given session when it is missing or its load state is
		// UNLOADED. The same condition is rechecked under the lock, so concurrent callers build
		// only one.
		if (myImagingServiceConnector == null || myImagingServiceConnector.getLoadState() == LoadState.UNLOADED) {
			myImagingServiceConnectorLock.lock();
			try {
				//If another thread created an ImagingServiceConnector while the current thread was waiting for the lock we can avoid creating a
				//second one.
				if (myImagingServiceConnector == null || myImagingServiceConnector.getLoadState() == LoadState.UNLOADED) {
					myImagingServiceConnector = (IServImg) implementation.getImagingServiceConnector(session);
				}
			} finally {
				myImagingServiceConnectorLock.unlock();
			}
		} else if (myImagingServiceConnector.getLoadState() == LoadState.NEVER_LOADED && myImagingServiceConnector.isNewDocumentPart() && implementation instanceof ExistingDocumentPart) {
			myImagingServiceConnectorLock.lock();
			try {
				//Check again under the lock, another thread may have initialized the connector meanwhile.
				if (myImagingServiceConnector.getLoadState() == LoadState.NEVER_LOADED && myImagingServiceConnector.isNewDocumentPart() && implementation instanceof ExistingDocumentPart) {
					myImagingServiceConnector.initDocumentPart(this);
				}
			} finally {
				myImagingServiceConnectorLock.unlock();
			}
		}
		return myImagingServiceConnector;
	}

	@Override
	public boolean removeOverlayLayer(IOverlayLayer overlayLayer) {
		return implementation.removeOverlayLayer(overlayLayer);
	}

	@Override
	public void setAliasName(String aliasName) {
		implementation.setAliasName(aliasName);
	}

	@Override
	public String getAliasName() {
		return implementation.getAliasName();
	}

	@Override
	public void setRawDataAsStream(InputStream inputStream) {
		// The same rule as setRawData applies: stream content is rejected while the part has
		// linked content.
		if (hasLinkedContent()) {
			throw(new SEDNABlueLineException("RawData are not allowed for documents with content links"));
		}
		implementation.setRawDataAsStream(inputStream);
	}

	@Override
	public boolean isFulltextPropertyChanged() {
		return fulltextPropertyChanged;
	}

	public void refreshWithNewCSBObject(DocumentPart part) {
		// Adopts the other wrapper's delegate object itself and clears the inherited alias name.
		// The connector, fulltext fields and temporary file path of this wrapper are kept.
		this.aliasName=null;
		this.implementation=part.implementation;
	}
	
	@Override
	protected void finalize() throws Throwable {
		// super.finalize runs first. The cleanup below only runs if it returns normally.
		super.finalize();
		try {
			// The connector is unloaded only when it is LOADED and the imaging service
			// configuration for the session's server key enables unloading in the finalizer.
			if (myImagingServiceConnector != null && myImagingServiceConnector.getLoadState() == LoadState.LOADED && BLConfig.getImagingService(session.getServerKey()).isUnloadInDocumentPartFinalizer()) {
				myImagingServiceConnector.unload();
			}
			// A temporary file that no longer exists is skipped. A failed delete is only logged as
			// a warning, and the file stays on disk.
			if (hasTempFile()) {
				File file = new File(getTempFile());
				if (file.exists()) {
					if (!file.delete()) {
						log.warn("tmpfile could not be deleted: " + file.getAbsolutePath());
					}
				}
			}
		} catch (RuntimeException re) {
			//Don't let the finalizer fail.
		}
	}	
	
	public void setTempFile(String str) {
		tmp = str;
	}

	public String getTempFile() {
		return tmp;
	}
	
	public boolean hasTempFile() {
		return tmp != null;
	}

	@Override
	public void setIndexInt(int index) {
		implementation.setIndexInt(index);
	}
	
	public void setIndex(int index) {
		// The old index must be read before it is overwritten, because correctIndices receives
		// this part together with its previous index. The representation must be an
		// AbstractRepresentation, or the cast throws.
		int oldIndex = getIndex();
		setIndexInt(index);
		
		((AbstractRepresentation)getRepresentation()).correctIndices(this, oldIndex);
	}
	
	@Override
	public int getIndex() {
		return implementation.getIndex();
	}

	@Override
	public boolean hasLinkedContent() {
		return implementation.hasLinkedContent();
	}

	@Override
	public void setContentLink(ContentLinkType contentLinkType, String contentLink) {
		implementation.setContentLink(contentLinkType, contentLink);
	}

	@Override
	public ContentLinkType getContentLinkType() {
		return implementation.getContentLinkType();
	}

	@Override
	public String getContentLink() {
		return implementation.getContentLink();
	}

	@Override
	public void addStorageLocator(IDataStore dataStore, String documentPartHash) {
		implementation.addStorageLocator(dataStore, documentPartHash);
	}

    @Override
    public boolean isInputStreamUsed() {
        return implementation.isInputStreamUsed();
    }

	@Override
	public List<IStorageLocator> getStorageLocators() {
		return implementation.getStorageLocators();
	}

	@Override
	public void logAuditTrailForReadAccess() {
		implementation.logAuditTrailForReadAccess();
	}

	@Override
	public IAttachmentExtractor getAttachmentExtractor() {
		return implementation.getAttachmentExtractor();
	}

	@Override
	public void checkDocumentContent(Document document, DocumentContext context, boolean throwException) {
		implementation.checkDocumentContent(document, context, throwException);
	}
}
