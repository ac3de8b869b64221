/*
 * Wraps an annotation layer of a content object as a Blueline overlay layer. Its overlay list is
 * built lazily: on first access an OverlayLayerReader decodes the layer's stored raw data, and
 * synchronizeTree serializes the list back with an OverlayLayerWriter when the layer has changed.
 * Mutators go through the can* checks, which first decide whether the layer is foreign to the
 * session's user, role or unit and then test numeric rights on the document. The dirty flag, the
 * areOverlaysInitialized flag and lastStorageLocatorID together decide when overlays are reread
 * and when raw data is rewritten. Owner data is buffered in the oi fields until the layer is first
 * stored, and the copy methods rebuild overlays property by property for the same or another
 * session.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IArrowOverlay;
import com.sytavia.blueline.ICommentOverlay;
import com.sytavia.blueline.ICreator;
import com.sytavia.blueline.IDataStore;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IFreehandOverlay;
import com.sytavia.blueline.ILimitableCopyScope;
import com.sytavia.blueline.ILinkOverlay;
import com.sytavia.blueline.IMarkerOverlay;
import com.sytavia.blueline.INoteOverlay;
import com.sytavia.blueline.IOverlay;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IShapeOverlay;
import com.sytavia.blueline.IStampOverlay;
import com.sytavia.blueline.IStorageLocator;
import com.sytavia.blueline.ThreeValuedLogic;
import com.sytavia.blueline.security.BLSecurityException;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.AbstractOverlay;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.OverlayLayerReader;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.OverlayLayerWriter;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABLSecurityException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.Unit;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.BluelineConstants;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.AnnotationLayerOwnerType;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.StorageLocator;

import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalOverlayLayer;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The inherited session field is what every rights check, the raw data access and getCreator use.
 * The raw data, document and data store fields are transient, so Java serialization leaves them
 * null in a deserialized instance.
 */
public class OverlayLayer extends BluelineObject implements IInternalOverlayLayer {
    private static final long serialVersionUID = 8831506420112778620L;
	private static final Log log = LogFactory.getLog(OverlayLayer.class);

    /**
     * Backing model object, null until synchronizeTree creates it or the layer is built from an
     * existing annotation layer; isNew, getPageInPart, getOwnerType, getCreator and getID all
     * branch on it.
     */
    private AnnotationLayer annotationLayer;
    /**
     * False until initOverlaysSync has filled the list or a constructor or setter marks it; while
     * it is false, initOverlays rebuilds the list on the next access.
     */
    private boolean areOverlaysInitialized = false;
    /**
     * Null before first initialization and after update has dropped it; addOverlay casts each
     * element to AbstractOverlay, so only that type can be held.
     */
    private List<AbstractOverlay> overlays;
    /**
     * Source of the serialized overlays; replaced with freshly written data in synchronizeTree and
     * with the stored data in update.
     */
    private transient RawData rawData;
    /**
     * Both values are replaced from the reader whenever stored overlays are read; layerType tells
     * the writer whether to write a signature layer.
     */
    private int versionType = BluelineConstants.OVERLAY_VERSION;
    private int layerType = BluelineConstants.OVERLAY_LAYERTYPE_DEFAULT;
    private String name;
    /**
     * Zero-based page used only while annotationLayer is null; getPageInPart adds one and reports
     * null as page 1.
     */
    private Integer pageNumber = null;
    /**
     * Set by every change to the layer and cleared only by synchronizeTree and update.
     */
    private boolean dirty = false;
    /**
     * Cached result of isForeignAnnotation for this object's own session; null means not computed,
     * and setOwnerId, setOwner and setOwnerType reset it so the next check recomputes.
     */
    private Boolean foreignLayer;
    /**
     * When null, the add, edit, delete and view checks skip all rights tests.
     */
    private String ownerId;
    private boolean attachedToDocument = false;
    
    // Set when owner information was provided through setOwner or taken over from a source
    // annotation layer. It is used to initialize the owner when the layer is stored in SEDNA.
    private boolean ownerInformationProvided = false;
    /**
     * Buffered owner data, trimmed with blank values turned to null when taken from an annotation
     * layer; synchronizeTree applies it to the annotation layer it creates.
     */
    private String oiUserId;
    private String oiRoleId;
    private String oiUnitId;
    private AnnotationLayerOwnerType oiOwnerType;

    /**
     * Used by checkRight to ask for rights; copyStateFromDTO fills it from the part when it is
     * still null.
     */
    private transient IDocument document;
    /**
     * Handed to RawData.save together with nameInDataStore; setDataStore only accepts non-null
     * values when the archive configuration allows overlays in an open structure.
     */
    private transient IDataStore dataStore;
    private String nameInDataStore;
    /**
     * Locator of the stored data the current overlay list is based on; initOverlaysSync compares
     * it through hasSameStorageLocatorID.
     */
    private String lastStorageLocatorID = null;

	/**
	 * Messages used in the security exceptions thrown by checkRight.
	 */
	private static final String DELETE_OVERLAY_TEXT = "User hasn't rights to delete overlay";
	private static final String VIEW_FOREIGN_ANNOTATIONS_TEXT = "User hasn't rights to view foreign overlay";
	private static final String EDIT_OVERLAY_TEXT = "User hasn't rights to edit overlay";
	private static final String ADD_OVERLAY_TEXT = "User hasn't rights to append overlay";

    /**
     * Constructor for overlay layer with an overlay.
     * 
     * @param overlay                       the overlay
     * @param attachedToDocument            if <code>true</code> the created overlay is handled as attached to a blueline document,
     *                                      otherwise as free floating or part of a part
     */
    public OverlayLayer(IOverlay overlay, boolean attachedToDocument) {
        // The try block only converts a BlueLineException from addOverlay into the unchecked
        // BluelineAdapterException.
        try {
            if (overlay != null) {
                // addOverlay first runs initOverlays, and because there is no annotation layer
                // initOverlaysSync creates an empty, initialized list, so the overlay becomes the
                // only element. Its canAddAnnotations call tests no rights here because ownerId is
                // still null.
                addOverlay(overlay);
            } else {
                overlays = new ArrayList<AbstractOverlay>();
                areOverlaysInitialized = true;
            }
            this.name = null;
            this.attachedToDocument = attachedToDocument;
            // A new layer starts dirty so the first synchronizeTree serializes and saves it.
            this.dirty = true;
        } catch (BlueLineException e) {
            throw new BluelineAdapterException(e);
        }
    }

    /**
     * Copy constructor for overlay layer which also copies the overlays.
     * 
     * @param overlayLayer
     * @param areOverlaysInitialized
     */
    protected OverlayLayer(IOverlayLayer overlayLayer, boolean areOverlaysInitialized) {
        // Delegates with copyOverlays true, so the source's overlays are always taken over.
        this(overlayLayer, areOverlaysInitialized, true);
    }

