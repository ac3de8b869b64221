/*
 * Reads a process display definition from an XML string once, at construction, and keeps the
 * parsed settings in fields that the getters return without parsing again. parseXml reads plain
 * attributes from the root element and turns numeric codes into enum values for the comments pane,
 * audit trail scope, refinement method and feed categories. It then walks the Items and
 * OverviewItems children into enum-keyed maps. Lookups for items the XML never listed answer false
 * or null rather than failing. The session given at construction is kept for getTitle() without an
 * argument.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ItemTabLocation;
import com.sytavia.blueline.ProcessDisplayItem;
import com.sytavia.blueline.ProcessDisplayOverviewItem;
import com.sytavia.blueline.bpm.IProcessDisplay;
import com.sytavia.blueline.bpm.ProcessDisplayAuditTrailScope;
import com.sytavia.blueline.bpm.RefinementMethod;
import com.sytavia.blueline.metaDataComponents.CommentsPaneLocation;
import com.sytavia.blueline.metaDataComponents.ProcessDisplayFeedEntryCategory;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.ContentRepositoryMember;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import de.sst.tools.BluelineUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.concurrent.NotThreadSafe;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

@NotThreadSafe
public class ProcessDisplay extends TranslatedObject2 implements IProcessDisplay, ContentRepositoryMember {

	private static final String ATTRIBUTE_REFINEMENT_METHOD = "RefinementMethod";

	private static final String ATTRIBUTE_ITEMTABLOCATION = "ItemTabLocation";

	private static final String ATTRIBUTE_DEFINITIONGUID = "DefinitionGUID";

	private static final String ATTRIBUTE_DEFAULT_ITEM = "DefaultItem";

	private static final String NODE_OVERVIEW_ITEMS = "OverviewItems";

	private static final String ATTRIBUTE_SCRIPTID = "ScriptGUID";

	private static final String ATTRIBUTE_VISIBLE = "Visible";

	private static final String ATTRIBUTE_TITLE = "Title";

	private static final String ATTRIBUTE_NAME = "Name";

	private static final String ATTRIBUTE_TYPE = "Type";

	private static final String ATTRIBUTE_REFINEMENT_RESULTDLG_DEFINITIONGUID = "RefinementResultDlgDefinitionGUID";

	private static final String NODE_SCRIPT = "Script";

	private static final String NODE_ITEMS = "Items";

	private static final String ATTRB_COMMENTS_PANE_LOCATION = "CommentsPaneLocation";

	private static final String ATTRB_AUDIT_TRAIL_SCOPE = "AuditTrailScope";

	public static final String ATTRB_SHOW_PROCESS_IN_TASKLIST = "ShowProcessDesignerInTaskList";

	private static final String ATTRB_STANDALONE_MAIN_PANE = "StandaloneMainPane";

	private static final String ATTRIBUTE_FULLPANE = "ItemFullPane";

	/**
	 * Filled only from OverviewItems children, and only for overview items whose Type maps to a
	 * known constant.
	 */
	private Map<ProcessDisplayOverviewItem, Boolean> overviewVisiblityItemMap = new EnumMap<ProcessDisplayOverviewItem, Boolean>(ProcessDisplayOverviewItem.class);

	/**
	 * Shares its keys with the next two maps: initNodeItems writes all three for each recognised
	 * item, so an item is either in every one of them or in none.
	 */
	private Map<ProcessDisplayItem, String> definitionIdItemsMap = new EnumMap<ProcessDisplayItem, String>(ProcessDisplayItem.class);

	private Map<ProcessDisplayItem, Boolean> visibilityItemsMap = new EnumMap<ProcessDisplayItem, Boolean>(ProcessDisplayItem.class);

	private Map<ProcessDisplayItem, Boolean> fullPaneItemsMap = new EnumMap<ProcessDisplayItem, Boolean>(ProcessDisplayItem.class);

	private String fullyQualifiedName;

	/**
	 * Holds the raw numeric code; parseXml sets it to 0 when the attribute is missing or blank,
	 * and getItemTabLocation maps it to an enum on each call.
	 */
	private int itemTabLocation = -1;

	/**
	 * Compared by getDefaultProcessDisplayItem against each constant's getValue(), not against
	 * ordinals.
	 */
	private int defaultItem = -1;

	private String title = null;

	private String name = null;

	private String type = null;

	private String id = null;

	private String contentRepositoryID = null;

	private String refinementResultDlgDefinitionID = null;

	private ISession session = null;

	private ApplicationMetaData applicationMetaData = null;

	private CommentsPaneLocation commentsPaneLocation;

	private ProcessDisplayAuditTrailScope auditTrailScope;

	private RefinementMethod refinementMethod = null;

	private List<ProcessDisplayFeedEntryCategory> visibleFeedEntryCategories;

	private boolean showProcessDesignerInTaskList;

	private boolean standaloneMainPane = true;

	/**
	 * appMetaData must be non-null because its content repository id is read here; an XML, parser
	 * or I/O failure during parseXml leaves the constructor as SEDNABlueLineException.
	 */
	public ProcessDisplay(final ISession session, final String id, final String xml, final ApplicationMetaData appMetaData) {
		this.applicationMetaData = appMetaData;
		this.session = session;

		this.id = id;
		this.contentRepositoryID = appMetaData.getContentRepositoryId();
		parseXml(xml);
	}

	@Override
	public String getContentRepositoryID() {
		return contentRepositoryID;
	}

	/**
	 * Searches the enum linearly by getValue(), so it returns the first constant whose value
	 * equals the stored code and null when none matches.
	 */
	public ProcessDisplayItem getDefaultProcessDisplayItem() {
		for (final ProcessDisplayItem processDisplayItem : ProcessDisplayItem.values()) {
			if (processDisplayItem.getValue() == defaultItem) {
				return processDisplayItem;
			}
		}
		return null;
	}

	public String getDefinitionID(final ProcessDisplayItem item) {
		return definitionIdItemsMap.get(item);
	}

	/**
	 * Prefers the translated title; only when that is null or empty does it fall back to the
	 * translated Name, so a display without a title still gets a label.
	 */
	public String getDisplayString(final ISession session) {
		String displayString = getTitle(session);
		if ((displayString == null) || "".equals(displayString)) {
			displayString = getTranslatedText(session, ATTRIBUTE_NAME, name);
		}
		return displayString;
	}

	@Override
	public String getFullyQualifiedName() {
		return fullyQualifiedName;
	}

	public void setFullyQualifiedName(final String fullyQualified) {
		fullyQualifiedName = fullyQualified;
	}

	public String getID() {
		return id;
	}

	public ItemTabLocation getItemTabLocation() {
		return ItemTabLocation.getLocationByValue(itemTabLocation);
	}

	@Override
	public String getName() {
		return name;
	}

	public String getRefinementResultDlgDefinitionID() {
		return refinementResultDlgDefinitionID;
	}

	public String getSecurityObjectClassName() {
		return "ProcessDisplays";
	}

	public String getSecurityObjectID() {
		return getID();
	}

	/**
	 * Translates with the session given at construction; the overload below lets a caller
	 * translate for a different session.
	 */
	public String getTitle() {
		return getTranslatedText(session, ATTRIBUTE_TITLE, title);
	}

	public String getTitle(final ISession session) {
		return getTranslatedText(session, ATTRIBUTE_TITLE, title);
	}

	@Override
	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * Only items listed under Items with Visible set to 1 answer true; items missing from the XML
	 * answer false instead of throwing.
	 */
	public boolean isItemVisible(final ProcessDisplayItem item) {
		final Boolean visible = visibilityItemsMap.get(item);
		if (visible == null) {
			return false;
		}
		return visible;
	}

	public boolean isOverviewItemVisible(final ProcessDisplayOverviewItem item) {
		final Boolean visible = overviewVisiblityItemMap.get(item);
		if (visible == null) {
			return false;
		}
		return visible;
	}

	/**
	 * Null, empty or whitespace-only input yields defaultValue; any other value must be a plain
	 * integer, since Integer.parseInt gets it untrimmed and otherwise throws
	 * NumberFormatException, which is not among the exceptions parseXml wraps.
	 */
	private int convert(final String intValueAsString, final int defaultValue) {

		if ((intValueAsString == null) || (intValueAsString.trim().length() == 0)) {
			return defaultValue;
		} else {
			return Integer.parseInt(intValueAsString);
		}
	}

	private void parseXml(final String xml) {
		try {
			final Document document = BluelineUtils.parseXML(xml);
			final Element rootElement = document.getDocumentElement();
			name = BluelineUtils.getAttribute(rootElement, ATTRIBUTE_NAME);
			title = BluelineUtils.getAttribute(rootElement, ATTRIBUTE_TITLE);
			// A missing ItemTabLocation becomes 0 here, not the field's initial -1.
			itemTabLocation = convert(BluelineUtils.getAttribute(rootElement, ATTRIBUTE_ITEMTABLOCATION), 0);

			// Attribute: DefaultItem -1 => No tab selected
			defaultItem = convert(BluelineUtils.getAttribute(rootElement, ATTRIBUTE_DEFAULT_ITEM), -1);

			// Stored exactly as read, with no conversion or default.
			refinementResultDlgDefinitionID = BluelineUtils.getAttribute(rootElement, ATTRIBUTE_REFINEMENT_RESULTDLG_DEFINITIONGUID);

			// AuditTrailScope:
			// 0       PROCESS_INSTANCE_ONLY
			// 1       PROCESS_INSTANCE_AND_MAIN_DOCUMENT
			// 2       PROCESS_INSTANCE_AND_DOCUMENTS
			// see class ProcessDisplayAuditTrailScope
			initAuditTrailScope(rootElement);
			initCommentsPaneLocation(rootElement);
			initRefinementMethod(rootElement);

			// Attribute: VisibleFeedEntryCategories
			// 1 visible: Global comments
			// 2 visible: Local comments (comments for this task item)
			// 4 visible: Audit trail entries

			final int visibleFeeds = convert(BluelineUtils.getAttribute(rootElement, "VisibleFeedEntryCategories"), 3);

			// Bit n of visibleFeeds selects the n-th ProcessDisplayFeedEntryCategory constant: the
			// default 3 keeps the first two categories, and a value of 5 keeps the first and
			// third.
			visibleFeedEntryCategories = getVisibleFeedEntryCategoriesList(visibleFeeds);

			showProcessDesignerInTaskList = ParseHelper.parseBoolean(BluelineUtils.getAttribute(rootElement, ATTRB_SHOW_PROCESS_IN_TASKLIST), true);

			standaloneMainPane = ParseHelper.parseBoolean(BluelineUtils.getAttribute(rootElement, ATTRB_STANDALONE_MAIN_PANE), true);

			initializeDirectTranslations(rootElement);

			initChildElements(rootElement);
		} catch (final IOException ex) {
			throw new SEDNABlueLineException(ex);
		} catch (final ParserConfigurationException ex) {
			throw new SEDNABlueLineException(ex);
		} catch (final SAXException ex) {
			throw new SEDNABlueLineException(ex);
		}
	}

	/**
	 * The stored number is matched against enum ordinals, so reordering the RefinementMethod
	 * constants changes which method a saved number selects. A missing attribute, or a number with
	 * no matching ordinal, leaves REFINE_DIALOG.
	 */
	private void initRefinementMethod(final Element rootElement) {

		final String refinementMethodTmp = BluelineUtils.getAttribute(rootElement, ATTRIBUTE_REFINEMENT_METHOD);
		refinementMethod = RefinementMethod.REFINE_DIALOG;

		if (refinementMethodTmp != null) {
			final int ordinal = Integer.parseInt(refinementMethodTmp);
			for (final RefinementMethod method : RefinementMethod.values()) {
				if (method.ordinal() == ordinal) {
					refinementMethod = method;
					break;
				}
			}
		}

	}

	private void initCommentsPaneLocation(final Element rootElement) {
		// by default comments pane location is set to bottom
		final int commentsPaneLocationInt = convert(BluelineUtils.getAttribute(rootElement, ATTRB_COMMENTS_PANE_LOCATION), 0);

		// Only code 1 selects RIGHT; 0, a missing attribute and any other number all give BOTTOM.
		if (commentsPaneLocationInt == 1) {
			commentsPaneLocation = CommentsPaneLocation.RIGHT;
		} else {
			commentsPaneLocation = CommentsPaneLocation.BOTTOM;
		}
	}

	private void initAuditTrailScope(final Element rootElement) {

		// Codes 1 and 2 select the wider scopes; 0, a missing attribute and any unknown number
		// fall back to PROCESS_INSTANCE_ONLY.
		final int auditTrailScopeInt = convert(BluelineUtils.getAttribute(rootElement, ATTRB_AUDIT_TRAIL_SCOPE), 0);

		if (auditTrailScopeInt == 1) {
			auditTrailScope = ProcessDisplayAuditTrailScope.PROCESS_INSTANCE_AND_MAIN_DOCUMENT;
		} else if (auditTrailScopeInt == 2) {
			auditTrailScope = ProcessDisplayAuditTrailScope.PROCESS_INSTANCE_AND_DOCUMENTS;
		} else {
			auditTrailScope = ProcessDisplayAuditTrailScope.PROCESS_INSTANCE_ONLY;
		}
	}

	private void initChildElements(final Element rootElement) {
		final List<Element> childNodeList = BluelineUtils.getChildren(rootElement);
		for (final Element childElement : childNodeList) {
			// Node names compare case-insensitively, so "items" also matches. If Items appears
			// more than once, later entries overwrite earlier ones of the same type.
			if (childElement.getNodeName().equalsIgnoreCase(NODE_ITEMS)) {
				initNodeItems(childElement);
			}
			if (childElement.getNodeName().equalsIgnoreCase(NODE_OVERVIEW_ITEMS)) {
				initNodeOverviewItems(childElement);
			}
		}
	}

	private void initNodeOverviewItems(final Element overviewItemsElement) {
		final List<Element> overviewItemList = BluelineUtils.getChildren(overviewItemsElement);
		for (final Element overviewItem : overviewItemList) {
			// A missing or blank Type becomes -1 before the lookup; elements for which
			// getItemByNumber returns null are skipped without error.
			final int numberOfType = convert(BluelineUtils.getAttribute(overviewItem, ATTRIBUTE_TYPE), -1);
			final ProcessDisplayOverviewItem processDisplayOverviewItem = ProcessDisplayOverviewItem.getItemByNumber(numberOfType);
			if (processDisplayOverviewItem != null) {
				// Only 1 counts as visible; 0, 2 or a missing attribute all store FALSE.
				final int visibleValue = convert(BluelineUtils.getAttribute(overviewItem, ATTRIBUTE_VISIBLE), 0);
				Boolean visible = Boolean.FALSE;
				if (visibleValue == 1) {
					visible = Boolean.TRUE;
				}
				overviewVisiblityItemMap.put(processDisplayOverviewItem, visible);
			}
		}
	}

	private void initNodeItems(final Element itemsElement) {
		final List<Element> itemList = BluelineUtils.getChildren(itemsElement);
		for (final Element itemElement : itemList) {
			final int numberOfType = convert(BluelineUtils.getAttribute(itemElement, ATTRIBUTE_TYPE), -1);
			// Elements whose Type maps to no item are skipped, so none of the three maps gets an
			// entry for them.
			final ProcessDisplayItem processDisplayItemType = ProcessDisplayItem.getItemByNumber(numberOfType);
			if (processDisplayItemType != null) {
				final int visibleValue = convert(BluelineUtils.getAttribute(itemElement, ATTRIBUTE_VISIBLE), 0);
				Boolean visible = Boolean.FALSE;
				if (visibleValue == 1) {
					visible = Boolean.TRUE;
				}
				visibilityItemsMap.put(processDisplayItemType, visible);
				// items are full pane by default
				final int fullPaneValue = convert(BluelineUtils.getAttribute(itemElement, ATTRIBUTE_FULLPANE), 1);
				// A listed item without ItemFullPane is stored as full pane, through the default
				// of 1.
				fullPaneItemsMap.put(processDisplayItemType, fullPaneValue == 1);

				final String defGUID = BluelineUtils.getAttribute(itemElement, ATTRIBUTE_DEFINITIONGUID);
				// A later element with the same Type replaces this definition id, and its
				// visibility and full-pane flags as well.
				definitionIdItemsMap.put(processDisplayItemType, defGUID);
			}
		}
	}

	private List<ProcessDisplayFeedEntryCategory> getVisibleFeedEntryCategoriesList(final int visibleFeeds) {

		// add every entry to list for each valid bit in parameter
		final List<ProcessDisplayFeedEntryCategory> list = new ArrayList<ProcessDisplayFeedEntryCategory>();

		// val doubles for each constant (1, 2, 4, ...), pairing the constants in declaration order
		// with one bit each. For example, with visibleFeeds 6: 6&1 is 0, so the first is skipped;
		// 6&2 is 2, so the second is added; 6&4 is 4, so the third is added. Bits beyond the
		// number of constants are ignored.
		int val = 1;
		for (final ProcessDisplayFeedEntryCategory category : ProcessDisplayFeedEntryCategory.values()) {

			if ((visibleFeeds & val) > 0) {
				list.add(category);
			}
			val *= 2;
		}

		return list;
	}

	public ApplicationMetaData getApplicationMetaData() {
		return applicationMetaData;
	}

	public String getAppMetaDataID() {
		return applicationMetaData.getSednaId();
	}

	public CommentsPaneLocation getCommentsPaneLocation() {
		return commentsPaneLocation;
	}

	public ProcessDisplayAuditTrailScope getAuditTrailScope() {
		return auditTrailScope;
	}

	public RefinementMethod getRefinementMethod() {
		return refinementMethod;
	}

	/**
	 * Read-only view of the list built during parsing; callers cannot add or remove categories
	 * through it.
	 */
	public List<ProcessDisplayFeedEntryCategory> getVisibleFeedEntryCategories() {
		return Collections.unmodifiableList(visibleFeedEntryCategories);
	}

	public boolean isShowProcessDesignerInTaskList() {
		return showProcessDesignerInTaskList;
	}

	/**
	 * An item missing from the map answers false, even though a listed item without ItemFullPane
	 * was stored as true.
	 */
	public boolean isItemFullPane(final ProcessDisplayItem item) {
		final Boolean fullPane =  fullPaneItemsMap.get(item);
		if(fullPane == null){
			return false;
		}
		return fullPane;
	}

	public boolean isStandaloneMainPane() {
		return standaloneMainPane;
	}

}
