/*
 * Copies one document's descriptors, classification node, representations with their parts,
 * signatures, overlays and fulltext flags, retention properties and additional items into a target
 * document. The target either exists already or is created by the second constructor. The
 * constructors fix the session, source, target and whether the target existed before. copy turns
 * the requested scopes into flags, rejects impossible combinations, checks that an existing target
 * is empty for what will be copied, then runs each copy step in a fixed order and returns the
 * target. Part content travels through a temporary file that the server's import filter reads to
 * build each new part, and descriptors are matched by id on the same session or by name otherwise.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.CopyScope;
import com.sytavia.blueline.IAdditionalItem;
import com.sytavia.blueline.IAdditionalItems;
import com.sytavia.blueline.ICommentItem;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentImportFilter;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IFDE;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ILikeItem;
import com.sytavia.blueline.ILimitableCopyScope;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.IPositionItem;
import com.sytavia.blueline.IRatingItem;
import com.sytavia.blueline.IRepresentation;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IThumbnailItem;
import com.sytavia.blueline.IUserDefinedItem;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.signature.ISignature;
import com.sytavia.blueline.signature.ISignatureTools;
import com.sytavia.sedna.client.bluelineimpl.document.AbstractDocumentPart;
import com.sytavia.sedna.client.bluelineimpl.document.AdditionalItem;
import com.sytavia.sedna.client.bluelineimpl.document.CommentItem;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentPart;
import com.sytavia.sedna.client.bluelineimpl.document.LikeItem;
import com.sytavia.sedna.client.bluelineimpl.document.NewDocumentPart;
import com.sytavia.sedna.client.bluelineimpl.document.PositionItem;
import com.sytavia.sedna.client.bluelineimpl.document.RatingItem;
import com.sytavia.sedna.client.bluelineimpl.document.ThumbnailItem;
import com.sytavia.sedna.client.bluelineimpl.document.UserDefinedItem;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.tools.LimitedCopyScopeBuilder;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import de.serac.bluelineimpl.interfaces.IInternalOverlayLayer;
import de.serac.shared.archiv.fde.FileFDE;
import de.serac.shared.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Copies a document with additional limitations etc..<br><br>
 * 
 * Additional items are silently not copied if both the target and the source server are older 
 * than version 3.0.0. Depending on the call the function over all then copies only a partial set of 
 * properties / parts / items etc..<br><br>
 * 
 * If the set of properties etc.. should be copied into an existing target document, the target document 
 * must not contain any descriptors, representations etc..
 */
public class DocumentCopier {

	/**
	 * Used only to report source descriptors that have no match on the target server.
	 */
	private static final Log log = LogFactory.getLog(DocumentCopier.class);
	
	/**
	 * Session of the target side; all lookups, class-factory calls and the import filter go
	 * through its document server.
	 */
	private final ISession session;
	private final IDocument sourceDocument;
	/**
	 * Null when an existing target is filled; otherwise the requested class or, if none was given,
	 * the source's class, so it is never null for a newly created target.
	 */
	private final IArchiveClass newArchiveClass;
	/**
	 * Either supplied by the caller or created in the second constructor; every copy step writes
	 * into it and copy returns it.
	 */
	private final IDocument targetDocument;
	/**
	 * True only for the first constructor; enables the emptiness checks on the target and makes
	 * addTargetValueDescriptor skip the archive class filter.
	 */
	private final boolean targetDocExistedAlready;
	
	/**
	 * Constructor to be used, when an existing target document should be filled
	 * 
	 * @param session
	 * @param sourceDocument
	 * @param targetDocument
	 */
	public DocumentCopier(ISession session, IDocument sourceDocument, IDocument targetDocument) {
		// All checks run before any field is assigned, so a rejected argument leaves no half-built
		// copier.
		SednaUtil.checkSession(session);
		SednaUtil.checkParameterNotNull(targetDocument, "targetDocument");
		SednaUtil.checkParameterNotNull(sourceDocument, "sourceDocument");
		// Only DOCUMENT information objects can be copied; any other information object type is
		// rejected here.
		if (!InformationObjectType.DOCUMENT.equals(sourceDocument.getInformationObjectType())) {
			throw new SEDNABlueLineException("Copying documents is not supported for records, directories or favorites");
		}
		// Unlike the second constructor, this one rejects a source without an archive class.
		if (sourceDocument.getArchiveClass() == null) { 
			throw new SEDNABlueLineException("No ArchiveClass set for source document");
		}
		
		this.session = session;
		this.sourceDocument = sourceDocument;
		this.targetDocument = targetDocument;
		this.newArchiveClass = null;
		this.targetDocExistedAlready = true;
	}
	
