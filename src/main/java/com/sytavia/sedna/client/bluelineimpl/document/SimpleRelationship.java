/*
 * Wraps a relationship model object as a link between a source and a target information object,
 * and exposes its IDs, folder nodes, tag, label, custom properties and removal data. One
 * constructor takes explicit IDs, checks their prefixes and picks the source and target objects
 * from preloaded sections. The other constructor, and setRelationship, derive the IDs from the
 * relationship through updateProperties. Source and target objects are cached in fields and loaded
 * from the document server on first use when not supplied. For relationships in creation, a
 * default tag is resolved from the source's object class base and written into the relationship,
 * and the string matrix ID found with it is later used by getTagName. Edits mark the object
 * MODIFIED, and commit sends the relationship to the relationship service.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IQueryOptions;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.State;
import com.sytavia.blueline.compoundentities.IDirectoryObject;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.blueline.resultset.IResultSet;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.IFolder;
import com.sytavia.foldermanager.INodeGeneric;
import com.sytavia.internal.foldermanagerimpl.sedna.Node;
import com.sytavia.internal.foldermanagerimpl.sedna.NodeClientData;
import com.sytavia.internal.foldermanagerimpl.sedna.NodeDefinition;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.system.StatefulBluelineObject;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipElement;
import com.sytavia.sedna.client.model.RelationshipTargetElement;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.TOState;
import com.sytavia.sedna.client.model.TargetReferenceType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;

import de.serac.bluelineimpl.interfaces.IInternalLink;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps two kinds of state: ID fields that the getters read directly, and the wrapped
 * relationship, from which tag, label, custom properties, link type and removal data are read and
 * to which they are written.
 */
public class SimpleRelationship extends StatefulBluelineObject implements IInternalLink, ISednaObjectWrapper
{
  /**
   * Default link type for relationship
   */
  private static final LinkType DEFAULT_LINK_TYPE = LinkType.LINK;

  /** The Apache Commons Log. */
  private Log log = LogFactory.getLog(SimpleRelationship.class);
  
  /**
   * When non-null this takes precedence over the relationship's own ID in getId.
   */
  private String id;
  private String sourceDocumentId;
  /**
   * Optional folder node handed in by the caller; its client data is the first source for a
   * subnode's default tag, and retrieveSubNodeClientData may replace it with a node it loads
   * itself.
   */
  private INodeGeneric sourceFolderNode;
  private String sourceFolderNodeId;
  private String targetDocumentId;
  private String targetFolderNodeId;
  private Relationship relationship;
  /**
   * Lazily built array of at least 10 slots, indexed by the digit at the end of a CUSTOMPROPERTY
   * name; setRelationship resets it to null so it is rebuilt from the new relationship.
   */
  private String customProperties[];
  /**
   * Always true for the ID-based constructors; commit throws when it is false.
   */
  private boolean commitAllowed;
  
  /**
   * Cache of the loaded source and target objects; filled from preloaded sections, by the set and
   * update methods, or lazily by the getters and the class-base lookup.
   */
  private IInformationObject sourceInformationObject;
  private IInformationObject targetInformationObject;
  
  /* default tag is only initialized once (lazy) and get filled with tag of info object class base */
  private boolean defaultLinkTagInitialized = false;
  /**
   * Stays null when no default tag is configured, in which case the relationship's tag is left
   * unchanged.
   */
  private String defaultLinkTag = null;
  /**
   * ID of the string matrix that getTagName uses to turn a tag into a display name; it is set
   * together with the default tag.
   */
  private String linkTagStringMatrixID = null;
  
  
  /**
   * Same as the full constructor but without a preloaded source folder node.
   */
  public SimpleRelationship(ISession session, String id, String sourceDocumentId, String sourceFolderNodeId, String targetDocumentId, String targetFolderNodeId, Relationship relationship, boolean throwExceptions, List<IInformationObject> infoObjectSections)
  {
    this(session, id, sourceDocumentId, sourceFolderNodeId, targetDocumentId, targetFolderNodeId, relationship, throwExceptions, infoObjectSections, (INodeGeneric)null);
  }

