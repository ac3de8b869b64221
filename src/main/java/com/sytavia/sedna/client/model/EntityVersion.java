package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;

import java.util.Collection;

/**
 * One version of an entity. Versions are created as NONFINAL, and setting FINAL on a version that
 * is already saved has to be done on the transaction. getReleaseStatus returns FINAL or NONFINAL.
 * getCreatorId is the creator's user role id, which need not be the role currently in charge.
 */
public interface EntityVersion extends InformationObject, AdditionalItemContainer<ServiceException>
{

	/**
	 * Returns the {@link EntityType} of this {@link EntityVersion}.
	 * 
	 * @return the type of the document version
	 * @throws InvalidSessionException 
	 */
	@Override
	EntityType getInformationObjectType() throws InvalidSessionException;

	/**
	 * Returns the {@link ReleaseStatus} of the document version which specifies
	 * whether the version is a final or non-final document. In general the
	 * meaning of final and non-final is defined by the server configuration and
	 * does not prohibit or restrain any additional operation on the version. A
	 * new version is created as non-final and the property has to be set to
	 * changed to FINAL to mark this version as final. See
	 * {@link #setReleaseStatus(ReleaseStatus)}
	 * 
	 * @return <code>ReleaseStatus.FINAL</code> or
	 *         <code>ReleaseStatus.NONFINAL</code>
	 */
	ReleaseStatus getReleaseStatus();

	/**
	 * @return the version number of this version
	 */
	String getVersionNumber();

	/**
	 * Indicates if this document version is currently set as the current version of the document.
	 *
	 * @return <code>true</code>, if this document version is set as the current one, else <code>false</code>.
	 */
	boolean isCurrentVersion();

	/**
	 * Set this document version to be the current version of the document to which it is associated.
	 *
	 * @param currentVersion <code>true</code>, if this document version should be the active version, else <code>false</code>.
	 */
	void setCurrentVersion(boolean currentVersion);

	/**
	 * Sets the {@link ReleaseStatus} of the document version which specifies
	 * whether the document version is a final or non-final document. The
	 * meaning of final and non-final may depend on the server configuration and
	 * may be set to prohibit operation on this version. A new version is
	 * created as non-final and the property has to be set to changed to FINAL
	 * to mark this document as final. For already saved document version this
	 * has to be done on the transaction.
	 */
	void setReleaseStatus(ReleaseStatus releaseStatus);

	/**
	 * @return Returns the user role id of the creator of this object. This may or may not be the user in charge at this moment.
	 */
	String getCreatorId();

	/**
	 * Adds the transfer data of this version's additional items, including those marked for deletion, to {@code target}.
	 */
	void addAdditionalItemDTOs(Collection<AdditionalItemData> target);
	
}
