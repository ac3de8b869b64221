/*
 * Wraps a SEDNA client-model chart dimension so it can be used as a BlueLine
 * IReportingChartDimension, mapping each model enum to the BlueLine constant of the same name. The
 * constructor rejects a null model object, so the getters can use it directly. Identifier and
 * modification date pass through unchanged, and the descriptor is looked up through the session's
 * metadata service. Chart unit and data unit share one private converter, and getSednaObject gives
 * the wrapped model back to internal callers.
 */
package com.sytavia.sedna.client.bluelineimpl.report;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.reporting.IReportingChartDimension;
import com.sytavia.blueline.reporting.ReportingChartDimensionType;
import com.sytavia.blueline.reporting.ReportingChartUnit;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ReportChartDimensionType;
import com.sytavia.sedna.client.model.ReportUnit;

import java.util.Date;

/**
 * Implementation of {@link com.sytavia.blueline.reporting.IReportingChartDimension}
 *
 */
public class ReportChartDimension implements IReportingChartDimension
{
    /**
     * Wrapped model object, assigned once in the constructor; after the constructor returns
     * normally it is never null.
     */
    private com.sytavia.sedna.client.model.ReportChartDimension sednaChartDimension = null;
    /**
     * Used only by getDescriptor to reach the metadata service; the constructor does not check it
     * for null.
     */
    private Session session = null;

    /**
     * Constructor
     *
     * @param session the session
     * @param sednaObject sedna client model object
     */
    public ReportChartDimension(Session session, com.sytavia.sedna.client.model.ReportChartDimension sednaObject)
    {
        this.sednaChartDimension = sednaObject;
        this.session = session;
        // The check runs after the fields are assigned, but throwing means the partly built
        // instance never reaches a caller.
        if (sednaObject == null)
        {
            throw new SEDNABlueLineException("SEDNA-OBJECT equals null");
        }
    }

    @Override
    public IDescriptor getDescriptor()
    {
        // The descriptor is resolved on every call from the stored attribute id, not cached, so it
        // reflects whatever the metadata service returns at that time.
        return session.getMetaDataService().getDescriptor(sednaChartDimension.getAttributeId());
    }

    @Override
    public String getID()
    {
        return sednaChartDimension.getSednaId();
    }

    @Override
    public Date getModificationDate()
    {
        return sednaChartDimension.getModificationDate();
    }

    @Override
    public ReportingChartDimensionType getReportingChartDimensionType()
    {
        ReportChartDimensionType type = sednaChartDimension.getReportChartDimensionType();
        // A null type throws NullPointerException from the switch, and any constant not listed
        // below falls to default and yields null.
        switch(type)
        {
            case R:
                return ReportingChartDimensionType.R;
            case X:
                return ReportingChartDimensionType.X;
            case Y:
                return ReportingChartDimensionType.Y;
            case Z:
                return ReportingChartDimensionType.Z;
            default:
                return null;
        }
    }

    // Internal methods
    public com.sytavia.sedna.client.model.ReportChartDimension getSednaObject()
    {
        // Returns the wrapped instance itself, so changes made through this reference show up in
        // every getter here.
        return sednaChartDimension;
    }

    private ReportingChartUnit convertChartUnit(ReportUnit unit)
    {
        // A null unit is returned as null instead of reaching the switch, so an unset chart or
        // data unit does not throw.
        if (unit == null)
        {
            return null;
        }
        // Each model unit maps to the BlueLine unit of the same name, for example MEGABYTE to
        // ReportingChartUnit.MEGABYTE; any unlisted constant reaches default and returns null.
        switch(unit)
        {
        case BYTE:
            return ReportingChartUnit.BYTE;
        case DAY:
            return ReportingChartUnit.DAY;
        case GIGABYTE:
            return ReportingChartUnit.GIGABYTE;
        case HOUR:
            return ReportingChartUnit.HOUR;
        case MEGABYTE:
            return ReportingChartUnit.MEGABYTE;
        case MICROSECOND:
            return ReportingChartUnit.MICROSECOND;
        case MILLISECOND:
            return ReportingChartUnit.MILLISECOND;
        case MINUTE:
            return ReportingChartUnit.MINUTE;
        case NONE:
            return ReportingChartUnit.NONE;
        case SECOND:
            return ReportingChartUnit.SECOND;
        case AUTO_DATAVOLUME:
            return ReportingChartUnit.AUTO_DATAVOLUME;
        case AUTO_TIME:
            return ReportingChartUnit.AUTO_TIME;
        case KILOBYTE:
            return ReportingChartUnit.KILOBYTE;
        case MONTH:
            return ReportingChartUnit.MONTH;
        case PETABYTE:
            return ReportingChartUnit.PETABYTE;
        case YEAR:
            return ReportingChartUnit.YEAR;
        case TERABYTE:
            return ReportingChartUnit.TERABYTE;
        case BOOL_10:
            return ReportingChartUnit.BOOL_10;
        case BOOL_TF:
            return ReportingChartUnit.BOOL_TF;
        case BOOL_YN:
            return ReportingChartUnit.BOOL_YN;
        case BOOL_TRUEFALSE:
            return ReportingChartUnit.BOOL_TRUEFALSE;
        default:
            return null;
        }
    }

    @Override
    public ReportingChartUnit getChartUnit()
    {
        // Converts the model's chart unit independently of the data unit, so a dimension can
        // report, for example, chart unit AUTO_DATAVOLUME while its data unit is BYTE.
        return convertChartUnit(sednaChartDimension.getChartUnit());
    }

    @Override
    public ReportingChartUnit getDataUnit()
    {
        // Same conversion as getChartUnit but applied to the model's data unit, so a null data
        // unit gives null here.
        return convertChartUnit(sednaChartDimension.getDataUnit());
    }
}
