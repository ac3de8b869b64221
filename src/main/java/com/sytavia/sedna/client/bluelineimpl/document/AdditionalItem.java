package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IAdditionalItem;
import com.sytavia.blueline.ICommentItem;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IPositionItem;
import com.sytavia.blueline.IRatingItem;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IThumbnailItem;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IUserDefinedItem;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.bpm.IBpmDatabase;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.tools.impl.BluelineTools;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance;
import com.sytavia.sedna.client.bluelineimpl.bpm.Task;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.util.BluelineConstants;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generic implementation of additional item.
 */
public class AdditionalItem implements IAdditionalItem {

	/**
	 * Instance of {@link com.sytavia.sedna.client.model.instance.AdditionalItem}
	 */
    protected com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem = null;

    private IInformationObject informationObject = null;

    protected ISession session = null;

    /**
     * ID of the information object, used while the information object itself is not loaded.
     */
    private String informationObjectID = null;

	private static final Log LOG = LogFactory.getLog(AdditionalItem.class);

	private boolean isReadOnly;

	/**
     * Sets a reference between additional item and information object.
     *
	 * @param session session used to create the additional item
     * @param sednaItem new sedna item
     * @param initializedObject the information object the item belongs to
     */
    public AdditionalItem(ISession session, com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem, IInformationObject initializedObject) {
    	this.session = session;
    	this.sednaItem = sednaItem;
		if (initializedObject instanceof IProcessInstance && sednaItem.getVersion() != null && !sednaItem.getVersion().isEmpty()) {
			// we use the 'version' attribute from SEDNA-Additional item to retrieve the task
			// (we can't find the task based on the documentID)

			ITask task = null;
			try {
				int taskNo =  Integer.parseInt(sednaItem.getVersion());
				task = ((IProcessInstance) initializedObject).getLoadedTaskByNumber(taskNo);
			} catch (NumberFormatException e) {
				throw new SEDNABlueLineException("Could not convert task no. " + sednaItem.getVersion(), e);
			}
			if (task != null) {
				this.informationObject = task;
			} else {
				throw new SEDNABlueLineException("Could not find task for task no. " + sednaItem.getVersion());
			}
		} else {
			this.informationObject = initializedObject;
		}
    }

    /**
     * Returns the id of the user who created this item.
     *
     * @return the id of the user who created this item.
     */
	public String getCreatorID() {
    	return User.getExternalUserId(sednaItem.getCreatorId());
    }

    /**
     * Returns the date this item was created.
     *
     * @return the date this item was created.
     */
	public Date getCreationDate() {
        return sednaItem.getCreationDate();
    }

    /**
     * Returns the id of the information object this item belongs to. Returns
     * null if the information object has not been saved.
     *
     * @return the id of the information object this item belongs to. Returns
     *         null if the information object has not been saved.
     */
	public String getInformationObjectID() {
		if (informationObject == null && informationObjectID != null) {
			return informationObjectID;
		}
		if (informationObject == null) {
			getInformationObject();
		}
		if (informationObject != null) {
			String id = informationObject.getID();
			if ("<new>".equals(id)) {
				return null;
			}
			return id;
		}
       return null;
    }

	public void setInformationObjectID(String id) {
		checkReadOnly();
		if ((informationObjectID != null && !informationObjectID.equals(id)) || informationObject != null) {
			throw new SEDNABlueLineException("The informationObjectID must not be changed");
		}
		informationObjectID = id;
	}


    /**
     * The uuid of the database in which this item is saved.
     */
	public String getDatabaseID() {
    	if (sednaItem!=null) {
    		return Database.getExternalDatabaseId(sednaItem.getContentRepositoryId());
    	}
    	return null;
    }

    /*
     * Builds the internal ID from the UUID and, if known, the version.
     */
	public String getInternalID() {
    	String uuid = this.getSednaUUID();
    	if (uuid!=null) {
			if (sednaItem!=null) {
				if	(sednaItem.getVersion()!=null) {
					uuid+='_'+sednaItem.getVersion();
				}
			} else if (isInformationObjectPresentAndNotNew()
							&& isInfoObjectOfType(InformationObjectType.DOCUMENT, InformationObjectType.FOLDER,
									InformationObjectType.DIRECTORY, InformationObjectType.FAVORITE)) {
				uuid = uuid + '_' + ((DocumentID)informationObject.getDocumentID()).getVersionNumber();
			}
    	}
    	return uuid;
    }

