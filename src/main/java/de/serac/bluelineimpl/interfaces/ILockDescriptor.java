package de.serac.bluelineimpl.interfaces;

/**
 * Lock descriptor in the Blueline implementation.
 */
public interface ILockDescriptor {
}