	/**
	 * The source must be an OverlayLayer; any other IOverlayLayer fails with a ClassCastException
	 * at the cast below.
	 */
	public OverlayLayer(IOverlayLayer overlayLayer, boolean areOverlaysInitialized, boolean copyOverlays) {
        AnnotationLayer _annotationLayer = ((OverlayLayer) overlayLayer).getAnnotationLayer();
        // A stored source supplies name, page and owner data from its annotation layer; ownerId
        // itself is not set in this branch, so the copy runs no rights tests until an owner id is
        // set.
        if (_annotationLayer != null) {
            name = _annotationLayer.getName();
            pageNumber = _annotationLayer.getPageInContent();
            String currentOwnerId = _annotationLayer.getOwnerId();
            // Owner data is taken only when the owner id is non-blank. Role and unit ids are
            // trimmed and blanks become null; for example a role id of "  " becomes null, so a
            // later setOwnerType(session, 1) on this copy throws because no role is assigned.
            if (currentOwnerId != null && currentOwnerId.trim().length() > 0) {
                ownerInformationProvided = true;
                oiUserId = currentOwnerId.trim();
                oiRoleId = _annotationLayer.getRoleId();
                if (oiRoleId != null) {
                    oiRoleId = oiRoleId.trim();
                    if (oiRoleId.length() == 0) {
                        oiRoleId = null;
                    }
                }
                oiUnitId = _annotationLayer.getUnitId();
                if (oiUnitId != null) {
                    oiUnitId = oiUnitId.trim();
                    if (oiUnitId.length() == 0) {
                        oiUnitId = null;
                    }
                }
				oiOwnerType = _annotationLayer.getOwnerType();
            }
        } else {
            // An unstored source hands over its buffered fields directly. getPageInPart is
            // one-based, so one is subtracted to restore the zero-based form: page 1 gives 0.
            OverlayLayer ol = (OverlayLayer) overlayLayer;
            this.name = overlayLayer.getOverlayName();
            this.pageNumber = overlayLayer.getPageInPart() - 1;
            this.ownerId = ol.ownerId;
            this.ownerInformationProvided = ol.ownerInformationProvided;
            this.oiUserId = ol.oiUserId;
            this.oiRoleId = ol.oiRoleId;
            this.oiUnitId = ol.oiUnitId;
            this.oiOwnerType = ol.oiOwnerType;
        }
        // Each non-null overlay is passed to addOverlay, which adds the same object reference the
        // source holds. When the source denies view access, getOverlayCount returns 0 and nothing
        // is added.
        if (copyOverlays) {
            for (int i = 0; i < overlayLayer.getOverlayCount(); i++) {
                IOverlay overlay = overlayLayer.getOverlay(i);
                if (overlay != null) {
                    addOverlay(overlay);
                }
            }
            // Recomputed from the source's one-based page; for a stored source this equals its
            // page in content, as set above.
            pageNumber = overlayLayer.getPageInPart() - 1;
        } else {
            // Without copying, an empty list is created only when the caller marks the overlays as
            // initialized; otherwise overlays stays null and initOverlaysSync later creates an
            // empty list because the copy has no annotation layer.
            if (areOverlaysInitialized) {
                overlays = new ArrayList<AbstractOverlay>();
            }
        }
        dirty = true;
        // Copied overlays count as initialized; otherwise the caller's flag applies.
        this.areOverlaysInitialized = areOverlaysInitialized || copyOverlays;
    }

    /**
     * Copy constructor for overlay layer.
     * 
     * @param overlayLayer
     */
	protected OverlayLayer(IOverlayLayer overlayLayer) {
        // Delegates with areOverlaysInitialized false, which still copies the overlays through the
        // three-argument constructor.
        this(overlayLayer, false);
    }

    /**
     * Constructor for overlay layer from an annotation layer.
     * 
     * @param session                       the session for which the object is created
     * @param annotationLayer               the annotation layer object
     */
    public OverlayLayer(Session session, AnnotationLayer annotationLayer, IDocument document) {
        // Overlays are not read here; the RawData built from the annotation layer is decoded on
        // first access through initOverlays.
        super(session);
        this.annotationLayer = annotationLayer;
        rawData = new RawData(session, annotationLayer, false);
        name = annotationLayer.getName();
        ownerId = annotationLayer.getOwnerId();
        this.attachedToDocument = true;
        this.document = document;
        // Remembers the first locator so that later reads can tell whether the stored data
        // changed; a null or empty list leaves lastStorageLocatorID null.
        List<StorageLocator> storageLocators = annotationLayer.getStorageLocators();
        if (storageLocators != null) {
            lastStorageLocatorID = storageLocators.isEmpty() ? null : storageLocators.get(0).getLocator();
        }
    }

    /**
     * Set the flag that indicates if the overlays of this overlay layer were initialized.
     * 
     * @param areOverlaysInitialized <code>true</code> if the overlays already were read from the underlying raw data object
     *                               or were set using <code>addOverlay</code>
     */
    public void setAreOverlaysInitialized(boolean areOverlaysInitialized) {
        // Setting false makes the next access rebuild the list: from raw data for a stored layer,
        // or as a new empty list for an unstored one, which discards the overlays held so far.
        this.areOverlaysInitialized = areOverlaysInitialized;
    }

    @Override
    public void addOverlay(IOverlay overlay) {
        // The list is loaded before the right check so the version check inside canAddAnnotations
        // sees the stored overlays; a failed check throws before the list changes.
        initOverlays();
		canAddAnnotations(session);
        overlays.add((AbstractOverlay) overlay);
        dirty = true;
    }

    /**
     * The owner to test is the role id for role-owned layers (owner type 1) and the unit id for
     * unit-owned layers (type 2), preferring the buffered oi values over the annotation layer's;
     * otherwise it is the user owner id. The session's isMember decides, and the result is cached
     * only when the given session is this object's own.
     */
    private boolean isForeignAnnotation(ISession session) {
        boolean mySession = session == this.session;
        if (mySession && foreignLayer != null) {
            return foreignLayer;
        } else {
            boolean member;
            // A session that is not a Session implementation throws a ClassCastException here.
            Session sessionImpl = (Session) session;
            String ownerId;
            // getOwnerType reads only the annotation layer, so before the layer is stored this
            // always falls through to the user owner id.
            if (getOwnerType() == 1 && oiRoleId != null) {
                ownerId = oiRoleId;
            } else if (getOwnerType() == 1 && annotationLayer != null && annotationLayer.getRoleId() != null) {
                ownerId = annotationLayer.getRoleId();
            } else if (getOwnerType() == 2 && oiUnitId != null) {
                ownerId = oiUnitId;
            } else if (getOwnerType() == 2 && annotationLayer != null && annotationLayer.getUnitId() != null) {
                ownerId = annotationLayer.getUnitId();
            } else {
                ownerId = this.ownerId;
            }
            // A null session counts as a member, so the layer is not foreign to it.
            if (sessionImpl != null) {
                member = sessionImpl.isMember(ownerId);
            } else {
                member = true;
            }
            if (mySession) {
				foreignLayer = !member;
            }
			return !member;
        }
    }

    /**
     * Checks if the current user has access rights (read) to this annotation object.
     * 
     * @param session               current session
     * @return true; a security exception is thrown when the right is missing
     */
    public boolean canAccessAnnotations(ISession session) {
		// Only a foreign layer needs the view right; canViewAnnotations throws instead of
		// returning false, so this method either returns true or throws.
		if (isForeignAnnotation(session)) {
			canViewAnnotations(session);
		}
		return true;
    }

    /**
     * Checks if the current user has right (write) to add this annotation object.
     * 
     * @param session               current session
     * @return true; a security exception is thrown when the right is missing
     */
    public boolean canAddAnnotations(ISession session) {
        // The version check runs first, so a layer holding any overlay newer than its supported
        // version refuses additions whatever the rights. Rights are tested only when both session
        // and ownerId are set; a foreign layer needs rights 32768, 128 and 16384 in that order and
        // fails at the first missing one, an own layer needs only 128.
        checkOverlayVersions();
        if (session != null && ownerId != null) {
            if (isForeignAnnotation(session)) {
                checkRight(32768L, "User hasn't rights to append foreign overlay");
                checkRight(128L, ADD_OVERLAY_TEXT);
                checkRight(16384L, VIEW_FOREIGN_ANNOTATIONS_TEXT);
            } else {
                checkRight(128L, ADD_OVERLAY_TEXT);
            }
        }
		return true;
    }

    /**
     * Asks the document whether this object's own session field holds the right, not the session
     * passed to the calling can* method, and throws a security exception naming the user, the
     * archive class, the right and the message.
     */
    private void checkRight(long right, String text) {
        if (document != null) {
            if (!document.hasRight(session, right)) {
                throw new SEDNABLSecurityException(session.getUser(), document
                        .getArchiveClass(), right, text);
            }
        } else {
    		// for overlay layer copies
    		// there is no document with an archive class
	        if (!session.getDocumentServer().getSecurityManager().hasRight(session, document.getArchiveClass(), right)) {
	            throw new SEDNABLSecurityException(session.getUser(), document.getArchiveClass(), right, text);
	        }
        }
    }

