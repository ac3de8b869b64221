/*
 * Holds one query document class definition, parsed from its XML metadata, together with the
 * repository ID, namespace ID, modification date and parent taken from its ApplicationMetaData
 * record. The constructor runs parseQueryClassMetadata. That method reads name, icon, notification
 * template GUIDs and retention state from the root element and builds one DialogReference per
 * QueryDlgDefinition child. Any failure becomes a SEDNAMetaDataException, so a constructed
 * instance always has its dialog references. The retention state is a number from 1 to 3 that is
 * read as two bit flags.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import de.sst.tools.BluelineUtils;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

class QueryClassInternal implements ContentRepositoryMember {
	private static final Log log = LogFactory.getLog(QueryClassInternal.class);
	/**
	 * Prefix combined with the internal ID to form the external ID returned by getID.
	 */
	private static final String MIGRATED_ID_PREFIX = "30000002";

	private String name;
	private String metaDataId;
	private String id;
	/**
	 * Default of 1. defineRetentionState overwrites it on every parse, falling back to 1 for bad
	 * input.
	 */
	private int retentionState = 1;
	private String contentRepositoryId;
	private String namespaceId;
	private DialogReference[] queryDlgs;
	private Date modificationDate;
	private String icon;
	private String parentID;
	private TranslatedObject2 translatedObject;
	private String defaultSubjectNotificationTemplateID;
	private String defaultBodyNotificationTemplateID;

	@SuppressWarnings("unused")
	private String extViewName;

	public QueryClassInternal(String metaDataId, String id, String metadata, ApplicationMetaData metaData) {
		this.metaDataId = metaDataId;
		this.id = id;
		// Must exist before parsing, because parseQueryClassMetadata finishes by loading
		// translations into it.
		this.translatedObject = new TranslatedObject2();

		this.contentRepositoryId = metaData.getContentRepositoryId();
		this.namespaceId = metaData.getNamespaceId();
		// Besides returning the dialog references, the parse sets name, icon, both template IDs
		// and retentionState as side effects.
		this.queryDlgs = parseQueryClassMetadata(metadata);

		this.modificationDate = metaData.getModificationDate();
		this.parentID = metaData.getParentId();
	}

	public String getName() {
		return name;
	}

	public String getDisplayString(ISession session) {
		return translatedObject.getTranslatedText(session, "Name", getName());
	}

	public String getID() {
		// External form of the ID. This is the key QueryClassInternalContainer stores the object
		// under; getInternalID returns the raw value.
		return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, id);
	}

	public String getInternalID() {
		return id;
	}

	public String getSystemID(Session session) {
		return session.getSystem().getId();
	}

	/**
	 * Fixed class name for security checks. QueryDlg falls back to the same constant when it has
	 * no query class.
	 */
	public String getSecurityObjectClassName() {
		return "QueryDocClasses";
	}

	/**
	 * The security object is the metadata record's own ID, not the data ID behind getID.
	 */
	public String getSecurityObjectID() {
		return metaDataId;
	}

	protected DialogReference[] getQueryDialogReferences() {
		return queryDlgs;
	}

	protected DialogReference[] parseQueryClassMetadata(String metadata) {
		try {
			Document doc = BluelineUtils.parseXML(metadata);
			Element queryClass = doc.getDocumentElement();
			this.name = BluelineUtils.getAttribute(queryClass, "Name");

			this.icon = BluelineUtils.getAttribute(queryClass, "Icon");

			this.defaultBodyNotificationTemplateID = BluelineUtils.getAttribute(queryClass,
					"DefaultBodyNotificationTemplateGUID");
			this.defaultSubjectNotificationTemplateID = BluelineUtils.getAttribute(queryClass,
					"DefaultSubjectNotificationTemplateGUID");

			String retStateStr = BluelineUtils.getAttribute(queryClass, "RetentionState");
			defineRetentionState(retStateStr);

			// The result keeps document order and has exactly one entry per QueryDlgDefinition
			// child.
			List<Element> dlgIds = BluelineUtils.getChildren(queryClass, "QueryDlgDefinition");
			DialogReference[] descriptors = new DialogReference[dlgIds.size()];
			int index = 0;
			for (Element element : dlgIds) {
				String guid = BluelineUtils.getAttribute(element, "GUID");
				String type = BluelineUtils.getAttribute(element, "Type");
				String resultDef = BluelineUtils.getAttribute(element, "ResultDefinition");
				// The dialog's GUID, type and ResultDefinition attribute are taken as read.
				// QueryClass later skips the result-dialog lookup when that ID is null.
				descriptors[index] = new DialogReference(guid, type, resultDef);
				index++;
			}

			this.translatedObject.initializeDirectTranslations(queryClass);
			return descriptors;
		} catch (RuntimeException | IOException | ParserConfigurationException | SAXException e) {
			throw new SEDNAMetaDataException(e);
		}
	}

	/**
	 * Accepts only 1, 2 or 3. Null, blank, non-numeric or out-of-range input becomes 1, with a
	 * warning for the last two cases. Example: "3" stays 3 and enables both flags, and "4" becomes
	 * 1. " 2" passes the trimmed blank check but Integer.parseInt does not trim, so it also ends
	 * up as 1.
	 */
	private void defineRetentionState(String retStateStr) {
		if ((retStateStr != null) && (retStateStr.trim().length() > 0)) {
			try {
				this.retentionState = Integer.parseInt(retStateStr);
				if ((this.retentionState < 1) || (this.retentionState > 3)) {
					log.warn("Wrong value for retention state: " + retStateStr);
					this.retentionState = 1;
				}
			} catch (NumberFormatException nfe) {
				log.warn("Error reading retention state: " + retStateStr, nfe);
				this.retentionState = 1;
			}
		} else {
			this.retentionState = 1;
		}
	}

	/**
	 * Bit 0 is set, which is true for states 1 and 3.
	 */
	public boolean isRetentionStateActiveEnabled() {
		return ((this.retentionState & 1) != 0);
	}

	/**
	 * Bit 1 is set, which is true for states 2 and 3.
	 */
	public boolean isRetentionStateRemovedEnabled() {
		return ((this.retentionState & 2) != 0);
	}

	public int getRetentionState() {
		return (this.retentionState);
	}

	@Override
	public String toString() {
		return getName() + " (" + getID() + ")" + "(" + getInternalID() + ")";
	}

	public String getFullyQualifiedName(Session session) {
		// Combines the namespace ID from the metadata record with the parsed name.
		return session.getMetaDataService().getFullyQualifiedName(this.namespaceId, getName());
	}

	@Override
	public String getContentRepositoryID() {
		return this.contentRepositoryId;
	}

	public Date getModificationDate() {
		return this.modificationDate;
	}

	public String getIconID() {
		return this.icon;
	}

	public String getParentID() {
		return this.parentID;
	}

	public String getAppMetaDataID() {
		return this.metaDataId;
	}

	public String getDefaultBodyNotificationTemplateID() {
		return this.defaultBodyNotificationTemplateID;
	}

	public String getDefaultSubjectNotificationTemplateID() {
		return this.defaultSubjectNotificationTemplateID;
	}
}
