/*
 * Describes the receiver of a task. It holds a receiver type, an optional organizational element
 * and a stored name, and getReceiverName uses the type to choose which of the two supplies the
 * displayed name.
 */
package de.sytavia.doxis4.descriptor.bean;

public class ReceiverInfoObject {
  public static final String RECEIVER_NAME_SYSTEM_WORKBASKET = "System";

  private TaskInfoObject.ReceiverType receiverType;
  private OrgaElementInfoObject receiver;
  private String receiverName;

  public TaskInfoObject.ReceiverType getReceiverType() {
    return receiverType;
  }

  public void setReceiverType(TaskInfoObject.ReceiverType receiverType) {
    this.receiverType = receiverType;
  }

  public OrgaElementInfoObject getReceiver() {
    return receiver;
  }

  public void setReceiver(OrgaElementInfoObject receiver) {
    this.receiver = receiver;
  }

  public String getReceiverName() {
    // A null receiverType makes this switch throw NullPointerException, so set the type before
    // reading the name. For example, WORKBASKET with the stored name "System" returns "" even when
    // an element is set.
    switch (receiverType) {
    case ORGANIZATIONAL_ELEMENT:
      // The stored receiverName is ignored here, and a missing element yields "" rather than null.
      return receiver != null ? receiver.getOrgaElementName() : "";
    case WORKBASKET:
      return !RECEIVER_NAME_SYSTEM_WORKBASKET.equals(receiverName) && receiver != null ? receiver.getOrgaElementName() : "";
    default:
      // AGENT, RECEIVER_DEFINITION and DMN return the stored name, which may be null.
      return receiverName;
    }

  }

  public void setReceiverName(String receiverName) {
    this.receiverName = receiverName;
  }

}
