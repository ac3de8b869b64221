/*
 * Declares the read side shared by groups and roles: ID, internal ID, name, description and
 * element type, plus access-identifier and security-object behavior from its two parents.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.security.IAccessIdentifierSource;
import com.sytavia.blueline.security.ISecurityObject;

/**
 * Orga element in the Blueline API.
 */
public interface IOrgaElement extends IAccessIdentifierSource, ISecurityObject {

	String getDescription();

	String getID();

	String getInternalId();

	String getName();

	OrgaElementType getOrgaElementType();

	boolean hasInstanceRights();
}