    /**
     * Checks if the current user has right (write) to delete this annotation object.
     * 
     * @param session               current session
     * @return true; a security exception is thrown when the right is missing
     */
    public boolean canDeleteAnnotations(ISession session) {
        // Same pattern as canAddAnnotations with the delete rights: 131072, 512 and 16384 for a
        // foreign layer, 512 alone for an own layer.
        checkOverlayVersions();
        if (session != null && ownerId != null) {
            if (isForeignAnnotation(session)) {
                checkRight(131072L, "User hasn't rights to delete foreign overlay");
                checkRight(512L, DELETE_OVERLAY_TEXT);
                checkRight(16384L, VIEW_FOREIGN_ANNOTATIONS_TEXT);
            } else {
                checkRight(512L, DELETE_OVERLAY_TEXT);
            }
        }
		return true;
    }

    @Override
    public boolean canEditAnnotations(ISession session) {
        // Same pattern with the edit rights: 65536, 256 and 16384 for a foreign layer, 256 alone
        // for an own layer.
        checkOverlayVersions();
        if (session != null && ownerId != null) {
            if (isForeignAnnotation(session)) {
                checkRight(65536L, "User hasn't rights to edit foreign overlay");
                checkRight(256L, EDIT_OVERLAY_TEXT);
                checkRight(16384L, VIEW_FOREIGN_ANNOTATIONS_TEXT);
            } else {
                checkRight(256L, EDIT_OVERLAY_TEXT);
            }
        }
		return true;
    }

    /**
     * Checks if the current user may view this overlay layer.
     * @return <code>true</code> if the user has rights, <code>false</code> otherwise
     */
    public boolean canRead(ISession session) {
	    // Turns the exception-based view check into a boolean; only BLSecurityException is caught,
	    // so any other exception still propagates.
	    boolean canRead = true;
	    try {
	        this.canViewAnnotations(session);
	    } catch (BLSecurityException e) {
	    	canRead = false;
	    }
	    return canRead;
    }

    /**
     * Checks if the current user has right (view) to this annotation object.
     * 
     * @param session               current session
     * @return true; a security exception is thrown when the right is missing
     */
    public boolean canViewAnnotations(ISession session) {
        // Unlike the add, edit and delete checks there is no version check; an own layer, or a
        // layer without session or ownerId, always passes.
        boolean canViewAnnotations = true;

        if (session != null && ownerId != null) {
            if (isForeignAnnotation(session)) {
                checkRight(16384L,  VIEW_FOREIGN_ANNOTATIONS_TEXT);
            }
        }
        return canViewAnnotations;
    }

    /**
     * Checks if the current user may add overlays to this overlay layer.
     * @return <code>true</code> if the user has rights, <code>false</code> otherwise
     */
    public boolean canWrite(ISession sess) {
	    // Boolean form of canAddAnnotations; only BLSecurityException is turned into false.
	    boolean canWrite = true;

	    try {
	        this.canAddAnnotations(sess);
	    } catch (BLSecurityException e) {
	    	canWrite = false;
	    }

	    return canWrite;
    }

    public ICreator getCreator() {
        // Create a creator for this overlay layer
        if (this.annotationLayer == null) {
            return null;
        }
        return new Creator(session, session.getSystem(), this.annotationLayer.getOwnerId(), 
            null, this.annotationLayer.getRoleId(), this.annotationLayer.getUnitId()); 
    }

    @Override
    public IOverlay getOverlay(int pos) {
        // A missing view right yields null instead of an exception; an index outside the list
        // still throws from List.get.
        initOverlaysSilently();
        try {
			canAccessAnnotations(session);
            return overlays.get(pos);
        } catch (BLSecurityException e) {
            return null;
        }
    }

    @Override
    public int getOverlayCount() {
        // Returns 0 when the view right is missing, so loops over getOverlay such as those in copy
        // do nothing.
        initOverlaysSilently();
        try {
			canAccessAnnotations(session);
            return overlays.size();
        } catch (BLSecurityException e) {
            return 0;
        }
    }

    @Override
    public String getOverlayName() {
        return name;
    }

    @Override
    public IOverlay[] getOverlays() {
        // Returns a new array, so changing it does not change the layer; a denied view right is
        // logged at info level and gives an empty array.
        List<AbstractOverlay> currentOverlays = initOverlaysSilently();
        try {
			canAccessAnnotations(session);
            return currentOverlays.toArray(new IOverlay[currentOverlays.size()]);
        } catch (BLSecurityException e) {
            log.info("Fetching overlays was not allowed", e);
            return new IOverlay[0];
        }
    }

    @Override
    public int getPageInPart() {
        // Converts the stored zero-based page to one-based: a page in content of 0 returns 1.
        // Without annotation layer the buffered pageNumber is used, and null also returns 1.
        if (annotationLayer != null) {
            return annotationLayer.getPageInContent() + 1;
        } else {
            if (pageNumber != null) {
                return pageNumber + 1;
            } else {
                return 1;
            }
        }
    }

    /**
     * Get raw data for this overlay layer.
     * 
     * @return the serialized overlay layer
     */
    public byte[] getRawData() {
    	// Serializes the current in-memory state on each call without touching the rawData field
    	// or the dirty flag.
    	OverlayLayerWriter writer = new OverlayLayerWriter();
    	
        return writer.write(this, layerType == BluelineConstants.OVERLAY_LAYERTYPE_SIGNATURE);
    }

    @NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
    public int getVersionNumber() {
        // Always throws, so callers cannot obtain a version number from this layer.
        throw new FeatureNotAvailableException();
    }

    public int getVersionType() {
        // Forces initialization first because versionType is only replaced from the reader when
        // stored overlays are read.
        initOverlaysSilently();
        return versionType;
    }

    /**
     * Initialize the list of overlays.
     * Fetch the raw data using the rawData object and generate the overlays list from it.
     *
     * @return              overlays list
     */
    private List<AbstractOverlay> initOverlays() {
        // Fast path without locking once the list is initialized; otherwise the synchronized
        // method rechecks the same condition under the lock.
        if (this.overlays != null && areOverlaysInitialized) {
            return this.overlays;
        } else {
            return initOverlaysSync();
        }
    }

    /**
     * True only when the layer is unchanged and one of the annotation layer's storage locators has
     * a Sedna id equal to lastStorageLocatorID. It reads annotationLayer without a null test;
     * initOverlaysSync only calls it when the annotation layer exists.
     */
    private boolean hasSameStorageLocatorID() {
    	// A changed layer never matches the stored state
   	    if (this.isDirty()) {
   	    	return false;
	    }

    	List<StorageLocator> currentStorageLocatorIDs = this.annotationLayer.getStorageLocators();

        for (StorageLocator storageLocator : currentStorageLocatorIDs) {
        	if (storageLocator.getSednaId() != null) {
		    	if (lastStorageLocatorID != null && storageLocator.getSednaId().equals(lastStorageLocatorID)){
		    		return true;
		    	}
        	}
		}

        return false;
    }

