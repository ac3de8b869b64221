package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

import java.util.Date;
import java.util.Set;

public interface CompoundEntityBase<V extends CompoundEntityVersionBase> 
	extends Entity, StorableObject {
	/**
	 * Narrows the inherited return type to CompoundEntityType and may throw
	 * InvalidSessionException when the session is no longer valid.
	 */
	@Override
	CompoundEntityType getInformationObjectType() throws InvalidSessionException;
	/** the date the record is filed */
	void setInstanceDate(Date instanceDate);
	/**
	 * The setter below takes the same Date, so get and set round-trip one property.
	 */
	Date getCompleteStructureModificationDate();
	void setCompleteStructureModificationDate(Date completeStructureModificationDate);

	String getApplicationDefinedMetaType();

	void setApplicationDefinedMetaType(String applicationDefinedMetaType);
	/**
	 * TOState is read and written here, and in the same way on CompoundEntityVersionBase.
	 */
	TOState getState();
	void setState(TOState state);

	/**
	 * The set is typed by V, so callers of CompoundEntity receive CompoundEntityVersion elements.
	 */
	Set<V> getVersions();
	void setVersions(Set<V> versions);

	/**
	 * A separate property from getVersions, with its own setter.
	 */
	V getFirstVersion();
	void setFirstVersion(V firstVersion);

	/** Return whether any member object in this compound object reached the minimum retention expiry date or all members had Value.VALUE_NULL/null saved.
	 * If at least one member saved the Value.VALUE_NULL, this call will also return 'true'. */
	boolean getRetentionReachedMinExpiry();
	/**
	 * Like {@link #getRetentionReachedMinExpiry()}() but wrapped in a Java Boolean that can be null if all members had null saved for this Info Field and thus the field is not set.
	 */
	Boolean getRetentionReachedMinExpiryIfSet();

	/** The id of the classification scheme folder node */
	String getClassificationSchemeFolderNodeId();
	/**
	 * Pairs with getClassificationSchemeFolderNodeId.
	 */
	void setClassificationSchemeFolderNodeId(String classificationSchemeFolderNodeId);
}
