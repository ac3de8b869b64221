/*
 * Adds UUID accessors to a task definition adapter: getVUUID returns the definition id, and
 * getUUID returns the owning process definition's id, or null when there is none.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.IProcessDefinition;

import de.sytavia.doxis4.attribute.internal.adapter.loadable.TaskDefinitionAdapter;

public interface BluelineTaskDefinitionAdapter extends TaskDefinitionAdapter<ISession> {

	default String getVUUID() {
		return this.getID();
	}

	default String getUUID() {
		return (this.getProcessDefinition()==null)?null:this.getProcessDefinition().getID();
	}

	String getID();

	IProcessDefinition getProcessDefinition();

}
