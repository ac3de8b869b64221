package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.LogicalOperator;

import java.util.List;

/**
 * Base class for all kinds of fulltext expressions
 * 
 *
 */
public abstract class FulltextExpression extends DescriptorExpression
{
	/**
	 * Needed by Java since the superclass is Serializable
	 */
	private static final long serialVersionUID = 2030985396352847405L;

	/**
	 * Constructor
	 * @param valueDescriptor Descriptor (of any kind, but class is specialized!) and value
	 */
	public FulltextExpression(IValueDescriptor valueDescriptor)
	{
		super(valueDescriptor, Relation.EQUAL.getString(), LogicalOperator.AND);
	}

	/**
	 * Constructor
	 * @param valueDescriptor Descriptor and value
	 * @param doEscape Whether the value shall be escaped
	 */
	public FulltextExpression(IValueDescriptor valueDescriptor, boolean doEscape)
	{
		super(valueDescriptor, Relation.EQUAL.getString(), LogicalOperator.AND, doEscape);
	}

	/**
	 * Override for processing of fulltext expressions
	 */
	@Override
	public QueryExpression removeFulltextExpressions(List<FulltextExpression> toRemove)
	{
		toRemove.add(this);
		return null;
	}
}
