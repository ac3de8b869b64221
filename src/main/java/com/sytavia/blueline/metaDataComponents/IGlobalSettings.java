/*
 * Read-only server-wide defaults: password and login rules, workbasket accessibility, update and
 * mail import modes, async loading flags, SharePoint addresses, and document displays that can be
 * looked up by type or listed.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.PasswordExpireRule;
import com.sytavia.blueline.PasswordExpireUnit;
import com.sytavia.blueline.bpm.WorkbasketAutoAccessibleBy;
import java.util.List;

/**
 * Global settings in the Blueline API.
 */
public interface IGlobalSettings {

	int getDefaultAuthenticationStyle();

	String getDefaultLanguageId();

	int getDefaultMaxLoginFailures();

	int getDefaultMaxPasswordHistoryEntries();

	int getDefaultMinPasswordLength();

	int getDefaultPasswordExpireCount();

	/**
	 * The default password expiry is read from three getters: a count, a rule and a unit.
	 */
	PasswordExpireRule getDefaultPasswordExpireRule();

	PasswordExpireUnit getDefaultPasswordExpireUnit();

	String getDefaultPasswordFormat();

	WorkbasketAutoAccessibleBy getDefaultWorkbasketAutoAccessibleBy();

	IDocumentDisplay getDocumentDisplay(String type);

	IDocumentDisplay[] getDocumentDisplays();

	/**
	 * The same UpdateMode type serves documents, folders and tasks, through three separate
	 * getters.
	 */
	UpdateMode getDocumentUpdateMode();

	List<String> getFileMonitorExtensionsForEdit();

	UpdateMode getFolderUpdateMode();

	int getIRoomInvitationAuditOperationTypeNumber();

	String getIRoomInvitationTemplatesGroupGUID();

	int getIRoomShareAuditOperationTypeNumber();

	KeyChangeWindowMode getKeyChangeWindowMode();

	MailImportMode getMailImportMode();

	String getMainQuickSearchDefinitionId();

	String getScriptEngineVersion();

	String getSharePointProxyURL();

	String getSharePointURL();

	UpdateMode getTaskUpdateMode();

	boolean isExtractMailAttachments();

	boolean isIgnoreEmbeddedAttachments();

	boolean isLoadAdditionalItemAsync();

	boolean isLoadDocumentDataAsync();

	boolean isModalKeyChange();
}
