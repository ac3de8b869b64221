package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.IAttributes;
import com.sytavia.foldermanager.IElement;
import com.sytavia.foldermanager.IElements;
import com.sytavia.foldermanager.INodeGeneric;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.factory.RelationshipFactory;
import com.sytavia.sedna.client.internal.RelationshipInt;
import com.sytavia.sedna.client.model.NonSchemaMetaType;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipTargetElement;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.TOState;
import com.sytavia.sedna.client.model.TargetReferenceType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;

import de.serac.bluelineimpl.interfaces.IInternalElement;

import java.util.Arrays;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * {@link Element} represents a single element in {@link Elements}.
 */
public class Element implements IInternalElement, ISednaObjectWrapper {

	private static final Log log = LogFactory.getLog(Element.class);
	
  private Relationship sednaRelationship                          = null;
  private String[]     customProperties                           = null;
  private Elements     parentElements                             = null;
  private Attributes   attributes                                 = null;
  private ISession     session                                    = null;
  private boolean      dirty                                      = false;
  private boolean      modified                                   = false;
  private FMLinkType   linkType;
  private String       link                                       = null;
  private String       id                                         = null;

  private int          index                                      = 0;
  private Date         creationDate;
  private String       createdBy;

  private Date         logicalDeletionDate;
  private String       logicalDeletedBy;
  private boolean      unidirectional;
  private String       relationshipDefinitionId;
  private String       label;
  private String       tag;
  private boolean      targetElementDirty                         = false;

  private Node originalNode                                       = null;

  private boolean      remove                                     = false;

  private Element      backup                                     = null;
  
  private String       oldSourceSubnodeID;
  private String       oldSourceID;
  private String       oldSourceContentRepositoryID;

  public Element(ISession session, Elements parentElements, boolean targetElementDirty) {
    this.parentElements = parentElements;
    this.targetElementDirty = targetElementDirty;
    this.dirty = targetElementDirty;

    this.session = session;
    this.originalNode = parentElements.getFolderNode(); 
  }
  
  /**
   * Sets the index of the relationship
   * 
   * @param - index
   */
  public void setIndex(int index) {
    backup(false);
    this.index = index;
  }

  @Override
  public Relationship getSednaObject() {
    return this.sednaRelationship;
  }

  @Override
  public Class<? extends SednaObject> getSednaType() {
    return Relationship.class;
  }

  /**
   * Gets the element id
   * 
   * @return - the id as string
   */
  public String getId() {
    return this.id;
  }

  /**
   * Gets the index of the relationship
   * 
   * @return - the index
   */
  public int getIndex() {
    return this.index;
  }

  @Override
  public FMLinkType getLinkType() {
    return this.linkType;
  }

  public void setLinkType(FMLinkType linkType) {
    this.linkType = linkType;
  }

  @Override
  public String getLink() {
    return this.link;
  }

  @Override
  public void setLink(String link) {
    // Backup runs before the comparison, so even a rejected or unchanged link marks this element
    // dirty and modified.
    backup(true);
    // Throw an exception if the link is invalid or the
    // link target is already linked to this node
    if ( (link == null) || !link.equals(this.link)) {
      throwExceptionForInvalidLinkReference(link);
      this.targetElementDirty = true;
      this.link = link;
      // Virtually grouped parents build child nodes from the links, so they must be rebuilt once
      // the link changes.
      if ((this.getParent() instanceof Node) && ((Node)this.getParent()).isVirtuallyGrouped()) {
    	  ((Node)this.getParent()).refreshVirtualChildNodes(true);
      }
    }
  }

  /**
   * Set parent elements without manipulating any lists. This may happen when we
   * create a copy of the elements before deleting it. Do *not* use this method
   * until you know what you are doing!
   * 
   * @param elements - new parent elements
   */
  protected void setParentElementsSilently(Elements elements) {
    this.parentElements = elements;
  }

