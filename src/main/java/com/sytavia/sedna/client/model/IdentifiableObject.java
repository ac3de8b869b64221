package com.sytavia.sedna.client.model;

/** Identifiable objects must return their ID on getId(). Add the ID field to the "get_comparable_values" SQL statement to enable hashing. */
public interface IdentifiableObject extends ModificationDatedObject, Identifiable
{
}
