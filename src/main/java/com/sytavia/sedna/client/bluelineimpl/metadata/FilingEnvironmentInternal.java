/*
 * Turns one filing environment's XML definition into a read-only set of settings. The constructor
 * takes the XML string plus its ApplicationMetaData, and parseFilingEnvironmentDocument reads the
 * root element's attributes into flags, default IDs and translations, then collects GUID lists
 * from named child elements. Getters only return those parsed values or values taken from the
 * ApplicationMetaData, and nothing is re-read after construction. A parse failure or
 * RuntimeException during parsing surfaces as a SEDNAMetaDataException from the constructor.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.MailImportMode;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import de.sst.tools.BluelineUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class FilingEnvironmentInternal extends BluelineObject {

	private final static Log LOG = LogFactory.getLog(FilingEnvironmentInternal.class);

	/**
	 * Identifier of the metadata record, returned as the security object ID, while id below is the
	 * one exposed through getId and getInternalId.
	 */
	private String metaDataId;
	private String id;
	private String name = null;
	private String icon = null;
	private String parentID = null;

	private boolean useAllArchiveDocClasses = false;
	private boolean useAllArchiveFolderClasses = false;
	private boolean useAllWFQueryClasses = false;
	private boolean useAllWFProcessDefinitions = false;
	private boolean useAllDocQueryClasses = false;
	private String defaultArchiveClassID;
	/**
	 * This and the other GUID arrays stay null when their matching useAll flag is set, because
	 * parsing then skips the child elements. When the flag is off and no such children exist, the
	 * array is empty, so callers should check the flag before the array.
	 */
	private String[] archiveClassIDs;
	private String[] queryClassIDs;
	private String defaultQueryClassID;
	private String defaultWFProcessDefID = null;
	private String defaultWFQueryClassID = null;
	private String defaultArchiveFolderClassID = null;
	private String[] wfQueryClassIDs = null;
	private String[] wfProcessDefinitionIDs = null;
	private String[] folderClassIDs = null;
	/**
	 * Between 0 and 5 after parsing; a missing, blank, unparsable or out-of-range value becomes 1.
	 */
	private int defaultPane;
	/**
	 * True unless the AllowGlobalUsage attribute is exactly "0".
	 */
	private boolean globalUsageAllowed;
	private boolean batchEnviroment;
	private boolean useDocClassDocumentDisplay;
	private boolean extractMailAttachment;
	private MailImportMode mailImportMode;

	private ApplicationMetaData metaData;

	/**
	 * Passed to CsbBluelineUtils.getExternalId together with the internal id to build the value
	 * returned by getId.
	 */
	public final static String MIGRATED_ID_PREFIX = "30000004";

	/**
	 * Holds the per-language texts read from the root element; getDisplayString asks it for the
	 * "Name" text.
	 */
	private TranslatedObject2 translatedObject;

	public FilingEnvironmentInternal(Session session, String metaDataId, String id, String filingEnvironmentDoc, ApplicationMetaData metaData) {
		super(session);
		this.metaDataId = metaDataId;
		this.id = id;
		this.metaData = metaData;
		// Created before parsing because parseFilingEnvironmentDocument fills it through
		// initializeDirectTranslations. A null metaData fails on the next line with a
		// NullPointerException outside the try, so that exception is not wrapped.
		this.translatedObject = new TranslatedObject2();

		parentID = metaData.getParentId();

		try {
			parseFilingEnvironmentDocument(filingEnvironmentDoc);
		} catch (RuntimeException | IOException | ParserConfigurationException | SAXException e) {
			throw new SEDNAMetaDataException(e);
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * Uses the caller's session to pick the translation, passing the parsed name along with the
	 * "Name" key.
	 */
	public String getDisplayString(ISession session) {
		return translatedObject.getTranslatedText(session, "Name", name);
	}

	/**
	 * Derived through CsbBluelineUtils from the prefix and id, whereas getInternalId returns id
	 * unchanged; toString shows both.
	 */
	public String getId() {
		return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, id);
	}

	public String getInternalId() {
		return id;
	}

	public String getDefaultArchiveClassID() {
		return defaultArchiveClassID;
	}

	public String[] getArchiveClassIDs() {
		return archiveClassIDs;
	}

	public boolean isUseAllArchiveDocClasses() {
		return useAllArchiveDocClasses;
	}

	public String getDefaultWFProcessDefinitionID() {
		return defaultWFProcessDefID;
	}

	public String[] getWFProcessDefinitionIDs() {
		return wfProcessDefinitionIDs;
	}

	public boolean isUseAllWFProcessDefinitions() {
		return useAllWFProcessDefinitions;
	}

	public String getDefaultWFQueryClassID() {
		return defaultWFQueryClassID;
	}

	public String[] getWFQueryClassIDs() {
		return wfQueryClassIDs;
	}

	public boolean isUseAllWFQueryClasses() {
		return useAllWFQueryClasses;
	}

	public String getDefaultArchiveFolderClassID() {
		return defaultArchiveFolderClassID;
	}

	public String[] getArchiveFolderClassIDs() {
		return folderClassIDs;
	}

	public boolean isUseAllArchiveFolderClasses() {
		return useAllArchiveFolderClasses;
	}

	public String getSecurityObjectClassName() {
		return "FilingEnvironments";
	}

	/**
	 * Returns the metadata ID given to the constructor, not id, so security checks and getId refer
	 * to different identifiers.
	 */
	public String getSecurityObjectID() {
		return metaDataId;
	}

	/**
	 * Null input returns null. A numeric string is compared with each mode's client value in enum
	 * order and the first match wins, so "3" returns the mode whose getClientValue() is 3, or null
	 * if there is none. A non-numeric string throws NumberFormatException.
	 */
	public static MailImportMode parseMailImportMode(String clientValue) {
		if (clientValue == null)
			return null;

		long comparableValue = Long.parseLong(clientValue);
		for (MailImportMode mode : MailImportMode.values()) {
			if (mode.getClientValue() == comparableValue)
				return mode;
		}

		return null;
	}

	/**
	 * The attributes are read before the child-element loops because the useAll flags decide which
	 * loops run.
	 */
	private void parseFilingEnvironmentDocument(String xmlDocument) throws IOException, ParserConfigurationException, SAXException {
		Document doc = BluelineUtils.parseXML(xmlDocument);
		Element filingEnvironment = doc.getDocumentElement();

		name = BluelineUtils.getAttribute(filingEnvironment, "Name");
		icon = BluelineUtils.getAttribute(filingEnvironment, "Icon");
		defaultArchiveClassID = BluelineUtils.getAttribute(filingEnvironment, "DefaultDocClassArchive");
		// Only the exact string "1" turns a flag on; "true", "yes", an empty value or a null from
		// a missing attribute all leave it false.
		useAllArchiveDocClasses = "1".equals(BluelineUtils.getAttribute(filingEnvironment, "UseAllArchiveDocClasses"));
		defaultWFProcessDefID = BluelineUtils.getAttribute(filingEnvironment, "DefaultWFProcessDefinition");
		useAllWFProcessDefinitions = "1".equals(BluelineUtils.getAttribute(filingEnvironment, "UseAllWFProcessDefinitions"));
		defaultWFQueryClassID = BluelineUtils.getAttribute(filingEnvironment, "DefaultWFQueryClass");
		useAllWFQueryClasses = "1".equals(BluelineUtils.getAttribute(filingEnvironment, "UseAllWFQueryClasses"));
		defaultArchiveFolderClassID = BluelineUtils.getAttribute(filingEnvironment, "DefaultArchiveFolderClass");
		useAllArchiveFolderClasses = "1".equals(BluelineUtils.getAttribute(filingEnvironment, "UseAllArchiveFolderClasses"));
		defaultQueryClassID = BluelineUtils.getAttribute(filingEnvironment, "DefaultQueryDocClass");
		useAllDocQueryClasses = "1".equals(BluelineUtils.getAttribute(filingEnvironment, "UseAllQueryDocClasses"));
		batchEnviroment = "1".equals(BluelineUtils.getAttribute(filingEnvironment, "BatchEnvironment"));
		useDocClassDocumentDisplay = "1".equals(BluelineUtils.getAttribute(filingEnvironment, "UseDocClassDocumentDisplay"));
		extractMailAttachment = "1".equals(BluelineUtils.getAttribute(filingEnvironment, "ExtractMailAttachments"));
		mailImportMode = FilingEnvironmentInternal.parseMailImportMode(BluelineUtils.getAttribute(filingEnvironment, "MailImportMode"));

		translatedObject.initializeDirectTranslations(filingEnvironment);

		String defaultPaneString = BluelineUtils.getAttribute(filingEnvironment, "DefaultPane");
		// The blank check uses trim, but parseInt gets the untrimmed string, so " 3" fails to
		// parse, is logged and yields 1. "7" parses but falls outside 0..5 and also yields 1.
		if ((defaultPaneString != null) && (defaultPaneString.trim().length() > 0)) {
			try {
				defaultPane = Integer.parseInt(defaultPaneString);
				if ((defaultPane < 0) || (defaultPane > 5))
					defaultPane = 1;
			} catch (RuntimeException t) {
				LOG.info("Could not parse value for defaultPane for " + defaultPaneString + ": " + t);
				defaultPane = 1;
			}
		} else {
			defaultPane = 1;
		}

		String globalUsageAllowedString = BluelineUtils.getAttribute(filingEnvironment, "AllowGlobalUsage");
		// An absent or empty attribute means allowed, and so does any non-empty value other than
		// "0".
		if ((globalUsageAllowedString != null) && (globalUsageAllowedString.length() > 0)) {
			globalUsageAllowed = !"0".equals(globalUsageAllowedString);
		} else {
			globalUsageAllowed = true;
		}

		// Each matching child contributes its GUID attribute in document order, and duplicates are
		// kept.
		if (!useAllArchiveDocClasses){
			List<Element> classArchives = BluelineUtils.getChildren(filingEnvironment, "DocClassArchive");

			List<String> ids = new ArrayList<>();
			for (Element element : classArchives) {
				String guid = BluelineUtils.getAttribute(element, "GUID");
				ids.add(guid);
			}

			// The array is sized from the list, so toArray fills it in place; with zero children
			// the empty array is kept.
			archiveClassIDs = new String[ids.size()];
			if (archiveClassIDs.length > 0)
				archiveClassIDs = ids.toArray(archiveClassIDs);
		}

		if (!useAllDocQueryClasses){
			List<Element> queryClassElements = BluelineUtils.getChildren(filingEnvironment, "DocClassQuery");
			List<String> queryClasses = new ArrayList<>();
			for (Element element : queryClassElements) {
				String guid = BluelineUtils.getAttribute(element, "GUID");
				queryClasses.add(guid);
			}
			
			queryClassIDs = new String[queryClasses.size()];
			if (queryClassIDs.length > 0)
				queryClasses.toArray(queryClassIDs);
		}

		if(!useAllArchiveFolderClasses){
			List<Element> folderClassIds = BluelineUtils.getChildren(filingEnvironment, "ArchiveFolderClass");
			List<String> folderClassesLoc = new ArrayList<>();
			for (Element element : folderClassIds) {
				String guid = BluelineUtils.getAttribute(element, "GUID");
				folderClassesLoc.add(guid);
			}
			
			folderClassIDs = folderClassesLoc.toArray(new String[folderClassesLoc.size()]);
		}

		if (!useAllWFQueryClasses){
			List<Element> wfQueryClassIds = BluelineUtils.getChildren(filingEnvironment, "WFQueryClass");
			List<String> wfQueryClassesLoc = new ArrayList<>();
			for (Element element : wfQueryClassIds) {
				String guid = BluelineUtils.getAttribute(element, "GUID");
				wfQueryClassesLoc.add(guid);
			}
			
			wfQueryClassIDs = wfQueryClassesLoc.toArray(new String[wfQueryClassesLoc.size()]);
		}

		if(!useAllWFProcessDefinitions){
			List<Element> wfProcessIds = BluelineUtils.getChildren(filingEnvironment, "WFProcessDefinition");
			List<String> wfProcessesLoc = new ArrayList<>();
			for (Element element : wfProcessIds) {
				String guid = BluelineUtils.getAttribute(element, "GUID");
				wfProcessesLoc.add(guid);
			}
			
			wfProcessDefinitionIDs = wfProcessesLoc.toArray(new String[wfProcessesLoc.size()]);
		}
		
	}

	public String getDefaultQueryClassID() {
		return defaultQueryClassID;
	}

	public String[] getQueryClasses() {
		return queryClassIDs;
	}

	public boolean isUseAllQueryClasses() {
		return useAllDocQueryClasses;
	}

	@Override
	public String toString() {
		return getName() + " (" + getId() + ")(" + getInternalId() + ")";
	}

	public int getDefaultPane() {
		return defaultPane;
	}

	/**
	 * Resolves the name through the metadata service of the session passed in, not the one given
	 * to the constructor, combining the metadata's namespace with the parsed name.
	 */
	public String getFullyQualifiedName(Session session) {
		return session.getMetaDataService().getFullyQualifiedName(metaData.getNamespaceId(), getName());
	}

	public String getContentRepositoryID() {
		return metaData.getContentRepositoryId();
	}

	public boolean isGlobalUsageAllowed() {
		return globalUsageAllowed;
	}

	public String getIconID() {
		return icon;
	}

	public String getParentID() {
		return parentID;
	}

	public boolean isExtractMailAttachments() {
		return extractMailAttachment;
	}

	public boolean isUseDocClassDocumentDisplay() {
		return useDocClassDocumentDisplay;
	}

	public boolean isBatchEnviroment() {
		return batchEnviroment;
	}

	public MailImportMode getMailImportMode() {
		return mailImportMode;
	}

	public String getAppMetaDataID() {
		return metaData.getSednaId();
	}
}
