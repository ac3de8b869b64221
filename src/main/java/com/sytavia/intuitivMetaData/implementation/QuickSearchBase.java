/*
 * Holds the fields that quick searches and their shortcuts share, all read once in the constructor
 * from the root element. Subclasses pass the element, the id and the security object id up, then
 * read their own attributes after super returns. The date range sits in a SearchRange whose
 * getters this class forwards. The Class and Database children become id arrays, and numbers fall
 * back to the 0 passed as the parser default.
 */
package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import de.sst.tools.BluelineUtils;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * A quick search or quick search shortcut of the client metadata model, the common part: which
 * classes ({@code Class} children) and databases ({@code Database} children) it searches, with
 * which result dialog ({@code ResultDlgDefinitionGUID}), limits and search range (see
 * {@link SearchRange}), read from the attributes of the root element, each named as its property.
 */
abstract class QuickSearchBase extends TranslatedObject2 {

	private final String id;
	private final String securityObjectID;
	private final SearchRange searchRange;
	private String[] classIDs;
	private String[] databaseIDs;
	private String externalDatabaseView;
	private int hitLimit;
	private int hitLimitThreshold;
	private int maxHits;
	private String name;
	private String resultDlgID;
	/**
	 * An int here, parsed with BluelineUtils, while QueryViewWrapper keeps its time limit as a
	 * long.
	 */
	private int timeLimit;
	private int userMaxHits;

	/**
	 * Package-private, so only classes in this package can call it; id and securityObjectID come
	 * from the caller and never from the element.
	 */
	QuickSearchBase(Element element, String guid, String securityObjectId) {
		this.id = guid;
		this.securityObjectID = securityObjectId;
		this.searchRange = new SearchRange(element);
		this.classIDs = ParseHelper.getChildIDs(element, "Class").toArray(new String[0]);
		this.databaseIDs = ParseHelper.getChildIDs(element, "Database").toArray(new String[0]);
		this.externalDatabaseView = BluelineUtils.getAttribute(element, "ExternalDatabaseView");
		this.hitLimit = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "HitLimit"), 0);
		this.hitLimitThreshold = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "HitLimitThreshold"), 0);
		this.maxHits = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "MaxHits"), 0);
		this.name = BluelineUtils.getAttribute(element, "Name");
		this.resultDlgID = BluelineUtils.getAttribute(element, "ResultDlgDefinitionGUID");
		this.timeLimit = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "TimeLimit"), 0);
		// The field is filled from the UIMaxHits attribute.
		this.userMaxHits = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "UIMaxHits"), 0);
		// Runs after every field above is set, so the subclass constructors that follow super
		// already find the translations initialized.
		initializeDirectTranslations(element);
	}

	public String getID() {
		return id;
	}

	public String getSecurityObjectID() {
		return securityObjectID;
	}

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

	/**
	 * Returns the stored array, not a copy, as getDatabaseIDs does; callers must not write into
	 * it, or every other user of this search sees the change.
	 */
	public String[] getClassIDs() {
		return classIDs;
	}

	public String[] getDatabaseIDs() {
		return databaseIDs;
	}

	public String getExternalDatabaseView() {
		return externalDatabaseView;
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

	public String getName() {
		return name;
	}

	public String getResultDlgID() {
		return resultDlgID;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public int getUserMaxHits() {
		return userMaxHits;
	}
}
