package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.security.ISecurityObject;

/**
 * Descriptor mapping table in the Blueline API.
 */
public interface IDescriptorMappingTable extends ISecurityObject {

	int getCount();

	String getFullyQualifiedName();

	IDescriptorMapping getItem(int index);

	String getName();
}
