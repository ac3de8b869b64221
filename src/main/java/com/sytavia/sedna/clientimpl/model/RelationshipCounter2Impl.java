/*
 * Counter that adds two enum-typed properties, a non-schema meta type and a target reference type,
 * on top of RelationshipCounterImpl, which holds the session and the RelationshipCounter2Data DTO.
 * Each getter and setter converts between the client-side enum and the base enum kept in the DTO
 * through CommonUtils.safeValueOf, so the DTO never holds the client enum types. No value is
 * cached here; every call reads or writes the DTO.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.NonSchemaMetaType;
import com.sytavia.sedna.client.model.RelationshipCounter2;
import com.sytavia.sedna.client.model.TargetReferenceType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipCounter2Data;

import de.sytavia.doxis4.commons.utils.CommonUtils;

/**
 * Relationship counter with two extra enum properties. Each is stored in the DTO as the enum of
 * the same simple name from com.sytavia.sedna.base.relationship.
 */
public class RelationshipCounter2Impl extends RelationshipCounterImpl<RelationshipCounter2Data> implements RelationshipCounter2 {

  /**
   * This fixes the serialized identity of the class; changing it stops instances serialized with
   * the old value from being read back.
   */
  private static final long serialVersionUID = -894169741527997084L;

  public RelationshipCounter2Impl(SEDNASessionBean session, RelationshipCounter2Data data) {
    super(session, data);
  }

  public NonSchemaMetaType getNonSchemaMetaType() {
    return CommonUtils.safeValueOf(NonSchemaMetaType.class, dto.getNonSchemaMetaType());
  }

  public void setNonSchemaMetaType(NonSchemaMetaType nonSchemaMetaType) {
    // The client enum is converted into the base enum of the same simple name before it is stored
    // in the DTO.
    dto.setNonSchemaMetaType(CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.NonSchemaMetaType.class, nonSchemaMetaType));
  }

  public TargetReferenceType getTargetReferenceType() {
    // The same conversion in reverse: the DTO's base enum is turned into the client
    // TargetReferenceType when read.
    return CommonUtils.safeValueOf(TargetReferenceType.class, dto.getTargetReferenceType());
  }

  public void setTargetReferenceType(TargetReferenceType targetReferenceType) {
    dto.setTargetReferenceType(CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.TargetReferenceType.class, targetReferenceType));
  }
}
