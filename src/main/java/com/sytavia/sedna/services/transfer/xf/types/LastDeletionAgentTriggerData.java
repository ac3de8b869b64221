/*
 * Bundles agent trigger entries with the last deletion date from the base container.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionAgentTriggerData extends LastDeletionDateContainerData{

	/**
	 * setData keeps the caller's array directly, and the field stays null until then.
	 */
	private AgentTriggerData[] data;

	/*----------------------------------------------------------------------------*/
	public AgentTriggerData[] getData() {
		return data;
	}

	/*----------------------------------------------------------------------------*/
	public void setData(AgentTriggerData[] data) {
		this.data = data;
	}

}
/*----------------------------------------------------------------------------*/
