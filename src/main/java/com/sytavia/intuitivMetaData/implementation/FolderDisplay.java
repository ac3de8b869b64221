/*
 * Builds a folder display in two steps: the constructor stores only the display and application
 * metadata ids through the parent, and parseXML later parses the XML string and reads every other
 * property from its root element. The inherited readDisplay fills the name, title, direct
 * translations and items and hands back the feed entry categories; the rest is read here. Until
 * parseXML runs, each field holds its Java default (null, 0 or false), and a later call overwrites
 * all of them.
 */
package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.ElementViewMode;
import com.sytavia.blueline.metaDataComponents.FolderDisplayAuditTrailScope;
import com.sytavia.blueline.metaDataComponents.FolderDisplayFeedEntryCategory;
import com.sytavia.blueline.metaDataComponents.RefreshMode;
import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import de.sst.tools.BluelineUtils;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Folder display of the client metadata model: how a folder and its nodes are shown, its items
 * (tabs) and panes, read by {@link #parseXML(String, boolean)} from the attributes of the root
 * element, each named as its property (enums as ordinals).
 */
public class FolderDisplay extends DisplayDefinition {

	/**
	 * Null before parseXML; afterwards the list readDisplay built, which keeps only the categories
	 * whose ordinal turned into a constant.
	 */
	private List<FolderDisplayFeedEntryCategory> visibleFeedEntryCategories;
	private FolderDisplayAuditTrailScope auditTrailScope;
	private int autoExpandLevel;
	private RefreshMode nodeContentRefreshMode;
	private ElementViewMode showNonLinksAttributesForGlobalNodes;
	private ElementViewMode showNonLinksAttributesForLocalNodes;
	private boolean autoNumerate;
	private boolean hideEmptyNodes;
	private boolean showAttributeColumn;
	private boolean showBreadcrumb;
	private boolean showCumulativeElementCount;
	private boolean showElementCount;
	private boolean standaloneMainPane;

	/**
	 * @param dataId the id of the display
	 * @param sednaId the id of its application metadata
	 */
	public FolderDisplay(String dataId, String sednaId) {
		// Nothing is parsed here, so the getters return null, 0 or false until parseXML is called.
		super(dataId, sednaId);
	}

	/**
	 * Reads the display from its XML.
	 *
	 * @param flag not used
	 */
	public void parseXML(String xmlStream, boolean flag) {
		// All properties below come from this one root element, including those readDisplay reads.
		Element element = DOMUtil.getRootElement(xmlStream);
		// readDisplay also sets the inherited name, title, translations, items, tab location and
		// default item as a side effect, not only the returned list.
		this.visibleFeedEntryCategories = readDisplay(element, FolderDisplayFeedEntryCategory.class);
		// The XML holds enums as numbers: ParseHelper.getNumber takes the number and
		// convertEnumByOrdinal picks the constant at that ordinal, for example "1" gives the
		// second declared constant; the cast narrows its general result to the field's type.
		this.auditTrailScope = (FolderDisplayAuditTrailScope) SednaUtil.convertEnumByOrdinal(FolderDisplayAuditTrailScope.class, ParseHelper.getNumber(BluelineUtils.getAttribute(element, "AuditTrailScope")));
		// The second argument, 0, is the fallback used when the attribute yields no number.
		this.autoExpandLevel = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "AutoExpandLevel"), 0);
		this.nodeContentRefreshMode = (RefreshMode) SednaUtil.convertEnumByOrdinal(RefreshMode.class, ParseHelper.getNumber(BluelineUtils.getAttribute(element, "NodeContentRefreshMode")));
		// Global and local nodes read separate attributes into the same ElementViewMode type, so
		// the two settings are independent.
		this.showNonLinksAttributesForGlobalNodes = (ElementViewMode) SednaUtil.convertEnumByOrdinal(ElementViewMode.class, ParseHelper.getNumber(BluelineUtils.getAttribute(element, "ShowNonLinksAttributesForGlobalNodes")));
		this.showNonLinksAttributesForLocalNodes = (ElementViewMode) SednaUtil.convertEnumByOrdinal(ElementViewMode.class, ParseHelper.getNumber(BluelineUtils.getAttribute(element, "ShowNonLinksAttributesForLocalNodes")));
		// Every flag below falls back to false when its attribute yields no boolean.
		this.autoNumerate = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "AutoNumerate"), false);
		this.hideEmptyNodes = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "HideEmptyNodes"), false);
		this.showAttributeColumn = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowAttributeColumn"), false);
		this.showBreadcrumb = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowBreadcrumb"), false);
		this.showCumulativeElementCount = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowCumulativeElementCount"), false);
		this.showElementCount = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowElementCount"), false);
		this.standaloneMainPane = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "StandaloneMainPane"), false);
	}

	/**
	 * Returns the stored list itself, so a caller's changes show in this display.
	 */
	public List<FolderDisplayFeedEntryCategory> getVisibleFeedEntryCategories() {
		return visibleFeedEntryCategories;
	}

	public FolderDisplayAuditTrailScope getAuditTrailScope() {
		return auditTrailScope;
	}

	public int getAutoExpandLevel() {
		return autoExpandLevel;
	}

	public RefreshMode getNodeContentRefreshMode() {
		return nodeContentRefreshMode;
	}

	public ElementViewMode getShowNonLinksAttributesForGlobalNodes() {
		return showNonLinksAttributesForGlobalNodes;
	}

	public ElementViewMode getShowNonLinksAttributesForLocalNodes() {
		return showNonLinksAttributesForLocalNodes;
	}

	public boolean isAutoNumerate() {
		return autoNumerate;
	}

	public boolean isHideEmptyNodes() {
		return hideEmptyNodes;
	}

	public boolean isShowAttributeColumn() {
		return showAttributeColumn;
	}

	public boolean isShowBreadcrumb() {
		return showBreadcrumb;
	}

	public boolean isShowCumulativeElementCount() {
		return showCumulativeElementCount;
	}

	public boolean isShowElementCount() {
		return showElementCount;
	}

	public boolean isStandaloneMainPane() {
		return standaloneMainPane;
	}
}
