/*
 * Reads the settings of one system entirely in the constructor, from an element already parsed by
 * the caller; there is no later parse step and, apart from the two lists, nothing changes after
 * construction. Plain attributes are copied as strings, counts and numbers are parsed with 0 as
 * fallback, flags with false, update modes go through UpdateMode.getValueOf, the key change window
 * mode by ordinal and the mail import mode through FilingEnvironmentInternal. The document display
 * references and the file extensions are the only collections and both are handed out by
 * reference.
 */
package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.KeyChangeWindowMode;
import com.sytavia.blueline.metaDataComponents.MailImportMode;
import com.sytavia.blueline.metaDataComponents.UpdateMode;
import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.sedna.client.bluelineimpl.metadata.FilingEnvironmentInternal;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import de.sst.tools.BluelineUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Global settings of the client metadata model: the settings of a system, read from the
 * attributes of the root element, each named as its property ({@code DefaultLangID} the default
 * language, ids of definitions ending in {@code GUID}, update modes as numbers, the mail import
 * mode as the number of its client value, the file extensions edited under file monitoring
 * separated by commas); the document displays are {@code DocumentDisplay} children.
 */
public class GlobalSettings {

	private final String appMetaDataID;
	/**
	 * Fixed-size list backed by the array ParseHelper.getDialogReferences returns: set works, add
	 * or remove throw UnsupportedOperationException.
	 */
	private final List<DialogReference> documentDisplayReferences;
	/**
	 * Created empty, so an absent attribute still gives an empty list, never null; filled only in
	 * the constructor.
	 */
	private final List<String> fileMonitorExtensionsForEdit = new ArrayList<>();
	private String defaultLanguageId;
	private UpdateMode documentUpdateMode;
	private UpdateMode folderUpdateMode;
	private UpdateMode taskUpdateMode;
	private int iRoomInvitationAuditOperationTypeNumber;
	private String iRoomInvitationTemplatesGroupGUID;
	private int iRoomShareAuditOperationTypeNumber;
	private KeyChangeWindowMode keyChangeWindowMode;
	private MailImportMode mailImportMode;
	private String mainQuickSearchDefinitionId;
	private String scriptEngineVersion;
	private String sharePointProxyURL;
	private String sharePointURL;
	private boolean extractMailAttachments;
	private boolean ignoreEmbeddedAttachments;
	private boolean loadAdditionalItemAsync;
	private boolean loadDocumentDataAsync;
	private boolean modalKeyChange;

