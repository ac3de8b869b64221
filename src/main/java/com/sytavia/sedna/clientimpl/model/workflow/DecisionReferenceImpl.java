/*
 * Read-only view of DecisionReferenceData. It exposes the reference type, the decision and the
 * decision name. The stored type value is converted to the client DecisionReferenceType enum
 * through CommonUtils.safeValueOf.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.DecisionReference;
import com.sytavia.sedna.client.model.workflow.DecisionReferenceType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.DecisionReferenceData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class DecisionReferenceImpl extends SednaObjectImpl<DecisionReferenceData> implements DecisionReference {

  private static final long serialVersionUID = -3595424383881786693L;

  protected DecisionReferenceImpl(SEDNASessionBean session, DecisionReferenceData dto) {
    super(session, dto);
  }

  @Override
  public DecisionReferenceType getDecisionReferenceType() {
    return CommonUtils.safeValueOf(DecisionReferenceType.class, dto.getDecisionReferenceType());
  }

  @Override
  public String getDecision() {
    return dto.getDecision();
  }

  @Override
  public String getDecisionName() {
    return dto.getDecisionName();
  }

  @Override
  public String toString() {
    // Guards against a missing dto. The text includes only the type and decision, not the name,
    // for example "Decision Reference [ Type: X decision:Y]".
    if (dto == null) {
      return "<empty>";
    } else {
      return "Decision Reference [ Type: " + getDecisionReferenceType() + " decision:" + getDecision() + "]";
    }
  }
}
