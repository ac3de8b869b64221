package com.sytavia.blueline;

/**
 * Related object information in the Blueline API.
 */
public interface IRelatedObjectInformation {

	IValueDescriptor getDescriptor(IDescriptor descriptor);

	IDocumentID getDocumentID();
}
