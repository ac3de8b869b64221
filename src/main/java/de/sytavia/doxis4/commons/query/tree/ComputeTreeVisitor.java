package de.sytavia.doxis4.commons.query.tree;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.tree.binary.BinaryOperator;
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
import de.sytavia.doxis4.commons.query.tree.unary.UnaryOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryPlusOperator;
import de.sytavia.doxis4.commons.query.tree.value.SingleValue;
import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Compute a CQL expression tree from a given source CQL expression tree
 */
@SuppressWarnings({ "unused", "ConstantConditions" })
public class ComputeTreeVisitor<I, A, F extends CQLFunction<I, A>> implements ExpressionVisitor<I, A, F, Expression<I, A>> {

	public interface AttributeResolver<I, A> {
		/**
		 * Callback-method to convert AttributeNodes to another expression tree
		 *
		 * @param an AttributeNode from the source tree
		 * @return a new Expression tree to be used in the computed tree
		 * @throws VisitorException if an error during the resolve procces was encountered
		 */
		Expression<I, A> resolve(AttributeNode<I, A> an) throws VisitorException;
	}
	public interface FunctionResolver<I, A, F extends CQLFunction<I, A>> {
		/**
		 * Callback-method to convert FunctionOperators to another expression tree
		 *
		 * @param fn a FunctionOperator from the source tree
		 * @return a new Expression tree.
		 * @throws VisitorException if an error during the resolve procces was encountered
		 */
		Expression<I, A> resolve(FunctionOperator<I, A, F> fn) throws VisitorException;
	} 

	private final Builder<I> builder;
	private final AttributeResolver<I, A> attributeResolver;
	private final FunctionResolver<I, A, F> functionResolver;

	/**
	 * instance a ComputeTreeVisitor that instances an uncomputed tree
	 *
	 * @param builder builder that used for the undefined tree
	 */
	public ComputeTreeVisitor(Builder<I> builder) {
		// Attributes cannot be resolved. Functions resolve only when the node already carries its
		// function.
		this(builder, (Map<String, Expression<I, A>>)null, (Map<String, F>)null);
	}

	/**
	 * instance a ComputeTreeVisitor that resolve AttributeNodes and FunctionOperators by using the given Maps
	 *
	 * @param builder  builder that used for the undefined tree
	 * @param attributeMap any map that can resolve the key of the AttributNode with their value as expression trees.
	 * @param functionMap the function map that used to resolved the name of a CQL function to a function which schould be computed.
	 */
	public ComputeTreeVisitor(Builder<I> builder, Map<String, Expression<I, A>> attributeMap, Map<String, F> functionMap) {
		// With no attribute map, every attribute reference fails. With a map, a missing key yields
		// NULL, not an error.
		this(builder,
			attributeMap == null ? an -> {
				throw new VisitorNoPrecomputationException(an.getLocation(), "Attribute \"" + an.getName() + "\" can't be resolved");
			} : (an -> {
				Expression<I, A> res = attributeMap.get(an.getName());
				if (null == res) {
					return SingleValue.nullValue(builder, an.getLocation());
				} else { return res; }
			}), functionMap);
	}

	/**
	 * instance a ComputeTreeVisitor that resolve AttributeNodes with the given AttributeResolver and FunctionOperators with the FunctionResolver
	 *
	 * @param builder          builder that used for the undefined tree
	 * @param attributeResolver @see AttributeResolver
	 * @param functionMap  any MAP that resolve the function name of a FunctionOperator to a function that schould be computed
	 */
	public ComputeTreeVisitor(Builder<I> builder, AttributeResolver<I, A> attributeResolver, Map<String, F> functionMap) {
		this.builder = builder;
		this.attributeResolver = attributeResolver;
		this.functionResolver = (fn) -> {
			F function = fn.getFunction();
			// A function carried by the node takes precedence over the map entry with the same
			// name.
			if (null == function && functionMap != null) { function = functionMap.get(fn.getFunctionName()); }
			if (null == function) { throw new VisitorException(fn.getLocation(), "Undefined function: " + fn.getFunctionName()); }
			// Arguments are traversed in order before the function is applied. Functions that
			// cannot be precomputed raise VisitorNoPrecomputationException, which is distinct from
			// the plain VisitorException raised for undefined names.
			if (function.canBePrecomputed()) {
				List<Expression<I, A>> args = new ArrayList<>(fn.getNumberOfChildren());
				for (Expression<I, A> expr : fn.getChildren()) { args.add(traverse(expr)); }
				return function.preComputedValue(fn, args);
			} else { throw new VisitorNoPrecomputationException(fn.getLocation(), "Function \"" + fn.getFunctionName() + "\" can't be precomputed"); }
		};
	}

