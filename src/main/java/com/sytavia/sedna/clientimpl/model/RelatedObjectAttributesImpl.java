/*
 * Presents one related object's attributes on top of a RelatedObjectAttributesData DTO held by
 * SednaObjectImpl, together with the session. Each getter reads the DTO when it is called, so
 * later changes to the DTO show through. The reference and attribute getters wrap DTO parts in new
 * client objects each time. The three dates come from the DTO's additional properties by key,
 * typed as Date.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.RelatedObjectAttributesData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import java.util.Date;
import java.util.List;

public class RelatedObjectAttributesImpl extends SednaObjectImpl<RelatedObjectAttributesData> implements RelatedObjectAttributes {

  protected RelatedObjectAttributesImpl(SEDNASessionBean session, RelatedObjectAttributesData data) {
    super(session, data);
  }

  public VersionedInformationObjectReference getReference() {
    // A new wrapper bound to this object's session is built on every call, so two calls give
    // distinct objects over the same reference DTO.
    return new VersionedInformationObjectReferenceImpl<>(getSEDNASession(), dto.getReference());
  }

  @Override
  public Date getModificationDate() {
    return dto.getAdditionalPropertySingleValue("mod_date", Date.class);
  }

  public Date getEntityModificationDate() {
    return dto.getAdditionalPropertySingleValue("ent_mod_date", Date.class);
  }

  public Date getTechnicalModificationDate() {
    return dto.getAdditionalPropertySingleValue("tech_mod_date", Date.class);
  }

  @Override
  public List<Attribute> getAttributes() {
    // The DTO attributes are converted on every call by the shared convert helper, with this
    // session and a null second argument.
    return AttributedInformationObjectBaseImpl.convert(getSEDNASession(), null, dto.getAttributes());
  }

  public String getType() {
    return dto.getType();
  }

  @Override
  public String toString() {
    // Gives "Ref:repo:date:id:version" followed by ", Attrs:(...)"; either part is left out when
    // its data is absent, so an empty DTO yields "".
    StringBuilder sb = new StringBuilder();
    VersionedInformationObjectReferenceData ref = dto.getReference();
    if(null != ref) {
      sb.append("Ref:")
      .append(ref.getContentRepositoryId())
      .append(":")
      .append(ref.getDate())
      .append(":")
      .append(ref.getInformationObjectId())
      .append(":")
      .append(ref.getVersionNumber() != null ? ref.getVersionNumber() : "");
    }
    AttributeData[] attributes = dto.getAttributes();
    if(null != attributes && attributes.length > 0) {
      if(sb.length() > 0) {
        sb.append(", ");
      }
      sb.append("Attrs:(");
      // At most five attributes are shown; with seven, indices 0 to 4 print and the loop meets idx
      // 5, adds ", ..." and stops, giving "Attrs:(a0, a1, a2, a3, a4, ...)". With exactly five no
      // ellipsis appears.
      int idx = 0;
      sb.append(attributes[idx++]);
      while(idx < attributes.length) {
        sb.append(", ");
        if(idx > 4) {
          sb.append("...");
          break;
        }
        sb.append(attributes[idx++]);
      }
      sb.append(")");
    }
    return sb.toString();
  }
}
