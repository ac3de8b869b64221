/*
 * Keeps the list of links (elements) of one folder node, loading them lazily from the relationship
 * service and holding unsaved additions, removals, moves and attribute renames in memory.
 * initElements and initElementsSync rebuild the list from the server's relationships and reuse
 * existing Element objects whose IDs match, while refresh merges server changes without discarding
 * local edits. The mutating methods call backup() before they change the list, so rollback can
 * restore that snapshot. The dirty and changed flags, the removedElements list and maxIndex record
 * pending work and the next ordering index, and getRemovedElements turns removals and moves into
 * relationships to save. resolveInformationObjects turns the links into information objects, by
 * query on servers from 3.0.0 on and by link IDs otherwise.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.FMNodeType;
import com.sytavia.foldermanager.IAttribute;
import com.sytavia.foldermanager.IAttributes;
import com.sytavia.foldermanager.IElement;
import com.sytavia.foldermanager.IElements;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.factory.RelationshipFactory;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.TOState;
import com.sytavia.sedna.client.model.TargetReferenceType;
import com.sytavia.sedna.client.relationshipservice.RelationshipService;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class Elements manages all link information.
 */
public class Elements implements IElements {

   private static final Log LOG = LogFactory.getLog(Elements.class);
   
   /** Id prefix for newly added elements **/
   public static final String NEW_ELEMENT_ID_PREFIX = "*_";

   /**
    * Format pattern that takes the rejected link string as its single argument.
    */
   private static final String NO_VALID_CSB_DOC_ID_MSG = "\"%s\" is not a valid CSB document ID";
   
   /** A backup of the removed elements which have not been (yet) saved. */
   private ArrayList<Element> removedElements = new ArrayList<Element>();

   /**
    * Volatile because initElements reads it without the lock before it decides whether to enter
    * the synchronized initElementsSync.
    */
   private volatile boolean areElementsInitialized = false;
   
   /**
    * Stays null until the first initialization, and any method that touches it without calling
    * initElements first depends on an earlier load.
    */
   private ArrayList<Element> elementsCollection = null;

   /**
    * Set by every backup() call and cleared by rollback and reset; isChanged reports it when no
    * element is dirty.
    */
   private boolean changed = false;

   private ISession session = null;

   /**
    * A second Elements instance used only as a holder for a shallow copy of the list; the Element
    * objects are shared with the live list.
    */
   private Elements backup = null;

   /** Is set when the element list has been changed */
   private boolean dirty = false;

   /**
    * Whether the node's folder is archived and whether the node is new decide if relationships are
    * loaded at all.
    */
   private Node node = null;

   /**
    * Next ordering index handed to a new element by addNew; it is raised when elements are added
    * or restored and lowered when they are removed.
    */
   private int maxIndex = 0;

   /**
    * Nothing is loaded here; the first read through getItem, getCount or a similar method triggers
    * initElements.
    */
   public Elements(ISession session, Node node) {
      this.node = node;
      this.session = session;
   }

   /**
    * The next initElements call reloads from the server, and Element objects whose IDs match are
    * reused instead of being created again.
    */
   public void resetInitializedElements() {
      areElementsInitialized = false;
   }
   
   public Node getFolderNode() {
      return node;
   }

   /**
    * Initializes the elements collection with the links of the node. This
    * method is called within almost every IElements-overridden method, so that
    * the FolderManager elements collection is always updated. The method does
    * nothing if the elements are already initialized.
    * 
    * @param force
    *           If set, the initialization is forced regardless of having been
    *           initialized already.
    */
   public void initElements(boolean force) {
      // First, lock-free check; the synchronized method checks the same condition again, so
      // concurrent callers load only once.
      if (elementsCollection == null || force || !this.areElementsInitialized) {
         this.initElementsSync(force);
      }
   }
   
