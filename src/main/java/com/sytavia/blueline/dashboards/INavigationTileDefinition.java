/*
 * Declares a navigation tile with an identity, a display string per session, a title and icon, an
 * index, a style and a title style. Its background and title bar colours are IColor values. The
 * tile also has an object context, a list of actions, and a security object class name and ID.
 */
package com.sytavia.blueline.dashboards;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColor;
import java.util.List;

/**
 * Navigation tile definition in the Blueline API.
 */
public interface INavigationTileDefinition {

	List<INavigationTileAction> getActions();

	IColor getBackgroundColor();

	String getDisplayString(ISession session);

	String getFullyQualifiedName();

	String getID();

	String getIconID();

	int getIndex();

	String getName();

	ObjectContext getObjectContext();

	String getSecurityObjectClassName();

	String getSecurityObjectID();

	NavigationTileStyle getStyle();

	String getTitle();

	IColor getTitleBarBackgroundColor();

	IColor getTitleBarForegroundColor();

	NavigationTileTitleStyle getTitleStyle();
}
