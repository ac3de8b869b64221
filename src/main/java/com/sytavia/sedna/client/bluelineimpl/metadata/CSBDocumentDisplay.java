/*
 * Adapts a library DocumentDisplay to the IDocumentDisplay interface by forwarding every call to
 * the wrapped object. It holds the session it was created with, so the session-free getTitle and
 * getDisplayString variants can pass that session on, while the overloads taking a session use the
 * one given. The type string is kept separately and is not read from the wrapped display.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ItemTabLocation;
import com.sytavia.blueline.metaDataComponents.DocumentDisplayAuditTrailScope;
import com.sytavia.blueline.metaDataComponents.DocumentDisplayFeedEntryCategory;
import com.sytavia.blueline.metaDataComponents.IDocumentDisplay;
import com.sytavia.intuitivMetaData.implementation.DocumentDisplay;

import java.util.List;

public class CSBDocumentDisplay implements IDocumentDisplay {

	/**
	 * Session captured at construction and used by the no-argument title and display-string
	 * getters.
	 */
	private ISession session;
	private DocumentDisplay internalObject;
	/**
	 * Type supplied by the creator; getType returns it unchanged.
	 */
	private String type;

	/**
	 * Protected, so instances are built from within this package or from subclasses.
	 */
	protected CSBDocumentDisplay(ISession session, DocumentDisplay internalObj, String type) {
		super();
		this.session = session;
		this.internalObject = internalObj;
		this.type = type;
	}

	public String getSecurityObjectClassName() {
		return this.internalObject.getSecurityObjectClassName();
	}

	public String getSecurityObjectID() {
		return this.internalObject.getSecurityObjectID();
	}

	public String getId() {
		return this.internalObject.getId();
	}

	public boolean isShowBreadcrumb() {
		return this.internalObject.isShowBreadcrumb();
	}

	public String getName() {
		return this.internalObject.getName();
	}

	/**
	 * Uses the stored session; the overload below lets a caller resolve the title against a
	 * different session.
	 */
	public String getTitle() {
		return this.internalObject.getTitle(this.session);
	}

	public String getDisplayString() {
		return this.internalObject.getDisplayString(this.session);
	}

	public String getTitle(ISession session) {
		return this.internalObject.getTitle(session);
	}

	public String getDisplayString(ISession session) {
		return this.internalObject.getDisplayString(session);
	}

	public int getDefaultItem() {
		return this.internalObject.getDefaultItem();
	}

	/**
	 * The item index is passed through unchecked; its valid range is set by the wrapped display.
	 */
	public boolean isItemVisible(int item) {
		return this.internalObject.isItemVisible(item);
	}

	public String getItemDefinitionId(int item) {
		return this.internalObject.getItemDefinitionId(item);
	}

	public String getSystemId() {
		return this.internalObject.getSystemId();
	}

	public String getType() {
		return this.type;
	}

	public ItemTabLocation getItemTabLocation() {
		return this.internalObject.getItemTabLocation();
	}

	public DocumentDisplayAuditTrailScope getAuditTrailScope() {
		return this.internalObject.getAuditTrailScope();
	}

	public String getDocumentOrganizerDefinitionID() {
		return this.internalObject.getDocumentOrganizerDefinitionID();
	}

	public List<DocumentDisplayFeedEntryCategory> getVisibleFeedEntryCategories() {
		return this.internalObject.getVisibleFeedEntryCategories();
	}

	public boolean isItemFullPane(int item) {
		return this.internalObject.isItemFullPane(item);
	}

	public boolean isStandaloneMainPane() {
		return this.internalObject.isStandaloneMainPane();
	}

}
