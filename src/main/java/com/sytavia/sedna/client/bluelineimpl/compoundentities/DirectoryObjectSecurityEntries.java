/*
 * Adapts the generic ExtSecurityEntries to directory objects and favorites: it creates
 * DirectoryObjectSecurityEntry instances from ACEs or from given rights, exposes the secured
 * information object, and maps each DirectoryObjectRight to primary and secondary permission
 * strings through the session's directory type right mapper.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.security.DirectoryObjectRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.document.DirectoryObject;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.IdentifiableObject;

import java.util.List;

public class DirectoryObjectSecurityEntries extends ExtSecurityEntries<DirectoryObjectRight>
{
    private DirectoryObject directoryObject;

    public DirectoryObjectSecurityEntries(Session session, DirectoryObject directoryObject, boolean readOnly)
    {
        // directoryObject is dereferenced before the field is assigned, so it must not be null.
        super(session, directoryObject.getSednaInformationObject(), readOnly);

        this.directoryObject = directoryObject;
    }

    @Override
    protected ExtSecurityEntry<DirectoryObjectRight> createSecurityEntry(Session session, Ace ace, boolean isDelegate, boolean classRight)
    {
        return new DirectoryObjectSecurityEntry(session, ace, isDelegate);
    }

    @Override
    protected ExtSecurityEntry<DirectoryObjectRight> createSecurityEntry(Session session, String securityIdentifierID,
            SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType, List<DirectoryObjectRight> rights)
    {
        return new DirectoryObjectSecurityEntry(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
    }

    @Override
    protected IdentifiableObject getSecuredObject()
    {
        return this.directoryObject.getSednaInformationObject();
    }

    @Override
    protected void removeRightsFromCache(String id)
    {
        // Cached rights are keyed by the "DirectoryClasses" category together with the ID, so only
        // that entry is evicted.
        GenericSecurityObject gso = new GenericSecurityObject("DirectoryClasses", id);
        getSession().getPermissionCache().removeFromCache(gso);
    }

    @Override
    protected String getPermission(DirectoryObjectRight right)
    {
        return getSession().getDirectoryTypeRightMapper().getPermission(right);
    }

    @Override
    protected String getSecondaryPermission(DirectoryObjectRight right)
    {
        return getSession().getDirectoryTypeRightMapper().getSecondaryPermission(right);
    }

    @Override
	public String getSecurityObjectTypeName()
	{
		// The label depends on the information object type: favorites get their own wording, and
		// everything else is called a directory object.
		if (directoryObject != null && InformationObjectType.FAVORITE.equals(this.directoryObject.getInformationObjectType()))
			return "right of an favorite ";

		return "right of a directory object";
	}
}