	/**
	 * @param validTypes Varargs parameter indicating which infoItemTypes shall be checked
	 * @return true if informationObject != null and is of one of the 'validTypes'. False otherwise.
	 */
	private boolean isInfoObjectOfType (InformationObjectType...validTypes) {
		boolean isOfType = false;
		if (informationObject != null ) {
				isOfType = Arrays.stream(validTypes).anyMatch(e -> e.equals(informationObject.getInformationObjectType()));
		}
		return isOfType;
	}

	/**
	 * @return true if informationObject is present and not created by 'newDocument()' call.
	 */
	private boolean isInformationObjectPresentAndNotNew() {
		return informationObject != null && informationObject.getDocumentID() != null && !"<new>".equals(informationObject.getID());
	}

	public void setTaskReference(ITask task) {
		SednaUtil.checkParameterNotNull(task, "Task");
		if (session.getDocumentServer().getServerInfo().getMajorNumber() < 4) {
			throw new SEDNABlueLineException("Setting task reference is not supported for CSB Server versions before V04.00.");
		}
		if (getSEDNAObject().isPersisted()) {
			throw new SEDNABlueLineException("Cannot set task reference because additional item is already archived and referenced to an information object.");
		}
		if (!(informationObject instanceof ProcessInstance || informationObject instanceof Task)) {
			throw new SEDNABlueLineException("Cannot set task reference because additional item is not linked to a process instance.");
		}
		String processInstanceId = informationObject instanceof Task
				? ((Task)informationObject).getProcessInstance().getID()
				: informationObject.getID();
		if (!task.getProcessInstance().getID().equals(processInstanceId)) {
			throw new SEDNABlueLineException("Cannot set task reference because task does not belong to same process instance as additional item.");
		}
		// task might not be archived yet, so store its number or temporary Id in SEDNAObject and set informationObject
		// directly
		String taskNumber = task.isArchived() ?  String.valueOf(task.getNumber()) : ((Task)task).getTemporaryId();
		sednaItem.setVersion(taskNumber);
		this.informationObject = task;
		// update informationId if task is already archived
		if (task.isArchived()) {
			this.informationObjectID = task.getID();
		}
	}

	public String getSednaUUID() {
		if (informationObject != null && informationObject.getDocumentID() != null) {
			IDocumentID docID = informationObject.getDocumentID();
			if (docID!=null) {
				return docID.getUniqueKey();
			}
        } else if (sednaItem!=null) {
			return this.sednaItem.getInstanceUUID();
		}
    	return null;
    }

    @Override
	public String getContentType() {
    	return this.sednaItem.getContentType();
    }

	public String getCustomAttribute(int i) {
        switch (i) {
        case 1:
            return this.sednaItem.getCustomAttribute1();
        case 2:
            return this.sednaItem.getCustomAttribute2();
        case 3:
            return this.sednaItem.getCustomAttribute3();
        case 4:
            return this.sednaItem.getCustomAttribute4();
        case 5:
            return this.sednaItem.getCustomAttribute5();
        }
        return null;
    }

    /**
     * Returns the date when this item was modified the last time.
     *
     * @return the date when this item was modified the last time.
     */
	public Date getModificationDate() {
        return this.sednaItem.getModificationDate();
    }

    /**
     * Returns the id of the user who modified this item the last time.
     *
     * @return the id of the user who modified this item the last time.
     */
	public String getModificatorID() {
        return this.sednaItem.getModificatorId();
    }

	public int getConfidenceLevel() {
    	return this.sednaItem.getConfidenceLevel();
    }

    @Override
	public Date getCustomDate() {
        return this.sednaItem.getCustomDate();
    }

    public InputStream getDataAsStream() {
        return this.sednaItem.getDataAsStream();
    }

    @Override
    public long getItemNum() {
        return this.sednaItem.getItemNum();
    }

	public void setConfidenceLevel(int confidenceLevel) {
    	checkReadOnly();
		this.sednaItem.setConfidenceLevel(confidenceLevel);
    }

