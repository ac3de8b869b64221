/*
 * Bundles agent server entries with the inherited last deletion date.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionAgentServerData extends LastDeletionDateContainerData{

	/**
	 * The array is held by reference, not copied, and is null until setData runs.
	 */
	private AgentServerData[] data;

	/*----------------------------------------------------------------------------*/
	public AgentServerData[] getData() {
		return data;
	}

	/*----------------------------------------------------------------------------*/
	public void setData(AgentServerData[] data) {
		this.data = data;
	}

}
/*----------------------------------------------------------------------------*/
