package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * Object for freezing {@link CompoundEntity}s, containing the actual entity as well as subobjects to be frozen as collections.
 */
public interface FreezableCompoundEntity extends SednaObject {

	/**
	 * Return the {@link CompoundEntity} which is the focus for our freeze actions.
	 * 
	 * @return The {@link CompoundEntity} created from unmodified references
	 */
	CompoundEntity getCompoundEntity();

	/**
	 * Return a (potentially) modified collection of errors. Each entry describes the version on which a corresponding error occurred.
	 * 
	 * @return The collection of {@link FreezeErrorInfo} holding information about errors on subobjects
	 */
	List<FreezeErrorInfo> getUnprocessedInformationObjects();

}
