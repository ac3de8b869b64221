package de.sytavia.doxis4.commons.query.tree;

import de.sytavia.doxis4.commons.query.AttributeInformation;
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
import de.sytavia.doxis4.commons.query.tree.multiple.MultipleOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.OrOperation;
import de.sytavia.doxis4.commons.query.tree.unary.CastOperator;
import de.sytavia.doxis4.commons.query.tree.unary.IsNullOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryMinusOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryNotOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryPlusOperator;
import de.sytavia.doxis4.commons.query.tree.value.SingleValue;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The Class GenerateCQLVisitor. Generates a CQL string from the existing infixed expression tree.
 *
 * @param <I> the generic type for the node infos
 * @param <A> the generic type for the AttributeInformation object
 * @param <F> the generic type for the CQL function
 */
public class GenerateCQLVisitor <I, A, F extends CQLFunction<I, A>> implements ExpressionVisitor<I, A, F, String>
{
	/** The map of {@link AttributeInformation#getShortname()} to other strings, mapped to this. */
	private final Map<String, String> attributeMapping;

	/** The modes that the CQL generation works. */
    private final Set<Expression.GenerationMode> generationModes;

	/**
	 * Instantiates a new generate CQL visitor.
	 */
	public GenerateCQLVisitor()
	{
		// Same as toCQL() with no arguments: quoted ids and no renaming.
		this(Collections.emptySet(), Collections.emptyMap());
	}

	/**
	 * Instantiates a new generate CQL visitor.
	 *
	 * @param modes the modes, which can turn off quotes around ids. WARNING: Can be unparsable.
	 * @param attributeMapping the map of {@link AttributeInformation#getShortname()} to other strings, mapped to this
	 */
	public GenerateCQLVisitor(final Set<Expression.GenerationMode> modes, final Map<String, String> attributeMapping)
	{
		// Both references are stored without a copy or null check. A direct caller must pass
		// non-null values, because Expression.toCQL only guards the mapping.
		this.attributeMapping = attributeMapping;
		this.generationModes = modes;
	}

	/*
	 * The attribute.
	 */
	@Override
	public String visit(final AttributeNode item) throws VisitorException
	{
		final AttributeInformation attrInfo = item.getAttributeInformation();
		String shortname = attrInfo.getShortname();

		// Only the short name is looked up and replaced; the namespace is always emitted as
		// stored.
		final String mappedName = attributeMapping.get(shortname);
		if (null != mappedName)
		{
			shortname = mappedName;
		}
		final String marker = generationModes.contains(Expression.GenerationMode.WITHOUTIDMARKER) ? "" : "\"";

		// Example: namespace ns, short name a gives "ns"."a", or ns.a with WITHOUTIDMARKER.
		// Without a namespace only "a" is produced.
		return (attrInfo.hasNameSpace() ? marker + attrInfo.getNameSpace() + marker + "." : "") + marker + shortname + marker;
	}

	/*
	 * The single value.
	 */
	@Override
	public String visit(final SingleValue item) throws VisitorException
	{
		// Every branch except NULLVALUE calls toString on the value, so the value must be non-null
		// for those types.
		switch(item.getValueType())
		{
			case STRING:
				// Embedded quotes are doubled to stay inside the literal: O'Brien becomes
				// 'O''Brien'.
				return "'" + item.getValue().toString().replace("'", "''") + "'";
			case BOOLEAN:
				// A fixed locale keeps the upper-casing independent of the default locale: true
				// becomes TRUE.
				return item.getValue().toString().toUpperCase(Locale.ENGLISH);
			case NULLVALUE:
				return "NULL";
			default:
				return item.getValue().toString();
		}
	}

	/**
	 * Concatenate a multiple operator.
	 * @param mulOp the multiple operator
	 * @param op the operator
	 * @return the concatenated result
	 * @throws VisitorException thown when the tree is unsuitable for this visitor
	 */
	private String multipleOp(MultipleOperator<I, A> mulOp, String op) throws VisitorException
	{
		// The separator goes only between children. One child gives no operator, and no children
		// give an empty string, so an empty list renders as ().
		StringBuilder sb = new StringBuilder();
		boolean needOp = false;
		for (Expression<I, A> expr : mulOp.getChildren())
		{
			if (needOp)
			{
				sb.append(" ").append(op).append(" ");
			}
			needOp = true;
			sb.append(traverse(expr));
		}
		return sb.toString();
	}

