package de.sytavia.doxis4.commons.query.tree.multiple;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.FunctionInformation;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Represents a func-Clause in an Expression-tree built with a {@link Builder}
 *
 * @param <I> Item
 * @param <A> Attribute
 * @param <F> Function
 */
public class FunctionOperator<I, A, F extends CQLFunction<I, A>> extends MultipleOperator<I, A> {

	private final FunctionInformation<F> functionInformation;
  private final boolean distinct;
  private final boolean refersToRow;
  /**
   * Insertion order is kept, so named parameters are iterated in the order they were added.
   */
  private Map<String, Expression<I, A>> namedParms = new LinkedHashMap<String, Expression<I, A>>();

	/**
	 * Creates a FunctionOperator that is neither distinct nor refers to a row.
	 *
	 * @param builder the builder
	 * @param functionInformation the function
	 */
	public FunctionOperator(Builder<I> builder, FunctionInformation<F> functionInformation) {
		this(builder, functionInformation, false, false);
  }

	/**
	 * Creates a FunctionOperator.
	 *
	 * @param pBuilder the builder
	 * @param pFunctionInformation the function
	 * @param pDistinct is distinct
	 * @param pRefersToRow refers to row
	 */
	public FunctionOperator(Builder<I> pBuilder, FunctionInformation<F> pFunctionInformation, boolean pDistinct, boolean pRefersToRow) {
  	// pFunctionInformation must not be null, because its function name is read here to become the
  	// operator string.
  	super(pBuilder, FunctionOperator.class, NodeType.FUNCTION, pFunctionInformation.getFunctionName());
  	functionInformation = pFunctionInformation;
  	distinct = pDistinct;
  	refersToRow = pRefersToRow;
  	// Records the function on this node, so a parent that takes over functions in addChild also
  	// sees it.
  	functionsAdd(pFunctionInformation);
  }  

	/**
	 * Copy constructor
	 *
	 * @param source the source
	 * @throws VisitorException
	 */
	private FunctionOperator(FunctionOperator<I, A, F> source) throws VisitorException {
		super(source);
		functionInformation = source.functionInformation;
		distinct = source.distinct;
		refersToRow = source.refersToRow;
		source.namedParms.forEach((name, expr) -> namedParms.put(name, expr.copy()));
		// The function information is shared with the source, not copied, and it is registered on
		// the copy again.
		functionsAdd(functionInformation);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <X extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, X, T> v) throws VisitorException {
		return v.visit((FunctionOperator<I, A, X>) (FunctionOperator<I, A, ?>) this);
	}

	@Override
	public FunctionOperator<I, A, F> copy() throws VisitorException {
		return new FunctionOperator<I, A, F>(this);
	}

	/**
	 * Get the function
	 * 
	 * @return the function or {@code null} if no function is defined
	 */
	public F getFunction() {
		if (null == functionInformation) {
			return null;
		}
		return functionInformation.getFunctionDefinition();
	}

	/**
	 * Get the function name.
	 * @return the function name
	 */
	public String getFunctionName() {
		return functionInformation.getFunctionName();
	}

	/**
	 * Is the function distinct?
	 * @return is distinct
	 */
	public boolean isDistinct() {
		return distinct;
	}

	/**
	 * Refers the function to a row?
	 * @return refers to row
	 */
	public boolean refersToRow() {
		return refersToRow;
	}

	/**
	 * Add an expression for a named parameter.
	 * 
	 * @param name the name
	 * @param expr the expression
	 * @return true if the parameter was added and no entry was defined before
	 */
	public boolean addNamedParameter(String name, Expression<I, A> expr) {
		// Short-circuits, so nothing is stored for a null or empty name or a null expression. A
		// name that is already present still has its expression replaced, but the call returns
		// false.
		return null != name && 0 != name.length() && null != expr && null == namedParms.put(name, expr);
	}

	/**
	 * @return all named parameters.
	 */
	public Map<String, Expression<I, A>> getNamedParms(){
		// Returns the live map, so changes made through it alter this node.
		return namedParms;
	}

	@Override
	public String toString() {
		// For a function named f with children a and b, this gives "f(a, b)". With distinct and
		// refersToRow it gives "f(DISTINCT *)". Named parameters never appear in the text.
		StringBuilder sb = new StringBuilder(getFunctionName()).append("(");
		if(distinct) {
			sb.append("DISTINCT ");
		}
		if(refersToRow()) { 
			sb.append("*");
		} else { 
			sb.append(getChildren().stream().map(Object::toString).collect(Collectors.joining(", ")));
		}
		sb.append(")");
		return sb.toString();
	}
	
}
