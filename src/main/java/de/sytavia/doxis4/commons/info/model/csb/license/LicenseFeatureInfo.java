/*
 * Describes one licensed feature as a mutable bean: its id, expiry date and expired flag,
 * consumption and limit held as strings, a licensed flag and a consumption status. The expired
 * flag is stored on its own and is not computed from the expiry date. The expiry accessors copy
 * the Date in both directions, so a caller's Date reference can never change the stored value.
 */
package de.sytavia.doxis4.commons.info.model.csb.license;

import de.sytavia.doxis4.commons.info.model.InfoType;

import java.util.Date;

import javax.annotation.Nullable;

public class LicenseFeatureInfo extends InfoType {
    private String featureId;
    private Date expiry;
    private boolean expired;
    private String consumption;
    /**
     * Consumption and limit are both strings, so no numeric comparison between them happens here.
     */
    private String limit;
    private boolean licensed;
    private LicenseConsumptionStatus status;

    public LicenseFeatureInfo() {
    }

    public boolean isLicensed() {
        return this.licensed;
    }

    public void setLicensed(boolean licensed) {
        this.licensed = licensed;
    }

    public LicenseConsumptionStatus getStatus() {
        return this.status;
    }

    public void setStatus(LicenseConsumptionStatus status) {
        this.status = status;
    }

    public boolean isExpired() {
        return this.expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getConsumption() {
        return this.consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    @Nullable
    public Date getExpiry() {
        // Returns a fresh copy, or null when no expiry is set.
        return this.expiry != null ? new Date(this.expiry.getTime()) : null;
    }

    public void setExpiry(@Nullable Date expiry) {
        if (expiry == null) {
            this.expiry = null;
        } else {
            this.expiry = new Date(expiry.getTime());
        }

    }

    public String getFeatureId() {
        return this.featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getLimit() {
        return this.limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

}
