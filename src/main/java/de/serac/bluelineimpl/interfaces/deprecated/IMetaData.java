package de.serac.bluelineimpl.interfaces.deprecated;

/**
 * Meta data in the Blueline implementation.
 */
public interface IMetaData {
}
