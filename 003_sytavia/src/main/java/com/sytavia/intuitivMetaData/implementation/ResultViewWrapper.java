package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColorMapping;
import com.sytavia.blueline.metaDataComponents.IResultControl;
import com.sytavia.blueline.metaDataComponents.ResultDlgVersionListDetermination;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaDataBasic;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Result view wrapper of the client metadata model.
 */
public class ResultViewWrapper {

	public ResultViewWrapper(String systemID, Element element, String className, String securityObjectId, String name, IIntuitivMetaDataBasic instance) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public List<String> getAdaptiveCardIDs() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAggregationSummaryID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public List<String> getAlternativeResultDlgDefinitionIDs() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getAutoExpandGroupDepth() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IColorMapping[] getColorMappings() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getCompactResultDlgDefinitionID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IResultControl[] getControls() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDefaultAdaptiveCardID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFullyQualifiedName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getHotSpotLineCount() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getIconHeight() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getLabel() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getResultType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getRowFootnoteFormatString() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getRowFootnoteLineCount() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTranslatedText(ISession session, String text, String foot) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public ResultDlgVersionListDetermination getVersionListDetermination() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isAlwaysShowFilter() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isAutoExtendVersionAttributes() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isExpandMultiValues() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isOfferTypeSpecificAdaptiveCards() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isOptimizeViewForFulltext() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isOverrideBreadcrumbDatabases() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isOverrideBreadcrumbSearchRange() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isRowFootnoteUIAccessibleValueDescription() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowBreadcrumb() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowColumnLines() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowCounterColumn() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowHotSpots() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowRowLines() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isSingleValueDescriptorsOnly() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isUseAlternatingRowColors() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isUseMimeTypeIcon() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isUseThumbnailIcon() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
