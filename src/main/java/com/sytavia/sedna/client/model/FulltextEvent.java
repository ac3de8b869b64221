package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * Interface for the event occurring at some point in the lifecycle of an object (e.g. the insertion of an object) and represented by a multitude of fields/attributes.<br>
 */
public interface FulltextEvent extends SednaObject {

	/**
	 * @return the object identification in the SED:NA system
	 */
	String getSednaId();

	/**
	 * Return the status of the fulltext event.
	 * 
	 * @return the status (see {@link EventStatus})
	 */
	EventStatus getStatus();

	/**
	 * @return the event
	 */
	String getEventName();

	/**
	 * @return the ID of the {@link ContentRepository} affected by the event, may be null
	 */
	String getContentRepositoryId();

	/**
	 * @return the date of creation
	 */
	Date getCreationDate();

	/**
	 * @return the date of last modification
	 */
	Date getModificationDate();

	/**
	 * @return the object id of the event (may be null)
	 */
	String getObjectId();

	/**
	 * @return the object version of the event (may be null)
	 */
	String getObjectVersion();

	/**
	 * @return the object instance date of the event (may be null)
	 */
	Date getObjectInstanceDate();

	/**
	 * @return the object's modification date of the event (may be null)
	 */
	Date getObjectModificationDate();

	/**
	 * @return the number of retries to add the object to the internal CSB during shutdown
	 */
	int getRetryCounter();

	/**
	 * @return the message (may be null)
	 */
	String getMessage();

}
