package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Maps one source column to an attribute definition ID through an expression.
 */
public class SourceColumnDescriptionData extends ExpandableData {

  private static final long serialVersionUID = 6646105416396833525L;
  
  private String attributeDefinitionId;
  private String expression;
   
  public SourceColumnDescriptionData() {
    
  }
  
  /**
   * Argument order is ID first, expression second. The assignment order inside does not matter.
   */
  public SourceColumnDescriptionData(String attributeDefinitionId, String expression) {
    this.expression = expression;
    this.attributeDefinitionId = attributeDefinitionId;
  }

  /**
   * Returns the attribute definition ID mapped to the column.
   */
  public String getAttributeDefinitionId() {
    return attributeDefinitionId;
  }

  /**
   * Sets the attribute definition ID mapped to the column.
   */
  public void setAttributeDefinitionId(String attributeDefinitionId) {
    this.attributeDefinitionId = attributeDefinitionId;
  }

  /**
   * Returns the expression of the column.
   */
  public String getExpression() {
    return expression;
  }

  /**
   * Sets the expression of the column.
   */
  public void setExpression(String expression) {
    this.expression = expression;
  }
  
}