   /**
    * Implementation of initElements with locking
    * @param force
    */
   public synchronized void initElementsSync(boolean force) {
      if (elementsCollection == null || force || !this.areElementsInitialized) {
         // The old list is kept in oldElements so that Element objects already handed to callers
         // keep their identity and local edits when they are matched by ID below.
         this.maxIndex = 0;
         List<Element> oldElements = elementsCollection;
         elementsCollection = new ArrayList<Element>();
         RelationshipService relationshipService = ((Session) session).getSednaSession().getRelationshipService();
         try {
            // For a folder that is not archived, or for a new node, the collection is left empty
            // because nothing exists on the server yet.
            if (node.getFolder().isArchived() && !node.isNew()) {
               Set<Relationship> relationships =
                       relationshipService.findRelationshipsBySourceAndTargets(node.getFolder().getReference(),
                               SERCollectionUtils.inlineSet(new String[]{node.getID()}), null, null);
               if (relationships != null) {
                  int i = 0;
                  ArrayList<Element> updatedElementList = new ArrayList<Element>();
                  for (Relationship sednaRelationship : relationships) {
                     // An element is reused by Sedna ID or temporary ID; if none matches, an
                     // element moved out of this node and now back on the server is taken from
                     // removedElements and reattached to this collection.
                     Element foundElement = findElementInOldElementCollection(oldElements, sednaRelationship);
                     if (foundElement == null) {
                        foundElement = this.findMovedOutElementInRemovedElementsCollection(sednaRelationship);
                        if (foundElement != null) {
                           this.removedElements.remove(foundElement);
                           foundElement.setParentElementsSilently(this);
                        }
                     }
                     // Only relationships without a matching local object get a new non-new
                     // Element; its local index is its position in the server's iteration order.
                     Element element = (foundElement != null) ? foundElement : new Element(this.session, this, false);
                     element.update(sednaRelationship);
                     updatedElementList.add(element);
                     element.setLocalIndex(i);
                     this.elementsCollection.add(element);
                     i++;
                  }
                  if ((updatedElementList.size() != this.elementsCollection.size()) && force) {
                     ArrayList<Element> nonUpdatedElementList = new ArrayList<Element>();
                     for (int j = 0; j < this.elementsCollection.size(); j++) {
                        Element currentElement = this.elementsCollection.get(j);
                        if (!updatedElementList.contains(currentElement)) {
                           nonUpdatedElementList.add(currentElement);
                        }
                     }
                     if (!nonUpdatedElementList.isEmpty()) {
                        for (int k = 0; k < nonUpdatedElementList.size(); k++) {
                           this.elementsCollection.remove(nonUpdatedElementList.get(k));
                        }
                     }
                  }
                  // maxIndex becomes the element count, so the next addNew appends after the last
                  // loaded element.
                  this.maxIndex = this.elementsCollection.size();
               }

               // After loading, elements are ordered by their stored index, not by the server's
               // iteration order.
               this.elementsCollection.sort(Comparator.comparingInt(Element::getIndex));
            }

         } catch (RelationshipServiceException e) {
            // The service failure is logged and rethrown as an FMException, and the initialized
            // flag stays false so a later call tries again.
            LOG.error("Failed to resolve elements: " + e);
            throw new FMException(e);
         }

         this.areElementsInitialized = true;
         dirty = false;
      }
      if (!this.areElementsInitialized) {
         this.updateElements(this.node.getSednaObject().getRelationships());
         this.reinitializeAttributes();
      }
   }
   
   /**
    * Matches on the relationship's getId(), unlike the other lookups, which use the Sedna ID, and
    * accepts only an element that is marked moved and not marked removed.
    */
   private Element findMovedOutElementInRemovedElementsCollection(Relationship sednaRelationship) {
      Element foundElement = null;
      Element movedOutElement = removedElements.stream().filter(e -> e.getId().equals(sednaRelationship.getId())).findFirst().orElse(null);
      if (movedOutElement != null && !movedOutElement.isRemoved() && movedOutElement.isMoved()) {
         foundElement = movedOutElement;
      }
      return foundElement;
   }
   
   /**
    * The loop does not stop at the first hit, so when several old elements match, the last one
    * wins; each match is re-pointed at this collection through setElementsObject.
    */
   private Element findElementInOldElementCollection(List<Element> oldElements, Relationship sednaRelationship) {
      Element foundElement = null;
      if (oldElements != null) {
         for (Element element : oldElements) {
            if ((element.getId() != null) &&
                ((element.getId().equals(sednaRelationship.getSednaId())) || 
                ((sednaRelationship.getTemporaryId() != null) && (element.getId().equals(sednaRelationship.getTemporaryId())))))  {
               element.setElementsObject(this);
               foundElement = element;
            }
         }
      }
      return foundElement;
   }
   
