/*
 * An information object that carries a list of attributes, which callers add, look up, replace or
 * remove.
 */
package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;

import java.util.List;

public interface AttributedInformationObjectBase extends InformationObjectBase {
    /**
     * Takes an Attribute that is already built and returns nothing. The other four overloads build
     * the Attribute from a definition or its ID plus one value or a list of values, and they can
     * throw ObjectCreationFailedException.
     */
    void addAttribute(final Attribute attribute);

    Attribute addAttribute(final AttributeDefinition attributeDefinition, final List<Object> values) throws ObjectCreationFailedException;

    Attribute addAttribute(final AttributeDefinition attributeDefinition, final Object value) throws ObjectCreationFailedException;

    Attribute addAttribute(final String attributeDefinitionId, final List<Object> values) throws ObjectCreationFailedException;

    Attribute addAttribute(final String attributeDefinitionId, final Object value) throws ObjectCreationFailedException;

    Attribute getAttributeByKeyID(final String keyId);

    /**
     * Lookup by short name declares InvalidSessionException, while lookup by key ID does not.
     */
    Attribute getAttributeByKeyShortName(final String shortName) throws InvalidSessionException;

    List<Attribute> getAttributes();

    void removeAttribute(final Attribute attribute);

    void removeAttributesLocally(final String... attributeDefinitionIDs);

    void setAttributes(final List<Attribute> attributes);
}
