/*
 * Named, access-controlled decision with a numeric id, carrying a code, description, mandatory
 * attribute definition ids, an obsolete flag, a display index, icon and external ids, and a
 * referenced process type.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.NameableAccessControlledObject;
import com.sytavia.sedna.client.model.NumericIdentifiable;

import java.util.Set;

public interface DecisionDefinition extends NameableAccessControlledObject, NumericIdentifiable {

  String getDecisionCode();

  void setDecisionCode(String decisionCode);

  String getDescription();

  void setDescription(String description);

  /**
   * Holds attribute definition ids rather than attribute objects; as a Set, duplicate ids collapse
   * into one.
   */
  Set<String> getMandatoryDecisionAttributeDefinitionIds();

  void setMandatoryDecisionAttributeDefinitionIds(Set<String> mandatoryDecisionAttributeDefinitionIds);

  boolean isObsolete();

  void setObsolete(boolean obsolete);

  /**
   * The referenced process type is kept both as an id and as a ProcessType object, each with its
   * own setter.
   */
  String getRefersToProcessTypeId();

  void setRefersToProcessTypeId(String refersToProcessTypeId);

  ProcessType getRefersToProcessType();

  void setRefersToProcessType(ProcessType refersToProcessType);

  String getIconId();

  void setIconId(String iconId);

  String getIconLibId();

  void setIconLibId(String iconLibId);

  String getExternalAppMdId();

  void setExternalAppMdId(String externalAppMdId);

  /**
   * A second external id slot, independent of getExternalAppMdId.
   */
  String getExternalAppMdId2();

  void setExternalAppMdId2(String externalAppMdId2);

  int getIndex();

  void setIndex(int index);

  /**
   * @return the ID of the security object type given when this decision definition was created; {@code null} for one read from the server
   */
  String getSecurityObjectTypeId();

}
