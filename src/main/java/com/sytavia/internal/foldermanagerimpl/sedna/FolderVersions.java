/*
 * Keeps one Folder's list of FolderVersion objects, with dirty and changed flags and an undo
 * snapshot of the list. update fills the list from server versions and clears the flags. save
 * turns each entry back into a server version. backup, restore and rollback take the snapshot and
 * return to it, and isDirty and isChanged also report any held version's own flag.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.internal.relationshipimpl.AbstractObject;
import com.sytavia.sedna.client.model.CompoundEntityVersion;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class FolderVersions extends AbstractObject {
	private Folder parentCompoundEntity;

	private boolean dirty;
	private boolean changed;
	/**
	 * Bare instance whose versions stays null until backup() copies the list into it; restore()
	 * copies it back only when it is non-null.
	 */
	private FolderVersions backup;

	protected Vector<FolderVersion> versions;

	public FolderVersions(final ISession session, final Folder parent) {
		this.session = session;
		this.parentCompoundEntity = parent;
		// Starting dirty means backup() takes no snapshot until clearStatus() has run, for example
		// through update().
		this.dirty = true;
		this.changed = false;
		this.backup = new FolderVersions();
		this.versions = new Vector<FolderVersion>();
	}

	private FolderVersions() {}

	public FolderVersion getNewObject() {
		return new FolderVersion(this.session, this.parentCompoundEntity);
	}

	public int getCount() {
		return this.versions.size();
	}

	public FolderVersion getVersion(final int index) {
		return this.versions.get(index);
	}

	public FolderVersion addNewVersion() {
		FolderVersion version = getNewObject();

		this.versions.add(version);

		return version;
	}

	public void backup() {
		this.changed = true;

		// Only the first backup() after a clean state takes a snapshot. The copy holds the same
		// FolderVersion objects, so restore() brings back list membership and order, not their
		// content.
		if (this.dirty) {
			return;
		}

		this.backup.versions = new Vector<FolderVersion>(this.versions);
		this.dirty = true;
	}

	public void restore() {
		if (!this.dirty) {
			return;
		}

		if (this.backup.versions != null) {
			this.versions = new Vector<FolderVersion>(this.backup.versions);
		}

		this.dirty = false;
		this.changed = false;
	}

	public boolean isDirty() {
		if (this.dirty) {
			return true;
		}

		for (int i = 0; i < this.versions.size(); i++) {
			if (this.versions.get(i).isDirty()) {
				return true;
			}
		}

		return false;
	}

	public boolean isChanged() {
		if (this.changed) {
			return true;
		}

		for (int i = 0; i < this.versions.size(); i++) {
			if (this.versions.get(i).isChanged()) {
				return true;
			}
		}

		return false;
	}

	public void clearStatus() {
		this.dirty = false;
		this.changed = false;
	}

	public void rollback() {
		// Each current version undoes its own state before the list is restored, so versions added
		// since the snapshot are rolled back and then dropped.
		for (int i = 0; i < this.versions.size(); i++) {
			this.versions.get(i).rollback();
		}

		restore();
	}

	public Folder getParentCompoundEntity() {
		return this.parentCompoundEntity;
	}

	public void setParentCompoundEntity(final Folder parent) {
		this.parentCompoundEntity = parent;
	}

	public void update(final Set<CompoundEntityVersion> versions, final boolean refresh, final boolean updateAttributes) {
		int i = 0;

		// Set entries map to list entries by iteration order: existing entries are reused, missing
		// ones are appended, and list entries past the set's size stay as they are.
		for (CompoundEntityVersion theVersion : versions) {
			FolderVersion version;
			if (this.versions.size() > i) {
				version = this.versions.get(i++);
			} else {
				version = getNewObject();
				this.versions.add(version);
				i++;
			}
			version.update(theVersion, refresh, updateAttributes);
		}

		clearStatus();
	}

	public Set<CompoundEntityVersion> save() {
		Set<CompoundEntityVersion> theServerVersions = new HashSet<CompoundEntityVersion>();

		for (int i = 0; i < this.versions.size(); i++) {
			final FolderVersion version = this.versions.get(i);
			theServerVersions.add(version.save());
		}

		return theServerVersions;
	}
}