	/**
	 * Constructor to be used, when a new target document should be created
	 * 
	 * @param session
	 * @param sourceDocument
	 * @param newArchiveClass
	 * @param newDatabase
	 */
	public DocumentCopier(ISession session, IDocument sourceDocument, IArchiveClass newArchiveClass, IDatabase newDatabase) {
		SednaUtil.checkSession(session);
		SednaUtil.checkParameterNotNull(sourceDocument, "sourceDocument");
		if (!InformationObjectType.DOCUMENT.equals(sourceDocument.getInformationObjectType())) {
			throw new SEDNABlueLineException("Copying documents is not supported for records, directories or favorites");
		}
		
		this.session = session;
		this.sourceDocument = sourceDocument;
		// Falls back to the source's class when none is given; this field later decides which
		// descriptors are added to the new target.
		this.newArchiveClass = (newArchiveClass != null) ? newArchiveClass : sourceDocument.getArchiveClass();
		this.targetDocExistedAlready = false;
		// The new target is created through the target session's class factory in the given
		// database, taking the document date from the source's document id.
		this.targetDocument = session.getDocumentServer().getClassFactory().
				getDocumentInstance(session,this.newArchiveClass, 
						newDatabase,
						sourceDocument.getDocumentID().getDocumentDate());
	}
	
	/**
	 * Copies a document.
	 * 
	 * @param copyScopes - array of scopes to copy - if empty, a complete copy (all CopyScopes) is done
	 * @return Target document which was filled as configured
	 */
	public IDocument copy(CopyScope... copyScopes) {
		
		// An empty varargs call such as copy() is widened to every CopyScope value and so copies
		// everything; a non-empty array is passed on unchanged.
		CopyScope[] scopes = copyScopes;
		if (copyScopes != null && copyScopes.length == 0) {
			scopes = CopyScope.values();
		}
		
		// Delegates to the scope-object overload, where all real work happens.
		return copy(new LimitedCopyScopeBuilder(scopes).build());
	}
	
