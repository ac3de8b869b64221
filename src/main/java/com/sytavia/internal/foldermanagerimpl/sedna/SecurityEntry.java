/*
 * Holds one access entry for an organizational element: its id and type, whether it allows, denies
 * or delegates, and a bit mask of rights. save turns the mask into ACEs on a given Acl, after
 * first dropping that element's existing ACEs of the same kind, and uses the permission mapping
 * held by the owning SecurityEntries. Local setters call backup before changing a field, which
 * marks the entry changed and snapshots the current values so rollback can restore them.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.security.FMEntryType;
import com.sytavia.foldermanager.security.IAccessIdentifier;
import com.sytavia.foldermanager.security.ISecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AuthorizationVariant;

import java.util.ArrayList;
import java.util.List;

public class SecurityEntry implements ISecurityEntry
{
	private static final String TYPE_UNIT = "Unit";
	/**
	 * Owner that supplies the mask-bit-to-permission mapping used by save and the rule that
	 * matches ACE variants to entry types.
	 */
	private SecurityEntries securityEntries = null;

	private String organizationalType = null;

	private String organizationalId = null;

	private FMEntryType type = null;

	private boolean changed = false;

	private boolean dirty = false;

	private boolean isNew = false;

	// needed for rollback
	private SecurityEntry backup;
	/**
	 * Each set bit that is also a key in the owner's permission mapping becomes one ACE on save;
	 * bits without a mapping are ignored.
	 */
	private long rightMask = 0;

	public SecurityEntry(SecurityEntries securityEntries, final String organizationalId, final String organizationalType, final FMEntryType entryType, final long rightMask)
	{
		// Rejects a null id or one shorter than five characters after trimming, so "ab" or "  abcd
		// " throws; the backup copy is built through this same constructor.
		if ((organizationalId == null) || (organizationalId.trim().length() < 5))
		{
			throw new SEDNABlueLineException("Internal error: " + organizationalId + " must not be used in this context.");
		}

		this.organizationalType = organizationalType;
		this.organizationalId = organizationalId;
		this.securityEntries = securityEntries;
		this.rightMask = rightMask;

		this.changed = false;
		this.isNew = false;
		this.type = entryType;
	}

	public void setNew(final boolean isNew)
	{
		this.isNew = isNew;
	}

	public boolean isNew()
	{
		return this.isNew;
	}

	public FMEntryType getEntryType()
	{
		return this.type;
	}

	public long getRightMask()
	{
		return this.rightMask;
	}

	public void setLocalEntryType(final FMEntryType entryType)
	{
		this.type = entryType;
	}

	public void setRightMask(final long mask)
	{
		throw new FMException(FMException.ERR_NOTSUPPORTED);
	}

	public void setLocalRightMask(final long mask)
	{
		// Snapshot first so that rollback returns to the mask held before this call.
		this.backup();
		this.rightMask = mask;
	}

	public IAccessIdentifier getIdentifier()
	{
		return new AccessIdentifier(this.organizationalId, this.organizationalType);
	}

	public String getOrganizationalId()
	{
		return this.organizationalId;
	}

	public void save(final Acl acl)
	{
		// clear old ace entries of this element
		if (FMEntryType.DELEGATE.equals(this.type))
		{
			clearAllAcesOfOrganizationalElement(acl, new ArrayList<>(acl.getDelegateAces()), true);
		}
		else
		{
			clearAllAcesOfOrganizationalElement(acl, new ArrayList<>(acl.getAces()), false);
		}

		// add aces to sedna access masks
		for (final Long longValueForRight : this.securityEntries.getPermissionMapping().keySet())
		{
			if ((this.rightMask & longValueForRight) > 0)
			{
				final String permissionID = this.securityEntries.getPermissionMapping().get(longValueForRight);
				AuthorizationVariant authVariant = null;
				final IAccessIdentifier accessIdentifier = this.getIdentifier();
				if (FMEntryType.ALLOW == this.type)
				{
					if (!TYPE_UNIT.equals(accessIdentifier.getType()))
					{
						authVariant = AuthorizationVariant.GRANT;
					}
					else
					{
						authVariant = AuthorizationVariant.GRANT_WITH_SUBGROUP_MEMBERSHIP;
					}
				}
				else if (FMEntryType.DENY == this.type)
				{
					if (!TYPE_UNIT.equals(accessIdentifier.getType()))
					{
						authVariant = AuthorizationVariant.DENY;
					}
					else
					{
						authVariant = AuthorizationVariant.DENY_WITH_SUBGROUP_MEMBERSHIP;
					}
				}
				else if (FMEntryType.DELEGATE == this.type)
				{
					authVariant = AuthorizationVariant.GRANT;
				}

				if (FMEntryType.DELEGATE == this.type)
				{
					acl.addDelegateAce(authVariant, this.organizationalId, permissionID);
				}
				else
				{
					acl.addAce(authVariant, this.organizationalId, permissionID);
				}
			}
		}
	}

	private void clearAllAcesOfOrganizationalElement(final Acl acl, final List<Ace> aceList, final boolean isDelegate)
	{
		// Walks the copy made by save, so removing ACEs from the Acl does not disturb this loop;
		// only ACEs of this element whose variant the owner judges equal to this entry's type are
		// removed.
		for (final Ace ace : aceList)
		{
			if (ace.getOrganizationalElementId().equals(this.organizationalId) && this.securityEntries.areSecurityEntryTypesEqual(ace.getAuthorizationVariant(), this.type))
			{
				if (isDelegate)
				{
					acl.removeDelegateAce(ace);
				}
				else
				{
					acl.removeAce(ace);
				}
			}
		}
	}

	public boolean isChanged()
	{
		return this.changed;
	}

	public void resetChanged()
	{
		this.changed = false;
	}

	public boolean isDirty()
	{
		return this.dirty;
	}

	public void rollback()
	{
		if (null != this.backup)
		{
			this.organizationalId = this.backup.organizationalId;
			this.organizationalType = this.backup.organizationalType;
			this.rightMask = this.backup.rightMask;
			this.type = this.backup.type;
		}
	}

	public void backup()
	{
		// Any local change marks the entry changed, whether or not the new value differs.
		this.changed = true;

		// The snapshot object is made once and overwritten on every call, so rollback restores the
		// state from just before the latest local change, not the state at construction.
		if (null == this.backup)
		{
			this.backup = new SecurityEntry(this.securityEntries, this.organizationalId, this.organizationalType, this.type, this.rightMask);
		}

		this.backup.organizationalId = this.organizationalId;
		this.backup.organizationalType = this.organizationalType;
		this.backup.rightMask = this.rightMask;
		this.backup.type = this.type;
	}

}