    @Override
	public void setContentType(String contentType) {
    	checkReadOnly();
        this.sednaItem.setContentType( contentType );
    }

	protected void checkIndex(int i) {
    	if (i < 1 || i > 4) {
			throw new SEDNABlueLineException(i
			        + " is an invalid index for a custom attribute of an IAdditionalItem.");
		}
    }

    @Override
	public void setCustomAttribute( int i, String customAttribute ) {
    	checkReadOnly();
    	checkIndex( i );
    	switch ( i ) {
        case 1:
            this.sednaItem.setCustomAttribute1(customAttribute);
            break;
        case 2:
            this.sednaItem.setCustomAttribute2(customAttribute);
            break;
        case 3:
            this.sednaItem.setCustomAttribute3(customAttribute);
            break;
        case 4:
            this.sednaItem.setCustomAttribute4(customAttribute);
            break;

		default :
			break;
        }
    }

	/**
	 * Sets a custom attribute without read-only or index checks, including custom attribute 5.
	 */
    public void setCustomAttributeInternal( int i, String customAttribute ) {
    	switch ( i ) {
        case 1:
            this.sednaItem.setCustomAttribute1(customAttribute);
            break;
        case 2:
            this.sednaItem.setCustomAttribute2(customAttribute);
            break;
        case 3:
            this.sednaItem.setCustomAttribute3(customAttribute);
            break;
        case 4:
            this.sednaItem.setCustomAttribute4(customAttribute);
            break;
        case 5:
            this.sednaItem.setCustomAttribute5(customAttribute);

		default :
			break;
        }
    }

    @Override
	public void setCustomDate( Date date ) {
    	checkReadOnly();
    	this.sednaItem.setCustomDate(date);
    }

    /**
	 * allows accessing SEDNA object directly (intended for use by other SEDNA classes)
     */
    public com.sytavia.sedna.client.model.instance.AdditionalItem getSEDNAObject() {
    	return this.sednaItem;
    }

    public void setInformationObject(IInformationObject informationObject) {
    	this.informationObject = informationObject;
    }

    @Override
	public IInformationObject getInformationObject() {
        if (informationObject == null && informationObjectID!=null) {
			informationObject = session.getDocumentServer().getInformationObjectByID(informationObjectID, session);
        }

		if( informationObject == null && sednaItem != null ) {
			String crid = sednaItem.getContentRepositoryId();
            IDatabase db = session.getDatabase(crid);
			if(db != null && sednaItem.getInstanceUUID() != null) {
				String uuid =  sednaItem.getInstanceUUID();
				
				String infoObjectType = null;
				String version = null;
				if( db instanceof IBpmDatabase) {
					infoObjectType = "T";
					version = "0";
				} else {
					infoObjectType = "D";
					version =  sednaItem.getVersion();
				} 
				
				DocumentID docid = new DocumentID(uuid,
												db.getDatabaseName(),
												null,
												version,
												infoObjectType);
				informationObject = session.getDocumentServer().getInformationObjectByID(docid.getID(), session);
			}
		}
        return informationObject;
    }

    @Override
	public AdditionalItemType getAdditionalItemType() {
        return AdditionalItemType.UNKNOWN;
    }

    public boolean isForeign(ISession session) {
        String creator = this.sednaItem.getCreatorId();
        if (creator == null) {
            throw new SEDNABlueLineException("Unable to check: isForeign, no creator found - save additional item first");
        }
        IUser user = session.getUser(); 
        if( user == null ) {
        	throw new SEDNABlueLineException("Session does not contain a user");        	
        }
        return !user.getID().equalsIgnoreCase(creator);
    }

    public void setSEDNAObject(com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem) {
        this.sednaItem = sednaItem;
    }

	public boolean isDirty() {
        return sednaItem.isDirty();
    }

	/**
     * Returns charset used to encode the additional item's data.
	 * @param throwException if true, exception is thrown in case no charset is found
	 * @return The charset or <code>null</code> if there is none
	 */
	protected String getCharSet(boolean throwException) {
		return BluelineTools.getCharSetFromContentType(getContentType(), throwException);
	}

