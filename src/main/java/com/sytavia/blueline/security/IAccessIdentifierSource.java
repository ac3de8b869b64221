/*
 * Read-only view of a source of an access identifier. It exposes the identifier, parent sources,
 * its owner both as an IUser and as an owner ID, its parent orga elements, a system ID, and
 * creation and modification dates.
 */
package com.sytavia.blueline.security;

import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.IUser;
import java.util.Date;
import java.util.List;

/**
 * Access identifier source in the Blueline API.
 */
public interface IAccessIdentifierSource {

	IAccessIdentifier getAccessIdentifier();

	IAccessIdentifierSource[] getAccessIdentifierParents();

	Date getCreationDate();

	Date getModificationDate();

	IUser getOwner();

	String getOwnerID();

	List<IOrgaElement> getParentElements();

	String getSystemID();
}
