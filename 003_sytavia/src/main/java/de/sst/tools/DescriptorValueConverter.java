package de.sst.tools;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDescriptorValueConverter;
import com.sytavia.blueline.ISession;

/**
 * Descriptor value converter of the helper library.
 */
public class DescriptorValueConverter implements IDescriptorValueConverter {

	@Override
	public String convertFilingFormatToDisplayString(ISession session, int descriptorType, int valueType, String value, boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean validateDescriptorValue(Object value, IDescriptor desc, String value2) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
