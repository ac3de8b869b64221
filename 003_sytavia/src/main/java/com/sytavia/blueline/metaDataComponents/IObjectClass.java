package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.notification.ITemplateDefinition;
import com.sytavia.blueline.security.DeletionConstraint;
import com.sytavia.blueline.security.WriteAccessRuleUsage;
import java.util.List;

/**
 * Object class in the Blueline API.
 */
public interface IObjectClass extends IObjectClassBase {

	default boolean areContentLinksAllowed() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	ITemplateDefinition getDefaultAdaptiveCardTemplateDefinition();

	String getDefaultAdaptiveCardTemplateDefinitionID();

	default DeletionConstraint getDeletionConstraint() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	default DescriptorPropagationType getDescriptorPropagationType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	default List<IDescriptorPropagation> getDescriptorPropagations() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	String[] getMandatoryDescriptorIDs();

	String[] getReadOnlyDescriptorIDs();

	default WriteAccessRuleUsage getWriteAccessRuleUsage() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	default boolean isAdditionalItemTypeAllowed(AdditionalItemType additionalItemType) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	default boolean isAdoptFulltextAdditionalItems(AdditionalItemType additionalItemType) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	boolean isCheckFilterRulesWithinObjectContext();

	default boolean isCommentPreviewAllowed() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	default boolean isFulltextAllowedForContent() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
