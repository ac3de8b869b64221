/*
 * Reads a reporting query result's fields out of the generic attribute list of an
 * InformationObjectImpl, with each getter looking up one attribute by its fixed definition id. The
 * private get*Value helpers share one rule: the attribute must exist and hold exactly one value,
 * otherwise null is returned. getTimeframe and getStepSize add trimming and enum parsing on top of
 * the string lookup.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.ReportTimeWindowStepSize;
import com.sytavia.sedna.client.model.ReportingQueryResult;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryResultData;

import java.util.Date;
import java.util.List;

public class ReportingQueryResultImpl extends InformationObjectImpl<ReportingQueryResultData> implements ReportingQueryResult {

    private static final long serialVersionUID = 723731442561303024L;

    /**
     * The constructor is package-private, so instances come from code in this package such as
     * ReportingConverterImpl.
     */
    ReportingQueryResultImpl(SEDNASessionBean session, ReportingQueryResultData data) {
        super(session, data);
    }

    public String getReportingQueryId() {
        return getStringValue("00000030-0002-9000-0000-000000000001");
    }

    public Integer getReportingCounter() {
        return getIntValue("00000030-0002-9000-0000-000000000002");
    }

    public Date getEntityCreationDate() {
        return getDateValue("00000002-0002-9000-0000-000000000031");
    }

    public String getQueriedRepositoryId() {
        return getStringValue("00000030-0002-9000-0000-000000000003");
    }

    public Integer getPartitionNumber() {
        return getIntValue("00000030-0002-9000-0000-000000000004");
    }

    public String getTimeframe() {
        final String timeframe=getStringValue("00000030-0002-9000-0000-000000000005");
        // A stored " abc " comes back as "abc"; a missing or multi-valued attribute stays null.
        return (timeframe!=null)?timeframe.trim():null;
    }

    public ReportTimeWindowStepSize getStepSize() {
        final Attribute attribute=getAttributeByKeyID("00000030-0002-9000-0000-000000000007");
        if (attribute != null) {
            final List<String> values=attribute.getValues();
            // Requires exactly one non-null value. The name must match a ReportTimeWindowStepSize
            // constant exactly, since Enum.valueOf throws IllegalArgumentException for any other
            // string, including one with extra spaces.
            if ((values != null) && (values.size()==1) && (values.get(0) != null)) {
                return ReportTimeWindowStepSize.valueOf(values.get(0));
            }
        }
        return null;
    }

    public Long getExecutionDuration() {
        return getLongValue("00000030-0002-9000-0000-000000000006");
    }

    public String getCreatedBy() {
        return getStringValue("00000030-0002-9000-0001-000000000002");
    }

    private Integer getIntValue(String attributeDefinitionId) {
        final Attribute attribute=getAttributeByKeyID(attributeDefinitionId);
        if (attribute != null) {
            final List<Integer> values=attribute.getValues();
            // Zero values and several values are both treated as absent and give null, so a
            // multi-valued attribute never yields its first entry. The element type is not checked
            // when the list is assigned, so a value of another type fails with ClassCastException
            // when it is returned.
            if ((values != null) && (values.size()==1)) {
                return values.get(0);
            }
        }
        return null;
    }

    private Long getLongValue(String attributeDefinitionId) {
        final Attribute attribute=getAttributeByKeyID(attributeDefinitionId);
        if (attribute != null) {
            final List<Long> values=attribute.getValues();
            if ((values != null) && (values.size()==1)) {
                return values.get(0);
            }
        }
        return null;
    }

    private Date getDateValue(String attributeDefinitionId) {
        final Attribute attribute=getAttributeByKeyID(attributeDefinitionId);
        if (attribute != null) {
            final List<Date> values=attribute.getValues();
            if ((values != null) && (values.size()==1)) {
                return values.get(0);
            }
        }
        return null;
    }

    private String getStringValue(String attributeDefinitionId) {
        final Attribute attribute=getAttributeByKeyID(attributeDefinitionId);
        if (attribute != null) {
            final List<String> values=attribute.getValues();
            if ((values != null) && (values.size()==1)) {
                return values.get(0);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReportingQueryResult[");
        sb.append("id = '").append(getSednaId()).append('\'');
        // Lists every attribute under its definition's short name, so the output grows with the
        // attribute count and includes attributes no getter reads.
        for (Attribute attribute : getAttributes()) {
            sb.append(", ").append(attribute.getAttributeDefinition().getShortName()).append(" = [").append(attribute).append(']');
        }
        sb.append(']');
        return sb.toString();
    }

}