	/*
	 * The and.
	 */
	@Override
	public String visit(final AndOperator<I, A> item) throws VisitorException
	{
		return multipleOp(item, "AND");
	}

	/*
	 * The or.
	 */
	@Override
	public String visit(final OrOperation<I, A> item) throws VisitorException
	{
		// AND is emitted bare but OR is parenthesized. An OR inside an AND therefore keeps its
		// grouping: a AND (b OR c).
		return "(" + multipleOp(item, "OR") + ")";
	}

	/*
	 * The list.
	 */
	@Override
    public String visit(final ListOperator<I, A> item) throws VisitorException
	{
	    return "(" + multipleOp(item, ",") + ")";
	}

	/*
     * The function.
     */
    @Override
    public String visit(final FunctionOperator<I, A, F> item) throws VisitorException
    {
        final StringBuilder sb = new StringBuilder(item.getFunctionName());
        sb.append('(');
        if (item.isDistinct())
        {
            sb.append("DISTINCT ");
        }

        // A row reference renders as f(*), and any children and named parameters are not emitted.
        if (item.refersToRow())
        {
            sb.append("*");
        }
        else
        {
            final boolean hasFixedParms = !item.getChildren().isEmpty();
            if (hasFixedParms)
            {
                sb.append(multipleOp(item, ","));
            }

            // Named parameter keys are always quoted, whatever the modes. Values go through their
            // own toCQL(), so this visitor's modes and mapping are not passed on. Order follows
            // the map's iteration order.
            final String namedParms = item.getNamedParms().entrySet().stream().map((namedParm) -> "\"" + namedParm.getKey() + "\"=" + namedParm.getValue().toCQL()).collect(Collectors.joining(","));
            if (!namedParms.isEmpty())
            {
                // The comma is added only when positional parameters precede, so f("p"=1) and
                // f(x,"p"=1) both come out well formed.
                if (hasFixedParms)
                {
                    sb.append(',');
                }
                sb.append(namedParms);
            }
        }
        sb.append(')');

        return sb.toString();
    }

    /*
	 * The between.
	 */
	@Override
    public String visit(final BetweenOperator<I, A> betweenOperator) throws VisitorException
    {
        // Children 0, 1 and 2 are the tested value, the lower bound and the upper bound: x BETWEEN
        // 1 AND 5.
        return traverse(betweenOperator.getChild(0)) + (betweenOperator.isNot() ? " NOT" : "") + " BETWEEN " + traverse(betweenOperator.getChild(1)) + " AND " + traverse(betweenOperator.getChild(2));
    }

	/**
	 * Apply a binary operator.
	 * @param binOp the binary operator
	 * @param op the operator
	 * @return the applied result
	 * @throws VisitorException thrown when the tree is unsuitable for this visitor
	 */
	private String visitBinary(BinaryOperator<I, A> binOp, String op) throws VisitorException
	{
		// Operands are joined with single spaces. A product or quotient right of another keeps its
		// grouping: a / (b * c); other grouping comes from the child nodes that wrap themselves.
		final String right = traverse(binOp.getRight());
		return traverse(binOp.getLeft()) + " " + op + " "
				+ (isMultiplicative(binOp) && isMultiplicative(binOp.getRight()) ? "(" + right + ")" : right);
	}

	/** Multiplication and modulo (both MULTIPLY) and division. */
	private static boolean isMultiplicative(final Expression<?, ?> expression)
	{
		return expression.getNodeType() == NodeType.MULTIPLY || expression.getNodeType() == NodeType.DIVIDE;
	}

	/*
	 * The equal.
	 */
	@Override
	public String visit(final EqualOperator<I, A> item) throws VisitorException
	{
		return visitBinary(item, "=");
	}

	/*
	 * The iequal.
	 */
	@Override
	public String visit(final IEqualOperator<I, A> item) throws VisitorException
	{
		return visitBinary(item, "~=");
	}

