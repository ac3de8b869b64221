package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Class used for describing one (out of many) attribute (aka field) conditions.
 */
public class AttributeCondition implements Serializable
{
  /**
   * Keep this value fixed so that serialized conditions stay readable.
   */
  private static final long serialVersionUID = -6627898892967559232L;

  /**
   * Enum defining the possible operators/conditions for one attribute condition.
   * EQ => single attribute value, equals the requested value.
   * LIKE => multiple attribute values, one of them like the requested value.
   */
  public enum Operator
  {
    EQ,
    LIKE;
  };

  private Operator operator;
  private String attribute;
  private String[] values;

  /**
   * Constructor to define conditions on all secondary field contents regarding one field (aka attribute) only
   * 
   * @param operator Operator used for the conditions.
   * @param attribute Name of the attribute the conditions apply to.
   * @param value Value for the condition.
   */
  public AttributeCondition(Operator operator, String attribute, String value)
  {
    this.operator = operator;
    this.attribute = attribute;
    // A null value still gives a one-element array holding null, not an empty array.
    this.values = new String[] { value };
  }

  /**
   * Constructor to define conditions on all secondary fields regarding one field (aka attribute) only
   * 
   * @param attribute Name of the attribute the conditions apply to.
   * @param values Array of values for the conditions (one of them has to be equal)
   */
  public AttributeCondition(String attribute, String[] values)
  {
    // This form is always EQ. The array is stored without copying, so later changes by the caller
    // affect the condition.
    this.operator = Operator.EQ;
    this.attribute = attribute;
    this.values = values;
  }

  /**
   * Accessor method for the attribute name.
   * @return Name of the attribute the conditions apply to.
   */
  public String getAttribute()
  {
    return attribute;
  }

  /**
   * Accessor method for the operator.
   * @return Operator used for the conditions.
   */
  public Operator getOperator()
  {
    return operator;
  }

  /**
   * Accessor method for access to the values.
   * @return values Array of values for the conditions (one of them has to be equal)
   */
  public String[] getValues()
  {
    return values;
  }

  @Override
  public String toString()
  {
    // For attribute "color", EQ and values {"red","blue"} this gives "color EQ {red,blue}". A null
    // values array prints as "{}", and a null operator throws NullPointerException.
    StringBuilder buf = new StringBuilder();
    buf.append(attribute);
    buf.append(' ');
    buf.append(operator.toString());
    buf.append(' ');
    buf.append(ArrayUtils.toString(values));
    return buf.toString();
  }
}