	/**
	 * Copies a document
	 * 
	 * @param limitableCopyScope - object of scopes to copy
	 * @return Target document which was filled as configured
	 */
	public IDocument copy(ILimitableCopyScope limitableCopyScope) {
		
		// Each flag below is true only if its scope is present in the array; a scope missing from
		// the array switches that step off entirely.
		List<CopyScope> copyScopeList = Arrays.asList(limitableCopyScope.getCopyScopes());
		boolean copyIndex = copyScopeList.contains(CopyScope.COPY_DESCRIPTORS);
		boolean copyContent = copyScopeList.contains(CopyScope.COPY_PART_DOCUMENTS);
		boolean copyAnnotation = copyScopeList.contains(CopyScope.COPY_OVERLAYS);
		boolean copySignatures = copyScopeList.contains(CopyScope.COPY_SIGNATURES);
		boolean copyAdditionalItems = copyScopeList.contains(CopyScope.COPY_ADDITIONAL_ITEMS);
		boolean copyRetentionProperites = copyScopeList.contains(CopyScope.COPY_RETENTION_PROPERTIES);
		boolean copyClassificationScheme= copyScopeList.contains(CopyScope.COPY_CLASSIFICATION_SCHEME);
		boolean copyFulltext = copyScopeList.contains(CopyScope.COPY_FULLTEXT);
		
		ISession sourceSession = sourceDocument.getSession();
		// Same server means both documents share the same session id; a null source session counts
		// as a different server, which changes how descriptors are matched in copyDescriptors.
		boolean copyOnSameServer = (sourceSession != null && sourceSession.getId().equals(session.getId()));
		
		//If neither server is at least a 3.0.0 version
		if (copyAdditionalItems && 
				session.compareServerVersionTo(3, 0, 0) < 0 && 
				sourceSession != null  &&
				sourceSession.compareServerVersionTo(3, 0, 0) < 0)
			copyAdditionalItems = false;
		
		// The version check just above turns additional items off only when both the target server
		// and a non-null source session are below 3.0.0. Signatures, fulltext flags and
		// annotations live on representations and parts that only copyDocumentContent creates.
		// Example: scopes {COPY_SIGNATURES} throw here, while {COPY_PART_DOCUMENTS,
		// COPY_SIGNATURES} pass.
		if (!copyContent && (copySignatures || copyAnnotation || copyFulltext)) { 
			throw new SEDNABlueLineException("It is not possible to copy signatures, " +
							"fulltext properties or annotations without copying " +
							"documentParts / representations");
		}
		
		//Verify already existing things on target document (if it is not new)
		if (targetDocExistedAlready) {
			// Runs before any write, so a target that fails these checks is not partly modified.
			verifyCopyingIsPossibleForTargetDoc(copyIndex,
					copyContent,
					copyAnnotation,
					copySignatures,
					copyRetentionProperites,
					copyFulltext);
		}
		
		if (copyIndex) {
			// copyOnSameServer chooses between id lookup and name lookup for each descriptor.
			copyDescriptors(copyOnSameServer);
		}
		

		if (copyClassificationScheme) {
			// Copied as is, even when descriptors are not copied; for an existing target the node
			// is only compared beforehand when COPY_DESCRIPTORS is also requested.
			targetDocument.setClassificationSchemeNodeID(sourceDocument.getClassificationSchemeNodeID());
		}
		
		
		if (copyContent) {
			// The full scope object is passed on so overlay copies can be limited by it as well.
			copyDocumentContent(limitableCopyScope, copyAnnotation, copySignatures, copyFulltext);
		}
		
		if (copyRetentionProperites) {
			// For an existing target these values were already verified equal to the source's, so
			// the setters only change values on a newly created target.
			targetDocument.setRetentionBaseDate(sourceDocument.getRetentionBaseDate());
			targetDocument.setRetentionRuleId(sourceDocument.getRetentionRuleId());	
            targetDocument.setRetentionHold(sourceDocument.isRetentionHold());
		}
		
		if (copyAdditionalItems) {
			// Runs last; for an existing target it throws if the target already holds any
			// additional item, after the earlier steps have already written to the target.
			copyDocumentAdditionalItems(limitableCopyScope);
		}
		
		// Same instance that was passed in or created in the constructor.
		return targetDocument;
		
	}

	/**
	 * This method verifies if the target document does already contain certain to-be-copied properties and prevents from being overwritten
	 * 
	 * @param copyIndex
	 * @param copyContent
	 * @param copyAnnotation
	 * @param copySignatures
	 * @param copyRetentionProperties
	 * @param copyFulltext
	 */
	private void verifyCopyingIsPossibleForTargetDoc(boolean copyIndex,
						boolean copyContent,
						boolean copyAnnotation,
						boolean copySignatures,
						boolean copyRetentionProperties,
						boolean copyFulltext) {
		
		if (targetDocument != null) {
		
			if (copyIndex) {
				// A null or empty descriptor list counts as empty; one or more existing
				// descriptors throw.
				if (targetDocument.getDescriptorList() != null && targetDocument.getDescriptorList().length > 0) {
					throw new SEDNABlueLineException("Target document contains existing descriptors"); 
				}
				
				// A node id equal to the source's is accepted because copying would not change it;
				// only a different, non-null id throws.
				if(targetDocument.getClassificationSchemeNodeID() != null && !targetDocument.getClassificationSchemeNodeID().equals(sourceDocument.getClassificationSchemeNodeID())){
					throw new SEDNABlueLineException("Target document contains a classification scheme node id");
				}
			}
			
			// Each of these scopes writes representations, so any existing representation on the
			// target blocks the copy.
			boolean doCopy = copyContent || copyAnnotation || copySignatures || copyFulltext;
	
			if (doCopy && targetDocument.getRepresentationList() != null && targetDocument.getRepresentationList().length > 0) { 
				throw new SEDNABlueLineException("Existing document has existing representations");
			}
			
			// Called whatever the flags above are; it does nothing unless retention properties are
			// requested.
			verifyCopyingRetentionProperties(sourceDocument,
					targetDocument,
					copyRetentionProperties);
			
		}
		
	}


