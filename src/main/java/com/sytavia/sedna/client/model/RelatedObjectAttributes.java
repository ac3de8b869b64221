package com.sytavia.sedna.client.model;

import java.util.Date;
import java.util.List;

/**
 * Attributes read for one referenced object. getModificationDate is the later of the entity and
 * technical dates: if the entity date is 10:00 and the technical date is 11:30, it returns 11:30.
 */
public interface RelatedObjectAttributes {

	/**
	 * Returns reference id.
	 *
	 * @return	Reference ID.
	 */
	public abstract VersionedInformationObjectReference getReference();

	/**
	 * @return	Modification date, i.e. greatest value of {@link #getEntityModificationDate()} and {@link #getTechnicalModificationDate()}
	 */
	public abstract Date getModificationDate();

	/**
	 * @return	Date of last information object entity modification
	 */
	public abstract Date getEntityModificationDate();

	/**
	 * @return	Date of last information object technical modification
	 */
	public abstract Date getTechnicalModificationDate();

	/**
	 * Returns list of explicitly set attributes.
	 *
	 * @return List of attributes.
	 *
	 * @see #getType()
	 */
	public abstract List<Attribute> getAttributes();

	/**
	 * Returns actual type of the attribute.
	 *
	 * @return	Type of the attribute. This method is not used at the moment and returns <code>null</code> instead.
	 *
	 * @see #getAttributes()
	 */
	public abstract String getType();

}
