/*
 * Represents a document part whose content is not yet stored: the content arrives as a byte array,
 * file, stream or content link, together with an optional FDE, overlay layers, template and MIME
 * type. Reads first ask the raw data listener for the server key, then fall back to the local
 * RawData or to the content link. On commit, synchronizeTree adds a ContentObject to the target
 * representation, saves the content, synchronizes the overlay layers and returns an
 * ExistingDocumentPart that replaces this object. A predefined storage locator (data store plus
 * locator) and local raw data exclude each other.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ContentLinkType;
import com.sytavia.blueline.IAttachmentExtractor;
import com.sytavia.blueline.IDataStore;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IFDE;
import com.sytavia.blueline.IFileFDE;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.IRepresentation;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IStorageLocator;
import com.sytavia.blueline.NotImplementedException;
import com.sytavia.blueline.imagingservice.IImagingServiceConnector;
import com.sytavia.blueline.openapi.OpenApiException;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.imagingservice.ServImg;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.OpenApiInvoker;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.StorageLocator;

import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalDocumentPart;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import de.serac.shared.archiv.fde.FDE;
import de.serac.shared.archiv.fde.FileFDE;
import de.serac.shared.util.Tools;
import de.sst.tools.BluelineUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every instance reports itself as new and dirty, so a document holding it always treats the part
 * as needing storage.
 */
public class NewDocumentPart extends AbstractDocumentPart implements IInternalDocumentPart {
    /**
     * Local content holder; it stays null until a content setter runs, and synchronizeTree2
     * refuses to store without it.
     */
    private transient RawData rawData;
    private IFDE fde;
    private String mimeType;
    /**
     * Defaults to the construction time; only setFDE with a file FDE replaces it.
     */
    private Date modificationDate = new Date();
    private String filename;
    /**
     * Stays 0 when content comes from a stream of unknown length; for UNC links it is refreshed
     * from the file at synchronization.
     */
    private long length;
    /**
     * Handed to the ExistingDocumentPart that synchronizeTree returns, so the layers survive the
     * switch to the stored part.
     */
    private ArrayList<IOverlayLayer> overlayLayers = new ArrayList();
    private boolean alreadyUsedByDocument;
    private String documentTemplate;
    private transient Representation representation;
    /**
     * Passed as isCopyMethod to the FDE permission checks; true skips the configuration lookup
     * entirely.
     */
    private boolean tmpFile;
    private transient IDataStore dataStore;
    private String nameInDataStore;
    /**
     * Non-null only together with dataStore via addStorageLocator; while both are set, every
     * content setter throws.
     */
    private String locator;
    /**
     * Copied onto the content object at synchronization whenever it is greater than -1, so the
     * default 0 is always written.
     */
    private int index = 0;
    /**
     * Null until synchronizeTree succeeds; the hash, ID and storage locator getters depend on it.
     */
    private ContentObject contentObject;
    private static final long serialVersionUID = 3157733983199411762L;
    private static final Log log = LogFactory.getLog(NewDocumentPart.class);

    NewDocumentPart(Session session) {
        super(session);
        this.alreadyUsedByDocument = false;
        this.documentTemplate = null;
        this.representation = null;
        this.tmpFile = false;
        this.dirty = true;
    }

    /**
     * Same defaults as the plain constructor, but the content comes from a link rather than from
     * raw data.
     */
    NewDocumentPart(Session session, ContentLinkType contentLinkType, String contentLink) {
        super(session);
        this.alreadyUsedByDocument = false;
        this.documentTemplate = null;
        this.representation = null;
        this.tmpFile = false;
        this.dirty = true;
        this.setContentLink(contentLinkType, contentLink);
    }

    public void addOverlayLayer(IOverlayLayer ovLayer) {
        // Layers can only be added for locally held content, never for linked content.
        if (this.hasLinkedContent()) {
            throw new SEDNABlueLineException("OverlayLayers are not allowed for documents with content links");
        } else {
            // The cast means only OverlayLayer implementations are accepted. A layer already
            // attached to a document is not shared: a new OverlayLayer built from it is added and
            // attached instead.
            if (((OverlayLayer)ovLayer).isAttachedToDocument()) {
                OverlayLayer ol = new OverlayLayer(ovLayer, true);
                this.overlayLayers.add(ol);
                ol.attachToDocument();
            } else {
                ((OverlayLayer)ovLayer).setAreOverlaysInitialized(true);
                this.overlayLayers.add((OverlayLayer)ovLayer);
                ((OverlayLayer)ovLayer).attachToDocument();
            }

        }
    }

