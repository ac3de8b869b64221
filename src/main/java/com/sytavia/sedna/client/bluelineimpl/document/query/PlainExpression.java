/*
 * Wraps a ready-made where clause as a QueryExpression. getWhereClause returns it unchanged
 * whatever the partial-matching flag. Fulltext removal returns the same object, since it holds
 * only a string.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import java.util.List;

/**
 * Holds a plain query element
 */
public class PlainExpression extends QueryExpression {

	private static final long serialVersionUID = -5883188508164133680L;
	private String whereClause;
	
	public PlainExpression(String whereClause) {
		this.whereClause = whereClause;
	}
	
	@Override
	public String getWhereClause(boolean partialMatching) {
		return whereClause;
	}

	@Override
	public QueryExpression removeFulltextExpressions(List<FulltextExpression> expressions) {
		return this;
	}

}
