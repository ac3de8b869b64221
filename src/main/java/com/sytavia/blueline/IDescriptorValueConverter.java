package com.sytavia.blueline;

/**
 * Descriptor value converter in the Blueline API.
 */
public interface IDescriptorValueConverter {

	String convertFilingFormatToDisplayString(ISession session, int descriptorType, int valueType, String value, boolean flag);
}
