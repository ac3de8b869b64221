/*
 * Declares the read-only settings of an object class, adding to IObjectClassBase (and through it
 * ISecurityObject) rules on content links, deletion constraints, descriptor propagation, mandatory
 * and read-only descriptors, write-access rule usage, fulltext and comment preview. No setters are
 * declared, so callers only read these values.
 */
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

	boolean areContentLinksAllowed();

	ITemplateDefinition getDefaultAdaptiveCardTemplateDefinition();

	String getDefaultAdaptiveCardTemplateDefinitionID();

	DeletionConstraint getDeletionConstraint();

	DescriptorPropagationType getDescriptorPropagationType();

	List<IDescriptorPropagation> getDescriptorPropagations();

	String[] getMandatoryDescriptorIDs();

	String[] getReadOnlyDescriptorIDs();

	WriteAccessRuleUsage getWriteAccessRuleUsage();

	/**
	 * Allowance is asked per AdditionalItemType passed in, not as one flag for all item types; the
	 * next method is keyed the same way.
	 */
	boolean isAdditionalItemTypeAllowed(AdditionalItemType additionalItemType);

	boolean isAdoptFulltextAdditionalItems(AdditionalItemType additionalItemType);

	boolean isCheckFilterRulesWithinObjectContext();

	boolean isCommentPreviewAllowed();

	boolean isFulltextAllowedForContent();
}
