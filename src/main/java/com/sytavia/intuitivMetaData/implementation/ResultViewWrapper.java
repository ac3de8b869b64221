/*
 * Reads a result dialog definition from its element once, in the constructor, into fields that the
 * getters return. The column controls and color mappings become arrays, adaptive cards and
 * alternative dialogs become id lists, and the remaining attributes become strings, numbers, flags
 * and one enum. The id, the security object id and, when one is given, the name come from the
 * caller rather than the element. The two arrays are cloned on every read, while the id lists are
 * handed out as they are. Translations are set up last.
 */
package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColorMapping;
import com.sytavia.blueline.metaDataComponents.IResultControl;
import com.sytavia.blueline.metaDataComponents.ResultDlgVersionListDetermination;
import com.sytavia.intuitivMetaData.implementation.component.ColorMapping;
import com.sytavia.intuitivMetaData.implementation.component.ResultControl;
import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaDataBasic;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import de.sst.tools.BluelineUtils;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Result view wrapper of the client metadata model: a result dialog definition (the columns of a
 * hit list, {@code Control} children, its color mappings, {@code ColorMapping} children, and how
 * it is shown), read from the attributes of its root element, each named as its property.
 */
public class ResultViewWrapper extends TranslatedObject2 {

	/**
	 * The className argument ends up here; the id is never read from the element.
	 */
	private final String id;
	private final String securityObjectID;
	/**
	 * Either the name passed in or, when that argument is null, the Name attribute; getName,
	 * getFullyQualifiedName and getDisplayString all read this one field.
	 */
	private final String name;
	/**
	 * Never handed out directly: getControls returns a clone, so callers cannot replace the
	 * entries of this array.
	 */
	private final IResultControl[] controls;
	private final IColorMapping[] colorMappings;
	/**
	 * Kept as the List returned by ParseHelper and handed out by its getter as that same object.
	 */
	private List<String> adaptiveCardIDs;
	private String aggregationSummaryID;
	private List<String> alternativeResultDlgDefinitionIDs;
	private int autoExpandGroupDepth;
	private String compactResultDlgDefinitionID;
	private String defaultAdaptiveCardID;
	private int hotSpotLineCount;
	private int iconHeight;
	private String label;
	private int resultType;
	private String rowFootnoteFormatString;
	private int rowFootnoteLineCount;
	/**
	 * Converted by SednaUtil.convertEnumByOrdinal from the number that ParseHelper.getNumber reads
	 * out of the VersionListDetermination attribute; what a missing or non-numeric attribute
	 * yields depends on those two helpers.
	 */
	private ResultDlgVersionListDetermination versionListDetermination;
	private boolean alwaysShowFilter;
	private boolean autoExtendVersionAttributes;
	private boolean expandMultiValues;
	private boolean offerTypeSpecificAdaptiveCards;
	private boolean optimizeViewForFulltext;
	private boolean overrideBreadcrumbDatabases;
	private boolean overrideBreadcrumbSearchRange;
	private boolean rowFootnoteUIAccessibleValueDescription;
	private boolean showBreadcrumb;
	private boolean showColumnLines;
	private boolean showCounterColumn;
	private boolean showHotSpots;
	private boolean showRowLines;
	private boolean singleValueDescriptorsOnly;
	private boolean useAlternatingRowColors;
	private boolean useMimeTypeIcon;
	private boolean useThumbnailIcon;

