/*
 * Keeps the loaded descriptors of one folder version in a lock-guarded list. It also holds a
 * backup copy for undo and a list of stored entries removed since the last save. Each add or
 * remove first calls backup(), which snapshots the list once per dirty cycle; rollback() and
 * restore() return to that snapshot. update() reloads the list from server attributes, keeps only
 * visible ones and resets the status. save() then pushes removals and dirty entries to the parent
 * version's server object, while removals also reach the parent folder at once through
 * synchronizeRemove().
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.IFolderDescriptor;
import com.sytavia.foldermanager.IFolderDescriptors;
import com.sytavia.internal.relationshipimpl.AbstractObject;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.VisibleAttributeDefinitionFilter;
import com.sytavia.sedna.client.model.CompoundEntityVersion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FolderDescriptors extends AbstractObject implements IFolderDescriptors {

	private static Log log = LogFactory.getLog(FolderDescriptors.class);
	private FolderVersion parentCompoundEntity;
	/**
	 * dirty starts true, so backup() takes no snapshot until update() or clearStatus() resets it.
	 */
	private boolean dirty;
	private boolean changed;
	private List<FolderDescriptor> attributes;
	private Lock attributesLock;
	private List<FolderDescriptor> backupAttributes;
	/**
	 * Stored descriptors removed since the last save(), marked state 3; save() deletes them from
	 * the server object and then empties this list.
	 */
	private List<FolderDescriptor> removedAttributes = new ArrayList<FolderDescriptor>();

	/**
	 * Attribute definitions keyed by id, filled once by initAttributeDefinitions().
	 */
	protected Hashtable<String, Descriptor> htAttributes = new Hashtable<String, Descriptor>();
	/**
	 * Serializes addNew(String) with checkDuplicateID(); since it is a ReentrantLock, the nested
	 * lock taken in checkDuplicateID() does not block the same thread.
	 */
	private Lock addNewLock = new ReentrantLock();

	public FolderDescriptors(ISession session) {

		this.session = session;
		this.dirty = true;
		this.changed = false;
		attributes = new ArrayList<FolderDescriptor>();
		attributesLock = new ReentrantLock();
		this.backupAttributes = new ArrayList<FolderDescriptor>();
	}

	@Override
	public IFolderDescriptor getItem(int index) {
		return getAttribute(index);
	}

	@Override
	public IFolderDescriptor getItemByID(String id) {
		return getAttributeById(id);
	}

	/**
	 * Any failure is logged and turned into a null result instead of being thrown.
	 */
	public IFolderDescriptor addNew() {
		if (log.isDebugEnabled())
			log.debug("IFolderDescriptors.addNew invoked");
		try {
			return addNewAttribute();
		} catch (Exception e) {
			log.error("Error in addNew", e);
		}
		return null;
	}

	public void remove(int index) {
		if (log.isDebugEnabled())
			log.debug("IFolderDescriptors.remove invoked");
		try {
			removeAttribute(index);
		} catch (Exception e) {
			log.error("Error in remove", e);
		}
	}

	@Override
	public void removeByID(String id) {
		if (log.isDebugEnabled())
			log.debug("IFolderDescriptors.removeByID for \"" + id + "\" invoked");
		try {
			removeAttributeById(id);
		} catch (Exception e) {
			log.error("Error in removeByID", e);
		}
	}

	/**
	 * Clears the local list, then, if both the parent version and its folder are set, asks that
	 * folder to drop all of its descriptors as well.
	 */
	public void removeAll() {

		try {
			removeAllAttributes();
			FolderVersion compoundEntityVersion = getParentCompoundEntity();
			if (compoundEntityVersion != null) {
				Folder compoundEntity = compoundEntityVersion.getParentCompoundEntity();
				if (compoundEntity != null) {
					compoundEntity.removeAllDescriptors();
				}
			}
		} catch (Exception e) {
			log.error("Error in removeAll", e);
		}
	}

	/**
	 * Each new descriptor is bound to this collection and to the current parent version, so the
	 * parent must be set before entries are created.
	 */
	public FolderDescriptor getNewObject() {
		FolderDescriptor desc = new FolderDescriptor(session, this);
		desc.setParentCompoundEntity(getParentCompoundEntity());
		return desc;
	}

	@Override
	public int getCount() {
		attributesLock.lock();
		try {
			return attributes.size();
		} finally {
			attributesLock.unlock();
		}
	}

	public IFolderDescriptor getAttribute(int index) {
		attributesLock.lock();
		try {
			return attributes.get(index);
		} finally {
			attributesLock.unlock();
		}
	}

	public IFolderDescriptor getAttributeById(String id) {
		attributesLock.lock();
		try {
			// Linear scan that returns the first match, or null once the lock is released if none
			// matches.
			for (int i = 0; i < attributes.size(); i++) {
				FolderDescriptor attrib = attributes.get(i);
				if (attrib.getID().equals(id))
					return attrib;
			}
		} finally {
			attributesLock.unlock();
		}
		return null;

	}

	/**
	 * The snapshot comes first so a rollback drops the new entry; state 1 later tells
	 * removeAttribute() the entry was never stored.
	 */
	public IFolderDescriptor addNewAttribute() {
		backup();
		FolderDescriptor attrib = getNewObject();
		// 1 = new
		attrib.setState(1);
		attributesLock.lock();
		try {
			attributes.add(attrib);
		} finally {
			attributesLock.unlock();
		}
		return attrib;
	}

	public void removeAttribute(int index) {
		backup();
		attributesLock.lock();
		try {
			// A bad index throws IndexOutOfBoundsException after backup() has already set changed.
			FolderDescriptor attrib = attributes.remove(index);

			// new descriptors were never saved, so only remember stored ones (3 = deleted)
			if (attrib.getState() != 1) {
				attrib.setState(3);
				removedAttributes.add(attrib);
			}

			// The parent folder is updated right away for every removed entry, while the
			// server-side deletion waits for save().
			synchronizeRemove(attrib.getID());
		} finally {
			attributesLock.unlock();
		}
	}

	public void removeAttributeById(String id) {
		backup();

		attributesLock.lock();
		try {
			// removeAttribute() re-enters the lock already held; returning right after it keeps
			// the loop from reading the shifted list.
			for (int i = 0; i < attributes.size(); i++) {
				FolderDescriptor attrib = attributes.get(i);
				if (attrib.getID().equals(id)) {
					removeAttribute(i);
					return;
				}
			}

			// not in the loaded list: remove it from the parent folder directly
			synchronizeRemove(id);

		} finally {
			attributesLock.unlock();
		}
	}

	public void removeAllAttributes() {
		backup();
		attributesLock.lock();
		try {
			// Walks from the end so each removal leaves lower indices in place; with 3 entries it
			// removes index 2, then 1, then 0.
			for (int i = attributes.size() - 1; i >= 0; i--) {
				removeAttribute(i);
			}
		} finally {
			attributesLock.unlock();
		}
	}

	/**
	 * Sets changed on every call but copies the list only on the first change after a reset; later
	 * calls while dirty keep that first snapshot.
	 */
	public void backup() {

		changed = true;
		if (dirty)
			return;
		attributesLock.lock();
		try {
			backupAttributes = new ArrayList<FolderDescriptor>(attributes);
		} finally {
			attributesLock.unlock();
		}
		dirty = true;
	}

	/**
	 * Does nothing when no snapshot is pending.
	 */
	public void restore() {
		if (dirty == false)
			return;
		attributesLock.lock();
		try {
			attributes = new ArrayList<FolderDescriptor>(backupAttributes);
			// entries that are back in the list are no longer deleted by save()
			removedAttributes.removeAll(attributes);
		} finally {
			attributesLock.unlock();
		}
		dirty = false;
		changed = false;
	}

	/**
	 * True if a snapshot is pending here or any entry reports itself dirty.
	 */
	public boolean isDirty() {
		if (dirty)
			return true;
		attributesLock.lock();
		try {
			for (int i = 0; i < attributes.size(); i++) {
				if (attributes.get(i).isDirty())
					return true;
			}
			return false;
		} finally {
			attributesLock.unlock();
		}
	}

	/**
	 * Like isDirty() but keyed on changed, which backup() sets even when it takes no new snapshot.
	 */
	public boolean isChanged() {
		if (changed == true)
			return true;
		attributesLock.lock();
		try {
			for (int i = 0; i < attributes.size(); i++) {
				if (attributes.get(i).isDirty())
					return true;
			}
			return false;
		} finally {
			attributesLock.unlock();
		}
	}

	public void clearStatus() {
		this.dirty = false;
		this.changed = false;
	}

	/**
	 * Entries first undo their own values, then the list returns to its snapshot.
	 */
	public void rollback() {
		attributesLock.lock();
		try {
			for (int i = 0; i < attributes.size(); i++) {
				attributes.get(i).rollback();
			}
		} finally {
			attributesLock.unlock();
		}
		restore();
	}

	public FolderVersion getParentCompoundEntity() {
		return parentCompoundEntity;
	}

	public void setParentCompoundEntity(FolderVersion parent) {
		this.parentCompoundEntity = parent;
	}

	/**
	 * Replaces the whole list, while a null argument leaves it untouched. Entries without a server
	 * object or definition, or whose definition the visibility filter rejects, are dropped.
	 * clearStatus() at the end makes the loaded state the new baseline, so the next change takes a
	 * fresh snapshot.
	 */
	public void update(List<com.sytavia.sedna.client.model.Attribute> attributes) {
		if (attributes == null)
			return;
		attributesLock.lock();
		try {
			// Loads definitions once; if this throws FMException, the list has not yet been
			// cleared.
			initAttributeDefinitions();
			this.attributes.clear();
			VisibleAttributeDefinitionFilter attrFilter = new VisibleAttributeDefinitionFilter();
			com.sytavia.sedna.client.model.Attribute sednaAttribute;
			for (com.sytavia.sedna.client.model.Attribute theAttribute : attributes) {
				FolderDescriptor attrib = getNewObject();
				attrib.update(theAttribute);
				sednaAttribute = attrib.getServerObject();
				// Only add visible attributes
				if (sednaAttribute != null && sednaAttribute.getAttributeDefinition() != null
						&& attrFilter.accept(sednaAttribute.getAttributeDefinition())) {
					this.attributes.add(attrib);
				}
			}
			clearStatus();
		} finally {
			attributesLock.unlock();
		}
	}

	public void save() {

		FolderDescriptor attrib = null;
		attributesLock.lock();
		try {
			// Removed entries are found on the server object by attribute definition id; those
			// with no server object or no match are skipped.
			for (int i = 0; i < removedAttributes.size(); i++) {
				attrib = removedAttributes.get(i);
				com.sytavia.sedna.client.model.Attribute attribute = attrib.getServerObject();
				if (attribute != null) {
					CompoundEntityVersion compoundEntityVersion = parentCompoundEntity.getServerObject();
					if (compoundEntityVersion != null) {
						com.sytavia.sedna.client.model.Attribute foundAttribute = compoundEntityVersion
								.getAttributeByKeyID(attribute.getAttributeDefinitionId());
						if (foundAttribute != null) {
							compoundEntityVersion.removeAttribute(foundAttribute);
						}
					}
				}
			}
			removedAttributes.clear();
			// Only dirty entries are saved and added to the server object; save() does not reset
			// the status flags.
			for (int i = 0; i < attributes.size(); i++) {
				attrib = attributes.get(i);
				if (attrib.isDirty()) {
					parentCompoundEntity.getServerObject().addAttribute(attrib.save());
				}
			}

		} finally {
			attributesLock.unlock();
		}
	}

	public void initAttributeDefinitions() {
		// A non-empty table means the definitions were already loaded.
		if (this.htAttributes.size() > 0)
			return;
		try {

			Collection<Descriptor> attributeDefinitions = this.findAllAttributeDefinitions();

			for (Descriptor attribDef : attributeDefinitions) {
				String externalId = attribDef.getId();
				this.htAttributes.put(externalId, attribDef);
			}
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	/**
	 * Looks the id up on the document server and removes that descriptor from the parent folder.
	 * Nothing happens if there is no folder or no descriptor is found, and a BlueLineException is
	 * rethrown as FMException.
	 */
	private void synchronizeRemove(String id) {

		try {
			Folder compoundEntity = parentCompoundEntity.getParentCompoundEntity();
			if (compoundEntity != null) {
				final IDescriptor descriptor = session.getDocumentServer().getDescriptor(id, session);
				if (descriptor != null)
					compoundEntity.removeDescriptor(descriptor, true);
			}

		} catch (BlueLineException b) {
			throw new FMException(b);
		}
	}

	public List<IFolderDescriptor> getDescriptors() {
		attributesLock.lock();

		try {
			// Returns a read-only copy, so later changes to the live list do not show through it.
			List<IFolderDescriptor> list = new ArrayList<IFolderDescriptor>();
			list.addAll(this.attributes);
			return Collections.unmodifiableList(list);
		} finally {
			attributesLock.unlock();
		}
	}

	public boolean checkDuplicateID(String id) {
		addNewLock.lock();

		try {

			if (id == null) {
				return false;
			}

			// Both the given id and each loaded id go through getExternalId() before comparing, so
			// the check runs on that derived form.
			String externalID = FolderDescriptor.getExternalId(id);

			// Check all loaded descriptors for duplicate id
			List<IFolderDescriptor> allDeskriptors = this.getDescriptors();
			for (IFolderDescriptor fd : allDeskriptors) {
				if (fd != null && fd.getID() != null) {
					String thisID = FolderDescriptor.getExternalId(fd.getID());

					if (externalID.equals(thisID)) {
						return true;
					}

				}
			}

			return false;
		} finally {
			addNewLock.unlock();
		}

	}

	@Override
	public IFolderDescriptor addNew(String id) {
		if (log.isDebugEnabled()) {
			log.debug("IFolderDescriptors.addNew for \"" + id + "\" invoked");
		}

		addNewLock.lock();

		try {
			// A duplicate id throws FMException with ERR_DUPLICATE_ID, and a null id skips the
			// check. The id is applied only after the entry has been added.
			if (id != null && checkDuplicateID(id)) {
				throw new FMException(FMException.ERR_DUPLICATE_ID, id);
			} else {
				IFolderDescriptor rc = addNew();
				if (id != null) {
					rc.setID2(id);
				}
				return rc;
			}
		} finally {
			addNewLock.unlock();
		}

	}
}
