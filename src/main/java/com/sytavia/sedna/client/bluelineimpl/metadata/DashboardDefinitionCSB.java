/*
 * Wraps an internal DashboardDefinition for one session and forwards nearly every getter and
 * setter to it, adding rights checks, lazily built security entries and the save path. Editing
 * goes through getModifiableCopy, which reloads the definition's metadata and returns a new
 * wrapper linked back to this one. Calling commit on that copy saves the definition and any dirty
 * security entries. It then points the original wrapper at the saved internal object and drops the
 * original's cached entries, so both wrappers agree. A wrapper that is not a copy is inserted into
 * the metadata service on commit instead.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.dashboards.DashStyle;
import com.sytavia.blueline.dashboards.GradientStyle;
import com.sytavia.blueline.dashboards.HeaderSize;
import com.sytavia.blueline.dashboards.IDashboardDefinition;
import com.sytavia.blueline.dashboards.IDashboardElement;
import com.sytavia.blueline.dashboards.ObjectContext;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.IDictionary;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.blueline.security.DashboardDefinitionRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.Date;
import java.util.List;

/**
 * Implementation of the IDashboardDefinition interface for Doxis4 ECM servers.
 *
 * This class encapsulates DashboardDefinition objects and forwards all method calls to those
 * objects.
 *
 *
 * @see com.sytavia.sedna.client.bluelineimpl.metadata.DashboardDefinition
 */
public class DashboardDefinitionCSB implements IDashboardDefinition, ContentRepositoryMember
{

	/** The internal DashboardDefinition object. */
	private DashboardDefinition dashboardDefinition;

	/** The session associated with the internal DashboardDefinition object. */
	private final Session session;

	/** The security entries associated with the internal DashboardDefinition object. */
	private DashboardDefinitionSecurityEntries securityEntries;

	/** The object this modifiable copy was created from, or null if this is not a copy. */
	private DashboardDefinitionCSB originalDashboardDefinition;

	/**
	 * Links a modifiable copy to the wrapper it came from; only getModifiableCopy passes a
	 * non-null original, and commit uses that link to publish the saved state back.
	 */
	private DashboardDefinitionCSB(DashboardDefinition dashboardDefinition, Session session, DashboardDefinitionCSB originalDashboardDefinition)
	{
		this.dashboardDefinition = dashboardDefinition;
		this.session = session;
		this.originalDashboardDefinition = originalDashboardDefinition;
	}

	/**
	 * Used for wrappers that are not copies, so commit inserts them into the metadata service
	 * rather than updating an original.
	 */
	public DashboardDefinitionCSB(DashboardDefinition dashboardDefinition, Session session)
	{
		this(dashboardDefinition, session, null);
	}

	@Override
	public String getSecurityObjectClassName()
	{
		return dashboardDefinition.getSecurityObjectClassName();
	}

	@Override
	public String getSecurityObjectID()
	{
		return dashboardDefinition.getSecurityObjectID();
	}

	@Override
	public String getID()
	{
		return dashboardDefinition.getID();
	}

	@Override
	public String getName()
	{
		return dashboardDefinition.getName();
	}

	@Override
	public String getFullyQualifiedName()
	{
		return dashboardDefinition.getFullyQualifiedName();
	}

	public String getDisplayString(ISession session)
	{
		return dashboardDefinition.getDisplayString(session);
	}

	public String getIconID()
	{
		return dashboardDefinition.getIconID();
	}

	public String getBackgroundImageIconID()
	{
		return dashboardDefinition.getBackgroundImageIconID();
	}

	public IColor getBackgroundGradientStartColor()
	{
		return dashboardDefinition.getBackgroundGradientStartColor();
	}

	public IColor getBackgroundGradientEndColor()
	{
		return dashboardDefinition.getBackgroundGradientEndColor();
	}

	public GradientStyle getBackgroundGradientStyle()
	{
		return dashboardDefinition.getBackgroundGradientStyle();
	}

	public DashStyle getElementBorderDashStyle()
	{
		return dashboardDefinition.getElementBorderDashStyle();
	}