	/**
	 * Never overwrites: throws unless the target's rule id, base date and hold flag already equal
	 * the source's, with two nulls counting as equal.
	 */
	private void verifyCopyingRetentionProperties(IDocument sourceDocument,
			IDocument targetDocument, boolean copyRetentionProperties) {
		
		if (copyRetentionProperties) {
			
			boolean propertiesDiffer = false;
			
			// Differs when the target is null and the source is not, or when the target is
			// non-null and not equal; e.g. target null and source null is no difference, target
			// null and source set is a difference.
			if (targetDocument.getRetentionRuleId() == null && sourceDocument.getRetentionRuleId() != null ||
					targetDocument.getRetentionRuleId() != null && 
					!targetDocument.getRetentionRuleId().equals(sourceDocument.getRetentionRuleId())) {
				propertiesDiffer = true;
			}
			
			if (targetDocument.getRetentionBaseDate() == null && sourceDocument.getRetentionBaseDate() != null ||
					targetDocument.getRetentionBaseDate() != null && 
					!targetDocument.getRetentionBaseDate().equals(sourceDocument.getRetentionBaseDate())) {
				propertiesDiffer = true;
			}
			
			// Hold flags are primitives and are compared directly.
			if (targetDocument.isRetentionHold() != sourceDocument.isRetentionHold()) {
				propertiesDiffer = true;
			}
			
			if (propertiesDiffer) {
				throw new SEDNABlueLineException("Copying retention properties is not allowed in copyDocument2");
			}
		}
		
	}

	/**
	 * Each overlay layer of the source part is copied through the internal overlay interface,
	 * passing the scope so the layer copy can be limited, and attached to the target part in
	 * source order.
	 */
	private void copyAnnotations( ISession session, IDocumentPart documentPart,
                                 IDocumentPart targetDocumentPart, ILimitableCopyScope limitableCopyScope) {

        for (int k = 0; k <documentPart.getOverlayLayerCount(); k++) {
            IOverlayLayer overlayLayer =  documentPart.getOverlayLayer(k);
            // The cast requires every layer returned by the source part to implement
            // IInternalOverlayLayer.
            final IOverlayLayer targetOverlayLayer = ((IInternalOverlayLayer) overlayLayer).copy(session, true, limitableCopyScope);
            targetDocumentPart.addOverlayLayer(targetOverlayLayer);
        }
    }
	
	/**
	 * Each of the six item kinds is copied only if the scope also lists that AdditionalItemType,
	 * so a scope can limit the copy to, say, comments and ratings.
	 */
	private void copyDocumentAdditionalItems(ILimitableCopyScope limitableCopyScope) {
		
		// Repeats the scope test made in copy, so this method also behaves correctly for a scope
		// lacking COPY_ADDITIONAL_ITEMS.
		if (limitableCopyScope.containsScope(CopyScope.COPY_ADDITIONAL_ITEMS)) {
			
			//If target document was existing before, they should be empty
			if (targetDocExistedAlready) {
				// The emptiness check covers all six kinds, even if only some are selected below.
				verifyTargetDocumentContainsNoAdditionalItems(targetDocument);
			}

            // Each source collection is fetched before its type check, so it is read even when
            // that type is not selected.
            final IAdditionalItems<ICommentItem> commentItems = sourceDocument.getCommentItems();
            if (limitableCopyScope.containsAdditionalItemType(AdditionalItemType.COMMENT)) {
                copyAdditionalItemCollectionToTarget(commentItems);
            }

            final IAdditionalItems<ILikeItem> likeItems = sourceDocument.getLikeItems();
            if (limitableCopyScope.containsAdditionalItemType(AdditionalItemType.LIKE)) {
                copyAdditionalItemCollectionToTarget(likeItems);
            }

            final IAdditionalItems<IPositionItem> positionItems = sourceDocument.getPositionItems();
            if (limitableCopyScope.containsAdditionalItemType(AdditionalItemType.POSITION_ITEM)) {
                copyAdditionalItemCollectionToTarget(positionItems);
            }

            final IAdditionalItems<IRatingItem> ratingItems = sourceDocument.getRatingItems();
            if (limitableCopyScope.containsAdditionalItemType(AdditionalItemType.RATING)) {
                copyAdditionalItemCollectionToTarget(ratingItems);
            }

            final IAdditionalItems<IThumbnailItem> thumbnailItems = sourceDocument.getThumbnailItems();
            if (limitableCopyScope.containsAdditionalItemType(AdditionalItemType.THUMBNAIL)) {
                copyAdditionalItemCollectionToTarget(thumbnailItems);
            }

            final IAdditionalItems<IUserDefinedItem> userDefinedItems = sourceDocument.getUserDefinedItems();
            if (limitableCopyScope.containsAdditionalItemType(AdditionalItemType.USER_DEFINED)) {
                copyAdditionalItemCollectionToTarget(userDefinedItems);
            }

        }
	}

