/*
 * Pairs an array of agent definitions with the last deletion date inherited from
 * LastDeletionDateContainerData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionAgentDefinitionData extends LastDeletionDateContainerData{

	/**
	 * The same array reference is stored and returned. It is null until setData is called.
	 */
	private AgentDefinitionData[] data;

	/*----------------------------------------------------------------------------*/
	public AgentDefinitionData[] getData() {
		return data;
	}

	/*----------------------------------------------------------------------------*/
	public void setData(AgentDefinitionData[] data) {
		this.data = data;
	}

}
/*----------------------------------------------------------------------------*/
