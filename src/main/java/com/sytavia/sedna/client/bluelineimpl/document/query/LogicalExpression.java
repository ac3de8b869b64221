package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.IQueryExpression;
import com.sytavia.blueline.LogicalOperator;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Instances of this class are immutable, but the ArrayList reference may used by other instances of this class
 * 
 *
 */
public class LogicalExpression extends QueryExpression
{
	/**
	 * Needed by Java since the superclass is Serializable
	 */
	private static final long serialVersionUID = 8937931284739832400L;

	private ArrayList<QueryExpression> expressions = new ArrayList<QueryExpression>(2);

	private LogicalOperator operator;

	/**
	 * Flag whether the ArrayList expressions contains exactly one element
	 */
	private boolean unary = false;

	/**
	 * Flag whether the ArrayList expressions contains the filter queries itself for external mapping
	 */
	private boolean isExternalMappingQuery = false;

	/**
	 * Constructor for binary expression
	 * @param expression1 First expression to combine with operator
	 * @param operator Operator combining expressions
	 * @param expression2 Second expression to combine with operator
	 */
	public LogicalExpression(IQueryExpression expression1, LogicalOperator operator, IQueryExpression expression2)
	{
		if (expression1 == null)
		{
			throw new SEDNABlueLineException("Invalid parameter: First expression is null");
		}
		if (expression2 == null)
		{
			throw new SEDNABlueLineException("Invalid parameter: Second expression is null");
		}
		if ( (expression1 instanceof LogicalExpression) && (((LogicalExpression)expression1).operator.equals(operator)) )
		{
			Iterator<QueryExpression> subExpressions = ((LogicalExpression)expression1).expressions.iterator();
			while (subExpressions.hasNext())
			{
				this.expressions.add(subExpressions.next());
			}
		}
		else
		{
			this.expressions.add((QueryExpression)expression1);
		}
		if ( (expression2 instanceof LogicalExpression) && (((LogicalExpression)expression2).operator.equals(operator)) )
		{
			Iterator<QueryExpression> subExpressions = ((LogicalExpression)expression2).expressions.iterator();
			while (subExpressions.hasNext())
			{
				this.expressions.add(subExpressions.next());
			}
		}
		else
		{
			this.expressions.add((QueryExpression)expression2);
		}
		this.operator = operator;
	}

	/**
	 * Constructor for multiple expressions
	 * @param operator Operator to use
	 * @param expressions Expressions to AND or OR
	 */
	public LogicalExpression(LogicalOperator operator, IQueryExpression[] expressions) throws SEDNABlueLineException
	{
		for (IQueryExpression queryExpression : expressions)
		{
			if (queryExpression == null)
			{
				throw new SEDNABlueLineException("Invalid parameter: one expression is null");
			}
		}
		this.operator = operator;
		for (IQueryExpression queryExpression : expressions)
		{
			this.expressions.add((QueryExpression)queryExpression);
		}
	}

	/**
	 * Constructor for multiple expressions, optionally as external mapping query
	 * @param operator Operator to use
	 * @param expressions Expressions to combine
	 * @param isExternalMappingQuery Whether the expressions are filter queries for external mapping
	 */
	public LogicalExpression(LogicalOperator operator, IQueryExpression[] expressions, boolean isExternalMappingQuery) throws SEDNABlueLineException
	{
		for (IQueryExpression queryExpression : expressions)
		{
			if (queryExpression == null)
			{
				throw new SEDNABlueLineException("Invalid parameter: one expression is null");
			}
		}
		this.operator = operator;
		this.isExternalMappingQuery = isExternalMappingQuery;
		for (IQueryExpression queryExpression : expressions)
		{
			this.expressions.add((QueryExpression)queryExpression);
		}
	}
	/**
	 * Constructor for unary expressions
	 * @param operator Use for this expression
	 * @param expression Single expression to use this operator upon
	 */
	public LogicalExpression(LogicalOperator operator, IQueryExpression expression)
	{
		if (expression == null)
		{
			throw new SEDNABlueLineException("Invalid parameter: Expression is null");
		}
		expressions.add((QueryExpression)expression);
		this.operator = operator;
		unary = true;
	}

	/**
	 * Constructor for a given expression list
	 * @param newExpressions
	 * @param operator
	 * @param unary
	 */
	private LogicalExpression(ArrayList<QueryExpression> newExpressions, LogicalOperator operator, boolean unary)
	{
		this.expressions = newExpressions;
		this.operator = operator;
		this.unary = unary;
	}
	
	/**
	 * Constructor for a given expression list including the external mapping flag
	 * @param newExpressions
	 * @param operator
	 * @param unary
	 * @param isExternalMappingQuery
	 */
	public LogicalExpression(ArrayList<QueryExpression> newExpressions, LogicalOperator operator, boolean unary, boolean isExternalMappingQuery)
	{
		this.expressions = newExpressions;
		this.operator = operator;
		this.unary = unary;
		this.isExternalMappingQuery = isExternalMappingQuery;
	}
	/**
	 * Generates where clause representing expression
	 * @return WHERE clause (in parentheses) combining all subexpressions in parentheses using given boolean operator
	 */
	@Override
	public String getWhereClause(boolean partialMatching) throws SEDNABlueLineException
	{
		if ( (expressions.isEmpty()) || (unary) )
		{
			if (!expressions.isEmpty())
			{
				return operator.getName() + " (" + expressions.get(0).getWhereClause(partialMatching) + ")";
			}
			else
			{
				return null;
			}
		}

		String wherePart = "";
		if (isExternalMappingQuery)
		{
			wherePart = buildWherePartForExternalMappingQuery(partialMatching);
		}
		else
		{
			StringBuilder result = new StringBuilder();
			result.append('(');
			result.append(expressions.get(0).getWhereClause(partialMatching));
			result.append(')');
			for (int i = 1 ; i < expressions.size() ; i++)
			{
				result.append(' ');
				result.append(operator.getName());
				result.append(" (");
				result.append(expressions.get(i).getWhereClause(partialMatching));
				result.append(')');
			}

			wherePart = result.toString();

		}
		return wherePart;
	}

	/**
	 * Methode um die einzelnen Filterkriterien zumeinander korrekt über ein Komma aneinander zu reihen.
	 * @return Sedna-Where Takt mit den einzelnen Filterkriterien
	 */

	private String buildWherePartForExternalMappingQuery(boolean partialMatching)
	{
		StringBuilder result = new StringBuilder("");
		if ((!expressions.isEmpty()) && (!unary) && (isExternalMappingQuery))
		{
			result.append("MAPPING ");
			result.append('(');
			for (int i = 0 ; i < expressions.size() ; i++)
			{
				if (i >= 1)
				{
					result.append(", ");
				}
				result.append(expressions.get(i).getWhereClause(partialMatching));
			}
			result.append(')');
		}
		return result.toString();
	}

	@Override
	public QueryExpression removeFulltextExpressions(List<FulltextExpression> fulltextExpressions)
	{
		ArrayList<QueryExpression> newExpressions = new ArrayList<QueryExpression>();
		for (QueryExpression expression : expressions)
		{
			QueryExpression newExpression = expression.removeFulltextExpressions(fulltextExpressions);
			if (newExpression != null)
			{
				newExpressions.add(newExpression);
			}
		}

		if ((!newExpressions.isEmpty()) && ((!unary) || (newExpressions.size() == 1)))
		{
			return new LogicalExpression(newExpressions, operator, unary, isExternalMappingQuery);
		}
		else
		{
			return null;
		}
	}
}
