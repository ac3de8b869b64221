/*
 * Read-only folder display definition: tree behaviour such as auto expand level, refresh mode and
 * hiding of empty nodes, per-item settings addressed by an int index, and the feed entry
 * categories that are shown.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ItemTabLocation;
import java.util.List;

/**
 * Folder display in the Blueline API.
 */
public interface IFolderDisplay {

	FolderDisplayAuditTrailScope getAuditTrailScope();

	int getAutoExpandLevel();

	int getDefaultItem();

	String getDisplayString();

	String getDisplayString(ISession session);

	String getId();

	/**
	 * The same int item index addresses getItemDefinitionId, isItemFullPane and isItemVisible.
	 */
	String getItemDefinitionId(int item);

	ItemTabLocation getItemTabLocation();

	String getName();

	RefreshMode getNodeContentRefreshMode();

	ElementViewMode getShowNonLinksAttributesForGlobalNodes();

	ElementViewMode getShowNonLinksAttributesForLocalNodes();

	String getTitle();

	String getTitle(ISession session);

	String getType();

	List<FolderDisplayFeedEntryCategory> getVisibleFeedEntryCategories();

	boolean isAutoNumerate();

	boolean isHideEmptyNodes();

	boolean isItemFullPane(int item);

	boolean isItemVisible(int item);

	boolean isShowAttributeColumn();

	boolean isShowBreadcrumb();

	boolean isShowCumulativeElementCount();

	boolean isShowElementCount();

	boolean isStandaloneMainPane();
}
