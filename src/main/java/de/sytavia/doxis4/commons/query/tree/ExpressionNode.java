package de.sytavia.doxis4.commons.query.tree;

import de.sytavia.doxis4.commons.query.Builder;

/**
 * The Class ExpressionNode. An intermediate node of the expression tree.
 *
 * @param <I> the generic type for the node infos
 * @param <A> the generic type for the AttributeInformation object
 */
public abstract class ExpressionNode <I, A> extends Expression<I, A>
{
	/**
	 * Adds no fields, so the serialized state is the one held by Expression plus whatever the
	 * subclass adds.
	 */
	private static final long serialVersionUID = 3930817602417260385L;

	/**
	 * Instantiates a new expression node.
	 *
	 * @param builder the builder used to build the query tree, and where the external API is bound to
	 * @param nodeClass the associated node class, must be identical to this
	 * @param nodeType the node type
	 */
	public ExpressionNode(Builder<I> builder, final Class<? extends Expression> nodeClass, final NodeType nodeType)
	{
		super(builder, nodeClass, nodeType);
	}

	/**
     * Instantiates a new expression node with the specified node clone.
     *
     * @param source the source node
     */
	protected ExpressionNode(ExpressionNode<I, A> source)
    {
	    // Shares the source's attribute and function sets rather than copying them, as the
	    // Expression copy constructor does.
	    super(source);
    }
}
