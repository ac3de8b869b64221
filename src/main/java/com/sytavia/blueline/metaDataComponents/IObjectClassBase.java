/*
 * Declares the identity, naming and display accessors that object classes share on top of
 * ISecurityObject, including assigned database and descriptor IDs and a default database ID.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.security.ISecurityObject;

/**
 * Object class base in the Blueline API.
 */
public interface IObjectClassBase extends ISecurityObject {

	String[] getAssignedDatabaseIDs();

	String[] getAssignedDescriptorIDs();

	String getDefaultDatabaseID();

	String getDisplayNameRule();

	/**
	 * Unlike the other getters here, needs an ISession as input to build the display text.
	 */
	String getDisplayString(ISession session);

	String getDisplayTypeRule();

	String getFullyQualifiedName();

	String getID();

	String getInternalID();

	String getName();

	boolean usesMultiValueDescriptors();
}