   /**
    * Puts an element back from removedElements into the live list; only an element that was marked
    * removed raises maxIndex and loses its remove flag, and afterwards indices above 0 are lowered
    * by one.
    */
   private void resetLocallyRemovedOrMovedElement(Element movedOrRemovedElement) {
      if (movedOrRemovedElement != null && this.removedElements.contains(movedOrRemovedElement)) {
         this.elementsCollection.add(movedOrRemovedElement);
         this.removedElements.remove(movedOrRemovedElement);
         if (movedOrRemovedElement.isRemoved()) {
            ++this.maxIndex;
            movedOrRemovedElement.setRemove(false);
         }
         recalculateIndices(0);
      }
   }

   /**
    * Updates the elements of the collection that match the given
    * relationships.
    * 
    * @param relationships
    *           the relationships of the connected object.
    */
   public void updateElements(Relationship[] relationships) {
      // Each relationship is compared with every element by Sedna ID or temporary ID, so the cost
      // grows with relationships times elements; a null or empty array changes nothing and leaves
      // the initialized flag as it was.
      if (relationships != null && relationships.length > 0) {
         for (int j = 0; j < relationships.length; j++) {
            for (int i = 0; i < elementsCollection.size(); i++) {
               Element element = elementsCollection.get(i);
               if (element != null && element.getId() != null && 
                    (element.getId().equals(relationships[j].getSednaId()) || element.getId().equals(relationships[j].getTemporaryId()))) {
                  element.update(relationships[j]);
               }
            }
         }
         this.areElementsInitialized = true;
      }
   }
   
   /**
    * Only elements whose attributes were touched reload them from their Sedna object, so
    * attributes that were never read are not loaded.
    */
   private void reinitializeAttributes() {
      if (elementsCollection != null) {
         for (int i = 0; i < this.elementsCollection.size(); i++) {
            Element currentElement = this.elementsCollection.get(i);
            if (currentElement.hasTouchedAttributes()) {
               ((Attributes) currentElement.getAttributes()).update(currentElement.getSednaObject());
            }
         }
         this.areElementsInitialized = true;
      }
   }

   public boolean hasRemovedElements() {
      return !removedElements.isEmpty();
   }

   public void clearRemovedElements() {
      removedElements.clear();
   }

