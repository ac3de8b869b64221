package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IComponent;
import com.sytavia.intuitivMetaData.implementation.IInternalIntuitivMetaData;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.intuitivMetaData.implementation.component.Component;
import de.sst.tools.BluelineUtils;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Workflow item view dialog of the client metadata model: its components ({@code Control}
 * children), name and title (attributes of the root element).
 */
public class WFWorkflowItemViewDlg extends TranslatedObject2 {

	private final String guid;
	private final String appMetaDataID;
	private final Date modificationDate;
	private final IComponent[] components;
	private String name;
	private String title;

	/**
	 * @param id the id of the system (not used)
	 * @param dataId the id of the dialog
	 * @param serverKey the key of the server (not used)
	 * @param modificationDate when its application metadata was last changed
	 * @param sednaId the id of its application metadata
	 */
	public WFWorkflowItemViewDlg(String id, Element element, String dataId, IInternalIntuitivMetaData metaDataSource, String serverKey, Date modificationDate,
			String sednaId) {
		this.guid = dataId;
		this.appMetaDataID = sednaId;
		this.modificationDate = modificationDate;
		this.components = Component.getComponents(element, "Control");
		this.name = BluelineUtils.getAttribute(element, "Name");
		this.title = BluelineUtils.getAttribute(element, "Title");
		initializeDirectTranslations(element);
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}

	public IComponent getComponent(String guid) {
		return Component.getComponent(components, guid);
	}

	public IComponent[] getComponents() {
		return components.clone();
	}

	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", getName());
	}

	public String getGuid() {
		return guid;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public String getTitle(ISession session) {
		return getTranslatedText(session, "Title", getTitle());
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}
}
