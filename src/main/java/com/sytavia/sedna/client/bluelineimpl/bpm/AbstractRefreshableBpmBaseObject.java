/*
 * Adds refresh with dirty tracking to the process base object. An object counts as dirty if its
 * own flag or the wrapped backend object says so. Refresh reloads through the subclass's
 * refreshObject() and then clears the local flag.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.IRefreshableObject;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.SednaObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * AbstractRefreshableBpmBaseObject
 * 
 *
 * 
 */
public abstract class AbstractRefreshableBpmBaseObject extends AbstractBpmBaseObject implements IRefreshableObject {
	private static final Log LOG = LogFactory.getLog(AbstractRefreshableBpmBaseObject.class);

	private boolean dirty = false;

	public AbstractRefreshableBpmBaseObject(final ISession session) {
		super(session);
	}

	public boolean isDirty() {
		return dirty || getSednaObject().isDirty();
	}

	public void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	public void refresh() {
		refresh(true);
	}

	/**
	 * A non-forced refresh refuses to discard unsaved changes. A forced one skips that check but
	 * still needs an ID, and throws if refreshObject() returns null, which leaves the dirty flag
	 * set.
	 */
	public void refresh(final boolean force) {
		if (!force) {
			if (isDirty()) {
				throw new SEDNABlueLineException("Please save changes of " + getSednaType().getSimpleName()
				        + " before refreshing");

			}
		}

		if (getID() == null) {
			throw new SEDNABlueLineException("Objects without valid id can not be refreshed!");
		}

		LOG.trace("refreshing " + getClassName() + " with id=" + getID());
		final SednaObject sednaObject = refreshObject();
		if (sednaObject == null) {
			throw new SEDNABlueLineException("Object with id=" + getID() + " is not longer existing!");
		}
		LOG.debug("refreshed " + getClassName() + " with id=" + getID());
		setDirty(false);
	}

	protected abstract SednaObject refreshObject();

}
