/*
 * Presents a customer record held in a CustomerData transfer object, which the SednaObjectImpl
 * base holds as dto. Name, UUID and data source JNDI name come from fixed DTO fields. Every other
 * property is looked up by a string key in the DTO's additional properties, so those keys are
 * checked only at run time and never by the compiler.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AuditDeletionStatus;
import com.sytavia.sedna.client.model.Customer;
import com.sytavia.sedna.client.model.CustomerStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.CustomerData;

import java.util.TimeZone;

import javax.annotation.Nullable;

public class CustomerImpl extends SednaObjectImpl<CustomerData> implements Customer
{

    private static final long serialVersionUID = -8186494207764372723L;

    /**
     * Package-private, so only code in this package can create instances; the DTO is handed to the
     * base class, which keeps it as dto.
     */
    CustomerImpl(final SEDNASessionBean session, final CustomerData dto)
    {
        super(session, dto);
    }

    @Override
    public String getDataSourceJNDIName()
    {
        return dto.getDataSourceJNDIName();
    }

    @Override
    public String getName()
    {
        return dto.getName();
    }

    @Override
    public String getDisplayName()
    {
        return dto.getAdditionalPropertySingleValue("customer.displayName", String.class);
    }

    @Override
    public String getUuid()
    {
        return dto.getUuid();
    }

    @Override
    public boolean isUpToDate()
    {
        // The Boolean lookups pass a Boolean third argument and return a primitive boolean, so the
        // boxed result is unboxed here; a null result would throw NullPointerException.
        return dto.getAdditionalPropertySingleValue("customer.isUpdated", Boolean.class, Boolean.TRUE);
    }

    @Override
    public String getDatabaseType()
    {
        return dto.getAdditionalPropertySingleValue("customer.databaseType", String.class);
    }

    @Override
    public boolean isBpmSupported()
    {
        return dto.getAdditionalPropertySingleValue("customer.isBpmSupported", Boolean.class, Boolean.FALSE);
    }

    @Override
    public String getServicePrincipalName()
    {
        return dto.getAdditionalPropertySingleValue("customer.service.principal.name", String.class);
    }

    @Override
    public boolean isExternalAuthenticationAvailable()
    {
        return dto.getAdditionalPropertySingleValue("customer.ext.auth.available", Boolean.class, Boolean.FALSE);
    }

    @Override
    public CustomerStatus getCustomerStatus()
    {
        return dto.getAdditionalPropertySingleValue("customer.status", CustomerStatus.class);
    }

    @Override
    public AuditDeletionStatus getAuditDeletionStatusForGlobalTable()
    {
        return dto.getAdditionalPropertySingleValue("customer.audt.del.glob.status", AuditDeletionStatus.class);
        
    }

    @Override
    public boolean isPasswordResetByTokenActive()
    {
        return dto.getAdditionalPropertySingleValue("orga_reset_token_active", Boolean.class, Boolean.TRUE);
    }

    @Nullable
    @Override
    public TimeZone getTimeZone()
    {
        // With no stored zone ID the method returns null, as the annotation allows. An
        // unrecognised ID is not rejected, because TimeZone.getTimeZone returns GMT for it:
        // "Europe/Berlin" gives that zone, but "Nowhere/City" gives GMT.
        String id = dto.getAdditionalPropertySingleValue("customer.timezone", String.class);
        if (null != id)
        {
            return TimeZone.getTimeZone(id);
        }
        return null;
    }

}