  private void throwExceptionForInvalidLinkReference(String link) {
    // The checks run in this order: null, duplicate in the parent list, process links starting
    // with "ST" or "SP", then the prefix and database checks for typed links.
    if (link == null) {
      throw new FMException(FMException.ERR_INVALID_REFERENCE);
    }
    if (this.parentElements.isReferenceExisting(link, this.linkType)) {
      throw new FMException(FMException.ERR_DUPLICATE_REFERENCE);
    }
    if (this.parentElements.isReferenceExisting(link, this.linkType)) {
      throw new FMException(FMException.ERR_DUPLICATE_REFERENCE);
    }
    if (FMLinkType.PROCESS.equals(linkType) && (link.startsWith("ST") || link.startsWith("SP"))) {
    	throw new FMException(FMException.ERR_INVALID_REFERENCE);
    }
    
    // Now for a prefix if there is one
    String expPrefix = getPrefixForLinkType();
    // Only link types with a known prefix are parsed as a DocumentID; all other links skip the
    // prefix and database checks.
    if (expPrefix != null) {
    	// Check is against start in link, only then we can actually check the server of internal objects for the database
    	if (!link.startsWith(expPrefix)) {
    		log.error(String.format("Link '%s' does not start with expected prefix '%s'", link, expPrefix));
    		throw new FMException(FMException.ERR_INVALID_REFERENCE);
    	}
		// Finally the document server can be checked
		DocumentID documentID = new DocumentID(link);
		String dbName = documentID.getDatabaseName();
		// The database is looked up by name twice; a name the session does not know is accepted.
		if (dbName != null && session.getDatabaseByName(dbName) != null && session.getDatabaseByName(dbName).isExternal()) {
			throw new FMException("Linking document to node is not possible for external documents");
		}
    }
  }

  private String getPrefixForLinkType() {
	  // Only ordinals 9, 1 and 3 map to a prefix; a null or any other link type yields null, which
	  // switches the prefix check off.
	  String expPrefix = null;
	  
	  if (linkType == null) {
		  return expPrefix;
	  }
	  switch(linkType.ord()) {
	  	case 9:
	  		expPrefix = "ST";
	  		break;
	  	case 1:
	  		expPrefix = "SD";
	  		break;
	  	case 3:
	  		expPrefix = "SR";
	  		break;
	  }
	  
	  return expPrefix;
  }

  public IAttributes getAttributes() {
    if (this.attributes == null) {
      // The attributes are built once and then kept; from here on hasTouchedAttributes() is true
      // and update() and isDirty() consult them.
      this.attributes = new Attributes(2, this);

      // copy java cache data to attributes
      ElementDefinition elementDefinition = (ElementDefinition)this.parentElements.getFolderNode().getElementDefinition(this.linkType);
      int propListSize = 0;
      if (this.customProperties != null) {
        propListSize = this.customProperties.length;

        // Position i in customProperties matches position i in the definition's attribute names;
        // null slots get no attribute.
        for (int i = 0; i < propListSize; i++) {
          if (this.customProperties[i] != null) {
            try {
              Attribute attribute = (Attribute)attributes.addNew();
              attribute.setLocalName(elementDefinition.getAttributeNames()[i]);
              attribute.setLocalValue(this.customProperties[i]);
            } catch (Exception e) {
            	// A failing attribute is logged and skipped, so the other attributes are still
            	// loaded.
            	log.error("Error in getAttributes", e);
            }
          }
        }
      }
      // Values copied from the cache must not count as user changes, so the new attributes start
      // clean.
      this.attributes.reset();
    }
    return this.attributes;
  }

  /**
   * @return the custom properties
   */
  public String[] getCustomProperties() {
    return customProperties;
  }

  public INodeGeneric getParent() {
    return parentElements.getFolderNode();
  }

  public void setParent(INodeGeneric node) {

    // Backup runs first, so the element is marked modified even if the node is null or the same as
    // the current one.
    backup(true);

    if (node == null) {
      throw new FMException(FMException.ERR_INVALID_ARGUMENT, ": new parent node must not be null");
    }

    // if new parent node is identical to old parent node, do not move, just return
    if (this.parentElements.getFolderNode() != null && this.parentElements.getFolderNode().getID() != null
        && this.parentElements.getFolderNode().getID().equals(node.getID())) {
      return;
    }
    // if new parent node is identical to old parent node, do not move, just return
    if (this.parentElements.getFolderNode() != null && this.parentElements.getFolderNode().equals(node)) {
      return;
    }

    // remove element from this element list
    // and add it to new parent
    IElements newParent = ((Node)node).getElements();
    
    // Force both element lists to be loaded now and not later.
    newParent.getCount2();
    this.parentElements.getCount2();
    
    // Check if the element already exists. addElement just checks if the ID
    // exists which is not unique if elements to be added are in same folder.
    ((Elements)newParent).checkIfElementAlreadyExists(this);
    
    // Move to new location
    moveElement(this.parentElements, (Elements)newParent);
  }

