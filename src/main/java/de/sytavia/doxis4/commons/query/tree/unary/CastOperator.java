package de.sytavia.doxis4.commons.query.tree.unary;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;
import de.sytavia.doxis4.commons.query.tree.value.ValueType;

/**
 * This class is a single operator of tree with only one child node. The operator is a "CAST",
 * the target value type is available via {@link #getValueType()}.
 *
 * @param <I> Item
 * @param <A> Attribute
 */
public class CastOperator<I, A> extends UnaryOperator<I, A> {

	private static final long serialVersionUID = 6557394410104643839L;
	/**
	 * Set once in the constructor and not checked for null. copy() takes it over.
	 */
	private ValueType type;

	/**
	 * Creates an instance of CastOperator.
	 *
	 * @param builder {@link Builder}
	 * @param pType the target value type
	 */
	public CastOperator(Builder<I> builder, ValueType pType) {
		// The empty postOp makes toString() give "CAST x " for a child x, with a trailing space.
		// The target type does not appear in the text.
		super(builder, CastOperator.class, NodeType.CAST, "CAST", "");
		type = pType;
	}

	/**
	 * Copy constructor
	 * 
	 * @param source the source
	 * @throws VisitorException
	 */
	private CastOperator(CastOperator<I, A> source) throws VisitorException {
		super(source);
		// The same ValueType reference is used by the copy and the source.
		type = source.type;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
		return visitor.visit(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CastOperator<I, A> copy() throws VisitorException {
		return new CastOperator<I, A>(this);
	}

	public ValueType getValueType() {
		return type;
	}
}
