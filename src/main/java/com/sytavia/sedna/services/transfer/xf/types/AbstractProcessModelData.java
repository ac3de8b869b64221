package com.sytavia.sedna.services.transfer.xf.types;

public abstract class AbstractProcessModelData extends ExpandableData {

	private int owningTaskIndex;
	/**
	 * The array is stored and returned as given. Elements changed by a caller change this object
	 * too, and null stays null.
	 */
	private int[] tasksIndexes;
	
	/**
	 * @return the owningTaskIndex
	 */
	public int getOwningTaskIndex() {
		return owningTaskIndex;
	}
	
	/**
	 * @param owningTaskIndex the owningTaskIndex to set
	 */
	public void setOwningTaskIndex(int owningTaskIndex) {
		this.owningTaskIndex = owningTaskIndex;
	}
	
	/**
	 * @return the tasksIndexes
	 */
	public int[] getTasksIndexes() {
		return tasksIndexes;
	}
	
	/**
	 * @param tasksIndexes the tasksIndexes to set
	 */
	public void setTasksIndexes(int[] tasksIndexes) {
		this.tasksIndexes = tasksIndexes;
	}

}
