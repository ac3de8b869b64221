package de.serac.bluelineimpl.interfaces;

/**
 * Descriptor value transformator in the Blueline implementation.
 */
public interface IDescriptorValueTransformator {
}
