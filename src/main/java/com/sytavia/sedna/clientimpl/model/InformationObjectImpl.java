package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectData;

/**
 * The class {@link InformationObjectImpl} encapsulates an
 * {@link InformationObjectData} and resolves its information object type
 * through the schema service of the session.
 */
public class InformationObjectImpl<DTO extends InformationObjectData>
	extends AbstractInformationObjectImpl<DTO> {

	private static final long serialVersionUID = 8165861628894089270L;

	public InformationObjectImpl(AbstractInformationObjectImpl<DTO> ioi) {
		super(ioi);
	}

	/**
	 * @param session
	 *            The current session object.
	 * @param data
	 *            The data that should be encapsulated by
	 *            this instance of {@link InformationObjectImpl}.
	 */
	public InformationObjectImpl(SEDNASessionBean session, DTO data) {
		// The type is not taken from here; getInformationObjectType resolves it from the type id
		// on each call.
		super(session, data, null);
	}

	@Override
	public InformationObjectType getInformationObjectType() throws InvalidSessionException {
		InformationObjectType informationObjectType = null;

		// An invalid session fails here even when there is no type id.
		checkSessionValidity();

		try {
			// No type id gives null without a service call. Nothing is cached, so every call asks
			// the schema service.
			if (getInformationObjectTypeId() != null) {
				informationObjectType = getSEDNASession().getSchemaService().findInformationObjectType
						(getInformationObjectTypeId());
			}
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		return informationObjectType;
	}
}