  /**
   * When throwExceptions is false, rejected IDs are only logged and the object is still built with
   * them; infoObjectSections may be null or empty, in which case nothing is matched and the
   * objects are loaded lazily later.
   */
  public SimpleRelationship(ISession session, String id, String sourceDocumentId, String sourceFolderNodeId, String targetDocumentId, String targetFolderNodeId, Relationship relationship, boolean throwExceptions, List<IInformationObject> infoObjectSections, INodeGeneric sourceFolderNode)
  {
    super((Session)session);
    
    if(null != targetDocumentId)
    {
      String msg = null;
      // Only the first two characters of the target ID are tested; a target starting with SP, SF,
      // SI or SQ is rejected with a message naming its type, and any other prefix passes.
      if(targetDocumentId.startsWith("SP")) msg = "Target elements of type process instance are not allowed.";
      
      else if(targetDocumentId.startsWith("SF")) msg = "Target elements of type favorite are not allowed.";
      
      else if(targetDocumentId.startsWith("SI")) msg = "Target elements of type directory are not allowed.";
      
      else if(targetDocumentId.startsWith("SQ")) msg = "Target elements of type reporting query result are not allowed.";
    
      if(null != msg)
      {
        log.error(msg + ": " + targetDocumentId);
        if( throwExceptions ) throw new SEDNABlueLineException(msg);
      }
    }
    
    if(null != sourceDocumentId)
    {
      String msg = null;
      // Sources are rejected only for the SQ prefix; every other source prefix is accepted.
      if(sourceDocumentId.startsWith("SQ")) msg = "Source elements of type reporting query result are not allowed.";
    
      if(null != msg)
      {
        log.error(msg + ": " + sourceDocumentId);
        if( throwExceptions ) throw new SEDNABlueLineException(msg);
      }
    }
    
    this.id = id;
    this.sourceDocumentId = sourceDocumentId;
    this.sourceFolderNodeId = sourceFolderNodeId;
    this.sourceFolderNode = sourceFolderNode;
    this.targetDocumentId = targetDocumentId;
    this.targetFolderNodeId = targetFolderNodeId;
    this.relationship = relationship;
    commitAllowed = true;
    
    try
    {
      // Scans the sections for the source and target: an entry with the same unique key and
      // version wins and ends the search on that side, while an entry with the same key but
      // another version is kept only as a fallback if nothing is stored yet. Example: source
      // version 2, sections hold version 1 and then version 2 of that key; version 1 is stored
      // first, then replaced by version 2 and the source is marked found.
      if(infoObjectSections != null && !infoObjectSections.isEmpty())
      {
        // A side with a null ID counts as found from the start, so it is never searched for; the
        // checks after the DocumentID creation repeat this.
        boolean sourceFound = this.sourceDocumentId == null;
        boolean targetFound = this.targetDocumentId == null;
        DocumentID sourceID = this.sourceDocumentId != null ? new DocumentID(sourceDocumentId) : null;
        if(sourceID == null) sourceFound = true;
        DocumentID targetID = this.targetDocumentId != null ? new DocumentID(targetDocumentId) : null;
        if(targetID == null) targetFound = true;
        for(IInformationObject io : infoObjectSections) if(io != null)
        {
          // The cast assumes every section returns a DocumentID implementation of its document ID.
          DocumentID ioID = (DocumentID)io.getDocumentID();
          if(ioID != null)
          {
            if(!sourceFound && ioID.getUniqueKey().equals(sourceID.getUniqueKey()))
            {
              if(ioID.getVersionNumber().equals(sourceID.getVersionNumber()))
              {
                sourceFound = true;
                sourceInformationObject = io;
              }
              else
              {
                if(SimpleRelationship.this.sourceInformationObject == null) SimpleRelationship.this.sourceInformationObject = io;
              }
            }
  
            if(!targetFound && ioID.getUniqueKey().equals(targetID.getUniqueKey()))
            {
              if(ioID.getVersionNumber().equals(targetID.getVersionNumber()))
              {
                targetFound = true;
                targetInformationObject = io;
              }
              else
              {
                if(targetInformationObject == null) targetInformationObject = io;
              }
            }
          }
        
          // Stops scanning as soon as both sides have an exact match.
          if(sourceFound && targetFound) break;
        }
      }
      
      // Only relationships that are new or in CREATE state get a default tag, so tags already
      // stored on existing relationships are not overwritten.
      if(relationship.isNewCreated() || relationship.getState() == TOState.CREATE)
      {
        if (isSourceObjectAlreadyDefined())
        {
          // only initialize default link tag here, when source is defined, otherwise source is not yet defined and default tag has not yet all info, it would not be successfully resolveable  
          setDefaultLinkTagForInfoObjectLink();     
        }
      }
    }
    catch(RuntimeException e)
    {
      // Any runtime failure during section matching or default-tag lookup, including one from a
      // null relationship at the state check, is only logged, so construction still succeeds.
      log.debug("Runtime exception occured when initializing relationship", e);
    }
  }

  /**
   * Derives every ID from the relationship, which must not be null; commitAllowed controls whether
   * commit may send it to the service.
   */
  public SimpleRelationship(ISession session, Relationship relationship, boolean commitAllowed)
  {
    super((Session)session);
    if(null == relationship) throw new SEDNABlueLineException("Parameter relationship must not be null");
    // updateProperties works on its parameter only, so it can run before the field is assigned.
    updateProperties(relationship);
    this.relationship = relationship;
    this.commitAllowed = commitAllowed;
    
    if(relationship.isNewCreated() || relationship.getState() == TOState.CREATE)
    {
      if (isSourceObjectAlreadyDefined())
      {
        // only initialize default link tag here, when source is defined, otherwise source is not yet defined and default tag has not yet all info, it would not be successfully resolveable  
        setDefaultLinkTagForInfoObjectLink();     
      }
    }
  }
  
  
  /**
   * @return <code>true</code>, if source element is already defined for relationship, otherwise <code>false</code>
   */
  private boolean isSourceObjectAlreadyDefined()
  {
    // True once either the source object or only its ID is known; the object itself need not be
    // loaded yet.
    return (sourceInformationObject != null || sourceDocumentId != null);
  }

