/*
 * Abstract base for value nodes that forwards the builder, node class and node type to
 * ExpressionNode; SingleValue extends it.
 */
package de.sytavia.doxis4.commons.query.tree.value;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.ExpressionNode;
import de.sytavia.doxis4.commons.query.tree.NodeType;

/**
 * Base class of value nodes.
 */
public abstract class Value<I, A> extends ExpressionNode<I, A> {
  private static final long serialVersionUID = -2977666126171856077L;

  public Value(Builder<I> builder, Class<? extends Expression> nodeClass, NodeType nodeType) {
    super(builder, nodeClass, nodeType);
  }

  /**
   * Reached from subclass copy constructors such as SingleValue's, which copy their own fields
   * after this call.
   */
  protected Value(Value<I, A> source) {
    super(source);
  }
}
