package com.sytavia.blueline;

/**
 * Descriptor in the Blueline API.
 */
public interface IDescriptor {

	IDescriptorFormat getDescriptorFormat();

	int getDescriptorType();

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

	boolean isFulltext();

	boolean isFulltextReferenz();

	boolean isInternal();
}