	/**
	 * instance a computation visitor with callback function
	 *
	 * @param builder          builder that used for the undefined tree
	 * @param attributeResolver @see AttributeResolver
	 * @param functionResolver see @see FunctionResolver
	 */
	public ComputeTreeVisitor(Builder<I> builder, AttributeResolver<I, A> attributeResolver, FunctionResolver<I, A, F> functionResolver) {
		this.builder = builder;
		this.attributeResolver = attributeResolver;
		this.functionResolver = functionResolver;
	}
	@Override public Expression<I, A> visit(AttributeNode<I, A> an) throws VisitorException { return attributeResolver.resolve(an); }

	// The same instance is returned, so computed trees may share value nodes with the source tree.
	@Override public Expression<I, A> visit(SingleValue<I, A> item) throws VisitorException { return item;}

	@Override public Expression<I, A> visit(AndOperator<I, A> item) throws VisitorException {
		boolean result = true;
		boolean isNull = false;
		for (Expression<I, A> expression : item.getChildren()) {
			SingleValue<I, A> val = traverse(expression).getSingleValue();
			if (val.getValueType() == ValueType.NULLVALUE) {
				isNull = true;
				//result stays true
				continue;
			}
			if (!val.getBoolean()) {
				result = false;
				break;
			}
		}
		// Three-valued AND: a FALSE child decides the result and stops traversal of later
		// children. NULL wins only when no FALSE was found. TRUE AND NULL gives NULL, and FALSE
		// AND NULL gives FALSE.
		return isNull && result
			? SingleValue.nullValue(builder, item.getLocation())
			: SingleValue.booleanValue(builder, result, item.getLocation());
	}

	@Override public Expression<I, A> visit(OrOperation<I, A> item) throws VisitorException {
		boolean result = false;
		boolean isNull = false;
		for (Expression<I, A> expression : item.getChildren()) {
			SingleValue<I, A> val = traverse(expression).getSingleValue();
			if (val.getValueType() == ValueType.NULLVALUE) {
				isNull = true;
				//result stays result
				continue;
			}
			if (val.getBoolean()) {
				result = true;
				break;
			}
		}
		// Three-valued OR: a TRUE child decides the result and stops traversal. TRUE OR NULL gives
		// TRUE, and FALSE OR NULL gives NULL.
		return isNull && !result
			? SingleValue.nullValue(builder, item.getLocation())
			: SingleValue.booleanValue(builder, result, item.getLocation());
	}

	@Override public Expression<I, A> visit(ListOperator<I, A> item) throws VisitorException {
		// Builds a new list from the computed children, in order. The source list is left
		// untouched.
		ListOperator<I, A> res = new ListOperator<>(item.builder);
		for (Expression<I, A> expression : item.getChildren()) { res.addChild(traverse(expression)); }
		return res;
	}

	@Override public Expression<I, A> visit(FunctionOperator<I, A, F> fn) throws VisitorException { return functionResolver.resolve(fn); }