  /**
   * The creation date for the relationship that is represented by this
   * {@link Element}.
   */
  public Date getCreationDate() {
    return this.creationDate;
  }

  /**
   * Move this Element object from the old {@link Elements} to the new
   * {@link Elements} list and notify both lists about it.
   * 
   * @param oldElements
   *          - old parent Elements
   * @param newElements
   *          - new parent Elements
   */
  private void moveElement(Elements oldElements, Elements newElements) {
    // The order matters: leave the old list, join the new one, switch the parent, and only then
    // ask the new list to cancel a pending delete of this element.
    oldElements.removeElementSilently(this);
    newElements.addElementSilently(this);
    this.parentElements = newElements;
    if (!parentElements.cancelDelete(this)) {
    	/**
    	 * if it is a moved but not newly added element
    	 *  the change hast to be saved into the database
    	 */
    	if(isNew() == false)
    		oldElements.setDirty();
    }
    
  }

  public void setRemove(boolean remove) {
    this.remove = remove;
  }

  public boolean isRemoved() {
    return this.remove;
  }
  
  public Node getOriginalNode() {
    return this.originalNode;
  }
  
  public boolean isMoved() {
    // This compares references; update() resets originalNode, so right after a load the element
    // never counts as moved.
    return this.originalNode != this.parentElements.getFolderNode();
  }
  
  public boolean isNew() {
    // The id is null, if it was never saved to database. If an id gets auto generated after save(),
    // an asterisk will contain in the uniqueKey, of which the id is build
    return ((this.id == null) || this.id.contains("*"));
  }

  public Relationship copy(TOState toState) {
    try {
      /**
       * The relationship is cloned without having to disconnect it from the
       * Elements instance.
       */
      Relationship r = ((RelationshipInt)sednaRelationship).cloneRelationship();
      r.setState(toState);
      return r;

    } catch (Exception e) {
      throw new FMException(e);
    }
  }

  public void setLocalIndex(int localIndex) {
    // Unlike setIndex(), this takes no backup and leaves the dirty flags untouched.
    this.index = localIndex;
  }

  /**
   * Builds the DA-API link for the target of the given relationship. It is
   * assumed that serialized sedna object area always up to date. Prerequisite
   * is that changed are propagated to sednaRelationship immediately.
   */
  private String createLink(Relationship element) {
    try {
      FolderConnection folderConnection = (FolderConnection)this.session.getFolderConnection();
      if ((element == null) || (element.getTargetReferenceType() == null)) {
        return null;
      }
      if (TargetReferenceType.INTERNAL == element.getTargetReferenceType()) {
        VersionedInformationObjectReference objRef = element.getTargetElement().getSchemaObjectReference();

        // In chase of saving new element in an existing node, the document
        // type has to be temporarily set to '*'. However,
        // the method calls will result in some NPEs. Therefore we can assume
        // that the link
        // is left blank for the moment being (see the save() method)
        if ("*".equals(objRef.getInformationObjectId())) {
          return null;
        }

        String dbName = folderConnection.getContentRepository().getNameByInternalId(objRef.getContentRepositoryId());
        // A missing database name is only logged; the DocumentID is still built with a null name.
        if (dbName == null) {
        	log.warn("Could not find a database name for content repository with ID \"" + objRef.getContentRepositoryId() + "\"");
        }
        DocumentID documentID = new DocumentID(objRef.getInformationObjectId(), dbName, objRef.getDate(), objRef.getVersionNumber(), this.getObjectType());
        return documentID.getID();

      } else if (TargetReferenceType.EXTERNAL == element.getTargetReferenceType()) {
        // External targets keep their raw reference string as the link.
        return element.getTargetElement().getNonSchemaObjectReference();
      } else {
        return null;
      }

    } catch (Exception e) {
      throw new FMException(e);
    }
  }

