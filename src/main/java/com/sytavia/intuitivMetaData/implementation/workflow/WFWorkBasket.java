/*
 * Parses a workbasket definition from an XML string. The constructor reads each value from the
 * root element once, handing the range part to a SearchRange and the view references to
 * ParseHelper. Every range getter only forwards to that SearchRange, so its parsing decides their
 * results. The same id serves as guid and id. The application metadata id doubles as the security
 * object id, under a fixed security class name.
 */
package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.intuitivMetaData.implementation.SearchRange;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import de.sst.tools.BluelineUtils;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Workbasket definition of the client metadata model: which workflow items a workbasket shows (by
 * status and search range, see {@link SearchRange}), with which views ({@code wfWBViewDefinition}
 * children) and how it is updated, read from the attributes of the root element, each named as
 * its property.
 */
public class WFWorkBasket extends TranslatedObject2 {

	private final String guid;
	private final String appMetaDataID;
	private final SearchRange searchRange;
	/**
	 * One reference per wfWBViewDefinition child in document order, each carrying that child's
	 * GUID, Type and ResultDefinition attributes.
	 */
	private final DialogReference[] wfWorkBasketViewReferences;
	private int hitLimit;
	private String name;
	private String title;
	private int updateInterval;
	private int updateRule;
	private int updateUnit;
	/**
	 * The raw number from WorkingStatus, kept apart from the eight boolean status flags below.
	 */
	private int workingStatus;
	private boolean autoOpen;
	private boolean statusAccepted;
	private boolean statusCompleted;
	private boolean statusExecuted;
	private boolean statusFinished;
	private boolean statusNew;
	private boolean statusReleased;
	private boolean statusSeen;
	private boolean statusSuspended;

	/**
	 * @param text the XML
	 * @param id the id of the system (not used)
	 * @param dataId the id of the workbasket definition
	 * @param value not used
	 * @param sednaId the id of its application metadata
	 */
	public WFWorkBasket(String text, String id, String dataId, Object value, String sednaId) {
		// The element is used only inside this constructor and is not kept after it returns.
		Element element = DOMUtil.getRootElement(text);
		this.guid = dataId;
		this.appMetaDataID = sednaId;
		// Built from the whole root element, so whatever SearchRange reads comes from the same
		// element as the other fields.
		this.searchRange = new SearchRange(element);
		// A child without a GUID still yields a reference, holding whatever getAttribute returns
		// for the missing id.
		this.wfWorkBasketViewReferences = ParseHelper.getDialogReferences(element, "wfWBViewDefinition");
		// HitLimit="500" gives 500; an absent or non-numeric value gives 0, as do the update and
		// working status numbers below.
		this.hitLimit = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "HitLimit"), 0);
		this.name = BluelineUtils.getAttribute(element, "Name");
		this.title = BluelineUtils.getAttribute(element, "Title");
		this.updateInterval = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "UpdateInterval"), 0);
		this.updateRule = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "UpdateRule"), 0);
		this.updateUnit = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "UpdateUnit"), 0);
		this.workingStatus = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "WorkingStatus"), 0);
		this.autoOpen = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "AutoOpen"), false);
		// Each status flag is true only for 1 or true (any case, blanks ignored), so a definition
		// with no Status attributes sets none of them.
		this.statusAccepted = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "StatusAccepted"), false);
		this.statusCompleted = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "StatusCompleted"), false);
		this.statusExecuted = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "StatusExecuted"), false);
		this.statusFinished = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "StatusFinished"), false);
		this.statusNew = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "StatusNew"), false);
		this.statusReleased = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "StatusReleased"), false);
		this.statusSeen = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "StatusSeen"), false);
		this.statusSuspended = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "StatusSuspended"), false);
		initializeDirectTranslations(element);
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}

	public String getDisplayString(ISession session) {
		// Passes the untranslated name from getName together with the Name key to the inherited
		// lookup.
		return getTranslatedText(session, "Name", getName());
	}

	public String getGuid() {
		return guid;
	}

	public String getId() {
		// Same value as getGuid.
		return guid;
	}

	public int getRange() {
		return searchRange.getSearchRange();
	}

	public Date getRangeFrom() {
		return searchRange.getQueryFrom();
	}

	public Date getRangeTo() {
		return searchRange.getQueryTo();
	}

	public int getRangeUnit() {
		return searchRange.getSearchUnit();
	}

	public String getSecurityObjectClassName() {
		// The same constant for every workbasket; it pairs with getSecurityObjectID, which returns
		// the application metadata id rather than this definition's own guid.
		return "wfWorkbasketDefinitions";
	}

	public String getSecurityObjectID() {
		return appMetaDataID;
	}

	public String getTitle(ISession session) {
		return getTranslatedText(session, "Title", title);
	}

	public DialogReference[] getWFWorkBasketViewReferences() {
		// A new array on each call, so callers may reorder or overwrite entries without affecting
		// this definition; the reference objects themselves are shared.
		return wfWorkBasketViewReferences.clone();
	}

	public boolean isEndRangeOpen() {
		return searchRange.isEndRangeOpen();
	}

	public boolean isStartRangeOpen() {
		return searchRange.isStartRangeOpen();
	}

	public int getHitLimit() {
		return hitLimit;
	}

	public String getName() {
		return name;
	}

	public int getUpdateInterval() {
		return updateInterval;
	}

	public int getUpdateRule() {
		return updateRule;
	}

	public int getUpdateUnit() {
		return updateUnit;
	}

	public int getWorkingStatus() {
		return workingStatus;
	}

	/**
	 * False unless the AutoOpen attribute is 1 or true.
	 */
	public boolean isAutoOpen() {
		return autoOpen;
	}

	public boolean isStatusAccepted() {
		return statusAccepted;
	}

	public boolean isStatusCompleted() {
		return statusCompleted;
	}

	public boolean isStatusExecuted() {
		return statusExecuted;
	}

	public boolean isStatusFinished() {
		return statusFinished;
	}

	public boolean isStatusNew() {
		return statusNew;
	}

	public boolean isStatusReleased() {
		return statusReleased;
	}

	public boolean isStatusSeen() {
		return statusSeen;
	}

	public boolean isStatusSuspended() {
		return statusSuspended;
	}
}
