/*
 * Represents one attribute as a leaf of the query expression tree, wrapping an
 * AttributeInformation whose short name and info value it exposes. Both constructors register that
 * information through attributesAdd and strongAttributesAdd, so a copy registers the same
 * information as its source. Visitors reach this node by double dispatch through acceptVisitor.
 */
package de.sytavia.doxis4.commons.query.tree;

import de.sytavia.doxis4.commons.query.AttributeInformation;
import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;

public class AttributeNode<I, A> extends ExpressionNode<I, A> {

  private static final long serialVersionUID = 7652067354149352596L;

  private final AttributeInformation<A> attributeInformation;

  private boolean vertical;

  public AttributeNode(Builder<I> builder, AttributeInformation<A> attributeInformation) {
    super(builder, AttributeNode.class, NodeType.ATTRIBUTE);
    this.attributeInformation = attributeInformation;
    attributesAdd(attributeInformation);
    strongAttributesAdd(attributeInformation);
  }

  /**
   * Shares the source's AttributeInformation reference rather than copying it, and carries over
   * the vertical flag.
   */
  protected AttributeNode(AttributeNode<I, A> source) {
    super(source);
    attributeInformation = source.attributeInformation;
    vertical = source.vertical;
    attributesAdd(attributeInformation);
    strongAttributesAdd(attributeInformation);
  }

  @Override
  public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> v) throws VisitorException {
    // Passing this selects the visitor's AttributeNode overload at compile time.
    return v.visit(this);
  }

  @Override
  public AttributeNode<I, A> copy() {
    return new AttributeNode<>(this);
  }

  public String getName() {
    return attributeInformation.getShortname();
  }

  @Override
  public String toString() {
    return attributeInformation != null ? attributeInformation.toString() : getName();
  }

  public A getAttributeDefinition() {
    return attributeInformation.getInfo();
  }

  public AttributeInformation<A> getAttributeInformation() {
    return attributeInformation;
  }

  public static <I, A> AttributeNode<I, A> node(Builder<I> builder, AttributeInformation<A> attInfo) {
    return new AttributeNode<>(builder, attInfo);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof AttributeNode)) {
      return false;
    }
    @SuppressWarnings("unchecked") AttributeNode<I, A> other = (AttributeNode<I, A>) obj;
    // Equality looks only at the attribute information and the vertical flag.
    return attributeInformation.equals(other.attributeInformation) && vertical == other.vertical;
  }

  @Override
  public int hashCode() {
    // For example, an information hash of 2 with vertical false gives (2*57+1)*57 = 6555, to which
    // the superclass hash is added.
    return ((attributeInformation.hashCode() * 57 + (vertical ? 0 : 1)) * 57) + super.hashCode();
  }
}
