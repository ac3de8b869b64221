/*
 * Loads an attribute value by definition id, returned as whatever type the caller's context
 * infers.
 */
package de.sytavia.doxis4.attribute.internal.adapter;

public interface AttributeLoader {
  <T> T getAttributeValue(String attributeId);
}