    public IFDE getFDE() {
        return this.fde;
    }

    public IOverlayLayer getOverlayLayer(int ovNo) {
        return this.overlayLayers.get(ovNo);
    }

    public int getOverlayLayerCount() {
        return this.overlayLayers.size();
    }

    public byte[] getRawDataFromStorageSystem() {
        try {
            // A whole-range read (-1, -1) from the link, or the local bytes otherwise; a
            // BlueLineException is rewrapped using its route cause.
            return this.getContentLinkType() != null ? this.getRawDataFromContentLink(-1L, -1L) : this.rawData.getData();
        } catch (BlueLineException e) {
            throw new BluelineAdapterException(e.getRouteCause());
        }
    }

    public InputStream getRawDataAsStreamFromStorageSystem() {
        return this.getRawDataAsStreamFromStorageSystem(false);
    }

    public InputStream getRawDataAsStreamFromStorageSystem(boolean copyStreamToTemporaryFile) {
        // Checked in order: content link, local raw data, then an empty stream, so a part with no
        // content reads as zero bytes.
        return this.getContentLinkType() != null ? this.getRawDataAsStreamFromContentLink(-1L, -1L) : (this.rawData != null ? this.rawData.getDataAsStream(copyStreamToTemporaryFile) : new ByteArrayInputStream(new byte[0]));
    }

    /**
     * Intentionally empty; a new part has no stored state whose dirty flag could be reset.
     */
    protected void resetDirtyFlag(int pos, AbstractRepresentation representation2) {
    }

    public void removeAllOverlayLayers() {
        this.overlayLayers.clear();
    }

    public void removeOverlayLayer(int ovNo) {
        this.overlayLayers.remove(ovNo);
    }

    /**
     * The FDE type decides which fields are filled: types 1 and 2 fix the MIME type, so
     * determineMimeType later returns it unchanged, while type 3 copies name, date and size from
     * the file FDE. Other types change nothing beyond the FDE itself.
     */
    public void setFDE(IFDE fde) {
        this.fde = fde;
        switch(this.fde.getFDEType()) {
        case 1:
            this.mimeType = "image/tiff";
            break;
        case 2:
            this.mimeType = "text/plain";
            break;
        case 3:
            IFileFDE fileFDE = (IFileFDE)this.fde;
            this.filename = fileFDE.getLongFileName();
            this.modificationDate = fileFDE.getFileDate();
            this.length = fileFDE.getFileSize();
        }

    }

    public void setRawData(byte[] rawData) {
        // Throws when a predefined storage locator was set, since content would then come from two
        // places.
        this.checkPredefinedStorageLocator();
        this.rawData = new RawData(rawData);
        this.length = (long)rawData.length;
    }

    private void checkPredefinedStorageLocator() {
        if (this.dataStore != null && this.locator != null) {
            throw new SEDNABlueLineException("Setting raw data is forbidden for this object");
        }
    }

    public void setContent(File content) throws IOException {
        this.checkPredefinedStorageLocator();
        this.rawData = new RawData(content);
        this.length = content.length();
    }

    public void setContent(InputStream inputStream) throws IOException {
        this.checkPredefinedStorageLocator();
        // A length of 0 is stored because the stream's size is unknown.
        this.rawData = new RawData(inputStream, 0L);
        this.length = 0L;
    }

    public void setContent(InputStream inputStream, long length) throws IOException {
        this.checkPredefinedStorageLocator();
        this.rawData = new RawData(inputStream, length);
        this.length = length;
    }

    protected ContentObject getContentObject() {
        return this.contentObject;
    }

    public int getCompleteOverlayLayerCount() {
        return this.overlayLayers.size();
    }

    public String getFilename() {
        return this.filename;
    }

    /**
     * Returns the filename field only; it is filled from the FDE by setFDE, determineMimeType or
     * synchronizeTree2.
     */
    public String getFilenameFromContentObjectAndFDE() {
        return this.filename;
    }

