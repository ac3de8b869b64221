package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.IQueryExpression;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import java.util.List;

/**
 * Abstract base class of all elements of a query condition.
 * Represents any expression of a query condition. Expressions can be combined to
 * evaluate multiple attribute conditions.
 */
public abstract class QueryExpression implements IQueryExpression {

	private static final long serialVersionUID = 5322558247700600520L;

	/**
	 * Translates the expression into an SQL where clause.
	 * @param partialMatching whether partial matching is used
	 * @return where clause
	 * @throws SEDNABlueLineException 
	 */
	public abstract String getWhereClause(boolean partialMatching) throws SEDNABlueLineException;

	/**
	 * Removes all fulltext expressions contained in the value descriptors in this and in all contained expressions.
	 * @param resultHolder List to hold all removed fulltext expressions
	 * @return this expression after removing the fulltext expressions
	 */
	public abstract QueryExpression removeFulltextExpressions(List<FulltextExpression> resultHolder);

	/**
	 * A SEDNABlueLineException from building the clause becomes the text "Invalid query" instead
	 * of propagating. Other exceptions still pass through.
	 */
	public String toString() {
		try {
			return getWhereClause(false);
		} catch (SEDNABlueLineException e) {
			return "Invalid query";
		}
	}

}
