/*
 * Reads an aggregation summary from one DOM element in the constructor and afterwards hands its
 * values out through getters. The fully qualified name is the only value set later, and it is
 * never read from the element. Numbers fall back to 0 and the total flag to false when the
 * attribute is absent or unreadable. The two child-reference arrays are copied on each get, and
 * display text goes through the inherited translation lookup under the Name key.
 */
package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.ICategoryDefinition;
import com.sytavia.blueline.metaDataComponents.ICategoryDescriptorDefinition;
import com.sytavia.intuitivMetaData.implementation.IInternalIntuitivMetaData;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.intuitivMetaData.implementation.component.ChildReference;
import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * Aggregation summary of the client metadata model: how the hits of a result dialog are summed
 * up, by categories ({@code CategoryDefinition} children) and category descriptors
 * ({@code CategoryDescriptorDefinition} children) and in intervals of a descriptor, read from the
 * attributes of the root element, each named as its property (ids of descriptors and dialogs
 * ending in {@code GUID}).
 */
public class AggregationSummary extends TranslatedObject2 {

	/**
	 * The id as passed to the constructor; getGuid and getID both return it, so the two are
	 * interchangeable.
	 */
	private final String guid;
	private final ICategoryDefinition[] categoryDefinitions;
	private final ICategoryDescriptorDefinition[] categoryDescriptorDefinitions;
	/**
	 * Not taken from the element: it stays null until setFullyQualifiedName is called, so readers
	 * must set it first or handle null.
	 */
	private String fullyQualifiedName;
	private int intervalCount;
	/**
	 * Kept as the raw string from IntervalDescriptorGUID; it is not resolved to a descriptor
	 * object here.
	 */
	private String intervalDescriptorDefinition;
	private int intervalMinimum;
	private int intervalStep;
	private String intervalTitle;
	private int intervalUnit;
	private String name;
	private String resultDialogID;
	private int summaryMode;
	private String title;
	private String valueDescriptorID;
	private boolean showTotal;

	/**
	 * @param systemID the id of the system (not used)
	 * @param guid the id of the summary
	 * @param metaData the metadata source (not used)
	 */
	public AggregationSummary(String systemID, Element element, String guid, IInternalIntuitivMetaData metaData) {
		this.guid = guid;
		// Child references are turned into typed arrays once; the getters clone them, so a caller
		// editing its copy never changes the summary's own entries or order.
		this.categoryDefinitions = ChildReference.getReferences(element, "CategoryDefinition").toArray(new ICategoryDefinition[0]);
		this.categoryDescriptorDefinitions = ChildReference.getReferences(element, "CategoryDescriptorDefinition").toArray(new ICategoryDescriptorDefinition[0]);
		// Each numeric attribute defaults to 0: IntervalCount="12" gives 12, while a missing
		// attribute or IntervalCount="twelve" gives 0.
		this.intervalCount = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "IntervalCount"), 0);
		this.intervalDescriptorDefinition = BluelineUtils.getAttribute(element, "IntervalDescriptorGUID");
		this.intervalMinimum = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "IntervalMinimum"), 0);
		this.intervalStep = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "IntervalStep"), 0);
		this.intervalTitle = BluelineUtils.getAttribute(element, "IntervalTitle");
		this.intervalUnit = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "IntervalUnit"), 0);
		this.name = BluelineUtils.getAttribute(element, "Name");
		this.resultDialogID = BluelineUtils.getAttribute(element, "ResultDlgDefinitionGUID");
		this.summaryMode = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "SummaryMode"), 0);
		this.title = BluelineUtils.getAttribute(element, "Title");
		this.valueDescriptorID = BluelineUtils.getAttribute(element, "ValueDescriptorGUID");
		// True only for 1 or true; any other text, or no attribute, gives false.
		this.showTotal = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowTotal"), false);
		// Hands the same element to the inherited translation setup once every field is filled.
		initializeDirectTranslations(element);
	}

	public ICategoryDefinition[] getCategoryDefinitions() {
		// A shallow copy: the array is new, but the category objects in it are the ones this
		// summary holds.
		return categoryDefinitions.clone();
	}

	public ICategoryDescriptorDefinition[] getCategoryDescriptorDefinitions() {
		return categoryDescriptorDefinitions.clone();
	}

	public String getDisplayString(ISession session) {
		// Passes the untranslated name together with the Name key to the inherited lookup for the
		// session.
		return getTranslatedText(session, "Name", getName());
	}

	public String getFullyQualifiedName() {
		return fullyQualifiedName;
	}

	public String getGuid() {
		return guid;
	}

	public String getID() {
		return guid;
	}

	public void setFullyQualifiedName(String fullyQualifiedName) {
		this.fullyQualifiedName = fullyQualifiedName;
	}

	public int getIntervalCount() {
		return intervalCount;
	}

	public String getIntervalDescriptorDefinition() {
		return intervalDescriptorDefinition;
	}

	public int getIntervalMinimum() {
		return intervalMinimum;
	}

	public int getIntervalStep() {
		return intervalStep;
	}

	public String getIntervalTitle() {
		return intervalTitle;
	}

	public int getIntervalUnit() {
		return intervalUnit;
	}

	public String getName() {
		return name;
	}

	public String getResultDialogID() {
		return resultDialogID;
	}

	public int getSummaryMode() {
		return summaryMode;
	}

	public String getTitle() {
		return title;
	}

	public String getValueDescriptorID() {
		return valueDescriptorID;
	}

	public boolean isShowTotal() {
		return showTotal;
	}
}
