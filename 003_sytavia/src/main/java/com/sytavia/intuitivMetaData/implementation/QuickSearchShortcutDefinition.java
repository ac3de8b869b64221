package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Quick search shortcut definition of the client metadata model.
 */
public class QuickSearchShortcutDefinition {

	public QuickSearchShortcutDefinition(String systemID, Element element, String guid, String securityObjectId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String[] getClassIDs() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getClusterExpression() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String[] getDatabaseIDs() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDescriptorID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getExternalDatabaseView() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFacetSearchDefinitionID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getHitLimit() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getHitLimitThreshold() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getMaxHits() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getMinimumInputLength() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getMinimumProposalFilterLength() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getOperator() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getProposalFilter() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getQueryFrom() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getQueryTo() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getResultDlgID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getSearchRange() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getSearchUnit() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getShortcut() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getTimeLimit() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getToolTipText(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getUserMaxHits() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isEndRangeOpen() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isPartialMatching() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowProposals() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStartRangeOpen() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isUseDefaultClassIDs() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isUseDefaultLimits() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