	public int getElementBorderWidth()
	{
		return dashboardDefinition.getElementBorderWidth();
	}

	public IColor getElementBorderColor()
	{
		return dashboardDefinition.getElementBorderColor();
	}

	public HeaderSize getElementHeaderSize()
	{
		return dashboardDefinition.getElementHeaderSize();
	}

	public List<IDashboardElement> getElements()
	{
		return dashboardDefinition.getElements();
	}

	@Override
	public boolean hasRight(DashboardDefinitionRight right)
	{
		// Translates the right into the numeric index the session's right mapper assigns, then
		// asks the document server's security manager whether the session holds that index on this
		// wrapper.
		long rightIndex = session.getDashboardDefinitionRightMapper().getRightIndex(right);
		return session.getDocumentServer().getSecurityManager().hasRight(session, this, rightIndex);
	}

	public boolean isUseParentRights()
	{
		return dashboardDefinition.isUseParentRights();
	}

	public void setUseParentRights(boolean useParentRights) throws BlueLineException
	{
		this.dashboardDefinition.setUseParentRights(useParentRights);
	}

	public IExtSecurityEntries<DashboardDefinitionRight> getSecurityEntries() throws BlueLineException
	{
		// Private dashboard definitions have no security entries
		if (dashboardDefinition.isPrivateDashboardDefinition())
		{
			return null;
		}

		if (securityEntries == null)
		{
			// Built once and cached. It is read-only when the internal definition is not
			// modifiable, so entries obtained from a non-copy cannot be changed, while those of a
			// modifiable copy can.
			securityEntries = new DashboardDefinitionSecurityEntries(session, dashboardDefinition, !dashboardDefinition.isModifiable());
		}

		return securityEntries;
	}

	@Override
	public void denyRight(DashboardDefinitionRight right) throws BlueLineException
	{
		this.dashboardDefinition.denyRight(right);
	}

	@Override
	public void removeRightDenial(DashboardDefinitionRight right) throws BlueLineException
	{
		this.dashboardDefinition.removeRightDenial(right);
	}

	@Override
	public boolean hasDelegateRight(DashboardDefinitionRight right)
	{
		long rightIndex = session.getDashboardDefinitionRightMapper().getRightIndex(right);
		// Casts to the package's own SecurityManager to reach the overload with two extra flags
		// (false, true); the document server's security manager must be that class or a
		// ClassCastException follows.
		return ((com.sytavia.sedna.client.bluelineimpl.security.SecurityManager) session.getDocumentServer().getSecurityManager()).hasRight(session, this, rightIndex, false, true);
	}

	public IDashboardDefinition getModifiableCopy(ISession session)
	{
		// Validates the passed session before any of its services are used.
		SednaUtil.checkSession(session);

		// Private definitions skip the permission test; for the others the session must hold the
		// right at index 1 on this wrapper, otherwise an exception naming the user's login is
		// thrown.
		if (!dashboardDefinition.isPrivateDashboardDefinition() && !session.getDocumentServer().getSecurityManager().hasRight(session, this, 1L))
		{
			throw new SEDNABlueLineException("User \"" + session.getUser().getLogin() + "\" is not entitled to modify the dashboard definition \"" + getName() + "\"");
		}

		List<ApplicationMetaData> metaData;

		// The metadata type to query depends on whether the definition is private, so a private
		// definition is looked up only among private ones.
		if (dashboardDefinition.isPrivateDashboardDefinition())
		{
			metaData = ((Session) session).getMetaDataService().getMetaData(MetaDataTypeDef.PRIVATE_DASHBOARD_DEFINITION, getID(), null, false, null);
		}
		else
		{
			metaData = ((Session) session).getMetaDataService().getMetaData(MetaDataTypeDef.DASHBOARD_DEFINITION, getID(), null, false, null);
		}

		// A null or empty result means the definition no longer exists on the server. More than
		// one hit for a single ID is an internal error, so a copy is built only when exactly one
		// result comes back.
		if (metaData == null || metaData.isEmpty())
		{
			throw new SEDNABlueLineException("Dashboard definition with ID \"" + getID() + "\" does no longer exist");
		}
		else
		{
			if (metaData.size() > 1)
			{
				throw new SEDNABlueLineException("Internal error: Found " + metaData.size() + " string matrices with ID \"" + getID() + "\"");
			}
			else
			{
				ApplicationMetaData appMetaData = metaData.get(0);
				// Builds a fresh internal object from the reloaded metadata instead of reusing
				// this wrapper's, so edits on the copy leave this wrapper untouched until commit;
				// the new wrapper keeps this one as its original.
				DashboardDefinition newDashboardDef = new DashboardDefinition((Session) session, appMetaData, true);
				return new DashboardDefinitionCSB(newDashboardDef, (Session) session, this);
			}
		}
	}

