/*
 * Adapts a model definition digest into a read-only value object, copying its id, name and model
 * type once at construction.
 */
package com.sytavia.sedna.client.bluelineimpl.ml;

import com.sytavia.blueline.ml.IMLModelDefinition;
import com.sytavia.sedna.client.model.ml.MLModelDefinitionDigest;

public class MLModelDefinition implements IMLModelDefinition {
  
  private String id;
  private String name;
  private String modeltype;
  private String fullyQualifiedName;
  
  protected MLModelDefinition(MLModelDefinitionDigest modelDefinition) {
    this.id = modelDefinition.getId();
    this.name = modelDefinition.getName();
    this.modeltype = modelDefinition.getModelType();
    // Without a namespace the fully qualified name is not copied, and getFullyQualifiedName
    // returns null.
    if (modelDefinition.getNamespace() != null) {
      fullyQualifiedName = modelDefinition.getFullyQualifiedName();
    }
  }

  @Override
  public String getID() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getModelType() {
    return modeltype;
  }

  @Override
  public String getFullyQualifiedName() {
    return fullyQualifiedName;
  }

}