	@Override public Expression<I, A> visit(BetweenOperator<I, A> betweenOperator) throws VisitorException {

		// The left side is evaluated first. val stays null when it did not compute to a single
		// value, for example when it is a list.
		Expression<I, A> leftTraversed = traverse(betweenOperator.getChild(0));

		SingleValue<I, A> val = 
			leftTraversed.getNodeType() == NodeType.SINGLEVALUE
				? ((SingleValue<I, A>) leftTraversed)
				: null;
		if (val != null && val.getValueType() == ValueType.NULLVALUE) {
			return SingleValue.nullValue(builder, betweenOperator.getLocation());
		}

		SingleValue<I, A> min = traverse(betweenOperator.getChild(1)).getSingleValue();
		if (min.getValueType() == ValueType.NULLVALUE) {
			return SingleValue.nullValue(builder, betweenOperator.getLocation());
		}

		// When the value is already below min, the result is FALSE and max is never traversed. So
		// 0 BETWEEN 1 AND NULL gives FALSE, while 5 BETWEEN 1 AND NULL gives NULL. The bounds are
		// cast to the value's type before comparing.
		if (val != null
			&& val.compareTo(min.castTo(val.getValueType())) < 0) {
			return SingleValue.booleanValue(builder, betweenOperator.isNot(), betweenOperator.getLocation());
		}

		SingleValue<I, A> max = traverse(betweenOperator.getChild(2)).getSingleValue();
		if (max.getValueType() == ValueType.NULLVALUE) {
			return SingleValue.nullValue(builder, betweenOperator.getLocation());
		}

		// Both bounds are inclusive. 10 BETWEEN 1 AND 10 gives TRUE.
		if (val != null) {
			return SingleValue.booleanValue(builder, 
				val.compareTo(max.castTo(val.getValueType())) <= 0 ^ betweenOperator.isNot(), 
				betweenOperator.getLocation());
		} else {
			// A list matches when any element lies within [min, max]. Each bound is cast to that
			// element's type.
			if ( leftTraversed.getNodeType() == NodeType.LIST ) {
				for ( Expression<I, A> child : ((ListOperator<I, A>) leftTraversed).getChildren() ) {
					SingleValue<I, A> sv = child.getSingleValue();
					if ( sv.compareTo(min.castTo(sv.getValueType())) >= 0 
						&& sv.compareTo(max.castTo(sv.getValueType())) <= 0 ) {
						return SingleValue.booleanValue(builder, !betweenOperator.isNot(), betweenOperator.getLocation());
					}
				}
				return SingleValue.booleanValue(builder, betweenOperator.isNot(), betweenOperator.getLocation());
			}
			else {
				throw new VisitorException( betweenOperator.getLocation(), "Unexpected computed node: "+leftTraversed );
			}
		}
	}

	@Override public Expression<I, A> visit(EqualOperator<I, A> item) throws VisitorException {
		return binaryLogicalOp(item, (sv1, sv2) -> sv1.getSingleValue().compareTo(sv2.getSingleValue()) == 0);
	}
	@Override public Expression<I, A> visit(IEqualOperator<I, A> item) throws VisitorException {
		return binaryLogicalOp(item, (sv1, sv2) -> sv1.getSingleValue().compareToIgnoreCase(sv2.getSingleValue()) == 0);
	}
	@Override public Expression<I, A> visit(GreaterOperator<I, A> item) throws VisitorException {
		return binaryLogicalOp(item, 
			(sv1, sv2) -> item.isOrEqual() 
					? sv1.getSingleValue().compareTo(sv2.getSingleValue()) >= 0
					: sv1.getSingleValue().compareTo(sv2.getSingleValue()) > 0
		);
	}
	@Override public Expression<I, A> visit(LessOperator<I, A> item) throws VisitorException {
		return binaryLogicalOp(item, 
			(sv1, sv2) -> item.isOrEqual()
					? sv1.getSingleValue().compareTo(sv2.getSingleValue()) <= 0
					: sv1.getSingleValue().compareTo(sv2.getSingleValue()) < 0
		);
	}

	// end is exclusive, and an empty range appends nothing, so adjacent wildcards such as "**" add
	// no empty quote blocks.
	private StringBuilder addQuotedRange(StringBuilder sb, char[] chars, int start, int end) {
		if ( end-start > 0 ) {
			sb.append(Pattern.quote(new String(Arrays.copyOfRange(chars, start, end))));
		}
		return sb;
	}

