package de.serac.bluelineimpl.interfaces.deprecated;

/**
 * Meta data descriptor in the Blueline implementation.
 */
public interface IMetaDataDescriptor {
}
