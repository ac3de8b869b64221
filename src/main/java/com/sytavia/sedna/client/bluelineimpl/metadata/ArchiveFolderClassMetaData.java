/*
 * Holds the settings of one archive folder class, read once from an XML definition when the object
 * is built and exposed afterwards through plain getters. The constructor takes the ID and
 * modification date from the application metadata record, then hands the XML to a single parse
 * method. That method walks the root element's attributes and child elements and fills most of the
 * remaining fields itself. Any parse failure, runtime errors included, surfaces as
 * SEDNAMetaDataException, so callers never get a half-built instance. Apart from the two link tag
 * maps, which start empty, fields are set only during construction, and no method shown here
 * changes them afterwards.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.SubscribedReferencedObjects;
import com.sytavia.blueline.metaDataComponents.ClipboardFilingMode;
import com.sytavia.blueline.metaDataComponents.FilingEnvironmentRelationshipMode;
import com.sytavia.blueline.metaDataComponents.QuickFilingMode;
import com.sytavia.blueline.metaDataComponents.UpdateMode;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import de.sst.tools.BluelineUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ArchiveFolderClassMetaData extends TranslatedObject2 {
	
	/**
	 * Used only to report LinkTag elements whose Type has no matching LinkType.
	 */
	private static final Log log = LogFactory.getLog(ArchiveFolderClassMetaData.class);
	
	/**
	 * Name of the root attribute read for the filing environment relationship mode.
	 */
	public static final String ATTR_FILING_ENV_REL_MODE = "FilingEnvironmentRelationshipMode";

	/**
	 * The ID that getID returns; the container uses it as the cache key.
	 */
	private String guid;
	private DialogReference[] dialogReferences;
	private DialogReference[] documentDisplayReferences;
	private String breadcrumbDefinitionId;
	private String icon;
	private String defaultRetentionRule;
	private String[] templateReferences;
	/**
	 * Parsed from the WriteAccess attribute, with 0 passed to parseInt as the fallback.
	 */
	private int writeAccess;
	private Date modificationDate;
	private String defaultFilterRuleTypeID;
	/**
	 * Sedna ID of the application metadata record this class came from; the container's ID map
	 * pairs it with the GUID.
	 */
	private String appMetaDataID;

	private boolean filingEnvironmentSupported;
	private boolean quickFilingSupported;
	private QuickFilingMode quickFilingMode;
	private ClipboardFilingMode clipboardFilingMode;
	private UpdateMode folderUpdateMode;
	
	private String defaultSubjectNotificationTemplateID;
	private String defaultBodyNotificationTemplateID;
	
	private FilingEnvironmentRelationshipMode filingEnvironmentRelationshipMode;
	
	/**
	 * Trimmed, non-blank text of each DashboardDefinition child, in the order getChildren yields
	 * them.
	 */
	private List<String> dashboardDefinitionIDs;
	
	private boolean snapshotSupported;
	private boolean snapshotCopyToLocalNodes;
	private String snapshotTargetFolderTypeID;
	private boolean snapshotCopyRetentionParameters;
	
	private String contextViewDefinitionID;
	
	private String defaultTargetObjectType;
	
	/**
	 * Converted from a root attribute, whereas the list below is built from nested element text.
	 */
	private SubscribedReferencedObjects defaultNotificationSubscribedReferencedObjects;
	private List<SubscribedReferencedObjects> availableNotificationSubscribedReferencedObjects;
	
	/**
	 * For each LinkType, the ValueListGUID and DefaultTag of the LinkTag element with that Type.
	 * EnumMap keeps one entry per type, so a later LinkTag with the same Type overwrites an
	 * earlier one.
	 */
	private Map<LinkType, String> linkTagStringMatrixID = new EnumMap<LinkType, String>(LinkType.class);
	private Map<LinkType, String> defaultLinkTag = new EnumMap<LinkType, String>(LinkType.class);
	
	/**
	 * The ID, date and Sedna ID are copied before parsing, so they do not depend on the XML. A
	 * null appMetaData throws before parsing starts. Only the dialog references come back as a
	 * return value; the parse sets the other fields directly.
	 */
	public ArchiveFolderClassMetaData(String archiveClassMetadata, String guid, ApplicationMetaData appMetaData) {
		
		this.guid = guid;
		this.modificationDate = appMetaData.getModificationDate();
		this.appMetaDataID = appMetaData.getSednaId();
		try {
			
			dialogReferences = parseArchiveClassMetadata(archiveClassMetadata, "ArchiveDlgDefinition");
		
		} catch (RuntimeException | IOException | ParserConfigurationException | SAXException e) {
			throw new SEDNAMetaDataException(e);
		}
	}
	
	/**
	 * Same value as getGuid.
	 */
	public String getID() {
		return getGuid();
	}

	/**
	 * metadataType names the child elements that become the returned dialog references; every
	 * other element and attribute name is fixed. Each reference takes its GUID and Type
	 * attributes.
	 */
	private DialogReference[] parseArchiveClassMetadata(String archiveClassMetadata, String metadataType)
			throws IOException, ParserConfigurationException, SAXException {
		DialogReference[] descriptors = null;
		Document doc = BluelineUtils
				.parseXML(archiveClassMetadata);
		Element archiveClass = doc.getDocumentElement();

		// Hands the root element to the inherited translation setup before the other attributes
		// are read.
		initializeDirectTranslations(archiveClass);
		List<Element> dlgIds = BluelineUtils.getChildren(archiveClass, metadataType);
		// Sized to exactly the number of matching children, so the loop fills every slot.
		descriptors = new DialogReference[dlgIds.size()];
		int index = 0;
		for (Element element : dlgIds) {
			String id = BluelineUtils.getAttribute(element, "GUID");
			String type = BluelineUtils.getAttribute(element, "Type");
			// The third constructor argument is null for every reference built here.
			descriptors[index] = new DialogReference(id, type, null);
			index++;
		}
		
		breadcrumbDefinitionId = BluelineUtils.getAttribute(archiveClass, "BreadcrumbDefinitionGUID");
		defaultFilterRuleTypeID = BluelineUtils.getAttribute(archiveClass, "DefaultFilterRuleTypeGUID");
		icon = BluelineUtils.getAttribute(archiveClass, "Icon");
		writeAccess = BluelineUtils.parseInt(BluelineUtils.getAttribute(archiveClass, "WriteAccess"), 0);
		defaultSubjectNotificationTemplateID = BluelineUtils.getAttribute(archiveClass, "DefaultSubjectNotificationTemplateGUID");
		defaultBodyNotificationTemplateID = BluelineUtils.getAttribute(archiveClass, "DefaultBodyNotificationTemplateGUID");
		filingEnvironmentRelationshipMode = FilingEnvironmentRelationshipMode.getValueOf(BluelineUtils.getAttribute(archiveClass, ATTR_FILING_ENV_REL_MODE), FilingEnvironmentRelationshipMode.NON_TRANSACTED);
		// FolderUpdateMode is first read as an integer (0 if parseInt falls back) and then mapped
		// to an UpdateMode, with USE_DEFAULT handed in as the fallback.
		folderUpdateMode = UpdateMode.getValueOf(BluelineUtils.parseInt(BluelineUtils.getAttribute(archiveClass, "FolderUpdateMode"), 0), UpdateMode.USE_DEFAULT);
		
		
		List<String> templateIDs = new ArrayList<>();
		List<Element> templateRefs = BluelineUtils.getChildren(archiveClass, "DocumentTemplate");
		for (int i = 0; i < templateRefs.size(); i++) {
			String id = BluelineUtils.getAttribute(templateRefs.get(i), "GUID");
			templateIDs.add(id);
		}
		// Sized to the list, so with no DocumentTemplate children the result is an empty array
		// rather than null. The toArray copy is skipped only in that case.
		templateReferences = new String[templateIDs.size()];
		if (!templateIDs.isEmpty()) {
			templateIDs.toArray(templateReferences);
		}
		
		List<Element> displayRefs = BluelineUtils.getChildren(archiveClass, "FolderDisplay");
		List<DialogReference> displays = new ArrayList<>();
		for (int i = 0; i < displayRefs.size(); i++) {
			String id = BluelineUtils.getAttribute(displayRefs.get(i), "GUID");
			String type = BluelineUtils.getAttribute(displayRefs.get(i), "Type");
			DialogReference dd = new DialogReference(id, type, null);
			displays.add(dd);
		}
		// Same pattern as the template IDs: FolderDisplay children become an exactly sized array,
		// which is empty rather than null when there are none.
		documentDisplayReferences = new DialogReference[displays.size()];
		if (!displays.isEmpty()) {
			displays.toArray(documentDisplayReferences);
		}
		
		// ClassMetadataUtil converts each filing setting from its raw attribute string.
		filingEnvironmentSupported = ClassMetadataUtil.parseFilingEnvironmentSupport(BluelineUtils.getAttribute(archiveClass, "FilingEnvironmentSupport"));
		quickFilingSupported = ClassMetadataUtil.parseQuickFilingSupport(BluelineUtils.getAttribute(archiveClass, "QuickFilingSupport"));
		quickFilingMode = ClassMetadataUtil.parseQuickFilingMode(BluelineUtils.getAttribute(archiveClass, "QuickFilingMode"));
		clipboardFilingMode = ClassMetadataUtil.parseClipboardFilingMode(BluelineUtils.getAttribute(archiveClass, "ClipboardFilingMode"));
		
		// Each snapshot flag passes false to parseBoolean as its fallback.
		snapshotSupported = ParseHelper.parseBoolean(BluelineUtils.getAttribute(archiveClass, "SnapshotSupport"), false);
		snapshotCopyToLocalNodes = ParseHelper.parseBoolean(BluelineUtils.getAttribute(archiveClass, "SnapshotCopyToLocalNodes"), false);
		snapshotCopyRetentionParameters = ParseHelper.parseBoolean(BluelineUtils.getAttribute(archiveClass, "SnapshotCopyRetentionParameters"), false);
		snapshotTargetFolderTypeID = BluelineUtils.getAttribute(archiveClass, "SnapshotTargetFolderTypeGUID");
		
		contextViewDefinitionID = BluelineUtils.getAttribute(archiveClass, "ContextViewDefinitionGUID");
		
		defaultTargetObjectType = BluelineUtils.getAttribute(archiveClass, "DefaultTargetObjectType");

		defaultNotificationSubscribedReferencedObjects = convertSubscribedReferencedObjects(BluelineUtils.getAttribute(archiveClass, "DefaultNotificationSubscribedReferencedObjects"));
	
		
		// Both lists are created even when no matching elements exist, so their getters see empty
		// lists rather than null.
		availableNotificationSubscribedReferencedObjects = new ArrayList<>();
		dashboardDefinitionIDs = new ArrayList<>();
		for (Element dashboardRef : BluelineUtils.getChildren(archiveClass, "DashboardDefinition")) {
		
			// Text is trimmed and blank entries are dropped. For example, "  abc " is stored as
			// "abc", and text made only of whitespace adds nothing.
			String text = dashboardRef.getTextContent();
			if (text != null) {
				text = text.trim();
				if (text.length() > 0) {
					dashboardDefinitionIDs.add(text);
				}
			}
		}
		
		// Two levels deep: each AvailableNotificationSubscribedReferencedObjects element holds
		// SubscribedReferencedObjects children, whose trimmed text is converted. Unknown text is
		// not skipped; it is added as NONE.
		for (Element availableRef : BluelineUtils.getChildren(archiveClass, "AvailableNotificationSubscribedReferencedObjects")) {
			
			List<Element> subscribedReferencedObjectsRefs = BluelineUtils.getChildren(availableRef, "SubscribedReferencedObjects");
			for (Element subscribedReferencedObject : subscribedReferencedObjectsRefs) {
			
				String text = subscribedReferencedObject.getTextContent();
				if (text != null) {
					text = text.trim();
					if (text.length() > 0) {
						availableNotificationSubscribedReferencedObjects.add(convertSubscribedReferencedObjects(text));
					}
				}
			}
		}
		
		List<Element> linkTags = BluelineUtils.getChildren(archiveClass, "LinkTag");
		if (!linkTags.isEmpty()) {
			
			for (int i=0; i < linkTags.size(); i++) {
				
				String typeValue = null;
				try {
					typeValue = BluelineUtils.getAttribute(linkTags.get(i), "Type");
					// Locale.US keeps the upper-casing independent of the default locale. A Type
					// with no matching LinkType constant, such as "xyz", makes valueOf throw
					// before either map is touched. That tag is logged and skipped, and the loop
					// continues with the next one.
					LinkType type = LinkType.valueOf(typeValue.toUpperCase(Locale.US));
					linkTagStringMatrixID.put(type, BluelineUtils.getAttribute(linkTags.get(i), "ValueListGUID"));
					defaultLinkTag.put(type, BluelineUtils.getAttribute(linkTags.get(i), "DefaultTag"));
				} catch (IllegalArgumentException e) {
					log.error(String.format("Cannot map LinkTag for archive class because value '%s' is not supported", typeValue));
				}
			}
		}
		
		return descriptors;
	}
	
	
	
	/**
	 * Only three exact, case-sensitive values map to a specific mode. Anything else, including
	 * null or "all" in lower case, becomes NONE.
	 */
	private SubscribedReferencedObjects convertSubscribedReferencedObjects(String attributeValue) {
		
		if ("WithPrimaryParentRelation".equals(attributeValue)) {
			return SubscribedReferencedObjects.WITH_PRIMARY_PARENT_RELATION;
		} else if ("WithPrimaryParentRelationAndMainDocuments".equals(attributeValue)) {
			return SubscribedReferencedObjects.WITH_PRIMARY_PARENT_RELATION_AND_MAIN_DOCUMENTS;
		} else if ("All".equals(attributeValue)) {
			return SubscribedReferencedObjects.ALL_RELATIONS;
		}
		return SubscribedReferencedObjects.NONE;
	}
	
	public String getGuid() {
		return guid;
	}

	public DialogReference[] getDialogReferences() {
		return dialogReferences;
	}
	
	public DialogReference[] getDocumentDisplayReferences() {
		return documentDisplayReferences;
	}

	public String getBreadcrumbDefinitionId() {
		return breadcrumbDefinitionId;
	}
	public String getDefaultRetentionRule() {
		return defaultRetentionRule;
	}

	public String[] getTemplateReferences() {
		return templateReferences;
	}

	public int getWriteAccess() {
		return writeAccess;
	}
	
	public Date getModificationDate() {
		return modificationDate;
	}

	public String getIconID() {
		return icon;
	}
	
	public String getDefaultFilterRuleTypeID() {
		return defaultFilterRuleTypeID;
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}
	
	public boolean isFilingEnvironmentSupported() {
		return filingEnvironmentSupported;
	}

	public boolean isQuickFilingSupported() {
		return quickFilingSupported;
	}

	public QuickFilingMode getQuickFilingMode() {
		return quickFilingMode;
	}

	public ClipboardFilingMode getClipboardFilingMode() {
		return clipboardFilingMode;
	}
	
	public UpdateMode getUpdateMode() {
		return folderUpdateMode;
	}
	
	public String getDefaultBodyNotificationTemplateID() {
		return defaultBodyNotificationTemplateID;
	}

	public String getDefaultSubjectNotificationTemplateID() {
		return defaultSubjectNotificationTemplateID;
	}

	public FilingEnvironmentRelationshipMode getFilingEnvironmentRelationshipMode() {
		return filingEnvironmentRelationshipMode;
	}

	/**
	 * Read-only view of the parsed list; an attempt to modify it throws
	 * UnsupportedOperationException.
	 */
	public List<String> getDashboardDefinitionIDs() {
		return Collections.unmodifiableList(dashboardDefinitionIDs);
	}
	
	public boolean isSnapshotSupported() {
		return snapshotSupported;
	}

	public boolean isSnapshotCopyToLocalNodes() {
		return snapshotCopyToLocalNodes;
	}

	public String getSnapshotTargetFolderTypeGUID() {
		return snapshotTargetFolderTypeID;
	}

	public boolean isSnapshotCopyRetentionParameters() {
		return snapshotCopyRetentionParameters;
	}
	
	public String getContextViewDefinitionID() {
		return contextViewDefinitionID;
	}

	public String getDefaultTargetObjectType() {
		return defaultTargetObjectType;
	}

	public SubscribedReferencedObjects getDefaultNotificationSubscribedReferencedObjects() {
		return defaultNotificationSubscribedReferencedObjects;
	}

	/**
	 * Falls back to an immutable empty list when the field is null, so callers always get a list.
	 */
	public List<SubscribedReferencedObjects> getAvailableNotificationSubscribedReferencedObjects() {
		if (availableNotificationSubscribedReferencedObjects != null) {
			return Collections.unmodifiableList(availableNotificationSubscribedReferencedObjects);
		} else {
			return Collections.emptyList();
		}
	}
	
	/**
	 * Returns null for any LinkType that no LinkTag element named.
	 */
	public String getLinkTagStringMatrixID(LinkType linkType) {
		return linkTagStringMatrixID.get(linkType);
	}

	public String getDefaultLinkTag(LinkType linkType) {
		return defaultLinkTag.get(linkType);
	}

}