	public void commit()
	{
		// Fails first if the internal definition is read-only, so only modifiable copies get as
		// far as saving.
		dashboardDefinition.checkReadOnly();

		boolean openTransaction = false;

		// Servers older than 3.4.0 compare below zero and are rejected before any transaction is
		// opened, so this path leaves nothing to roll back.
		if (session.compareServerVersionTo(3, 4, 0) < 0)
		{
			throw new SEDNABlueLineException("Saving dashboard definitions is not supported for this server version. Use Doxis4 CSB V03.04p0 or higher.");
		}

		// A transaction is opened only when two separate writes will follow, the definition save
		// and the security entries save. When only one of them is dirty, that write runs on its
		// own.
		if (dashboardDefinition.isDirty() && securityEntries != null && securityEntries.isDirty())
		{
			session.getDocumentServer().beginTransaction(session);
			openTransaction = true;
		}

		try
		{
			if (dashboardDefinition.isDirty())
			{
				// save returns the stored metadata, which is passed to refresh and to the security
				// entries so both work from the server's current state.
				ApplicationMetaData appMetaData = dashboardDefinition.save();

				dashboardDefinition.refresh(session, appMetaData, false);

				// Makes the shared metadata collection reload its dashboard definitions.
				refreshMetaDataCollection();

				if (originalDashboardDefinition != null)
				{
					// The original wrapper now delegates to the saved internal object, so callers
					// holding it see the committed values; this is why the field is not final.
					originalDashboardDefinition.dashboardDefinition = dashboardDefinition;
				}
				else
				{
					// A wrapper that is not a copy is handed to the metadata service to be
					// inserted.
					this.session.getMetaDataService().insertDashboardDefinition(this);
				}

				if (securityEntries != null)
				{
					securityEntries.updateSecuredObject(appMetaData);
				}
			}

			if (securityEntries != null && securityEntries.isDirty())
			{
				securityEntries.save();
			}

			if (originalDashboardDefinition != null)
			{
				// Clearing the original's cached entries makes its next getSecurityEntries call
				// rebuild them from the saved state instead of returning stale ones.
				originalDashboardDefinition.securityEntries = null;
			}

			if (openTransaction)
			{
				session.getDocumentServer().commitTransaction(session);
				// Cleared after a successful commit so the finally block does not roll back; if
				// any earlier step throws while the flag is still true, the transaction is rolled
				// back.
				openTransaction = false;
			}

			// Reached only when every save succeeded; after an exception the definition stays
			// dirty and commit can be called again.
			dashboardDefinition.setDirty(false);
		}
		finally
		{
			if (openTransaction)
			{
				session.getDocumentServer().rollbackTransaction(session);
			}
		}
	}

	private void refreshMetaDataCollection()
	{
		// Private definitions are skipped. Otherwise the session's metadata collection is fetched
		// with false and, if one is returned, its "DashboardDefinition" part is marked
		// uninitialized so the next access reloads it.
		if (!dashboardDefinition.isPrivate())
		{
			MetaDataCollection mdc = session.getDocumentServer().getMetaDataCollection(session, false);
			if (mdc != null)
			{
				mdc.resetInitialized("DashboardDefinition");
			}
		}
	}

