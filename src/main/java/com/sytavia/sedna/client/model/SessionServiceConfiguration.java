package com.sytavia.sedna.client.model;

/**
 * Represents the SEDNA session service configuration on an SEDNA server instance.
 */
public interface SessionServiceConfiguration extends ModificationDatedObject {

   /**
    * Returns whether session creation is only allowed if the user account that should be logged in is flagged as
    * technical user or token-based login is used.
    *
    * @return <code>true</code>, if session creation is only allowed if the user account is flagged as technical user or token-based login is used, else <code>false</code>.
    */
   public boolean isAllowLoginForTechnicalUserOrTokenOnly();

   /**
    * Set whether session creation is only allowed if the user account that should be logged in is flagged as
    * technical user or token-based login is used.
    *
    * @param allowLoginForTechnicalUserOrTokenLoginOnly <code>true</code>, if session creation is only allowed if the user account is flagged as technical user or token-based login is used.
    */
   public void setAllowLoginForTechnicalUserOrTokenOnly(boolean allowLoginForTechnicalUserOrTokenLoginOnly);

}
