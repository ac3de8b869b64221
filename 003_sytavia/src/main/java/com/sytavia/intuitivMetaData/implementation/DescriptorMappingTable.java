package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.IDescriptorMapping;
import com.sytavia.blueline.metaDataComponents.IDescriptorMappingTable;

/**
 * Descriptor mapping table of the client metadata model.
 */
public class DescriptorMappingTable implements IDescriptorMappingTable {

	public DescriptorMappingTable(String text, String id, String dataId, String sednaId, String contentRepositoryId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getContentRepositoryID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public int getCount() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public String getFullyQualifiedName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getGUID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public IDescriptorMapping getItem(int value) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setFullyQualifiedName(String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
