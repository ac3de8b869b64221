/*
 * Pairs an array of column source descriptions with an array of result rows; both are null until
 * set and are stored without copying.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/**
 * The result of a CQL query.
 *
 */
public class CQLQueryResultData extends ExpandableData
{
    private static final long serialVersionUID = -3936050568552242145L;

    /**
     * Nothing ties the number of descriptions to the width of each row, so keeping them aligned is
     * up to the code that fills them.
     */
    private SourceColumnDescriptionData[] sourceDescriptions;
    private ReportingQueryResultData[] rows;

    public ReportingQueryResultData[] getRows()
    {
        return rows;
    }

    public void setRows(ReportingQueryResultData[] rows)
    {
        this.rows = rows;
    }

    public SourceColumnDescriptionData[] getSourceDescriptions()
    {
        return sourceDescriptions;
    }

    public void setSourceDescriptions(SourceColumnDescriptionData[] sourceDescriptions)
    {
        this.sourceDescriptions = sourceDescriptions;
    }
}
