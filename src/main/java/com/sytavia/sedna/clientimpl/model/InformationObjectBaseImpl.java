/*
 * Base for information objects whose DTO is searchable by content repository. The repository id
 * passes straight through to the DTO, the owner is resolved on demand through the session's
 * organization service, and the Sedna id serves as the string form.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositorySearchableData;

import org.apache.commons.lang3.StringUtils;

public abstract class InformationObjectBaseImpl<DTO extends ContentRepositorySearchableData>
		extends IdentifiableObjectImpl<DTO> implements InformationObjectBase,
		RepositoryContainedInt {

	private static final long serialVersionUID = -3435461790716556072L;

	protected InformationObjectBaseImpl(SEDNASessionBean session, DTO data) {
		super(session, data);
	}

	protected InformationObjectBaseImpl(InformationObjectBaseImpl<DTO> ioi) {
		super(ioi);
	}

	@Override
	public String getContentRepositoryId() {
		return dto.getContentRepositoryId();
	}

	@Override
	public void setContentRepositoryId(String contentRepositoryId) {
		dto.setContentRepositoryId(contentRepositoryId);
	}

	public User getOwner() throws InvalidSessionException {
		User owner = null;
		// The session is validated before any lookup; only a null owner id skips findUser, so an
		// empty id is still sent to the service, and service failures are rethrown as the
		// unchecked LazyInitializationFailedException.
		checkSessionValidity();
		try {
			String s = getOwnerId();
			if (s != null) {
				owner = getSEDNASession().getOrgaService().findUser(s);
			}
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		return owner;
	}

	@Override
	public String toString() {
		return getSednaId();
	}

	public boolean isLogicallyDeleted() {
		// Needs both a deletion time and a non-empty deleter, so a deletion date with an empty
		// deleter counts as not deleted.
		return getLogicallyDeletedAt() != null
				&& StringUtils.isNotEmpty(getLogicallyDeletedBy());
	}
}