    /**
     * Runs under the object's lock so concurrent first accesses read the stored data once. A
     * stored layer always gets a reader, which refreshes versionType and layerType, while an
     * unstored layer gets a new empty list and its buffered page number is reset to null, which
     * getPageInPart reports as page 1. In both cases the list is then marked initialized.
     */
    private synchronized List<AbstractOverlay> initOverlaysSync() {
        if (overlays == null || !areOverlaysInitialized) {
            if (annotationLayer != null) {
                // rawData.getData() supplies the stored bytes; the reader is created even when the
                // existing list is kept below.
                OverlayLayerReader reader = new OverlayLayerReader(rawData.getData(), session, this);
                versionType = reader.getVersionType();
                layerType = reader.getLayerType();
				// The reader's overlays replace the list when the flag is still false or the
				// stored locator no longer matches lastStorageLocatorID.
				if (!hasSameStorageLocatorID() || !areOverlaysInitialized) {

					IOverlay[] overlayArray = reader.getOverlays();
	                List<AbstractOverlay> overlayList = new ArrayList<AbstractOverlay>(overlayArray.length);
	                for (IOverlay overlay : overlayArray) {
	                    overlayList.add((AbstractOverlay) overlay);
	                }
	                overlays = overlayList;
					// Records the first locator of the data just read, or null when the annotation
					// layer has none.
					lastStorageLocatorID = this.annotationLayer.getStorageLocators().isEmpty() ? null : this.annotationLayer.getStorageLocators().get(0).getLocator();
				}
            } else {
                overlays = new ArrayList<AbstractOverlay>();
                pageNumber = null;
            }
            areOverlaysInitialized = true;
        }
        return overlays;
    }

    /**
     * Initialize the list of overlays.
     * Fetch the raw data using the rawData object and generate the overlays list from it.
     * 
     * @return list of overlays
     */
    private List<AbstractOverlay> initOverlaysSilently() {
        // Converts a BlueLineException into BluelineAdapterException so the getters can call
        // initialization without handling it.
        try {
            return initOverlays();
        } catch (BlueLineException e) {
            throw new BluelineAdapterException(e);
        }
    }

    /**
     * Stamp overlays which are already stored must not be removed.
     */
    public void removeOverlay(int pos) {
        // Stored stamp overlays can never be removed; other stored overlays need the delete right,
        // while overlays not yet stored (isNew true) are removed without any check.
        initOverlays();
        AbstractOverlay ovl = overlays.get(pos);
        if (ovl instanceof IStampOverlay) {
            if (!ovl.isNew()) {
                throw new SEDNABlueLineException("It's not allowed to remove annotation layers which contain stamps");
            }
        }
        if (!ovl.isNew()) {
			canDeleteAnnotations(session);
        }
        // List.remove(int) shifts later overlays down by one, so positions taken before this call
        // are off by one for those overlays afterwards.
        overlays.remove(pos);
        dirty = true;
    }

    /**
     * Stamp overlays which are already stored must not be removed.
     */
    public void removeOverlay(IOverlay ovl) {
        // Works like the index variant, except that an overlay that is not an AbstractOverlay
        // counts as stored and so requires the delete right.
        initOverlays();
        if (ovl instanceof IStampOverlay) {
        	AbstractOverlay aovl = (AbstractOverlay) ovl;
        	if (!aovl.isNew()) {
        		throw new SEDNABlueLineException("It's not allowed to remove annotation layers which contain stamps");
        	}
        }

        boolean isNewOverlay = false;
        if (ovl instanceof AbstractOverlay) {
            isNewOverlay = ((AbstractOverlay) ovl).isNew();
        }
        
        if(!isNewOverlay) {
			canDeleteAnnotations(session);
        }
        // List.remove(Object) removes the first equal element and does nothing if there is none,
        // yet the layer is still marked dirty.
        overlays.remove(ovl);
        dirty = true;
    }

    /**
     * A layer is new until its annotation layer has a Sedna id; the setters skip the edit right
     * check while this returns true.
     */
    public boolean isNew() {
        return annotationLayer == null || annotationLayer.getSednaId() == null;
    }

    /**
     * Set new name.
     * 
     * @param name      new name
     */
    @Override
    public void setOverlayName(String name) {
        // Stored layers need the edit right before renaming; the new name reaches the annotation
        // layer in synchronizeTree.
        if (!isNew()) {
			canEditAnnotations(session);
        }
        this.name = name;
        this.dirty = true;
    }

    /**
     * Set the page number.
     * 
     * @param pageNo    new page number
     */
    @Override
    public void setPageInPart(int pageNo) {
        // Takes a one-based page and stores it zero-based: page 3 becomes 2, either on the
        // annotation layer directly or in pageNumber.
        if (!isNew()) {
			canEditAnnotations(session);
        }
        if (annotationLayer != null) {
            annotationLayer.setPageInContent(pageNo - 1);
        } else {
            pageNumber = pageNo - 1;
        }
        dirty = true;
    }

    /**
     * Check if the overlay layer has changed its status.
     * 
     * @return  <code>true</code> if the overlay layer or its annotation layer has changed, <code>false<code> otherwise
     */
    public boolean isDirty() {
        // A change made straight on the annotation layer also counts, which makes
        // hasSameStorageLocatorID return false.
        return dirty || (annotationLayer != null && annotationLayer.isDirty());
    }

    /**
     * Get the underlying annotation layer object.
     * 
     * @return  annotation layer 
     */
    protected AnnotationLayer getAnnotationLayer() {
        // Used by the copy constructor to read the source's stored state.
        return annotationLayer;
    }

    /**
     * Set user information for all overlays.
     *
     * @param session       the user session
     */
    private void setUserInformation(ISession session) {
        // Goes through getOverlays, so the view right applies; when it is denied the array is
        // empty and no overlay gets user information.
        if (session != null) {
            for (IOverlay o : getOverlays()) {
                if (o instanceof AbstractOverlay) {
                    ((AbstractOverlay) o).setUserInformation(session);
                }
            }
        }
    }

    /**
     * Null-safe comparison: two nulls are equal, while null and a non-null string differ.
     */
    private boolean stringsDiffer(String s1, String s2) {
        if (s1 == null) {
            return s2 != null;
        }
        if (s2 == null) {
            return true;
        }
        return !s1.equals(s2);
    }

    /**
     * Stores this layer into the content object of parent. A dirty layer first stamps its overlays
     * with the session's user information and is serialized into a new RawData. A layer without
     * annotation layer then has one created on the content object from buffered owner data or from
     * the acting user and current role, while a stored layer only receives name and owner type.
     * Finally a dirty layer saves its raw data, and the dirty flag and every loaded overlay's
     * modified flag are cleared.
     */
    protected void synchronizeTree(AbstractDocumentPart parent, DocumentContext context, List<Retrievable> newRetrievables) {
        if (dirty) {
            setUserInformation(context.getSession());
            // Serializing before the annotation layer exists provides the byte count passed to
            // addAnnotationLayer below.
            rawData = new RawData(new OverlayLayerWriter().write(this, layerType == BluelineConstants.OVERLAY_LAYERTYPE_SIGNATURE));
        }

        if (annotationLayer == null) {
            try {
                // The context session replaces this object's session, which later rights checks,
                // getCreator and the role lookup below use.
                this.setSession(context.getSession());
                String currentOwnerId;
            // Buffered owner data takes precedence over the acting user.
            if (ownerInformationProvided) {
                currentOwnerId = oiUserId;
            } else {
                currentOwnerId = this.getSession().getActingUser().getInternalId();
            }
            // The new layer is appended at an index equal to the current number of annotation
            // layers, e.g. index 2 when two exist; the size given is the raw data length, or 0
            // without raw data.
            annotationLayer = parent.getContentObject().addAnnotationLayer(name, currentOwnerId, parent.getContentObject().getAnnotationLayers().size(), rawData != null ? rawData.getData().length : 0);
            if (ownerInformationProvided) {
                if (oiRoleId != null) {
                    annotationLayer.setRoleId(oiRoleId);
                }
                if (oiUnitId != null) {
                    annotationLayer.setUnitId(oiUnitId);
                }
                if (oiOwnerType != null) {
                    annotationLayer.setOwnerType(oiOwnerType);
                }
            } else {
                // Without buffered data, role and unit come from the session's current role; a
                // session without a role leaves both unset on the annotation layer.
                Role role = (Role) session.getCurrentRole();
                if (role != null) {
                    annotationLayer.setRoleId(role.getInternalId());
                    Unit unit = (Unit) role.getUnit();
                    if (unit != null) {
                        annotationLayer.setUnitId(unit.getInternalId());
                    }
                }
            }
            if (pageNumber != null) {
                annotationLayer.setPageInContent(pageNumber);
            }
            // Records the first storage locator of the new annotation layer, or null when it has
            // none.
            lastStorageLocatorID = this.annotationLayer.getStorageLocators().isEmpty() ? null : this.annotationLayer.getStorageLocators().get(0).getSednaId();
            } catch (BlueLineException blre) {
                // A BlueLineException passes through unchanged, while any other runtime exception
                // is wrapped in SEDNABlueLineException.
                throw blre;
            } catch (RuntimeException re) {
                throw new SEDNABlueLineException(re);
            }
        } else {
            // For an existing annotation layer only the name and the buffered owner type are
            // pushed; its owner, role and unit ids stay as stored.
            if (stringsDiffer(name, annotationLayer.getName())) {
                annotationLayer.setName(name);
            }
            if (oiOwnerType != null) {
                if (annotationLayer.getOwnerType() == null || !annotationLayer.getOwnerType().equals(oiOwnerType)) {
                    annotationLayer.setOwnerType(oiOwnerType);
                }
            }
        }

        if (dirty) {
            // A layer holding an overlay newer than its supported version is not saved; the
            // exception leaves dirty set.
            checkOverlayVersions();

            // The fourth argument tells save whether the annotation layer already has storage
            // locators; a returned locator's value is remembered in lastStorageLocatorID.
            StorageLocator storageLocator = rawData.save(context, annotationLayer, newRetrievables, !annotationLayer.getStorageLocators().isEmpty(), dataStore, nameInDataStore, null);
            if (storageLocator != null) {
                lastStorageLocatorID = storageLocator.getLocator();
            }
        }

        // Cleared even when the layer was not dirty; overlays are reset only when the list was
        // ever loaded.
        dirty = false;
        if (overlays != null) {
            for (AbstractOverlay overlay : overlays) {
                overlay.resetModifiedFlag(this);
            }
        }
    }

