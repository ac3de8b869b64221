package com.sytavia.sedna.client.model;

/**
 * Black and white list configuration for the audit trail.
 *
 */
public interface AuditBlackWhiteListConfig {

    /**
     * Returns the ID of the blacklist user group.
     *
     * @return String
     */
    String getBlackListGroupId();

    /**
     * Sets the ID of the blacklist user group.
     *
     * @param usergroupId String
     */
    void setBlackListGroupId(String usergroupId);

    /**
     * Returns the ID of the whitelist user group.
     *
     * @return String
     */
    String getWhiteListGroupId();

    /**
     * Sets the ID of the whitelist user group.
     *
     * @param usergroupId String
     */
    void setWhiteListGroupId(String usergroupId);

}
