package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

import java.util.Set;

/**
 * A type of versioned or unversioned entities, with retention settings. getAvailableRetentionRules
 * is the only method here that declares InvalidSessionException, so it needs a valid session. The
 * display name and display type rules are free text and default to null.
 */
public interface EntityType extends InformationObjectType
{

	/**
	 * Returns true if instances of this type are versioned.
	 * 
	 * @return true if versioned otherwise false.
	 */
	boolean getInstancesAreVersioned();

	/**
	 * Read-only here, since no setter is declared.
	 */
	boolean isAtomic();
	
	/**
	 * The set of available retention rules for this entity type.
	 * 
	 * @return The set of available
	 * @throws InvalidSessionException
	 */
	Set<RetentionRuleEntityTypeAssociation> getAvailableRetentionRules() throws InvalidSessionException;

	/**
	 * Returns the configured retention inheritance behaviour for retention
	 * priorities in this entity type.
	 * 
	 * No other behaviour is applied!
	 * 
	 * @return The configured retention inheritance behaviour
	 */
	InheritRetentionBehaviour getInheritRetentionFromPrimaryParentObject();

	/**
	 * Sets the configured retention inheritance behaviour for retention
	 * priorities in this entity type.
	 * 
	 * No other behaviour will be applied by the application logic!
	 * 
	 * @param inheritRetentionFromPrimaryParentObject last known configured retention inheritance behaviour
	 */
	void setInheritRetentionFromPrimaryParentObject(InheritRetentionBehaviour inheritRetentionFromPrimaryParentObject);

	/**
	 * The display name rule for this entity type.
	 * 
	 * Default: {@code null}
	 * 
	 *
	 * @return the display name rule, which is free text
	 */
	String getDisplayNameRule();

	/**
	 * The display type rule for this entity type.
	 * 
	 * Default: {@code null}
	 *
	 * @return the display type rule, which is free text
	 */
	String getDisplayTypeRule();

}