    /**
     * Check if all overlays of the overlay layer are lower than or contain
     * the current supported version of the overlay.
     */
    private void checkOverlayVersions() {
        // Throws on the first overlay whose version exceeds its supported version, e.g. version 3
        // against supported 2, which blocks add, edit, delete and save. A list that was never
        // loaded is not checked.
        if (overlays != null) {
            for (AbstractOverlay overlay : overlays) {
                if (overlay.getVersion() > overlay.getSupportedVersion()) {
                    throw new SEDNABlueLineException("Overlay layer conatins unsupported overlays and must not be changed");
                }
            }
        }
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Clears the cached foreign result, since it was computed for the previous owner.
     */
    public void setOwnerId(String ownerId) {
        if (!isNew()) {
			canEditAnnotations(session);
        }
        this.foreignLayer = null;
        this.ownerId = ownerId;
        this.dirty = true;
    }

    public void setDirty() {
        // Forces the next synchronizeTree to reserialize and save the overlays.
        dirty = true;
    }

    @Override
    public String toString() {
        // An unnamed layer shows its Sedna id, which is null until the layer is stored.
        return "OverlayLayer " + (this.name != null ? this.name : this.getID());
    }

    /**
     * Maps the annotation layer's owner type to 0 for user, 1 for role and 2 for unit; an unstored
     * layer, a null type or USER all give 0.
     */
    public int getOwnerType() {
        int ownerType = 0;
        if (annotationLayer != null) {
            AnnotationLayerOwnerType ot = annotationLayer.getOwnerType();
            if (ot == AnnotationLayerOwnerType.UNIT) {
                ownerType = 2;
            } else if (ot == AnnotationLayerOwnerType.ROLE) {
                ownerType = 1;
            }
        }
        return ownerType;
    }

    /**
     * Check if the overlay is attached to a blueline document.
     * 
     * @return  <code>true</code> if the overlay is attached to a blueline document, <code>false</code> otherwise (free floating or part of a part)
     */
    protected boolean isAttachedToDocument() {
        // Set by the annotation-layer constructor, attachToDocument and update, or taken from the
        // argument of the overlay constructor.
        return attachedToDocument;
    }

    /**
     * Attach this overlay layer to a document.
     */
    protected void attachToDocument() {
        this.attachedToDocument = true;
    }

    /**
     * Return the Sedna AnnotationObject as SednaObject.
     * The returned object is not a copy. Changes in the
     * object will change the object in the content manager
     * immediately.
     * 
     * @return  the annotation object
     */
    public AnnotationLayer getSednaObject() {
        // Null until the layer has been stored or built from an annotation layer.
        return annotationLayer;
    }

    /**
     * Records the owner for a layer not yet archived: from the session's user, current role and
     * that role's unit when no annotation layer exists, otherwise from the annotation layer. The
     * values are buffered and applied in synchronizeTree; the dirty flag is not set here.
     */
    public void setOwner(ISession session, int ownerType) {
        if (!isNew()) {
			canEditAnnotations(session);
        }
        // Only 0 (user), 1 (role) and 2 (unit) are accepted.
        if (ownerType < 0 || ownerType > 2) {
            throw new SEDNABlueLineException("Invalid OwnerType: " + ownerType);
        }
        // For an archived layer the edit right check above runs first, so a missing right throws a
        // security exception before this message is reached.
        if (annotationLayer != null && annotationLayer.getSednaId() != null) {
            throw new SEDNABlueLineException("It's not allowed to change the owner type for an archived annotation layer.");
        }
        String newUserId;
        String newRoleId = null;
        String newUnitId = null;
        foreignLayer = null;
        if (annotationLayer == null) {
            newUserId = session.getUser().getInternalId();
            Role role = (Role) session.getCurrentRole();
            if (role != null) {
                newRoleId = role.getInternalId();
                Unit unit = (Unit) role.getUnit();
                if (unit != null) {
                    newUnitId = unit.getInternalId();
                }
            }
        } else {
            newUserId = annotationLayer.getOwnerId();
            newRoleId = annotationLayer.getRoleId();
            newUnitId = annotationLayer.getUnitId();
        }
        // Owner type 2 needs a unit and type 1 needs a role; otherwise nothing is changed and an
        // exception is thrown.
        if (ownerType == 2 && newUnitId == null) {
            throw new SEDNABlueLineException("Owner type can't be set to OWNER_TYPE_UNIT, because no unit is assigned to the session");
        }
        if (ownerType == 1 && newRoleId == null) {
            throw new SEDNABlueLineException("Owner type can't be set to OWNER_TYPE_ROLE, because no role is assigned to the session");
        }
        oiUserId = newUserId;
        oiUnitId = newUnitId;
        oiRoleId = newRoleId;
        switch (ownerType) {
            case 1: {
                oiOwnerType = AnnotationLayerOwnerType.ROLE;
                break;
            }
            case 2: {
                oiOwnerType = AnnotationLayerOwnerType.UNIT;
                break;
            }
            default: {
                oiOwnerType = AnnotationLayerOwnerType.USER;
                break;
            }
        }
        ownerInformationProvided = true;
    }

    /**
     * Values other than 1 and 2 map to USER; callers validate the range 0 to 2 beforehand.
     */
    private AnnotationLayerOwnerType convertOwnerType(int ownerType) {
        AnnotationLayerOwnerType ot;
        switch (ownerType) {
            case 1: {
                ot = AnnotationLayerOwnerType.ROLE;
                break;
            }
            case 2: {
                ot = AnnotationLayerOwnerType.UNIT;
                break;
            }
            default: {
                ot = AnnotationLayerOwnerType.USER;
                break;
            }
        }
        return ot;
    }

    /**
     * Unlike setOwner this keeps the current user, role and unit and changes only the type. It
     * returns early, before any right check, when the stored type already matches; for example a
     * stored ROLE layer asked for type 1 returns at once.
     */
    public void setOwnerType(ISession session, int ownerType) {
        if (!(session instanceof Session)) {
            throw new SEDNABlueLineException("Invalid parameter session: " + session);
        }
        if (ownerType < 0 || ownerType > 2) {
            throw new SEDNABlueLineException("Invalid OwnerType: " + ownerType);
        }
        if (annotationLayer != null && annotationLayer.getOwnerType() != null && annotationLayer.getOwnerType().equals(convertOwnerType(ownerType))) {
            return;
        }
        if (!isNew()) {
			canEditAnnotations(session);
        }
        String newRoleId = null;
        String newUnitId = null;
        foreignLayer = null;
        if (annotationLayer == null) {
            // With no buffered owner the whole owner is taken from the session by setOwner, and
            // this path leaves the dirty flag unchanged.
            if (!ownerInformationProvided) {
                this.setOwner(session, ownerType);
                return;
            }
            newRoleId = oiRoleId;
            newUnitId = oiUnitId;
        } else {
            newRoleId = annotationLayer.getRoleId();
            newUnitId = annotationLayer.getUnitId();
        }
        // The role or unit checked here is the one already on the layer or buffered, not the
        // session's.
        if (ownerType == 2 && newUnitId == null) {
            throw new SEDNABlueLineException("Owner type can't be set to OWNER_TYPE_UNIT, because no unit is assigned to the annotation layer");
        }
        if (ownerType == 1 && newRoleId == null) {
            throw new SEDNABlueLineException("Owner type can't be set to OWNER_TYPE_ROLE, because no role is assigned to the annotation layer");
        }
        // oiOwnerType is set in both branches so that synchronizeTree also carries the type to an
        // existing annotation layer.
        if (annotationLayer != null) {
            oiOwnerType = convertOwnerType(ownerType);
            annotationLayer.setOwnerType(oiOwnerType);
        } else {
            oiOwnerType = convertOwnerType(ownerType);
        }
        dirty = true;
    }


    protected void copyStateFromDTO(AbstractDocumentPart part) {
        // Keeps a document already set and otherwise takes the part's, which checkRight then uses.
        if (document == null) {
            document = part.getDocument();
        }
        
        // Only a stored layer with an owner id refreshes ownerId, which enables the rights tests
        // in the can* methods.
        if (this.annotationLayer != null && this.annotationLayer.getSednaId() != null && this.annotationLayer.getOwnerId() != null) {
            this.ownerId = this.annotationLayer.getOwnerId();
        }
    }


    /**
     * Holds the temporary id for unsaved overlay layers
     */
    private String id = null;


    /**
     * Generates a temporary id for unsaved overlay layers.
     * @return the temporary id of the overlay layer
     */
    private synchronized String generateID() {
        // Runs under the lock, so concurrent callers all receive the same temporary id.
        if (id == null) {
            id = SednaUtil.generateTemporaryId();
        }
        return id;
    }

    /**
     * Returns the temporary id generated for unsaved overlay layers or 
     * generates such an id if no id was yet generated. 
     * 
     * @return the temporary or generated id of the overlay
     */
    public String getTemporaryID () {
        // The unlocked null test avoids locking once an id exists; generateID rechecks under the
        // lock.
        return (id != null) ? id : generateID();
    }

    /**
     * Returns the Sedna ID of the overlay layer if the overlay layer is stored in the archive
     * @return the sedna id of the overlay layer
     */
    @Override
    public String getID() {
        // Null until the layer is stored.
        return annotationLayer != null ? annotationLayer.getSednaId() : null;
    }


    public void setDataStore(IDataStore dataStore, String nameInDataStore) {
        String serverKey = null;
        // The server key selects the archive configuration and is null without a session.
        if (this.session != null) {
            serverKey = this.session.getServerKey();
        }
        if (BLConfig.getArchiv(serverKey).isAllowOverlaysInOpenStruct()) {
            this.dataStore = dataStore;
            this.nameInDataStore = nameInDataStore;
        } else {
            // When the configuration disallows overlays in an open structure, only clearing both
            // values is accepted; any non-null value throws.
            if (dataStore != null || nameInDataStore != null) {
                throw new SEDNABlueLineException("Setting DataStore is not allowed for overlays");
            }
        }
    }
    

    public boolean isForeign(ISession session) {
        return isForeignAnnotation(session);
    }

    /**
     * Updates this overlay layer by the given annotation layer object.
     * This happens after the overlay layer was saved in the content manager.
     * 
     * @param updatedAnnotationLayer     the updated annotation layer object
     */
    public void update(AnnotationLayer updatedAnnotationLayer) {
        // Refreshes the layer from the annotation layer returned after storing, taking name, page
        // and owner data as the copy constructor does, rebuilding raw data and ending clean. The
        // overlay list is dropped only when a previously stored locator is gone, so the next
        // access rereads it.
        name = updatedAnnotationLayer.getName();
        // pageNumber takes the zero-based page, while getPageInPart reads the annotation layer as
        // long as one is set.
        pageNumber = updatedAnnotationLayer.getPageInContent();
        String currentOwnerId = updatedAnnotationLayer.getOwnerId();
        if (currentOwnerId != null && currentOwnerId.trim().length() > 0) {
            ownerInformationProvided = true;
            oiUserId = currentOwnerId.trim();
            oiRoleId = updatedAnnotationLayer.getRoleId();
            if (oiRoleId != null) {
                oiRoleId = oiRoleId.trim();
                if (oiRoleId.length() == 0) {
                    oiRoleId = null;
                }
            }
            oiUnitId = updatedAnnotationLayer.getUnitId();
            if (oiUnitId != null) {
                oiUnitId = oiUnitId.trim();
                if (oiUnitId.length() == 0) {
                    oiUnitId = null;
                }
            }
            oiOwnerType = updatedAnnotationLayer.getOwnerType();
        }
        this.rawData = new RawData(session, updatedAnnotationLayer, false);
        // Compared before annotationLayer is replaced, because the old locators are needed for the
        // comparison.
        boolean storageLocatorChanged = checkStorageLocatorsChanged(annotationLayer, updatedAnnotationLayer);
        lastStorageLocatorID = updatedAnnotationLayer.getStorageLocators().isEmpty() ? null : updatedAnnotationLayer.getStorageLocators().get(0).getLocator();
        annotationLayer = updatedAnnotationLayer;
        this.attachedToDocument = true;
        if (storageLocatorChanged) {
            overlays = null;    // enforce (re)initialization on next call
            // Clearing the flag makes initOverlaysSync reread even if the locator then matches.
            if (areOverlaysInitialized) {
                areOverlaysInitialized = false;
            }
        }
        dirty = false;
    }

    /**
     * Checks whether a storage locator of the old annotation layer is missing
     * in the new annotation layer.
     * 
     * @param oldAnnotationLayer
     * @param newAnnotationLayer
     * @return <code>true</code> if a stored storage locator is missing, <code>false</code> otherwise
     */
    private boolean checkStorageLocatorsChanged(AnnotationLayer oldAnnotationLayer, AnnotationLayer newAnnotationLayer) {
        // Returns true as soon as an old locator has no Sedna id or its Sedna id is missing from
        // the new layer; old ids A and B against new A gives true, old A against new A and C gives
        // false. Added locators alone and a null layer on either side give false.
        if (oldAnnotationLayer != null && newAnnotationLayer != null) {
            List<com.sytavia.sedna.client.model.StorageLocator> oldStorageLocators = oldAnnotationLayer.getStorageLocators();
            List<com.sytavia.sedna.client.model.StorageLocator> newStorageLocators = newAnnotationLayer.getStorageLocators();
            for (com.sytavia.sedna.client.model.StorageLocator oldStorageLocator : oldStorageLocators) {
                boolean oldStorageLocatorFound = false;
                String oldStorageLocatorId = oldStorageLocator.getSednaId();
                if (oldStorageLocatorId != null) {
                    for (com.sytavia.sedna.client.model.StorageLocator newStorageLocator : newStorageLocators) {
                        if (newStorageLocator.getSednaId() != null && oldStorageLocatorId.equals(newStorageLocator.getSednaId())) {
                            oldStorageLocatorFound = true;
                            break;
                        }
                    }
                }
                if (!oldStorageLocatorFound) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public String getLastStorageLocatorID() {
    	return lastStorageLocatorID;
    }

    /**
     * Each locator is wrapped in a BlStorageLocator with UNDEFINED state; the list is read-only
     * and empty for an unstored layer.
     */
    public List<IStorageLocator> getStorageLocators() {
        if (annotationLayer == null) {
            return Collections.unmodifiableList(new ArrayList<IStorageLocator>());
        }
		List<IStorageLocator> storageLocators = new ArrayList<IStorageLocator>();
		for (StorageLocator sednaStorageLocator : annotationLayer.getStorageLocators()) {
			storageLocators.add(new BlStorageLocator(session, sednaStorageLocator, ThreeValuedLogic.UNDEFINED));
		}
		return Collections.unmodifiableList(storageLocators);
    }

    /**
     * On the same session the target is built by the copy constructor without overlays, keeping
     * name, page and owner data; otherwise a new layer comes from the target session's class
     * factory. Each readable overlay is then rebuilt by type code: 1 marker, 2 comment, 3 note, 4
     * arrow, 5 freehand, 6 stamp, 8 link, 9 shape. Any other code leaves targetOverlay null and
     * that overlay is not copied.
     */
    public IOverlayLayer copy(ISession session, boolean copyOverlays) {
        IOverlayLayer targetOverlayLayer;

        // Requires both sessions to be set and to have equal ids; the result also decides whether
        // user information is copied from the source or taken from the target session.
        boolean copySameServer = (this.session != null && session != null) && this.session.getId().equals(session.getId());
        if (copySameServer) {
        	targetOverlayLayer = new OverlayLayer(this, true, false);
        } else {
	        targetOverlayLayer = session.getDocumentServer().getClassFactory().getOverlayLayerInstance(null);
        }

        // copyOverlays false ends the loop at once, and getOverlayCount is 0 when the view right
        // is missing.
        for (int l = 0; copyOverlays && l < this.getOverlayCount(); l++) {
            IOverlay overlay = this.getOverlay(l);
            IOverlay targetOverlay = null;

            // Overlays newer than the supported version are still copied with a warning; only the
            // properties the copy helpers set are carried over.
            if (overlay.getVersion() > ((AbstractOverlay) overlay).getSupportedVersion()) {
                log.warn("copyDocument copies overlay of type " + overlay.getObjectType() + " and version " + overlay.getVersion() + 
                    ". The supported version is " + ((AbstractOverlay) overlay).getSupportedVersion() + ". Some properties may be skipped.");
            }
            switch (overlay.getObjectType()) {
                case 1: {
                    targetOverlay = copyMarkerOverlay(session, (IMarkerOverlay) overlay, copySameServer);
                    break;
                }
                case 2: {
                    targetOverlay = copyCommentOverlay(session, (ICommentOverlay) overlay, copySameServer);
                    break;
                }
                case 3: {
                    targetOverlay = copyNoteOverlay(session, (INoteOverlay) overlay, copySameServer);
                    break;
                }
                case 4: {
                    targetOverlay = copyArrowOverlay(session, (IArrowOverlay) overlay, copySameServer);
                    break;
                }
                case 5: {
                    targetOverlay = copyFreehandOverlay(session, (IFreehandOverlay) overlay, copySameServer);
                    break;
                }
                case 6: {
                    targetOverlay = copyStampOverlay(session, (IStampOverlay) overlay, copySameServer);
                    break;
                }
                case 8: {
                    targetOverlay = copyLinkOverlay(session, (ILinkOverlay) overlay, copySameServer);
                    break;
                }
                case 9: {
                    targetOverlay = copyShapeOverlay(session, (IShapeOverlay) overlay, copySameServer);
                    break;
                }
            }
            if (targetOverlay != null) {
				// The copy keeps the source's version number, and the target's addOverlay runs its
				// own add check.
				targetOverlay.setVersion(overlay.getVersion());
	            targetOverlayLayer.addOverlay(targetOverlay);
            }
        }

        // Page and name are set after the overlays; a target built by the copy constructor has no
        // annotation layer, so isNew is true and no edit right is checked.
        targetOverlayLayer.setPageInPart(this.getPageInPart());
        targetOverlayLayer.setOverlayName(this.getOverlayName());
        return targetOverlayLayer;
    }

    @Override
    public IOverlayLayer copy(ISession session, boolean copyOverlays, ILimitableCopyScope limitableCopyScope) {
        IOverlayLayer targetOverlayLayer;

        boolean copySameServer = (this.session != null && session != null) && this.session.getId().equals(session.getId());
        if (copySameServer) {
        	targetOverlayLayer = new OverlayLayer(this, true, false);
        } else {
	        targetOverlayLayer = session.getDocumentServer().getClassFactory().getOverlayLayerInstance(null);
        }

        for (int l = 0; copyOverlays && l < this.getOverlayCount(); l++) {
            IOverlay overlay = this.getOverlay(l);
            IOverlay targetOverlay = null;

            if (limitableCopyScope.containsOverlayType(overlay.getObjectType())) {
                if (overlay.getVersion() > ((AbstractOverlay) overlay).getSupportedVersion()) {
                    log.warn("copyDocument copies overlay of type " + overlay.getObjectType() + " and version " + overlay.getVersion() + 
                        ". The supported version is " + ((AbstractOverlay) overlay).getSupportedVersion() + ". Some properties may be skipped.");
                }
                switch (overlay.getObjectType()) {
                    case 1: {
                        targetOverlay = copyMarkerOverlay(session, (IMarkerOverlay) overlay, copySameServer);
                        break;
                    }
                    case 2: {
                        targetOverlay = copyCommentOverlay(session, (ICommentOverlay) overlay, copySameServer);
                        break;
                    }
                    case 3: {
                        targetOverlay = copyNoteOverlay(session, (INoteOverlay) overlay, copySameServer);
                        break;
                    }
                    case 4: {
                        targetOverlay = copyArrowOverlay(session, (IArrowOverlay) overlay, copySameServer);
                        break;
                    }
                    case 5: {
                        targetOverlay = copyFreehandOverlay(session, (IFreehandOverlay) overlay, copySameServer);
                        break;
                    }
                    case 6: {
                        targetOverlay = copyStampOverlay(session, (IStampOverlay) overlay, copySameServer);
                        break;
                    }
                    case 8: {
                        targetOverlay = copyLinkOverlay(session, (ILinkOverlay) overlay, copySameServer);
                        break;
                    }
                    case 9: {
                        targetOverlay = copyShapeOverlay(session, (IShapeOverlay) overlay, copySameServer);
                        break;
                    }
                }
            }
            if (targetOverlay != null) {
				targetOverlay.setVersion(overlay.getVersion());

                targetOverlayLayer.addOverlay(targetOverlay);
            }
        }

        targetOverlayLayer.setPageInPart(this.getPageInPart());
        targetOverlayLayer.setOverlayName(this.getOverlayName());
        return targetOverlayLayer;
    }

    /**
     * Copy the information for user making the changes to the overlay.
     * 
     * @param sourceOverlay
     * @param session
     * @param targetOverlay
     * @param copySameServer
     */
    private void copyUserInformation(IOverlay sourceOverlay, ISession session, IOverlay targetOverlay, boolean copySameServer) {
        // On the same session the source's user information is copied onto the target; across
        // sessions the target receives the target session's user information instead.
        if (copySameServer) {
        	((AbstractOverlay) targetOverlay).copyUserInformation((AbstractOverlay) sourceOverlay);
        } else {
        	((AbstractOverlay) targetOverlay).setUserInformation(session);
        }
    }

    /**
     * Copy the properties defined in the abstract comment overlay
     * class.
     * 
     * @param sourceCommentOverlay
     * @param session
     * @param targetOverlay
     * @param copySameServer
     */
    private void copyCommentOverlayProperties(ICommentOverlay sourceCommentOverlay, ISession session, ICommentOverlay targetOverlay, boolean copySameServer) {
        // Shared by comment and stamp copies; it ends by copying user information, so callers need
        // not do so.
        targetOverlay.setAlignment(sourceCommentOverlay.getAlignment());
        targetOverlay.setBackgroundColor(sourceCommentOverlay.getBackgroundColor());
        targetOverlay.setColor(sourceCommentOverlay.getColor());
        targetOverlay.setFontName(sourceCommentOverlay.getFontName());
        targetOverlay.setFontSize(sourceCommentOverlay.getFontSize());
        targetOverlay.setFontWeight(sourceCommentOverlay.getFontWeight());
        targetOverlay.setItalic(sourceCommentOverlay.isItalic());
        targetOverlay.setOpacity(sourceCommentOverlay.getOpacity());
        targetOverlay.setStartPosition(sourceCommentOverlay.getStartPosition());
        targetOverlay.setStrikeOut(sourceCommentOverlay.getStrikeOut());
        targetOverlay.setText(sourceCommentOverlay.getText());
        targetOverlay.setUnderline(sourceCommentOverlay.getUnderline());
        copyUserInformation(sourceCommentOverlay, session, targetOverlay, copySameServer);
    }

    /**
     * Stamp-specific fields are set first, then the shared comment properties and user
     * information.
     */
    private IStampOverlay copyStampOverlay(ISession session, IStampOverlay sourceStampOverlay, boolean copySameServer) {
        IStampOverlay targetOverlay = session.getDocumentServer().getClassFactory().getStampOverlayInstance();
        targetOverlay.setMemo(sourceStampOverlay.getMemo());

        targetOverlay.setBorderStyle(sourceStampOverlay.getBorderStyle());
        targetOverlay.setImageData(sourceStampOverlay.getImageData());
        targetOverlay.setImageFallbackDPI(sourceStampOverlay.getImageFallbackDPI());
        targetOverlay.setImagePos(sourceStampOverlay.getImagePos());

        copyCommentOverlayProperties(sourceStampOverlay, session, targetOverlay, copySameServer);
        return targetOverlay;
    }

    private IShapeOverlay copyShapeOverlay(ISession session, IShapeOverlay sourceShapeOverlay, boolean copySameServer) {
        // Every shape is recreated from the class factory's rectangle overlay instance.
        IShapeOverlay targetOverlay = session.getDocumentServer().getClassFactory().getRectangleOverlayInstance();
        targetOverlay.setEndPosition(sourceShapeOverlay.getEndPosition());
        targetOverlay.setLineColor(sourceShapeOverlay.getLineColor());
        targetOverlay.setMemo(sourceShapeOverlay.getMemo());
        targetOverlay.setStartPosition(sourceShapeOverlay.getStartPosition());

        copyUserInformation(sourceShapeOverlay, session, targetOverlay, copySameServer);
        return targetOverlay;
    }

    private INoteOverlay copyNoteOverlay(ISession session, INoteOverlay sourceNoteOverlay, boolean copySameServer) {
        // The note keeps its original date and creator name as well as its text and position.
        INoteOverlay targetOverlay = session.getDocumentServer().getClassFactory().getNoteOverlayInstance();
        targetOverlay.setANSI(sourceNoteOverlay.isANSI());
        targetOverlay.setDate(sourceNoteOverlay.getDate());
        targetOverlay.setStartPosition(sourceNoteOverlay.getStartPosition());
        targetOverlay.setText(sourceNoteOverlay.getText());

        targetOverlay.setCreatorName(sourceNoteOverlay.getCreatorName());

        copyUserInformation(sourceNoteOverlay, session, targetOverlay, copySameServer);
        return targetOverlay;
    }

    private IMarkerOverlay copyMarkerOverlay(ISession session, IMarkerOverlay sourceMarkerOverlay, boolean copySameServer) {
        // Marker copies carry color, both positions and memo.
        IMarkerOverlay targetOverlay = session.getDocumentServer().getClassFactory().getMarkerOverlayInstance();
        targetOverlay.setColor(sourceMarkerOverlay.getColor());
        targetOverlay.setEndPosition(sourceMarkerOverlay.getEndPosition());
        targetOverlay.setMemo(sourceMarkerOverlay.getMemo());
        targetOverlay.setStartPosition(sourceMarkerOverlay.getStartPosition());

        copyUserInformation(sourceMarkerOverlay, session, targetOverlay, copySameServer);
        return targetOverlay;
    }

    private ILinkOverlay copyLinkOverlay(ISession session, ILinkOverlay sourceLinkOverlay, boolean copySameServer) {
        // Link copies carry URL, description, additional text and position.
        ILinkOverlay targetOverlay = session.getDocumentServer().getClassFactory().getLinkOverlayInstance();
        targetOverlay.setAdditionalText(sourceLinkOverlay.getAdditionalText());
        targetOverlay.setDescription(sourceLinkOverlay.getDescription());
        targetOverlay.setStartPosition(sourceLinkOverlay.getStartPosition());
        targetOverlay.setURL(sourceLinkOverlay.getURL());

        copyUserInformation(sourceLinkOverlay, session, targetOverlay, copySameServer);
        return targetOverlay;
    }

    private IFreehandOverlay copyFreehandOverlay(ISession session, IFreehandOverlay sourceFreehandOverlay, boolean copySameServer) {
        IFreehandOverlay targetOverlay = session
                .getDocumentServer().getClassFactory().getFreehandOverlayInstance();
        targetOverlay.setColor(sourceFreehandOverlay.getColor());
        targetOverlay.setLineWidth(sourceFreehandOverlay.getLineWidth());
        targetOverlay.setMemo(sourceFreehandOverlay.getMemo());
        // Segments are added to the target in the order getSegments returns them.
        for (Point[] points : sourceFreehandOverlay.getSegments()) {
            targetOverlay.addSegment(points);
        }

        copyUserInformation(sourceFreehandOverlay, session, targetOverlay, copySameServer);
        return targetOverlay;
    }

    private ICommentOverlay copyCommentOverlay(ISession session, ICommentOverlay sourceCommentOverlay, boolean copySameServer) {
        // A comment has no own fields beyond the shared comment properties.
        ICommentOverlay targetOverlay = session
                .getDocumentServer().getClassFactory().getCommentOverlayInstance();
        copyCommentOverlayProperties(sourceCommentOverlay, session, targetOverlay, copySameServer);
        return targetOverlay;
    }

    private IArrowOverlay copyArrowOverlay(ISession session, IArrowOverlay sourceArrowOverlay, boolean copySameServer) {
        // Arrow copies carry arrowhead dimension, color, both positions, line width and memo.
        IArrowOverlay targetOverlay = session
                .getDocumentServer().getClassFactory().getArrowOverlayInstance();
        targetOverlay.setArrowheadDimension(sourceArrowOverlay.getArrowheadDimension());
        targetOverlay.setColor(sourceArrowOverlay.getColor());
        targetOverlay.setEndPosition(sourceArrowOverlay.getEndPosition());
        targetOverlay.setStartPosition(sourceArrowOverlay.getStartPosition());
        targetOverlay.setLineWidth(sourceArrowOverlay.getLineWidth());
        targetOverlay.setMemo(sourceArrowOverlay.getMemo());
        targetOverlay.setStartPosition(sourceArrowOverlay.getStartPosition());

        copyUserInformation(sourceArrowOverlay, session, targetOverlay, copySameServer);
        return targetOverlay;
    }

    public Date getModificationDate() {
        // Null until the layer is stored.
        return annotationLayer != null ? annotationLayer.getModificationDate() : null;
    }

}