	/*
	 * The greater.
	 */
	@Override
	public String visit(final GreaterOperator<I, A> item) throws VisitorException
	{
		return visitBinary(item, item.isOrEqual() ? ">=" : ">");
	}

	/*
	 * The less.
	 */
	@Override
	public String visit(final LessOperator<I, A> item) throws VisitorException
	{
		return visitBinary(item, item.isOrEqual() ? "<=" : "<");
	}

	/*
	 * The like.
	 */
	@Override
	public String visit(final LikeOperator<I, A> item) throws VisitorException
	{
		return visitBinary(item, (item.isInverse() ? "NOT " : "") + "LIKE");
	}

	/*
	 * The ilike.
	 */
	@Override
	public String visit(final ILikeOperator<I, A> item) throws VisitorException
	{
		return visitBinary(item, (item.isInverse() ? "NOT " : "") + "ILIKE");
	}

	/*
	 * The notEqual.
	 */
	@Override
	public String visit(final NotEqualOperator<I, A> item) throws VisitorException
	{
		return visitBinary(item, "!=");
	}

	/*
	 * The inotEqual.
	 */
	@Override
	public String visit(final INotEqualOperator<I, A> item) throws VisitorException
	{
		return visitBinary(item, "~!=");
	}

	/*
	 * The in.
	 */
	@Override
	public String visit(final InOperator<I, A> item) throws VisitorException
	{
		return visitBinary(item, (item.isInverse() ? "NOT " : "") + "IN");
	}

	/*
	 * The plus.
	 */
	@Override
	public String visit(final PlusOperator<I, A> item) throws VisitorException
	{
		// Plus and minus wrap themselves, so a sum under a product keeps its grouping: (a + b) *
		// c.
		return "(" + visitBinary(item, "+") + ")";
	}

	/*
	 * The minus.
	 */
	@Override
	public String visit(final MinusOperator<I, A> item) throws VisitorException
	{
		return "(" + visitBinary(item, "-") + ")";
	}

	/*
	 * The multiply.
	 */
	@Override
    public String visit(final MultiplicationOperator<I, A> item) throws VisitorException
	{
		return visitBinary(item, "*");
	}

	/*
	 * The divide.
	 */
	@Override
	public String visit(final DivideOperator<I, A> item) throws VisitorException
	{
		return visitBinary(item, "/");
	}

	/*
	 * The CONCATENATE.
	 */
	@Override
	public String visit(final ConcatenationOperator<I, A> item) throws VisitorException
	{
		return visitBinary(item,"||");
	}

	/*
	 * The unary minus.
	 */
	@Override
	public String visit(final UnaryMinusOperator<I, A> item) throws VisitorException
	{
		// Emitted with no space and no parentheses: -x.
		return "-" + traverse(item.getChild());
	}

	/*
	 * The unary plus.
	 */
	@Override
	public String visit(final UnaryPlusOperator<I, A> item) throws VisitorException
	{
		return "+" + traverse(item.getChild());
	}

	/*
	 * The is null.
	 */
	@Override
	public String visit(final IsNullOperator<I, A> item) throws VisitorException
	{
		// isInvers turns the output into x IS NOT NULL.
		return traverse(item.getChild()) + " IS" + (item.isInvers() ? " NOT" : "") + " NULL";
	}

    /*
     * The unary not.
     */
    @Override
    public String visit(UnaryNotOperator<I, A> unaryNotOperator) throws VisitorException
    {
        // An AND below NOT keeps its grouping: NOT (a AND b); OR wraps itself.
        final String child = traverse(unaryNotOperator.getChild());
        return "NOT " + (unaryNotOperator.getChild().getNodeType() == NodeType.AND ? "(" + child + ")" : child);
    }

	/*
	 * The cast.
	 */
	@Override
	public String visit(final CastOperator<I, A> item) throws VisitorException
	{
		// The target type is written through the value type's toString: CAST (x AS STRING).
		return "CAST (" + traverse(item.getChild()) + " AS " + item.getValueType() + ")";
	}

	/*
	 * The modulo.
	 */
	@Override
	public String visit(final ModuloOperator<I, A> item)
	{
		return visitBinary(item, "%");
	}
}