  /**
   * Reinitialize default tag: Resolve source information object new, when relationship is already initialized, do not use already resolved/cached source information object 
   */
  public void reinitDefaultTag()
  {
    // force making default link tag new (when relationship is first initialized without source information object)
    initDefaultLinkTagFromSource(true);
    
    // The forced call above re-resolves the tag and matrix ID; if that succeeded, the unforced
    // call inside this method does nothing more than write the found tag into the relationship.
    setDefaultLinkTagForInfoObjectLink();    
  }

  
  public void setSourceInformationObject(ProcessInstance processInstance)
  {
    // Stores the process instance as the cached source object without changing sourceDocumentId.
    this.sourceInformationObject = processInstance;
  }
  
  
  /**
   * Rebuilds the ID fields from the relationship's source and target elements. Only elements whose
   * schema meta type has an identifier are converted. Each element's content repository ID is
   * mapped to an external database ID, which must resolve to a session database or an exception is
   * thrown. The database name, date, version and identifier then form the DocumentID.
   */
  protected void updateProperties(Relationship relationship)
  {
    DocumentID sourceID = null;
    DocumentID targetID = null;
    String sourceNode = null;
    String targetNode = null;

    RelationshipElement se = relationship.getSourceElement();
    SchemaMetaType mt = se.getSchemaMetaType();
    String identifier = getSchemaMetaTypeIdentifier(mt);
    if (identifier != null)
    {
      VersionedInformationObjectReference sourceVior = se.getSchemaObjectReference();
      String crid = sourceVior.getContentRepositoryId();
      String dbid = Database.getExternalDatabaseId(crid);
      IDatabase database = session.getDatabase(dbid);
      if (database == null)
        throw new SEDNABlueLineException("Database for id " + crid + " is not existing");
      sourceID = new DocumentID(sourceVior.getInformationObjectId(), database.getDatabaseName(), sourceVior.getDate(), sourceVior.getVersionNumber(), identifier);
      // The folder node ID is taken from the subnode's object reference and stays null when there
      // is no subnode or no reference.
      if ((relationship.getSourceSubnode() == null) || (relationship.getSourceSubnode().getInformationObjectReference() == null))
        sourceNode = null;
      else
        sourceNode = relationship.getSourceSubnode().getInformationObjectReference().getInformationObjectId();
    }
    else
    {
      log.debug("Source of type " + mt.name() + " ignored in getReferencedDocuments");
    }

    RelationshipTargetElement te = relationship.getTargetElement();
    mt = te.getSchemaMetaType();
    identifier = getSchemaMetaTypeIdentifier(mt);
    if (identifier != null)
    {
      VersionedInformationObjectReference targetVior = te.getSchemaObjectReference();
      String crid = targetVior.getContentRepositoryId();
      String dbid = Database.getExternalDatabaseId(crid);
      IDatabase database = session.getDatabase(dbid);
      if (database == null)
        throw new SEDNABlueLineException("Database for id " + crid + " is not existing");
      targetID = new DocumentID(targetVior.getInformationObjectId(), database.getDatabaseName(), targetVior.getDate(), targetVior.getVersionNumber(), identifier);
      if ((relationship.getTargetSubnode() == null) || (relationship.getTargetSubnode().getInformationObjectReference() == null))
        targetNode = null;
      else
        targetNode = relationship.getTargetSubnode().getInformationObjectReference().getInformationObjectId();
    }
    else
    {
      log.debug("Target of type " + ((mt != null) ? mt.name() : "null") + " ignored in getReferencedDocuments");
    }

    // This can be null for a relationship that has not yet been committed, and getId then also
    // falls back to the relationship.
    this.id = relationship.getSednaId();
    // An unsupported source type clears the source ID, whereas an unsupported target type leaves
    // the previous target ID in place, since it is only assigned when a new one was built.
    this.sourceDocumentId = sourceID != null ? sourceID.getID() : null;
    this.sourceFolderNodeId = sourceNode;
    if(targetID != null)
    {
      this.targetDocumentId = targetID.getID();
    }

    // The target folder node ID is always overwritten, so it becomes null when the target has no
    // subnode or is unsupported.
    this.targetFolderNodeId = targetNode;
  }
  
  /**
   * Returns the one-letter type code that updateProperties puts into a DocumentID; it returns null
   * for null and for any type not listed, and updateProperties treats that as unsupported.
   */
  public static String getSchemaMetaTypeIdentifier(SchemaMetaType mt)
  {
    if (mt == SchemaMetaType.DOCUMENT)
      return "D";
    if (mt == SchemaMetaType.RECORD)
      return "R";
    if (mt == SchemaMetaType.FAVORITE)
      return "F";
    if (mt == SchemaMetaType.DIRECTORY)
      return "I";
    if (mt == SchemaMetaType.PROCESS)
      return "P";
    if (mt == SchemaMetaType.TASK)
      return "T";

    return null;
  }

  public String getId()
  {
    if(id != null)
    {
      return id;
    }
    else
    {
      if(relationship != null)
      {
        return relationship.getSednaId();
      }
      else
      {
        return null;
      }
    }
  }

  @Override
  public String getSourceDocumentId()
  {
    return sourceDocumentId;
  }

  @Override
  public String getSourceFolderNodeId()
  {
    return sourceFolderNodeId;
  }

  @Override
  public String getTargetDocumentId()
  {
    return targetDocumentId;
  }

  public String getTargetFolderNodeId()
  {
    return targetFolderNodeId;
  }

  public Relationship getRelationship()
  {
    return relationship;
  }
  
  /**
   * The cached objects and properties are cleared before the IDs are recomputed, so nothing
   * derived from the previous relationship survives; passing null keeps the old IDs and caches.
   */
  public void setRelationship(Relationship relationship)
  {
    this.relationship = relationship;
    if(relationship != null)
    {
      customProperties = null;
      sourceInformationObject = null;
      targetInformationObject = null;
      updateProperties(relationship);
    }
  }

  public String getTag()
  {
    return relationship.getTag();
  }

  /**
   * Only changes the local model and marks the object MODIFIED; nothing reaches the server until
   * commit.
   */
  public void setTag(String tag)
  {
    relationship.setTag(tag);
    setState(State.MODIFIED);
  }
  
  public String getLabel()
  {
    return relationship.getLabel();
  }
  
  public void setLabel(String label)
  {
    relationship.setLabel(label);
    setState(State.MODIFIED);
  }
  
