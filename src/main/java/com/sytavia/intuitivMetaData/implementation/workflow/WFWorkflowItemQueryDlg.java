package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IComponent;
import com.sytavia.intuitivMetaData.implementation.IInternalIntuitivMetaData;
import com.sytavia.intuitivMetaData.implementation.SearchRange;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.intuitivMetaData.implementation.component.Component;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import de.sst.tools.BluelineUtils;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Workflow item query dialog of the client metadata model: its components ({@code Control}
 * children) and search range (see {@link SearchRange}), read from the attributes of the root
 * element, each named as its property.
 */
public class WFWorkflowItemQueryDlg extends TranslatedObject2 {

	private final String guid;
	private final String securityObjectID;
	private final SearchRange searchRange;
	private final IComponent[] components;
	private int arrangement;
	private int hitLimit;
	private String name;
	private String title;
	private boolean partialMatching;

	/**
	 * @param xml the XML
	 * @param systemID the id of the system (not used)
	 * @param guid the id of the dialog
	 * @param securityObjectID the id of its application metadata
	 */
	public WFWorkflowItemQueryDlg(String xml, String systemID, String guid, IInternalIntuitivMetaData metaData, String securityObjectID) {
		Element element = DOMUtil.getRootElement(xml);
		this.guid = guid;
		this.securityObjectID = securityObjectID;
		this.searchRange = new SearchRange(element);
		this.components = Component.getComponents(element, "Control");
		this.arrangement = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "Arrangement"), 0);
		this.hitLimit = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "HitLimit"), 0);
		this.name = BluelineUtils.getAttribute(element, "Name");
		this.title = BluelineUtils.getAttribute(element, "Title");
		this.partialMatching = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "PartialMatching"), false);
		initializeDirectTranslations(element);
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

	/**
	 * The given end of a fixed range, or {@code null}.
	 */
	public Date getEndDate() {
		return searchRange.getEnd();
	}

	public String getGUID() {
		return guid;
	}

	public Date getQueryFrom() {
		return searchRange.getQueryFrom();
	}

	public Date getQueryTo() {
		return searchRange.getQueryTo();
	}

	public int getRange() {
		return searchRange.getSearchRange();
	}

	public int getRangeUnit() {
		return searchRange.getSearchUnit();
	}

	public String getSecurityObjectID() {
		return securityObjectID;
	}

	/**
	 * The given start of a fixed range, or {@code null}.
	 */
	public Date getStartDate() {
		return searchRange.getStart();
	}

	public boolean isEndRangeOpen() {
		return searchRange.isEndRangeOpen();
	}

	public boolean isStartRangeOpen() {
		return searchRange.isStartRangeOpen();
	}

	public int getArrangement() {
		return arrangement;
	}

	public int getHitLimit() {
		return hitLimit;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public boolean isPartialMatching() {
		return partialMatching;
	}
}
