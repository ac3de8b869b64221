/*
 * Pairs folder nodes with the last deletion date and adds a completeList flag. Among the classes
 * here, only this one carries such a flag.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionFolderNodeData extends LastDeletionDateContainerData{

  private FolderNodeData[] data;
  /**
   * Defaults to false until setCompleteList(true) is called. The class never derives it from the
   * contents of the data array.
   */
  private boolean completeList;

/*----------------------------------------------------------------------------*/
  public boolean isCompleteList() {
    return completeList;
  }

/*----------------------------------------------------------------------------*/
  public void setCompleteList(boolean completeList) {
    this.completeList = completeList;
  }

/*----------------------------------------------------------------------------*/
  public void setData(FolderNodeData[] data) {
    // Stores the array by reference. The setter is declared before the getter here, which does not
    // affect behaviour.
    this.data = data;
  }

/*----------------------------------------------------------------------------*/
  public FolderNodeData[] getData() {
    return data;
  }

}
/*----------------------------------------------------------------------------*/
