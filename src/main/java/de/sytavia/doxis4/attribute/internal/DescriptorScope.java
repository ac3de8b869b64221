/*
 * Groups adapter qualifiers into scopes a descriptor can belong to. Each constant holds its
 * qualifier set and contains answers membership, so NONE, built with no qualifiers, contains none.
 */
package de.sytavia.doxis4.attribute.internal;

import de.sytavia.doxis4.attribute.internal.adapter.Adapter;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

public enum DescriptorScope {
  REPORT(Adapter.Qualifier.RP) ,
  TASK(Adapter.Qualifier.T),
  PROCESS_INSTANCE(Adapter.Qualifier.P),
  BPM(Adapter.Qualifier.P, Adapter.Qualifier.T),
  DOCUMENT(Adapter.Qualifier.D),
  RECORD(Adapter.Qualifier.R),
  ENTITY(Adapter.Qualifier.D, Adapter.Qualifier.R, Adapter.Qualifier.FN, Adapter.Qualifier.F, Adapter.Qualifier.I),
  INFORMATION_OBJECT(Adapter.Qualifier.P, Adapter.Qualifier.T, Adapter.Qualifier.D, Adapter.Qualifier.R, Adapter.Qualifier.RP, Adapter.Qualifier.F, Adapter.Qualifier.I),
  NONE;

  private Set<Adapter.Qualifier> qualifiers;

  DescriptorScope(Adapter.Qualifier... qualifiers) {
    // Duplicates collapse in the set, and an empty argument list yields an empty set rather than
    // null, so contains needs no null check.
    this.qualifiers = Arrays.stream(qualifiers).collect(Collectors.toSet());
  }

  public boolean contains(Adapter.Qualifier qualifier) {
    return qualifiers.contains(qualifier);
  }
}
