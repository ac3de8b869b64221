package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * Directory display of the client metadata model: how a directory is shown, read by
 * {@link #parseXML(String)} from the attributes of the root element, each named as its property
 * (the ids of the quick search and result dialog definitions ending in {@code GUID}).
 */
public class DirectoryDisplay extends TranslatedObject2 {

	private final String id;
	private final String namespaceID;
	private final String appMetaDataID;
	private String globalQuickSearchDefinitionID;
	private String globalResultDlgDefinitionID;
	private String name;
	private String title;
	private boolean autoNumerate;
	private boolean showElementCount;

	/**
	 * @param dataId the id of the display
	 * @param sednaId the id of its application metadata
	 */
	public DirectoryDisplay(String dataId, String namespaceId, String sednaId) {
		this.id = dataId;
		this.namespaceID = namespaceId;
		this.appMetaDataID = sednaId;
	}

	/**
	 * Reads the display from its XML.
	 */
	public void parseXML(String xmlStream) {
		Element element = DOMUtil.getRootElement(xmlStream);
		this.globalQuickSearchDefinitionID = BluelineUtils.getAttribute(element, "GlobalQuickSearchDefinitionGUID");
		this.globalResultDlgDefinitionID = BluelineUtils.getAttribute(element, "GlobalResultDlgDefinitionGUID");
		this.name = BluelineUtils.getAttribute(element, "Name");
		this.title = BluelineUtils.getAttribute(element, "Title");
		this.autoNumerate = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "AutoNumerate"), false);
		this.showElementCount = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowElementCount"), false);
		initializeDirectTranslations(element);
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}

	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", getName());
	}

	public String getID() {
		return id;
	}

	public String getNamespaceID() {
		return namespaceID;
	}

	public String getTitle(ISession session) {
		return getTranslatedText(session, "Title", getTitle());
	}

	public String getGlobalQuickSearchDefinitionID() {
		return globalQuickSearchDefinitionID;
	}

	public String getGlobalResultDlgDefinitionID() {
		return globalResultDlgDefinitionID;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public boolean isAutoNumerate() {
		return autoNumerate;
	}

	public boolean isShowElementCount() {
		return showElementCount;
	}
}
