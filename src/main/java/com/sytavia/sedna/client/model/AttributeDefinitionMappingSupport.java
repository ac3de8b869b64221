/*
 * Lets an identifiable object list the attribute definitions mapped to it, optionally narrowed to
 * one mapping type.
 */
package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

import java.util.List;
import java.util.stream.Collectors;

public interface AttributeDefinitionMappingSupport extends IdentifiableObject {

    List<MappedAttributeDefinition> getMappedAttributeDefinitions() throws InvalidSessionException;
    
    /**
     * Filters the full list into a new list by reference equality on the mapping type. When the
     * list or mappingType is null, the full list, or null, is returned unchanged.
     */
    default List<MappedAttributeDefinition> getMappedAttributeDefinitions(final AttDefMappingType mappingType) throws InvalidSessionException {
        final List<MappedAttributeDefinition> mappedAttributeDefinitions = getMappedAttributeDefinitions();
        if (mappedAttributeDefinitions == null || mappingType == null) {
            return mappedAttributeDefinitions;
        }
        return mappedAttributeDefinitions.stream().filter(m -> mappingType == m.getMappingType()).collect(Collectors.toList());
    }

}
