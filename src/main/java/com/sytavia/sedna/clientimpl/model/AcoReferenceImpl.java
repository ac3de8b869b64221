/*
 * Client view of a reference to an access-controlled object, reading the object id, class name,
 * display name and additional info straight from the wrapped transfer object.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AcoReference;

/**
 * <p>
 * <b>implementation of the model {@link AcoReference}</b>
 * </p>
 */

public class AcoReferenceImpl extends SednaObjectImpl<AcoReference> implements AcoReferenceInt {
	private static final long serialVersionUID = -112139594956685261L;

	AcoReferenceImpl(SEDNASessionBean session, AcoReference dto) {
		super(session, dto);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sytavia.sedna.client.model.AcoReference#getAdditionalInfo()
	 */
	@Override
	public String getAdditionalInfo() {
		// Holds the content repository id when it was set through
		// AclImpl.setAccessControlledObjectId.
		return dto.getAdditionalInfo();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sytavia.sedna.client.model.AcoReference#getClassName()
	 */
	@Override
	public String getClassName() {
		return dto.getClassName();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sytavia.sedna.client.model.AcoReference#getDisplayName()
	 */
	@Override
	public String getDisplayName() {
		return dto.getDisplayName();
	}

	/**
	 * Writes the display name into the transfer object without setting a dirty flag, unlike the
	 * owner and profile setters in this model.
	 */
	public void setDisplayName(String displayName) {
		dto.setDisplayName(displayName);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sytavia.sedna.client.model.AcoReference#getObjectId()
	 */
	@Override
	public String getObjectId() {
		return dto.getObjectId();
	}
}