    /**
     * Each item is duplicated through the AdditionalItem implementation, given the target document
     * as owner and then routed by its own type into the matching target collection.
     */
    private void copyAdditionalItemCollectionToTarget(final IAdditionalItems<? extends IAdditionalItem> additionalItems) {
        for (final IAdditionalItem item : additionalItems.getItems()) {
            // The cast requires the items to be AdditionalItem instances of this implementation.
            IAdditionalItem targetItem = ((AdditionalItem) item).copy();
            ((AdditionalItem) targetItem).setInformationObject((IInformationObject) targetDocument);
            // Routing uses the copied item's type, not the collection it came from.
            switch (targetItem.getAdditionalItemType()) {
                case COMMENT:
                    targetDocument.getCommentItems().addItem((CommentItem) targetItem);
                    break;
                case USER_DEFINED:
                    targetDocument.getUserDefinedItems().addItem((UserDefinedItem) targetItem);
                    break;
                case RATING:
                    targetDocument.getRatingItems().addItem((RatingItem) targetItem);
                    break;
                case LIKE:
                    targetDocument.getLikeItems().addItem((LikeItem) targetItem);
                    break;
                case POSITION_ITEM:
                    targetDocument.getPositionItems().addItem((PositionItem) targetItem);
                    break;
                case THUMBNAIL:
                    targetDocument.getThumbnailItems().addItem((ThumbnailItem) targetItem);
                    break;
                // Any type outside these six aborts the copy with a BlueLineException.
                default:
                    throw new BlueLineException(
                            "The additional item type " + targetItem.getAdditionalItemType() + " is not supported");
            }
        }
    }

    /**
     * Throws on the first of the six collections found non-empty; the rating collection is tested
     * through its item list rather than getCount.
     */
    private void verifyTargetDocumentContainsNoAdditionalItems(IDocument targetDocument) {
		
		
		IAdditionalItems<ICommentItem> tarComItems = targetDocument.getCommentItems();
		if (tarComItems.getCount() > 0) { 
			throw new SEDNABlueLineException("Existing target document has existing comment items");
		}
		
		IAdditionalItems<IRatingItem> tarRatItems = targetDocument.getRatingItems();
		if (!tarRatItems.getItems().isEmpty()) { 
			throw new SEDNABlueLineException("Existing target document has existing rating items");
		}
		
		IAdditionalItems<IUserDefinedItem> tarUseItems = targetDocument.getUserDefinedItems();
		if (tarUseItems.getCount() > 0) { 
			throw new SEDNABlueLineException("Existing target document has existing user-defined items");
		}
		
		IAdditionalItems<IPositionItem> tarPosItems = targetDocument.getPositionItems();
		if (tarPosItems.getCount() > 0) { 
			throw new SEDNABlueLineException("Existing target document has existing position items");
		}
		
		IAdditionalItems<IThumbnailItem> tarThuItems = targetDocument.getThumbnailItems();
		if (tarThuItems.getCount() > 0) { 
			throw new SEDNABlueLineException("Existing target document has existing thumbnail items");
		}
		
		IAdditionalItems<ILikeItem> tarLikItems = targetDocument.getLikeItems();
		if (tarLikItems.getCount() > 0) { 
			throw new SEDNABlueLineException("Existing target document has existing like items");
		}
		
		
		
	}

