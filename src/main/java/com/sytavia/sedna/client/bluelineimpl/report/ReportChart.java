/*
 * Wraps a SEDNA model chart as a BlueLine IReportingChart, forwarding the plain getters to it and
 * translating its chart type and execution type into BlueLine enums. Dimensions are wrapped lazily
 * on first request and cached. getSednaObject hands the wrapped chart back to
 * InternalReportService when a chart is attached to a new query.
 */
package com.sytavia.sedna.client.bluelineimpl.report;

import com.sytavia.blueline.reporting.IReportingChart;
import com.sytavia.blueline.reporting.IReportingChartDimension;
import com.sytavia.blueline.reporting.ReportingChartExecutionType;
import com.sytavia.blueline.reporting.ReportingChartType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ReportChartType;

import java.util.Date;
import java.util.List;

public class ReportChart implements IReportingChart {

	private com.sytavia.sedna.client.model.ReportChart sednaReportChart = null;
	/**
	 * Cache filled by getReportingChartDimensions; null means it has not been built yet.
	 */
	private IReportingChartDimension[] reportChartDimensions = null;
	private Session session = null;
	
	/**
	 * Both arguments are required; the fields are assigned before the checks, but a failed check
	 * throws, so no instance is returned.
	 */
	public ReportChart(Session session, com.sytavia.sedna.client.model.ReportChart sednaReportChart) throws SEDNABlueLineException {
		
		this.session = session;
		this.sednaReportChart = sednaReportChart;
		
		if (sednaReportChart == null) {
			throw new SEDNABlueLineException("SEDNA-OBJECT equals null");
		}
		if (session == null) {
			throw new SEDNABlueLineException("Session equals null");
		}
	}

	@Override
	public String getID() {
		
		return sednaReportChart.getSednaId();
	}

	public String getTitle() {
		
		return sednaReportChart.getTitle();
	}

	public String getTranslatedTitle() {
		
		return sednaReportChart.getTranslatedTitle();
	}

	public String getTitleKey() {
		
		return sednaReportChart.getTitleKey();
	}

	public boolean isPivoted() {
		return sednaReportChart.isPivoted();
	}

	public Date getModificationDate() {
		return sednaReportChart.getModificationDate();
	}

	/**
	 * Built once from the SEDNA chart's dimension list and then reused, so later changes to that
	 * list are not seen. Every caller receives the same array instance, and a change to its
	 * elements affects all later calls.
	 */
	public IReportingChartDimension[] getReportingChartDimensions() {
		
		if (this.reportChartDimensions == null) {			
			List<com.sytavia.sedna.client.model.ReportChartDimension> reportChartDimensions = sednaReportChart.getReportChartDimensions();
			IReportingChartDimension[] reportChartDimensionArray = new IReportingChartDimension[reportChartDimensions.size()];
			int i = 0;
			for(i=0; i < reportChartDimensions.size(); i++) {		
				ReportChartDimension rcd = new ReportChartDimension(session, reportChartDimensions.get(i));
				reportChartDimensionArray[i] = rcd;
			}
			this.reportChartDimensions = reportChartDimensionArray;
		}
		return this.reportChartDimensions;
	}

	public ReportingChartType getReportingChartType() {
		ReportChartType type = sednaReportChart.getReportChartType();
		// A null type from the SEDNA chart makes this switch throw NullPointerException; a type
		// without a case returns null.
		switch (type){
			case BAR: return ReportingChartType.BAR_CHART;
			case BARH: return ReportingChartType.BAR_HIERARCHICAL;
			case BARS: return ReportingChartType.BAR_STACKED;
			case BARSH: return ReportingChartType.BAR_STACKED_HIERARCHICAL;
			case BUBBLE: return ReportingChartType.BUBBLE_CHART;
			case NOCHART: return ReportingChartType.NO_CHART;
			case PIE: return ReportingChartType.PIE_CHART;
			case SCATTER: return ReportingChartType.SCATTER_CHART;
			case LINE: return ReportingChartType.LINE_CHART;
			case SUNBURST: return ReportingChartType.SUNBURST;
		default:
			return null;	
		}
	}
	
	
	public com.sytavia.sedna.client.model.ReportChart getSednaObject() {
		
		return sednaReportChart;
	}

	public int getTopN() {
		
		return sednaReportChart.getTopN();
	}

	public String getConfiguration() {
		
		return sednaReportChart.getConfiguration();
	}

	public ReportingChartExecutionType getExecutionType() {
		
		// The SEDNA execution type is read twice; a null value yields null instead of reaching the
		// switch.
		if (sednaReportChart.getReportChartExecutionType() != null) {
			
			switch(sednaReportChart.getReportChartExecutionType()) {
			case ASYNC:
				return ReportingChartExecutionType.ASYNC;
			case SYNC:
				return ReportingChartExecutionType.SYNC;
			default: return null;
			}
		}
		else
			return null;
	}
}