  /**
   * A relationship with a service ID is updated, and one without is created. The returned
   * relationship replaces the field, so after a create the next commit becomes an update. The ID
   * fields are not refreshed here, and getId only shows the new ID when the id field is null.
   */
  @Override
  public void commit()
  {
    if(!commitAllowed)
    {
      throw new SEDNABlueLineException("commit is not allowed for this ILink");
    }
    
    try
    {
      if(relationship.getSednaId() != null)
      {
        relationship = getSednaSession().getRelationshipService().updateRelationship(relationship);
      }
      else
      {
        relationship = getSednaSession().getRelationshipService().createRelationship(relationship);
      }
    }
    catch(RelationshipServiceException e)
    {
      // Service failures are rethrown as unchecked exceptions.
      throw new SEDNABlueLineException(e);
    }
  }

  /**
   * The content repository is taken from the source element only; null when any link in that chain
   * is missing.
   */
  public String getContentRepositoryID()
  {
    if(relationship != null && relationship.getSourceElement() != null && relationship.getSourceElement().getSchemaObjectReference() != null)
    {
      return relationship.getSourceElement().getSchemaObjectReference().getContentRepositoryId();
    }
    
    return null;
  }
  
  /**
   * Pads the relationship's properties to 10 slots so that every index getPropertyIndex can return
   * is valid. Example: 3 stored values are copied into a new 10-slot array, leaving 7 nulls. An
   * array of 10 or more is used as it is, which means the same array as the relationship's.
   */
  private synchronized void initProperties()
  {
    if(customProperties == null)
    {
      String properties[] = relationship.getCustomProperties();
      if(properties == null)
      {
        customProperties = new String[10];
      }
      else
      {
        if(properties.length < 10)
        {
          String newproperties[] = new String[10];
          for(int i = 0; i < properties.length; i++)
          {
            newproperties[i] = properties[i];
          }
          
          customProperties = newproperties;
        }
        else
        {
          customProperties = properties;
        }
      }
    }
  }
  
  /**
   * Accepts only names of exactly 15 characters, CUSTOMPROPERTY followed by one character.
   * Example: CUSTOMPROPERTY7 gives 7, CUSTOMPROPERTY12 has 16 characters and gives -1, and a
   * non-digit suffix fails to parse and gives -1.
   */
  private int getPropertyIndex(String property)
  {
    if(property != null && property.startsWith("CUSTOMPROPERTY") && property.length() == 15)
    {
      String str = property.substring(14);
      try
      {
        return new Integer(str);
      }
      catch(RuntimeException e)
      {
        return -1;
      }
    }
    
    return -1;
  }

  /**
   * Null-safe inequality: two nulls are equal, and null differs from any string.
   */
  private boolean stringsDiffer(String str1, String str2)
  {
    if(str1 == null)
    {
      return str2 != null;
    }
    
    return !str1.equals(str2);
  }
  
  /**
   * Throws for names that do not map to an index. Only a changed value is written; it goes into a
   * fresh copy of the array, so an array that may be shared with the relationship is never edited
   * in place. The copy is handed to the relationship and becomes the local array, and the object
   * is marked MODIFIED. Setting an unchanged value leaves the state as it is.
   */
  public void setProperty(String property, String value)
  {
    if(customProperties == null)
    {
      initProperties();
    }
    
    int index = getPropertyIndex(property);
    if(index == -1)
    {
      throw new SEDNABlueLineException("Unknown property: " + property);
    }
  
    if(stringsDiffer(customProperties[index], value))
    {
      String properties[] = new String[customProperties.length];
      for(int i = 0; i < customProperties.length; i++)
      {
        properties[i] = customProperties[i];
      }
      
      properties[index] = value; 
      relationship.setCustomProperties(properties);
      customProperties = properties;
      
      setState(State.MODIFIED);
    }
  }
  
  /**
   * Unlike setProperty, an unknown property name returns null instead of throwing.
   */
  public String getProperty(String property)
  {
    if(customProperties == null)
    {
      initProperties();
    }

    int index = getPropertyIndex(property);
    if(index > -1)
    {
      return customProperties[index];
    }
    
    return null;
  }

  /**
   * Returns the non-schema reference only for EXTERNAL target references, and null otherwise.
   */
  public String getExternalLink()
  {
    if(relationship != null && relationship.getTargetElement() != null && TargetReferenceType.EXTERNAL.equals(relationship.getTargetReferenceType()))
    {
      return relationship.getTargetElement().getNonSchemaObjectReference();
    }

    return null;
  }
  
  /**
   * Internal targets map RECORD to FOLDER and TASK to TASK, and all other schema types to
   * DOCUMENT. External targets map by their non-schema meta type, and an unlisted one breaks out
   * to the final NONE. A missing relationship or target also gives NONE.
   */
  public FMLinkType getLinkType()
  {
    if(relationship != null)
    {
      if(relationship.getTargetElement() != null)
      {
        switch(relationship.getTargetReferenceType())
        {
        
          case INTERNAL:
            switch(relationship.getTargetElement().getSchemaMetaType())
            {
             
              case RECORD:
                return FMLinkType.FOLDER;
                
              case TASK:
                return FMLinkType.TASK;
            }
            return FMLinkType.DOCUMENT;
        
          case EXTERNAL:
            switch(relationship.getTargetElement().getNonSchemaMetaType())
            {
            
              case DOXIS_PI:
                return FMLinkType.PROCESS;
              case NONE:
                return FMLinkType.NONE;
              case URL:
                return FMLinkType.URL;
              case MIGRA_DOC:
                return FMLinkType.MIGRA_DOC;
              case MIGRA_REC:
                return FMLinkType.MIGRA_REC;
            }
            break;
           
          case NONE:
            return FMLinkType.NONE;
            
        }
      }
    }

    return FMLinkType.NONE;
  }
  
