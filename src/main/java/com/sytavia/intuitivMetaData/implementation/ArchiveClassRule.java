package com.sytavia.intuitivMetaData.implementation;

import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * Archive class rule of the client metadata model: the rules an archive class builds the display
 * name and display type of its documents with (attributes {@code DisplayNameRule} and
 * {@code DisplayTypeRule}); it is known by the id of the class.
 */
public class ArchiveClassRule {

	private final String internalID;
	private final String appMetaDataID;
	private String displayNameRule;
	private String displayTypeRule;

	/**
	 * @param id the id of the system (not used)
	 * @param sednaId the id of the application metadata
	 * @param dataId the id of the archive class the rules are for
	 */
	public ArchiveClassRule(String id, Element element, String sednaId, String dataId) {
		this.internalID = dataId;
		this.appMetaDataID = sednaId;
		this.displayNameRule = BluelineUtils.getAttribute(element, "DisplayNameRule");
		this.displayTypeRule = BluelineUtils.getAttribute(element, "DisplayTypeRule");
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}

	public String getInternalID() {
		return internalID;
	}

	public String getDisplayNameRule() {
		return displayNameRule;
	}

	public String getDisplayTypeRule() {
		return displayTypeRule;
	}
}
