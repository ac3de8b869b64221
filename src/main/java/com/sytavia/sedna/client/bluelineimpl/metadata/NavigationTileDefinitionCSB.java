/*
 * Wraps a parsed NavigationTileDefinition and answers every INavigationTileDefinition call by
 * delegating to it, adding only the content repository id required by ContentRepositoryMember. No
 * state of its own is read beyond the wrapped definition, so the wrapper reflects any later change
 * to it, such as a fully qualified name set afterwards.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.dashboards.INavigationTileAction;
import com.sytavia.blueline.dashboards.INavigationTileDefinition;
import com.sytavia.blueline.dashboards.NavigationTileStyle;
import com.sytavia.blueline.dashboards.NavigationTileTitleStyle;
import com.sytavia.blueline.dashboards.ObjectContext;
import com.sytavia.blueline.metaDataComponents.IColor;

import java.util.List;

public class NavigationTileDefinitionCSB implements INavigationTileDefinition, ContentRepositoryMember
{

	/**
	 * Must be non-null, since every getter dereferences it without a check.
	 */
	private NavigationTileDefinition internalNavigationTileDefinition = null;
	@SuppressWarnings("unused")
	private ISession session = null;


	/**
	 * The session is stored, but no method shown here reads it; getDisplayString uses the session
	 * passed to that call instead.
	 */
	public NavigationTileDefinitionCSB(ISession session, NavigationTileDefinition internalNavigationTileDefinition)
	{
		this.internalNavigationTileDefinition = internalNavigationTileDefinition;
		this.session = session;
	}


	@Override
	public String getID() {
		return internalNavigationTileDefinition.getID();
	}


	@Override
	public String getName() {
		return internalNavigationTileDefinition.getName();
	}


	@Override
	public String getFullyQualifiedName() {
		return internalNavigationTileDefinition.getFullyQualifiedName();
	}


	@Override
	public String getDisplayString(ISession session) {
		return internalNavigationTileDefinition.getDisplayString(session);
	}


	@Override
	public String getTitle() {
		return internalNavigationTileDefinition.getTitle();
	}


	@Override
	public String getIconID() {
		return internalNavigationTileDefinition.getIconID();
	}


	@Override
	public List<INavigationTileAction> getActions() {
		return internalNavigationTileDefinition.getActions();
	}


	@Override
	public String getSecurityObjectClassName() {
		return internalNavigationTileDefinition.getSecurityObjectClassName();
	}


	@Override
	public String getSecurityObjectID() {
		return internalNavigationTileDefinition.getSecurityObjectID();
	}


	@Override
	public NavigationTileStyle getStyle() {
		return internalNavigationTileDefinition.getStyle();
	}


	@Override
	public NavigationTileTitleStyle getTitleStyle() {
		return internalNavigationTileDefinition.getTitleStyle();
	}


	@Override
	public int getIndex() {
		return internalNavigationTileDefinition.getIndex();
	}


	@Override
	public IColor getTitleBarBackgroundColor() {
		return internalNavigationTileDefinition.getTitleBarBackgroundColor();
	}


	@Override
	public IColor getTitleBarForegroundColor() {
		return internalNavigationTileDefinition.getTitleBarForegroundColor();
	}


	@Override
	public IColor getBackgroundColor() {
		return internalNavigationTileDefinition.getBackgroundColor();
	}


	@Override
	public String getContentRepositoryID() {
		// Read through the wrapped definition's underlying ApplicationMetaData, because the
		// definition itself exposes no repository id.
		return internalNavigationTileDefinition.getSednaObject().getContentRepositoryId();
	}


	@Override
	public ObjectContext getObjectContext()
	{
		return internalNavigationTileDefinition.getObjectContext();
	}

}
