/*
 * Extends the public BPM factory with generic creators for updatable dependency, statechart and
 * BPMN2 workflow models, each parameterized by a self-referencing Task type.
 */
package com.sytavia.sedna.clientimpl.factory;

import com.sytavia.sedna.client.factory.BpmFactory;
import com.sytavia.sedna.client.model.workflow.BPMN2Model;
import com.sytavia.sedna.client.model.workflow.DependencyModel;
import com.sytavia.sedna.client.model.workflow.StatechartModel;
import com.sytavia.sedna.client.model.workflow.Task;

public interface BpmFactoryInt extends BpmFactory {

	<T extends Task<T>> DependencyModel<T> createUpdatableDependencyModel();

	<T extends Task<T>> StatechartModel<T> createUpdatableStatechartModel();

	<T extends Task<T>> BPMN2Model<T> createUpdatableBPMNModel();
	
}
