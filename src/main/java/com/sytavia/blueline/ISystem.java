package com.sytavia.blueline;

import com.sytavia.blueline.security.ISecurityObject;

/**
 * System in the Blueline API.
 */
public interface ISystem extends ISecurityObject {

	String getId();

	String getInternalId();

	String getName();
}
