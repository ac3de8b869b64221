/*
 * Adds create, update and delete to owned process objects, guarded by a modifiable flag. commit()
 * creates the object when there is no ID yet and updates it otherwise, then refreshes the cache
 * entry and sets the object back to read-only. Deletion goes through deleteObject(), which reports
 * how many objects it removed, and exactly one counts as success. The read-only error points
 * callers to getModifiableCopy().
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.IDeletable;
import com.sytavia.blueline.bpm.IModifiableBpmBase;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.OwnedObject;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.workflow.BpmServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractRefreshableOwnedModifiableBpmBaseObject extends
        AbstractRefreshableOwnedBpmBaseObject implements IModifiableBpmBase, IDeletable {
	/**
	 * Nothing in this class sets this to true. commit() resets it after success, so a second
	 * commit on the same object throws until the object is made modifiable again.
	 */
	protected boolean modifiable = false;
	private static final Log LOG = LogFactory.getLog(AbstractRefreshableOwnedModifiableBpmBaseObject.class);

	AbstractRefreshableOwnedModifiableBpmBaseObject(final ISession session) {
		super(session);
	}

	@Override
	public void commit() {
		// If create or update throws, updateCache and resetModifiable are skipped, so the object
		// stays modifiable and can be committed again.
		checkModifiable();
		try {
			if (getID() == null) {
				LOG.trace("commit.creating " + getClassName());
				createObject();
				LOG.debug("created " + getClassName() + " with id=" + getID());
			} else {
				LOG.trace("commit.updating " + getClassName() + " with id=" + getID());
				updateObject();
				LOG.debug("updated " + getClassName() + " with id=" + getID());
			}
			updateCache();
			resetModifiable();
		} catch (final BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	public boolean delete() {
		return _delete(true);
	}

	/**
	 * A physical delete removes the object from the cache whatever count deleteObject() returns. A
	 * count other than 1, such as 0 when nothing matched, is logged as a warning and the method
	 * returns false.
	 */
	protected boolean _delete(boolean deletePhysically) {
		int i;
		boolean deleted = false;

		try {
			String className = getClassName();

			LOG.trace("delete " + className + " with id=" + getID());
			i = 0;
			i = deleteObject(deletePhysically);
			if (deletePhysically) {
				removeFromCache();
			}

			if (i == 1) { // delete(..) liefert die Anzahl geloeschter Objekte - hier sollte nur eines geloescht werden
				// A workbasket also logs its owner. If that lookup fails on an invalid session,
				// the method throws even though the delete and cache removal have already
				// happened.
				if (this instanceof IWorkbasket) {
					try {
						LOG.debug("deleted " + className + " with id=" + getID() + " of owner="
						        + ((OwnedObject) getSednaObject()).getOwner());
					} catch (final InvalidSessionException e) {

						LOG.debug("deleted " + className + " with id=" + getID()
						        + " (Exception in retrieving owner of WB)");
						throw new SEDNABlueLineException(e);
					}
				} else {
					LOG.debug("deleted " + className + " with id=" + getID());
				}
			} else {
				LOG.warn("" + i + " " + className + " were deleted!");
			}
		} catch (final BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}

		deleted = (i == 1);

		return deleted;
	}

	protected void checkModifiable() {
		if (!modifiable) {
			String className = getClassName();
			throw new SEDNABlueLineException(className + " object is read only. Use " + className
			        + ".getModifiableCopy() to modify " + className + " objects.");
		}

	}

	protected abstract SednaObject createObject() throws BpmServiceException;

	/**
	 * 
	 * @param deletePhysically
	 *            whether the object is deleted physically
	 * @return the number of deleted objects
	 * @throws BpmServiceException
	 */
	protected abstract int deleteObject(boolean deletePhysically) throws BpmServiceException;

	protected boolean isModifiable() {
		return modifiable;
	}

	protected void resetModifiable() {
		this.modifiable = false;
	}

	protected abstract SednaObject updateObject() throws BpmServiceException;

}
