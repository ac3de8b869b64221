/*
 * Holds one auto-archive configuration: an enable flag, a flag for using the file creation time as
 * document date, the target archive class ID, and one descriptor definition ID per FileProperty.
 * Code in this package or a subclass fills the IDs through the protected add method after
 * construction.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.compoundentities.FileProperty;
import com.sytavia.blueline.compoundentities.IAutoArchiveSettings;

public class AutoArchiveSettings implements IAutoArchiveSettings {


	private boolean autoArchiveEnabled;
	private boolean useFileCreationTimeAsDocumentDate;
	private String archiveClassID;
	
	/**
	 * One slot per FileProperty constant, indexed by ordinal; a property that was never added
	 * reads back as null.
	 */
	private String[] descriptorIDs = new String[FileProperty.values().length];
	
	protected AutoArchiveSettings(boolean autoArchiveEnabled, boolean useFileCreationTime, String archiveClassID) {
		this.autoArchiveEnabled = autoArchiveEnabled;
		this.useFileCreationTimeAsDocumentDate = useFileCreationTime;
		this.archiveClassID = archiveClassID;
	}
	
	public boolean isAutoArchiveEnabled() {
		return this.autoArchiveEnabled;
	}

	public String getArchiveClassID() {
		return this.archiveClassID;
	}

	public boolean isUseFileCreationTimeAsDocumentDate() {
		return this.useFileCreationTimeAsDocumentDate;
	}

	/**
	 * A second call for the same property replaces the earlier ID.
	 */
	protected void addDescriptorDefinitionID(FileProperty fileProperty, String guid) {
		this.descriptorIDs[fileProperty.ordinal()] = guid;
	}
	
	public String getDescriptorDefinitionID(FileProperty fileProperty) {
		return descriptorIDs[fileProperty.ordinal()];
	}

}
