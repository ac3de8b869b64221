package com.sytavia.sedna.client.model.workflow;

import java.util.List;

/**
 * A process model for processes that are started
 * <br><br>
 */
public interface RuntimeProcessModel {

	/**
	 * Get the dependency transitions in the runtime model
	 * 
	 * @return the transitions
	 */
	public List<DependencyTransition> getDependencyTransitions();
	
	/**
	 * Sets the dependency transitions, replacing all existing ones in the model
	 * <br><br>
	 * <b>Note:</b> It is always not recommended to mix old transitions with new ones - they must have numeric IDs. 
	 * 
	 * @param dependencyTransitions the transitions
	 */
	public void setDependencyTransition(List<DependencyTransition> dependencyTransitions);
	
}