  @Override
  public String toString()
  {
    // Shows source and target as (document ID, folder node ID) pairs followed by the relationship
    // definition ID, or an empty string when there is no relationship.
    return "(" + sourceDocumentId + ", " + sourceFolderNodeId + ") -> (" + targetDocumentId + ", " + targetFolderNodeId + ") " + (relationship != null ? relationship.getRelationshipDefinitionId() : "");
  }

  @Override
  public Relationship getSednaObject() 
  {
    return getRelationship();
  }

  @Override
  public Class< ? extends SednaObject> getSednaType() 
  {
    return Relationship.class;
  }

  /**
   * An object without a relationship is never dirty.
   */
  public boolean isDirty()
  {
    return relationship != null && relationship.isDirty();
  }
  
  public String getSourceFolderNodeName()
  {
    return relationship != null ? relationship.getSourceSubNodeFolderName() : null;
  }

  /**
   * The third argument is passed through to the document server unchanged.
   */
  private synchronized IInformationObject getInformationObject(String id)
  {
    return session.getDocumentServer().getInformationObjectByID(id, session, 3);
  }

  /**
   * @return source information object, if it was already loaded
   */
  public IInformationObject getLoadedSourceInformationObject()
  {
    return sourceInformationObject;
  }
  
  /**
   * @return target information object, if it was already loaded
   */
  public IInformationObject getLoadedTargetInformationObject()
  {
    return targetInformationObject;
  }
  
  /**
   * Loaded on first call when an ID exists; if the load returns null, the next call tries again.
   */
  @Override
  public IInformationObject getSourceInformationObject()
  {
    if(sourceInformationObject == null)
    {
      if(sourceDocumentId != null)
      {
        sourceInformationObject = getInformationObject(sourceDocumentId);
      }
    }
    
    return sourceInformationObject;
  }
  
  /**
   * Same lazy loading as for the source, using the target ID.
   */
  public IInformationObject getTargetInformationObject()
  {
    if(targetInformationObject == null)
    {
      if(targetDocumentId != null)
      {
        targetInformationObject = getInformationObject(targetDocumentId);
      }
    }
    
    return targetInformationObject;
  }

  /**
   * May load the target object. It casts the target to InformationObject and reports true when the
   * source ID string contains the target's primary parent UUID; without a source ID, target or
   * primary parent it returns false.
   */
  public boolean isPrimaryParent()
  {
    if(getSourceDocumentId() != null)
    {
      IInformationObject io = getTargetInformationObject();
      if(io != null)
      {
        String primaryParentUUID = ((InformationObject)io).getPrimaryParentUUID();
        if(primaryParentUUID != null && getSourceDocumentId().contains(primaryParentUUID))
        {
          return true;
        }
      }
    }
    
    return false;
  }

  /**
   * Makes sure the default tag and matrix ID have been resolved, then looks up the current tag in
   * column 0 of the matrix. It returns the value from column 1, or from column 2 when reversed,
   * moving left to the first non-null cell. Example: reversed, 3 columns, row {A, Parent, Child}
   * and tag A gives Child; if that cell is null it gives Parent. With 2 columns and reversed, the
   * maximum column is 1.
   */
  public String getTagName(boolean reversed)
  {
    initDefaultLinkTagFromSource(false);
    
    String tagName = getTag();
    if (null != getTag())
    {
      if (null != linkTagStringMatrixID)
      {
        IStringMatrix stringMatrix = session.getDocumentServer().getStringMatrixByID(linkTagStringMatrixID, session);

        // A matrix that cannot be found or has no columns is only logged, and the raw tag is
        // returned.
        if (null == stringMatrix || stringMatrix.getColumnCount() == 0)
        {
          log.error(String.format(
                  "Cannot get tag name from string matrix, because it could not be found by ID (%s) or it has no columns (column count: %d)",
                  linkTagStringMatrixID, (null != stringMatrix ? stringMatrix.getColumnCount() : 0)));
        }
        else
        {
          final int maxColIndex = Math.min(stringMatrix.getColumnCount() - 1, (reversed) ? 2 : 1);

          // The loop ends at the first row that changes tagName, so later rows with the same key
          // are ignored.
          for (int i = 0; tagName.equals(getTag()) && i < stringMatrix.getRowCount(); i++)
          {
            if (getTag().equals(stringMatrix.getValue(i, 0)))
            {
              String currValue = null;
              int col = maxColIndex;
              while (null == currValue && col >= 0)
              {
                currValue = stringMatrix.getValue(i, col);
                col--;
              }
              if (null != currValue)
              {
                tagName = currValue;
              }
            }
          }
        }
      }
    }
    
    return tagName;
  }

  /**
   * A relationship with a definition ID is mapped by the fixed ID constants listed below, and any
   * other ID gives UNKNOWN even when a folder node ID is set. Whether a folder node ID is present
   * is checked only when there is no relationship or no definition ID.
   */
  public LinkType getType()
  {
    if(relationship != null && relationship.getRelationshipDefinitionId() != null)
    {
      // map relationship definition IDs to link types
      switch(relationship.getRelationshipDefinitionId())
      {
        case "00000018-0014-9000-0000-000000000001":
          return LinkType.LINK;

        case "00000018-0014-9000-0000-000000000006":
          return LinkType.PROCESS_INSTANCE;

        case "00000018-0014-9000-0000-000000000003":
        case "00000018-0014-9000-0000-000000000004":
        case "00000018-0014-9000-0000-000000000005":
        case "00000018-0014-9000-0000-000000000002":
          return LinkType.NODE;
      }

      return LinkType.UNKNOWN;
    }
    
    if(sourceFolderNodeId != null)
    {
      return LinkType.NODE;
    }
    
    return LinkType.UNKNOWN;
  }
  

