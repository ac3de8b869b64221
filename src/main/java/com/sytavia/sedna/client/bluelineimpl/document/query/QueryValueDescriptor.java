/*
 * Holds a query condition on one descriptor: a relation with its operator string, a logical
 * operator code, a fulltext engine number and a value source. getExpression builds a
 * FulltextQueryExpression when either inherited fulltext flag is set. Otherwise it builds a
 * DescriptorExpression from the operator string and the mapped logical operator. setRelation and
 * setStringOperator each keep the relation and the operator string matched, starting from opposite
 * sides.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IQueryExpression;
import com.sytavia.blueline.LogicalOperator;
import com.sytavia.blueline.metaDataComponents.ValueSource;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import de.serac.bluelineimpl.interfaces.IInternalQueryValueDescriptor;

public class QueryValueDescriptor extends ValueDescriptor implements IInternalQueryValueDescriptor {

	private static final long serialVersionUID = 1188460305355239950L;
	
	private Relation relation = Relation.EQUAL;
	
	private int fulltextEngine = 0;
	private String operator = "=";
	// 0 = AND, 1 = OR, 2 = NOT
	private int logicalOperator = 0;
	
	private ValueSource valueSource = ValueSource.OBJECT;

	public QueryValueDescriptor(IDescriptor descriptor) {
		super(null, descriptor);
		// A descriptor that reports isInternal must be an InternalDescriptor, or the cast fails.
		// It is accepted only if it is flagged as usable for search.
		if(descriptor.isInternal() && !((InternalDescriptor) descriptor).isUsedForSearch()) {
			throw new SEDNABlueLineException("Internal descriptor " + descriptor.getName() + " can't be used in query value descriptor.");
		}
	}

	public QueryValueDescriptor(IDescriptor descriptor, int fulltextEngine) {
		this(descriptor);
		this.fulltextEngine = fulltextEngine;
	}

	public int getRelation() {
		return relation.getCode();
	}

	/**
	 * An unknown code throws IllegalArgumentException before either field changes; on success the
	 * operator becomes the relation's string form.
	 */
	public void setRelation(int relation) {
		Relation relationEnum = Relation.get(relation);
		if (relationEnum != null){
			this.relation = relationEnum;
		} else {
			throw new IllegalArgumentException("no valid relation: " + relation);
		}

		operator = this.relation.getString();
	}

	@Override
	public IQueryExpression getExpression() {
		
		if(isFulltext() || isFulltextReferenz()) {
			return new FulltextQueryExpression(this);
		} else {
			return new DescriptorExpression(this, operator, getInternalLogicalOperator());
		}
	}

	/**
	 * Maps 0, 1 and 2 to AND, OR and NOT; the setter allows only these codes, so the default
	 * branch serves code 0.
	 */
	private LogicalOperator getInternalLogicalOperator() {
		switch(logicalOperator) {
			case 1:  return LogicalOperator.OR;
			case 2:  return LogicalOperator.NOT;
			default: return LogicalOperator.AND;
		}
	}

	public int getFulltextEngine() {
		return fulltextEngine;
	}

	public void setFulltextEngine(int fulltextEngine) {
		this.fulltextEngine = fulltextEngine;
	}

	@Override
	public String getStringOperator() {
		return operator;
	}

	@Override
	public void setStringOperator(String operator) {
		if( operator == null ) throw new SEDNABlueLineException("Invalid operator: "+operator);
		
		String op = operator.trim();
		if( op.length()==0 ) throw new SEDNABlueLineException("Invalid operator: \""+op+"\"");
		
		// Each relation's trimmed string is compared with the trimmed operator, and if several
		// match, the last in values() order wins. An unmatched operator sets the relation to EQUAL
		// but still stores the text. In that case getRelation reports EQUAL while the expression
		// uses the given operator.
		Relation rel = Relation.EQUAL;
		for( Relation r : Relation.values() ) {
			if( r.getString().trim().equals(op) ) rel = r;
		}
		this.relation = rel;
		this.operator = op;
	}

	@Override
	public void setLogicalOperator(int operator) {
		if(   operator != 0 
			&& operator != 1 
			&& operator != 2)
  			throw new SEDNABlueLineException(operator+" is an invalid value for a logical operator");
			
			logicalOperator = operator;
	}

	@Override
	public int getLogicalOperator() {
		return logicalOperator;
	}

	@Override
	public ValueSource getValueSource() {
		return valueSource;
	}
	
	public void setValueSource(ValueSource valueSource) {
		SednaUtil.checkParameterNotNull(valueSource, "valueSource");
		this.valueSource = valueSource;
	}

}