	/**
	 * @param id the id of the system (not used)
	 * @param externalId the id of the settings (not used)
	 * @param sednaId the id of their application metadata
	 */
	public GlobalSettings(String id, Element element, String externalId, String sednaId, IInternalIntuitivMetaData metaDataSource) {
		this.appMetaDataID = sednaId;
		// Arrays.asList wraps the array without copying, so the list has exactly as many entries
		// as DocumentDisplay children were turned into references.
		this.documentDisplayReferences = Arrays.asList(ParseHelper.getDialogReferences(element, "DocumentDisplay"));
		// Each comma-separated part is trimmed and empty parts are dropped, for example " doc,
		// .xls ,,txt" splits into " doc", " .xls ", "" and "txt" and yields doc, .xls and txt;
		// duplicates, case and leading dots are kept as written.
		String extensions = BluelineUtils.getAttribute(element, "FileMonitorExtensionsForEdit");
		if (extensions != null) {
			for (String extension : extensions.split(",")) {
				if (!extension.trim().isEmpty()) {
					fileMonitorExtensionsForEdit.add(extension.trim());
				}
			}
		}
		this.defaultLanguageId = BluelineUtils.getAttribute(element, "DefaultLangID");
		// The number, 0 when absent, is mapped by UpdateMode.getValueOf with USE_DEFAULT passed as
		// the constant to fall back on; the three update modes follow the same rule.
		this.documentUpdateMode = UpdateMode.getValueOf(BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "DocumentUpdateMode"), 0), UpdateMode.USE_DEFAULT);
		this.folderUpdateMode = UpdateMode.getValueOf(BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "FolderUpdateMode"), 0), UpdateMode.USE_DEFAULT);
		this.taskUpdateMode = UpdateMode.getValueOf(BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "TaskUpdateMode"), 0), UpdateMode.USE_DEFAULT);
		// The audit operation type numbers stay plain ints with fallback 0, unlike the update
		// modes, which become constants.
		this.iRoomInvitationAuditOperationTypeNumber = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "IRoomInvitationAuditOperationTypeNumber"), 0);
		this.iRoomInvitationTemplatesGroupGUID = BluelineUtils.getAttribute(element, "IRoomInvitationTemplatesGroupGUID");
		this.iRoomShareAuditOperationTypeNumber = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "IRoomShareAuditOperationTypeNumber"), 0);
		// Converted by ordinal, the same way the displays read their enums.
		this.keyChangeWindowMode = (KeyChangeWindowMode) SednaUtil.convertEnumByOrdinal(KeyChangeWindowMode.class, ParseHelper.getNumber(BluelineUtils.getAttribute(element, "KeyChangeWindowMode")));
		// Unlike the other enums, the number is handed to
		// FilingEnvironmentInternal.parseMailImportMode, which the class comment ties to the
		// client value of the mode rather than its ordinal.
		this.mailImportMode = FilingEnvironmentInternal.parseMailImportMode(ParseHelper.getNumber(BluelineUtils.getAttribute(element, "MailImportMode")));
		// Like every GUID attribute, the id is kept as the raw string, or null when absent.
		this.mainQuickSearchDefinitionId = BluelineUtils.getAttribute(element, "MainQuickSearchDefinitionGUID");
		this.scriptEngineVersion = BluelineUtils.getAttribute(element, "ScriptEngineVersion");
		this.sharePointProxyURL = BluelineUtils.getAttribute(element, "SharePointProxyURL");
		this.sharePointURL = BluelineUtils.getAttribute(element, "SharePointURL");
		// Each flag from here on falls back to false.
		this.extractMailAttachments = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ExtractMailAttachments"), false);
		this.ignoreEmbeddedAttachments = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "IgnoreEmbeddedAttachments"), false);
		this.loadAdditionalItemAsync = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "LoadAdditionalItemAsync"), false);
		this.loadDocumentDataAsync = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "LoadDocumentDataAsync"), false);
		this.modalKeyChange = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ModalKeyChange"), false);
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}

	/**
	 * Returns the fixed-size list itself, so a caller's set call changes this object.
	 */
	public List<DialogReference> getDocumentDisplayReferences() {
		return documentDisplayReferences;
	}

	/**
	 * Returns the internal list directly; a caller adding or removing entries changes these
	 * settings for every other holder.
	 */
	public List<String> getFileMonitorExtensionsForEdit() {
		return fileMonitorExtensionsForEdit;
	}

	public String getDefaultLanguageId() {
		return defaultLanguageId;
	}

	public UpdateMode getDocumentUpdateMode() {
		return documentUpdateMode;
	}

	public UpdateMode getFolderUpdateMode() {
		return folderUpdateMode;
	}

	public UpdateMode getTaskUpdateMode() {
		return taskUpdateMode;
	}

	public int getIRoomInvitationAuditOperationTypeNumber() {
		return iRoomInvitationAuditOperationTypeNumber;
	}

	public String getIRoomInvitationTemplatesGroupGUID() {
		return iRoomInvitationTemplatesGroupGUID;
	}

	public int getIRoomShareAuditOperationTypeNumber() {
		return iRoomShareAuditOperationTypeNumber;
	}

	public KeyChangeWindowMode getKeyChangeWindowMode() {
		return keyChangeWindowMode;
	}

	public MailImportMode getMailImportMode() {
		return mailImportMode;
	}

	public String getMainQuickSearchDefinitionId() {
		return mainQuickSearchDefinitionId;
	}

	public String getScriptEngineVersion() {
		return scriptEngineVersion;
	}

	public String getSharePointProxyURL() {
		return sharePointProxyURL;
	}

	public String getSharePointURL() {
		return sharePointURL;
	}

	public boolean isExtractMailAttachments() {
		return extractMailAttachments;
	}

	public boolean isIgnoreEmbeddedAttachments() {
		return ignoreEmbeddedAttachments;
	}

	public boolean isLoadAdditionalItemAsync() {
		return loadAdditionalItemAsync;
	}

	public boolean isLoadDocumentDataAsync() {
		return loadDocumentDataAsync;
	}

	public boolean isModalKeyChange() {
		return modalKeyChange;
	}
}
