package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.security.ISecurityObject;

/**
 * IWF process in the Blueline API.
 */
public interface IWFProcess extends ISecurityObject {

	String getId();
}
