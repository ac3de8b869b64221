/*
 * Client view of a report chart over a ReportChartData DTO. Chart type, title and dimensions sit
 * in typed DTO fields. Title translation, title key, execution type, top N, configuration and the
 * pivot flag are kept as additional properties under "chart.*" keys, with top N defaulting to 0
 * and pivot to false when absent. Every setter writes through and then calls setDirtyFlag on the
 * DTO. Dimensions are wrapped in new ReportChartDimensionImpl objects on each read and copied into
 * new data objects on each write. equals and hashCode cover type, title, ordered dimensions and
 * pivot.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.reporting.ReportChartDimensionType;
import com.sytavia.sedna.base.reporting.ReportUnit;
import com.sytavia.sedna.client.model.ReportChart;
import com.sytavia.sedna.client.model.ReportChartDimension;
import com.sytavia.sedna.client.model.ReportChartExecutionType;
import com.sytavia.sedna.client.model.ReportChartType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.converter.ListConverter;
import com.sytavia.sedna.services.transfer.xf.types.ReportChartData;
import com.sytavia.sedna.services.transfer.xf.types.ReportChartDimensionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ReportChartImpl extends IdentifiableObjectImpl<ReportChartData> implements ReportChart {

  private static final long serialVersionUID = -5408734269714414297L;

  public ReportChartImpl(final SEDNASessionBean session, final ReportChartData dto) {
    super(session, dto);
  }

  public ReportChartType getReportChartType() {
    return CommonUtils.safeValueOf(ReportChartType.class, getDTO().getReportChartType());
  }

  @Override
  public void setReportChartType(final ReportChartType reportChartType) {
    getDTO().setReportChartType(CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportChartType.class, reportChartType));
    setDirtyFlag(getDTO());
  }

  public String getTitle() {
    return getDTO().getTitle();
  }

  @Override
  public void setTitle(final String title) {
    getDTO().setTitle(title);
    setDirtyFlag(getDTO());
  }
  
  public String getTranslatedTitle() {
    String title = null;
    // The translation property wins when present and non-empty. If it is missing or holds "", the
    // plain title from the DTO is returned instead.
    if(getDTO().hasAdditionalProperty("chart.translation.title")) {
     title = getDTO().getAdditionalPropertySingleValue("chart.translation.title", String.class);
    }
    return StringUtils.isEmpty(title) ? getTitle() : title;
  }
  
  public String getTitleKey() {
    return getDTO().getAdditionalPropertySingleValue("chart.translation.key.title", String.class);
  }
  
  public void setTitleKey(final String titleKey) {
    setAdditionalProperty("chart.translation.key.title", titleKey);
    setDirtyFlag(getDTO());
  }

  public ReportChartExecutionType getReportChartExecutionType() {
    return getDTO().getAdditionalPropertySingleValue("chart.exec.type", ReportChartExecutionType.class);
  }

  @Override
  public void setReportChartExecutionType(final ReportChartExecutionType executionType) {
    setAdditionalProperty("chart.exec.type", executionType);
    setDirtyFlag(getDTO());
  }
  
  public int getTopN() {
    // A missing "chart.top.n" property reads as 0, so callers always get a number.
    return getDTO().getAdditionalPropertySingleValue("chart.top.n", Integer.class, 0);
  }
  
  @Override
  public void setTopN(int topN) {
    setAdditionalProperty("chart.top.n", topN);
    setDirtyFlag(getDTO());
  }

  public String getConfiguration() {
    String result = null;
    // The presence check means an absent "chart.config" property yields null.
    if(getDTO().hasAdditionalProperty("chart.config")) {
      result = getDTO().getAdditionalPropertySingleValue("chart.config", String.class);
    }
    
    return result;
  }
  
  @Override
  public void setConfiguration(final String configuration) {
    setAdditionalProperty("chart.config", configuration);
    setDirtyFlag(getDTO());
  }

  @Override
  public List<ReportChartDimension> getReportChartDimensions() {
    // Builds a new list of new wrapper objects on every call, so two calls never return the same
    // instances; comparisons between them rely on ReportChartDimensionImpl.equals.
    return new ListConverter<ReportChartDimension, ReportChartDimensionData>(getSEDNASession()) {
      @Override
      protected ReportChartDimension newObject(ReportChartDimensionData dto) {
        return new ReportChartDimensionImpl(session, dto);
      }
    }.convert(getDTO().getReportChartDimensions());
  }

  @Override
  public void setReportChartDimensions(final List<ReportChartDimension> reportChartDimensions) {
    List<ReportChartDimensionData> reportChartDimensionDataList = null;
    // A null or empty argument stores an empty array in the DTO, not null, so the DTO always ends
    // up with an array after this setter.
    if (CollectionUtils.isNotEmpty(reportChartDimensions)) {
      reportChartDimensionDataList = new ArrayList<>();
      for (ReportChartDimension reportChartDimension : reportChartDimensions) {
        // Each dimension is copied field by field into a new data object. Its Sedna id is kept and
        // the client enums are mapped back to server enums, so the caller's objects themselves are
        // not stored.
        final ReportChartDimensionData reportChartDimensionData = new ReportChartDimensionData(
            reportChartDimension.getSednaId(),
            CommonUtils.safeValueOf(ReportChartDimensionType.class, reportChartDimension.getReportChartDimensionType()),
            reportChartDimension.getAttributeId(),
            CommonUtils.safeValueOf(ReportUnit.class, reportChartDimension.getDataUnit()),
            CommonUtils.safeValueOf(ReportUnit.class, reportChartDimension.getChartUnit()), reportChartDimension.getLabel());
        
        // Each new dimension data object is flagged dirty on its own, in addition to the chart
        // DTO.
        setDirtyFlag(reportChartDimensionData);
        reportChartDimensionDataList.add(reportChartDimensionData);
      }
    }

    getDTO().setReportChartDimensions(reportChartDimensionDataList != null ? reportChartDimensionDataList.toArray(new ReportChartDimensionData[0])
        : new ReportChartDimensionData[0]);
    setDirtyFlag(getDTO());
  }
  
  public boolean isPivoted() {
    return getDTO().getAdditionalPropertySingleValue("chart.pivoted", Boolean.class, false);
  }
  
  public void setPivoted(final boolean pivoted) {
    setAdditionalProperty("chart.pivoted", pivoted);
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

    final ReportChartImpl that = (ReportChartImpl) o;

    if (getReportChartType() != null ? getReportChartType() != that.getReportChartType()
        : that.getReportChartType() != null) {
      return false;
    }
    if (getTitle() != null ? !Objects.equals(getTitle(), that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    // A null or empty list on one side equals a null or empty list on the other. Otherwise sizes
    // must match and items are compared pairwise in order. Each getReportChartDimensions call
    // converts the DTO array afresh.
    if (CollectionUtils.isNotEmpty(getReportChartDimensions())) {
      if (getReportChartDimensions().size() != that.getReportChartDimensions().size()) {
        return false;
      }

      for (int i = 0; i < getReportChartDimensions().size(); i++) {
        if (!Objects.equals(getReportChartDimensions().get(i), that.getReportChartDimensions().get(i))) {
          return false;
        }
      }
    }
    else if (CollectionUtils.isNotEmpty(that.getReportChartDimensions())) {
      return false;
    }

    // Pivot is the only additional property used in equality; configuration, top N, execution type
    // and title key are not compared.
    return isPivoted() == that.isPivoted();
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getReportChartType() != null ? getReportChartType().hashCode() : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    // Dimensions are hashed in order and contribute nothing when the list is null or empty, which
    // matches how equals treats null and empty alike.
    if (CollectionUtils.isNotEmpty(getReportChartDimensions())) {
      for (ReportChartDimension reportChartDimension : getReportChartDimensions()) {
        result = 31 * result + reportChartDimension.hashCode();
      }
    }
    result = 31 * result + Boolean.hashCode(isPivoted());
    return result;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("ReportChart [");
    sb.append("id = [").append(getSednaId()).append(']');
    sb.append(", reportChartType = [").append(getReportChartType()).append(']');
    sb.append(", title = [").append(getTitle()).append(']');
    sb.append(", configuration = ['").append(getConfiguration()).append(']');
    sb.append(", pivoted = ['").append(isPivoted()).append(']');

    sb.append(", reportChartDimensions = [");

    // Prints "none" for a null or empty dimension list instead of an empty pair of brackets.
    if (CollectionUtils.isNotEmpty(getReportChartDimensions())) {
      boolean first = true;

      for (ReportChartDimension reportChartDimension : getReportChartDimensions()) {
        if (first) {
          first = false;
        }
        else {
          sb.append(", ");
        }
        sb.append(reportChartDimension);
      }
    }
    else {
      sb.append("none");
    }
    
    sb.append("]");

    return sb.append("]").toString();
  }
  
}
