/*
 * Client-side model of a notification template that maps its properties onto VelocityTemplateData.
 * save() creates or updates the template on the server depending on whether it already has an id,
 * then adopts the transfer object the server returns. Description, type, target type, definition
 * and the personal-subscription flag mark the object dirty when set. Meta type, engine type,
 * output type and the active flag are stored as additional properties.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.notification.TemplateEngineType;
import com.sytavia.sedna.client.model.notification.TemplateMetaType;
import com.sytavia.sedna.client.model.notification.TemplateOutputType;
import com.sytavia.sedna.client.model.notification.TemplateTargetType;
import com.sytavia.sedna.client.model.notification.TemplateType;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.NameableAccessControlledObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.VelocityTemplateData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class VelocityTemplateImpl extends NameableAccessControlledObjectImpl<VelocityTemplateData> implements VelocityTemplate {
  private static final long serialVersionUID = -9122828097738225960L;
  
  VelocityTemplateImpl(SEDNASessionBean session, VelocityTemplateData data) {
    super(session, data);
  }

  @Override
  public void save() throws  ObjectStorageFailedException, InvalidSessionException {
    // Runs outside the try, so an InvalidSessionException propagates unwrapped instead of becoming
    // a storage failure.
    checkSessionValidity();

    try {
      VelocityTemplate os;
      // A null id means the template has never been stored, so it is created; otherwise the
      // existing one is updated.
      if (null == getSednaId())
        os = getSEDNASession().getNotificationManagementService().createVelocityTemplate(this);
      else
        os = getSEDNASession().getNotificationManagementService().updateVelocityTemplate(this);

      // Replacing the transfer object picks up values assigned by the server, such as the id after
      // a create.
      setDTO((VelocityTemplateData) os.getDTO());

    } catch (Exception e) {
      // Every exception from the service call, unchecked ones included, is rewrapped with its
      // message.
      throw new ObjectStorageFailedException(e.getMessage(), e);
    }
  }

  @Override
  public String getDescription() {
    return getDTO().getDescription();
  }

  @Override
  public void setDescription(String description) {
    dto.setDescription(description);
    setDirtyFlag(dto);
  }

  @Override
  public TemplateType getTemplateType() {
    // Converts the base enum held in the transfer object into the client TemplateType.
    return CommonUtils.safeValueOf(TemplateType.class, dto.getTemplateType());
  }

  @Override
  public void setTemplateType(TemplateType templateType) {
    // Converts the client enum into the base TemplateType before storing it.
    dto.setTemplateType(CommonUtils.safeValueOf(com.sytavia.sedna.base.notification.TemplateType.class, templateType));
    setDirtyFlag(dto);
  }

  @Override
  public TemplateTargetType getTemplateTargetType() {
    return CommonUtils.safeValueOf(TemplateTargetType.class, dto.getTemplateTargetType());
  }

  @Override
  public void setTemplateTargetType(TemplateTargetType type) {
    dto.setTemplateTargetType(CommonUtils.safeValueOf(com.sytavia.sedna.base.notification.TemplateTargetType.class, type));
    setDirtyFlag(dto);
  }

  @Override
  public String getTemplateDefinition() {
    return getDTO().getTemplateDefinition();
  }

  @Override
  public void setTemplateDefinition(String definition) {
    dto.setTemplateDefinition(definition);
    setDirtyFlag(dto);
  }

  @Override
  public boolean getDoNotUseForPersonalSubscriptions() {
    return getDTO().getDoNotUseForPersonalSubscriptions();
  }

  @Override
  public void setDoNotUseForPersonalSubscriptions(boolean value) {
    dto.setDoNotUseForPersonalSubscriptions(value);
    setDirtyFlag(dto);
  }

  @Override
  public TemplateMetaType getTemplateMetaType() {
    // Read from the additional property keyed velocity_template_meta_type rather than from a
    // dedicated field.
    return dto.getAdditionalPropertySingleValue("velocity_template_meta_type", TemplateMetaType.class);
  }

  @Override
  public void setTemplateMetaType(TemplateMetaType templateMetaType) {
    dto.setAdditionalProperty("velocity_template_meta_type", templateMetaType);
  }

  @Override
  public TemplateEngineType getTemplateEngineType() {
    return dto.getAdditionalPropertySingleValue("velocity_template_engine_type", TemplateEngineType.class);
  }

  @Override
  public void setTemplateEngineType(TemplateEngineType templateEngineType) {
    dto.setAdditionalProperty("velocity_template_engine_type", templateEngineType);
  }

  @Override
  public TemplateOutputType getTemplateOutputType() {
    return dto.getAdditionalPropertySingleValue("velocity_template_output_type", TemplateOutputType.class);
  }

  @Override
  public void setTemplateOutputType(TemplateOutputType templateOutputType) {
    dto.setAdditionalProperty("velocity_template_output_type", templateOutputType);
  }

  public void setActive(boolean active) {
    // The flag is boxed because it is stored as an additional property value.
    dto.setAdditionalProperty("velocity_template_active", Boolean.valueOf(active));
  }

  public boolean isActive() {
    // Passes false as the default for the velocity_template_active property.
    return dto.getAdditionalPropertyBoolean("velocity_template_active", false);
  }
}
