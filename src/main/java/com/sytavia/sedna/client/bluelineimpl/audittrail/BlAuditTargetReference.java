/*
 * Wraps one audit trail target reference, passing its repository id, reference id and instance
 * date through and turning its meta type into a name. It also holds the object the reference
 * points to, once setResolvedObject has supplied it. References can be chained through
 * previousObject. When the supplied object is null but a reference id exists, getResolvedObject
 * walks back along that chain to the nearest document or representation. It then searches that for
 * the matching representation, document part, overlay layer or signature, choosing what to search
 * from the description text. getResolvedObject throws until setResolvedObject has been called.
 */
package com.sytavia.sedna.client.bluelineimpl.audittrail;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.IRepresentation;
import com.sytavia.blueline.audittrail.IAuditTargetReference;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.signature.ISignature;
import com.sytavia.sedna.client.bluelineimpl.document.Signature;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.AuditTargetReference;
import com.sytavia.sedna.client.model.SchemaMetaType;

import de.serac.bluelineimpl.interfaces.IInternalDocumentPart;
import de.serac.bluelineimpl.interfaces.IInternalOverlayLayer;
import de.serac.bluelineimpl.interfaces.IInternalRepresentation;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Audit target reference implementation.
 */
public class BlAuditTargetReference implements IAuditTargetReference {

	/**
	 * These constants are the values getMetaTypeDescription returns, one for each meta type it has
	 * a case for.
	 */
	public final static String APPLICATION_META_DATA = "APPLICATION_META_DATA";
	public final static String CLASSIFICATION_SCHEME = "CLASSIFICATION_SCHEME";
	public final static String COMPOUND_ENTITY = "COMPOUND_ENTITY";
	public final static String DIRECTORY = "DIRECTORY";
	public final static String DOCUMENT = "DOCUMENT";
	public final static String FAVORITE = "FAVORITE";
	public final static String FOLDER = "FOLDER";
	public final static String GROUP = "GROUP";
	public final static String ITEM = "ITEM";
	public final static String LINK = "LINK";
	public final static String PROCESS = "PROCESS";
	public final static String RECORD = "RECORD";
	public final static String ROLE = "ROLE";
	public final static String TASK = "TASK";
	public final static String USER = "USER";
	public final static String WORK_BASKET = "WORK_BASKET";
	public final static String DYNAMIC_GROUP = "DYNAMIC_GROUP";
	public final static String AGENT = "AGENT";
	public final static String REPORTING = "REPORTING";
	public final static String EDP_DOCUMENT = "EDP_DOCUMENT";
	public final static String EDP_OBJECT = "EDP_OBJECT";
	
    private final static Log LOG = LogFactory.getLog(BlAuditTargetReference.class); 
    
	private AuditTargetReference atr;
	private Object object;
	/**
	 * Stays false until setResolvedObject runs; getResolvedObject checks this flag because a null
	 * object alone cannot tell "not resolved yet" from "target no longer present".
	 */
	private boolean objectResolved = false;
	/**
	 * Link to an earlier reference in a chain; findDocument and findRepresentationTarget walk
	 * these links backwards, nearest first.
	 */
	private BlAuditTargetReference previousObject;

	private String description;

	protected BlAuditTargetReference(AuditTargetReference atr, String description, IAuditTargetReference previousObject) {
		super();
		if(null == atr) {
			throw new SEDNABlueLineException("Wrong parameter: atr is null");
		}
		this.atr = atr;
		// The cast means previousObject must be null or a BlAuditTargetReference; any other
		// IAuditTargetReference implementation throws ClassCastException here.
		this.previousObject = (BlAuditTargetReference) previousObject;
		// A null description becomes an empty string so isDocumentItem and isRepresentation can
		// call contains and equals on it without a null check.
		if(description == null){
			this.description = "";
		}else{
			this.description = description;			
		}
	}

	protected BlAuditTargetReference(AuditTargetReference atr) {
		this(atr, "", null);
	}

	/**
	 * @return wrapped {@link AuditTargetReference}
	 */
	protected AuditTargetReference getAuditTargetReference() {
		return this.atr;
	}
	
	/**
	 * Content repository ID
	 *
	 * @return the content repository ID
	 */
	@Override
	public String getContentRepositoryId() {
		return atr.getContentRepositoryId();
	}
	
	/**
	 * Gets the instance date
	 * 
	 * @return the instance date
	 */
	public Date getInstanceDate() {
		return atr.getInstanceDate();
	}
	
	/**
	 * Gets the meta type as a String
	 * 
	 * @return the meta type
	 */
	@Override
	public String getMetaTypeDescription() {
		SchemaMetaType mt = atr.getMetaType();
		if (null == mt) {
			// mt is null on this path, so the text is always "UNKNOWN: null".
			return "UNKNOWN: " + mt;
		}
		switch (mt) {
		case AGENT:
			return AGENT;
		case APPLICATION_META_DATA:
			return APPLICATION_META_DATA;
		case CLASSIFICATION_SCHEME:
			return CLASSIFICATION_SCHEME;
		case COMPOUND_ENTITY:
			return COMPOUND_ENTITY;
		case DIRECTORY:
			return DIRECTORY;
		case DOCUMENT:
			return DOCUMENT;
		case DYNAMIC_GROUP:
			return DYNAMIC_GROUP;
		case EDP_DOCUMENT:
			return EDP_DOCUMENT;
		case EDP_OBJECT:
			return EDP_OBJECT;
		case FAVORITE:
			return FAVORITE;
		case FOLDER:
			return FOLDER;
		case GROUP:
			return GROUP;
		case ITEM:
			return ITEM;
		case LINK:
			return LINK;
		case PROCESS:
			return PROCESS;
		case RECORD:
			return RECORD;
		case REPORTING:
			return REPORTING;
		case ROLE:
			return ROLE;
		case TASK:
			return TASK;
		case USER:
			return USER;
		case WORK_BASKET:
			return WORK_BASKET;
		}

		// Reached for any meta type without a case above; the enum constant's name is appended to
		// "UNKNOWN: ".
		return "UNKNOWN: " + mt;
	}

