/*
 * Bundles three process model parts, BPMN, dependency and statechart, each of which stays null
 * until its setter is called.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class ProcessModelData extends DTO {
	
	/**
	 * The field name starts with two capitals, so java.beans.Introspector keeps the property name
	 * BPMNModel from getBPMNModel and setBPMNModel instead of lower-casing it.
	 */
	private BPMNModelData BPMNModel;
	private DependencyModelData dependencyModel;
	private StatechartModelData statechartModel;
	
	public BPMNModelData getBPMNModel() {
		return this.BPMNModel;
	}

	public void setBPMNModel(final BPMNModelData BPMNModel) {
		this.BPMNModel = BPMNModel;
	}

	public DependencyModelData getDependencyModel() {
		return this.dependencyModel;
	}

	public void setDependencyModel(final DependencyModelData dependencyModel) {
		this.dependencyModel = dependencyModel;
	}

	public StatechartModelData getStatechartModel() {
		return this.statechartModel;
	}

	public void setStatechartModel(final StatechartModelData statechartModel) {
		this.statechartModel = statechartModel;
	}
	
}