	/**
	 * @param className the id of the dialog
	 * @param securityObjectId the id of its application metadata
	 * @param name its name ({@code null}: the {@code Name} attribute)
	 */
	public ResultViewWrapper(String systemID, Element element, String className, String securityObjectId, String name, IIntuitivMetaDataBasic instance) {
		this.id = className;
		this.securityObjectID = securityObjectId;
		// A non-null name wins even when it is empty; only null lets the Name attribute count.
		this.name = name != null ? name : BluelineUtils.getAttribute(element, "Name");
		// The arrays from ResultControl and ColorMapping are stored as returned and copied only
		// when read through the getters.
		this.controls = ResultControl.getControls(element);
		this.colorMappings = ColorMapping.getColorMappings(element, null);
		// Unlike the id arrays of the query classes, these children stay in the List that
		// ParseHelper returns.
		this.adaptiveCardIDs = ParseHelper.getChildIDs(element, "AdaptiveCard");
		this.aggregationSummaryID = BluelineUtils.getAttribute(element, "AggregationSummaryGUID");
		this.alternativeResultDlgDefinitionIDs = ParseHelper.getChildIDs(element, "AlternativeResultDlgDefinition");
		// Every numeric attribute passes 0 as the parser default and every flag passes false, so,
		// for example, AutoExpandGroupDepth reads as 0 when the parser falls back to that default.
		this.autoExpandGroupDepth = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "AutoExpandGroupDepth"), 0);
		this.compactResultDlgDefinitionID = BluelineUtils.getAttribute(element, "CompactResultDlgDefinitionGUID");
		this.defaultAdaptiveCardID = BluelineUtils.getAttribute(element, "DefaultAdaptiveCardGUID");
		this.hotSpotLineCount = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "HotSpotLineCount"), 0);
		this.iconHeight = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "IconHeight"), 0);
		this.label = BluelineUtils.getAttribute(element, "Label");
		this.resultType = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "ResultType"), 0);
		this.rowFootnoteFormatString = BluelineUtils.getAttribute(element, "RowFootnoteFormatString");
		this.rowFootnoteLineCount = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "RowFootnoteLineCount"), 0);
		this.versionListDetermination = (ResultDlgVersionListDetermination) SednaUtil.convertEnumByOrdinal(ResultDlgVersionListDetermination.class, ParseHelper.getNumber(BluelineUtils.getAttribute(element, "VersionListDetermination")));
		this.alwaysShowFilter = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "AlwaysShowFilter"), false);
		this.autoExtendVersionAttributes = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "AutoExtendVersionAttributes"), false);
		this.expandMultiValues = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ExpandMultiValues"), false);
		this.offerTypeSpecificAdaptiveCards = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "OfferTypeSpecificAdaptiveCards"), false);
		this.optimizeViewForFulltext = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "OptimizeViewForFulltext"), false);
		this.overrideBreadcrumbDatabases = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "OverrideBreadcrumbDatabases"), false);
		this.overrideBreadcrumbSearchRange = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "OverrideBreadcrumbSearchRange"), false);
		this.rowFootnoteUIAccessibleValueDescription = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "RowFootnoteUIAccessibleValueDescription"), false);
		this.showBreadcrumb = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowBreadcrumb"), false);
		this.showColumnLines = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowColumnLines"), false);
		this.showCounterColumn = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowCounterColumn"), false);
		this.showHotSpots = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowHotSpots"), false);
		this.showRowLines = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowRowLines"), false);
		this.singleValueDescriptorsOnly = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "SingleValueDescriptorsOnly"), false);
		this.useAlternatingRowColors = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "UseAlternatingRowColors"), false);
		this.useMimeTypeIcon = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "UseMimeTypeIcon"), false);
		this.useThumbnailIcon = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "UseThumbnailIcon"), false);
		// Called last, once every field is set.
		initializeDirectTranslations(element);
	}

	public IColorMapping[] getColorMappings() {
		// A shallow clone: the caller gets its own array, but the IColorMapping objects in it are
		// shared with this wrapper.
		return colorMappings.clone();
	}

	public IResultControl[] getControls() {
		// A shallow clone as well; the IResultControl objects are shared with this wrapper.
		return controls.clone();
	}

	/**
	 * Hands getTranslatedText the stored name, which is the constructor's argument when one was
	 * given and not necessarily the Name attribute.
	 */
	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", name);
	}

	/**
	 * The name: no namespace is known here.
	 */
	public String getFullyQualifiedName() {
		return name;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSecurityObjectClassName() {
		// A fixed class name, the same for every result dialog; securityObjectID is the part that
		// differs between dialogs.
		return "ResultDlgDefinitions";
	}

	public String getSecurityObjectID() {
		return securityObjectID;
	}

	public List<String> getAdaptiveCardIDs() {
		// The same list the constructor stored, not a copy, so a caller that changes it changes
		// this wrapper.
		return adaptiveCardIDs;
	}

	public String getAggregationSummaryID() {
		return aggregationSummaryID;
	}

	public List<String> getAlternativeResultDlgDefinitionIDs() {
		// Also the stored list itself, with the same sharing as the adaptive card ids.
		return alternativeResultDlgDefinitionIDs;
	}

	public int getAutoExpandGroupDepth() {
		return autoExpandGroupDepth;
	}

	public String getCompactResultDlgDefinitionID() {
		return compactResultDlgDefinitionID;
	}

	public String getDefaultAdaptiveCardID() {
		return defaultAdaptiveCardID;
	}

	public int getHotSpotLineCount() {
		return hotSpotLineCount;
	}

	public int getIconHeight() {
		return iconHeight;
	}

	public String getLabel() {
		return label;
	}

	public int getResultType() {
		return resultType;
	}

	public String getRowFootnoteFormatString() {
		return rowFootnoteFormatString;
	}

	public int getRowFootnoteLineCount() {
		return rowFootnoteLineCount;
	}

	public ResultDlgVersionListDetermination getVersionListDetermination() {
		return versionListDetermination;
	}

	public boolean isAlwaysShowFilter() {
		return alwaysShowFilter;
	}

	public boolean isAutoExtendVersionAttributes() {
		return autoExtendVersionAttributes;
	}

	public boolean isExpandMultiValues() {
		return expandMultiValues;
	}

	public boolean isOfferTypeSpecificAdaptiveCards() {
		return offerTypeSpecificAdaptiveCards;
	}

	public boolean isOptimizeViewForFulltext() {
		return optimizeViewForFulltext;
	}

	public boolean isOverrideBreadcrumbDatabases() {
		return overrideBreadcrumbDatabases;
	}

	public boolean isOverrideBreadcrumbSearchRange() {
		return overrideBreadcrumbSearchRange;
	}

	public boolean isRowFootnoteUIAccessibleValueDescription() {
		return rowFootnoteUIAccessibleValueDescription;
	}

	public boolean isShowBreadcrumb() {
		return showBreadcrumb;
	}

	public boolean isShowColumnLines() {
		return showColumnLines;
	}

	public boolean isShowCounterColumn() {
		return showCounterColumn;
	}

	public boolean isShowHotSpots() {
		return showHotSpots;
	}

	public boolean isShowRowLines() {
		return showRowLines;
	}

	public boolean isSingleValueDescriptorsOnly() {
		return singleValueDescriptorsOnly;
	}

	public boolean isUseAlternatingRowColors() {
		return useAlternatingRowColors;
	}

	public boolean isUseMimeTypeIcon() {
		return useMimeTypeIcon;
	}

	/**
	 * The two icon flags are read independently, so nothing here stops UseMimeTypeIcon and
	 * UseThumbnailIcon from both being true.
	 */
	public boolean isUseThumbnailIcon() {
		return useThumbnailIcon;
	}
}
