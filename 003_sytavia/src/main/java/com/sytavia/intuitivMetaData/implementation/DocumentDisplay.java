package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ItemTabLocation;
import com.sytavia.blueline.metaDataComponents.DocumentDisplayAuditTrailScope;
import com.sytavia.blueline.metaDataComponents.DocumentDisplayFeedEntryCategory;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Document display of the client metadata model.
 */
public class DocumentDisplay {

	public DocumentDisplay(String id, Element element, String externalId, String sednaId, boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public DocumentDisplayAuditTrailScope getAuditTrailScope() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getDefaultItem() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDocumentOrganizerDefinitionID() {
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

	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSystemId() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public List<DocumentDisplayFeedEntryCategory> getVisibleFeedEntryCategories() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isItemFullPane(int item) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isItemVisible(int item) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowBreadcrumb() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStandaloneMainPane() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
