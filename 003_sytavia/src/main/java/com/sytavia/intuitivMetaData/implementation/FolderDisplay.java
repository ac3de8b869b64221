package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ItemTabLocation;
import com.sytavia.blueline.metaDataComponents.ElementViewMode;
import com.sytavia.blueline.metaDataComponents.FolderDisplayAuditTrailScope;
import com.sytavia.blueline.metaDataComponents.FolderDisplayFeedEntryCategory;
import com.sytavia.blueline.metaDataComponents.RefreshMode;
import java.util.List;

/**
 * Folder display of the client metadata model.
 */
public class FolderDisplay {

	public FolderDisplay(String dataId, String sednaId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public FolderDisplayAuditTrailScope getAuditTrailScope() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getAutoExpandLevel() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getDefaultItem() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getId() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getItemDefinitionId(int item) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public ItemTabLocation getItemTabLocation() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public RefreshMode getNodeContentRefreshMode() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public ElementViewMode getShowNonLinksAttributesForGlobalNodes() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public ElementViewMode getShowNonLinksAttributesForLocalNodes() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public List<FolderDisplayFeedEntryCategory> getVisibleFeedEntryCategories() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isAutoNumerate() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isHideEmptyNodes() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isItemFullPane(int item) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isItemVisible(int item) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowAttributeColumn() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowBreadcrumb() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowCumulativeElementCount() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowElementCount() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStandaloneMainPane() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void parseXML(String xmlStream, boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