	// Translates a LIKE pattern into a regular expression: '*' becomes ".*", '?' becomes "." and a
	// backslash masks the next character. Plain runs between these marks are wrapped with
	// Pattern.quote, so regex metacharacters in them match literally. Example: "a*b?" becomes
	// quote("a") + ".*" + quote("b") + ".", which matches "axxbz" but not "axxb".
	private boolean likeOp(String pattern, String value, boolean caseIndependent, boolean invers) {
		if ( caseIndependent ) {
			// Both sides are upper-cased with a fixed locale, so case-independent matching does
			// not change with the default locale (for example, Turkish dotted and dotless i).
			pattern = pattern.toUpperCase(Locale.ENGLISH);
			value = value.toUpperCase(Locale.ENGLISH);
		}
		StringBuilder regExp = new StringBuilder();
		boolean masking = false;
		int startPos = 0;
		int pos = 0;
		char[] chars = pattern.toCharArray();
		for ( char c : chars ) {
			// The character after a backslash is appended as a regex escape, and the next plain
			// run starts after it.
			if ( masking ) {
				regExp.append('\\').append(c);
				masking = false;
				startPos = pos+1;
			} else if ( c == '\\' ) {
				addQuotedRange(regExp, chars, startPos, pos);
				masking = true;
			}
			else if ( c == '*' ) {
				addQuotedRange(regExp, chars, startPos, pos);
				regExp.append('.').append('*');
				startPos = pos+1;
			}
			else if ( c == '?' ) {
				addQuotedRange(regExp, chars, startPos, pos);
				regExp.append('.');
				startPos = pos+1;
			}
			pos++;
		}
		addQuotedRange(regExp, chars, startPos, pos);

		// Pattern.matches must match the whole value, not a substring. XOR with invers turns LIKE
		// into NOT LIKE.
		return Pattern.matches(regExp.toString(), value) ^ invers;
	}

	@Override public Expression<I, A> visit(LikeOperator<I, A> item) throws VisitorException {
		// The right operand is the pattern and the left operand is the value being tested.
		return binaryLogicalOp(item, (sv1, sv2) -> likeOp(sv2.getSingleValue().getString(), sv1.getSingleValue().getString(), false, item.isInverse()));
	}

	@Override public Expression<I, A> visit(ILikeOperator<I, A> item) throws VisitorException {
		return binaryLogicalOp(item, (sv1, sv2) -> likeOp(sv2.getSingleValue().getString(), sv1.getSingleValue().getString(), true, item.isInverse()));
	}

	@Override public Expression<I, A> visit(NotEqualOperator<I, A> item) throws VisitorException {
		return binaryLogicalOp(item, (sv1, sv2) -> sv1.getSingleValue().compareTo(sv2.getSingleValue()) != 0);
	}

	@Override public Expression<I, A> visit(INotEqualOperator<I, A> item) throws VisitorException {
		return binaryLogicalOp(item, (sv1, sv2) -> sv1.getSingleValue().compareToIgnoreCase(sv2.getSingleValue()) != 0);
	}

	// SQL-style IN for one left value. A null left value gives NULL. A match gives TRUE (or FALSE
	// when inverted). With no match but a null in the list, the result is NULL even when inverted.
	// For example, 3 IN (1, NULL) gives NULL.
	private SingleValue<I, A> singleValRightInOperation(InOperator<I, A> item, SingleValue<I, A> left, List<SingleValue<I, A>> listRight) {
		if (left.getValueType() == ValueType.NULLVALUE) {
			return SingleValue.nullValue(builder, item.getLocation());
		}
		boolean result =false;
		boolean isNull = false;
		for (SingleValue<I, A> expression : listRight) {
			if (expression.getValueType()==ValueType.NULLVALUE) {
				isNull = true;
				//result stays false;
				continue;
			}
			if (left.compareTo(expression.getSingleValue()) == 0) {
				result = true;
				break;
			}
		}
		return isNull && !result ? SingleValue.nullValue(builder, item.getLocation())
			: SingleValue.booleanValue(builder, result ^ item.isInverse(), item.getLocation());
	}

	@Override public Expression<I, A> visit(InOperator<I, A> item) throws VisitorException {

		List<SingleValue<I, A>> list = new ArrayList<>();
		Expression<I, A> right = traverse(item.getRight());
		// The right side is flattened into single values. If it computes to anything other than a
		// value or a list, the list stays empty and nothing matches.
		if (right.getNodeType() == NodeType.SINGLEVALUE) { list.add(right.getSingleValue()); } else if (right.getNodeType() == NodeType.LIST) {
			for (Expression<I, A> subExp : ((ListOperator<I, A>) right).getChildren()) { list.add(subExp.getSingleValue()); }
		}
		Expression<I, A> leftTraversed = traverse(item.getLeft());
		if ( leftTraversed.getNodeType() == NodeType.SINGLEVALUE ) {
			return singleValRightInOperation(item, leftTraversed.getSingleValue(), list);
		} else if ( leftTraversed.getNodeType() == NodeType.LIST ) {
			for ( Expression<I, A> child : ((ListOperator<I, A>) leftTraversed).getChildren() ) {
				SingleValue<I, A> res = singleValRightInOperation(item, child.getSingleValue(), list);
				// A list on the left matches when any element matches. Evaluation stops at the
				// first TRUE, otherwise the result is FALSE.
				if ( res.getBoolean() ) {
					return res;
				}
			}
			return SingleValue.booleanValue(builder, false, item.getLocation());
		}
		else {
			throw new VisitorException( item.getLocation(), "Unexpected computed node: "+leftTraversed );
		}
	}

