package com.sytavia.sedna.client.model;

/**
 * Directive to perform synchronization of attributes with value from remote container, e.g. from hierarchy position.
 * 
 * @see Hierarchy#getAttributeProviderContainerDescriptors()
 * @see Hierarchy#getAttributeProviderType()
 * @see Hierarchy.AttributeProviderTypes#ATTRIBUTE_DELIVERY
 */
public enum InheritAttributeDefinitionBehaviour
{
	/**
	 * Don't set attribute value.
	 */
	NONE,
	/**
	 * Set attribute value once without overwriting.
	 */
	INITIAL_WITHOUT_OVERWRITING,
	/**
	 * Set attribute value once with overwriting.
	 */
	INITIAL_WITH_OVERWRITING,
	/**
	 * Synchronize attribute with value from remote container.
	 */
	SYNCHRONIZED_INHERITANCE
}
