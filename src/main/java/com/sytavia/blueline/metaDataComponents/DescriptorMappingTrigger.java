package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the descriptor mapping trigger in the Blueline API.
 */
public enum DescriptorMappingTrigger {

	DOCUMENT_UPDATE,
	VERSION_CREATION;

	public static DescriptorMappingTrigger get(String text) {
		return EnumValues.fromValue(DescriptorMappingTrigger.class, text, null);
	}
}