  private String getObjectType() {
    // Only document, folder and task links have an object type; for every other type the
    // DocumentID gets null.
    if (FMLinkType.DOCUMENT == linkType) {
      return "D";
    }
    if (FMLinkType.FOLDER == linkType) {
      return "R";
    }
    if (FMLinkType.TASK == linkType) {
      return "T";
    }
    return null;
  }

  protected static FMLinkType parse(RelationshipTargetElement target) {
    if (null == target) {
      return FMLinkType.NONE;
    }

    // A schema meta type takes precedence; the non-schema type is read only when none is set.
    if (target.getSchemaMetaType() != null) {
      SchemaMetaType schemaMetaType = target.getSchemaMetaType();
      if (schemaMetaType == null) {
        return FMLinkType.NONE;
      }
      switch (schemaMetaType) {
      case RECORD:
        return FMLinkType.FOLDER;
      case DOCUMENT:
        return FMLinkType.DOCUMENT;
      case TASK:
        return FMLinkType.TASK;

      default:
        return FMLinkType.NONE;
      }
    } else {
      NonSchemaMetaType nonSchemaMetaType = target.getNonSchemaMetaType();
      if (nonSchemaMetaType == null) {
        return FMLinkType.NONE;
      }
      switch (nonSchemaMetaType) {
      case DOXIS_PI:
        return FMLinkType.PROCESS;
      case MIGRA_DOC:
        return FMLinkType.MIGRA_DOC;
      case MIGRA_REC:
        return FMLinkType.MIGRA_REC;
      case URL:
        return FMLinkType.URL;
      default:
        return FMLinkType.NONE;
      }
    }
  }

  public void setCustomProperty(String attributeName, String attributeValue, boolean createAttributeName) {
    backup(true);
    Node folderNode = this.parentElements.getFolderNode();

    // The name must appear in the definition, but the slot comes from getIndexByLabel().
    int propertyIndex = -1;
    ElementDefinition elementDefinition = (ElementDefinition)folderNode.getElementDefinition(getLinkType());
    String[] attributeNames = elementDefinition.getAttributeNames();
    for (int i = 0; i < attributeNames.length; i++) {
      if (attributeNames[i] != null && attributeNames[i].equals(attributeName)) {
        propertyIndex = elementDefinition.getIndexByLabel(attributeName);
        break;
      }
    }

    // if attribute doesn't exist in schema, throw exception or whatever
    if (propertyIndex == -1) {
      if (!createAttributeName) {
        throw new FMException(FMException.ERR_ELEMDEF_NOTEXISTS);
      } else {
        // The new name is appended, so its slot is the last index of the grown name list.
        elementDefinition.addAttributeName(attributeName);
        propertyIndex = elementDefinition.getAttributeNames().length - 1;
      }
    }

    // Now we know that attribute exists. First check if customProperties array has to be enlarged
    // and fill already existing values in new array - but let's optimize by copying and seting value in one step
    int customPropertySize = 0;
    if (customProperties != null) {
      customPropertySize = customProperties.length;
    }

    // A slot that already exists is overwritten in place; the state is set to UPDATE only when no
    // state is pending, so an ADD is kept.
    if ((propertyIndex < customPropertySize) && (customProperties != null)) {
      customProperties[propertyIndex] = attributeValue;
      if (sednaRelationship.getState() == null) {
        sednaRelationship.setState(TOState.UPDATE);
      }
    } else {
      // Example: 2 stored values and slot 4 give an array of length 5 holding the two old values,
      // nulls at 2 and 3 and the new value at 4.
      String[] newCustomProperties = new String[propertyIndex + 1];
      for (int i = 0; i < customPropertySize; i++) {
        newCustomProperties = Arrays.copyOf(customProperties, propertyIndex + 1);
      }

      for (int i = customPropertySize; i <= propertyIndex; i++) {
        // Finally add new attribute
        if (i < propertyIndex) {
          newCustomProperties[i] = null;
        } else {
          newCustomProperties[i] = attributeValue;
        }
      }
      customProperties = newCustomProperties;
    }
  }

