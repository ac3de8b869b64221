/*
 * Plain holder for a decision definition's fields, layered on NameableAccessControlledData. There
 * is no explicit constructor, so numericId starts at 0, isObsolete at false and every reference
 * field at null. Each setter stores its argument as given and each getter returns the stored
 * value, with no validation or copying.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Set;

/**
 * A decision definition requires information about the available list of
 * decisions for a particular UserTask activity in a WorkflowDesigner or any
 * instance of a process definition
 * 
 */

public class DecisionDefinitionData extends NameableAccessControlledData {

    private static final long serialVersionUID = -4168657925435667214L;

    /**
     * Defaults to 0 until set, so a zero value cannot by itself show that an id was assigned.
     */
    private long numericId;

    private String decisionCode;

    private String description;

    /**
     * Exposed as the bean property "obsolete" through isObsolete and setObsolete.
     */
    private boolean isObsolete;

    private String refersToProcessTypeId;

    /**
     * iconId and iconLibId are set independently; nothing here requires both to be present
     * together.
     */
    private String iconId;

    private String iconLibId;

    private String externalAppMdId;

    private String externalAppMdId2;

    /**
     * Null until set. The getter returns the stored set itself, so changes a caller makes to it
     * alter this object's state.
     */
    private Set<String> mandatoryDecisionAttributeDefinitionIds;

    public long getNumericId() {
        return numericId;
    }

    public void setNumericId(long numericId) {
        this.numericId = numericId;
    }

    public String getDecisionCode() {
        return decisionCode;
    }

    public void setDecisionCode(String decisionCode) {
        this.decisionCode = decisionCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isObsolete() {
        return isObsolete;
    }

    public void setObsolete(boolean isObsolete) {
        this.isObsolete = isObsolete;
    }

    public String getRefersToProcessTypeId() {
        return refersToProcessTypeId;
    }

    public void setRefersToProcessTypeId(String refersToProcessTypeId) {
        this.refersToProcessTypeId = refersToProcessTypeId;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getIconLibId() {
        return iconLibId;
    }

    public void setIconLibId(String iconLibId) {
        this.iconLibId = iconLibId;
    }

    public String getExternalAppMdId() {
        return externalAppMdId;
    }

    public void setExternalAppMdId(String externalAppMdId) {
        this.externalAppMdId = externalAppMdId;
    }

    public String getExternalAppMdId2() {
        return externalAppMdId2;
    }

    public void setExternalAppMdId2(String externalAppMdId2) {
        this.externalAppMdId2 = externalAppMdId2;
    }

    public Set<String> getMandatoryDecisionAttributeDefinitionIds() {
        return mandatoryDecisionAttributeDefinitionIds;
    }

    public void setMandatoryDecisionAttributeDefinitionIds(Set<String> mandatoryDecisionAttributeDefinitionIds) {
        this.mandatoryDecisionAttributeDefinitionIds = mandatoryDecisionAttributeDefinitionIds;
    }

}
