package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.IComponent;
import com.sytavia.blueline.metaDataComponents.RequiredControlHighlightMode;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaDataBasic;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Query view wrapper of the client metadata model.
 */
public class QueryViewWrapper {

	public QueryViewWrapper(Element elem, Object value, Object value2, Object value3, String serverKey, IIntuitivMetaDataBasic metaData) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getArrangement() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IColor getBackgroundColor() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IColor getBackgroundColorForRequiredControls() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getClusterExpression() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IComponent[] getComponents() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String[] getDatabaseIDs() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session, boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IComponent[] getExternalComponents() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getExternalDatabaseView() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFacetSearchDefinitionID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IColor getHighlightColorForRequiredControls() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public RequiredControlHighlightMode getHighlightModeForRequiredControls() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getHitLimit() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getHitLimitThreshold() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getLabel() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getMaxHits() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getQueryFrom() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getQueryTo() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getRangeTimeLine() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getSearchRange() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getSearchUnit() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public long getTimeLimit() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getUserMaxHits() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isAsyncExecution() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isBackgroundColorUsedByRequiredControls() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isEndRangeOpen() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isOverrideBackgroundColor() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isPartialMatching() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowCharacterizingWords() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowDocumentViewer() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStartRangeOpen() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
