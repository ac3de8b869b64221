/*
 * Adds ownership and cache upkeep to refreshable process objects. The owner is resolved from the
 * backend object's internal owner ID via the session's orga cache, and the owner ID is exposed in
 * external form. Subclasses call removeFromCache or updateCache to keep the session's BPM service
 * cache in step after changes.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IOwned;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.bpm.IBpmCachable;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.model.OwnedObject;
import com.sytavia.sedna.client.model.SednaObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * AbstractRefreshableOwnedBpmBaseObject
 * 
 *
 * 
 */
public abstract class AbstractRefreshableOwnedBpmBaseObject extends AbstractRefreshableBpmBaseObject implements IOwned,
        IBpmCachable {

	private static final long serialVersionUID = -5627341880821947651L;
	private static final Log LOG = LogFactory.getLog(AbstractRefreshableOwnedBpmBaseObject.class);
	protected TranslatedObject2 translatedObject = new TranslatedObject2();

	public AbstractRefreshableOwnedBpmBaseObject(final ISession session) {
		super(session);
	}

	/**
	 * Logs a warning and returns null if the owner cannot be resolved, instead of passing the
	 * error on.
	 */
	public IUser getOwner() {
		try {
			return session.getOrgaCache().getUserByInternalId(((OwnedObject) getSednaObject()).getOwnerId());
		} catch (final BlueLineException e) {
			LOG.warn("Error on retrieving owner.", e);
			return null;
		}
	}

	public String getOwnerID() {
		return User.getExternalUserId(((OwnedObject) getSednaObject()).getOwnerId());
	}

	@Override
	public void refresh() {
		refresh(true);
	}

	@Override
	protected abstract SednaObject refreshObject();

	/**
	 * Both cache helpers cast the session's BPM service to this package's BpmService, so they need
	 * that implementation.
	 */
	protected void removeFromCache() {
		((BpmService) session.getBpmService()).removeFromCache(this);
	}

	protected void updateCache() {
		((BpmService) session.getBpmService()).updateCache(this);
	}
}