  /**
   * Resolves the remover through the session's organisation cache; a lookup failure is logged and
   * gives null.
   */
  public IUser getRemovedBy()
  {
    try
    {
      return session.getOrgaCache().getUserByInternalId(relationship.getLogicalDeletedBy());
    }
    catch(BlueLineException e)
    {
      log.error("Could not resolve the remover of the link.", e);
    }
    return null;
  }
  

  /**
   * Converts the internal ID of the user who deleted the link to an external user ID; isRemoved
   * relies on this result.
   */
  public String getRemovedByID()
  {
    if(relationship != null)
    {
      return User.getExternalUserId(relationship.getLogicalDeletedBy());
    }
    return null;
  }
  

  public Date getRemovedDate()
  {
    if(relationship != null)
    {
      return relationship.getLogicalDeletionDate();
    }
    return null;
  }
  

  /**
   * A link counts as removed when getRemovedByID returns a non-null ID.
   */
  public boolean isRemoved()
  {
    return getRemovedByID() != null;
  }

  /**
   * Replaces the cached source only when the stored source ID contains the new object's unique
   * key, so a different version of the same object is accepted; anything else is ignored.
   */
  public void updateSourceInformationObject(IInformationObject informationObject)
  {
    if(null != informationObject && informationObject.getDocumentID() != null)
    {
      String uuid = informationObject.getDocumentID().getUniqueKey();
      if(uuid != null && this.sourceDocumentId != null && this.sourceDocumentId.contains(uuid))
      {
        sourceInformationObject = informationObject;
      }
    }
  }
  
  /**
   * Same rule as for the source, checked against the target ID.
   */
  public void updateTargetInformationObject(IInformationObject informationObject)
  {
    if(null != informationObject && informationObject.getDocumentID() != null)
    {
      String uuid = informationObject.getDocumentID().getUniqueKey();
      if(uuid != null && this.targetDocumentId != null && this.targetDocumentId.contains(uuid))
      {
        targetInformationObject = informationObject;
      }
    }
  }

  public String getSourceFolderNodeDisplayString()
  {
    String name = getSourceFolderNodeName();
    // The stored subnode folder name is passed through the session's translation.
    return name == null ? null : session.getTranslatedText(name);
  }

  /**
   * Writes the default tag straight into the relationship without marking the object MODIFIED,
   * unlike setTag; when no default tag was found the current tag is left as it is.
   */
  private void setDefaultLinkTagForInfoObjectLink()
  {
    // lazy init of default tag, only when it seems required later
    initDefaultLinkTagFromSource(false);

    if (null != defaultLinkTag) 
    {
      relationship.setTag(defaultLinkTag);
    }
  }

  /**
   * Initialize default link tag and sets also link tag string matrix id, too, when not already done before
   * @param force <code>true</code> to resolve default link tag also if it was already resolved, when it was only resolved once before
   */
  private void initDefaultLinkTagFromSource(boolean force)
  {
    // Runs again after every unsuccessful attempt, because the initialized flag is only set once a
    // class base has been found; force also repeats a successful resolution.
    if(!defaultLinkTagInitialized || force)
    {
      IObjectClassBase srcObjectClassBase = retrieveSrcObjectClassBase();
      
      if(null != srcObjectClassBase)
      {
        // An UNKNOWN type is resolved as DEFAULT_LINK_TYPE.
        LinkType linkType = getType() == LinkType.UNKNOWN ? DEFAULT_LINK_TYPE : getType();
        setDefaultLinkTagAndStringMatrix(srcObjectClassBase, linkType);
        
        defaultLinkTagInitialized = true;
      }
      else
      {
        // is only legal, when source info object is no not (yet) defined in relationship
        if (isSourceObjectAlreadyDefined())
        {
          log.warn("Cannot set default link tag for relationship. The source information object is defined for relationship but its object class base could not be retrieved");
        }
        else
        {
          log.debug("Cannot set default link tag for relationship. The source information object is not (yet) defined in relationship");
        }
      }
    }
  }
  
  /**
   * Chooses where the tag and matrix ID come from according to the kind of class base. For an
   * archive class, folder class or process type the lookup is by link type. For a folder class
   * with a NODE link, the subnode's client data is tried first. Any other class base throws.
   */
  private void setDefaultLinkTagAndStringMatrix(IObjectClassBase srcObjectClassBase, LinkType linkType)
  {
    SednaUtil.checkParameterNotNull(srcObjectClassBase, "srcObjectClassBase");
    SednaUtil.checkParameterNotNull(linkType, "linkType");
    

    if (srcObjectClassBase instanceof IArchiveClass)
    {
    	defaultLinkTag = ((IArchiveClass)srcObjectClassBase).getDefaultLinkTag(linkType);
    	linkTagStringMatrixID = ((IArchiveClass)srcObjectClassBase).getLinkTagStringMatrixID(linkType);
    }
    else if (srcObjectClassBase instanceof IArchiveFolderClass)
    {
    	// in case of "sub node" first try get subnode specific default link
		if (linkType == LinkType.NODE)
		{
			// A NODE link on a folder class prefers the settings of the subnode; if the subnode
			// gives no tag, the folder class values below replace both the tag and the matrix ID.
			NodeClientData nodeClientData = retrieveSubNodeClientData();
			if (null != nodeClientData)
			{
				defaultLinkTag = nodeClientData.getDefaultLinkTag(LinkType.NODE);
				linkTagStringMatrixID = nodeClientData.getLinkTagStringMatrixID(LinkType.NODE);
				
			}
			else
			{
				log.error(String.format("Could not get default link tag and string matrix ID because client data of source folder node %s could not be retrieved", sourceFolderNodeId));
			}
		}

		// no specific node related default tag was defined, use that of folder class
		if (null == defaultLinkTag)
		{
			defaultLinkTag = ((IArchiveFolderClass)srcObjectClassBase).getDefaultLinkTag(linkType);
			linkTagStringMatrixID = ((IArchiveFolderClass)srcObjectClassBase).getLinkTagStringMatrixID(linkType);
		}

    }
    else if (srcObjectClassBase instanceof IProcessType)
    {
    	defaultLinkTag = ((IProcessType)srcObjectClassBase).getDefaultLinkTag(linkType);
    	linkTagStringMatrixID = ((IProcessType)srcObjectClassBase).getLinkTagStringMatrixID(linkType);
    }
    else
    {
    	String msg = String.format("Information object type of source (%s) is not supported, cannot init default link tag and string matrix ID",
    	        sourceInformationObject != null ? sourceInformationObject.getInformationObjectType() : sourceDocumentId);
    	log.error(msg);
    	throw new SEDNABlueLineException(msg);
    }
  }

