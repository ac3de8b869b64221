package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.KeyChangeWindowMode;
import com.sytavia.blueline.metaDataComponents.MailImportMode;
import com.sytavia.blueline.metaDataComponents.UpdateMode;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Global settings of the client metadata model.
 */
public class GlobalSettings {

	public GlobalSettings(String id, Element element, String externalId, String sednaId, IInternalIntuitivMetaData metaDataSource) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDefaultLanguageId() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public List<DialogReference> getDocumentDisplayReferences() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public UpdateMode getDocumentUpdateMode() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public List<String> getFileMonitorExtensionsForEdit() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public UpdateMode getFolderUpdateMode() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getIRoomInvitationAuditOperationTypeNumber() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getIRoomInvitationTemplatesGroupGUID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getIRoomShareAuditOperationTypeNumber() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public KeyChangeWindowMode getKeyChangeWindowMode() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public MailImportMode getMailImportMode() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getMainQuickSearchDefinitionId() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getScriptEngineVersion() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSharePointProxyURL() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSharePointURL() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public UpdateMode getTaskUpdateMode() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isExtractMailAttachments() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isIgnoreEmbeddedAttachments() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isLoadAdditionalItemAsync() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isLoadDocumentDataAsync() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isModalKeyChange() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
