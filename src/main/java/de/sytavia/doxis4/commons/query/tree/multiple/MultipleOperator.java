package de.sytavia.doxis4.commons.query.tree.multiple;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.OperatorNode;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is the base class for all operators with multiple children.
 *
 * @param <I> Item
 * @param <A> Attribute
 */
public abstract class MultipleOperator<I, A> extends OperatorNode<I, A> {

	private static final long serialVersionUID = -2408127896827379651L;

	/**
	 * All children.
	 */
	private List<Expression<I, A>> children = new ArrayList<Expression<I, A>>();

	/**
	 * Placed verbatim between children in toString(), so the string must carry its own spacing.
	 */
	private final String op;

	/**
	 * 
	 * @param builder       the builder
	 * @param nodeClass     the class
	 * @param type          the node type
	 * @param op            the "operator name" (e.g. " OR " for OR-operations)
	 */
	public MultipleOperator(Builder<I> builder, Class<? extends Expression> nodeClass, NodeType type, String op) {
		super(builder, nodeClass, type);
		this.op = op;
	}

	/**
	 * Copy 
	 * 
	 * @param source
	 * @throws VisitorException
	 */
	protected MultipleOperator(MultipleOperator<I, A> source) throws VisitorException {
		super(source);
		op = source.op;
		// Each child is copied, so the copy and the source share no child nodes.
		children = new ArrayList<>(source.children.size());
		for (Expression<I, A> child : source.children) {
			children.add(child.copy());
		}
	}

	/**
	 * Adds a child and takes over its attributes and functions.
	 */
	public void addChild(Expression<I, A> pChild) {
		// The order in which children are added is the order used by toString(), equals() and
		// hashCode().
		children.add(pChild);
		attributesAddAll(pChild.getAttributes());
		functionsAddAll(pChild.getFunctions());
	}

	protected void addStrong(Expression<I, A> pChild) {
		strongAttributesAddAll(pChild.getStrongAttributes());
	}

	public int getNumberOfChildren() {
		return children.size();
	}

	public Expression<I, A> getChild(int pIndex) {
		return children.get(pIndex);
	}

	/**
	 * Only the list changes. Attributes and functions taken over when the child was added stay on
	 * this node.
	 */
	public void removeChild(int idx) {
		children.remove(idx);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("(");
		boolean fAND = false;
		// The separator goes before every child except the first. With no children the result is
		// "()".
		for (Expression qi : children) {
			if (fAND)
				sb.append(op);
			else
				fAND = true;
			sb.append(qi.toString());
		}
		sb.append(")");
		return sb.toString();
	}

	public List<Expression<I, A>> getChildren() {
		// Returns the live list. Edits made through it bypass addChild, so nothing is taken over.
		return children;
	}

	public void setChildren(List<Expression<I, A>> pChildren) {
		// pChildren must not be this node's own list, because clearing it first would leave
		// nothing for addAll. Attributes and functions are not taken over.
		children.clear();
		children.addAll(pChildren);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		} else {
			MultipleOperator other = (MultipleOperator) obj;
			// Children are compared pairwise and in order.
			if (this.children.size() != other.children.size()) {
				return false;
			} else {
				Iterator otherIterator = other.children.iterator();

				for (Expression<I, A> child : this.children) {
					if (!child.equals(otherIterator.next())) {
						return false;
					}
				}

				return true;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		int hc = op.hashCode();
		for (Expression<I, A> child : children) {
			// With an op hash h and child hashes c1 and c2, the result is (h*57 + c1)*57 + c2, and
			// int overflow wraps.
			hc = hc * 57 + child.hashCode();
		}
		return hc;
	}
}
