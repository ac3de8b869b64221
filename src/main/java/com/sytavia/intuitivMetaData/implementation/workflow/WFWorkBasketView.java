package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IWFResultControl;
import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * Workbasket view of the client metadata model: how the items of a workbasket are listed (see
 * {@link ResultListDefinition}), named by the {@code Name} attribute of its root element.
 */
public class WFWorkBasketView extends ResultListDefinition {

	private final String guid;
	private final String appMetaDataID;
	private final String name;

	/**
	 * @param id the id of the system (not used)
	 * @param dataId the id of the view
	 * @param sednaId the id of its application metadata
	 */
	public WFWorkBasketView(String id, Element element, String dataId, String sednaId) {
		super(element);
		this.guid = dataId;
		this.appMetaDataID = sednaId;
		this.name = BluelineUtils.getAttribute(element, "Name");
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

	public String getId() {
		return guid;
	}

	public String getName() {
		return name;
	}

	public IWFResultControl[] getWFResultControls() {
		return getControls();
	}
}