	@Override public Expression<I, A> visit(PlusOperator<I, A> item) throws VisitorException {
		return binaryArithmeticOp(item, (sv1, sv2) -> {
			switch (sv1.getValueType()) {
				case STRING:
				// Operands have already been cast to a common type, so STRING shares the integer
				// path through getLong. Long arithmetic wraps on overflow without an error.
				case NUMBER: return SingleValue.numberValue(builder, sv1.getLong() + sv2.getLong(), item.getLocation());
				case FLOAT: return SingleValue.floatValue(builder, sv1.getDouble() + sv2.getDouble(), item.getLocation());
				default:
					throw new VisitorException(item.getLocation(), "Operation + not defined on type " + sv1.getValueType().name());
			}
		});
	}

	@Override public Expression<I, A> visit(MinusOperator<I, A> item) throws VisitorException {
		return binaryArithmeticOp(item, (sv1, sv2) -> {
			switch (sv1.getValueType()) {
				case STRING:
				case NUMBER: return SingleValue.numberValue(builder, sv1.getLong() - sv2.getLong(), item.getLocation());
				case FLOAT: return SingleValue.floatValue(builder, sv1.getDouble() - sv2.getDouble(), item.getLocation());
				default:
					throw new VisitorException(item.getLocation(), "Operation - not defined on type " + sv1.getValueType().name());
			}
		});
	}

	@Override public Expression<I, A> visit(MultiplicationOperator<I, A> item) throws VisitorException {
		return binaryArithmeticOp(item, (sv1, sv2) -> {
			switch (sv1.getValueType()) {
				case STRING:
				case NUMBER: return SingleValue.numberValue(builder, sv1.getLong() * sv2.getLong(), item.getLocation());
				case FLOAT: return SingleValue.floatValue(builder, sv1.getDouble() * sv2.getDouble(), item.getLocation());
				default:
					throw new VisitorException(item.getLocation(), "Operation * not defined on type " + sv1.getValueType().name());
			}
		});
	}

	@Override public Expression<I, A> visit(DivideOperator<I, A> item) throws VisitorException {
		return binaryArithmeticOp(item, (sv1, sv2) -> {
			switch (sv1.getValueType()) {
				case STRING:
				// Integer division truncates toward zero, for example 7 / 2 = 3 and -7 / 2 = -3. A
				// zero divisor throws ArithmeticException for longs, while doubles give Infinity
				// or NaN.
				case NUMBER: return SingleValue.numberValue(builder, sv1.getLong() / sv2.getLong(), item.getLocation());
				case FLOAT: return SingleValue.floatValue(builder, sv1.getDouble() / sv2.getDouble(), item.getLocation());
				default:
					throw new VisitorException(item.getLocation(), "Operation / not defined on type " + sv1.getValueType().name());
			}
		});
	}

	@Override public Expression<I, A> visit(ConcatenationOperator<I, A> item) throws VisitorException {
		return binaryArithmeticOp(item, (sv1, sv2) -> {
			switch (sv1.getValueType()) {
				case STRING: return SingleValue.stringValue(builder, sv1.getString() + sv2.getString(), item.getLocation());
				default:
					throw new VisitorException(item.getLocation(), "Operation || not defined on type " + sv1.getValueType().name());
			}
		});
	}

	@Override public Expression<I, A> visit(UnaryMinusOperator<I, A> item) throws VisitorException {
		return unaryOps(item, exp -> {
			SingleValue<I, A> sv = exp.getSingleValue();
			switch (sv.getValueType()) {
				case STRING:
				// Long.MIN_VALUE negates to itself.
				case NUMBER: return SingleValue.numberValue(builder, -1L * sv.getLong(), item.getLocation());
				case FLOAT: return SingleValue.floatValue(builder, -1d * sv.getDouble(), item.getLocation());
				default:
					throw new VisitorException(item.getLocation(), "Operation - not defined on type " + sv.getValueType().name());
			}
		});
	}