  public boolean checkRights(long rights) {
    return this.parentElements.checkRights(rights);
  }

  /**
   * Copies the data of the DA-API relationship back into the sedna object. This
   * operation is critical because by changing the object type or the object id
   * the target element may become invalid!
   */
  public Relationship save() {
    RelationshipFactory relationshipFactory = ((Session)session).getSednaSession().getRelationshipFactory();

    // An unsaved relationship carries this element's id as its temporary id.
    if ((sednaRelationship != null) && (sednaRelationship.getSednaId() == null)) {
      sednaRelationship.setTemporaryId(id);
    }
    
    if (sednaRelationship == null) {
      throw new BlueLineException("The sedna relationship is null, cannot save element");
    }
    
    sednaRelationship.setCustomProperties(customProperties);

    RelationshipTargetElement sednaRelationshipTargetElement = null;
    // The target element is rebuilt only when the link was changed or the element was created with
    // a dirty target.
    if (targetElementDirty) {
      if ((FMLinkType.DOCUMENT == linkType) || (FMLinkType.FOLDER == linkType) || (FMLinkType.TASK == linkType)) {
        if (this.link == null) {
          throw new FMException(FMException.ERR_INVALID_REFERENCE);
        }
        
        DocumentID theRef = null;
        try {
          theRef = new DocumentID(this.link);
        } catch (BlueLineException e) {
          throw new FMException(e);
        }
        
        String versionNumber = theRef.getVersionNumber();
        // An empty version number in the link is passed on as null.
        if (versionNumber.length() == 0) {
          versionNumber = null;
        }

        // The database name from the link is turned into the internal content repository id.
        VersionedInformationObjectReference vior = relationshipFactory.createVersionedReference(parentElements.getFolderNode().getFolder().getFolderConnection().getContentRepository().getInternalIdByName(theRef.getDatabaseName()),
            theRef.getUniqueKey(), versionNumber, theRef.getDocumentDate());
        sednaRelationshipTargetElement = relationshipFactory.createInternalTargetElement(parse(this.linkType), vior);
        if (!TargetReferenceType.INTERNAL.equals(sednaRelationship.getTargetReferenceType())) {
          sednaRelationship.setTargetReferenceType(TargetReferenceType.INTERNAL);
        }
      } else if ((FMLinkType.PROCESS == linkType) || (FMLinkType.URL == linkType) || FMLinkType.MIGRA_DOC == linkType || FMLinkType.MIGRA_REC == linkType) {
        sednaRelationshipTargetElement = relationshipFactory.createExternalTargetElement(parseNonSchemaMetaType(linkType), this.link);
        if (!TargetReferenceType.EXTERNAL.equals(sednaRelationship.getTargetReferenceType())) {
          sednaRelationship.setTargetReferenceType(TargetReferenceType.EXTERNAL);
        }
      } else if (FMLinkType.NONE == linkType) {
        // For NONE only the reference type changes; the old target element is left as it is.
        if (!TargetReferenceType.NONE.equals(sednaRelationship.getTargetReferenceType())) {
          sednaRelationship.setTargetReferenceType(TargetReferenceType.NONE);
        }
      }
      if (sednaRelationshipTargetElement != null) {
        sednaRelationship.setTargetElement(sednaRelationshipTargetElement);
      }
    }

    sednaRelationship.setCreationDate(creationDate);
    sednaRelationship.setCreatedBy(createdBy);
    sednaRelationship.setLogicalDeletedBy(logicalDeletedBy);
    sednaRelationship.setLogicalDeletionDate(logicalDeletionDate);
    sednaRelationship.setUnidirectional(unidirectional);
    sednaRelationship.setRelationshipDefinitionId(relationshipDefinitionId);
    sednaRelationship.setLabel(label);
    sednaRelationship.setTag(tag);
    
    sednaRelationship.setOldSourceContentRepositoryId(oldSourceContentRepositoryID);
    sednaRelationship.setOldSourceId(oldSourceID);
    sednaRelationship.setOldSourceSubnodeId(oldSourceSubnodeID);

    // A saved element that moved to another node is stored as an ADD under its new parent.
    if (this.isMoved() && !this.isNew()) {
      sednaRelationship.setState(TOState.ADD);
    }
    return sednaRelationship;
  }

