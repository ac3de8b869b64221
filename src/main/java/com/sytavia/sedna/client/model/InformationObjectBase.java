package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

import java.util.Date;

/**
 * {@link InformationObjectBase} is the common base interface for all three Information Object Types:<br>
 * {@link ContentObject} (document in a container),<br>
 * {@link CompoundEntity} (logical entity),<br>
 * {@link Hierarchy} (document hierarchy).<br>
 * <br>
 * Additionally, all {@link InformationObjectBase}s are identifiable, access-controlled and owned objects.<br>
 * <br>
 * {@link InformationObjectBase}s must be linked to a {@link ContentRepository} allowed for the associated {@link InformationObjectType}.<br>
 * <br>
 * Note: Holding information related to the (most current) state of an object or to its attachment to a {@link ContentRepository} allows to implement optimization based on that information, but there are constraints. For the latter case (attachment to a {@link ContentRepository}) the result is that a client instance may be bound to one {@link ContentRepository} for a single operation sequence only. For the former case (locking attribute) consider inserting a lock for queries in a read-write transaction before testing for the "{@code lockedBy}" attribute.<br>
 */
public interface InformationObjectBase extends RepositoryContained, IdentifiableOwnedObject, IdentifiableAccessControlledObject {

	/**
	 * Gets the type of this {@link InformationObjectBase}.
	 * <br>
	 * Note: InformationObjectType objects are cached locally, so their descriptors will not be updated even if they have been updated.
	 * 
	 * @return the {@link InformationObjectType}
	 * @throws InvalidSessionException if cached {@link InformationObjectType} descriptor objects have changed, but the session is now invalid because a separate long living session is no longer valid
	 * 
	 * @see #getInformationObjectTypeId()
	 */
	InformationObjectType getInformationObjectType() throws InvalidSessionException;

	/**
	 * Gets the type's ID of this {@link InformationObjectBase}.
	 * 
	 * @return the {@link InformationObjectType}'s ID
	 * @see #getInformationObjectType()
	 */
	String getInformationObjectTypeId();

	/**
	 * Read-only here; the matching setter, setLifecycleState, is declared on InformationObject and
	 * not on this base type.
	 */
	LifecycleState getLifecycleState();

	/**
	 * Reports whether users other than the owner(s) have additional rights. It is changed through
	 * InformationObject.setAdditionalRights, which requires full access to the object.
	 */
	boolean hasAdditionalRights();

	/**
	 * Logical deletion is reported by three getters: this date, the deleting user, and the
	 * isLogicallyDeleted flag.
	 */
	Date getLogicallyDeletedAt();

	String getLogicallyDeletedBy();

	/**
	 * Flag for logical deletion; the date and the user above describe when and by whom it was set.
	 */
	boolean isLogicallyDeleted();
}
