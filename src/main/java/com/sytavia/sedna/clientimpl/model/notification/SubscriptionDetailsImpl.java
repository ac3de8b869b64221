/*
 * Wraps a subscription details transfer object and exposes its receivers, external receivers,
 * receiver attribute definitions, subject and body template ids, and additional information. Each
 * setter, and each add or remove that changes a set, marks the owning subscription dirty.
 * Attribute definitions are resolved from their ids through the session's schema service when the
 * object is built or given a new transfer object. They are kept as a second set that must stay in
 * step with the id set in the transfer object. Templates are fetched from the notification service
 * on first read and cached until their id changes. Failed or empty lookups raise
 * LazyInitializationFailedException.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.notification.SubscriptionDetails;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;
import com.sytavia.sedna.services.transfer.xf.types.SubscriptionDetailsData;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@Deprecated
public class SubscriptionDetailsImpl<T extends SubscriptionDetailsData> implements SubscriptionDetails {
  /**
   * Supplies the session for every server lookup and receives the dirty notifications.
   */
  private final SubscriptionImpl   subscription;
  /**
   * Receiver sets and id sets are edited in place on this object, so changes reach the server
   * state only through it.
   */
  private SubscriptionDetailsData        dto;
  
  /**
   * Resolved objects whose ids mirror dto.getReceiverAttributeDefinitions(); every mutator below
   * updates both sets together.
   */
  private final Set<AttributeDefinition>    receiverAttributeDefinitions          = new HashSet<>();
  /**
   * Cache for the subject template; null means not loaded yet or invalidated, and the next get
   * reloads it if an id is set.
   */
  private VelocityTemplate                      subjectVelocityTemplate;
  private VelocityTemplate                      bodyVelocityTemplate;
  
  /**
   * init() runs here, so an unknown attribute definition id makes construction itself fail.
   */
  SubscriptionDetailsImpl(SubscriptionImpl subscription, SubscriptionDetailsData dto) {
    this.subscription = subscription;
    this.dto = dto;
    init();
  }

  /**
   * Swaps the backing object and rebuilds the caches; this does not mark the subscription dirty.
   */
  public void setDTO(SubscriptionDetailsData dto) {
    this.dto = dto;
    reInit();
  }

  protected void reInit() {
    // The old definitions and templates are dropped first so nothing from the previous transfer
    // object survives; templates are reloaded lazily on the next get.
    receiverAttributeDefinitions.clear();
    subjectVelocityTemplate = null;
    bodyVelocityTemplate = null;
    init();
  }

  /**
   * Looks up each id one at a time; the first unknown id aborts with the earlier definitions
   * already added. A ServiceException is rewrapped with its message.
   */
  private void init() {
    try {
      Set<String> receiverAttDefs = dto.getReceiverAttributeDefinitions();
      // A null or empty id set simply leaves the definitions empty.
      if (null != receiverAttDefs && !receiverAttDefs.isEmpty()) {
        for (String id : receiverAttDefs) {
          AttributeDefinition attributeDefinition = subscription.getSEDNASession().getSchemaService().findAttributeDefinition(id);
          if (null == attributeDefinition)
            throw new LazyInitializationFailedException("attribute definition with id '" + id + "' was not found on the server");
          receiverAttributeDefinitions.add(attributeDefinition);
        }
      }

    } catch (ServiceException e) {
      throw new LazyInitializationFailedException(e.getMessage(), e);
    }
  }

  @Override
  public String getRoleId() {
    return dto.getRoleId();
  }

  @Override
  public void setRoleId(String roleId) {
    dto.setRoleId(roleId);
    subscription.setDirtyFlag();
  }

  @Override
  public Set<String> getReceivers() {
    // Read-only view over the live set, so it reflects later add and remove calls.
    return Collections.unmodifiableSet(dto.getReceivers());
  }

  @Override
  public boolean addReceiver(String receiverId) {
    // Set.add returns false for an id already present, so duplicates neither change anything nor
    // mark the subscription dirty.
    if (dto.getReceivers().add(receiverId)) {
      subscription.setDirtyFlag();
      return true;
    }
    return false;
  }

  @Override
  public boolean removeReceiver(String receiverId) {
    if (dto.getReceivers().remove(receiverId)) {
      subscription.setDirtyFlag();
      return true;
    }
    return false;
  }

  @Override
  public void setReceivers(Set<String> receivers) {
    // Copying first matters: if a caller passes back the view from getReceivers(), clear() would
    // otherwise empty the source before addAll. A null argument removes all receivers and still
    // marks the subscription dirty.
    Set<String> newReceivers = (null != receivers) ? new HashSet<String>(receivers) : null;
    dto.getReceivers().clear();
    if (null != newReceivers) {
      dto.getReceivers().addAll(newReceivers);
    }
    subscription.setDirtyFlag();
  }

  @Override
  public Set<String> getExternalReceivers() {
    return Collections.unmodifiableSet(dto.getExternalReceivers());
  }

  @Override
  public boolean addExternalReceiver(String receiver) {
    if (dto.getExternalReceivers().add(receiver)) {
      subscription.setDirtyFlag();
      return true;
    }
    return false;
  }

  @Override
  public boolean removeExternalReceiver(String receiver) {
    if (dto.getExternalReceivers().remove(receiver)) {
      subscription.setDirtyFlag();
      return true;
    }
    return false;
  }

  @Override
  public void setExternalReceivers(Set<String> receivers) {
    // Same copy-before-clear rule as setReceivers, applied to external receivers.
    Set<String> newReceivers = (null != receivers) ? new HashSet<String>(receivers) : null;
    dto.getExternalReceivers().clear();
    if (null != newReceivers) {
      dto.getExternalReceivers().addAll(newReceivers);
    }
    subscription.setDirtyFlag();
  }

  @Override
  public Set<AttributeDefinition> getReceiverAttributeDefinitions() {
    return Collections.unmodifiableSet(receiverAttributeDefinitions);
  }

  @Override
  public void setReceiverAttributeDefinitions(Set<AttributeDefinition> attributeDefinitions) {
    // Copied before clearing for the same reason as setReceivers; each definition's getSednaId()
    // is then written into the transfer object's id set.
    Set<AttributeDefinition> newDefinitions = (null != attributeDefinitions) ? new HashSet<AttributeDefinition>(attributeDefinitions) : null;
    receiverAttributeDefinitions.clear();
    dto.getReceiverAttributeDefinitions().clear();
    
    if (null != newDefinitions) {
      receiverAttributeDefinitions.addAll(newDefinitions);
      for(AttributeDefinition attributeDefinition: newDefinitions) {
        dto.getReceiverAttributeDefinitions().add(attributeDefinition.getSednaId());
      }
    }
    
    subscription.setDirtyFlag();
  }

  @Override
  public boolean addReceiverAttributeDefinition(AttributeDefinition attributeDefinition) {
    // Membership follows AttributeDefinition equality; the id is written only when the object was
    // newly added.
    if (receiverAttributeDefinitions.add(attributeDefinition)) {
      dto.getReceiverAttributeDefinitions().add(attributeDefinition.getSednaId());
      subscription.setDirtyFlag();
      return true;
    }
    return false;
  }

  @Override
  public boolean removeReceiverAttributeDefinition(AttributeDefinition attributeDefinition) {
    // The id is removed only if the object was present, keeping both sets in step.
    if (receiverAttributeDefinitions.remove(attributeDefinition)) {
      dto.getReceiverAttributeDefinitions().remove(attributeDefinition.getSednaId());
      subscription.setDirtyFlag();
      return true;
    }
    return false;
  }

  @Override
  public String getSubjectVelocityTemplateId() {
    return dto.getSubjectVelocityTemplateId();
  }

  @Override
  public VelocityTemplate getSubjectVelocityTemplate() {
    // Loads lazily: for example, with id "t1" and an empty cache the server is queried once, and
    // later calls return the cached template.
    if (null != getSubjectVelocityTemplateId() && null == subjectVelocityTemplate) {
      subjectVelocityTemplate = initTemplate(getSubjectVelocityTemplateId());
    }
    return subjectVelocityTemplate;
  }

  @Override
  public void setSubjectVelocityTemplateId(String velocityTemplateId) {
    dto.setSubjectVelocityTemplateId(velocityTemplateId);
    // Clearing the cache forces the next get to load the template for the new id.
    subjectVelocityTemplate = null; // invalidate
    subscription.setDirtyFlag();
  }

  @Override
  public void setSubjectVelocityTemplate(VelocityTemplate velocityTemplate) {
    // The id setter clears the cache, so the given object must be assigned after it; the next get
    // then returns it without a server call. Passing null clears both the id and the cache.
    if (null != velocityTemplate) {
      setSubjectVelocityTemplateId(velocityTemplate.getSednaId());
    }
    else {
      setSubjectVelocityTemplateId(null);
    }
    subjectVelocityTemplate = velocityTemplate;
  }

  @Override
  public String getBodyVelocityTemplateId() {
    return dto.getBodyVelocityTemplateId();
  }

  @Override
  public VelocityTemplate getBodyVelocityTemplate() {
    if (null != getBodyVelocityTemplateId() && null == bodyVelocityTemplate) {
      bodyVelocityTemplate = initTemplate(getBodyVelocityTemplateId());
    }
    return bodyVelocityTemplate;
  }

  /**
   * Shared loader for both templates; a missing template or a ServiceException becomes
   * LazyInitializationFailedException.
   */
  private VelocityTemplate initTemplate(String templateId) {
    try {
      VelocityTemplate velocityTemplate = subscription.getSEDNASession().getNotificationService().findVelocityTemplate(templateId);
      if (null == velocityTemplate)
        throw new LazyInitializationFailedException("velocity template with id '" + templateId + "' was not found on the server");
      return velocityTemplate;
    } catch (ServiceException e) {
      throw new LazyInitializationFailedException(e.getMessage(), e);
    }
  }

  @Override
  public void setBodyVelocityTemplateId(String velocityTemplateId) {
    dto.setBodyVelocityTemplateId(velocityTemplateId);
    subscription.setDirtyFlag();
    bodyVelocityTemplate = null; // invalidate
  }

  @Override
  public void setBodyVelocityTemplate(VelocityTemplate velocityTemplate) {
    if (null != velocityTemplate) {
      setBodyVelocityTemplateId(velocityTemplate.getSednaId());
    }
    else {
      setBodyVelocityTemplateId(null);
    }
    bodyVelocityTemplate = velocityTemplate;
  }

  @Override
  public Date getLastMessageSentTimestamp() {
    return dto.getLastMessageSentTimestamp();
  }

  @Override
  public String getAdditionalInformation() {
    return dto.getAdditionalInformation();
  }

  @Override
  public void setAdditionalInformation(String additionalInformation) {
    dto.setAdditionalInformation(additionalInformation);
    subscription.setDirtyFlag();
  }
}
