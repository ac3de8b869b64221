/*
 * Modification-dated, expandable configuration of the session service, holding one flag that
 * defaults to false and limits login to technical users or tokens.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class SessionServiceConfigurationData extends ModificationDatedExpandableData {

  private boolean allowLoginForTechnicalUserOrTokenOnly;
  
  
  public boolean isAllowLoginForTechnicalUserOrTokenOnly() {
    return allowLoginForTechnicalUserOrTokenOnly;
  }
  
  public void setAllowLoginForTechnicalUserOrTokenOnly(boolean value) {
    this.allowLoginForTechnicalUserOrTokenOnly = value;
  }
}