	// Returns the computed child unchanged, without checking its type.
	@Override public Expression<I, A> visit(UnaryPlusOperator<I, A> item) throws VisitorException { return traverse(item.getChild()); }

	// Does not use unaryOps, because that would turn a null child into NULL instead of TRUE. A
	// list is never null, so the result is just the inversion flag.
	@Override public Expression<I, A> visit(IsNullOperator<I, A> item) throws VisitorException {
		Expression<I,A> traversed = traverse(item.getChild());
		if ( traversed.getNodeType() == NodeType.LIST ) {
			return SingleValue.booleanValue(builder, item.isInvers(), item.getLocation());
		}
		SingleValue<I, A> val = traversed.getSingleValue();
		return SingleValue.booleanValue(builder, val.getValueType() == ValueType.NULLVALUE ^ item.isInvers(), item.getLocation());
	}

	@Override public Expression<I, A> visit(UnaryNotOperator<I, A> unaryNotOperator) throws VisitorException {
		return unaryOps(unaryNotOperator, (exp) ->
			SingleValue.booleanValue(builder, !exp.getSingleValue().getBoolean(), unaryNotOperator.getLocation())
		);
	}

	@Override public Expression<I, A> visit(ModuloOperator<I, A> item) {
		return binaryArithmeticOp(item, (sv1, sv2) -> {
			switch ( sv1.getValueType() ) {
				case STRING:
				case NUMBER:
					// The result takes the sign of the dividend, for example -7 % 3 = -1.
					return SingleValue.numberValue(builder, sv1.getLong() % sv2.getLong(), item.getLocation());
				case FLOAT:
					return SingleValue.floatValue(builder, sv1.getDouble() % sv2.getDouble(), item.getLocation());
				default:
					throw new VisitorException(item.getLocation(), "Operation % not defined on type " + sv1.getValueType().name());
			}
		});
	}

	@Override public Expression<I, A> visit(CastOperator<I, A> item) throws VisitorException {
		return unaryOps(item, exp -> exp.getSingleValue().castTo(item.getValueType()));
	}

	/**
	 * This method takes two SingleValues, and binOp to check which valueType matches best. Then both SingleValues are casted to this ValueTypeType.
	 * Then the given function will be computed with the two casted parameter.
	 *
	 * @param binOp     the Expression that binOp to compute
	 * @param sv1       first SingleValue of the binary Operation
	 * @param sv2       second SingleValue of the binary Operation
	 * @param op a function that operates on two SingleValues, after those are casted to the same ExpressionType
	 *
	 * @return The Expression which is computed, e.g. SingleValue, Lis, or Operator
	 */
	private Expression<I, A> computeBinaryOp(BinaryOperator<I, A> binOp, SingleValue<I, A> sv1, SingleValue<I, A> sv2,
			BiFunction<SingleValue<I, A>, SingleValue<I, A>, Expression<I, A>> op) {
		// Both operands are cast to one common type before op runs. When that type is NULLVALUE,
		// op is never called and the result is a null value.
		ValueType valueType = SingleValue.findMatchingValueType(binOp.getLocation(), sv1.getValueType(), sv2.getValueType());
		if (ValueType.NULLVALUE == valueType) { 
			return SingleValue.nullValue(binOp);
		}
		sv1=sv1.castTo(valueType);
		sv2=sv2.castTo(valueType);
		return op.apply(sv1,sv2);
	}

	private void iterateList(BinaryOperator<I, A> binOp, BiFunction<SingleValue<I, A>, SingleValue<I, A>, Expression<I, A>> op, List<Expression<I, A>> children,
			SingleValue<I, A> other, boolean listIsLeft, Function<Expression<I, A>, Boolean> iterateOp) {
		for (Expression<I, A> subExp : children) {
			Expression<I, A> node = listIsLeft
				? computeBinaryOp(binOp, subExp.getSingleValue(), other, op)
				: computeBinaryOp(binOp, other, subExp.getSingleValue(), op);
			if (iterateOp.apply(node)) { break; }
		}
	}

