package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaDataBasic;
import de.sst.tools.BluelineUtils;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Query view wrapper of the client metadata model: a query dialog definition, its components, the
 * databases it searches, its limits and its search range ({@code SearchRangeType} 1 years, 2
 * months, 3 days back from today as many as {@code SearchRange}; 4 from {@code SearchRangeStart}
 * to {@code SearchRangeEnd}; 5 from {@code SearchRangeStart} on; dates written
 * {@code yyyyMMddHHmmss}).
 */
public class QueryViewWrapper extends DialogViewWrapper {

	private final Date searchRangeStart;
	private final Date searchRangeEnd;
	private final String startRangeOpen;
	private final String endRangeOpen;
	private int arrangement;
	private String clusterExpression;
	private String[] databaseIDs;
	private String externalDatabaseView;
	private String facetSearchDefinitionID;
	private int hitLimit;
	private int hitLimitThreshold;
	private int maxHits;
	private int rangeTimeLine;
	private int searchRange;
	private int searchUnit;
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
		super(elem, serverKey);
		Element element = elem;
		this.searchRangeStart = ParseHelper.parseDate(BluelineUtils.getAttribute(element, "SearchRangeStart"));
		this.searchRangeEnd = ParseHelper.parseDate(BluelineUtils.getAttribute(element, "SearchRangeEnd"));
		this.startRangeOpen = BluelineUtils.getAttribute(element, "StartRangeOpen");
		this.endRangeOpen = BluelineUtils.getAttribute(element, "EndRangeOpen");
		this.arrangement = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "Arrangement"), 0);
		this.clusterExpression = BluelineUtils.getAttribute(element, "ClusterExpression");
		this.databaseIDs = ParseHelper.getChildIDs(element, "Database").toArray(new String[0]);
		this.externalDatabaseView = BluelineUtils.getAttribute(element, "ExternalDatabaseView");
		this.facetSearchDefinitionID = BluelineUtils.getAttribute(element, "FacetSearchDefinitionGUID");
		this.hitLimit = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "HitLimit"), 0);
		this.hitLimitThreshold = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "HitLimitThreshold"), 0);
		this.maxHits = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "MaxHits"), 0);
		this.rangeTimeLine = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "RangeTimeLine"), 0);
		this.searchRange = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "SearchRange"), 0);
		this.searchUnit = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "SearchRangeType"), 0);
		this.timeLimit = ParseHelper.parseLong(BluelineUtils.getAttribute(element, "TimeLimit"), 0L);
		this.userMaxHits = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "UIMaxHits"), 0);
		this.asyncExecution = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "AsyncExecution"), false);
		this.partialMatching = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "PartialMatching"), false);
		this.showCharacterizingWords = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowCharacterizingWords"), false);
		this.showDocumentViewer = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "ShowDocumentViewer"), false);
	}

	/**
	 * The start of the search range; now if the range has no start.
	 */
	public Date getQueryFrom() {
		Date from = BluelineUtils.getQueryFrom(ParseHelper.getSearchUnit(getSearchUnit()), getSearchRange(), searchRangeStart);
		return from != null ? from : new Date();
	}

	/**
	 * The end of the search range; now if the range has no end.
	 */
	public Date getQueryTo() {
		Date to = BluelineUtils.getQueryTo(ParseHelper.getSearchUnit(getSearchUnit()), searchRangeEnd);
		return to != null ? to : new Date();
	}

	/**
	 * Whether the range has no start: as given, else if it has no range type.
	 */
	public boolean isStartRangeOpen() {
		return BluelineUtils.parseBoolean(startRangeOpen, ParseHelper.getSearchUnit(getSearchUnit()) == null);
	}

	/**
	 * Whether the range has no end: as given, else if it has no range type or a fixed start only.
	 */
	public boolean isEndRangeOpen() {
		return BluelineUtils.parseBoolean(endRangeOpen, BluelineUtils.getQueryTo(ParseHelper.getSearchUnit(getSearchUnit()), new Date()) == null);
	}

	public int getArrangement() {
		return arrangement;
	}

	public String getClusterExpression() {
		return clusterExpression;
	}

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

	public int getSearchRange() {
		return searchRange;
	}

	public int getSearchUnit() {
		return searchUnit;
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
