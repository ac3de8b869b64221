package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import de.sst.tools.BluelineUtils;
import de.sst.tools.SearchUnit;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * The search range of a query definition of the client metadata model, read from the attributes
 * of its element: {@code SearchRangeType} 1 years, 2 months, 3 days back from today as many as
 * {@code SearchRange}; 4 from {@code SearchRangeStart} to {@code SearchRangeEnd}; 5 from
 * {@code SearchRangeStart} on (dates written {@code yyyyMMddHHmmss}); whether it is open at its
 * start or end ({@code StartRangeOpen}, {@code EndRangeOpen}).
 */
public final class SearchRange {

	private final int searchUnit;
	private final int searchRange;
	private final Date start;
	private final Date end;
	private final String startRangeOpen;
	private final String endRangeOpen;

	public SearchRange(Element element) {
		this.searchUnit = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "SearchRangeType"), 0);
		this.searchRange = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "SearchRange"), 0);
		this.start = ParseHelper.parseDate(BluelineUtils.getAttribute(element, "SearchRangeStart"));
		this.end = ParseHelper.parseDate(BluelineUtils.getAttribute(element, "SearchRangeEnd"));
		this.startRangeOpen = BluelineUtils.getAttribute(element, "StartRangeOpen");
		this.endRangeOpen = BluelineUtils.getAttribute(element, "EndRangeOpen");
	}

	/**
	 * The type of the range ({@code SearchRangeType}).
	 */
	public int getSearchUnit() {
		return searchUnit;
	}

	/**
	 * How many units the range reaches back.
	 */
	public int getSearchRange() {
		return searchRange;
	}

	/**
	 * The given start of a fixed range, or {@code null}.
	 */
	public Date getStart() {
		return start;
	}

	/**
	 * The given end of a fixed range, or {@code null}.
	 */
	public Date getEnd() {
		return end;
	}

	/**
	 * The start of the range; now if it has no start.
	 */
	public Date getQueryFrom() {
		Date from = BluelineUtils.getQueryFrom(ParseHelper.getSearchUnit(searchUnit), searchRange, start);
		return from != null ? from : new Date();
	}

	/**
	 * The end of the range; now if it has no end.
	 */
	public Date getQueryTo() {
		Date to = BluelineUtils.getQueryTo(ParseHelper.getSearchUnit(searchUnit), end);
		return to != null ? to : new Date();
	}

	/**
	 * Whether the range has no start: as given, else if it has no range type.
	 */
	public boolean isStartRangeOpen() {
		return BluelineUtils.parseBoolean(startRangeOpen, ParseHelper.getSearchUnit(searchUnit) == null);
	}

	/**
	 * Whether the range has no end: as given, else if it has no range type or a fixed start only.
	 */
	public boolean isEndRangeOpen() {
		SearchUnit unit = ParseHelper.getSearchUnit(searchUnit);
		return BluelineUtils.parseBoolean(endRangeOpen, unit == null || unit == SearchUnit.FIXED_START);
	}
}
