/*
 * Self-typed CQL expression that nests other expressions and renders itself as text.
 */
package com.sytavia.sedna.client.model;

public interface CQLExpression<E extends CQLExpression<E>> {

    int size();

    E expression(CQLExpression<?> expression);

    String toCQL();

}
