package com.sytavia.sedna.client.model;

/**
 * The current status of a session bound entity.
 */
public enum Status {
	/**
	 *  Entity is open at (transactional) session.
	 */
	OPEN,
   /**
    * Entity commited at session.
    */
	CLOSED,
   /**
    * Entity prepared for archive storage.
    */
	PREPARED,
   /**
    * Entity deleted.
    */
	DELETED
	};
