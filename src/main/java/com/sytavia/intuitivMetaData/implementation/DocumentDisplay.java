package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.DocumentDisplayAuditTrailScope;
import com.sytavia.blueline.metaDataComponents.DocumentDisplayFeedEntryCategory;
import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import de.sst.tools.BluelineUtils;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Document display of the client metadata model: how a document is shown, its items (tabs) and
 * panes, read from the attributes of the root element, each named as its property (enums as
 * ordinals, the document organizer's id {@code DocumentOrganizerDefinitionGUID}).
 */
public class DocumentDisplay extends DisplayDefinition {

	private final String systemId;
	private final List<DocumentDisplayFeedEntryCategory> visibleFeedEntryCategories;
	private DocumentDisplayAuditTrailScope auditTrailScope;
	private String documentOrganizerDefinitionID;
	private boolean showBreadcrumb;
	private boolean standaloneMainPane;

	/**
	 * @param id the id of the system
	 * @param externalId the id of the display
	 * @param sednaId the id of its application metadata
	 * @param flag not used
	 */
	public DocumentDisplay(String id, Element element, String externalId, String sednaId, boolean flag) {
		super(externalId, sednaId);
		this.systemId = id;
		this.visibleFeedEntryCategories = readDisplay(element, DocumentDisplayFeedEntryCategory.class);
		this.auditTrailScope = (DocumentDisplayAuditTrailScope) SednaUtil.convertEnumByOrdinal(DocumentDisplayAuditTrailScope.class, ParseHelper.getNumber(BluelineUtils.getAttribute(element, "AuditTrailScope")));
		this.documentOrganizerDefinitionID = BluelineUtils.getAttribute(element, "DocumentOrganizerDefinitionGUID");
		this.showBreadcrumb = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowBreadcrumb"), false);
		this.standaloneMainPane = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "StandaloneMainPane"), false);
	}

	public String getSecurityObjectClassName() {
		return "DocumentDisplays";
	}

	public String getSecurityObjectID() {
		return getAppMetaDataID();
	}

	public String getSystemId() {
		return systemId;
	}

	public List<DocumentDisplayFeedEntryCategory> getVisibleFeedEntryCategories() {
		return visibleFeedEntryCategories;
	}

	public DocumentDisplayAuditTrailScope getAuditTrailScope() {
		return auditTrailScope;
	}

	public String getDocumentOrganizerDefinitionID() {
		return documentOrganizerDefinitionID;
	}

	public boolean isShowBreadcrumb() {
		return showBreadcrumb;
	}

	public boolean isStandaloneMainPane() {
		return standaloneMainPane;
	}
}
