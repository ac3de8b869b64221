/*
 * Holder for a decision to take on a UserTask, layered on ExpandableData: a DecisionReferenceType,
 * a decision string and a decision name. All three are null until set, and none is checked against
 * the others.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.DecisionReferenceType;

/**
 * Defines a decision to be taken on a UserTask
 * 
 */

public class DecisionReferenceData extends ExpandableData {

    private static final long serialVersionUID = -7935269810399384307L;

    private DecisionReferenceType decisionReferenceType;

    private String decision;

    private String decisionName;

    public DecisionReferenceType getDecisionReferenceType() {
        return decisionReferenceType;
    }

    public void setDecisionReferenceType(DecisionReferenceType decisionReferenceType) {
        this.decisionReferenceType = decisionReferenceType;
    }

    public String getDecision() {
        return decision;
    }

    public void setDecision(String decision) {
        this.decision = decision;
    }

    public String getDecisionName() {
        return decisionName;
    }

    public void setDecisionName(String decisionName) {
        this.decisionName = decisionName;
    }

}