  private SchemaMetaType parse(FMLinkType linkType) {
    if (linkType == null) {
      return null;
    }
    if (FMLinkType.DOCUMENT == linkType) {
      return SchemaMetaType.DOCUMENT;
    }
    if (FMLinkType.FOLDER == linkType) {
      return SchemaMetaType.RECORD;
    }
    if (FMLinkType.TASK == linkType) {
      return SchemaMetaType.TASK;
    }
    return null;
  }
  
  private NonSchemaMetaType parseNonSchemaMetaType(FMLinkType linkType) {
    if (linkType == null) {
      return null;
    }
    if (FMLinkType.PROCESS == linkType) {
      return NonSchemaMetaType.DOXIS_PI;
    }
    if (FMLinkType.URL == linkType) {
      return NonSchemaMetaType.URL;
    }

    if (FMLinkType.NONE == linkType) {
      return NonSchemaMetaType.NONE;
    }
    if (FMLinkType.MIGRA_DOC == linkType) {
      return NonSchemaMetaType.MIGRA_DOC;
    }
    if (FMLinkType.MIGRA_REC == linkType) {
      return NonSchemaMetaType.MIGRA_REC;
    }
    return null;
  }

  public void update(Relationship sednaRelationship) {
    // The id, link type, properties and link all come from the stored relationship; the link is
    // rebuilt from its target element.
    this.id = sednaRelationship.getSednaId();
    linkType = parse(sednaRelationship.getTargetElement());
    customProperties = sednaRelationship.getCustomProperties();
    this.link = createLink(sednaRelationship);
    this.creationDate = sednaRelationship.getCreationDate();
    this.createdBy = sednaRelationship.getCreatedBy();
    this.logicalDeletedBy = sednaRelationship.getLogicalDeletedBy();
    this.logicalDeletionDate = sednaRelationship.getLogicalDeletionDate();
    this.unidirectional = sednaRelationship.isUnidirectional();
    this.relationshipDefinitionId = sednaRelationship.getRelationshipDefinitionId();
    this.label = sednaRelationship.getLabel();
    this.tag = sednaRelationship.getTag();

    this.sednaRelationship = sednaRelationship;
    // After a load the current node becomes the original one, so isMoved() is false again.
    this.originalNode = this.parentElements.getFolderNode();
    
    if (this.hasTouchedAttributes()) {
      this.attributes.update(sednaRelationship);
    }
    
  }

  /**
   * Indicates whether there are unsaved changes in this {@link Element}
   * 
   * @return - true if there are unsaved changes
   */
  public boolean isDirty() {
    // dirty is set by any backup, including setIndex(); modified only by user edits that pass true
    // to backup().
    return (this.dirty || (this.hasTouchedAttributes() && this.attributes.isDirty())); 
  }
  
  /**
   * Indicates whether there were unsaved changes in this {@link Element} which have already been rolled back.
   * Use this method if you need to know if an element was modified by the user during a session without 
   * having to save the changes to the ElementServer
   * 
   * @return - true if there are unsaved changes
   */
  public boolean isModified() {
    return (this.modified || (this.hasTouchedAttributes() && this.attributes.isDirty())); 
  }

  public boolean hasTouchedAttributes() {
    return this.attributes != null; 
  }
  
  /**
   * Resets contained {@link Attributes} if there are any
   * and resets all attributes of this {@link Element} to clean state
   */
  public void reset() {
    // The backup is kept; the next change overwrites it because dirty is false again.
    if (this.hasTouchedAttributes()) {
      this.attributes.reset();
    }
    this.dirty = false;
    this.modified = false;
    this.targetElementDirty = false;
    
    // After everything has been saved, reset the old object references
    oldSourceContentRepositoryID = null;
    oldSourceID = null;
    oldSourceSubnodeID = null;
  }
  
  /**
   * Sets the id of this {@link Element}
   * @param id - the new id
   */
  public void setId(String id) {
    this.id = id;
  }
  