	/**
	 * For each source representation, adds a new target representation with the same type and
	 * description. Its fulltext flag and signatures follow, then each part is rebuilt from a
	 * temporary file. Finally the default representation index is carried over.
	 */
	private void copyDocumentContent(ILimitableCopyScope limitableCopyScope, boolean copyAnnotation, boolean copySignatures, boolean copyFulltext) {
		
		//now copy all representations
    	for (int i=0; i<sourceDocument.getRepresentationCount(); i++) {
    		IRepresentation srcRepresentation = sourceDocument.getRepresentation(i);
    		//Add a representation
    		IRepresentation targetRepresentation = targetDocument.addRepresentation(srcRepresentation.getType(), srcRepresentation.getDescription());
    		
    		if (copyFulltext) {
    			targetRepresentation.setFulltext(srcRepresentation.isFulltext());
    		}
    		//if required, copy signature
    		if (copySignatures) {
    			// Signatures are added to the target representation before any of its parts exist.
    			copySignatures(srcRepresentation, targetRepresentation);
    		}
    		
    		//Copy all part documents
    		for (int j=0; j<srcRepresentation.getPartDocumentCount(); j++) {
    		    // Each part is written to its own temp file and rebuilt on the target in source
    		    // order.
    		    IDocumentPart srcDocumentPart = srcRepresentation.getPartDocument(j);
    			
    			//Generate tempFile from documentPart
    			File tmpFile = createTempFile(srcDocumentPart);
    			
    			//Create targetDocumentPart
    			addTargetDocumentPart(copyAnnotation, copyFulltext, targetRepresentation, srcDocumentPart, tmpFile, limitableCopyScope);
    		}
    	}
    	
    	// The index is copied only if the source has at least one representation and the index
    	// does not exceed the target's representation count; e.g. source with 2 representations
    	// and default 1 gives a target count of 2, and 1 <= 2, so it is set.
    	if (sourceDocument.getDefaultRepresentation() <= targetDocument.getRepresentationCount() &&
    			sourceDocument.getRepresentationCount() > 0) { 
    		targetDocument.setDefaultRepresentation(sourceDocument.getDefaultRepresentation());
    	}
	}
	
	
	/**
	 * Builds the target part by letting the server's import filter read the temp file under the
	 * source part's file name. FDE, template, MIME type and, optionally, the fulltext flag and
	 * annotations are then copied onto it, and only after that is it attached to the
	 * representation.
	 */
	private void addTargetDocumentPart(boolean copyAnnotation,
            boolean copyFulltext,
            IRepresentation targetRepresentation,
            IDocumentPart documentPart,
            File tmpFile, ILimitableCopyScope limitableCopyScope) {

		// The filter is obtained with the fixed argument 2 from the target session's server.
		IDocumentImportFilter documentImportFilter = 
			session.getDocumentServer().getDocumentImportFilter(2);

        // init must run before getNextDocumentPart; only the first part it returns is used.
        documentImportFilter.init(tmpFile, documentPart.getFilename());

	
		IDocumentPart targetDocumentPart = documentImportFilter.getNextDocumentPart();
		
		IFDE fde = documentPart.getFDE();
		// The FDE is passed on from the source part except for FDE type 3, for which
		// createTempFile used the FileFDE format description as the file extension instead.
		if( fde != null && fde.getFDEType() != 3 ) {
			targetDocumentPart.setFDE(fde);
		}
			
		((DocumentPart) targetDocumentPart).setTempFile( tmpFile.getAbsolutePath() );
		// The casts require the import filter to return a DocumentPart; when its implementation is
		// a NewDocumentPart it is additionally flagged as backed by a temp file.
		AbstractDocumentPart newDocumentPart = ((DocumentPart) targetDocumentPart).getImplementation() ;
		if ( newDocumentPart instanceof NewDocumentPart ) {
		      ((NewDocumentPart) newDocumentPart).setTmpFile( true );
		}

		targetDocumentPart.setDocumentTemplate( documentPart.getDocumentTemplate() );
		targetDocumentPart.setMimeType( documentPart.getMimeType() );
		
		if (copyFulltext) {
			targetDocumentPart.setFulltext(documentPart.isFulltext());
		}

		if ( copyAnnotation ) {
			copyAnnotations( session, documentPart, targetDocumentPart, limitableCopyScope);
		}
		// Attached only after all properties and overlays are set on the part.
		targetRepresentation.addPartDocument(targetDocumentPart);
		
	}

