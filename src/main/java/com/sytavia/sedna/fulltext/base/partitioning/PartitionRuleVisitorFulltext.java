/*
 * Computes the set of partition key values that a parsed partitioning expression can take, given
 * the attribute values known in an AttributeValueMap. Evaluation runs bottom-up through traverse.
 * Attribute nodes look up their value collections, literals become single values, and arithmetic
 * and concatenation nodes combine every left value with every right value. An "all" value
 * short-circuits a combination, and a range is carried through by applying the operation to its
 * bounds. HASH is evaluated here, while ROUNDROBIN and DATEFORMAT hand off to the
 * PartitionKeyGenerator in the function node's info, together with the isSearching flag.
 */
package com.sytavia.sedna.fulltext.base.partitioning;

import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.Location;
import de.sytavia.doxis4.commons.query.tree.AttributeNode;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.QueryUtils;
import de.sytavia.doxis4.commons.query.tree.VisitorException;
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
import de.sytavia.doxis4.commons.query.tree.unary.UnaryPlusOperator;
import de.sytavia.doxis4.commons.query.tree.value.SingleValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

public class PartitionRuleVisitorFulltext
		implements ExpressionVisitor<PartitioningValidationInfo, Object, CQLFunction<PartitioningValidationInfo, Object>, PartitionRuleVisitorFulltextResult> {

	/**
	 * Thrown when an attribute in the expression has no value in the map. As a distinct subtype of
	 * VisitorException, it can be caught separately from other evaluation errors.
	 */
	public class NoAttributeValueAvailableException extends VisitorException {

		private static final long serialVersionUID = 52511221031566229L;

		NoAttributeValueAvailableException(Location location, String error) {
			super(location, error);
		}
		
	}
	
	/**
	 * Possible values per attribute name; only read, by visit(AttributeNode).
	 */
	private final AttributeValueMap attributeMap;
	/**
	 * Not used in the arithmetic; only forwarded to the key generator for ROUNDROBIN and
	 * DATEFORMAT.
	 */
	private final boolean isSearching;
	
	public PartitionRuleVisitorFulltext(final AttributeValueMap attributeMap, boolean isSearching) {
		this.attributeMap = attributeMap;
		this.isSearching = isSearching;
	}
	
	/**
	 * Shared by plus, minus, multiplication, division and modulo. It traverses both operands, then
	 * applies operation to each pair in the cross product of their values, so left {1, 2} times
	 * right {10} gives {10, 20}. Operands are converted with QueryUtils.convertToInt, using the
	 * location of the side they came from. The arithmetic is plain int arithmetic, so it wraps on
	 * overflow, and division or modulo by zero throws ArithmeticException.
	 */
	@SuppressWarnings("boxing")
	private PartitionRuleVisitorFulltextResult visitBinaryNumericOperator(BinaryOperator item, BiFunction<Integer, Integer, Integer> operation) throws VisitorException {
		PartitionRuleVisitorFulltextResult leftResult = traverse(item.getLeft());
		PartitionRuleVisitorFulltextResult rightResult = traverse(item.getRight());
		
		// Sized for the full cross product of left and right values.
		List<AttributeValue> result = new ArrayList<>(leftResult.getAttributeValues().size() * rightResult.getAttributeValues().size());
		for (AttributeValue attributeValueLeft : leftResult.getAttributeValues()) {
			// An "all" value on either side makes the result that single value alone, and pairs
			// already collected are dropped.
			if (attributeValueLeft.isAll()) {
				return new PartitionRuleVisitorFulltextResult(Collections.singletonList(attributeValueLeft));
			}
			for (AttributeValue attributeValueRight : rightResult.getAttributeValues()) {
				if (attributeValueRight.isAll()) {
					return new PartitionRuleVisitorFulltextResult(Collections.singletonList(attributeValueRight));
				}
				
				// At most one side of a pair may be a range; two ranges are rejected with a
				// VisitorException.
				if (attributeValueLeft.isRange() && attributeValueRight.isRange()) {
					throw new VisitorException(item.getLocation(), "Expression to complicated! Both sides are ranges");
				}
				
				// With the range on the left, each bound is combined with the right single value,
				// and a null bound stays null so an open end stays open. With plus, a range of min
				// 10 and max 20 and a right value of 5 give min 15 and max 25.
				if (attributeValueLeft.isRange()) {
					Object newMin = attributeValueLeft.getMin() != null ? operation.apply(QueryUtils.convertToInt(attributeValueLeft.getMin(), item.getLeft().getLocation()), QueryUtils.convertToInt(attributeValueRight.getVal(), item.getRight().getLocation())) : null;
					Object newMax = attributeValueLeft.getMax() != null ? operation.apply(QueryUtils.convertToInt(attributeValueLeft.getMax(), item.getLeft().getLocation()), QueryUtils.convertToInt(attributeValueRight.getVal(), item.getRight().getLocation())) : null;
					result.add(new AttributeValueRange(newMin, newMax));
				} else if (attributeValueRight.isRange()) {
					Object newMin = attributeValueRight.getMin() != null ? operation.apply(QueryUtils.convertToInt(attributeValueLeft.getVal(), item.getLeft().getLocation()), QueryUtils.convertToInt(attributeValueRight.getMin(), item.getRight().getLocation())) : null;
					Object newMax = attributeValueRight.getMax() != null ? operation.apply(QueryUtils.convertToInt(attributeValueLeft.getVal(), item.getLeft().getLocation()), QueryUtils.convertToInt(attributeValueRight.getMax(), item.getRight().getLocation())) : null;
					result.add(new AttributeValueRange(newMin, newMax));
				} else {
					// Neither side is a range, so the pair yields one single value from the two
					// converted operands.
					result.add(new AttributeValueSingle(operation.apply(QueryUtils.convertToInt(attributeValueLeft.getVal(), item.getLeft().getLocation()), QueryUtils.convertToInt(attributeValueRight.getVal(), item.getRight().getLocation()))));
				}
			}
		}
		return new PartitionRuleVisitorFulltextResult(result);
	}
	
	@Override
	public PartitionRuleVisitorFulltextResult visit(AttributeNode item) throws VisitorException {
		// Looks up by the attribute's name; the returned collection is passed on as the result as
		// is.
		Collection<AttributeValue> attributeValues = attributeMap.get(item.getName());
		// A null lookup and an empty collection both mean no value is known, and either one ends
		// the traversal with NoAttributeValueAvailableException.
		if (null == attributeValues || 0 == attributeValues.size()) {
			throw new NoAttributeValueAvailableException(item.getLocation(), "Failed to find a value for partitioning attribute \"" + item.getName() + "\"");
		}
		return new PartitionRuleVisitorFulltextResult(attributeValues);
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(SingleValue item) throws VisitorException {
		// A literal yields exactly one single value holding the literal as parsed.
		return new PartitionRuleVisitorFulltextResult(Collections.singletonList(new AttributeValueSingle(item.getValue()))) ;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(AndOperator item) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(OrOperation item) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(ListOperator item) throws VisitorException {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public PartitionRuleVisitorFulltextResult visit(FunctionOperator<PartitioningValidationInfo, Object, CQLFunction<PartitioningValidationInfo, Object>> item) throws VisitorException {
		// Dispatch is by exact, case-sensitive function name; any other spelling reaches the
		// unsupported-function error.
		switch (item.getFunctionName()) {
			case "HASH":
				// HASH evaluates only its first argument.
				PartitionRuleVisitorFulltextResult childResult = traverse(item.getChild(0));
				List<AttributeValue> resultValues = new ArrayList<>(childResult.getAttributeValues().size());
				for (AttributeValue attributeValue : childResult.getAttributeValues()) {
					// A range has no single hash, so any range among the values makes HASH return
					// null instead of a result, discarding values already hashed.
					if (attributeValue.isRange()) {
						return null;
					}
					// Each value is replaced by its Java hashCode, so an Integer 42 stays 42.
					resultValues.add(new AttributeValueSingle(attributeValue.getVal().hashCode()));
				}
				return new PartitionRuleVisitorFulltextResult(resultValues);
			case "ROUNDROBIN":
				// No arguments are traversed; key selection is left to the generator stored in the
				// node's info.
				return item.info.partitionKeyGenerator.getPartitionKey(isSearching);
			case "DATEFORMAT":
				// DATEFORMAT traverses only its second argument and passes the resulting values to
				// the generator, which builds the key from them.
				PartitionRuleVisitorFulltextResult result = traverse(item.getChild(1));
				return item.info.partitionKeyGenerator.getPartitionKey(isSearching, result);
			default:
				// Any other function name is an error reported at the function's location.
				throw new VisitorException(item.getLocation(), "Unsupported function \"" + item.getFunctionName() + "\"");
		}
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(BetweenOperator betweenOperator) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(EqualOperator item) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(IEqualOperator item) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(GreaterOperator item) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(LessOperator item) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(LikeOperator item) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(ILikeOperator item) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(NotEqualOperator item) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(INotEqualOperator item) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(InOperator item) throws VisitorException {
		return null;
	}

	@SuppressWarnings("boxing")
	@Override
	public PartitionRuleVisitorFulltextResult visit(PlusOperator item) throws VisitorException {
		return visitBinaryNumericOperator(item, (left, right) -> left + right);
	}

	@SuppressWarnings("boxing")
	@Override
	public PartitionRuleVisitorFulltextResult visit(MinusOperator item) throws VisitorException {
		return visitBinaryNumericOperator(item, (left, right) -> left - right);
	}

	@SuppressWarnings("boxing")
	@Override
	public PartitionRuleVisitorFulltextResult visit(MultiplicationOperator item) throws VisitorException {
		return visitBinaryNumericOperator(item, (left, right) -> left * right);
	}

	@SuppressWarnings("boxing")
	@Override
	public PartitionRuleVisitorFulltextResult visit(DivideOperator item) throws VisitorException {
		// Integer division truncates toward zero, so 7 / 2 gives 3.
		return visitBinaryNumericOperator(item, (left, right) -> left / right);
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(ConcatenationOperator item) throws VisitorException {
		// Uses the same cross-product, "all" and range handling as visitBinaryNumericOperator, but
		// joins values as strings instead of converting them to int.
		PartitionRuleVisitorFulltextResult leftResult = traverse(item.getLeft());
		PartitionRuleVisitorFulltextResult rightResult = traverse(item.getRight());

		List<AttributeValue> result = new ArrayList<>(leftResult.getAttributeValues().size() * rightResult.getAttributeValues().size());
		for (AttributeValue attributeValueLeft : leftResult.getAttributeValues()) {
			if (attributeValueLeft.isAll()) {
				return new PartitionRuleVisitorFulltextResult(Collections.singletonList(attributeValueLeft));
			}
			for (AttributeValue attributeValueRight : rightResult.getAttributeValues()) {
				if (attributeValueRight.isAll()) {
					return new PartitionRuleVisitorFulltextResult(Collections.singletonList(attributeValueRight));
				}

				if (attributeValueLeft.isRange() && attributeValueRight.isRange()) {
					throw new VisitorException(item.getLocation(), "Expression to complicated! Both sides are ranges");
				}

				if (attributeValueLeft.isRange()) {
					// A range on the left gets the right value appended to each non-null bound, so
					// min "A" and max "C" with right "1" give min "A1" and max "C1".
					String newMin = attributeValueLeft.getMin() != null ? attributeValueLeft.getMin().toString() + attributeValueRight.getVal().toString() : null;
					String newMax = attributeValueLeft.getMax() != null ? attributeValueLeft.getMax().toString() + attributeValueRight.getVal().toString() : null;
					result.add(new AttributeValueRange(newMin, newMax));
				} else if (attributeValueRight.isRange()) {
					// A range on the right gets the left value prepended to each non-null bound.
					String newMin = attributeValueRight.getMin() != null ? attributeValueLeft.getVal().toString() + attributeValueRight.getMin().toString() : null;
					String newMax = attributeValueRight.getMax() != null ? attributeValueLeft.getVal().toString() + attributeValueRight.getMax().toString() : null;
					result.add(new AttributeValueRange(newMin, newMax));
				} else {
					result.add(new AttributeValueSingle(attributeValueLeft.toString() + attributeValueRight.toString()));
				}
			}
		}
		return new PartitionRuleVisitorFulltextResult(result);
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(UnaryMinusOperator item) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(UnaryPlusOperator item) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(IsNullOperator item) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(UnaryNotOperator unaryNotOperator) throws VisitorException {
		return null;
	}

	@Override
	public PartitionRuleVisitorFulltextResult visit(CastOperator<PartitioningValidationInfo, Object> item) throws VisitorException {
		return null;
	}

	@SuppressWarnings("boxing")
	@Override
	public PartitionRuleVisitorFulltextResult visit(ModuloOperator item) {
		// Java's remainder keeps the sign of the left operand, so -7 % 3 gives -1.
		return visitBinaryNumericOperator(item, (left, right) -> left % right);
	}

}