  /**
   * Rolls back changes to this {@link Element}
   */
  public void rollback() {
    // Only a dirty element with a backup is restored; the index and attributes are not touched.
    if ((this.backup != null) && this.dirty) {
      this.id = this.backup.id;
      this.linkType = this.backup.linkType;
      this.link = this.backup.link;
      this.creationDate = this.backup.creationDate;
      this.createdBy = this.backup.createdBy;
      this.logicalDeletedBy = this.backup.logicalDeletedBy;
      this.logicalDeletionDate = this.backup.logicalDeletionDate;
      this.unidirectional = this.backup.unidirectional;
      this.relationshipDefinitionId = this.backup.relationshipDefinitionId;
      this.label = this.backup.label;
      this.tag = this.backup.tag;
      // The array is copied so that later edits do not change the backup.
      if (this.backup.customProperties != null) {
        this.customProperties = new String[this.backup.customProperties.length];
        System.arraycopy(this.backup.customProperties, 0, this.customProperties, 0, this.backup.customProperties.length);
      } else {
        this.customProperties = null;
      }
      this.dirty = false;
      this.modified = false;
    }
  }
  
  /**
   * Creates a backup of the values of this {@link Element}
   * 
   * @param changeModified
   *          if set, then the {@link Element} will be marked as modified
   */
    private void backup(boolean changeModified) {
    // Do not copy, if this element is dirty.
    // In this case we cannot rollback the current element instance,
    // and we do not create new element instances with backup != null
    if (this.dirty) {
      return;
    }
    if (this.backup == null) {
      // The backup shares the session and parent list but starts with a clean target.
      this.backup = new Element(session, parentElements, false);
    }
    this.backup.id = this.id;
    this.backup.linkType = this.linkType;
    this.backup.link = this.link;
    this.backup.creationDate = this.creationDate;
    this.backup.createdBy = this.createdBy;
    this.backup.logicalDeletedBy = this.logicalDeletedBy;
    this.backup.logicalDeletionDate = this.logicalDeletionDate;
    this.backup.unidirectional = this.unidirectional;
    this.backup.relationshipDefinitionId = this.relationshipDefinitionId;
    this.backup.label = this.label;
    this.backup.tag = this.tag;
    if (this.customProperties != null) {
      this.backup.customProperties = new String[this.customProperties.length];
      System.arraycopy(this.customProperties, 0, this.backup.customProperties, 0, this.customProperties.length);
    } else {
      this.backup.customProperties = null;
    }
    this.dirty = true;
    if (changeModified) {
      this.modified = true;
    }
  }

  /**
   * The label for the relationship that is represented by this {@link Element}.
   * 
   * @return the label
   */
  public String getLabel() {
    return this.label;
  }

  /**
   * Set the label for this element
   * 
   * @param label the label to set
   */
  public void setLabel(String label) {
    // An equal label causes no backup, so the element stays clean; a null label always takes a
    // backup.
    if ((this.label != null) && (this.label.equals(label))) {
      return;
    }
    this.backup(true);
    this.label = label;
  }

  /**
   * The tag for the relationship that is represented by this {@link Element}.
   * 
   * @return the tag
   */
  public String getTag() {
    return this.tag;
  }
  