	/**
	 * To be used with concrete additional items which have byte data
	 * @return String representation of data. If one exists
	 */
	protected String getDataAsString() {
		try {
			if (sednaItem.getData() == null) {
				return null;
			} else {
				String charSet = getCharSet(false);
				if (charSet == null) {
					return new String(sednaItem.getData(), BluelineConstants.DEFAULT_ENCODING_CHARSET);
				}
				return new String(sednaItem.getData(), charSet);
			}
		} catch (UnsupportedEncodingException e) {
			LOG.error("Unknown character set \""+getCharSet(false)+"\" used in additional item: " + e); // use the default charset and proceed
			return new String(sednaItem.getData(), BluelineConstants.DEFAULT_ENCODING_CHARSET);
		}
	}

	/**
	 * To be used with concrete additional items which have byte data
	 * @param comment The text content to set
	 */
	protected void setDataAsString(String comment) {
		checkReadOnly();
		try {
			if (comment!=null) {
				this.sednaItem.setData(comment.getBytes(getCharSet(true)));
			} else {
				this.sednaItem.setData(null);
			}
		} catch (UnsupportedEncodingException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	protected void setReadOnly() {
		isReadOnly = true;
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	protected void checkReadOnly() {
		if (isReadOnly) {
			throw new SEDNABlueLineException("Cannot modify additional item, because it is read only");
		}
	}

	public String getDocumentVersion() {
		return getInformationObject() instanceof Document ? sednaItem.getVersion() : "";
	}

	/**
	 * Copies the shallow properties of this additional item and sets them to new copy. This copy will not yet be
	 * linked to a information object or existing additional item. This will be done when calling
	 * {@code addAdditionalItem()} on a information object where you saved it.
	 *
	 * @return a new copy of this additional item, which is just a copy and not (yet) persisted
	 */
	public IAdditionalItem copy() {
		IAdditionalItem targetItem = null;
		AdditionalItemType type = getAdditionalItemType();
		switch (type) {
			case COMMENT:
				targetItem = session.getDocumentServer().createCommentItem(session, ((ICommentItem)this).getComment(), getContentType());
				((CommentItem)targetItem).setCreatedByDescription(((CommentItem) this).getCreatedByDescription());
				((CommentItem)targetItem).setModifiedByDescription(((CommentItem) this).getModifiedByDescription());
				break;
			case USER_DEFINED:
				targetItem = session.getDocumentServer().createUserDefinedItem(session, ((IUserDefinedItem) this).getData(), getContentType());
				break;
			case RATING:
				targetItem = session.getDocumentServer().createRatingItem(session, ((IRatingItem) this).getRating(), ((RatingItem) this).getComment(), getContentType());
				break;
			case LIKE:
				targetItem = session.getDocumentServer().createLikeItem(session);
				break;
			case POSITION_ITEM:
				targetItem = session.getDocumentServer().createPositionItem(session, ((IPositionItem) this).getData(), getContentType());
				break;
			case THUMBNAIL:
				targetItem = session.getDocumentServer().createThumbnailItem(session, ((IThumbnailItem) this).getImageData(), getContentType());
				break;
			default:
				throw new BlueLineException("Copying additional item type " + type + " is not supported");
		}
		copyAdditionalItemAttributes(targetItem);
		return targetItem;
	}

	/**
	 * Copies the additional item attributes to {@code targetItem} depending on additional item object type
	 *
	 * @param targetItem additional item to which we want to copy the attributes
	 */
	protected void copyAdditionalItemAttributes(IAdditionalItem targetItem) {
		targetItem.setCustomDate(getCustomDate());
		targetItem.setCustomAttribute(1, getCustomAttribute(1));
		targetItem.setCustomAttribute(2, getCustomAttribute(2));
		// custom attribute 3 is not copied to comments
		if (targetItem.getAdditionalItemType() != AdditionalItemType.COMMENT) {
			targetItem.setCustomAttribute(3, getCustomAttribute(3));
		}
		// custom attributes 4 and 5 are set without the public index check
		((AdditionalItem)targetItem).setCustomAttributeInternal(4, getCustomAttribute(4));
		((AdditionalItem)targetItem).setCustomAttributeInternal(5, getCustomAttribute(5));
		((AdditionalItem)targetItem).setInformationObject(getInformationObject());
	}
}