	/**
	 * Writes the part's raw data into a new file in the server-configured temp directory and
	 * returns it; the file extension depends on the part's FDE or, when there is none, its file
	 * name.
	 */
	private File createTempFile(IDocumentPart documentPart) {
		
		// The directory comes from the global BLConfig entry for the target server's key.
		File tmpDir = new File( BLConfig.getGlobal(((IInternalDocumentServer) session.getDocumentServer()).getServerKey() ).getTmpDir() );
		
		File tmpFile = null;
		// try-with-resources closes the source stream on every path, including the failure paths
		// below.
		try(final InputStream inputStream = documentPart.getRawDataAsStream()) {
		   
			// The starting extension comes from the file name; the cast requires the session's
			// server to be a DocumentServer.
			String extension = ((DocumentServer) session.getDocumentServer()).getFileExtension(documentPart.getFilename());
			// Any FDE overrides the file-name extension: type 3 uses the FileFDE short format
			// description with a leading dot, and every other type gets ".tmp".
			if (documentPart.getFDE() != null) {
				
				if (documentPart.getFDE().getFDEType() == 3) {
					extension = "." + ((FileFDE) documentPart.getFDE()).getShortFormatDescription();
				}else {
					extension = ".tmp";
				}
			}
			
			// A null extension from the file-name lookup also falls back to ".tmp".
			if (extension == null) {
				extension = ".tmp";
			}

			tmpFile = Tools.createTempFile(tmpDir, extension, "05");
			
			try (final OutputStream outputStream = new FileOutputStream (tmpFile) ) {
			
				// Copies in 16384-byte chunks, writing only the nRead bytes each read returned,
				// until read reports -1 at end of stream.
				int bufSize = 16384;
				
	            byte[] data = new byte[bufSize];
	
	            int nRead = 0;
	            while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
	                outputStream.write(data, 0, nRead);
	            }
			}
		
		
		} catch (final BlueLineException e) {
			// BlueLineExceptions pass through unchanged; other runtime and I/O errors are wrapped
			// in a SEDNABlueLineException below.
			throw e;
		}catch (RuntimeException |IOException e1) {
			throw new SEDNABlueLineException(e1);
		}
		
		// Guards against tmpFile still being null after the try block.
		if (tmpFile == null) {
			throw new SEDNABlueLineException("DocumentPart couldn't be stored in tempFile at " + tmpDir.getAbsolutePath());
		}
		
