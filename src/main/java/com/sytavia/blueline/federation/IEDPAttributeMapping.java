package com.sytavia.blueline.federation;

import com.sytavia.blueline.IDescriptor;

/**
 * IEDP attribute mapping in the Blueline API.
 */
public interface IEDPAttributeMapping {

	IDescriptor getDescriptor();

	String getExternalAttributeName();

	IEDPDatabase getExternalDatabase();

	IEDPView getExternalView();
}
