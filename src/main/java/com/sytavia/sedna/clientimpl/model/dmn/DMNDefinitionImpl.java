/*
 * Client-side view of a DMN definition backed by a DMNDefinitionData transfer object held by
 * NameableAccessControlledObjectImpl. Getters read the DTO directly, and setters write to it and
 * then mark it dirty.
 */
package com.sytavia.sedna.clientimpl.model.dmn;

import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.client.model.dmn.DMNDefinitionType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.NameableAccessControlledObjectImpl;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.DMNDefinitionData;

/**
 * The Class DMNDefinitionImpl.
 */
public class DMNDefinitionImpl extends NameableAccessControlledObjectImpl<DMNDefinitionData> implements DMNDefinition {

  /**
   * Instantiates a new DMN definition impl.
   *
   * @param session            the session
   * @param dmnDefinitionData the DTO
   */
  public DMNDefinitionImpl(SEDNASessionBean session, DMNDefinitionData dmnDefinitionData) {
    super(session, dmnDefinitionData);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public byte[] getXML() {
    return dto.getXml();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setXML(byte[] xml) {
    dto.setXml(xml);
    // Flags the DTO as changed only after the new XML is stored; the type setter follows the same
    // write-then-flag order.
    setDirtyFlag(dto);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public DMNDefinitionType getDMNDefinitionType() {
    // The DTO and the client use different DMNDefinitionType enums, so SEDNAUtilsImpl.safeValueOf
    // translates between them instead of a direct cast.
    return SEDNAUtilsImpl.safeValueOf(DMNDefinitionType.class, dto.getDmnDefinitionType());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDMNDefinitionType(DMNDefinitionType dmnDefinitionType) {
    // Reverse translation into the service-side enum named in full here.
    dto.setDmnDefinitionType(SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.services.dmn.DMNDefinitionType.class, dmnDefinitionType));
    setDirtyFlag(dto);
  }
}