		return tmpFile;
	}

	
	/**
	 * Rebuilds each signature of the source representation through the target server's class
	 * factory, using the signature tool from the target server's signature manager. Every property
	 * is then copied over and the new signature is added to the target representation.
	 */
	private void copySignatures(IRepresentation representation, IRepresentation targetRepresentation) {
		
		ISignatureTools signatureTool = session.getDocumentServer().getSignatureManager().getSignatureTool();
		
		for (ISignature signature: representation.getSignatures()) {
			ISignature targetSignature = 
					session.getDocumentServer().getClassFactory().getSignatureInstance(signatureTool,
																			signature.getFirstPartDoc(), 
																			signature.getPartCount(), 
																			signature.getSignature(), 
																			signature.getCreationDate());
			
			// Creation date, part count and signature value were already given to the factory and
			// are set again below along with the rest.
			targetSignature.setCertificationValidFrom(signature.getCertificationValidFrom());
			targetSignature.setCertificationValidTo(signature.getCertificationValidTo());
			targetSignature.setCreationDate(signature.getCreationDate());
			targetSignature.setEndX(signature.getEndX());
			targetSignature.setEndY(signature.getEndY());
			targetSignature.setHashAlgorithm(signature.getHashAlgorithm());
			targetSignature.setImage(signature.getImage());
			targetSignature.setIssuerName(signature.getIssuerName());
			targetSignature.setPageNum(signature.getPageNum());
			targetSignature.setPartCount(signature.getPartCount());
			targetSignature.setPartDocNum(signature.getPartDocNum());
			targetSignature.setSerialNumber(signature.getSerialNumber());
			targetSignature.setSignature(signature.getSignature());
			targetSignature.setSignatureAlgorithm(signature.getSignatureAlgorithm());
			targetSignature.setSignatureAlgorithmInfo(signature.getSignatureAlgorithmInfo());
			targetSignature.setStartX(signature.getStartX());
			targetSignature.setStartY(signature.getStartY());
			targetSignature.setSubjectName(signature.getSubjectName());
			targetSignature.setUsePosition(signature.isUsePosition());
			
			targetRepresentation.addSignature(targetSignature);
		}
		
	}
	
	/**
	 * For each source value descriptor, a matching descriptor is looked up on the target server.
	 * Unmatched ones are only logged at debug level and skipped, and matched ones get a new value
	 * descriptor holding the source values.
	 */
	private void copyDescriptors(boolean copyOnSameServer) {
		
		for (IValueDescriptor valueDescriptor: sourceDocument.getDescriptorList()) {
			IDescriptor sourceDescriptor = valueDescriptor.getDescriptor();
			IDescriptor targetDescriptor = null;
			
			if (copyOnSameServer) {
				// On the same session the source id is used directly, so lookup is by id only.
				targetDescriptor = session.getDocumentServer().getDescriptor(sourceDescriptor.getId(), session);	
			}else {
				// Across servers the fully qualified name is tried first, then the plain name,
				// then the id, the last only when the id is longer than 5 characters; e.g. an id
				// of length 4 that is not found by name ends up null.
				targetDescriptor = session.getDocumentServer().getDescriptorForName(session, sourceDescriptor.getFullyQualifiedName());
				if (targetDescriptor == null) {
					targetDescriptor = session.getDocumentServer().getDescriptorForName(session, sourceDescriptor.getName());
				}
				if (targetDescriptor == null && sourceDescriptor.getId().length() > 5) {
					targetDescriptor = session.getDocumentServer().getDescriptor(sourceDescriptor.getId(), session);
				}
			}
			
			if (targetDescriptor == null) {
				log.debug("SourceDescriptor with ID "+ sourceDescriptor.getId() + " was not found.");
			}else {
				IValueDescriptor targetValueDescriptor = 
						session.getDocumentServer().getClassFactory().getValueDescriptorInstance(targetDescriptor, valueDescriptor.getValues());
				
				addTargetValueDescriptor(targetDescriptor, targetValueDescriptor);
			}
			
		
        }
		
	}

	/**
	 * Adds the value descriptor to the target: for a newly created target only if the descriptor's
	 * id is among the ids assigned to the new archive class, for an existing target without that
	 * check.
	 */
	private void addTargetValueDescriptor(IDescriptor targetDescriptor, IValueDescriptor targetValueDescriptor) {
		
		//For a newly created document, only add a descriptor if it was found at the archive class
		boolean targetDescriptorFoundAtNewArchiveClass = false;
		if (!targetDocExistedAlready && newArchiveClass != null) {
		
			//Check whether there is a reference already at the new archive class
			String[] assignedDescriptors = newArchiveClass.getAssignedDescriptorIDs();
			for (String assignedDescriptor: assignedDescriptors) {
				// Null entries are skipped; the loop continues after a match, which does not
				// change the result.
				if (assignedDescriptor != null && assignedDescriptor.equals(targetDescriptor.getId()))  {
					targetDescriptorFoundAtNewArchiveClass = true;
				}
			}
			
			//Add valueDescriptor if there is a reference already at the new archive class
			if (targetValueDescriptor != null && targetDescriptorFoundAtNewArchiveClass) {
				// A descriptor not assigned to the new archive class is dropped without any log
				// entry.
				targetDocument.addDescriptor(targetValueDescriptor);	
			}
		}
		
		else if (targetValueDescriptor != null) {
			//Add valueDescriptor in general, if a target document is given
			targetDocument.addDescriptor(targetValueDescriptor);	
		}		
	}
}
