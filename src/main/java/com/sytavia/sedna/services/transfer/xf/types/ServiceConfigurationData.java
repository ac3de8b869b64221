/*
 * Modification-dated data holding a service configuration as a list of string-to-string entries,
 * stored and returned by reference.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.List;

public class ServiceConfigurationData extends ModificationDatedData {

  private List<MapEntry_String_String> entries;
  
  public List<MapEntry_String_String> getEntries() {
    return entries;
  }
  
  public void setEntries(List<MapEntry_String_String> entries) {
    this.entries = entries;
  }
}