  /**
   * Tries three sources in turn: the folder node already held in the field, then a lightweight
   * lookup through the relationship service, then loading the source object and fetching the node
   * from it by ID. A source object that is neither a directory object nor a folder causes an
   * exception.
   */
  private NodeClientData retrieveSubNodeClientData()
  {
    NodeClientData nodeClientData = retrieveNodeClientDataFromSrcFolderNodeField();

    // subnode was not loaded already from server in constructor, try to re-load it here
    if (nodeClientData == null && sourceFolderNodeId != null)
    {
      nodeClientData = retrieveNodeClientDataViaRelationship();

      if (nodeClientData == null)
      {
        // fallback: load node via folder node id from info object (slow)
        if (sourceInformationObject == null)
        {
          // Loads the source object only when it is not cached, and the loaded object stays
          // cached.
          sourceInformationObject = session.getDocumentServer().getInformationObjectByID(sourceDocumentId, session);
        }
        if (sourceInformationObject instanceof IDirectoryObject)
        {
          sourceFolderNode = (Node) ((IDirectoryObject) sourceInformationObject).getNodeByID(sourceFolderNodeId);
        }
        else if (sourceInformationObject instanceof IFolder)
        {
          sourceFolderNode = ((IFolder) sourceInformationObject).getNodeByID(sourceFolderNodeId);
        }
        else
        {
          throw new SEDNABlueLineException(
              String.format("Cannot load node client data via source information object (%s) because its type (%s) is not supported",
                  sourceInformationObject, sourceInformationObject != null ? sourceInformationObject.getInformationObjectType() : null));
        }
        nodeClientData = retrieveNodeClientDataFromSrcFolderNodeField();
      }
    }
    else if (sourceFolderNodeId == null)
    {
      log.warn("Cannot retrieve sub nodes client data because neither subnode nor ID for subnode were defined");
    } 

    return nodeClientData;
  }

  /**
   * Only Node and NodeDefinition instances carry client data here; a null or any other node gives
   * null.
   */
  private NodeClientData retrieveNodeClientDataFromSrcFolderNodeField()
  {
    NodeClientData nodeClientData;
    
    if (sourceFolderNode instanceof Node)
    {
      nodeClientData = new NodeClientData(((Node)sourceFolderNode).getSednaObject().getClientData(), session);
    }
    else if (sourceFolderNode instanceof NodeDefinition)
    {
      nodeClientData = new NodeClientData(((NodeDefinition)sourceFolderNode).getSednaObject().getClientData(), session);
    }
    else
    {
      nodeClientData = null;
    }
    
    return nodeClientData;
  }

  /**
   * Queries the relationship service with the node ID, the subnode reference date, the RECORD
   * compound type and the source reference; when those details are missing it returns null without
   * querying.
   */
  private NodeClientData retrieveNodeClientDataViaRelationship()
  {
    NodeClientData nodeClientData = null;
  
    if (sourceFolderNodeId != null && isSourceSubNodeInitialized() && isSourceElementObjRefInitialized())
    {
      // try to load subnode via source subnode ID, make lightweight query using relationship service
      nodeClientData = new NodeClientData(session.getSednaSession().getRelationshipService()
              .findLocalFolderNode(sourceFolderNodeId, 
                      relationship.getSourceSubnode().getInformationObjectReference().getDate(), 
                      CompoundSchemaMetaType.RECORD, 
                      relationship.getSourceElement().getSchemaObjectReference()).getClientData(), session);
    }
    
    return nodeClientData;
  }

  private boolean isSourceSubNodeInitialized()
  {
    return relationship != null 
            && relationship.getSourceSubnode() != null
            && relationship.getSourceSubnode().getInformationObjectReference() != null;
  }

  private boolean isSourceElementObjRefInitialized()
  {
    return relationship != null 
            && relationship.getSourceSubnode() != null
            && relationship.getSourceElement().getSchemaObjectReference() != null;
  }
  
  /**
   * Uses the attribute query only when no source object is cached, a source ID exists and the
   * server version compares at or above the one checked; otherwise it uses the cached object's
   * class base. If both give nothing and an ID exists, it loads the whole source object, which
   * also caches it.
   */
  private IObjectClassBase retrieveSrcObjectClassBase()
  {
    IObjectClassBase srcObjectClassBase = null;
          
    if(sourceInformationObject == null && sourceDocumentId != null && session.compareServerVersionTo(3, 4, 0) >= 0)
    {
      srcObjectClassBase = retrieveObjectClassBaseByAttributeQuery();
    }
    else if(sourceInformationObject != null)
    {
      srcObjectClassBase = sourceInformationObject.getObjectClassBase();
    }
    
    if(srcObjectClassBase == null && sourceDocumentId != null)
    { 
      // fallback on reloading info object, makes code slow because loading whole info object  
      log.debug("Load object class base for getting link default tag by loading info object because attribute query failed");
      sourceInformationObject = session.getDocumentServer().getInformationObjectByID(sourceDocumentId, session);
      
      if(null != sourceInformationObject)
      {
        srcObjectClassBase = sourceInformationObject.getObjectClassBase();
      }
    }
    
    return srcObjectClassBase;
  }
  
