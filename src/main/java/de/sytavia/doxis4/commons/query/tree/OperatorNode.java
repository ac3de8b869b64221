package de.sytavia.doxis4.commons.query.tree;

import de.sytavia.doxis4.commons.query.Builder;

/**
 * The Class OperatorNode. An intermediate node of the expression tree containing an operator.
 *
 * @param <I> the generic type for the node infos
 * @param <A> the generic type for the AttributeInformation object
 */
public abstract class OperatorNode <I, A> extends Expression<I, A>
{
    /**
     * Adds no fields; serialized state comes from Expression and the concrete subclass.
     */
    private static final long serialVersionUID = 896366332300859010L;

    /**
     * Instantiates a new operator node.
     *
     * @param builder the builder used to build the query tree, and where the external API is bound to
     * @param nodeClass the associated node class, must be identical to this
     * @param nodeType the node type
     */
    public OperatorNode(Builder<I> builder, final Class<? extends Expression> nodeClass, final NodeType nodeType)
    {
        super(builder, nodeClass, nodeType);
    }

    /**
     * Instantiates a new operator node with the specified node clone.
     *
     * @param source the source node
     */
    protected OperatorNode(OperatorNode<I, A> source)
    {
	    // Shares the source's attribute and function sets; it does not copy them.
	    super(source);
    }
}
