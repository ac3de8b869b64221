/*
 * Pairs each visibility and receiver-type combination with the VisibilityCriteria it falls under,
 * so code holding a combination can read the coarser visibility from the public field.
 */
package com.sytavia.sedna.services.notification;

/**
 * A unified representation of both visibility and receiver type.
 */
public enum VisibilityReceivertypeCombination {

    PERSONAL(     VisibilityCriteria.PERSONAL),
    
    /**
     * Several constants share one criteria, for example PUBLIC, PUBLIC_GENERAL and
     * PUBLIC_WORKBASKET all yield PUBLIC, so a criteria doesn't map back to a single constant.
     */
    PUBLIC(       VisibilityCriteria.PUBLIC),
    PUBLIC_GENERAL(   VisibilityCriteria.PUBLIC),
    PUBLIC_WORKBASKET(VisibilityCriteria.PUBLIC),
    
    BOTH(               VisibilityCriteria.BOTH),
    BOTH_PUBLIC_GENERAL(    VisibilityCriteria.BOTH),
    BOTH_PUBLIC_WORKBASKET( VisibilityCriteria.BOTH),
    ;
    
    
    public final VisibilityCriteria visibility;
    
    private VisibilityReceivertypeCombination(VisibilityCriteria visibility) {
        this.visibility = visibility;
    }

}
