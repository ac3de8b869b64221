/*
 * Presents a ProcessDisplay model object through the IProcessDisplay interface, together with a
 * session and a type string that the wrapper holds itself. Almost every method passes straight to
 * the wrapped object. The exceptions are getType, which returns the type given to the constructor,
 * and getTitle, which supplies the stored session. The second constructor lets an existing wrapper
 * be re-typed or bound to another session while sharing the same underlying ProcessDisplay.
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

import java.util.List;

public class CSBProcessDisplay implements IProcessDisplay {

	/**
	 * Used only by getTitle; getDisplayString takes its session as a parameter instead.
	 */
	private ISession session;
	private ProcessDisplay internalObject;
	/**
	 * Supplied by the caller and never taken from the wrapped ProcessDisplay, so two wrappers of
	 * one display can report different types.
	 */
	private String type;

	public CSBProcessDisplay(ISession session, ProcessDisplay defItem, String type) {
		this.session = session;
		this.internalObject = defItem;
		this.type = type;
	}

	/**
	 * Shares the other wrapper's ProcessDisplay reference rather than copying it; only the session
	 * and type come from the arguments.
	 */
	public CSBProcessDisplay(ISession session, CSBProcessDisplay defItem, String type) {
		this.session = session;
		this.internalObject = defItem.internalObject;
		this.type = type;
	}

	public String getSecurityObjectClassName() {
		return internalObject.getSecurityObjectClassName();
	}

	public String getSecurityObjectID() {
		return internalObject.getSecurityObjectID();
	}

	@Override
	public String getName() {
		return internalObject.getName();
	}

	public String getID() {
		return internalObject.getID();
	}

	public ProcessDisplayItem getDefaultProcessDisplayItem() {
		return internalObject.getDefaultProcessDisplayItem();
	}

	public String getDefinitionID(ProcessDisplayItem item) {
		return internalObject.getDefinitionID(item);
	}

	/**
	 * Uses the session passed in, not the one stored in this wrapper.
	 */
	public String getDisplayString(ISession session) {
		return internalObject.getDisplayString(session);
	}

	@Override
	public String getFullyQualifiedName() {
		return internalObject.getFullyQualifiedName();
	}

	public ItemTabLocation getItemTabLocation() {
		return internalObject.getItemTabLocation();
	}

	public String getRefinementResultDlgDefinitionID() {
		return internalObject.getRefinementResultDlgDefinitionID();
	}

	/**
	 * The wrapped object needs a session to build the title, so the stored session is passed
	 * along.
	 */
	public String getTitle() {
		return internalObject.getTitle(session);
	}

	@Override
	public String getType() {
		// Returns the constructor argument only; nothing here asks the wrapped object for a type.
		return type;
	}

	public boolean isItemVisible(ProcessDisplayItem item) {
		return internalObject.isItemVisible(item);
	}

	public boolean isOverviewItemVisible(ProcessDisplayOverviewItem item) {
		return internalObject.isOverviewItemVisible(item);
	}

	public CommentsPaneLocation getCommentsPaneLocation() {
		return internalObject.getCommentsPaneLocation();
	}

	public ProcessDisplayAuditTrailScope getAuditTrailScope() {
		return internalObject.getAuditTrailScope();
	}

	public RefinementMethod getRefinementMethod() {
		return internalObject.getRefinementMethod();
	}

	public List<ProcessDisplayFeedEntryCategory> getVisibleFeedEntryCategories() {
		return internalObject.getVisibleFeedEntryCategories();
	}

	public boolean isShowProcessDesignerInTaskList() {
		return internalObject.isShowProcessDesignerInTaskList();
	}

	public boolean isItemFullPane(ProcessDisplayItem item) {
		return internalObject.isItemFullPane(item);
	}

	public boolean isStandaloneMainPane() {
		return internalObject.isStandaloneMainPane();
	}

}
