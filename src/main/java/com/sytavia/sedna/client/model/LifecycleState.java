package com.sytavia.sedna.client.model;

/**
 * Defines the different states of the lifecycle of a byte, revision or process object.
 */
public enum LifecycleState {

	/** The changeable state is the default state of every information object which is freshly created. */
	CHANGEABLE,

	/** An object in state {@link #EXTENDABLE} may not be changed, except the addition of new attributes. */
	EXTENDABLE,

	/** An object in state {@link #VERSIONABLE} may not be changed or extended, except versioning. */
	VERSIONABLE,

	/**
	 * Only the assigned contents of an object are "frozen" (that is, protected from changes and deletion), but
	 * not the metadata. As long as the metadata are not frozen (state {@link #FROZEN}), they may still be
	 * changed.
	 */
	FROZEN_CONTENT,

	/** Forbids ongoing changes until {@link #RECONSTRUCTABLE} state is assigned. */
	FROZEN,

	/** Allows ongoing changes. */
	RECONSTRUCTABLE;

	/**
	 * The maximum length of the names of the constants of this enum.
	 */
	public static final int MAX_LENGTH = 18;
}
