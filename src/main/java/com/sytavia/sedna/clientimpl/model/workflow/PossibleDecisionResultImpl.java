/*
 * Read-only wrapper over PossibleDecisionResultData. It exposes the allowed receiver workbasket
 * IDs, whether a receiver may be specified, and an optional decision reference. The reference is
 * wrapped once at construction. toString renders the receiver rule and the reference for
 * diagnostics.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.DecisionReference;
import com.sytavia.sedna.client.model.workflow.PossibleDecisionResult;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.PossibleDecisionResultData;

import java.util.Collections;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public class PossibleDecisionResultImpl extends SednaObjectImpl<PossibleDecisionResultData> implements PossibleDecisionResult {

  private DecisionReference decisionReference;

  protected PossibleDecisionResultImpl(SEDNASessionBean session, PossibleDecisionResultData dto) {
    super(session, dto);
    // The wrapper is built once here and stays null when the dto carries no reference, so
    // getDecisionReference always returns this same instance or null.
    if (dto.getDecisionReference() != null) {
      decisionReference = new DecisionReferenceImpl(session, dto.getDecisionReference());
    }
  }

  @Override
  public DecisionReference getDecisionReference() {
    return decisionReference;
  }

  @Override
  public Set<String> getPossibleWorkbasketIds() {
    // Read-only view of the dto's receiver set, or null when there is none.
    return dto.getPossibleReceivers() != null ? Collections.unmodifiableSet(dto.getPossibleReceivers()) : null;
  }

  @Override
  public boolean isReceiverSpecificationAllowed() {
    return dto.isReceiverSpecificationAllowed();
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("Possible Decision Result [ ");
    sb.append(" receivers: ");
    // Three cases. When specification is not allowed, it prints "<receiver not to specify>". When
    // it is allowed and the set is null or empty, it prints "<any receiver allowed>". Otherwise it
    // prints the set itself, for example [W1, W2].
    if (!isReceiverSpecificationAllowed()) {
      sb.append("<receiver not to specify> ");
    } else if (CollectionUtils.isEmpty(getPossibleWorkbasketIds()) && isReceiverSpecificationAllowed()) {
      sb.append("<any receiver allowed> ");
    } else {
      sb.append(getPossibleWorkbasketIds());
    }
    // The reference's own text is appended directly after the receivers. Otherwise a "not set"
    // marker appears.
    if (decisionReference != null) {
      sb.append(decisionReference.toString());
    } else {
      sb.append(" decision reference: <not set> ");
    }
    sb.append("]");
    return sb.toString();
  }
}
