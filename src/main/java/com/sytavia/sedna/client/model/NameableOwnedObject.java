package com.sytavia.sedna.client.model;

/**
 * An object that is both nameable and owned.
 */
public interface NameableOwnedObject extends NameableObject, IdentifiableOwnedObject {}