	/**
	 * Gets the reference ID
	 * 
	 * @return the reference ID, can be null
	 */
	@Override
	public String getReferenceId() {
		return this.atr.getReferenceId();
	}

	protected void setResolvedObject(Object object) {
		// A task supplied for a PROCESS reference is replaced by its process instance, so callers
		// of getResolvedObject get the process rather than the task.
		if (object instanceof ITask) {
			SchemaMetaType mt = this.atr.getMetaType();
			if (SchemaMetaType.PROCESS.equals(mt)) {
				this.object = ((ITask) object).getProcessInstance();
				objectResolved = true;
				return;
			}
		}
		this.object = object;
		objectResolved = true;
	}
	
	private BlAuditTargetReference getPreviousObject() {
		return this.previousObject;
	}

	private boolean isDocumentItem() {
		// Matching is by substring, so a description such as "content object 2" or "overlay layer"
		// makes the reference a document item, while a representation needs the exact text
		// "representation".
		return description.contains("content object") || description.contains("layer");
	}
	private boolean isRepresentation() {
		return description.equals("representation");
	}

	private IDocument findDocument() {
		// Each step calls getResolvedObject on the earlier link, which throws if that link was
		// never resolved and may run that link's own lazy lookup.
		BlAuditTargetReference previous=previousObject;
		while (previous!=null) {
			Object resolved = previous.getResolvedObject();
			if (resolved instanceof IDocument) {
				return (IDocument)resolved;
			}
			previous = previous.getPreviousObject();
		}
		return null;
	}
	private IRepresentation findRepresentationTarget() {
		BlAuditTargetReference previous=previousObject;
		while (previous!=null) {
			Object resolved = previous.getResolvedObject();
			if (resolved instanceof IRepresentation) {
				return (IRepresentation)resolved;
			}
			previous = previous.getPreviousObject();
		}
		return null;
	}

	private Object findDocumentItem() {
		// A representation earlier in the chain takes precedence; only if there is none are all
		// representations of the nearest document searched, returning the first one with a match.
		IRepresentation rep = findRepresentationTarget();
		if (rep!=null) {
			return findRepresentationItem(rep);
		}
		IDocument document = findDocument();
		if (document!=null) {
			for (IRepresentation representation : document.getRepresentationList()) {
				Object object = findRepresentationItem(representation);
				if (object!=null) {
					return object;
				}
			}
		}
		return null;
	}

	private Object findRepresentationItem(IRepresentation rep) {
		// Checks each part's id, then the ids of that part's overlay layers, and only after all
		// parts the signatures; the first id equal to the reference id wins. The casts require the
		// internal implementation types.
		for (int i = 0; i < rep.getPartDocumentCount(); i++) {
			IDocumentPart part = rep.getPartDocument(i);
			if (getReferenceId().equals(((IInternalDocumentPart) part).getID())) {
				return part;
			}
			for (int j = 0; j < part.getOverlayLayerCount(); j++) {
				IOverlayLayer layer = part.getOverlayLayer(j);
				if (getReferenceId().equals(((IInternalOverlayLayer) layer).getID())) {
					return layer;
				}
			}
		}
		for (ISignature signature : rep.getSignatures()) {
			if (getReferenceId().equals(((Signature)signature).getID())) {
				return signature;
			}
		}
		return null;
	}

	private IRepresentation findRepresentation() {
		IDocument document = findDocument();
		if (document!=null) {
			for (IRepresentation rep : document.getRepresentationList()) {
				// Returns the first representation of the nearest document whose id equals this
				// reference id, or null if none match or there is no document in the chain.
				if (getReferenceId().equals(((IInternalRepresentation) rep).getID())) {
					return rep;
				}
			}
		}
		return null;
	}

	
	/**
	 * Gets the resolved object to which this {@link AuditTargetReference} is associated with
	 * 
	 * @return the object, can be null if this target object is no longer present
	 * @exception SEDNABlueLineException if the object is not yet resolved
	 *            before. See {@link IAuditTrailService#resolveTargetObjects(java.util.List)}
	 */
	public Object getResolvedObject() {
		if(!objectResolved) {
			throw new SEDNABlueLineException("The target object is not yet resolved. Call IAuditTrailService#resolveTargetObjects(List) first.");
		}
		// The lookup runs only when nothing was supplied and a reference id exists. A found item
		// is stored in object and reused, while a null result is searched again on the next call.
		if ((object==null) && (getReferenceId()!=null)) {
			try {
				if (isRepresentation()) {
					object = findRepresentation();
				} else {
					if (isDocumentItem()) {
						object = findDocumentItem();
					}
				}
			} catch (BlueLineException e) {
			    // A BlueLineException during the search is only logged at debug level, and the
			    // method returns whatever object holds, which is null unless the assignment
			    // succeeded.
			    LOG.debug("getResolvedObject failed with "+e);
			}
		}
		return object;
	}
	
	/**
	 * Gets description for this {@link AuditTargetReference}.
	 * 
	 * @return the description, never null
	 */
	public String getDescription() {
		return description;
	}
}
