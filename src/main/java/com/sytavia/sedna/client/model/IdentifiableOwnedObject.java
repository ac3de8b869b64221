package com.sytavia.sedna.client.model;

/** This interface should be implemented only by identifiable objects that have an owner. Add the ownerId field to the "get_comparable_values" SQL statement to enable hashing. */
public interface IdentifiableOwnedObject extends IdentifiableObject, OwnedObject
{
}
