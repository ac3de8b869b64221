package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.IActiveXWindowDefinition;
import org.w3c.dom.Element;

/**
 * Active x window definition of the client metadata model: a window of an embedded control,
 * known by its id; its texts are translated directly ({@code Translation} children).
 */
public class ActiveXWindowDefinition extends TranslatedObject2 implements IActiveXWindowDefinition {

	private final String id;
	private final String appMetaDataID;

	/**
	 * @param id the id of the system (not used)
	 * @param externalId the id of the definition
	 * @param sednaId the id of its application metadata
	 */
	public ActiveXWindowDefinition(String id, Element element, String externalId, String sednaId) {
		this.id = externalId;
		this.appMetaDataID = sednaId;
		initializeDirectTranslations(element);
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}

	public String getId() {
		return id;
	}
}
