/*
 * Abstract base for subscription model objects, mapping their properties onto the SubscriptionData
 * transfer object held by AccessControlledObjectImpl. Most setters write to the transfer object
 * and then mark it modified through setDirtyFlag, casting it to ModifiableData. The
 * package-private setDirtyFlag() gives SubscriptionDetailsImpl the same hook. Channel types are
 * converted between the client and base enums of the same name with CommonUtils.safeValueOf.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.notification.ChannelType;
import com.sytavia.sedna.client.model.notification.Subscription;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.AccessControlledObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.SubscriptionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;

public abstract class SubscriptionImpl <T extends SubscriptionData> extends AccessControlledObjectImpl<T> implements Subscription {
  private static final long serialVersionUID = 1135612612432045160L;

  SubscriptionImpl(SEDNASessionBean session, T dto) {
    super(session, dto);
  }
  
  @Override
  public ChannelType getChannelType() {
    // Converts the base enum stored in the transfer object into the client ChannelType.
    return CommonUtils.safeValueOf(ChannelType.class, dto.getChannelType());
  }

  @Override
  public void setChannelType(ChannelType channelType) {
    // Converts the client enum into the base ChannelType before storing it.
    dto.setChannelType(CommonUtils.safeValueOf(com.sytavia.sedna.base.notification.ChannelType.class, channelType));
  }

  @Override
  public Date getCreationDate() {
    return dto.getCreationDate();
  }

  @Override
  public boolean isActive() {
    return dto.isActive();
  }

  @Override
  public void setActive(boolean value) {
    dto.setActive(value);
    // The cast assumes the transfer object is a ModifiableData; any other type would throw
    // ClassCastException here.
    setDirtyFlag((ModifiableData) dto);
  }

  @Override
  public String getDeactivationCause() {
    return dto.getDeactivationCause();
  }

  @Override
  public void setDeactivationCause(String cause) {
    dto.setDeactivationCause(cause);
    setDirtyFlag((ModifiableData) dto);
  }

  @Override
  public String getDescription() {
    return dto.getDescription();
  }

  @Override
  public void setDescription(String description) {
    dto.setDescription(description);
    setDirtyFlag((ModifiableData) dto);
  }

  @Override
  public String getLabel() {
    return dto.getLabel();
  }

  @Override
  public void setLabel(String label) {
    dto.setLabel(label);
    setDirtyFlag((ModifiableData) dto);
  }

  @Override
  public Date getLastExecutionTimestamp() {
    return dto.getLastExecutionTimestamp();
  }

  @Override
  public boolean isHideDetails() {
    return dto.isHideDetails();
  }

  @Override
  public void setHideDetails(boolean value) {
    dto.setHideDetails(value);
    setDirtyFlag((ModifiableData) dto);
  }

  @Override
  public boolean isPersonalSubscription() {
    return dto.isPersonalSubscription();
  }

  @Override
  public String getExternalType() {
    return dto.getExternalType();
  }

  @Override
  public void setExternalType(String externalType) {
    dto.setExternalType(externalType);
    setDirtyFlag((ModifiableData) dto);
  }

  @Override
  public void setOwner(User newOwner) {
    // Null is rejected up front because the owner's id is read directly on the next line.
    if (null == newOwner)
      throw new IllegalArgumentException("new owner must be not null");

    super.setOwnerId(newOwner.getSednaId());
  }

  /**
   * Lets subscription details in this package mark the parent subscription modified.
   */
  void setDirtyFlag() {
    setDirtyFlag((ModifiableData) dto);
  }

  @Override
  public String getHubProcessTypeId() {
    // Kept as an additional property under the key notification_hub_process_type_id rather than as
    // a dedicated field.
    return dto.getAdditionalPropertySingleValue("notification_hub_process_type_id", String.class, null);
  }

  @Override
  public void setHubProcessTypeId(String hubProcessId) {
    dto.setAdditionalPropertyWithNullValues("notification_hub_process_type_id", hubProcessId, null);
  }
}