    public IImagingServiceConnector getImagingServiceConnector() {
        return ServImg.getImagingServiceConnectorInstance(this.session, this);
    }

    public long getLength() {
        return this.length;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setRepresentation(Representation representation) {
        this.representation = representation;
    }

    public Date getModificationDate() {
        return this.modificationDate;
    }

    public String determineMimeType(MimeType[] allowedTypes) {
        return this.determineMimeType(allowedTypes, (MimeType[])null);
    }

    /**
     * The result is cached in mimeType, so once it is set every later call returns it even if the
     * filename changes. For "Report.PDF" the extension "pdf" is looked up in allowedTypes, and the
     * first type listing it wins; with no match the lookup moves to allMimeTypes, and if that also
     * fails the result is application/octet-stream.
     */
    public String determineMimeType(MimeType[] allowedTypes, MimeType[] allMimeTypes) {
        if (this.mimeType != null) {
            return this.mimeType;
        } else {
            if (this.fde instanceof FileFDE) {
                FileFDE fileFDE = (FileFDE)this.fde;
                // A non-blank long filename from a file FDE overrides any filename set earlier.
                if (fileFDE.getLongFileName() != null && fileFDE.getLongFileName().trim().length() > 0) {
                    this.filename = fileFDE.getLongFileName().trim();
                }
            }

            // For a UNC content link the path itself serves as the filename for the extension
            // lookup.
            if (this.filename == null && ContentLinkType.UNC.equals(this.getContentLinkType())) {
                this.filename = this.getContentLink();
            }

            if (this.filename != null) {
                // 46 is the character code of the period, so pos marks the start of the extension.
                int pos = this.filename.lastIndexOf(46);
                // pos > 0 skips names that start with their only period, and pos < length - 2
                // requires an extension of at least two characters; for "a.c", pos is 1 and the
                // length is 3, so no lookup happens.
                if (pos > 0 && pos < this.filename.length() - 2) {
                    String extension = this.filename.substring(pos + 1).toLowerCase();
                    int k = 0;

                    while(k < allowedTypes.length && this.mimeType == null) {
                        List<String> fileExtensions = allowedTypes[k].getFileExtensions();
                        int l = 0;

                        while(l < fileExtensions.size() && this.mimeType == null) {
                            if (fileExtensions.get(l).equals(extension)) {
                                this.mimeType = allowedTypes[k].getMimeName();
                            }

                            ++l;
                        }

                        ++k;
                    }

                    // The second pass runs only when a list of all MIME types is given and it
                    // holds more entries than the allowed list.
                    if (this.mimeType == null && allMimeTypes != null && allMimeTypes.length > 0 && allMimeTypes.length > allowedTypes.length) {
                        k = 0;

                        while(k < allMimeTypes.length && this.mimeType == null) {
                            List<String> fileExtensions = allMimeTypes[k].getFileExtensions();
                            int l = 0;

                            while(l < fileExtensions.size() && this.mimeType == null) {
                                if (fileExtensions.get(l).equals(extension)) {
                                    this.mimeType = allMimeTypes[k].getMimeName();
                                }

                                ++l;
                            }

                            ++k;
                        }
                    }
                }
            }

            // Reached when there is no filename, no usable extension or no matching type.
            if (this.mimeType == null) {
                this.mimeType = "application/octet-stream";
            }

            return this.mimeType;
        }
    }

    /**
     * A read-only file FDE counts as produced by an import filter; such FDEs skip the permission
     * checks and are not attached to the raw data.
     */
    private boolean isFDEGeneratedByFilter() {
        boolean rc = false;
        if (this.fde instanceof FileFDE) {
            FileFDE fileFDE = (FileFDE)this.fde;
            rc = fileFDE.isReadOnly();
        }

        return rc;
    }

    private boolean stringsDiffer(String s1, String s2) {
        // Null-safe inequality: two nulls are equal, one null against a value differs, and
        // otherwise equals decides.
        return s1 != null && s2 != null ? !s1.equals(s2) : s1 != null || s2 != null;
    }

    /**
     * The copy path is always allowed. Otherwise the archive configuration is chosen by this
     * part's session server key, then by the context's session server key, and finally by a null
     * key.
     */
    private boolean isAllowFileFDEOnCSB(DocumentContext context, boolean isCopyMethod) {
        if (isCopyMethod) {
            return true;
        } else if (this.getSession() != null) {
            return BLConfig.getArchiv(this.getServer().getServerKey()).isAllowFileFDEOnCSB();
        } else {
            return context.getSession() != null ? BLConfig.getArchiv(context.getSession().getDocumentServer().getServerKey()).isAllowFileFDEOnCSB() : BLConfig.getArchiv((String)null).isAllowFileFDEOnCSB();
        }
    }

    private boolean isAllowNonFileFDEOnCSB(DocumentContext context, boolean isCopyMethod) {
        if (isCopyMethod) {
            return true;
        } else if (this.getSession() != null) {
            return BLConfig.getArchiv(this.getServer().getServerKey()).isAllowNonFileFDEOnCSB();
        } else {
            return context.getSession() != null ? BLConfig.getArchiv(context.getSession().getDocumentServer().getServerKey()).isAllowNonFileFDEOnCSB() : BLConfig.getArchiv((String)null).isAllowNonFileFDEOnCSB();
        }
    }

    /**
     * Linked content stores no bytes of its own; only a content object marked as linked is added.
     * Any non-BlueLine runtime failure is wrapped, and the returned ExistingDocumentPart keeps the
     * link type and target.
     */
    protected AbstractDocumentPart synchronizeTree(int pos, AbstractRepresentation representation2, DocumentContext context, List<Retrievable> newFiles) {
        if (this.hasLinkedContent()) {
            try {
                if (ContentLinkType.UNC.equals(this.getContentLinkType())) {
                    File f = new File(this.getContentLink());
                    // The length is taken from the file only when it is readable, so an
                    // unreachable UNC path keeps the previous length.
                    if (f.canRead()) {
                        this.length = f.length();
                    }
                    if (this.mimeType == null) {
                        this.mimeType = this.determineMimeType(context.getAllowedMimeTypes(), context.getAllMimeTypes());
                    }
                }
                // When pos is below the current count, the object is appended and becomes default
                // only if the representation has no default yet; otherwise it is inserted at pos
                // and becomes default only at position 0.
                if (pos < representation2.getRepresentation().getContentObjects().size()) {
                    this.contentObject = representation2.getRepresentation().addContentObject(this.length, this.mimeType, this.modificationDate, false, false, representation2.getRepresentation().getDefaultContentObject() == null);
                } else {
                    this.contentObject = representation2.getRepresentation().addContentObjectAt(pos, this.length, this.mimeType, this.modificationDate, false, false, pos == 0);
                }
                if (ContentLinkType.UNC.equals(this.getContentLinkType())) {
                    this.contentObject.setFullFileName(this.getContentLink());
                }
                this.contentObject.setLinkedContent(true);
            } catch (BlueLineException e) {
                throw e;
            } catch (RuntimeException e) {
                throw new SEDNABlueLineException(e);
            }
            return new ExistingDocumentPart(this.session, this.contentObject, this.getContentLinkType(), this.getContentLink(), null, representation2, this.overlayLayers);
        } else {
            return this.synchronizeTree2(pos, representation2, context, newFiles);
        }
    }

    /**
     * Order matters here. The filename and MIME type are settled before the content object is
     * created, the FDE is attached before the save, and overlay layers are synchronized only after
     * the content object exists.
     */
    protected AbstractDocumentPart synchronizeTree2(int pos, AbstractRepresentation representation2, DocumentContext context, List<Retrievable> newFiles) {
        if (this.rawData == null) {
            throw new SEDNABlueLineException("Can't store content object without raw data");
        } else {
            try {
                if (this.fde instanceof FileFDE) {
                    FileFDE fileFDE = (FileFDE)this.fde;
                    if (fileFDE.getLongFileName() != null && fileFDE.getLongFileName().trim().length() > 0) {
                        // The cached MIME type is dropped when the FDE changes the filename, so
                        // the extension lookup runs again; a part named "a.txt" with text/plain
                        // that gets FDE name "a.pdf" is looked up anew as pdf.
                        String oldname = this.filename;
                        this.filename = fileFDE.getLongFileName().trim();
                        if (this.mimeType != null && this.stringsDiffer(oldname, this.filename)) {
                            this.mimeType = null;
                        }
                    }
                }

                String determinedMimeType = this.determineMimeType(context.getAllowedMimeTypes(), context.getAllMimeTypes());
                // Filter-generated FDEs bypass both permission checks. File FDEs that are allowed
                // are still stored, but a warning is logged.
                if (this.fde != null && !this.isFDEGeneratedByFilter()) {
                    if (this.fde instanceof FileFDE) {
                        if (!this.isAllowFileFDEOnCSB(context, this.tmpFile)) {
                            throw new SEDNABlueLineException("It's not allowed to store a document with FDE of type FILE.");
                        }

                        log.warn("You should not archive documents with an FDE of type FILE. Use IDocumentImportFilter of type FILE to archive such documents!");
                    } else if (!this.isAllowNonFileFDEOnCSB(context, this.tmpFile)) {
                        throw new SEDNABlueLineException("It's not allowed to store a document with FDE.");
                    }

                    // The serialized FDE is put into the raw data so that it is saved together
                    // with the content.
                    this.rawData.setFde(((FDE)this.fde).getRawFDE(this.dvt));
                }

                if (pos < representation2.getRepresentation().getContentObjects().size()) {
                    this.contentObject = representation2.getRepresentation().addContentObject(this.length, determinedMimeType, this.modificationDate, false, false, representation2.getRepresentation().getDefaultContentObject() == null);
                } else {
                    this.contentObject = representation2.getRepresentation().addContentObjectAt(pos, this.length, determinedMimeType, this.modificationDate, false, false, pos == 0);
                }

                if (this.index > -1) {
                    this.contentObject.setIndex(this.index);
                }

                if (this.documentTemplate != null && this.documentTemplate.trim().length() > 0) {
                    // The template ID travels as the extended format description of the content
                    // object.
                    this.contentObject.setExtendedFormatDescription("FDE:TemplateID=" + this.documentTemplate);
                }

                this.contentObject.setFullFileName(this.filename);

                StorageLocator sl;
                try {
                    // If the save fails, the content object that was just added is removed again,
                    // so the representation keeps no entry without content; the error is then
                    // rethrown.
                    sl = this.rawData.save(context, this.contentObject, newFiles, false, this.dataStore, this.nameInDataStore, this.locator);
                    this.reportStorageLocator(sl);
                } catch (BlueLineException e) {
                    representation2.getRepresentation().removeContentObject(this.contentObject);
                    this.contentObject = null;
                    throw e;
                }

                // Each layer gets this part as its owner, since the content object it refers to
                // now exists.
                for (IOverlayLayer layer : this.overlayLayers) {
                    ((OverlayLayer)layer).synchronizeTree(this, context, newFiles);
                }

                ExistingDocumentPart existingDocumentPart = new ExistingDocumentPart(this.session, this.contentObject, (IDocument)null, representation2, this.overlayLayers);
                // The data store settings are carried over so the stored part knows where its
                // content went.
                existingDocumentPart.setDataStoreInternally(this.dataStore, this.nameInDataStore);
                return existingDocumentPart;
            } catch (BlueLineException e) {
                throw e;
            } catch (RuntimeException e) {
                throw new SEDNABlueLineException(e);
            }
        }
    }

    public boolean isFulltext() {
        // Always false for new parts; setFulltext only marks the part dirty and stores nothing.
        return false;
    }

    public void setFulltext(boolean fulltext) {
        this.dirty = true;
    }

    public boolean isFulltextPropertyChanged() {
        return false;
    }

    public boolean isAlreadyUsedByDocument() {
        return this.alreadyUsedByDocument;
    }

    public void setAlreadyUsedByDocument() {
        this.alreadyUsedByDocument = true;
    }

    public String getHashValue() {
        // Null until synchronization has created the content object.
        return this.contentObject != null ? this.contentObject.getHashValue() : null;
    }

    public String getHashAlgorithm() {
        return this.contentObject != null ? this.contentObject.getHashAlgorithm() : null;
    }

    public String[] getRetrievalURLs() {
        return new String[0];
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getDocumentTemplate() {
        return this.documentTemplate;
    }

    public void setDocumentTemplate(String documentTemplate) {
        this.documentTemplate = documentTemplate;
    }

    /**
     * Ranged reads work only for content links. The full range (-1, -1) is routed through
     * getRawData so that the raw data listener gets the first chance; any other range throws.
     */
    public byte[] getRawDataFromStorageSystem(long start, long end) {
        if (this.getContentLinkType() != null) {
            return this.getRawDataFromContentLink(start, end);
        } else if (start == -1L && end == -1L) {
            return this.getRawData();
        } else {
            throw new NotImplementedException("getRawData(start,end) for new content objects");
        }
    }

    public InputStream getRawDataAsStreamFromStorageSystem(long start, long end) {
        if (this.getContentLinkType() != null) {
            return this.getRawDataAsStreamFromContentLink(start, end);
        } else if (start == -1L && end == -1L) {
            return this.getRawDataAsStream();
        } else {
            throw new NotImplementedException("getRawData(start,end) for new content objects");
        }
    }

    public boolean isDirty() {
        // Constant because a new part always has to be written on commit.
        return true;
    }

    public IDocumentServer getDocumentServer() {
        return this.session != null ? this.session.getDocumentServer() : null;
    }

    public IDocument getDocument() {
        return this.representation != null ? this.representation.getDocument() : null;
    }

    public IRepresentation getRepresentation() {
        return this.representation;
    }

    /**
     * Assumes the document server implements IInternalDocumentServer; without a session the key is
     * null.
     */
    private String getServerKey() {
        String serverKey;
        if (this.getDocumentServer() != null) {
            serverKey = ((IInternalDocumentServer)this.getDocumentServer()).getServerKey();
        } else {
            serverKey = null;
        }

        return serverKey;
    }

    public byte[] getRawData() {
        byte[] bytes = null;

        try {
            // The listener may supply the content instead of the storage system; a null result
            // falls back to the local or linked data. Listener errors are logged and wrapped here,
            // unlike in the other read variants.
            bytes = OpenApiInvoker.getRawDataListener(this.getServerKey()).getRawData(this);
        } catch (OpenApiException e) {
            log.error("Error in RawDataListener", e);
            throw new SEDNABlueLineException(e);
        } catch (RuntimeException e) {
            log.error("Error in RawDataListener", e);
            throw new SEDNABlueLineException(e);
        }

        return bytes != null ? bytes : this.getRawDataFromStorageSystem();
    }

    public byte[] getRawData(long start, long end) {
        byte[] bytes = OpenApiInvoker.getRawDataListener(this.getServerKey()).getRawData(this, start, end);
        return bytes != null ? bytes : this.getRawDataFromStorageSystem(start, end);
    }

    public InputStream getRawDataAsStream() {
        return this.getRawDataAsStream(false);
    }

    public InputStream getRawDataAsStream(boolean createTmpFile) {
        InputStream inputStream = OpenApiInvoker.getRawDataListener(this.getServerKey()).getRawDataAsStream(this);
        return inputStream != null ? inputStream : this.getRawDataAsStreamFromStorageSystem(createTmpFile);
    }

    public InputStream getRawDataAsStream(long start, long end) {
        InputStream inputStream = OpenApiInvoker.getRawDataListener(this.getServerKey()).getRawDataAsStream(this, start, end);
        return inputStream != null ? inputStream : this.getRawDataAsStreamFromStorageSystem(start, end);
    }

    public String getID() {
        ContentObject sednaContentObject = this.getContentObject();
        return sednaContentObject != null ? sednaContentObject.getSednaId() : null;
    }

    public void setDataStore(IDataStore dataStore, String nameInDataStore) {
        // A data store cannot be set while a predefined storage locator is active.
        this.checkPredefinedStorageLocator();
        this.dataStore = dataStore;
        this.nameInDataStore = nameInDataStore;
    }

    public IImagingServiceConnector getImagingServiceConnector(ISession cmsSession) {
        // The connector needs content that can be read again, so stream-based raw data is
        // rejected.
        if (this.rawData.isBasedOnInputStream()) {
            throw new SEDNABlueLineException("ImagingServiceConnector cannot be created, if the new document part is initialized with an InputStream");
        } else {
            return ServImg.getImagingServiceConnectorInstance(cmsSession, this);
        }
    }

    public RawData getRawDataAsObject() {
        return this.rawData;
    }

    public boolean removeOverlayLayer(IOverlayLayer overlayLayer) {
        return this.overlayLayers.remove(overlayLayer);
    }

    public void setAliasName(String name) {
        this.aliasName = name;
        this.dirty = true;
    }

    public String getAliasName() {
        return this.aliasName;
    }

    /**
     * Marks the part dirty and stores the stream with an unknown length of 0; an IOException is
     * wrapped as a runtime exception.
     */
    public void setRawDataAsStream(InputStream is) {
        this.checkPredefinedStorageLocator();
        this.dirty = true;

        try {
            this.rawData = new RawData(is, 0L);
        } catch (IOException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public void setTmpFile(boolean tmpFile) {
        this.tmpFile = tmpFile;
    }

    /**
     * Plain field assignment; setIndex delegates here.
     */
    public void setIndexInt(int value) {
        this.index = value;
    }

    public boolean isInputStreamUsed() {
        return this.rawData != null && this.rawData.isInputStreamUsed();
    }

    public void setIndex(int index) {
        this.setIndexInt(index);
    }

    public int getIndex() {
        return this.index;
    }

    public void addStorageLocator(IDataStore dataStore, String locator) {
        // A locator can only be predefined before any content exists. Passing two nulls clears it,
        // which allows content setters again.
        if (this.hasContent()) {
            throw new SEDNABlueLineException("It's not allowed to set a predefined storage locator for a content object with content");
        } else if ((dataStore != null || locator == null) && (dataStore == null || locator != null)) {
            this.dataStore = dataStore;
            this.locator = locator;
        } else {
            throw new SEDNABlueLineException("dataStore and locatorInfo must either both be null or both be not null");
        }
    }

    private boolean hasContent() {
        // Content counts as present when the raw data has content or a data store name was
        // assigned.
        return this.rawData != null && this.rawData.hasContent() || this.dataStore != null && this.nameInDataStore != null;
    }

    /**
     * Empty before synchronization; otherwise it wraps each locator of the content object in an
     * unmodifiable list.
     */
    public List<IStorageLocator> getStorageLocators() {
        List<IStorageLocator> storageLocators = new ArrayList();
        if (this.contentObject != null) {
            for (StorageLocator sednaStorageLocator : this.contentObject.getStorageLocators()) {
                storageLocators.add(new BlStorageLocator(this.session, sednaStorageLocator, this.isSingleInstanceLocator(sednaStorageLocator)));
            }
        }

        return Collections.unmodifiableList(storageLocators);
    }

    public void logAuditTrailForReadAccess() {
        // Reading a part that was never stored cannot be audited, so this always throws.
        throw new SEDNABlueLineException("logAuditTrail is not supported for new document parts");
    }

    // Only .msg and .eml content is copied; for anything else null is returned.
    private File copyContentToTemporaryFile() {
        // The extension keeps its leading period and defaults to ".dat" when there is no filename
        // or no period; "Mail.MSG" yields ".MSG", which the case-insensitive check accepts.
        String extension = ".dat";
        String contentFilename = this.getFilename();
        if (contentFilename != null) {
            int pos = contentFilename.lastIndexOf(46);
            if (pos > -1) {
                extension = contentFilename.substring(pos);
            }
        }

        if (!".msg".equalsIgnoreCase(extension) && !".eml".equalsIgnoreCase(extension)) {
            log.debug("IAttachmentExtactor was not created for " + contentFilename);
            return null;
        } else {
            File tmpFile;
            try {
                // The temporary file is created in the globally configured temp directory with the
                // mail extension as its suffix.
                tmpFile = Tools.createTempFile(new File(BLConfig.getGlobal((String) null).getTmpDir()), extension, "14");
            } catch (IOException e) {
                throw new SEDNABlueLineException(e);
            }

            try {
                // Content is read through the listener-aware path, with createTmpFile set so
                // stream-based raw data is buffered to a file first.
                InputStream is = this.getRawDataAsStream(true);
                Throwable inputError = null;

                try {
                    OutputStream os = new FileOutputStream(tmpFile);
                    Throwable outputError = null;

                    // The nested finally blocks close the output and then the input; if a copy
                    // error is already pending, a failing close is attached to it as suppressed
                    // instead of replacing it.
                    try {
                        BluelineUtils.copyStream(is, os);
                    } catch (Throwable t) {
                        outputError = t;
                        throw t;
                    } finally {
                        if (os != null) {
                            if (outputError != null) {
                                try {
                                    os.close();
                                } catch (Throwable closeError) {
                                    outputError.addSuppressed(closeError);
                                }
                            } else {
                                os.close();
                            }
                        }

                    }
                } catch (Throwable t) {
                    inputError = t;
                    throw t;
                } finally {
                    if (is != null) {
                        if (inputError != null) {
                            try {
                                is.close();
                            } catch (Throwable closeError) {
                                inputError.addSuppressed(closeError);
                            }
                        } else {
                            is.close();
                        }
                    }

                }

                return tmpFile;
            } catch (IOException e) {
                // The partly written temp file is deleted before the I/O error is wrapped.
                tmpFile.delete();
                throw new SEDNABlueLineException(e);
            }
        }
    }

    public IAttachmentExtractor getAttachmentExtractor() {
        // For content other than .msg or .eml the file is null and is passed on as null.
        File file = this.copyContentToTemporaryFile();
        return new AttachmentExtractor(this.session, file);
    }

    public File getNewFile() {
        // Null for content built from bytes, streams or links when RawData holds no original file,
        // and null when there is no raw data.
        return this.rawData != null ? this.rawData.getOriginalFile() : null;
    }

    public boolean isNewDocumentPart() {
        return true;
    }

    public void checkDocumentContent(Document document, DocumentContext documentContext, boolean isCalledByCommit) {
        // Checks run only when there is no FDE or a type 3 FDE; the current type is saved first,
        // so a guessed type can later replace only the fallback this call produced.
        if (this.fde == null || this.fde.getFDEType() == 3) {
            String oldMimeType = this.getMimeType();
            this.determineMimeType(documentContext.getAllowedMimeTypes(), documentContext.getAllMimeTypes());
            boolean found;
            // At commit the resolved type must exactly match an allowed type's name, otherwise
            // error 204 names the type and the archive class.
            if (isCalledByCommit) {
                found = false;

                for (MimeType type : documentContext.getAllowedMimeTypes()) {
                    if (type.getMimeName().equals(this.mimeType)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    throw new SEDNABlueLineException("SEDNA0204I: MIME type '" + this.mimeType + "' is not a member of document type '" + documentContext.getArchiveClass().getFullyQualifiedName() + "'", 3, 204, 0);
                }
            }

            // A configuration level above 0 enables content sniffing on local raw data, and a
            // level above 1 is passed to guessMimeType as its flag.
            if (BLConfig.getArchiv(this.getServerKey(documentContext)).getCheckMimeTypeBeforeCommit() > 0 && this.rawData != null) {
                found = BLConfig.getArchiv(this.getServerKey(documentContext)).getCheckMimeTypeBeforeCommit() > 1;
                String guessedMimeType = guessMimeType(this.rawData, found);
                // The guess replaces only the octet-stream fallback of a part that had no type
                // before, skips guesses containing "-tika-" and must appear among all known MIME
                // types.
                if (oldMimeType == null && "application/octet-stream".equals(this.getMimeType()) && guessedMimeType != null && !guessedMimeType.contains("-tika-") && this.isMimeTypeAllowed(documentContext.getAllMimeTypes(), guessedMimeType)) {
                    this.mimeType = guessedMimeType;
                }
            }

        }
    }

    /**
     * Prefers this part's session and falls back to the context's session; with neither, the key
     * is null.
     */
    private String getServerKey(DocumentContext documentContext) {
        if (this.session != null) {
            return this.session.getServerKey();
        } else {
            return documentContext != null && documentContext.getSession() != null ? documentContext.getSession().getServerKey() : null;
        }
    }

    private boolean isMimeTypeAllowed(MimeType[] allMimeTypes, String guessedMimeType) {
        // Compared case-insensitively, unlike the exact match used by the commit check.
        for (MimeType mt : allMimeTypes) {
            if (guessedMimeType.equalsIgnoreCase(mt.getMimeName())) {
                return true;
            }
        }

        return false;
    }
}
