/*
 * Root adapter type whose single member, Qualifier, tags each kind of adapter.
 */
package de.sytavia.doxis4.attribute.internal.adapter;

public interface Adapter   {

  enum Qualifier { D, R, I, F, P, T, FN, RP}
}
