/*
 * Keeps one wrapper object per server-side process instance, document version, folder or directory
 * entry in a session, so repeated loads of the same item hand back the same instance refreshed
 * with the latest data. The putSedna methods look an item up by its server id (documents by
 * version VUUID), refresh a hit, or build a new wrapper and register it. They re-check under the
 * map lock so that two threads racing to insert end up sharing one instance. HardWeakMap files
 * every object under both its server id and its getID() value and holds values weakly, so an
 * object drops out once nothing else references it. Caching starts off: until enable() is called,
 * lookups return null, direct puts are ignored and the putSedna methods build a fresh, uncached
 * wrapper each time; disable() also empties the map.
 */
package com.sytavia.sedna.client.bluelineimpl;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISingleInstanceInformationObjectCache;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.compoundentities.DirectoryObjectType;
import com.sytavia.internal.foldermanagerimpl.sedna.Folder;
import com.sytavia.sedna.client.bluelineimpl.document.DirectoryObject;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;

import org.apache.commons.collections4.map.AbstractReferenceMap;
import org.apache.commons.collections4.map.ReferenceMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SingleInstanceInformationObjectCache extends BluelineObject implements ISingleInstanceInformationObjectCache {
    
    private static final Log log = LogFactory.getLog(SingleInstanceInformationObjectCache.class);

    /**
     * Every read, write, clear and remove below synchronizes on this map itself.
     */
    private HardWeakMap informationObjectMap;
    
    /**
     * Read without the map lock; when false, every lookup returns null and the put methods leave
     * the map alone.
     */
    private boolean enabled;

    /**
     * Casts the session to the concrete Session class, so any other ISession implementation fails
     * here with a ClassCastException.
     */
    public SingleInstanceInformationObjectCache(ISession session) {
        super((Session)session);
        this.informationObjectMap = new HardWeakMap();
        this.enabled = false;
    }

    /**
     * Returns null for null input. When enabled, an instance already cached under sPi's server id
     * is updated in place and returned, so callers holding the old reference see the new data.
     */
    public IProcessInstance putSednaProcessInstance(ProcessInstance sPi, boolean singleValueOnlyDescriptorQuery) {
        if (sPi == null) {
            return null;
        }

        IProcessInstance pi = null;
        if (enabled) {
            pi = this.getProcessInstance(sPi.getSednaId());
            if (pi != null) {
                ((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance)pi).updateSednaProcessInstance(sPi, false, false, false, singleValueOnlyDescriptorQuery);
            } else {
                // Built outside the lock, so it is discarded if another thread registers the same
                // id first.
                pi = new com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance(this.session, sPi);
                IInformationObject cached;
                // The second lookup under the lock covers the gap between the unlocked
                // getProcessInstance check and the insert.
                synchronized(this.informationObjectMap) {
                    cached = this.informationObjectMap.get(sPi.getSednaId());
                    if (cached == null) {
                        this.informationObjectMap.put(pi);
                    }
                }
                // Another thread's instance wins and is refreshed with sPi instead. If the id maps
                // to an object of some other type, the new wrapper is returned without being
                // cached.
                if (cached instanceof com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) {
                    pi = (IProcessInstance) cached;
                    ((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance)pi).updateSednaProcessInstance(sPi, false, false, false, singleValueOnlyDescriptorQuery);
                }
            }
        } else {
            // Disabled: a new wrapper on every call, so two calls with the same sPi give two
            // different instances.
            pi = new com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance(this.session, sPi);
        }
        return pi;
    }

    public ITask putSednaProcessInstanceTask(ProcessInstance sPi, boolean singleValueOnlyDescriptorQuery) {
        ITask task = null;
        if (sPi != null) {
            // Read before caching because the task is then searched on whichever instance is
            // returned, which may be an already cached one rather than one built from sPi.
            String vuuid = sPi.getReferencingTask().getVUUID();
            IProcessInstance pi = putSednaProcessInstance(sPi, singleValueOnlyDescriptorQuery);
            task = ((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance)pi).getTaskByTempIdOrVUUID(vuuid);
            // Checked only when assertions are enabled; otherwise a missing task comes back as
            // null.
            assert task != null : "attachSednaProcessInstanceTask should always return a task, that could be found in TaskCache";
        }
        return task;
    }

     /**
     * Adds a document object to the session's information object cache. If an object with the same UUID as the
     * given document is already cached, the cached version will be refreshed by the given object's data.
     * When caching is enabled, the document object returned is always the one that is in the cache.
     * @return the cached version of the document.
     */
    public IDocument putSednaDocumentVersion(Document sednaDocument, DocumentVersion documentVersion, boolean singleValueOnlyDescriptorQuery) {
        if (sednaDocument == null || documentVersion == null)
            return null;
        
        com.sytavia.sedna.client.bluelineimpl.document.Document document = null;
        if (enabled) {
            log.debug("Load document " + documentVersion.getVUUID() + " from cache");
            // Keyed by documentVersion's VUUID rather than by the document's own id.
            document = (com.sytavia.sedna.client.bluelineimpl.document.Document) getDocument(documentVersion.getVUUID());
            if (document != null) {
                document.refresh(sednaDocument, documentVersion, false, singleValueOnlyDescriptorQuery);
            } else {
                log.debug("Insert document " + documentVersion.getVUUID() + " into cache");
                document = new com.sytavia.sedna.client.bluelineimpl.document.Document(this.session, sednaDocument, documentVersion);
                IInformationObject cached;
                // Same double-checked insert as for process instances: the map is re-read under
                // the lock and only an absent key is filled.
                synchronized(this.informationObjectMap) {
                    cached = this.informationObjectMap.get(documentVersion.getVUUID());
                    if (cached == null) {
                        this.informationObjectMap.put((IInformationObject) document);
                    }
                }
                // If the key holds some object that is not a Document, the new document is
                // returned without being cached.
                if (cached instanceof com.sytavia.sedna.client.bluelineimpl.document.Document) {
                    document = (com.sytavia.sedna.client.bluelineimpl.document.Document) cached;
                    document.refresh(sednaDocument, documentVersion, false, singleValueOnlyDescriptorQuery);
                }
            }
        } else {
            document = new com.sytavia.sedna.client.bluelineimpl.document.Document(this.session, sednaDocument, documentVersion);
        }
        return document;
    }

    /**
     * Adds a compound entity to the session's cache. If an object with the same UUID as the
     * given compound entity is already cached, the cached version will be refreshed by the given object's data.
     * When caching is enabled, the compound entity object returned is always the one that is in the cache.
     * @return the cached version of the information object.
     */
    public IInformationObject putSednaCompoundEntity(CompoundEntity sednaCompoundEntity, CompoundSchemaMetaType metaType, boolean singleValueOnlyDescriptorQuery) {
        // An entity without a first version is treated like null input.
        if(sednaCompoundEntity == null || sednaCompoundEntity.getFirstVersion() == null)
            return null;
        
        IInformationObject informationObject = null;
        if (enabled) {
            informationObject = getCompoundEntity(sednaCompoundEntity.getSednaId());
            if (informationObject != null) {
                // No other hit type can reach this branch, because getCompoundEntity returns only
                // Folder or DirectoryObject.
                if (informationObject instanceof Folder) {
                    ((Folder)informationObject).refresh(sednaCompoundEntity, true, singleValueOnlyDescriptorQuery);
                } else if (informationObject instanceof DirectoryObject) {
                    ((DirectoryObject)informationObject).refresh(sednaCompoundEntity);
                }
            } else {
                informationObject = getInformationObjectForCompoundEntity(sednaCompoundEntity, metaType);
                // Null when metaType is not DIRECTORY, FAVORITE or RECORD; then nothing is cached
                // and null is returned.
                if (informationObject != null) {
                    IInformationObject cached;
                    synchronized(this.informationObjectMap) {
                        cached = this.informationObjectMap.get(sednaCompoundEntity.getSednaId());
                        if (cached == null) {
                            this.informationObjectMap.put(informationObject);
                        }
                    }
                    // The instance another thread registered first is returned and refreshed with
                    // this entity's data.
                    if (cached instanceof Folder) {
                        informationObject = cached;
                        ((Folder)cached).refresh(sednaCompoundEntity, true, singleValueOnlyDescriptorQuery);
                    } else if (cached instanceof DirectoryObject) {
                        informationObject = cached;
                        ((DirectoryObject)cached).refresh(sednaCompoundEntity);
                    }
                }
            }
        } else {
            informationObject = getInformationObjectForCompoundEntity(sednaCompoundEntity, metaType);
        }
        return informationObject;
    }

    /**
     * DIRECTORY and FAVORITE become a DirectoryObject with the matching DirectoryObjectType,
     * RECORD becomes a Folder, and any other value, including null, yields null.
     */
    private IInformationObject getInformationObjectForCompoundEntity(CompoundEntity sednaCompoundEntity, CompoundSchemaMetaType metaType) {
        IInformationObject document;
        if (CompoundSchemaMetaType.DIRECTORY.equals(metaType)) {
            document = new DirectoryObject(sednaCompoundEntity, this.session, DirectoryObjectType.DIRECTORY);
        } else if (CompoundSchemaMetaType.FAVORITE.equals(metaType)) {
            document = new DirectoryObject(sednaCompoundEntity, this.session, DirectoryObjectType.FAVORITE);
        } else if (CompoundSchemaMetaType.RECORD.equals(metaType)) {
            document = new Folder(sednaCompoundEntity, this.session);
        } else {
            document = null;
        }
        return document;
    }

    @Override
    public void clear() {
        // The size is read in a separate lock, so it may differ from what is actually cleared.
        log.debug("Clear single instance information object cache of size: " + size());
        synchronized(this.informationObjectMap) {
            this.informationObjectMap.clear();
        }
    }

    @Override
    public void disable() {
        // The flag goes off before the map is emptied, so lookups already return null while
        // clearing.
        this.enabled = false;
        this.clear();
        log.debug("Caching of process instances disabled");
    }

    @Override
    public void enable() {
        // Does not fill the map; objects become shared again only as they are put while enabled.
        this.enabled = true;
        log.debug("Caching of process instances enabled. Cache size: " + size());
    }

    /**
     * Returns null when caching is off, the identifier is unknown, or the entry is not a Document;
     * only the last case is logged.
     */
    public IDocument getDocument(String identifier) {
        IDocument doc = null;
        IInformationObject io = getInformationObject(identifier);
        if (io != null) {
            if (io instanceof com.sytavia.sedna.client.bluelineimpl.document.Document) {
                doc = (com.sytavia.sedna.client.bluelineimpl.document.Document)io;
            } else {
                log.debug("Cached information object is not a document. identifier = " + identifier + "; class = " + io.getClass().toString());
            }
        }
        return doc;
    }

    /**
     * Only Folder and DirectoryObject count as compound entities; any other cached type is logged
     * and yields null.
     */
    public IInformationObject getCompoundEntity(String identifier) {
        IInformationObject io = getInformationObject(identifier);
        if (io != null) {
            if (io instanceof Folder) {
                return io;
            } else if (io instanceof DirectoryObject) { 
                return io;
            } else {
            log.debug("Cached information object is not a compound entity. identifier = " + identifier + "; class = " + io.getClass().toString());
            }
        }
        return null;
    }

    /**
     * The identifier may be either an object's server id (or VUUID) or its getID() value, since
     * both are keys in the map.
     */
    public IInformationObject getInformationObject(String identifier) {
        if (!enabled || identifier == null) {
            return null;
        }
        synchronized(this.informationObjectMap) {
            return this.informationObjectMap.get(identifier);
        }
    }

    public IProcessInstance getProcessInstance(String identifier) {
        IProcessInstance pi = null;
        IInformationObject io = getInformationObject(identifier);
        if (io != null) {
            if (io instanceof IProcessInstance) {
                pi = (IProcessInstance)io;
            } else {
                log.debug("Cached information object is not a process instance. identifier = " + identifier + "; class = " + io.getClass().toString());
            }
        }
        return pi;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void putProcessInstance(IProcessInstance processInstance) {
        if (processInstance != null) {
            // Checked only when assertions are enabled, whereas putDocument and putCompoundEntity
            // always throw for such objects.
            assert processInstance.isArchived() : "can not cache pi without id";
            if (this.enabled) {
                synchronized(this.informationObjectMap) {
                    // HardWeakMap.put keeps an existing entry for the same server id, so this call
                    // does not replace a different cached instance.
                    this.informationObjectMap.put(processInstance);
                }
            }
        }
    }

    public void putDocument(IDocument document) {
        if (document != null) {
            // The check runs before the enabled test, so such objects are rejected even while
            // caching is off.
            if (!document.isArchived()) {
                throw new SEDNABlueLineException("can not cache a document without id"); 
            }
            if (this.enabled) {
                synchronized(this.informationObjectMap) {
                    this.informationObjectMap.put((IInformationObject) document);
                }
            }
        }
    }

    public void putCompoundEntity(IInformationObject informationObject) {
        if (informationObject != null) {
            if (!informationObject.isArchived()) {
                throw new SEDNABlueLineException("can not cache a document without id");
            }
            if (this.enabled) {
                synchronized(this.informationObjectMap) {
                    this.informationObjectMap.put(informationObject);
                }
            }
        }
    }

    @Override
    public IProcessInstance removeProcessInstance(IProcessInstance processInstance) {
        synchronized(this.informationObjectMap) {
            // Removes by object, not by key: HardWeakMap drops both the server-id key and the
            // getID() key. Removal works whether or not caching is enabled.
            return (IProcessInstance)this.informationObjectMap.remove(processInstance);
        }
    }

    public IDocument removeDocument(IDocument document) {
        synchronized(this.informationObjectMap) {
            return (IDocument)this.informationObjectMap.remove((IInformationObject) document);
        }
    }

    public IInformationObject removeInformationObject(IInformationObject informationObject) {
        synchronized(this.informationObjectMap) {
            return this.informationObjectMap.remove(informationObject);
        }
    }

    public int size() {
        synchronized(this.informationObjectMap) {
            int size = this.informationObjectMap.size();
            // Each object is entered under two keys, so halving the entry count gives the object
            // count, for example 3 cached documents make 6 entries and size() returns 3.
            return size / 2;
        }
    }

    /**
     * Hard keys and weak values: the String keys are held strongly, but a value can be garbage
     * collected once nothing outside the map refers to it, after which ReferenceMap drops its
     * entry.
     */
    private class HardWeakMap extends ReferenceMap<String, IInformationObject> {
        private static final long serialVersionUID = 1495587265602758732L;

        public HardWeakMap() {
            super(AbstractReferenceMap.ReferenceStrength.HARD, AbstractReferenceMap.ReferenceStrength.WEAK);
        }

        /**
         * Derives the server key with the same per-type rules as put and removes both keys of the
         * object; returns null for null or unsupported types.
         */
        public IInformationObject remove(IInformationObject io) {
            if (io == null) {
                return null;
            }

            String uuid = null;
            
            if (io instanceof com.sytavia.sedna.client.bluelineimpl.document.Document) {
                uuid = ((com.sytavia.sedna.client.bluelineimpl.document.Document) io).getSednaObject().getVUUID();
            } else if (io instanceof IProcessInstance) {
                uuid = ((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) io).getSednaObject().getSednaId();
            } else if (io instanceof Folder) {
                uuid = ((Folder)io).getSednaObject().getSednaId();
            } else if (io instanceof DirectoryObject) {
                uuid = ((DirectoryObject)io).getSednaCompoundEntity().getSednaId();
            } else {
                log.warn("trying to remove not allowed information object type from single instance information object cache. IO-Type: " + io.getClass().toString());
                return null;
            }
            String id;
            IInformationObject oldIo;
            id = io.getID();
            // super.remove is the map's key-based remove, since the overload taking an
            // IInformationObject is this method.
            oldIo = super.remove(uuid);
            if (oldIo == null) {
                // A String argument resolves to the map's remove(Object), not to this method, so
                // this removes just the getID() key.
                oldIo = remove(id);
                assert oldIo == null : "io can not be in cache only for ID";
            } else {
                // Both keys must have held the same instance, because put always inserts them
                // together.
                IInformationObject oldIdIo = super.remove(id);
                assert oldIo != null : "io can not be in cache only for UUID";
                assert oldIo == oldIdIo : "did not remove the same io twice from io cache";
            }
            
            
            return oldIo;
        }

        /**
         * Private overload used by the outer class; the two-argument put calls below go to
         * ReferenceMap.
         */
        private void put(IInformationObject io) {
            if (io == null) {
                return;
            }
            
            String uuid = null;
            // Process instances and folders are keyed by server id, documents by version VUUID,
            // directory objects by their compound entity's server id.
            if (io instanceof IProcessInstance) {
                uuid = ((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance)io).getSednaObject().getSednaId();
            } else if (io instanceof com.sytavia.sedna.client.bluelineimpl.document.Document) {
                uuid = ((com.sytavia.sedna.client.bluelineimpl.document.Document)io).getSednaObject().getVUUID();
            } else if (io instanceof Folder) {
                uuid = ((Folder)io).getSednaObject().getSednaId();
            } else if (io instanceof DirectoryObject) {
                uuid = ((DirectoryObject) io).getSednaCompoundEntity().getSednaId();
            } else {
                log.error("trying to remove not allowed information object type from singel instance information object cache. IO-Type: " + io.getClass().toString());
                return;
            }
            // An existing key is never overwritten; with assertions off, a different instance
            // under the same server id stays in place and io is left uncached.
            if (this.containsKey(uuid)) {
                assert this.get(uuid) == io : "only same instance of pi is allowed in cache.";
                assert this.get(io.getID()) == io : "only same instance of pi is allowed in cache.";
            } else {
                log.debug("Add object " + io.getID() + " with UUID " + uuid + " to cache.");
                // Two entries per object, which size() relies on when it halves the count.
                this.put(uuid, io);
                this.put(io.getID(), io);
            } 
        }
    }
}
