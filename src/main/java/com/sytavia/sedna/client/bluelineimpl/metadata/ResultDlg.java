/*
 * Exposes a ResultDlgInternal through IResultDlg, together with the session the dialog was built
 * for. Most getters pass straight through. The session is added where text depends on it: the
 * fully qualified name, the display string, and the row footnote format, which is translated when
 * the session has a language. toString returns the name, so converting the dialog to a string
 * gives its name.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColorMapping;
import com.sytavia.blueline.metaDataComponents.IResultControl;
import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.blueline.metaDataComponents.ResultDlgVersionListDetermination;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import java.util.List;

/**
 * Implementation of IResultDlg
 */
public class ResultDlg implements IResultDlg {

	/**
	 * Fixed at construction; used for the fully qualified name, the default display string and the
	 * footnote translation.
	 */
	private ISession session;
	private ResultDlgInternal rdi;

	/**
	 * Constructor
	 * 
	 * @param session
	 *            session
	 * @param resultDlgInternal
	 *            internal result dialog
	 */
	public ResultDlg(ISession session, ResultDlgInternal resultDlgInternal) {
		// Either null argument fails with the same message, which does not say which argument was
		// null.
		if (session == null || resultDlgInternal == null) throw new SEDNAMetaDataException("Internal error: Invalid parameters");
		this.session = session;
		this.rdi = resultDlgInternal;
	}

	public String getSecurityObjectClassName() {
		return this.rdi.getSecurityObjectClassName();
	}

	@Override
	public String getSecurityObjectID() {
		return this.rdi.getSecurityObjectID();
	}

	public IResultControl[] getControls() {
		return this.rdi.getControls();
	}

	public String getID() {
		return this.rdi.getID();
	}

	public String getLabel() {
		return this.rdi.getLabel();
	}

	public boolean isShowBreadcrumb() {
		return this.rdi.isShowBreadcrumb();
	}

	public boolean isOverrideBreadcrumbDatabases() {
		return this.rdi.isOverrideBreadcrumbDatabases();
	}

	public boolean isOverrideBreadcrumbSearchRange() {
		return this.rdi.isOverrideBreadcrumbSearchRange();
	}

	public boolean isShowHotSpots() {
		return this.rdi.isShowHotSpots();
	}

	@Override
	public String getName() {
		return this.rdi.getName();
	}

	@Override
	public String getFullyQualifiedName() {
		// Cast to Session for the internal object, so a session of another ISession class would
		// fail here with ClassCastException.
		return this.rdi.getFullyQualifiedName((Session) this.session);
	}

	public boolean isUseMimeTypeIcon() {
		return this.rdi.isUseMimeTypeIcon();
	}

	public IColorMapping[] getColorMappings() {
		return this.rdi.getColorMappings();
	}

	public String getDisplayString() {
		// Uses the stored session. The overload below takes a session from the caller instead.
		return this.rdi.getDisplayString(this.session);
	}

	public String getDisplayString(ISession session) {
		return this.rdi.getDisplayString(session);
	}

	@Override
	public String toString() {
		// Gives the name, which is null if the name is null.
		return this.getName();
	}

	public String getInternalID() {
		return this.rdi.getInternalID();
	}

	public boolean isAlwaysShowFilter() {
		return this.rdi.isAlwaysShowFilter();
	}

	public int getResultType() {
		return this.rdi.getResultType();
	}

	public int getAutoExpandGroupDepth() {
		return this.rdi.getAutoExpandGroupDepth();
	}

	public boolean isShowCounterColumn() {
		return this.rdi.isShowCounterColumn();
	}

	public ResultDlgVersionListDetermination getVersionListDetermination() {
		return this.rdi.getVersionListDetermination();
	}

	public boolean isAutoExtendVersionAttributes() {
		return this.rdi.isAutoExtendVersionAttributes();
	}

	public boolean isUseAlternatingRowColors() {
		return this.rdi.isUseAlternatingRowColors();
	}

	public boolean isShowRowLines() {
		return this.rdi.isShowRowLines();
	}

	public boolean isShowColumnLines() {
		return this.rdi.isShowColumnLines();
	}

	public boolean isExpandMultiValues() {
		return this.rdi.isExpandMultiValues();
	}

	public int getHotSpotLineCount() {
		return this.rdi.getHotSpotLineCount();
	}

	public int getRowFootnoteLineCount() {
		return this.rdi.getRowFootnoteLineCount();
	}

	/**
	 * Returns the row footnote format string, translated if the session has a language.
	 */
	public String getRowFootnoteFormatString() {
		// A null footnote is returned as null, and no translation is tried.
		String foot = this.rdi.getRowFootnoteFormatString();
		// Translation happens only when both the text and the session language exist. The key
		// RowFootnoteFormatString names the text, and the raw string is passed along as well. For
		// example, a footnote "{0} of {1}" is translated when the session has a language and
		// returned unchanged when it has none.
		if (foot != null && this.session.getLanguage() != null) return this.rdi.getTranslatedText(this.session, "RowFootnoteFormatString", foot);
		return foot;
	}

	public String getAggregationSummaryID() {
		return this.rdi.getAggregationSummaryID();
	}

	public boolean isUseThumbnailIcon() {
		return this.rdi.isUseThumbnailIcon();
	}

	public int getIconHeight() {
		return this.rdi.getIconHeight();
	}

	public List<String> getAlternativeResultDlgDefinitionIDs() {
		return this.rdi.getAlternativeResultDlgDefinitionIDs();
	}

	public String getCompactResultDlgDefinitionID() {
		return this.rdi.getCompactResultDlgDefinitionID();
	}

	public boolean isOptimizeViewForFulltext() {
		return this.rdi.isOptimizeViewForFulltext();
	}

	public boolean isSingleValueDescriptorsOnly() {
		return this.rdi.isSingleValueDescriptorsOnly();
	}

	public List<String> getAdaptiveCardIDs() {
		return this.rdi.getAdaptiveCardIDs();
	}

	public String getDefaultAdaptiveCardID() {
		return this.rdi.getDefaultAdaptiveCardID();
	}

	public boolean isOfferTypeSpecificAdaptiveCards() {
		return this.rdi.isOfferTypeSpecificAdaptiveCards();
	}

	public boolean isRowFootnoteUIAccessibleValueDescription() {
		return this.rdi.isRowFootnoteUIAccessibleValueDescription();
	}

}