  /**
   * The tag for the relationship that is represented by this {@link Element}.
   * This method also returns the corresponding name of the tag which is defined in 
   * the link tag string matrix associated of the source folder node of this element
   * 
   * @return the tag name
   */
  public String getTagName(final boolean reversed) {
	  String tagName = getTag();
	  
	  // A null tag or a missing parent node returns the raw tag.
	  final Node parentFolderNode = this.parentElements != null ? this.parentElements.getFolderNode() : null;
	  if (getTag() != null && parentFolderNode != null) {
		  String linkTagStringMatrixID = parentFolderNode.getLinkTagStringMatrixID(LinkType.NODE);
		  // If the node has no link tag matrix, the one of its archive folder class is used.
		  if (linkTagStringMatrixID == null && parentFolderNode.getFolder() != null && parentFolderNode.getFolder().getArchiveFolderClass() != null) {
			// Retry with archive folder class
			  linkTagStringMatrixID = this.parentElements.getFolderNode().getFolder().getArchiveFolderClass().getLinkTagStringMatrixID(LinkType.NODE);
		  }
		  if (linkTagStringMatrixID != null) {
			  final IStringMatrix stringMatrix = this.session.getDocumentServer().getStringMatrixByID(linkTagStringMatrixID, this.session);
			  if (stringMatrix != null && stringMatrix.getColumnCount() > 0) {
				  // Example: with 3 columns, reversed starts at column 2 and otherwise at column
				  // 1; with 1 column both start at column 0.
				  final int maxColIndex = Math.min(stringMatrix.getColumnCount() -1, reversed ? 2 : 1);
				  // The loop ends at the first matching row that gives a different name; a match
				  // whose name equals the tag keeps searching.
				  for (int i=0; tagName.equals(getTag()) && i<stringMatrix.getRowCount(); i++) {
					  if (getTag().equals(stringMatrix.getValue(i, 0))) {
						  int col = maxColIndex; 
						  String currValue = null;
						  // Null cells are skipped leftwards; column 0 holds the tag itself, so
						  // the worst result is the tag.
						  while (currValue == null && col >= 0) {
							  currValue = stringMatrix.getValue(i, col);
							  col--;
						  }
						  if (currValue!=null) {
							  tagName = currValue;
						  }
					  }
				  }
			  } else {
				  // Without a usable matrix the raw tag is returned.
				  log.error(String.format("Cannot get tag name from string matrix, because it could not be found by ID (%s) or it has no columns", linkTagStringMatrixID));
			  }
		  }
	  }
	  return tagName;
  }
  
  /**
   * Set the tag for this element
   * 
   * @param tag
   *          the tag to set
   */
  public void setTag(String tag) {
    // An equal tag causes no backup; a null tag always takes a backup.
    if ((this.tag != null) && this.tag.equals(tag)) {
      return;
    }
    backup(true);
    this.tag = tag;
  }

  public void setElementsObject(Elements elements) {
    // Only the reference changes; neither list is updated.
    this.parentElements = elements;
  }

  /**
   * Resets the attributes object of this element without any checks. This is
   * used when we copy the attributes of an element to another, since in this
   * case it doesn't matter if there are untouched or not yet committed 
   * attributes in the previous element.
   */
  public void resetTouchedAttributes() {
    this.attributes = null;
  }

  public void setSourceElement(IElement sourceElementInt) {
    // Extract source element's content repository ID, object ID, and source element ID
    final Element srcElement = (Element)sourceElementInt;
    
    final boolean sourceElementOrItsIDIsNull = srcElement == null || srcElement.getId() == null;
    // Sources without an id, with one of these non-schema link types, or without a source object
    // reference clear all three old source values.
    if (sourceElementOrItsIDIsNull || FMLinkType.isOfAnyType(srcElement.getLinkType(), new FMLinkType[] {FMLinkType.FORM, FMLinkType.MIGRA_DOC, FMLinkType.MIGRA_REC, FMLinkType.NONE, FMLinkType.PROCESS, FMLinkType.VERSION, FMLinkType.URL})
    		|| isSednaRelaSrcSchemaObjRefNull(srcElement)) {
      oldSourceContentRepositoryID = null;
      oldSourceID = null;
      oldSourceSubnodeID = null;
    } else {
      // If the source has no subnode reference, the earlier subnode id is kept.
      if ((srcElement.sednaRelationship.getSourceSubnode() != null)
        && (srcElement.sednaRelationship.getSourceSubnode().getInformationObjectReference() != null)) {
        oldSourceSubnodeID = srcElement.sednaRelationship.getSourceSubnode().getInformationObjectReference().getInformationObjectId();
      }

      oldSourceContentRepositoryID = srcElement.sednaRelationship.getSourceElement().getSchemaObjectReference().getContentRepositoryId();
      oldSourceID = srcElement.sednaRelationship.getSourceElement().getSchemaObjectReference().getInformationObjectId();
    }
  }
  
  static private boolean isSednaRelaSrcSchemaObjRefNull(final Element srcElement) {
	  return srcElement.sednaRelationship == null || srcElement.sednaRelationship.getSourceElement() == null || srcElement.sednaRelationship.getSourceElement().getSchemaObjectReference() == null;
  }
}
