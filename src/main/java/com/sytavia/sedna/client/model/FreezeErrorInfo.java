package com.sytavia.sedna.client.model;

/**
 * <p>
 * Container for information about freeze attempts that went wrong.
 * </p>
 *
 */
public interface FreezeErrorInfo extends SednaObject {

	/**
	 *
	 * @return The error message bound to the problematic {@link FreezeErrorInfo}
	 */
	String getErrorMessage();

	/**
	 *
	 * @return The stacktrace of the error associated with the {@link FreezeErrorInfo}
	 */
	String getStacktrace();

	/**
	 *
	 * @return The error code of the problem that happened.
	 */
	String getErrorCode();

	/**
	 *
	 * @return The object associated with the error
	 * @see VersionedInformationObjectReference
	 */
	VersionedInformationObjectReference getInformationObjectReference();

	/**
	 *
	 * @return The {@link SchemaMetaType} of the object which caused the problem
	 * @see SchemaMetaType
	 */
	SchemaMetaType getSchemaMetaType();

}
