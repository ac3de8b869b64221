/*
 * Adapts a SEDNA client-model report query component to BlueLine's IReportingQueryComponent. The
 * constructor refuses a null model object. Type and subtype are translated into the BlueLine
 * constants of the same names, while value, creator email and hash are returned as stored.
 * getSednaObject exposes the wrapped model to internal code.
 */
package com.sytavia.sedna.client.bluelineimpl.report;

import com.sytavia.blueline.reporting.IReportingQueryComponent;
import com.sytavia.blueline.reporting.ReportingQueryComponentSubType;
import com.sytavia.blueline.reporting.ReportingQueryComponentType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.ReportQueryComponentSubtype;
import com.sytavia.sedna.client.model.ReportQueryComponentType;

/**
 * Implementation of the {@link com.sytavia.blueline.reporting.IReportingQueryComponent}
 *
 */
public class ReportQueryComponent implements IReportingQueryComponent
{
    /**
     * Wrapped model object; every getter reads from it, and it is never null once construction
     * succeeds.
     */
    private com.sytavia.sedna.client.model.ReportQueryComponent sednaReportQueryComponent = null;

    /**
     * Constructor
     *
     * @param sednaReportQueryComponent sedna client model object
     */
    public ReportQueryComponent(com.sytavia.sedna.client.model.ReportQueryComponent sednaReportQueryComponent)
    {
        this.sednaReportQueryComponent = sednaReportQueryComponent;
        // The field is assigned before the check, but the exception stops the instance from being
        // returned, so getters never see a null model.
        if (sednaReportQueryComponent == null)
        {
            throw new SEDNABlueLineException("SEDNA-OBEJCT equals null");
        }
    }

    @Override
    public ReportingQueryComponentType getType()
    {
        ReportQueryComponentType type = sednaReportQueryComponent.getType();
        // Maps by name, for example SQL_GROUP_BY to ReportingQueryComponentType.SQL_GROUP_BY; a
        // null type throws NullPointerException from the switch, and any unlisted constant returns
        // null.
        switch(type)
        {
            case CQL:
                return ReportingQueryComponentType.CQL;
            case HARD_CODED:
                return ReportingQueryComponentType.HARD_CODED;
            case SEARCH_ID:
                return ReportingQueryComponentType.SEARCH_ID;
            case SQL:
                return ReportingQueryComponentType.SQL;
            case SQL_FROM:
                return ReportingQueryComponentType.SQL_FROM;
            case SQL_GROUP_BY:
                return ReportingQueryComponentType.SQL_GROUP_BY;
            default:
                return null;
        }
    }

    @Override
    public ReportingQueryComponentSubType getSubType()
    {
        ReportQueryComponentSubtype type = sednaReportQueryComponent.getSubtype();
        // Same name-for-name mapping for the subtype, for example ORACLE to
        // ReportingQueryComponentSubType.ORACLE; null throws from the switch and unlisted
        // constants return null.
        switch(type)
        {
            case DB2:
                return ReportingQueryComponentSubType.DB2;
            case GENERIC:
                return ReportingQueryComponentSubType.GENERIC;
            case MS_SQL:
                return ReportingQueryComponentSubType.MS_SQL;
            case NONE:
                return ReportingQueryComponentSubType.NONE;
            case ORACLE:
                return ReportingQueryComponentSubType.ORACLE;
            default:
                return null;
        }
    }

    @Override
    public String getValue()
    {
        return sednaReportQueryComponent.getValue();
    }

    @Override
    public String getCreatorEmail()
    {
        return sednaReportQueryComponent.getCreatorEmail();
    }

    @Override
    public String getHashValue()
    {
        // The interface's hash value comes from the model's getHash, passed through without
        // change.
        return sednaReportQueryComponent.getHash();
    }

    // Internal methods
    public com.sytavia.sedna.client.model.ReportQueryComponent getSednaObject()
    {
        // Returns the same wrapped instance, not a new one, so callers see and share its state.
        return sednaReportQueryComponent;
    }

}
