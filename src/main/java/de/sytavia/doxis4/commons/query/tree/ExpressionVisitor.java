package de.sytavia.doxis4.commons.query.tree;

import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.binary.ConcatenationOperator;
import de.sytavia.doxis4.commons.query.tree.binary.DivideOperator;
import de.sytavia.doxis4.commons.query.tree.binary.EqualOperator;
import de.sytavia.doxis4.commons.query.tree.binary.GreaterOperator;
import de.sytavia.doxis4.commons.query.tree.binary.IEqualOperator;
import de.sytavia.doxis4.commons.query.tree.binary.ILikeOperator;
import de.sytavia.doxis4.commons.query.tree.binary.INotEqualOperator;
import de.sytavia.doxis4.commons.query.tree.binary.InOperator;
import de.sytavia.doxis4.commons.query.tree.binary.LessOperator;
import de.sytavia.doxis4.commons.query.tree.binary.LikeOperator;
import de.sytavia.doxis4.commons.query.tree.binary.MinusOperator;
import de.sytavia.doxis4.commons.query.tree.binary.ModuloOperator;
import de.sytavia.doxis4.commons.query.tree.binary.MultiplicationOperator;
import de.sytavia.doxis4.commons.query.tree.binary.NotEqualOperator;
import de.sytavia.doxis4.commons.query.tree.binary.PlusOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.AndOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.BetweenOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.FunctionOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.ListOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.OrOperation;
import de.sytavia.doxis4.commons.query.tree.unary.CastOperator;
import de.sytavia.doxis4.commons.query.tree.unary.IsNullOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryMinusOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryNotOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryPlusOperator;
import de.sytavia.doxis4.commons.query.tree.value.SingleValue;

/**
 * The Interface ExpressionVisitor.
 *
 * @param <I> the generic type for the node infos
 * @param <A> the generic type for the AttributeInformation object
 * @param <F> the generic type for the CQL function
 * @param <R> the generic type for the result
 */
public interface ExpressionVisitor<I, A, F extends CQLFunction<I, A>, R>
{
	/**
	 * Traverse the subtree with visitor. When the node is <code>null</code>, the result of
	 * {@link #getTraverseReturnValueIfExpressionIsNull()} is returned.
	 *
	 * @param node the traversed node
	 * @return the traversed result
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	default R traverse(final Expression<I, A> node) throws VisitorException
	{
		// Double dispatch: acceptVisitor calls back the visit overload for the node's concrete
		// class. Adding a node class needs a new visit method here and in every implementation.
		// acceptVisitor is protected, so a visitor outside this package can reach it only through
		// this default method, not from an override of traverse.
		return null == node ? getTraverseReturnValueIfExpressionIsNull() : node.acceptVisitor(this);
	}

	/**
	 * Returns the value that is returned in traverse when the node is <code>null</code>.
	 *
	 * @return the value that is returned
	 */
	default R getTraverseReturnValueIfExpressionIsNull()
	{
		// GenerateCQLVisitor keeps this default, so a null child is concatenated into its output
		// as the text null. A visitor that returns collections or counts can override this to
		// spare callers null checks.
		return null;
	}

	/**
	 * Visit attribute.
	 *
	 * @param item the expression
	 * @return the result
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(AttributeNode<I, A> item) throws VisitorException;

	/**
	 * Visit single value.
	 *
	 * @param item the expression
	 * @return the result
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(SingleValue<I, A> item) throws VisitorException;

	/**
	 * Visit and.
	 *
	 * @param item the expression
	 * @return the boolean expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(AndOperator<I, A> item) throws VisitorException;

	/**
	 * Visit or.
	 *
	 * @param item the expression
	 * @return the boolean expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(OrOperation<I, A> item) throws VisitorException;

	/**
	 * Visit list.
	 *
	 * @param item the expression
	 * @return the result
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(ListOperator<I, A> item) throws VisitorException;

	/**
     * Visit function.
     *
     * @param item the expression
     * @return the result
     * @throws VisitorException thrown when the tree is unsuitable for this visitor
     */
    R visit(FunctionOperator<I, A, F> item) throws VisitorException;

    /**
	 * Visit between.
	 *
	 * @param item the expression
	 * @return the boolean expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
    R visit(BetweenOperator<I, A> item) throws VisitorException;

	/**
	 * Visit equal.
	 *
	 * @param item the expression
	 * @return the boolean expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(EqualOperator<I, A> item) throws VisitorException;

	/**
	 * Visit iequal.
	 *
	 * @param item the expression
	 * @return the boolean expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(IEqualOperator<I, A> item) throws VisitorException;

	/**
	 * Visit greater.
	 *
	 * @param item the expression
	 * @return the boolean expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(GreaterOperator<I, A> item) throws VisitorException;

	/**
	 * Visit less.
	 *
	 * @param item the expression
	 * @return the boolean expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(LessOperator<I, A> item) throws VisitorException;

	/**
	 * Visit LIKE.
	 *
	 * @param item the expression
	 * @return the boolean expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(LikeOperator<I, A> item) throws VisitorException;

	/**
	 * Visit ILIKE.
	 *
	 * @param item the expression
	 * @return the boolean expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(ILikeOperator<I, A> item) throws VisitorException;

	/**
	 * Visit notEqual.
	 *
	 * @param item the expression
	 * @return the boolean expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(NotEqualOperator<I, A> item) throws VisitorException;

	/**
	 * Visit INOTEQUAL.
	 *
	 * @param item the expression
	 * @return the boolean expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(INotEqualOperator<I, A> item) throws VisitorException;

	/**
	 * Visit in.
	 *
	 * @param item the expression
	 * @return the boolean expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(InOperator<I, A> item) throws VisitorException;

	/**
	 * Visit plus.
	 *
	 * @param item the expression
	 * @return the arithmetic expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(PlusOperator<I, A> item) throws VisitorException;

	/**
	 * Visit minus.
	 *
	 * @param item the expression
	 * @return the arithmetic expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(MinusOperator<I, A> item) throws VisitorException;

	/**
	 * Visit multiply.
	 *
	 * @param item the expression
	 * @return the arithmetic expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(MultiplicationOperator<I, A> item) throws VisitorException;
	/**
	 * Visit divide.
	 *
	 * @param item the expression
	 * @return the arithmetic expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(DivideOperator<I, A> item) throws VisitorException;

	/**
	 * Visit CONCATENATE.
	 *
	 * @param item the expression
	 * @return the arithmetic expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(ConcatenationOperator<I, A> item) throws VisitorException;

    /**
     * Visit modulo.
     *
     * @param moduloOperator the expression
     * @return the arithmetic expression
     */
    R visit(ModuloOperator<I, A> moduloOperator);

    /**
	 * Visit unary minus.
	 *
	 * @param item the expression
	 * @return the arithmetic expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(UnaryMinusOperator<I, A> item) throws VisitorException;

	/**
	 * Visit unary plus.
	 *
	 * @param item the expression
	 * @return the arithmetic expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(UnaryPlusOperator<I, A> item) throws VisitorException;

	/**
	 * Visit is null.
	 *
	 * @param item the expression
	 * @return the predicate expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(IsNullOperator<I, A> item) throws VisitorException;

	/**
	 * Visit unary not.
	 *
	 * @param item the expression
	 * @return the predicate expression
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(UnaryNotOperator<I, A> item) throws VisitorException;

	/**
	 * Visit cast.
	 *
	 * @param item the expression
	 * @return the result
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	R visit(CastOperator<I, A> item) throws VisitorException;
}
