/*
 * Client view of one chart dimension, backed by a ReportChartDimensionData DTO. Getters turn the
 * DTO's server-side enum values into client enums through CommonUtils.safeValueOf. Setters convert
 * back, write into the DTO and then flag it dirty. equals and hashCode use type, attribute id,
 * data unit, chart unit and label, but not the Sedna id. So dimensions with the same content but
 * different ids count as equal, and ReportChartImpl's equality inherits this when it compares
 * dimension lists.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ReportChartDimension;
import com.sytavia.sedna.client.model.ReportChartDimensionType;
import com.sytavia.sedna.client.model.ReportUnit;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ReportChartDimensionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Objects;

public class ReportChartDimensionImpl extends IdentifiableObjectImpl<ReportChartDimensionData> implements ReportChartDimension {

  private static final long serialVersionUID = 5742795429053111281L;

  public ReportChartDimensionImpl(final SEDNASessionBean session, final ReportChartDimensionData dto) {
    super(session, dto);
  }

  @Override
  public ReportChartDimensionType getReportChartDimensionType() {
    // The DTO holds the server-side enum, which is mapped here to the client
    // ReportChartDimensionType.
    return CommonUtils.safeValueOf(ReportChartDimensionType.class, getDTO().getReportChartDimensionType());
  }

  @Override
  public void setReportChartDimensionType(final ReportChartDimensionType reportChartDimensionType) {
    // Reverse mapping to the server-side enum, so the DTO never holds a client enum.
    getDTO().setReportChartDimensionType(CommonUtils.safeValueOf(
        com.sytavia.sedna.base.reporting.ReportChartDimensionType.class, reportChartDimensionType));
    // Each setter flags the DTO as modified right after writing to it.
    setDirtyFlag(getDTO());
  }

  @Override
  public String getAttributeId() {
    return getDTO().getAttributeId();
  }

  @Override
  public void setAttributeId(final String attributeId) {
    getDTO().setAttributeId(attributeId);
    setDirtyFlag(getDTO());
  }

  @Override
  public ReportUnit getDataUnit() {
    return CommonUtils.safeValueOf(ReportUnit.class, getDTO().getDataUnit());
  }

  @Override
  public void setDataUnit(final ReportUnit dataUnit) {
    getDTO().setDataUnit(CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportUnit.class, dataUnit));
    setDirtyFlag(getDTO());
  }

  @Override
  public ReportUnit getChartUnit() {
    return CommonUtils.safeValueOf(ReportUnit.class, getDTO().getChartUnit());
  }

  @Override
  public void setChartUnit(final ReportUnit chartUnit) {
    getDTO().setChartUnit(CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportUnit.class, chartUnit));
    setDirtyFlag(getDTO());
  }

  @Override
  public String getLabel() {
    return getDTO().getLabel();
  }

  @Override
  public void setLabel(final String label) {
    getDTO().setLabel(label);
    setDirtyFlag(getDTO());
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final ReportChartDimensionImpl that = (ReportChartDimensionImpl) o;

    // Enum constants are compared with == since each constant is a single instance; a null on both
    // sides counts as equal.
    if (getReportChartDimensionType() != null ? getReportChartDimensionType() != that.getReportChartDimensionType()
        : that.getReportChartDimensionType() != null) {
      return false;
    }
    // Objects.equals already copes with null, so both branches reduce to a null-safe string
    // comparison.
    if (getAttributeId() != null ? !Objects.equals(getAttributeId(), that.getAttributeId())
        : that.getAttributeId() != null) {
      return false;
    }
    if (getDataUnit() != null ? getDataUnit() != that.getDataUnit() : that.getDataUnit() != null) {
      return false;
    }
    if (getChartUnit() != null ? getChartUnit() != that.getChartUnit() : that.getChartUnit() != null) {
      return false;
    }
    if (getLabel() != null ? !Objects.equals(getLabel(), that.getLabel()) : that.getLabel() != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the same five fields in the same order as equals, so equal dimensions get equal hashes.
    // With every field null, the result is 31^5 = 28629151.
    result = 31 * result + (getReportChartDimensionType() != null ? getReportChartDimensionType().hashCode() : 0);
    result = 31 * result + (getAttributeId() != null ? getAttributeId().hashCode() : 0);
    result = 31 * result + (getDataUnit() != null ? getDataUnit().hashCode() : 0);
    result = 31 * result + (getChartUnit() != null ? getChartUnit().hashCode() : 0);
    result = 31 * result + (getLabel() != null ? getLabel().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("ReportChartDimension[");
    sb.append("reportChartDimensionType = ").append(getReportChartDimensionType());
    sb.append(", attributeId = ").append(getAttributeId());
    sb.append(", dataUnit = ").append(getDataUnit());
    sb.append(", chartUnit = ").append(getChartUnit());
    // Only the label is wrapped in single quotes, so a null label prints as 'null'.
    sb.append(", label = '").append(getLabel()).append('\'');
    sb.append(']');
    return sb.toString();
  }

}