   public boolean isReferenceExisting(String link, FMLinkType fmLinkType) {
      try {
         // Before server version 3.0.0 the elements are loaded first; on newer servers the current
         // in-memory list is searched as is.
         if (session.compareServerVersionTo(3, 0, 0) < 0) {
            initElements(false);
         }
      } catch (BlueLineException e) {
         // A failure to read the server version is reported as ERR_CALL_SERVERINFO, and the
         // original exception is not passed on.
         throw new FMException(FMException.ERR_CALL_SERVERINFO);
      }

      for (Element element : elementsCollection) {
         if (fmLinkType == element.getLinkType()) {
            // Document, folder and task links are compared by DocumentID unique key, so two IDs of
            // one object that differ only in version count as the same reference, whereas other
            // link types need an exact string match.
            if (FMLinkType.DOCUMENT == fmLinkType || FMLinkType.FOLDER == fmLinkType || FMLinkType.TASK == fmLinkType) {
               try {
                  if (element.getLink() != null) {
                     DocumentID did1 = new DocumentID(element.getLink());
                     DocumentID did2 = new DocumentID(link);

                     if (did1.getUniqueKey().equals(did2.getUniqueKey())) {
                        return true;
                     }
                  }
               }
               catch(RuntimeException e) {
                  // A link that cannot be parsed as a DocumentID ends the search with an
                  // FMException, so a malformed stored link makes this check fail for every later
                  // element as well.
                  throw new FMException(e);
               }
            } else {
               if (link.equals(element.getLink())) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   /**
    * Takes a snapshot before it adds, so rollback can undo it, but it neither sets dirty nor moves
    * maxIndex or the element's index.
    */
   public void addElementSilently(Element element) {
      backup();
      elementsCollection.add(element);
   }

   /**
    * Cancels delete on given element.
    * 
    * @param element
    *           the element that should be removed from the removedElements
    *           collection.
    * 
    * @return TRUE/FALSE if operation was successful
    */
   public boolean cancelDelete(Element element) {

      // Matches by ID, and the last matching entry wins; an element with a null ID never matches
      // and the method returns false.
      Element canceledElement = null;
      for (Element removedElement : removedElements) {
         if (removedElement.getId() != null &&
               element.getId() != null && 
               ((removedElement.getId()).equals(element.getId()))) {
            canceledElement = removedElement;
         }
      }
      if (canceledElement != null) {
         return removedElements.remove(canceledElement);
      }
      return false;

   }

   public boolean areElementsInitialized() {
      return areElementsInitialized;
   }

   /**
    * Links are compared as plain strings across all link types, so the same link under two
    * different link types is also rejected with ERR_DUPLICATE_REFERENCE.
    */
   public void checkIfElementAlreadyExists(IElement element) {
      for (int i = 0; i < elementsCollection.size(); ++i) {
         Element el = this.elementsCollection.get(i);
         if ((el != null) && (el.getLink() != null) && (element.getLink() != null)) {
            if (element.getLink().equals(el.getLink())) {
               throw new FMException(FMException.ERR_DUPLICATE_REFERENCE);
            }
         }
      }
   }

   public IElement getItem(int index) {
      initElements(false);
      // The index goes straight to ArrayList.get, so an out-of-range index throws
      // IndexOutOfBoundsException.
      return (IElement) elementsCollection.get(index);
   }
   
   @Override
   public IElement getItem2(int index) {
      return getItem(index);
   }

   public int getCount() {
      initElements(false);
      return elementsCollection.size();
   }   
   
   @Override
   public int getCount2() {
      return this.getCount();
   }

   public IElement getItemByLink(FMLinkType linkType, String link) {
      if (linkType == null || link == null) {
         return (null);
      }
      initElements(false);
      for (Element element : elementsCollection) {
         // An exact string match is needed here, so a document ID with another version ID is not
         // found; getItemByLinkVersionIndependent2 covers that case.
         if (element.getLinkType().equals(linkType)) {
            if (link.equals(element.getLink())) {
               return element;
            }
         }
      }
      return null;
   }   

   @Override
   public IElement getItemByLink2(FMLinkType linkType, String link) {
      return this.getItemByLink(linkType, link);
   }
   
   public IElement getItemByLinkVersionIndependent(FMLinkType linkType, String link) {
      return getItemByLinkVersionIndependent2(linkType, link);
   }

   public IElement getItemByLinkVersionIndependent2(FMLinkType linkType, String link) {
      if (linkType == null || link == null) {
         return (null);
      }

      initElements(false);
      if (
            (!FMLinkType.DOCUMENT.equals(linkType)) &&
            (!FMLinkType.TASK.equals(linkType))
          ) {
         /*
          * For anything but document or task, there is no version ID to ignore
          * so we can just compare strings.
          */
         return getItemByLink2(linkType, link);
      }
      /*
       * For documents or tasks, the IDs may have different version IDs so need
       * to compare accordingly.
       */
      DocumentID docID = null;

      try {
         docID = new DocumentID(link);
      } catch (BlueLineException e) {
         // A link that cannot be parsed is logged with its cause, but the FMException thrown
         // carries only the message.
         LOG.error(String.format(NO_VALID_CSB_DOC_ID_MSG, link), e);
         throw new FMException(String.format(NO_VALID_CSB_DOC_ID_MSG, link));
      }

      // Legacy document IDs are rejected even when they parse, because unique-key comparison needs
      // a current-format ID.
      if (docID.isLegacyId()) {
         LOG.error(String.format(NO_VALID_CSB_DOC_ID_MSG, link));
         throw new FMException(String.format(NO_VALID_CSB_DOC_ID_MSG, link));
      }

      // getCount2 and getItem2 go through initElements each time, and the list was already loaded
      // above, so these calls only read it.
      for (int i = 0; i < this.getCount2(); ++i) {
         IElement elem = this.getItem2(i);
         if (linkType.equals(elem.getLinkType())) {
            try {
               DocumentID linkID = new DocumentID(elem.getLink());
               if (docID.getUniqueKey().equals(linkID.getUniqueKey())) {
                  return elem;
               } else {
                  continue;
               }
            } catch (RuntimeException e) {
               if (link.equals(elem.getLink())) {
                  return elem;
               }
            }
         }
      }

      return null;
   }
   

   @Override
   public IElement addNew(FMLinkType linkType) {
      // backup() runs before the node-type check, so the changed flag is set even when the call
      // throws ERR_INVALID_NODETYPE.
      backup();
      if (node.getType() != FMNodeType.STATIC) {
         LOG.error("Cannot add link " + linkType.toString() + " to node '" + this.node.getName() +
               "' because of invalid type: " + node.getType());
         throw new FMException(FMException.ERR_INVALID_NODETYPE);
      }
      try {
         initElements(false);
      }
      catch(FMException e) {
         // A load failure whose message contains SECU0015I is tolerated, and the collection is
         // marked initialized so later calls do not retry the load; any other failure is rethrown.
         if(e.getMessage() != null && e.getMessage().contains("SECU0015I")) {
            // Gracefully handle this security exception
            areElementsInitialized = true;
            LOG.debug("Ignored security exception in IElements.addNew: " + e.getMessage());
         }
         else {
            throw e;
         }
      }
      RelationshipFactory relationshipFactory = ((Session) session).getSednaSession().getRelationshipFactory();
      Element newRelationship = null;
      try {
         Relationship sednaRelationship = relationshipFactory.createRelationship();
         newRelationship = new Element(session, this, true);
         newRelationship.update(sednaRelationship);
         // The prefixed random ID marks the element as unsaved; refresh relies on the prefix to
         // keep it, and the server assigns the real Sedna ID.
         newRelationship.setId(NEW_ELEMENT_ID_PREFIX + UUID.randomUUID().toString());
         newRelationship.setLinkType(linkType);
         // With three loaded elements maxIndex is 3, so the new element gets index 3 and maxIndex
         // becomes 4.
         newRelationship.setIndex(maxIndex);
         // The node's own default tag for node links is used first, then the default of the
         // folder's archive class, and the tag may still end up null.
         String defaultTagValue = this.getFolderNode().getDefaultLinkTag(LinkType.NODE);
         if (defaultTagValue == null && this.getFolderNode().getFolder() != null) {
            defaultTagValue = this.getFolderNode().getFolder().getArchiveFolderClass().getDefaultLinkTag(LinkType.NODE);
         }
         newRelationship.setTag(defaultTagValue);
         elementsCollection.add(newRelationship);
         this.maxIndex++;
      } catch (NoPermissionException npException) {
         throw new FMException(npException);
      }
      setDirty();
      return newRelationship;
   }

   /**
    * Remove the element at the specified position in this list (index).
    * 
    * @param index index Index of element to be removed
    */
   public void remove(int index) {
      backup();
      initElements(false);
      // ArrayList.remove shifts the later elements down, and an out-of-range index throws before
      // any counter is changed.
      Element removedElement = elementsCollection.remove(index);
      if (removedElement != null) {
         // Only an element that already has a Sedna ID is kept for deletion on save; an element
         // that was never saved is simply dropped.
         if(removedElement.getSednaObject() != null && removedElement.getSednaObject().getSednaId() != null) {
            removedElement.setRemove(true);
            removedElements.add(removedElement);
         }
      }
      this.maxIndex--;
      // With indices 0, 1, 2 and 3, removing index 1 changes the stored indices of the last two
      // elements from 2 and 3 to 1 and 2.
      this.recalculateIndices(index);
      setDirty();
      // Virtual group nodes derived from this node are refreshed only when they have already been
      // accessed.
      if (this.node.hasTouchedVirtualChildNodes()) {
         ((VirtualGroupNodes) this.node.getVirtualGroupNodes()).refresh(true);
      }
   }

   /**
    * Lowers by one the stored index of every element whose index is strictly greater than the
    * given value; element positions in the list are not touched.
    */
   private void recalculateIndices(int index) {
      this.elementsCollection.stream().filter(e -> (e.getIndex() > index)).forEach(e -> {
         int newIndex = e.getIndex();
         newIndex--;
         e.setIndex(newIndex);
      });
   }

   public List<Relationship> getRemovedElements() {
      List<Relationship> removedRelationships = new ArrayList<Relationship>();
      for (Element element : removedElements) {
         if (!element.isNew()) {
            Relationship removedRelationship = element.getSednaObject();
            // Only elements whose original node is this node are reported: a removed one has its
            // live relationship set to DELETE, and a moved one that was not removed yields a copy
            // in REMOVE state, while new elements are skipped.
            if(removedRelationship != null && element.isRemoved() && this.node.getID().equals(element.getOriginalNode().getID())) {
               removedRelationship.setState(TOState.DELETE);
               removedRelationships.add(removedRelationship);
            }
            else if(removedRelationship != null && element.isMoved() && !element.isRemoved() && this.node.getID().equals(element.getOriginalNode().getID())) {
               removedRelationship = element.copy(TOState.REMOVE);
               removedRelationships.add(removedRelationship);
            }            
         }
      }
      return removedRelationships;
   }

   public void removeAll() {
      backup();
      initElements(false);
      // Removal runs from the last element to the first, so each index stays valid and
      // recalculateIndices finds no higher index to shift; with three elements the calls are
      // remove(2), remove(1), remove(0).
      for (int i = elementsCollection.size(); i > 0; i--) {
         remove(i - 1);
      }
      setDirty();
   }

   /**
    * Rollback the changes.
    */
   public void rollback() {
      // Each element is rolled back first, because the backup list shares the same Element objects
      // and restoring the list alone would not undo their field changes.
      for (int i = 0; i < elementsCollection.size(); i++) {
         Element element = elementsCollection.get(i);
         element.rollback();
      }
      // The list is restored only when the collection was marked dirty; removedElements is cleared
      // either way, so pending deletions are dropped.
      if (dirty && backup != null) {
         elementsCollection = new ArrayList<Element>(backup.elementsCollection);
      }
      removedElements.clear();
      changed = false;
      dirty = false;
   }

   /**
    * Backup the elements.
    */
   public void backup() {
      changed = true;
      // Once dirty, later calls keep the first snapshot, so rollback returns to the state before
      // the first change; setDirty is called by the mutators after backup, not here.
      if (dirty) { // When already dirty the existing backup is kept
         return;
      }
      if (backup == null) {
         backup = new Elements(session, node);
      }
      if (elementsCollection != null) {
         backup.elementsCollection = new ArrayList<Element>(elementsCollection);
      } else {
         backup.elementsCollection = new ArrayList<Element>();
      }
   }

   public void changeAttributeName(FMLinkType linkType, String oldName, String newName) {
      initElements(false);
      ElementDefinition elementDefinition = (ElementDefinition) node.getElementDefinition(linkType);

      // Renaming to the same name only checks that the name exists and then returns without
      // touching the definition, the elements or the dirty flag.
      if (oldName != null && newName != null && oldName.equals(newName)) {
         if (!elementDefinition.isAttributeNameAvailable(oldName)) {
            throw new FMException(FMException.ERR_ATTRIBNAME_NOTEXISTS);
         }
         return;
      }
		
      // The definition is renamed before the elements, so a failure here leaves every element
      // unchanged.
      elementDefinition.changeAttributeName(oldName, newName);
		
      // change name in elements list
		
      for (Element element : elementsCollection) {
         IAttributes attributes = element.getAttributes();
         for (int j = 0; j < attributes.getCount(); j++) {
            IAttribute attribute = attributes.getItem(j);

            if (attribute.getName() != null && attribute.getName().equals(oldName)) {
               // Only attributes of elements with the given link type are renamed locally, and
               // only the first attribute with the old name in each element.
               if (element.getLinkType() == linkType) {
                  ((Attribute) attribute).setLocalName(newName);
                  break;
               }
            }

         }
      }
      dirty = true;
   }
   
   @Override
   public int getCountByLinkType(FMLinkType linkType) {
      // Forward to node implementation
      return this.node.getCountByLinkType(linkType);
   }

   @Override
   public IDocumentHitList resolveInformationObjects(VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly) {
      // From server version 3.0.0 on, resolve the Information Objects by query:
      if((session.compareServerVersionTo(3, 0, 0) >= 0) && !isNewNode() && !isNewRecord()){
         IQueryParameter qp;
         if(node.getType() == FMNodeType.DYNAMIC) {
            // A dynamic node already has its own query parameter, which is changed in place below;
            // for other nodes a fresh parameter is prepared by the node.
            qp = node.getQueryParameter();
         }
         else {
            qp = session.getDocumentServer().getClassFactory().getQueryParameterInstance(session, new String[0], (Date)null, (Date)null);
            node.prepareDocumentQuery(qp);
         }
         qp.setRootTaskOnly(rootTaskOnly);
         qp.setRetentionState(retentionState);
         ((QueryParameter) qp).setVersionIdentifier(versionIdentifier);
         // A value of zero is passed for both hit limit and maximum hits.
         qp.setHitLimit(0);
         qp.setMaxHits(0);
         Set<String> removedObjects = new HashSet<>();
         // Removed elements whose internal target is a document, record or task are collected by
         // link, so the result can leave them out.
         for(Element element : removedElements){
            Relationship relationship = element.getSednaObject();
            if(TargetReferenceType.INTERNAL == relationship.getTargetReferenceType()){
               SchemaMetaType relationshipSchemaMetaType = relationship.getTargetElement().getSchemaMetaType();
               if(SchemaMetaType.DOCUMENT == relationshipSchemaMetaType || SchemaMetaType.RECORD == relationshipSchemaMetaType || SchemaMetaType.TASK == relationshipSchemaMetaType){
                  removedObjects.add(element.getLink());
               }
            }
         }
         Set<IInformationObject> addedObjects = new HashSet<>();
         try {
           List<String> addedObjectIDs = new ArrayList<>();
            if (elementsCollection != null) {
               for(Element element : elementsCollection){
                  // Elements that are dirty and either newly created or moved into this node are
                  // fetched by exact version and merged into the query result by the document
                  // server.
                  if(element.isDirty() && ((element.getSednaObject() != null && TOState.CREATE == element.getSednaObject().getState()) || element.isMoved())){
                     addedObjectIDs.add(element.getLink());
                  }
               }
            }
            IDocumentHitList htl = session.getDocumentServer().getInformationObjectsByIDs(session, addedObjectIDs, 
                    VersionIdentifier.EXACT_VERSION, retentionState, false);
            addedObjects.addAll(Arrays.asList(htl.getInformationObjects()));
         } catch(RuntimeException e){
            LOG.error("Error resolving new information objects", e);
            throw new FMException(e);
         }
         return ((DocumentServer)session.getDocumentServer()).resolveInformationObjects(session, qp, addedObjects, removedObjects);
      }
      else{
         // ... otherwise do regular resolution by link IDs:
         List<String> ids = new ArrayList<>();
         for(int i = 0; i < getCount2(); i++){
            IElement e = getItem2(i);
            // Only document and folder links with non-blank text are resolved on this path, and
            // they are trimmed first.
            boolean isDocOrFolderLinkType = e != null && (FMLinkType.DOCUMENT.equals(e.getLinkType()) || FMLinkType.FOLDER.equals(e.getLinkType()));
            if(isDocOrFolderLinkType && e.getLink() != null && e.getLink().trim().length() > 0) {
               ids.add(e.getLink().trim());
            }
         }
         return session.getDocumentServer().getDocumentsByIds(ids, session, versionIdentifier, retentionState);
      }
   }

   private boolean isNewRecord() {
      // True when the node has a folder that has no compound entity or no ID yet; a node without a
      // folder counts as not new.
      return this.node.getFolder() != null && (node.getFolder().getSednaCompoundEntity() == null || node.getFolder().getID() == null);
   }
   
   private boolean isNewNode() {
      return this.node != null && this.node.isNew();
   }

   public boolean checkRights(long right) {
      return this.node.checkRights(right);
   }

   public void setDirty() {
      this.dirty = true;
   }

   public boolean isDirty() {
      // True when the list was changed through this object or any element reports its own changes.
      if (dirty) {
         return true;
      }

      if (elementsCollection != null) {
         for (int i = 0; i < elementsCollection.size(); ++i) {
            if (elementsCollection.get(i).isDirty()) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Resets the elements. See also {@link Element#reset()}
    */
   public void reset() {
      changed = false;
      dirty = false;
      if (elementsCollection == null) {
         return;
      }
      for (int i = 0; i < this.elementsCollection.size(); ++i) {
         this.elementsCollection.get(i).reset();
      }
      // After each element is reset, elements removed but not moved are put back, so a reset also
      // undoes local deletions.
      this.resetLocallyRemovedElements();
   }
   
   private void resetLocallyRemovedElements() {
      if (this.removedElements != null) {
         for (int i = 0; i < this.removedElements.size(); i++) {
            Element removedElement = this.removedElements.get(i);  
            // Moved-out elements stay in removedElements, and only plain removals are restored,
            // appended at the end with their remove flag cleared.
            if(removedElement.isRemoved() && !removedElement.isMoved()) {
               elementsCollection.add(removedElement);
               this.removedElements.remove(removedElement);
               // The removal shifts the next entry into position i, so i is stepped back to avoid
               // skipping it.
               i--;
               this.maxIndex++;
               removedElement.setRemove(false);
               this.recalculateIndices(0); 
            }
         }
      }
   }

   public boolean isChanged() {
      for (int i = 0; i < elementsCollection.size(); ++i) {
         if (elementsCollection.get(i).isDirty()) {
            return true;
         }
      }
      // Unlike isDirty, this also reports the changed flag set by any backup() call, even when no
      // element differs.
      return changed;
   }

   /**
    * Removes the given element from the connected elements silently (e.g. w/o
    * writing it to database).
    * 
    * @param element
    *           The element to be removed
    */
   public void removeElementSilently(Element element) {
      Element elementToRemove = null;
      for (Element el : elementsCollection) {
         if (el.getId() != null &&
               element.getId() != null && 
               (element.getId()).equals(el.getId())) {
            // The element passed in is removed, not the list entry it matched; the list's remove
            // uses Element equality to find it.
            elementToRemove = element;
            break;
         }
      }
      if (elementToRemove != null) {
         elementsCollection.remove(elementToRemove);
         // The remove flag is not set, so getRemovedElements reports this element only when it is
         // marked moved, and neither backup nor setDirty is called.
         removedElements.add(elementToRemove);
         this.maxIndex--;
      }
   }

   /**
    * Refreshes the elements collection. New links added elsewhere will be added;
    * deleted ones will be removed.
    */
   public void refresh() {

      // Does nothing before the first load, so an untouched node never contacts the server here.
      if (!areElementsInitialized) {
         return;
      }

      RelationshipService relationshipService = ((Session) session).getSednaSession().getRelationshipService();
      try {
         if (node.getFolder().isArchived() && !node.isNew()) {
            Set<Relationship> relationships =
                  relationshipService.findRelationshipsBySourceAndTargets(node.getFolder().getReference(),
                                                                          SERCollectionUtils.inlineSet(new String[]{node.getID()}),
                                                                          null,
                                                                          null);

            if (relationships != null) {

               List<String> existingIDs = new ArrayList<String>();

               // Loading all relationships and compare them with the locally
               // available elements
               for (Relationship sednaRelationship : relationships) {
                  existingIDs.add(sednaRelationship.getSednaId());
                  boolean found = false;
                  // First check if Relationship was removed locally
                  for (Element element : removedElements) {
                     // A relationship removed locally is left out of the list, so the local
                     // deletion is kept until it is saved or reset.
                     if (element.getId() != null &&
                           (element.getId()).equals(sednaRelationship.getSednaId())) {
                        found = true;
                        break;
                     }
                  }

                  // Next check if Relationship exists locally
                  if (!found) {
                     for (Element element : elementsCollection) {
                        if (element.getId() != null &&
                              (element.getId()).equals(sednaRelationship.getSednaId())) {
                           found = true;
                           // Elements with unsaved changes keep their local values; only clean
                           // ones take the server state.
                           if (!element.isDirty()) {
                              element.update(sednaRelationship);
                           }
                           break;
                        }
                     }
                  }

                  if (!found) {
                     // A relationship unknown locally is appended with its position as local index
                     // and is not treated as a new element.
                     Element element = new Element(session, this, false);
                     element.update(sednaRelationship);
                     // Set locally correct index value
                     element.setLocalIndex(elementsCollection.size());
                     elementsCollection.add(element);
                  }
               }

               // Check for deleted Relationships
               List<Element> toBeDeleted = new ArrayList<Element>();
               for (Element element : elementsCollection) {
                  // An element is dropped only when it is persisted, missing on the server and not
                  // modified, so unsaved additions and local edits survive.
                  if (element.getId() != null && !element.getId().startsWith(NEW_ELEMENT_ID_PREFIX)) {
                     if (!existingIDs.contains(element.getId())) {
                        if (!element.isModified()) {
                           toBeDeleted.add(element);
                        }
                     }
                  }
               }
               // Looping over the to-be-deletes and actually delete the elements
               for (Element element : toBeDeleted) {
                  elementsCollection.remove(element);
               }

               // Sync locally correct index values
               int i = 0;
               // Local indices are renumbered 0 to n-1 in list order after the merge, while
               // maxIndex is left unchanged.
               for (Element element : elementsCollection) {
                  element.setLocalIndex(i++);
               }
            }
         }

      } catch (RelationshipServiceException e) {
         LOG.error("Failed to resolve elements: " + e);
         throw new FMException(e);
      }
   }

}