  /**
   * Reads the class ID and schema type of the source's current version from the table named after
   * its database, selected by UUID. Only the first row is used, and a result of any other shape is
   * logged and gives null.
   */
  private IObjectClassBase retrieveObjectClassBaseByAttributeQuery()
  {
    IObjectClassBase objClassBase = null;
    
    if(sourceDocumentId == null) throw new SEDNABlueLineException("Cannot retrieve object class base because sourceDocumentId is null");
    
    // Repeats the server version check, so the method can be called on its own.
    if(session.compareServerVersionTo(3, 4, 0) >= 0)
    {
      IDocumentID docId = new DocumentID(this.sourceDocumentId);
      String uuid = docId.getUniqueKey();
      String dbName = docId.getDatabaseName();
      if(uuid == null || dbName == null) throw new SEDNABlueLineException("Cannot retrieve object class base because UUID and/or databasename for source object is null");
      
      String statement = String.format("SELECT TYPE, SCHEMA_TYPE FROM %s WHERE UUID ='%s'", dbName , uuid);
    
      IQueryOptions queryOptions = session.getDocumentServer().getClassFactory().createQueryOptions(session, 
                                                                                                    null, 
                                                                                                    null, 
                                                                                                    VersionIdentifier.CURRENT_VERSION, 
                                                                                                    false);
      final IResultSet resultSet = session.getDocumentServer().searchAttributes(session, statement, queryOptions);
      if(resultSet.getRowCount() >= 1 && resultSet.getColumnCount() == 2)
      {
        // Takes the first value of each of the two cells in the first row.
        final String objClassBaseId = resultSet.getValues(0, 0).get(0).getStringRepresentation();
        final String schemaMetaTypeDBValue = resultSet.getValues(0, 1).get(0).getStringRepresentation();
        
        objClassBase = resolveSrcObjClassBaseFromSchemaMetaType(objClassBaseId, schemaMetaTypeDBValue);
      }
      else
      {
        log.info(String.format("Cannot retrieve object class base via attribute query because resultset for query statement '%s' is empty", statement));
      }
    }
    else
    {
      log.info(String.format("The CSB server version %s does not support attribute query, so object class base cannot be received this way", session.getDocumentServer().getServerInfo().getServerVersion()));
    }
    
    return objClassBase;
  }
  
  /**
   * The schema type value may be a decimal ordinal or the enum's string form. Example: 1 selects
   * the second SchemaType constant. An out-of-range number such as -1 throws its own exception,
   * which the NumberFormatException handler does not catch, so no name lookup is tried.
   */
  private IObjectClassBase resolveSrcObjClassBaseFromSchemaMetaType(final String objClassBaseId, final String schemaMetaTypeValue)
  {
    SednaUtil.checkParameterNotNull(objClassBaseId, "objClassBaseId");
    SednaUtil.checkParameterNotNull(schemaMetaTypeValue, "schemaMetaTypeValue");
    
    SchemaType sednaSchemaType = null;
    
    try
    {
      // the DB sedna schema type value may be stored as (decimal) ordinal string, e.g. 0, 1, ...
      int ordinal = Integer.parseInt(schemaMetaTypeValue);
      if (ordinal < 0 || ordinal >= SchemaType.values().length)
      {
        throw new SEDNABlueLineException(String.format("The ordinal '%s' for schema meta type is invalid ", schemaMetaTypeValue));
      }
      else
      {
        sednaSchemaType = SchemaType.values()[ordinal];
      }
    }
    catch (NumberFormatException e)
    {
      // otherwise the sedna schema type value is expected as SchemaType.toString() 
      log.debug(String.format("The ordinal '%s' for schema meta type is not a valid integer number, try to parse it as enum name", schemaMetaTypeValue));
      
      final String finalSchemaMetaTypeValue = schemaMetaTypeValue;
      // Needs an exact match with the constant's toString; no match leaves null, and the check
      // below then throws.
      sednaSchemaType = Arrays.stream(SchemaType.values()).filter(c -> c.toString().equals(finalSchemaMetaTypeValue)).findFirst().orElse(null);
    }
    
    if (sednaSchemaType == null)
    {
      throw new SEDNABlueLineException(String.format(
          "Resolving source object class base failed because sedna schema type '%s' is neither a valid ordinal nor a valid string value", schemaMetaTypeValue));
    }

    final IObjectClassBase objClassBase;
    // COMPOUND_ENTITY resolves to a folder class and DOCUMENT to an archive class, both through
    // the document server, and PROCESS resolves to a process type through the BPM service; every
    // other schema type throws.
    switch (sednaSchemaType)
    {
    case COMPOUND_ENTITY:
      objClassBase = session.getDocumentServer().getArchiveFolderClass(objClassBaseId, session);
      break;
    case DOCUMENT:
      objClassBase = session.getDocumentServer().getArchiveClass(objClassBaseId, session);
      break;
    case PROCESS:
      objClassBase = session.getBpmService().getProcessType(objClassBaseId);
      break;
    default:
      throw new SEDNABlueLineException(
          String.format("Cannot retrieve source object class base because sedna schema type %s is not supported", sednaSchemaType));
    }
    
    return objClassBase;
  }
}
