package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.instance.AdditionalItemType;

import java.util.Set;

/**
 * {@link InformationObjectType} represents the type of an {@link InformationObjectBase}.<br>
 * <br>
 * {@link InformationObjectType}s are an owned objects.<br>
 */
public interface InformationObjectType extends BaseInformationObjectType {

	/**
	 * Return one out of possibly multiple default repositories, in which an {@link InformationObject} of this {@link InformationObjectType} may be kept, if none should be specified explicitly.
	 * 
	 * @return the default {@link ContentRepository}, or null (if none is specified for this {@link InformationObjectType})
	 * @throws InvalidSessionException the session the {@link InformationObjectType} object belongs to is now invalid, while the {@link InformationObjectType} session has changed
	 * @see #getAllowedRepositories()
	 */
	ContentRepository getDefaultRepository() throws InvalidSessionException;

	/**
	 * Gets the minimalLifecycleState attribute of the {@link BaseInformationObjectType} object
	 * 
	 * @return The minimalLifecycleState value
	 */
	LifecycleState getMinimalLifecycleState();

	/**
	 * Sets the minimalLifecycleState attribute of the {@link BaseInformationObjectType} object
	 * 
	 * @param mls The new minimalLifecycleState value
	 */
	void setMinimalLifecycleState(LifecycleState mls);

	/**
	 * @param usesFulltextCombining The new fulltextCombining value
	 */
	void setUsesFulltextCombining(boolean usesFulltextCombining);

	/**
	 * Gets the fulltextCombining attribute of the {@link BaseInformationObjectType} object
	 * 
	 * @return The fulltextCombining value
	 */
	boolean getUsesFulltextCombining();

	/**
	 * Sets the additional items for fulltext.
	 * 
	 * @param additionalItems The additional items
	 */
	void setAdditionalItemsForFulltext(Set<AdditionalItemType> additionalItems);

	/**
	 * Gets the additional Items For Fulltext.
	 * 
	 * @return All additional items for fulltext in a Set
	 */
	Set<AdditionalItemType> getAdditionalItemsForFulltext();

	/**
	 * Controls how annotations of this {@link InformationObjectType} should be used as fulltext for {@link ContentObject}s of this {@link InformationObjectType}.
	 * 
	 * @param u the {@link AnnotationFulltextUsage}
	 */
	void setAnnotationFulltextUsage(AnnotationFulltextUsage u);

	/**
	 * Returns how annotations of this {@link InformationObjectType} should be used as fulltext for {@link ContentObject}s of this {@link InformationObjectType}.
	 * 
	 * @return the {@link AnnotationFulltextUsage}
	 */
	AnnotationFulltextUsage getAnnotationFulltextUsage();

	/**
	 * Returns if the system is allowed to reset an {@link InformationObject}s state to the minimal {@link LifecycleState} of this {@link InformationObjectType}
	 * 
	 * @return true if the system is allowed to reset an {@link InformationObject}s state back to the minimal {@link LifecycleState} defined in this {@link InformationObjectType}
	 */
	boolean isReductionOfMinimalLifecycleStateAllowed();

	/**
	 * Sets if the system is allowed to reset an {@link InformationObject}s state to the minimal {@link LifecycleState} of this {@link InformationObjectType}
	 *
	 * @param reductionOfMinimalLifecycleState true to allow the reset, false otherwise
	 */
	void setReductionOfMinimalLifecycleStateAllowed(boolean reductionOfMinimalLifecycleState);

	/**
	 * @return the descriptorValidationActive true if the {@link Descriptor} values are validated against the regex patterns.
	 */
	boolean isDescriptorValidationActive();

	/**
	 * @param descriptorValidationActive the descriptorValidationActive to set
	 */
	void setDescriptorValidationActive(boolean descriptorValidationActive);
}
