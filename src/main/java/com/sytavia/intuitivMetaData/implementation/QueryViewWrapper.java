/*
 * Reads a query dialog definition from its element once, in the constructor, into fields that the
 * getters return unchanged. The date range is held by a SearchRange built from the same element,
 * and six getters forward to it. Each other attribute becomes a string, number or flag, with 0 and
 * false passed to the parsers as defaults. The Database children become an array of ids.
 */
package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaDataBasic;
import de.sst.tools.BluelineUtils;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Query view wrapper of the client metadata model: a query dialog definition, its components, the
 * databases it searches ({@code Database} children), its limits and its search range (see
 * {@link SearchRange}).
 */
public class QueryViewWrapper extends DialogViewWrapper {

	/**
	 * Built from the same element as the other fields, so the range attributes are parsed once
	 * here and not again on each getter call.
	 */
	private final SearchRange searchRange;
	private int arrangement;
	private String clusterExpression;
	private String[] databaseIDs;
	private String externalDatabaseView;
	private String facetSearchDefinitionID;
	private int hitLimit;
	private int hitLimitThreshold;
	private int maxHits;
	private int rangeTimeLine;
	/**
	 * A long here, parsed with ParseHelper, while QuickSearchBase keeps its time limit as an int
	 * parsed with BluelineUtils.
	 */
	private long timeLimit;
	private int userMaxHits;
	private boolean asyncExecution;
	private boolean partialMatching;
	private boolean showCharacterizingWords;
	private boolean showDocumentViewer;

	/**
	 * The three objects after the element are not used.
	 */
	public QueryViewWrapper(Element elem, Object value, Object value2, Object value3, String serverKey, IIntuitivMetaDataBasic metaData) {
		// The superclass reads the element first, and only then are the fields of this class
		// filled from it.
		super(elem, serverKey);
		Element element = elem;
		this.searchRange = new SearchRange(element);
		this.arrangement = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "Arrangement"), 0);
		this.clusterExpression = BluelineUtils.getAttribute(element, "ClusterExpression");
		// The list from ParseHelper is copied into a new array, so later changes to that list do
		// not reach this field.
		this.databaseIDs = ParseHelper.getChildIDs(element, "Database").toArray(new String[0]);
		this.externalDatabaseView = BluelineUtils.getAttribute(element, "ExternalDatabaseView");
		// Kept as the raw id string from the FacetSearchDefinitionGUID attribute and not resolved
		// to a definition here.
		this.facetSearchDefinitionID = BluelineUtils.getAttribute(element, "FacetSearchDefinitionGUID");
		this.hitLimit = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "HitLimit"), 0);
		this.hitLimitThreshold = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "HitLimitThreshold"), 0);
		this.maxHits = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "MaxHits"), 0);
		this.rangeTimeLine = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "RangeTimeLine"), 0);
		this.timeLimit = ParseHelper.parseLong(BluelineUtils.getAttribute(element, "TimeLimit"), 0L);
		// This field is filled from the UIMaxHits attribute, so a search for a UserMaxHits
		// attribute in the XML finds nothing.
		this.userMaxHits = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "UIMaxHits"), 0);
		this.asyncExecution = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "AsyncExecution"), false);
		this.partialMatching = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "PartialMatching"), false);
		this.showCharacterizingWords = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowCharacterizingWords"), false);
		this.showDocumentViewer = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowDocumentViewer"), false);
	}

	/**
	 * All six range getters forward to searchRange, so the values depend only on what SearchRange
	 * read from the element.
	 */
	public Date getQueryFrom() {
		return searchRange.getQueryFrom();
	}

	public Date getQueryTo() {
		return searchRange.getQueryTo();
	}

	public int getSearchRange() {
		return searchRange.getSearchRange();
	}

	public int getSearchUnit() {
		return searchRange.getSearchUnit();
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

	public String getClusterExpression() {
		return clusterExpression;
	}

	/**
	 * Returns the stored array itself, not a copy, so a caller that writes into it changes what
	 * every later caller sees.
	 */
	public String[] getDatabaseIDs() {
		return databaseIDs;
	}

	public String getExternalDatabaseView() {
		return externalDatabaseView;
	}

	public String getFacetSearchDefinitionID() {
		return facetSearchDefinitionID;
	}

	public int getHitLimit() {
		return hitLimit;
	}

	public int getHitLimitThreshold() {
		return hitLimitThreshold;
	}

	public int getMaxHits() {
		return maxHits;
	}

	public int getRangeTimeLine() {
		return rangeTimeLine;
	}

	public long getTimeLimit() {
		return timeLimit;
	}

	public int getUserMaxHits() {
		return userMaxHits;
	}

	public boolean isAsyncExecution() {
		return asyncExecution;
	}

	public boolean isPartialMatching() {
		return partialMatching;
	}

	public boolean isShowCharacterizingWords() {
		return showCharacterizingWords;
	}

	public boolean isShowDocumentViewer() {
		return showDocumentViewer;
	}
}