	public String getNamespaceID()
	{
		return dashboardDefinition.getNamespaceID();
	}

	public List<String> getClientDataTypes()
	{
		return dashboardDefinition.getClientDataTypes();
	}

	public String getClientDataByType(String clientDataType)
	{
		return dashboardDefinition.getClientDataByType(clientDataType);
	}

	public void setName(String name)
	{
		dashboardDefinition.setName(name);
	}

	public void setIconID(String iconID)
	{
		dashboardDefinition.setIconID(iconID);
	}

	public void setBackgroundImageIconID(String iconID)
	{
		dashboardDefinition.setBackgroundImageIconID(iconID);
	}

	public void setBackgroundGradientStartColor(IColor color)
	{
		dashboardDefinition.setBackgroundGradientStartColor(color);
	}

	public void setBackgroundGradientEndColor(IColor color)
	{
		dashboardDefinition.setBackgroundGradientEndColor(color);
	}

	public void setBackgroundGradientStyle(GradientStyle gradientStyle)
	{
		dashboardDefinition.setBackgroundGradientStyle(gradientStyle);
	}

	public void setElementBorderDashStyle(DashStyle dashStyle)
	{
		dashboardDefinition.setElementBorderDashStyle(dashStyle);
	}

	public void setElementBorderWidth(int width)
	{
		dashboardDefinition.setElementBorderWidth(width);
	}

	public void setElementBorderColor(IColor color)
	{
		dashboardDefinition.setElementBorderColor(color);
	}

	public void setElementHeaderSize(HeaderSize headerSize)
	{
		dashboardDefinition.setElementHeaderSize(headerSize);
	}

	public void setNamespace(INamespace namespace)
	{
		dashboardDefinition.setNamespace(namespace);
	}

	public String setClientData(String type, String data)
	{
		return dashboardDefinition.setClientData(type, data);
	}

	public Date getModificationDate()
	{
		return dashboardDefinition.getModificationDate();
	}

	public boolean isDirty()
	{
		// && binds tighter than ||, so the result is true when the definition is dirty, or when
		// security entries exist and are dirty; entries never fetched count as clean.
		return dashboardDefinition.isDirty() || securityEntries != null && securityEntries.isDirty();
	}

	public void addElement(IDashboardElement element)
	{
		// Rejects the change on a read-only definition before the element is added.
		dashboardDefinition.checkReadOnly();
		dashboardDefinition.addElement(element);
	}

	public boolean removeElement(IDashboardElement element)
	{
		return dashboardDefinition.removeElement(element);
	}

	/* **** Other methods **** */

	/**
	 * Returns the internal DashboardDefinition object.
	 *
	 * @return The internal DashboardDefinition object
	 */
	protected DashboardDefinition getInternalObject()
	{
		return dashboardDefinition;
	}

	public String getPropertyTranslation(IDictionary dictionary, String propertyName)
	{
		return dashboardDefinition.getPropertyTranslation(dictionary, propertyName);
	}

	public void setPropertyTranslation(IDictionary dictionary, String propertyName, String value)
	{
		dashboardDefinition.setPropertyTranslation(dictionary, propertyName, value);
	}

	@Override
	public boolean isPrivate()
	{
		return dashboardDefinition.isPrivate();
	}

	@Override
	public String getContentRepositoryID()
	{
		// The repository ID is read from the internal definition's underlying object rather than
		// from the definition itself.
		return dashboardDefinition.getSednaObject().getContentRepositoryId();
	}

	public boolean isAutoOpen()
	{
		return dashboardDefinition.isAutoOpen();
	}

	public void setAutoOpen(boolean autoOpen)
	{
		dashboardDefinition.setAutoOpen(autoOpen);
	}

	public ObjectContext getObjectContext()
	{
		return dashboardDefinition.getObjectContext();
	}

	public void setObjectContext(ObjectContext objectContext)
	{
		dashboardDefinition.setObjectContext(objectContext);
	}
}
