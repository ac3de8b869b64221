package com.sytavia.sedna.services.transfer.xf.types;

/**
 * The <code>EntityTypeData</code> class is the base class for data values that
 * represent particular entity types.
 * 
 * @see InformationObjectTypeData
 */
public class EntityTypeData extends InformationObjectTypeData {

  /**
   * Both flags default to false.
   */
  private boolean instancesAreVersioned;
  private boolean isAtomic;

  /**
   * Changing this value makes instances serialized under the old value unreadable by Java
   * serialization.
   */
  private static final long serialVersionUID = 7278322110151023307L;

  public EntityTypeData() {
    super();
  }

  /**
   * Getter for instancesAreVersioned.
   * 
   * @return the instancesAreVersioned value
   */
  public boolean getInstancesAreVersioned() {
    // Read with a get prefix, while the atomic flag uses is.
    return instancesAreVersioned;
  }

  /**
   * @return indicated if the object is atomic, or not
   */
  public boolean isAtomic() {
    return isAtomic;
  }

  /**
   * @param isAtomic
   *          the value to set
   */
  public void setAtomic(final boolean isAtomic) {
    // Replaces the atomic flag only.
    this.isAtomic = isAtomic;
  }

  /**
   * Setter for new value of instancesAreVersioned.
   * 
   * @param instancesAreVersioned
   *          The new value for instancesAreVersioned
   */
  public void setInstancesAreVersioned(final boolean instancesAreVersioned) {
    this.instancesAreVersioned = instancesAreVersioned;
  }
}
