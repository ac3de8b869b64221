package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

import java.util.List;

/**
 * Interface for attribute definition classes that support existing mapped attribute definitions for an
 * attribute definition.
 */
public interface ModifiableAttributeDefinitionMappingSupport
		extends AttributeDefinitionMappingSupport {

	/**
	 * Set a list of mapped attribute definitions to the current instance.
	 *
	 * @param mappedAttributeDefinitions
	 *            The List of mapped attribute definitions
	 */
	public void setMappedAttributeDefinitions(
			final List<MappedAttributeDefinition> mappedAttributeDefinitions) throws InvalidSessionException;

	/**
	 * Adds a mapped attribute definition to the current instance.
	 *
	 * @param mappedAttributeDefinition
	 *            The MappedAttributeDefinition to add.
	 */
	public void addMappedAttributeDefinition(
			final MappedAttributeDefinition mappedAttributeDefinition);

	/**
	 * Adds a list of mapped attribute definitions to the current instance.
	 *
	 * @param mappedAttributeDefinitions
	 *            The list of MappedAttributeDefinition to add.
	 */
	public default void addMappedAttributeDefinitions(
			final Iterable<MappedAttributeDefinition> mappedAttributeDefinitions) {

		// A null iterable is treated as nothing to add, so the call does nothing instead of
		// throwing.
		if (mappedAttributeDefinitions != null) {

			for (final MappedAttributeDefinition o : mappedAttributeDefinitions) {
				// Each element goes through the single-add method in iteration order, so
				// overriding that method changes this bulk call too; elements added before a
				// failing one stay added.
				addMappedAttributeDefinition(o);
			}
		}
	}

	/**
	 * Removes a mapped attribute definition from the current instance.
	 *
	 * @param mappedAttributeDefinition
	 *            The MappedAttributeDefinition to remove.
	 */
	public void removeMappedAttributeDefinition(
			final MappedAttributeDefinition mappedAttributeDefinition);

	/**
	 * Removes a list of mapped attribute definitions from the current instance.
	 *
	 * @param mappedAttributeDefinitions
	 *            The list of MappedAttributeDefinition to remove.
	 */
	public default void removeMappedAttributeDefinitions(
			final Iterable<MappedAttributeDefinition> mappedAttributeDefinitions) {

		// As with the add variant, a null iterable makes this call do nothing.
		if (mappedAttributeDefinitions != null) {

			for (final MappedAttributeDefinition o : mappedAttributeDefinitions) {
				// Removal happens one element at a time, so if a later removal throws, earlier
				// ones are not undone.
				removeMappedAttributeDefinition(o);
			}
		}
	}
}
