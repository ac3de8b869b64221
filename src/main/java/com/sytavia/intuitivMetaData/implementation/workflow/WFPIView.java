package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IWFPIViewItem;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.intuitivMetaData.implementation.component.ChildReference;
import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * Process instance view of the client metadata model: the items a process instance is shown with
 * ({@code Item} children, referring to their definitions by {@code GUID}), read from the
 * attributes of the root element, each named as its property.
 */
public class WFPIView extends TranslatedObject2 {

	private final String guid;
	private final String appMetaDataID;
	private final IWFPIViewItem[] piViewItems;
	private int defaultItem;
	private String name;
	private int show;
	private String title;

	/**
	 * @param id the id of the system (not used)
	 * @param dataId the id of the view
	 * @param sednaId the id of its application metadata
	 */
	public WFPIView(String id, Element element, String dataId, String sednaId) {
		this.guid = dataId;
		this.appMetaDataID = sednaId;
		this.piViewItems = ChildReference.getReferences(element, "Item").toArray(new IWFPIViewItem[0]);
		this.defaultItem = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "DefaultItem"), 0);
		this.name = BluelineUtils.getAttribute(element, "Name");
		this.show = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "Show"), 0);
		this.title = BluelineUtils.getAttribute(element, "Title");
		initializeDirectTranslations(element);
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}

	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", name);
	}

	public String getGuid() {
		return guid;
	}

	public IWFPIViewItem[] getPIViewItems() {
		return piViewItems.clone();
	}

	public String getTitle(ISession session) {
		return getTranslatedText(session, "Title", title);
	}

	public int getDefaultItem() {
		return defaultItem;
	}

	public String getName() {
		return name;
	}

	public int getShow() {
		return show;
	}
}