	/**
	 * This method Computes every direct values which directly under the given binaryOperator as Childs will be computed.
	 * The callback method needs to be instanced to compute the wanted code form the binaryOperator.
	 *
	 * @param binOp binary Operation Node
	 * @param op the callback method will be computed on SingleValues. Those values are comparable.
	 * @param isLogical is required  if the new Expression is Logical or notLogical. This is needed because if it Logical does only contain TRUE or FALSE.
	 *
	 * @return return the new ExpressionTree which will also work with determine if the binary Expression is applied or not
	 * @throws VisitorException If an error during calculating the new expression branch was found
	 */
	private Expression<I, A> binaryOp(BinaryOperator<I, A> binOp, BiFunction<SingleValue<I, A>, SingleValue<I, A>, Expression<I, A>> op, boolean isLogical) {
		//At most one of the two operands may be a list

		//Traverse left and right child to find new Expression
		Expression<I, A> left = traverse(binOp.getLeft());
		Expression<I, A> right = traverse(binOp.getRight());
		// At most one operand may be a list. A scalar op scalar pair is computed directly. Scalar
		// op list applies op to each element, keeping the list's side, so "list - 1" and "1 -
		// list" stay distinct.
		boolean listIsLeft = left.getNodeType() == NodeType.LIST;
		if (listIsLeft && right.getNodeType() == NodeType.LIST) {
			throw new VisitorException(binOp.getLocation(), "Operations between lists (between two multivalues) are not allowed");
		}
		// Anything that is not a list is cast to SingleValue here, so traversed operands must be
		// single values or lists.
		if (!listIsLeft && right.getNodeType() != NodeType.LIST) { return computeBinaryOp(binOp, (SingleValue<I, A>) left, (SingleValue<I, A>) right, op); } else {

			//prepare variables to compute List Operation
			List<Expression<I, A>> list;
			SingleValue<I, A> other;
			if (listIsLeft) {
				list = ((ListOperator<I, A>) left).getChildren();
				other = ((SingleValue<I, A>) right);
			} else {
				list = ((ListOperator<I, A>) right).getChildren();
				other = ((SingleValue<I, A>) left);
			}
			// For comparisons over a list, the result is TRUE as soon as any element yields TRUE
			// (exists semantics), and the remaining elements are skipped. If no element does, the
			// result is FALSE.
			if (isLogical) {
				SingleValue<I, A> res = SingleValue.booleanValue(builder, false, binOp.getLocation());

				//If returned value is True, iterateOp will be aborted. On false it will be continued.
				iterateList(binOp, op, list, other, listIsLeft, node -> {
					if (node.getSingleValue().getBoolean()) {
						//operation is TRUE and shall return TRUE
						res.setValue(true);
						return true;
					}
					//operation is false, and value shall stay false
					return false;
				});
				return res;
			} else {
				// Arithmetic over a list yields a new list holding one result per element, in the
				// original order.
				ListOperator<I, A> res = new ListOperator<>(builder);
				iterateList(binOp, op, list, other, listIsLeft, node -> {
					res.addChild(node);
					return false;
				});
				return res;
			}
		}
	}
	private Expression<I, A> binaryArithmeticOp(BinaryOperator<I, A> binOp, BiFunction<SingleValue<I, A>, SingleValue<I, A>, Expression<I, A>> op) {
		return binaryOp(binOp, op, false);
	}
	private Expression<I, A> binaryLogicalOp(BinaryOperator<I, A> binOp, BiFunction<SingleValue<I, A>, SingleValue<I, A>, Boolean> op) {
		return binaryOp(binOp, (exp1, exp2) -> SingleValue.booleanValue(builder, op.apply(exp1.getSingleValue(), exp2.getSingleValue()), binOp.getLocation()), true);
	}
	// A null child yields NULL without calling op. So NOT NULL, -NULL and CAST(NULL) all give
	// NULL.
	private Expression<I, A> unaryOps(UnaryOperator<I, A> unOp, Function<Expression<I, A>, Expression<I, A>> op) {
		Expression<I, A> child = traverse(unOp.getChild());
		if ( child.getNodeType() == NodeType.SINGLEVALUE && ((SingleValue<I,A>)child).getValueType() == ValueType.NULLVALUE ) {
			return SingleValue.nullValue(builder, unOp.getLocation());
		} else {
			return op.apply(child);
		}
	}
}
