/*
 * Mutable, serializable search criterion made of a property, an operator and a value to compare
 * against.
 */
package com.sytavia.sedna.client.model.search;

import java.io.Serializable;

public interface AdditionalItemSearchCriteria extends Serializable {

  AdditionalItemSearchProperty getAdditionalItemSearchProperty();

  AdditionalItemSearchOperator getAdditionalItemSearchOperator();

  /**
   * Typed as Object, so nothing at compile time ties the value's type to the chosen property or
   * operator.
   */
  Object getValue();

  void setAdditionalItemSearchProperty(AdditionalItemSearchProperty property);

  void setAdditionalItemSearchOperator(AdditionalItemSearchOperator operator);

  void setValue(Object value);

}
