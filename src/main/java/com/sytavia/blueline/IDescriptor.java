/*
 * Descriptor definition: IDs and names, type and descriptor type, length, multi-value type,
 * format, query literal, fulltext, internal and BPM flags, and validation settings with a string
 * matrix ID and its data and display columns.
 */
package com.sytavia.blueline;

/**
 * Descriptor in the Blueline API.
 */
public interface IDescriptor {

	IDescriptorFormat getDescriptorFormat();

	int getDescriptorType();

	/**
	 * The validation type shown has two values, SCRIPT and STRING_MATRIX.
	 */
	DescriptorValidationType getDescriptorValidationType();

	String getFullyQualifiedName();

	String getId();

	String getInternalId();

	int getLength();

	int getMultiValueType();

	String getName();

	String getQueryLiteral();

	int getStringMatrixDataColumn();

	int getStringMatrixDisplayColumn();

	String getStringMatrixID();

	int getType();

	boolean isBpmProcessInstanceDescriptor();

	boolean isBpmTaskDescriptor();

	boolean isDescriptorValidationActivated();

	boolean isFulltext();

	boolean isFulltextReferenz();

	boolean isInternal();
}
