/*
 * Presents a library WFWorkBasketView as an IWFWorkBasketView. Most getters forward directly, and
 * the stored session is passed to the title and display string lookups.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColorMapping;
import com.sytavia.blueline.metaDataComponents.IWFResultControl;
import com.sytavia.blueline.metaDataComponents.IWFWorkBasketView;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkBasketView;

public class WFWorkBasketViewCSB implements IWFWorkBasketView {

	private ISession session;
	private WFWorkBasketView internalObject;
	/**
	 * The type comes from the dialog reference that led to this view, not from the view itself, so
	 * one view can be wrapped under different types.
	 */
	private String type;

	/**
	 * Created by WFWorkBasketDefinition when it resolves its view references.
	 */
	protected WFWorkBasketViewCSB(ISession session, WFWorkBasketView internalObj, String type) {
		this.session = session;
		this.internalObject = internalObj;
		this.type = type;
	}
	
	@Override
	public String getId() {
		return internalObject.getId();
	}

	@Override
	public String getGuid() {
		return internalObject.getGuid();
	}

	@Override
	public IWFResultControl[] getWFResultControls() {
		return internalObject.getWFResultControls();
	}

	@Override
	public String getType() {
		return this.type;
	}

	@Override
	public String getName() {
		return internalObject.getName();
	}

	/**
	 * The no-argument title and display string use the session given at construction, while their
	 * overloads use the caller's session.
	 */
	@Override
	public String getTitle() {
		return internalObject.getTitle(session);
	}

	@Override
	public String getTitle(ISession session) {
		return internalObject.getTitle(session);
	}

	@Override
	public String getDisplayString() {
		return internalObject.getDisplayString(session);
	}

	@Override
	public String getDisplayString(ISession session) {
		return internalObject.getDisplayString(session);
	}

	@Override
	public IColorMapping[] getColorMappings() {
		return internalObject.getColorMappings();
	}

	@Override
	public int getResultType() {
		return internalObject.getResultType();
	}

	@Override
	public int getAutoExpandGroupDepth() {
		return internalObject.getAutoExpandGroupDepth();
	}

}
