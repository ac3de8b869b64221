/*
 * Wraps an intuitivMetaData FolderDisplay behind the IFolderDisplay interface, and almost every
 * method forwards straight to the wrapped object. Only the type comes from this class. The session
 * given at construction serves the no-argument title and display-string calls, while their
 * overloads use the caller's session.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ItemTabLocation;
import com.sytavia.blueline.metaDataComponents.ElementViewMode;
import com.sytavia.blueline.metaDataComponents.FolderDisplayAuditTrailScope;
import com.sytavia.blueline.metaDataComponents.FolderDisplayFeedEntryCategory;
import com.sytavia.blueline.metaDataComponents.IFolderDisplay;
import com.sytavia.blueline.metaDataComponents.RefreshMode;

import java.util.List;

public class FolderDisplay implements IFolderDisplay {
	/**
	 * Answers every query except getType; if it is null, every forwarding method throws
	 * NullPointerException.
	 */
	private com.sytavia.intuitivMetaData.implementation.FolderDisplay internalObj;
	/**
	 * Supplied by whoever creates the wrapper and returned by getType unchanged; the wrapped
	 * definition is never asked for it.
	 */
	private String type;
	/**
	 * Default session for getTitle() and getDisplayString(), so callers without a session still
	 * get text resolved for the creating session.
	 */
	private ISession session;


	/**
	 * Protected, so instances come from this package or from subclasses, which also choose the
	 * type string.
	 */
	protected FolderDisplay(ISession session, com.sytavia.intuitivMetaData.implementation.FolderDisplay internalObj, String type) {
		this.session = session;
		this.internalObj = internalObj;
		this.type = type;
	}

	@Override
	public String getName() {
		return internalObj.getName();
	}

	@Override
	public boolean isShowAttributeColumn() {
		return internalObj.isShowAttributeColumn();
	}

	@Override
	public boolean isAutoNumerate() {
		return internalObj.isAutoNumerate();
	}

	@Override
	public boolean isShowElementCount() {
		return internalObj.isShowElementCount();
	}
	
	@Override
	public boolean isHideEmptyNodes() {
		return internalObj.isHideEmptyNodes();
	}

	
	@Override
	public String getTitle() {
		// Same as getTitle(ISession) with the stored session; results can differ when callers pass
		// another session.
		return internalObj.getTitle(this.session);
	}

	@Override
	public String getTitle(ISession session) {
		return internalObj.getTitle(session);
	}


	@Override
	public String getType() {
		return this.type;
	}

	@Override
	public boolean isShowBreadcrumb() {
		return internalObj.isShowBreadcrumb();
	}

	@Override
	public String getDisplayString() {
		return internalObj.getDisplayString(this.session);
	}

	@Override
	public String getDisplayString(ISession session) {
		return internalObj.getDisplayString(session);
	}

	@Override
	public int getDefaultItem() {
		return internalObj.getDefaultItem();
	}

	/**
	 * The item index is passed through unchecked, and its valid range is decided by the wrapped
	 * definition.
	 */
	@Override
	public boolean isItemVisible(int item) {
		return internalObj.isItemVisible(item);
	}

	@Override
	public String getItemDefinitionId(int item) {
		return internalObj.getItemDefinitionId(item);
	}

	@Override
	public String getId() {
		 return internalObj.getId();
	}

	@Override
	public int getAutoExpandLevel() {
		return internalObj.getAutoExpandLevel();
	}
	
	@Override
	public ElementViewMode getShowNonLinksAttributesForLocalNodes() {
		return internalObj.getShowNonLinksAttributesForLocalNodes();
	}
	
	@Override
	public ElementViewMode getShowNonLinksAttributesForGlobalNodes() {
		return internalObj.getShowNonLinksAttributesForGlobalNodes();
	}
	
	@Override
	public ItemTabLocation getItemTabLocation() {
		return internalObj.getItemTabLocation();
	}

	@Override
	public boolean isShowCumulativeElementCount() {
		return internalObj.isShowCumulativeElementCount();
	}

	@Override
	public FolderDisplayAuditTrailScope getAuditTrailScope() {
		return internalObj.getAuditTrailScope();
	}

	@Override
	public List<FolderDisplayFeedEntryCategory> getVisibleFeedEntryCategories() {
		return internalObj.getVisibleFeedEntryCategories();
	}

	@Override
	public RefreshMode getNodeContentRefreshMode() {
		return internalObj.getNodeContentRefreshMode();
	}

	@Override
	public boolean isItemFullPane(int item) {
		return internalObj.isItemFullPane(item);
	}

	@Override
	public boolean isStandaloneMainPane() {
		return internalObj.isStandaloneMainPane();
	}

}
