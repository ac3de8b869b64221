package com.sytavia.sedna.base.fulltext;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Use ONLY by client accessible services:
 * FulltextService or RestFulltextService!
 *
 */
public enum FulltextIndexStatus {
	/**
	 * This is in LIFETIMESET but not in EXTERNALSETABLE, so it cannot be set externally.
	 */
	NOT_CONFIGURED,
	/**
	 * Index is down after startup. Indizes can be set into that status if not
	 * hosted on storage server. All non-hosted indizes will be set to CLOSED at
	 * startup.
	 */
	CLOSED,

	/**
	 *  Index is OFFLINE and not accessable.
	 *  This does not affect the status of the backend
	 */
	OFFLINE,
	
 	/**
 	 * STARTING is in LIFETIMESET only.
 	 */
 	STARTING,

	/**
	 * Index is ready for access.
	 */
	READY,

	/**
	 * Index is corrupted and cannot be accessed.
	 */
	CORRUPTED,

	/**
	 * Index has no write access and is only readable.
	 */
	READONLY,

	/**
	 * Index is in maintenance mode.
	 */
	MAINTENANCE,
	
	/** Index is in reconstruction mode */
 	RECONSTRUCTION, 
 	
 	/** If reconstruction was not performed completely this is the status to be set */
 	NEEDSRECONSTRUCTION, 
 	
	/**
	 * DUMMY - will never be stored or set
	 * The real status of an index can only be known 
	 * if the backend engine is reachable
	 */
	SERVER_OFFLINE,
	
	/**
	 * Index server is running and reachable but the backend
	 * engine reports a failure.
	 */
	BACKEND_OFFLINE,
	
	/**
	 * Shadow index is ready for access.
	 *
	 * Works as read only, shadow index constraints apply.
	 */
	SHADOW,
	
	/**
	 * NEEDSHADOWFLIP is externally settable. UPGRADE, like CORRUPTED, SHADOW and SERVER_OFFLINE,
	 * belongs to none of the sets below.
	 */
	NEEDSHADOWFLIP, UPGRADE;

	/** Status which can be set from MindServer if tree exists there. */
	public final static Set<FulltextIndexStatus> LIFETIMESET = Collections
			.unmodifiableSet(EnumSet.of(NOT_CONFIGURED, OFFLINE, STARTING,
					READY, CLOSED, BACKEND_OFFLINE));

	/**
	 * READONLY and MAINTENANCE are also in EXTERNALSETABLE. All three sets are unmodifiable views,
	 * so calling add or remove on them throws UnsupportedOperationException.
	 */
	public final static Set<FulltextIndexStatus> RESTRICTIONS = Collections
			.unmodifiableSet(EnumSet.of(READONLY, MAINTENANCE));
	
	/** Status which can be set externally (via Sedna management console or web client). */
	public final static Set<FulltextIndexStatus> EXTERNALSETABLE = Collections
			.unmodifiableSet(EnumSet.of(READONLY, MAINTENANCE, RECONSTRUCTION,
					NEEDSRECONSTRUCTION, NEEDSHADOWFLIP, READY));
}
